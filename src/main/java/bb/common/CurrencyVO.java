/*
 * Holds a currency record keyed by its code.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A currency: its code and the symbol shown before amounts.
 */
public class CurrencyVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole identity field; two records whose code is null compare equal to each other.
	 */
	private String currency;
	private String symbol;
	private String description;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CurrencyVO)) {
			return false;
		}
		CurrencyVO o = (CurrencyVO) other;
		// Only the code is compared: two records for the same code with different symbols or
		// descriptions are equal, and a HashSet keeps only the first one added.
		return new EqualsBuilder().append(currency, o.currency).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the code alone, in step with equals.
		return new HashCodeBuilder().append(currency).toHashCode();
	}
}
