/*
 * Holds one address-book entry with its postal address and currency, identified by its id alone.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An address-book entry (customer, vendor or department) with its address and currency.
 */
public class CustomerVendorAddressInfoVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole identity field; null ids compare equal, so two entries without ids equal each other.
	 */
	private String id;
	private String name;
	private String address;
	private String address2;
	private String city;
	private String state;
	private String zip;
	private String country;
	/**
	 * Stored as free text, with no check here against known currencies.
	 */
	private String currency;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof keeps this type apart from CustomerVendorAddressVO: an info record and a
		// plain record with the same id are never equal, since neither class extends the other.
		if (!(other instanceof CustomerVendorAddressInfoVO)) {
			return false;
		}
		CustomerVendorAddressInfoVO o = (CustomerVendorAddressInfoVO) other;
		// Name, address lines, city, state, zip and country are ignored, so an edited copy still
		// equals the old entry, and a HashSet holding the old copy rejects the edited one.
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
