package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One node of a master work order's part tree: a part of the bill with the quantity to order.
 */
public class MasterWorkOrderTreeItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String description;
	private String bill = "";
	private String makeBuy;
	private BigDecimal orderQty = BigDecimal.ZERO;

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

	public String getMakeBuy() {
		return makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	public BigDecimal getOrderQty() {
		return orderQty;
	}

	public void setOrderQty(BigDecimal orderQty) {
		this.orderQty = orderQty;
	}
}
