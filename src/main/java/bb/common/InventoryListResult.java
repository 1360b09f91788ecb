package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One part of an inventory listing: the part, its stock and usage figures.
 */
public class InventoryListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private BB2Part part;
	private String description;
	private String productCode;
	private BigDecimal onhand;
	private BigDecimal minQty;
	private BigDecimal maxQty;
	private BigDecimal yearUsage;
	private BigDecimal quarterUsage;

	public BB2Part getPart() {
		return part;
	}

	public void setPart(BB2Part part) {
		this.part = part;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public BigDecimal getOnhand() {
		return onhand;
	}

	public void setOnhand(BigDecimal onhand) {
		this.onhand = onhand;
	}

	public BigDecimal getMinQty() {
		return minQty;
	}

	public void setMinQty(BigDecimal minQty) {
		this.minQty = minQty;
	}

	public BigDecimal getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(BigDecimal maxQty) {
		this.maxQty = maxQty;
	}

	public BigDecimal getYearUsage() {
		return yearUsage;
	}

	public void setYearUsage(BigDecimal yearUsage) {
		this.yearUsage = yearUsage;
	}

	public BigDecimal getQuarterUsage() {
		return quarterUsage;
	}

	public void setQuarterUsage(BigDecimal quarterUsage) {
		this.quarterUsage = quarterUsage;
	}
}
