package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one line of a stock issue: issue number and line number.
 */
public class ItemIssuePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String issueNumber;
	private String issueItemNumber;

	public ItemIssuePK() {
	}

	public ItemIssuePK(String issueNumber, String issueItemNumber) {
		this.issueNumber = issueNumber;
		this.issueItemNumber = issueItemNumber;
	}

	public String getIssueNumber() {
		return issueNumber;
	}

	public void setIssueNumber(String issueNumber) {
		this.issueNumber = issueNumber;
	}

	public String getIssueItemNumber() {
		return issueItemNumber;
	}

	public void setIssueItemNumber(String issueItemNumber) {
		this.issueItemNumber = issueItemNumber;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ItemIssuePK)) {
			return false;
		}
		ItemIssuePK o = (ItemIssuePK) other;
		return new EqualsBuilder().append(issueNumber, o.issueNumber).append(issueItemNumber, o.issueItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(issueNumber).append(issueItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(issueNumber) + "-" + String.valueOf(issueItemNumber);
	}
}
