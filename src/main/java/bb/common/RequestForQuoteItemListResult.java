/*
 * Holds one row of a request-for-quote item listing as a serializable bean with plain getters and
 * setters and no derived values. The ORDER_BY constants are property paths with rfqi, rfq or ab
 * prefixes for sorting such a listing. Every field starts null, so check for null before using any
 * value that no setter has filled.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class RequestForQuoteItemListResult implements Serializable {
	//order by
	public static final String ORDER_BY_RFQITEMPK = "rfqi.pk.requestForQuoteNumber";
	public static final String ORDER_BY_PARTPK = "rfqi.partNumber";
	public static final String ORDER_BY_PARTDESC = "rfqi.description";
	public static final String ORDER_BY_VENDORID = "rfq.vendorId";
	/**
	 * Sorts on the ab alias rather than rfq or rfqi, so it only works in a query that joins under
	 * that alias.
	 */
	public static final String ORDER_BY_VENDORNAME = "ab.name";
	public static final String ORDER_BY_DELIVERY = "rfqi.dateRequired";
	public static final String ORDER_BY_RFQDATE = "rfq.rfqDate";
	public static final String ORDER_BY_BUYER = "rfq.buyer";
	public static final String ORDER_BY_COSTPERUNIT = "rfqi.costPerUnit";
	/**
	 * Sorts on the rfq header value, unlike cost per unit and discount, which sort on the item.
	 */
	public static final String ORDER_BY_SUBTOTAL = "rfq.subTotal";
	public static final String ORDER_BY_DISCOUNT = "rfqi.discount";
	/**
	 * The constant name does not match its path: it sorts on rfq.requester.
	 */
	public static final String ORDER_BY_APPLICATION = "rfq.requester";
	public static final String ORDER_BY_PROJECT = "rfq.projectName";

	/**
	 * The setter stores the given key object by reference.
	 */
	private RequestForQuoteItemPK rfqItemPk;
	private PartPK partPk;
	private String partDesc;
	private BigDecimal qty;
	private String unit;
	private String vendorId;
	private String vendorName;
	private Date delivery;
	private String comments;
	private String status;
	private String buyer;
	private Date rfqDate;
	private String partFrom;
	private String refDoc1;
	private String refDoc2;
	private BigDecimal costPerUnit;
	/**
	 * Stored as given; nothing here computes it from qty, costPerUnit or discount.
	 */
	private BigDecimal subTotal;
	private BigDecimal discount;
	private String requester;
	private String projectName;
	private String privateNotes;

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public String getUnit() {
		return unit;
	}

	public RequestForQuoteItemPK getRfqItemPk() {
		return rfqItemPk;
	}

	public String getVendorId() {
		return vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public Date getDelivery() {
		return delivery;
	}

	public String getComments() {
		return comments;
	}

	public String getStatus() {
		return status;
	}

	public String getBuyer() {
		return buyer;
	}

	public Date getRfqDate() {
		return rfqDate;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public String getRefDoc1() {
		return refDoc1;
	}

	public String getRefDoc2() {
		return refDoc2;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setRfqItemPk(RequestForQuoteItemPK rfqItemPk) {
		this.rfqItemPk = rfqItemPk;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public void setDelivery(Date delivery) {
		this.delivery = delivery;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setRfqDate(Date rfqDate) {
		this.rfqDate = rfqDate;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public void setRefDoc1(String refDoc1) {
		this.refDoc1 = refDoc1;
	}

	public void setRefDoc2(String refDoc2) {
		this.refDoc2 = refDoc2;
	}

	public BigDecimal getCostPerUnit() {
		return costPerUnit;
	}

	public void setCostPerUnit(BigDecimal costPerUnit) {
		this.costPerUnit = costPerUnit;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public String getRequester() {
		return requester;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getPrivateNotes() {
		return privateNotes;
	}

	public void setPrivateNotes(String privateNotes) {
		this.privateNotes = privateNotes;
	}
}
