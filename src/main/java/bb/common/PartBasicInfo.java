package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Basic data of a part (table ps): key, revision, description and the main engineering fields.
 */
public class PartBasicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String revision = "";
	private String description = "";
	private String partUnit = "";
	private String makeBuy = "";
	private String hold = "";
	private String drawing = "";
	private String buyerCode = "";
	private String modelNumber = "";
	private String commodityCode = "";
	private String productCode = "";
	private String engGroup = "";
	private String securityLevel = "";
	private float shippingWeight;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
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

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getEngGroup() {
		return engGroup;
	}

	public void setEngGroup(String engGroup) {
		this.engGroup = engGroup;
	}

	public String getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

	public float getShippingWeight() {
		return shippingWeight;
	}

	public void setShippingWeight(float shippingWeight) {
		this.shippingWeight = shippingWeight;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartBasicInfo)) {
			return false;
		}
		PartBasicInfo o = (PartBasicInfo) other;
		return new EqualsBuilder().append(partPk, o.partPk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(partPk).toHashCode();
	}
}
