/*
 * Carries a proforma receiver header, its totals, the vendor address and two child sets, items and
 * packing boxes, as a mutable serializable bean. Identity rests on pfReceiverNumber alone, so a
 * receiver in a hashed collection is found by its number however its other fields differ. The
 * child sets are hashed by their own keys, items by PfReceiverItemVO.pk and boxes by
 * PrPackingBoxVO.packingBoxNumber, so those keys must be set before children are added. Getters
 * hand out the live sets, and setters store references as given without copying.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A proforma receiver: the advance notice of a vendor shipment, with its items and packing boxes.
 */
public class PfReceiverVO extends VO implements Serializable {

	/**
	 * Fixed serial version; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the only field read by equals and hashCode; two receivers with a null number compare
	 * equal.
	 */
	private String pfReceiverNumber;
	private Date adate;
	/**
	 * Kept as text, unlike the Date fields around it; this class does no parsing or format check.
	 */
	private String arrivalDate;
	private String billOfLading;
	private String buyer;
	private String carrier;
	private String carrierAccount;
	private String changeOrder;
	private String contact;
	private String containerNumber;
	private String containerSealNumber;
	private String currency;
	private Date dateReceived;
	private String incoterm;
	private String incotermPlacePort;
	private String origin;
	/**
	 * Plain text, separate from the prPackingBoxes set; nothing here derives one from the other or
	 * keeps them matched.
	 */
	private String packingBoxNumbers;
	private String projectName;
	private String receivedBy;
	private Date shipDate;
	private String relatedDoc;
	private String requester;
	private String shippedVia;
	private String shippingMark;
	private String status;
	private String terms;
	private String tracking;
	private String vendorEmail;
	private String vendorId;
	private String vendorSO;
	/**
	 * The four amounts start at zero rather than null, so reads made before any set can be used in
	 * arithmetic; the setters still accept null.
	 */
	private BigDecimal apFreight = BigDecimal.ZERO;
	private BigDecimal apSub = BigDecimal.ZERO;
	private BigDecimal apTax = BigDecimal.ZERO;
	/**
	 * Stored as given, not computed here from apSub, apFreight and apTax. A caller that changes
	 * one of those must also set this if it should stay their sum, for example 100 + 10 + 5 = 115.
	 */
	private BigDecimal apTotal = BigDecimal.ZERO;
	private CustomerVendorAddressInfoVO vendorAddressInfo;
	/**
	 * A HashSet that goes through PfReceiverItemVO.equals, which compares pk only. Adding two
	 * items with the same key, or two with null keys, keeps just the first, and an item whose pk
	 * changes after insertion can no longer be found or removed.
	 */
	private Set<PfReceiverItemVO> items = new HashSet<PfReceiverItemVO>();
	/**
	 * Hashed by packing box number, so boxes sharing a number collapse to one entry. A box added
	 * before its number is set, and numbered later, stays under its old hash.
	 */
	private Set<PrPackingBoxVO> prPackingBoxes = new HashSet<PrPackingBoxVO>();

	public String getPfReceiverNumber() {
		return pfReceiverNumber;
	}

	public void setPfReceiverNumber(String pfReceiverNumber) {
		this.pfReceiverNumber = pfReceiverNumber;
	}

	public Date getAdate() {
		return adate;
	}

	public void setAdate(Date adate) {
		this.adate = adate;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getBillOfLading() {
		return billOfLading;
	}

	public void setBillOfLading(String billOfLading) {
		this.billOfLading = billOfLading;
	}

	public String getBuyer() {
		return buyer;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getCarrierAccount() {
		return carrierAccount;
	}

	public void setCarrierAccount(String carrierAccount) {
		this.carrierAccount = carrierAccount;
	}

	public String getChangeOrder() {
		return changeOrder;
	}

	public void setChangeOrder(String changeOrder) {
		this.changeOrder = changeOrder;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContainerNumber() {
		return containerNumber;
	}

	public void setContainerNumber(String containerNumber) {
		this.containerNumber = containerNumber;
	}

	public String getContainerSealNumber() {
		return containerSealNumber;
	}

	public void setContainerSealNumber(String containerSealNumber) {
		this.containerSealNumber = containerSealNumber;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Date getDateReceived() {
		return dateReceived;
	}

	public void setDateReceived(Date dateReceived) {
		this.dateReceived = dateReceived;
	}

	public String getIncoterm() {
		return incoterm;
	}

	public void setIncoterm(String incoterm) {
		this.incoterm = incoterm;
	}

	public String getIncotermPlacePort() {
		return incotermPlacePort;
	}

	public void setIncotermPlacePort(String incotermPlacePort) {
		this.incotermPlacePort = incotermPlacePort;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getPackingBoxNumbers() {
		return packingBoxNumbers;
	}

	public void setPackingBoxNumbers(String packingBoxNumbers) {
		this.packingBoxNumbers = packingBoxNumbers;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getReceivedBy() {
		return receivedBy;
	}

	public void setReceivedBy(String receivedBy) {
		this.receivedBy = receivedBy;
	}

	public Date getShipDate() {
		return shipDate;
	}

	public void setShipDate(Date shipDate) {
		this.shipDate = shipDate;
	}

	public String getRelatedDoc() {
		return relatedDoc;
	}

	public void setRelatedDoc(String relatedDoc) {
		this.relatedDoc = relatedDoc;
	}

	public String getRequester() {
		return requester;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public String getShippedVia() {
		return shippedVia;
	}

	public void setShippedVia(String shippedVia) {
		this.shippedVia = shippedVia;
	}

	public String getShippingMark() {
		return shippingMark;
	}

	public void setShippingMark(String shippingMark) {
		this.shippingMark = shippingMark;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTerms() {
		return terms;
	}

	public void setTerms(String terms) {
		this.terms = terms;
	}

	public String getTracking() {
		return tracking;
	}

	public void setTracking(String tracking) {
		this.tracking = tracking;
	}

	public String getVendorEmail() {
		return vendorEmail;
	}

	public void setVendorEmail(String vendorEmail) {
		this.vendorEmail = vendorEmail;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorSO() {
		return vendorSO;
	}

	public void setVendorSO(String vendorSO) {
		this.vendorSO = vendorSO;
	}

	public BigDecimal getApFreight() {
		return apFreight;
	}

	public void setApFreight(BigDecimal apFreight) {
		this.apFreight = apFreight;
	}

	public BigDecimal getApSub() {
		return apSub;
	}

	public void setApSub(BigDecimal apSub) {
		this.apSub = apSub;
	}

	public BigDecimal getApTax() {
		return apTax;
	}

	public void setApTax(BigDecimal apTax) {
		this.apTax = apTax;
	}

	public BigDecimal getApTotal() {
		return apTotal;
	}

	public void setApTotal(BigDecimal apTotal) {
		this.apTotal = apTotal;
	}

	public CustomerVendorAddressInfoVO getVendorAddressInfo() {
		return vendorAddressInfo;
	}

	public void setVendorAddressInfo(CustomerVendorAddressInfoVO vendorAddressInfo) {
		this.vendorAddressInfo = vendorAddressInfo;
	}

	/**
	 * Returns the live set, so adds and removes made through it change this receiver directly.
	 */
	public Set<PfReceiverItemVO> getItems() {
		return items;
	}

	/**
	 * Stores the given set itself, so later changes made through the caller's reference show here;
	 * passing null makes getItems return null.
	 */
	public void setItems(Set<PfReceiverItemVO> items) {
		this.items = items;
	}

	public Set<PrPackingBoxVO> getPrPackingBoxes() {
		return prPackingBoxes;
	}

	public void setPrPackingBoxes(Set<PrPackingBoxVO> prPackingBoxes) {
		this.prPackingBoxes = prPackingBoxes;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PfReceiverVO)) {
			return false;
		}
		PfReceiverVO o = (PfReceiverVO) other;
		// EqualsBuilder treats two null numbers as equal and one null as unequal, and otherwise
		// calls String.equals, so the comparison is case sensitive.
		return new EqualsBuilder().append(pfReceiverNumber, o.pfReceiverNumber).isEquals();
	}

	@Override
	public int hashCode() {
		// With the builder's default start of 17 and multiplier of 37, a null number hashes to 17
		// * 37 = 629, and every receiver without a number shares that code.
		return new HashCodeBuilder().append(pfReceiverNumber).toHashCode();
	}
}
