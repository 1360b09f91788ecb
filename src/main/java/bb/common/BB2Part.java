package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A part as the documents name it: part number, part type and where the part comes from
 * (partFrom, for example "INVENTORY" for stock parts, otherwise a tool or non-stock source).
 */
public class BB2Part implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;

	public BB2Part() {
	}

	public BB2Part(String partNumber, String partType, String partFrom) {
		this.partNumber = partNumber;
		this.partType = partType;
		this.partFrom = partFrom;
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

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public BB2Part(PartPK partPk, String partFrom) {
		// A null key gives a part with null number and type that still keeps partFrom.
		this(partPk == null ? null : partPk.getPartNumber(), partPk == null ? null : partPk.getPartType(), partFrom);
	}

	/**
	 * The part's key (number and type), without the source.
	 */
	public PartPK getPartPk() {
		// A new key built from the current fields on every call, never null even when both fields
		// are; changing it does not change this part.
		return new PartPK(partNumber, partType);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BB2Part)) {
			return false;
		}
		BB2Part o = (BB2Part) other;
		// Unlike the key, equality includes partFrom: the same number and type from "INVENTORY"
		// and from another source are different parts.
		return new EqualsBuilder().append(partNumber, o.partNumber).append(partType, o.partType).append(partFrom, o.partFrom).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(partNumber).append(partType).append(partFrom).toHashCode();
	}

	@Override
	public String toString() {
		// For example "P1-A-INVENTORY"; null fields print as "null".
		return String.valueOf(partNumber) + "-" + String.valueOf(partType) + "-" + String.valueOf(partFrom);
	}
}
