/*
 * Carries one row of a sales order item listing as a serializable value object: order and item
 * identifiers, part, customer, dates, quantities, prices, margins, address data and invoice data.
 * Each value is filled through a setter and read back through the matching getter. The ORDER_BY
 * constants supply sort expressions for such a listing, mostly property paths prefixed by soi, so,
 * ab or pt. Apart from getSubTotal, which derives a discounted line amount from three stored
 * values, no method computes anything, so a row holds only what its builder sets. String fields
 * from state through itemComments start empty, the two reference-document sets start empty, and
 * all other object fields start null.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SalesOrderItemListResult  implements Serializable{

	/**
	 * Sorts first by order number and then by item number within each order, so rows of one order
	 * sit together; the two paths are joined by a comma and their order decides which key wins.
	 */
	public static final String ORDER_BY_SONUMBER = "soi.pk.salesOrderNumber, soi.pk.salesOrderItemNumber";
	/**
	 * The value is soi.partPk, the part key path; the soi.partNumber path is held by
	 * ORDER_BY_PARTPK below.
	 */
	public static final String ORDER_BY_PARK = "soi.partPk";
	public static final String ORDER_BY_SODATE = "so.salesOrderDate";
	public static final String ORDER_BY_DELIVERYDATE = "soi.deliveryDate";
	public static final String ORDER_BY_ARRIVEDATE = "soi.arriveDate";
	public static final String ORDER_BY_CUSTOMERID = "so.customerId";
	public static final String ORDER_BY_PARTPK = "soi.partNumber";
	public static final String ORDER_BY_ITEMDESCRIPTION = "soi.salesItemDescription";
	public static final String ORDER_BY_ITEMCOMMENTS = "soi.salesOrderItemComments";
	/**
	 * Sort paths name the query's own properties, which can differ from this class's field names:
	 * originalDelivery is sorted through soi.original, and lastShippedDate through soi.actual
	 * further down.
	 */
	public static final String ORDER_BY_ORIGINALDELIVERY = "soi.original";
	public static final String ORDER_BY_SHIPVIA = "soi.shipVia";
	public static final String ORDER_BY_SALESMAN = "so.salesman";
	public static final String ORDER_BY_CUSTOMERPO = "so.customerPo";
	public static final String ORDER_BY_STATUS = "soi.status";
	public static final String ORDER_BY_PARTORASSY = "soi.bill";
	/**
	 * Unlike every other constant, this value carries no dotted alias prefix. It must match,
	 * character for character, a name that the target query exposes.
	 */
	public static final String ORDER_BY_PRODUCTCODE = "col_44_0_";
	public static final String ORDER_BY_LASTSHIPPEDDATE = "soi.actual";
	public static final String ORDER_BY_PROJECTNAME = "so.projectName";
	public static final String ORDER_BY_SALESCODEID = "so.salesCodeId";
	public static final String ORDER_BY_ACCOUNTNUMBER = "so.creditAccount";
	public static final String ORDER_BY_COMPANYNUITID = "so.companyUnitId";
	/**
	 * Region, territory and country sort on the ab prefix rather than so or soi, so the query they
	 * are appended to must also declare ab.
	 */
	public static final String ORDER_BY_REGINON = "ab.region";
	public static final String ORDER_BY_TERRITORY = "ab.territory";
	public static final String ORDER_BY_COUNTRY = "ab.country";
	public static final String ORDER_BY_RELATEDDOC = "so.relatedDocument";
	public static final String ORDER_BY_COMMODITYCODE = "soi.commodityCode";
	public static final String ORDER_BY_INCOTERMPLACEPORT = "so.incotermPlacePort";
	public static final String ORDER_BY_INCOTERM = "so.incoterm";
	/**
	 * Minimum quantity sorts on the pt prefix, and no other constant uses that prefix.
	 */
	public static final String ORDER_BY_MINQTY = "pt.minQty";
	
	private String soNumber;
	private String soItemNumber;
	private PartPK partPk;
	private String productCode;
	private String projectName;
	private String itemDescription;
	private Date soDate;
	private Date deliveryDate;
	private Date arriveDate;
	/**
	 * Boxed Integer, so it stays null until setDelayDays is called; unboxing it into an int before
	 * then throws NullPointerException.
	 */
	private Integer delayDays;
	/**
	 * Quantities and money are BigDecimal and default to null. getSubTotal reads orderedQty,
	 * pricePerUnit and discount, so those three must be set before it is called.
	 */
	private BigDecimal orderedQty;
	private BigDecimal shippedQty;
	private BigDecimal soSipQty;
	private BigDecimal pricePerUnit;
	private BigDecimal discount;
	private String customerId;
	private String customerPo;
	private String salesman;
	private String salesCodeId;
	private String shipVia;
	private String status;
	private BigDecimal onHandQty; 
	private BigDecimal onOrderQty; 
	private BigDecimal onDemandQty; 
	
	private String partFrom; 
	private String unit; 
	private BigDecimal sipQty;
	private BigDecimal sitQty;
	private Date originalDelivery;
	private BigDecimal wipQty;
	private BigDecimal shortAgeQty;
	private BigDecimal extendPrice;
	private BigDecimal accountReceivableShip;
	private BigDecimal accountReceivableOpen;
	private String currency;
	private String partOrAssy;
	private String mpn;
	private String mfg;
	private Date lastShippedDate;
	private String accountNumber;
	/**
	 * These three fields are public and also have setters, so a value may be written directly and
	 * the setter is not the only way in.
	 */
	public String region;
	public String lastInvoiceNumber;
	public String invoiceStatus;
	private String companyUnitId;
	/**
	 * Defaulted to the empty string rather than null, so a row built without these setters still
	 * returns a non-null value from the matching getters; a setter passed null stores null.
	 */
	private String state = "";
	private String territory = "";
	private String country = "";
	private String relatedDoc = "";
	private String comment = "";
	private String commodityCode = "";
	private String incotermPlacePort = ""; 
	private String incoterm = "";
	private String itemComments = "";
	/**
	 * Raw Sets, created empty for each instance. The getters return the stored set itself, so
	 * callers can add to it in place, and the setters replace it outright, null included.
	 */
	private Set refDocOnes = new HashSet();	
	private Set refDocTwoes = new HashSet();
	private BigDecimal margin;
	private BigDecimal marginPercent;
	private BigDecimal marginByStdCost;
	private BigDecimal marginPercentByStdCost;
	private String customerName;
	private BigDecimal soDemand;
	private BigDecimal woDemand;
	private BigDecimal minQty;
	private BigDecimal poQty;
	private BigDecimal unship;
	private String co;
	private BB2Part part;
	
	/**
	 * @return the marginPercent
	 */
	public BigDecimal getMarginPercent() {
		return marginPercent;
	}

	/**
	 * @param marginPercent the marginPercent to set
	 */
	public void setMarginPercent(BigDecimal marginPercent) {
		this.marginPercent = marginPercent;
	}

	/**
	 * @return the marginByStdCost
	 */
	public BigDecimal getMarginByStdCost() {
		return marginByStdCost;
	}

	/**
	 * @param marginByStdCost the marginByStdCost to set
	 */
	public void setMarginByStdCost(BigDecimal marginByStdCost) {
		this.marginByStdCost = marginByStdCost;
	}

	/**
	 * @return the marginPercentByStdCost
	 */
	public BigDecimal getMarginPercentByStdCost() {
		return marginPercentByStdCost;
	}

	/**
	 * @param marginPercentByStdCost the marginPercentByStdCost to set
	 */
	public void setMarginPercentByStdCost(BigDecimal marginPercentByStdCost) {
		this.marginPercentByStdCost = marginPercentByStdCost;
	}

	/**
	 * Margin is not computed here from price or cost; it and the three related margin fields hold
	 * whatever the builder sets.
	 */
	public BigDecimal getMargin() {
		return margin;
	}

	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	public Set getRefDocOnes() {
		return refDocOnes;
	}

	/**
	 * Stores the caller's set reference as given, so later changes the caller makes to that set
	 * show up in this row too.
	 */
	public void setRefDocOnes(Set refDocOnes) {
		this.refDocOnes = refDocOnes;
	}

	public Set getRefDocTwoes() {
		return refDocTwoes;
	}

	public void setRefDocTwoes(Set refDocTwoes) {
		this.refDocTwoes = refDocTwoes;
	}

	public String getRelatedDoc() {
		return relatedDoc;
	}

	public void setRelatedDoc(String relatedDoc) {
		this.relatedDoc = relatedDoc;
	}

	public Date getLastShippedDate() {
		return lastShippedDate;
	}

	public void setLastShippedDate(Date lastShippedDate) {
		this.lastShippedDate = lastShippedDate;
	}

	public String getMpn() {
		return mpn;
	}

	public void setMpn(String mpn) {
		this.mpn = mpn;
	}

	public String getMfg() {
		return mfg;
	}

	public void setMfg(String mfg) {
		this.mfg = mfg;
	}

	public String getPartOrAssy() {
		return partOrAssy;
	}

	public void setPartOrAssy(String partOrAssy) {
		this.partOrAssy = partOrAssy;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getAccountReceivableOpen() {
		return accountReceivableOpen;
	}

	public void setAccountReceivableOpen(BigDecimal accountReceivableOpen) {
		this.accountReceivableOpen = accountReceivableOpen;
	}

	public BigDecimal getAccountReceivableShip() {
		return accountReceivableShip;
	}

	public void setAccountReceivableShip(BigDecimal accountReceivableShip) {
		this.accountReceivableShip = accountReceivableShip;
	}

	/**
	 * Stored independently of getSubTotal, which neither reads nor updates it, so the two values
	 * can disagree if set from different sources.
	 */
	public BigDecimal getExtendPrice() {
		return extendPrice;
	}

	public void setExtendPrice(BigDecimal extendPrice) {
		this.extendPrice = extendPrice;
	}

	public BigDecimal getOnDemandQty() {
		return onDemandQty;
	}

	public String getStatus() {
		return status;
	}

	public String getShipVia() {
		return shipVia;
	}

	public String getCustomerPo() {
		return customerPo;
	}

	public String getCustomerId() {
		return customerId;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getPricePerUnit() {
		return pricePerUnit;
	}

	public BigDecimal getShippedQty() {
		return shippedQty;
	}

	public BigDecimal getOrderedQty() {
		return orderedQty;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}

	public Date getSoDate() {
		return soDate;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public String getSoItemNumber() {
		return soItemNumber;
	}

	public void setSoNumber(String soNumber) {
		this.soNumber = soNumber;
	}

	public void setOnDemandQty(BigDecimal onDemandQty) {
		this.onDemandQty = onDemandQty;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setShipVia(String shipVia) {
		this.shipVia = shipVia;
	}

	public void setCustomerPo(String customerPo) {
		this.customerPo = customerPo;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public void setPricePerUnit(BigDecimal pricePerUnit) {
		this.pricePerUnit = pricePerUnit;
	}

	public void setShippedQty(BigDecimal shippedQty) {
		this.shippedQty = shippedQty;
	}

	public void setOrderedQty(BigDecimal orderedQty) {
		this.orderedQty = orderedQty;
	}

	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public void setSoDate(Date soDate) {
		this.soDate = soDate;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public void setSoItemNumber(String soItemNumber) {
		this.soItemNumber = soItemNumber;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setSipQty(BigDecimal sipQty) {
		this.sipQty = sipQty;
	}

	public void setOriginalDelivery(Date originalDelivery) {
		this.originalDelivery = originalDelivery;
	}

	public void setWipQty(BigDecimal wipQty) {
		this.wipQty = wipQty;
	}

	public void setDelayDays(Integer delayDays) {
		this.delayDays = delayDays;
	}

	public void setShortAgeQty(BigDecimal shortAgeQty) {
		this.shortAgeQty = shortAgeQty;
	}

	public String getSoNumber() {
		return soNumber;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public String getSalesman() {
		return salesman;
	}

	public String getUnit() {
		return unit;
	}

	public BigDecimal getSipQty() {
		return sipQty;
	}

	public Date getOriginalDelivery() {
		return originalDelivery;
	}

	public BigDecimal getWipQty() {
		return wipQty;
	}

	public Integer getDelayDays() {
		return delayDays;
	}

	public BigDecimal getShortAgeQty() {
		return shortAgeQty;
	}

	public BigDecimal getSitQty() {
		return sitQty;
	}

	public void setSitQty(BigDecimal sitQty) {
		this.sitQty = sitQty;
	}

	public BigDecimal getSoSipQty() {
		return soSipQty;
	}


	public void setSoSipQty(BigDecimal soSipQty) {
		this.soSipQty = soSipQty;
	}

	public Date getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(Date arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getSalesCodeId() {
		return salesCodeId;
	}

	public void setSalesCodeId(String salesCodeId) {
		this.salesCodeId = salesCodeId;
	}

	public BigDecimal getOnHandQty() {
		return onHandQty;
	}

	public void setOnHandQty(BigDecimal onHandQty) {
		this.onHandQty = onHandQty;
	}

	public BigDecimal getOnOrderQty() {
		return onOrderQty;
	}

	public void setOnOrderQty(BigDecimal onOrderQty) {
		this.onOrderQty = onOrderQty;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getCompanyUnitId() {
		return companyUnitId;
	}

	public void setCompanyUnitId(String companyUnitId) {
		this.companyUnitId = companyUnitId;
	}

	public String getInvoiceStatus() {
		return invoiceStatus;
	}

	public void setInvoiceStatus(String invoiceStatus) {
		this.invoiceStatus = invoiceStatus;
	}

	public String getLastInvoiceNumber() {
		return lastInvoiceNumber;
	}

	public void setLastInvoiceNumber(String lastInvoiceNumber) {
		this.lastInvoiceNumber = lastInvoiceNumber;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTerritory() {
		return territory;
	}

	public void setTerritory(String territory) {
		this.territory = territory;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public void setIncoterm(String incoterm) {
		this.incoterm = incoterm;
	}

	public String getIncoterm() {
		return incoterm;
	}

	public String getIncotermPlacePort() {
		return incotermPlacePort;
	}

	public void setIncotermPlacePort(String incotermPlacePort) {
		this.incotermPlacePort = incotermPlacePort;
	}

	/**
	 * Returns price times ordered quantity times one minus the discount percentage over 100. With
	 * pricePerUnit 10, orderedQty 3 and discount 15: 15/100 is 0.15, one minus that is 0.85, 10
	 * times 3 is 30, and 30 times 0.85 gives 25.50. The value is computed on each call and never
	 * stored.
	 */
	public BigDecimal getSubTotal() {
		// Dividing by 100 always yields a terminating decimal, so divide without a MathContext
		// cannot throw ArithmeticException here; it adds up to two places to the result's scale. A
		// null in any of the three fields throws NullPointerException.
		return pricePerUnit.multiply(orderedQty).multiply(BigDecimal.ONE.subtract(discount.divide(new BigDecimal(100))));
	}

	public String getItemComments() {
		return itemComments;
	}

	public void setItemComments(String itemComments) {
		this.itemComments = itemComments;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public BigDecimal getSoDemand() {
		return soDemand;
	}

	public void setSoDemand(BigDecimal soDemand) {
		this.soDemand = soDemand;
	}

	public BigDecimal getWoDemand() {
		return woDemand;
	}

	public void setWoDemand(BigDecimal woDemand) {
		this.woDemand = woDemand;
	}

	/**
	 * Sorting on this value uses ORDER_BY_MINQTY, whose path is pt.minQty rather than an soi or so
	 * path.
	 */
	public BigDecimal getMinQty() {
		return minQty;
	}

	public void setMinQty(BigDecimal minQty) {
		this.minQty = minQty;
	}

	public BigDecimal getPoQty() {
		return poQty;
	}

	public void setPoQty(BigDecimal poQty) {
		this.poQty = poQty;
	}

	public String getCo() {
		return co;
	}

	public void setCo(String co) {
		this.co = co;
	}

	/**
	 * Stored as given; it is not derived here from orderedQty and shippedQty, so a caller must set
	 * it alongside them.
	 */
	public BigDecimal getUnship() {
		return unship;
	}

	public void setUnship(BigDecimal unship) {
		this.unship = unship;
	}

	/**
	 * Returns the stored part object itself, null until setPart is called. It is held apart from
	 * partPk, and nothing in this class keeps the two in step.
	 */
	public BB2Part getPart() {
		return part;
	}

	public void setPart(BB2Part part) {
		this.part = part;
	}
	
}
