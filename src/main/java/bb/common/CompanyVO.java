package bb.common;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The company's own settings: its address-book id and name, licence data, the start of the trial
 * period and custom properties (name to value).
 */
public class CompanyVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String companyName;
	/**
	 * The array is stored and returned as given, not copied, so changes to it show in the company.
	 */
	private byte[] newLicense;
	private Date trialStartDate;
	private String billToId;
	private String shipToId;
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean empMultiJobAllowed;
	/**
	 * A raw map that starts empty. Keys and values may be of any type; getExtBooleanProperty reads
	 * values through toString.
	 */
	private Map customProperties = new HashMap();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public byte[] getNewLicense() {
		return newLicense;
	}

	public void setNewLicense(byte[] newLicense) {
		this.newLicense = newLicense;
	}

	public Date getTrialStartDate() {
		return trialStartDate;
	}

	public void setTrialStartDate(Date trialStartDate) {
		this.trialStartDate = trialStartDate;
	}

	public String getBillToId() {
		return billToId;
	}

	public void setBillToId(String billToId) {
		this.billToId = billToId;
	}

	public String getShipToId() {
		return shipToId;
	}

	public void setShipToId(String shipToId) {
		this.shipToId = shipToId;
	}

	public boolean isEmpMultiJobAllowed() {
		return empMultiJobAllowed;
	}

	public void setEmpMultiJobAllowed(boolean empMultiJobAllowed) {
		this.empMultiJobAllowed = empMultiJobAllowed;
	}

	public Map getCustomProperties() {
		return customProperties;
	}

	public void setCustomProperties(Map customProperties) {
		this.customProperties = customProperties;
	}

	/**
	 * Reads a yes/no company setting kept among the custom properties (name to value): true when
	 * the stored value is Boolean.TRUE or the text "true" in any case, false when it is anything
	 * else or missing.
	 */
	public boolean getExtBooleanProperty(String name) {
		// A null map is treated the same as a missing name.
		Object value = customProperties == null ? null : customProperties.get(name);
		// Trimming first makes " TRUE " read as true. "yes", "1" and an empty string read as
		// false.
		return value != null && Boolean.valueOf(value.toString().trim()).booleanValue();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CompanyVO)) {
			return false;
		}
		CompanyVO o = (CompanyVO) other;
		// Companies are equal by id alone; name, licence and properties are ignored.
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
