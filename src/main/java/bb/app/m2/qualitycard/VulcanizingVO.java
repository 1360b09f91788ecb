/*
 * Holds one vulcanization record of a product: its count, temperature text, inner and outer
 * pressure, and the creating user and date, read and written through plain getters and setters.
 */
package bb.app.m2.qualitycard;

import java.util.Date;

/**
 * Strings default to empty, numbers to zero and the date to null, so a new instance has no null
 * text fields but no creation date.
 */
public class VulcanizingVO {
	// 產品編號
	private String productID = "";
	// 硫化次數
	private int seq = 0;
	// 硫化溫度
	private String temp = "";
	// 內壓
	private double inner_press = 0.0;
	// 外壓
	private double exter_press = 0.0;
	// 建立人員
	private String luser = "";
	// 建立日期
	private Date ldate = null;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public double getInner_press() {
		return inner_press;
	}

	public void setInner_press(double inner_press) {
		this.inner_press = inner_press;
	}

	public double getExter_press() {
		return exter_press;
	}

	public void setExter_press(double exter_press) {
		this.exter_press = exter_press;
	}

	public String getLuser() {
		return luser;
	}

	public void setLuser(String luser) {
		this.luser = luser;
	}

	public Date getLdate() {
		return ldate;
	}

	public void setLdate(Date ldate) {
		this.ldate = ldate;
	}

}
