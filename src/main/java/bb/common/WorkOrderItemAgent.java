package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to add a work order item: the part, where it comes from and the quantity.
 */
public class WorkOrderItemAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String partFrom;
	/**
	 * Starts at zero rather than null; a setter given null replaces that default.
	 */
	private BigDecimal qty = BigDecimal.ZERO;

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}
}
