/*
 * Holds the id and name of an address-book record, with identity by id alone.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An address-book record as it is created: its id and name.
 */
public class CustomerVendorAddressVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CustomerVendorAddressVO)) {
			return false;
		}
		CustomerVendorAddressVO o = (CustomerVendorAddressVO) other;
		// The name is not compared, so renaming a record does not change its equality; two records
		// with null ids are equal.
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the id only, matching equals.
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
