/*
 * Holds one line of a proforma receiver as a mutable bean whose identity is only its key. equals
 * and hashCode read pk alone, so two items with the same key match whatever their part, quantity
 * or locations.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One item of a proforma receiver: the purchase order item, part, quantity, status and the
 * location(s) it goes to.
 */
public class PfReceiverItemVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only input to equals and hashCode. Set it before the item goes into a hashed set
	 * such as a receiver's items, because changing it afterwards leaves the entry in the wrong
	 * bucket; two items that both have a null key compare equal.
	 */
	private PfReceiverItemPK pk;
	private String pfReceiverItemNumber;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	private BigDecimal quantity;
	private String status;
	/**
	 * A single location, kept apart from the locations list; nothing in this class keeps the two
	 * in step.
	 */
	private String location;
	/**
	 * Starts as an empty mutable list so callers can add to getLocations() at once. setLocations
	 * stores the reference as passed, so a null argument is kept and later reads return null.
	 */
	private List<String> locations = new ArrayList<String>();

	public PfReceiverItemPK getPk() {
		return pk;
	}

	public void setPk(PfReceiverItemPK pk) {
		this.pk = pk;
	}

	public String getPfReceiverItemNumber() {
		return pfReceiverItemNumber;
	}

	public void setPfReceiverItemNumber(String pfReceiverItemNumber) {
		this.pfReceiverItemNumber = pfReceiverItemNumber;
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

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<String> getLocations() {
		return locations;
	}

	public void setLocations(List<String> locations) {
		this.locations = locations;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof lets instances of a subclass match on the key as well.
		if (!(other instanceof PfReceiverItemVO)) {
			return false;
		}
		PfReceiverItemVO o = (PfReceiverItemVO) other;
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
