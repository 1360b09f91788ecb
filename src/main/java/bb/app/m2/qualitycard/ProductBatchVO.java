/*
 * A plain bean whose string fields start empty rather than null, with weight at 0 and ldate at
 * null. Each setter stores its argument unchecked.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

/**
 * The material batch recorded on a quality card, with its weight and who recorded it when.
 */
public class ProductBatchVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productID = "";
	private String batchNumber = "";
	/**
	 * A float holds about seven significant digits, fewer than the double weight of
	 * AirSacShapingVO. For example, 16777217 reads back as 16777216.
	 */
	private float weight;
	private String luser = "";
	private Date ldate;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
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
