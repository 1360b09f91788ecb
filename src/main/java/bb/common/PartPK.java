package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a part: part number and part type (for example "P-100", "P/A").
 */
public class PartPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;

	public PartPK() {
	}

	public PartPK(String partNumber, String partType) {
		this.partNumber = partNumber;
		this.partType = partType;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	/**
	 * The key as one text, number and type joined by '#', for example "P-100#P/A".
	 */
	public String uniqueStr() {
		return partNumber + "#" + partType;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartPK)) {
			return false;
		}
		PartPK o = (PartPK) other;
		return new EqualsBuilder().append(partNumber, o.partNumber).append(partType, o.partType).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(partNumber).append(partType).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(partNumber) + "-" + String.valueOf(partType);
	}
}
