/*
 * Carries one row of a bill-of-materials lookup: the item key, the part key with its description,
 * the quantity and stock figures, and buying data. All are plain properties with no defaults.
 * Every BigDecimal field starts null, not zero, so sums over rows need a null check or
 * BB2Util.getBigDecimal, which turns null into zero.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One item of a bill of materials with its part data and stock figures (on hand, in transit).
 */
public class BillItemOnHandWithPartInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private BillItemPK billItemPk;
	private PartPK partPk;
	private String description;
	/**
	 * Held as its own text beside billItemPk. Nothing in this class ties it to the bill number
	 * inside that key.
	 */
	private String bill;
	private BigDecimal partQuantity;
	private BigDecimal onhand;
	/**
	 * Kept separately from onhand; no total of the two is computed here.
	 */
	private BigDecimal inSit;
	private String makeBuy;
	private String buyerCode;

	public BillItemPK getBillItemPk() {
		return billItemPk;
	}

	public void setBillItemPk(BillItemPK billItemPk) {
		this.billItemPk = billItemPk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBill() {
		return bill;
	}

	public void setBill(String bill) {
		this.bill = bill;
	}

	public BigDecimal getPartQuantity() {
		return partQuantity;
	}

	public void setPartQuantity(BigDecimal partQuantity) {
		this.partQuantity = partQuantity;
	}

	public BigDecimal getOnhand() {
		return onhand;
	}

	public void setOnhand(BigDecimal onhand) {
		this.onhand = onhand;
	}

	public BigDecimal getInSit() {
		return inSit;
	}

	public void setInSit(BigDecimal inSit) {
		this.inSit = inSit;
	}

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}
}
