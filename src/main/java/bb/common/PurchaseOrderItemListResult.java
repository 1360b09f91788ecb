/*
 * Holds one row of a purchase-order item listing as a serializable bean, with plain getters and
 * setters for order, item, stock-level and reference-document fields. The ORDER_BY constants give
 * the property paths a caller can sort such a listing by. Four read-only methods derive values
 * from stored fields. Two convert the unit cost by the exchange rate and pass it, with a stored
 * average cost, to BB2Util.getAvgCostGrowth. The other two read the quantity of the first entry in
 * refDocTwoes and price it with costPerUnit and discount. Set costPerUnit first for all four, and
 * discount for the priced one, since a null field makes them throw NullPointerException.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PurchaseOrderItemListResult implements Serializable {

	// order by
	public static final String ORDER_BY_PONUMBER = "poi.pk.purchaseOrderNumber";
	/**
	 * Each value is a property path with a po or poi prefix, so it only makes sense in a query
	 * that uses those two aliases.
	 */
	public static final String ORDER_BY_POITEMNUMBER = "poi.pk.purchaseOrderItemNumber";
	public static final String ORDER_BY_PODATE = "po.poDate";
	/**
	 * Constant names do not always match the property they sort on: DELEVERYDATE sorts on
	 * poi.dateRequired, EXTENDPRICE on poi.apNet, LASTRECEIVEDATE on poi.actual and ORIGINALDATE
	 * on poi.original, so check the path rather than the name when adding or reusing a sort
	 * column.
	 */
	public static final String ORDER_BY_DELEVERYDATE = "poi.dateRequired";
	public static final String ORDER_BY_ARRIVEDATE = "poi.arriveDate";
	public static final String ORDER_BY_VENDORID = "po.vendorId";
	public static final String ORDER_BY_PARTPK = "poi.partNumber";
	public static final String ORDER_BY_BUYER = "po.buyer";
	public static final String ORDER_BY_PROJECT = "po.projectName";
	public static final String ORDER_BY_REQUESTER = "po.requester";
	public static final String ORDER_BY_SHIPTO = "po.shipToId";
	public static final String ORDER_BY_ORDERQTY = "poi.quantityOrdered";
	public static final String ORDER_BY_RECEIVEDQTY = "poi.quantityReceived";
	public static final String ORDER_BY_COSTPERUNIT = "poi.costPerUnit";
	public static final String ORDER_BY_DISCOUNT = "poi.discount";
	public static final String ORDER_BY_EXTENDPRICE = "poi.apNet";
	public static final String ORDER_BY_APOPEN = "poi.apOpen";
	public static final String ORDER_BY_APRECEIVED = "poi.apReceived";
	public static final String ORDER_BY_RELATEDDOC = "po.relatedDoc";
	public static final String ORDER_BY_LASTRECEIVEDATE = "poi.actual";
	public static final String ORDER_BY_ACCOUNTNUMBER = "po.debitAccount";
	public static final String ORDER_BY_COMPANYNUITID = "po.companyUnitId";
	public static final String ORDER_BY_CURRENCY = "po.currency";
	public static final String ORDER_BY_PRODUCTCODE = "poi.productCode";
	public static final String ORDER_BY_ORIGINALDATE = "poi.original";
	public static final String ORDER_BY_SHIPVIA = "poi.shipVia";

	private String poNumber;
	private String poItemNumber;
	private BB2Part partPk;
	private String itemDescription;
	private BigDecimal orderQty;
	private BigDecimal receivedQty;

	/**
	 * These four totals start at zero rather than null, so arithmetic on them works before any
	 * setter runs; passing null to their setters removes that guarantee.
	 */
	private BigDecimal receivedToWo = BigDecimal.ZERO;
	private BigDecimal receivedToWoTotal = BigDecimal.ZERO;
	private BigDecimal totalQtyToWo = BigDecimal.ZERO;
	private BigDecimal totalExtPriceToWo = BigDecimal.ZERO;

	private BigDecimal costPerUnit;
	private BigDecimal itemTotalTax;
	private BigDecimal discount;
	private BigDecimal extendPrice;
	private String vendorId;
	private Date deleveryDate;
	private Date arriveDate;
	private Integer delayDays;
	private String poItemStatus;
	private Date poDate;
	private String unit;
	private String buyer;
	private String project;
	private String requester;
	private BigDecimal apOpen;
	private BigDecimal apReceived;
	private String shipto;
	private String currency;
	private String relatedDoc;
	private Date lastReceiveDate;
	private String accountNumber;
	private String companyUnitId;
	/**
	 * Starts as the empty string, unlike the other String fields, which start null.
	 */
	private String productCode = "";
	private BigDecimal onHandQty;
	private BigDecimal onOrderQty;
	private BigDecimal onDemandQty;
	private BigDecimal sipQty;
	private BigDecimal sitQty;
	private BigDecimal wipQty;
	/**
	 * Both sets start empty and are returned and replaced by reference, so changes made through a
	 * getter's result show up in this object; getAllRefDocQty reads only refDocTwoes.
	 */
	private Set refDocOnes = new HashSet();
	private Set refDocTwoes = new HashSet();

	private Date originalDate;
	/**
	 * Both averages default to zero and are the second argument handed to BB2Util.getAvgCostGrowth
	 * by the two growth getters.
	 */
	private BigDecimal avgCostLastYear = BigDecimal.ZERO;
	private BigDecimal avgCostYearBeforeLast = BigDecimal.ZERO;

	/**
	 * Defaults to one, so the growth getters divide costPerUnit by one until a rate is set; a zero
	 * rate makes that division throw ArithmeticException.
	 */
	private BigDecimal exchange = BigDecimal.ONE;
	private String shipVia;

	public Date getOriginalDate() {
		return originalDate;
	}

	public void setOriginalDate(Date originalDate) {
		this.originalDate = originalDate;
	}

	public String getPoItemStatus() {
		return poItemStatus;
	}

	public Date getDeleveryDate() {
		return deleveryDate;
	}

	public String getVendorId() {
		return vendorId;
	}

	public BigDecimal getExtendPrice() {
		return extendPrice;
	}

	public BigDecimal getCostPerUnit() {
		return costPerUnit;
	}

	public BigDecimal getReceivedQty() {
		return receivedQty;
	}

	public BigDecimal getItemTotalTax() {
		return itemTotalTax;
	}

	public BigDecimal getOrderQty() {
		return orderQty;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public BB2Part getPartPk() {
		return partPk;
	}

	public String getPoItemNumber() {
		return poItemNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public void setItemTotalTax(BigDecimal itemTotalTax) {
		this.itemTotalTax = itemTotalTax;
	}

	public void setPoItemStatus(String poItemStatus) {
		this.poItemStatus = poItemStatus;
	}

	public void setDeleveryDate(Date deleveryDate) {
		this.deleveryDate = deleveryDate;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public void setExtendPrice(BigDecimal extendPrice) {
		this.extendPrice = extendPrice;
	}

	public void setCostPerUnit(BigDecimal costPerUnit) {
		this.costPerUnit = costPerUnit;
	}

	public void setReceivedQty(BigDecimal receivedQty) {
		this.receivedQty = receivedQty;
	}

	public void setOrderQty(BigDecimal orderQty) {
		this.orderQty = orderQty;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public void setPartPk(BB2Part partPk) {
		this.partPk = partPk;
	}

	public void setPoItemNumber(String poItemNumber) {
		this.poItemNumber = poItemNumber;
	}

	public void setDiscount(BigDecimal discount) {
		this.discount = discount;
	}

	public void setPoDate(Date poDate) {
		this.poDate = poDate;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public void setDelayDays(Integer delayDays) {
		this.delayDays = delayDays;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public Date getPoDate() {
		return poDate;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getUnit() {
		return unit;
	}

	public String getProject() {
		return project;
	}

	public String getRequester() {
		return requester;
	}

	public Integer getDelayDays() {
		return delayDays;
	}

	public BigDecimal getApOpen() {
		return apOpen;
	}

	public void setApOpen(BigDecimal apOpen) {
		this.apOpen = apOpen;
	}

	public BigDecimal getApReceived() {
		return apReceived;
	}

	public void setApReceived(BigDecimal apReceived) {
		this.apReceived = apReceived;
	}

	public String getShipto() {
		return shipto;
	}

	public void setShipto(String shipto) {
		this.shipto = shipto;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Date getArriveDate() {
		return arriveDate;
	}

	public void setArriveDate(Date arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getRelatedDoc() {
		return relatedDoc;
	}

	public void setRelatedDoc(String relatedDoc) {
		this.relatedDoc = relatedDoc;
	}

	public Date getLastReceiveDate() {
		return lastReceiveDate;
	}

	public void setLastReceiveDate(Date lastReceiveDate) {
		this.lastReceiveDate = lastReceiveDate;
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

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public BigDecimal getOnDemandQty() {
		return onDemandQty;
	}

	public void setOnDemandQty(BigDecimal onDemandQty) {
		this.onDemandQty = onDemandQty;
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

	public BigDecimal getSipQty() {
		return sipQty;
	}

	public void setSipQty(BigDecimal sipQty) {
		this.sipQty = sipQty;
	}

	public BigDecimal getSitQty() {
		return sitQty;
	}

	public void setSitQty(BigDecimal sitQty) {
		this.sitQty = sitQty;
	}

	public BigDecimal getWipQty() {
		return wipQty;
	}

	public void setWipQty(BigDecimal wipQty) {
		this.wipQty = wipQty;
	}

	public Set getRefDocOnes() {
		return refDocOnes;
	}

	public void setRefDocOnes(Set refDocOnes) {
		this.refDocOnes = refDocOnes;
	}

	public Set getRefDocTwoes() {
		return refDocTwoes;
	}

	public void setRefDocTwoes(Set refDocTwoes) {
		this.refDocTwoes = refDocTwoes;
	}

	public BigDecimal getReceivedToWo() {
		return receivedToWo;
	}

	public void setReceivedToWo(BigDecimal receivedToWo) {
		this.receivedToWo = receivedToWo;
	}

	public BigDecimal getReceivedToWoTotal() {
		return receivedToWoTotal;
	}

	public void setReceivedToWoTotal(BigDecimal receivedToWoTotal) {
		this.receivedToWoTotal = receivedToWoTotal;
	}

	public BigDecimal getAvgCostLastYear() {
		return avgCostLastYear;
	}

	public void setAvgCostLastYear(BigDecimal avgCostLastYear) {
		this.avgCostLastYear = avgCostLastYear;
	}

	/**
	 * 两年前的平均单价
	 */
	public BigDecimal getAvgCostYearBeforeLast() {
		return avgCostYearBeforeLast;
	}

	public void setAvgCostYearBeforeLast(BigDecimal avgCostYearBeforeLast) {
		this.avgCostYearBeforeLast = avgCostYearBeforeLast;
	}

	/**
	 * 平均单价增长率（单价先按汇率换算）
	 */
	public BigDecimal getAvgCostGrowthLastYear() {
		// The division keeps 40 decimal places with half-up rounding, e.g. costPerUnit 70 and
		// exchange 7 give 10 followed by forty zero decimals; a null costPerUnit or exchange
		// throws NullPointerException.
		return BB2Util.getAvgCostGrowth(costPerUnit.divide(exchange,40,BigDecimal.ROUND_HALF_UP),avgCostLastYear);
	}

	/**
	 * Applies the same conversion of costPerUnit by exchange as the last-year getter, but compares
	 * against avgCostYearBeforeLast.
	 */
	public BigDecimal getAvgCostGrowthYearBeforeLast() {
		return BB2Util.getAvgCostGrowth(costPerUnit.divide(exchange,40,BigDecimal.ROUND_HALF_UP),avgCostYearBeforeLast);
	}

	public BigDecimal getExchange() {
		return exchange;
	}

	public void setExchange(BigDecimal exchange) {
		this.exchange = exchange;
	}

	public String getShipVia() {
		return shipVia;
	}

	public void setShipVia(String shipVia) {
		this.shipVia = shipVia;
	}

	/**
	 * qty of the first ref doc
	 */
	public BigDecimal getAllRefDocQty(){
		BigDecimal qty = BigDecimal.ZERO;
		// The break makes the loop body run at most once, so only the first element returned by
		// the set's iterator is read; for a HashSet with several entries, which one comes first
		// does not follow insertion order.
		for(Iterator it = refDocTwoes.iterator();it.hasNext();){
			Object vo = it.next();
			// An empty set, or a first element that is not a RefdocVO, leaves qty at zero.
			if (vo instanceof RefdocVO) {
				qty = ((RefdocVO)vo).getQty();
			}
			break;
		}
		return qty;
	}

	/**
	 * ref doc qty * cost, less discount
	 */
	public BigDecimal getRefDocWithCostPerUnit(){
		// Quantity times unit cost is rounded to two places before the discount is taken, e.g. qty
		// 3 and costPerUnit 12.345 give 37.035, rounded half-up to 37.04.
		BigDecimal subTotal = getAllRefDocQty().multiply(costPerUnit).setScale(2, BigDecimal.ROUND_HALF_UP);
		// Discount is taken as a percentage, and dividing by 100 always gives an exact result, so
		// this unscaled divide cannot throw. Continuing the example, discount 10 gives 0.1, then
		// 37.04 times 0.1 gives 3.704, rounded to 3.70, so the method returns 33.34. A null
		// discount throws NullPointerException.
		BigDecimal discountTotal = subTotal.multiply(discount.divide(BigDecimal.valueOf(100))).setScale(2, BigDecimal.ROUND_HALF_UP);
		return subTotal.subtract(discountTotal);
	}

	/**
	 * Stored as given and defaulting to zero; nothing in this class computes it from receivedToWo
	 * or the other work-order fields.
	 */
	public BigDecimal getTotalQtyToWo() {
		return totalQtyToWo;
	}

	public void setTotalQtyToWo(BigDecimal totalQtyToWo) {
		this.totalQtyToWo = totalQtyToWo;
	}

	public BigDecimal getTotalExtPriceToWo() {
		return totalExtPriceToWo;
	}

	public void setTotalExtPriceToWo(BigDecimal totalExtPriceToWo) {
		this.totalExtPriceToWo = totalExtPriceToWo;
	}
}
