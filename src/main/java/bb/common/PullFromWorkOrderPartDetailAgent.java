package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to pull parts back from a work order item into stock: the issue line, the part, the
 * quantity and its unit cost.
 */
public class PullFromWorkOrderPartDetailAgent implements Serializable {

	/**
	 * No equals or hashCode here, so two requests for the same issue line are distinct objects in
	 * a set.
	 */
	private static final long serialVersionUID = 1L;

	private ItemIssuePK pk;
	private BB2Part part;
	/**
	 * Quantity and unit cost start at zero, not null.
	 */
	private BigDecimal qty = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;

	public ItemIssuePK getPk() {
		return pk;
	}

	public void setPk(ItemIssuePK pk) {
		this.pk = pk;
	}

	public BB2Part getPart() {
		return part;
	}

	public void setPart(BB2Part part) {
		this.part = part;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}
}
