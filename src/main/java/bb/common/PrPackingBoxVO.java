/*
 * Describes a packing box and the lines packed in it, identified only by packingBoxNumber, so a
 * receiver's set of boxes holds one entry per number.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A packing box of a proforma receiver with the items packed in it.
 */
public class PrPackingBoxVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packingBoxNumber;
	private String description;
	/**
	 * Starts empty and is handed out live by the getter. Entries are hashed by their key, so of
	 * two lines for the same box, order and item only the first is kept.
	 */
	private Set<PrPackingBoxItemVO> packingBoxItems = new HashSet<PrPackingBoxItemVO>();

	public String getPackingBoxNumber() {
		return packingBoxNumber;
	}

	public void setPackingBoxNumber(String packingBoxNumber) {
		this.packingBoxNumber = packingBoxNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<PrPackingBoxItemVO> getPackingBoxItems() {
		return packingBoxItems;
	}

	public void setPackingBoxItems(Set<PrPackingBoxItemVO> packingBoxItems) {
		this.packingBoxItems = packingBoxItems;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PrPackingBoxVO)) {
			return false;
		}
		PrPackingBoxVO o = (PrPackingBoxVO) other;
		// Description and contents are ignored here; boxes with the same number compare equal even
		// when their items differ.
		return new EqualsBuilder().append(packingBoxNumber, o.packingBoxNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(packingBoxNumber).toHashCode();
	}
}
