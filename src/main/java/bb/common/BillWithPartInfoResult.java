/*
 * Holds one bill together with the attributes of its assembly part, as a serializable bean that
 * only stores and returns values. Identity rests on the bill key alone. Unlike the bill item rows,
 * the part key is not compared. Every field is null until set.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A bill of materials with the data of the assembly part it builds, one row of the BOM tree view.
 */
public class BillWithPartInfoResult implements Serializable {

	/**
	 * Fixed so Java serialization checks instances against this constant rather than an id
	 * recomputed from the class when fields here change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sole identity field; changing it while the object is in a hash-based set or used as a map
	 * key leaves it stored under its old hash.
	 */
	private BillPK billPk;
	/**
	 * Not part of equals or hashCode, so two rows with the same bill key but different part keys
	 * compare equal.
	 */
	private PartPK partPk;
	private String revision;
	private String hold;
	private String drawing;
	private String traceable;
	private String saleable;
	private String description;
	private String wi;
	private String partUnit;
	private String makeBuy;
	/**
	 * Boxed binary float, so an unknown weight stays null, and sums of weights can pick up
	 * rounding error that the BigDecimal volume avoids.
	 */
	private Float weight;
	private String weightUnit;
	private BigDecimal volume;
	private String volumeUnit;
	private String buyerCode;
	private String material;
	private String modelNumber;
	private String commodityCode;
	private String detectionStandard;
	/**
	 * Boxed Byte: range -128 to 127, or null when unset.
	 */
	private Byte traceableLevel;
	private String partManufacturer;
	/**
	 * BigDecimal keeps the lead time's exact decimal value and scale; null means none was set.
	 */
	private BigDecimal leadTime;
	private String ecnList;
	private String ecrList;

	public BillPK getBillPk() {
		return billPk;
	}

	public void setBillPk(BillPK billPk) {
		this.billPk = billPk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getHold() {
		return hold;
	}

	public void setHold(String hold) {
		this.hold = hold;
	}

	public String getDrawing() {
		return drawing;
	}

	public void setDrawing(String drawing) {
		this.drawing = drawing;
	}

	public String getTraceable() {
		return traceable;
	}

	public void setTraceable(String traceable) {
		this.traceable = traceable;
	}

	public String getSaleable() {
		return saleable;
	}

	public void setSaleable(String saleable) {
		this.saleable = saleable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWi() {
		return wi;
	}

	public void setWi(String wi) {
		this.wi = wi;
	}

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public BigDecimal getVolume() {
		return volume;
	}

	public void setVolume(BigDecimal volume) {
		this.volume = volume;
	}

	public String getVolumeUnit() {
		return volumeUnit;
	}

	public void setVolumeUnit(String volumeUnit) {
		this.volumeUnit = volumeUnit;
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getCommodityCode() {
		return commodityCode;
	}

	public void setCommodityCode(String commodityCode) {
		this.commodityCode = commodityCode;
	}

	public String getDetectionStandard() {
		return detectionStandard;
	}

	public void setDetectionStandard(String detectionStandard) {
		this.detectionStandard = detectionStandard;
	}

	public Byte getTraceableLevel() {
		return traceableLevel;
	}

	public void setTraceableLevel(Byte traceableLevel) {
		this.traceableLevel = traceableLevel;
	}

	public String getPartManufacturer() {
		return partManufacturer;
	}

	public void setPartManufacturer(String partManufacturer) {
		this.partManufacturer = partManufacturer;
	}

	public BigDecimal getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(BigDecimal leadTime) {
		this.leadTime = leadTime;
	}

	public String getEcnList() {
		return ecnList;
	}

	public void setEcnList(String ecnList) {
		this.ecnList = ecnList;
	}

	public String getEcrList() {
		return ecrList;
	}

	public void setEcrList(String ecrList) {
		this.ecrList = ecrList;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof rejects null and admits subclasses, so a subclass instance with the same bill
		// key compares equal.
		if (!(other instanceof BillWithPartInfoResult)) {
			return false;
		}
		BillWithPartInfoResult o = (BillWithPartInfoResult) other;
		// EqualsBuilder counts two null keys as equal, so rows whose bill key was never set all
		// equal each other.
		return new EqualsBuilder().append(billPk, o.billPk).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only billPk, matching equals, so equal rows hash alike; a HashSet of these keeps
		// just the first row per bill.
		return new HashCodeBuilder().append(billPk).toHashCode();
	}
}
