package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A counted line of a cycle count worksheet sent to the server: the line key, the physical count and
 * the location it was found at.
 */
public class CycleCountWithMultiAgent implements Serializable {

	/**
	 * There is no equals or hashCode, so two agents with the same pk stay distinct and a Set does
	 * not merge duplicate counts.
	 */
	private static final long serialVersionUID = 1L;

	private CycleCountWithMultiPK pk;
	/**
	 * null until set.
	 */
	private BigDecimal physicalCount;
	private String location;

	public CycleCountWithMultiPK getPk() {
		return pk;
	}

	public void setPk(CycleCountWithMultiPK pk) {
		this.pk = pk;
	}

	public BigDecimal getPhysicalCount() {
		return physicalCount;
	}

	public void setPhysicalCount(BigDecimal physicalCount) {
		this.physicalCount = physicalCount;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
