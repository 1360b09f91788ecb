/*
 * Holds a login user whose identity is the user name alone; the employee reference and the
 * permissions do not affect equality.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A login user (table bizbox_user): user name, the employee it belongs to (refId) and the
 * permissions it holds.
 */
public class BizboxUserVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String refId;
	/**
	 * Starts as an empty set, so a new user can be checked for permissions without a null test;
	 * setPermissions can still replace it with null.
	 */
	private Set<String> permissions = new HashSet<String>();

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	/**
	 * Returns the live set, so adding or removing entries changes this user's permissions
	 * directly.
	 */
	public Set<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(Set<String> permissions) {
		this.permissions = permissions;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BizboxUserVO)) {
			return false;
		}
		BizboxUserVO o = (BizboxUserVO) other;
		return new EqualsBuilder().append(userName, o.userName).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(userName).toHashCode();
	}
}
