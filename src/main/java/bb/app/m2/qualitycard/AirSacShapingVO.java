/*
 * Carries one weight reading as a plain bean whose string fields start as empty strings rather
 * than null. Until they are set, seq and weight are 0 and ldate is null.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

/**
 * An air-sac shaping weight recorded on a quality card, in position seq, with who recorded it when.
 */
public class AirSacShapingVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productID = "";
	/**
	 * Any int is accepted; nothing here keeps positions unique or in range.
	 */
	private int seq;
	private double weight;
	private String luser = "";
	private Date ldate;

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

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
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
