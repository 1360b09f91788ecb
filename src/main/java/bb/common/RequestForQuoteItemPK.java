/*
 * Composite key of a request-for-quote item, the request number and the item number, with value
 * equality over both in that order and a dash-joined text form.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a request-for-quote item: request number and item number.
 */
public class RequestForQuoteItemPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String requestForQuoteNumber;
	private String requestForQuoteItemNumber;

	/**
	 * Leaves both parts null, so every such key equals every other until the setters run.
	 */
	public RequestForQuoteItemPK() {
	}

	public RequestForQuoteItemPK(String requestForQuoteNumber, String requestForQuoteItemNumber) {
		this.requestForQuoteNumber = requestForQuoteNumber;
		this.requestForQuoteItemNumber = requestForQuoteItemNumber;
	}

	public String getRequestForQuoteNumber() {
		return requestForQuoteNumber;
	}

	public void setRequestForQuoteNumber(String requestForQuoteNumber) {
		this.requestForQuoteNumber = requestForQuoteNumber;
	}

	public String getRequestForQuoteItemNumber() {
		return requestForQuoteItemNumber;
	}

	public void setRequestForQuoteItemNumber(String requestForQuoteItemNumber) {
		this.requestForQuoteItemNumber = requestForQuoteItemNumber;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RequestForQuoteItemPK)) {
			return false;
		}
		RequestForQuoteItemPK o = (RequestForQuoteItemPK) other;
		// Both parts are compared under the builder's null rule and otherwise as exact strings, so
		// request R1 item 1 differs from R1 item 01.
		return new EqualsBuilder().append(requestForQuoteNumber, o.requestForQuoteNumber).append(requestForQuoteItemNumber, o.requestForQuoteItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(requestForQuoteNumber).append(requestForQuoteItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf turns a missing part into the word null, so request R7 with no item
		// prints R7-null.
		return String.valueOf(requestForQuoteNumber) + "-" + String.valueOf(requestForQuoteItemNumber);
	}
}
