/*
 * A plain bean whose strings start empty rather than null, with seq at 0 and ldate at null. Each
 * setter stores its argument unchecked.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

/**
 * A copper number recorded on a quality card, in position seq, with who recorded it when.
 */
public class ProductCopperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productID = "";
	/**
	 * Any int is accepted; nothing here keeps seq unique per product.
	 */
	private int seq;
	/**
	 * Held as text, so the characters given, leading zeros included, come back unchanged.
	 */
	private String copperNumber = "";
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

	public String getCopperNumber() {
		return copperNumber;
	}

	public void setCopperNumber(String copperNumber) {
		this.copperNumber = copperNumber;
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
