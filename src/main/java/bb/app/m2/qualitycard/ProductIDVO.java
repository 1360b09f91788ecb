/*
 * A plain bean whose every string starts empty rather than null, with ii at 0 and both dates at
 * null. Setters store their arguments unchecked and getters return the same references, so a
 * returned Date that the caller changes also changes this card.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

/**
 * A quality card: the product id printed on it and the work order item, part and dates it was
 * created for (table of generated quality card ids).
 */
public class ProductIDVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ii;
	private String productID = "";
	private String wo = "";
	private String wi = "";
	private String partNumber = "";
	private String partType = "";
	private String partFrom = "";
	/**
	 * JavaBeans introspection keeps the capital of a property whose first two letters are
	 * capitals. The getPDescription and setPDescription pair is therefore the property
	 * "PDescription", not "pDescription", and code that maps properties by name must use that
	 * spelling.
	 */
	private String pDescription = "";
	private Date createDate;
	private Date deliveryDate;
	/**
	 * The getter and setter keep the underscore, so this property's bean name is
	 * "work_instructur", exactly as the field.
	 */
	private String work_instructur = "";
	/**
	 * Any string is accepted; nothing here limits it to a set of states.
	 */
	private String status = "";

	public int getIi() {
		return ii;
	}

	public void setIi(int ii) {
		this.ii = ii;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getWo() {
		return wo;
	}

	public void setWo(String wo) {
		this.wo = wo;
	}

	public String getWi() {
		return wi;
	}

	public void setWi(String wi) {
		this.wi = wi;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getPDescription() {
		return pDescription;
	}

	public void setPDescription(String pDescription) {
		this.pDescription = pDescription;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getWork_instructur() {
		return work_instructur;
	}

	public void setWork_instructur(String work_instructur) {
		this.work_instructur = work_instructur;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
