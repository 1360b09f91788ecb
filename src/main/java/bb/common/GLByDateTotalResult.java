package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of a general ledger listing by date.
 */
public class GLByDateTotalResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal totalDebit = BigDecimal.ZERO;
	private BigDecimal totalCredit = BigDecimal.ZERO;

	public BigDecimal getTotalDebit() {
		return totalDebit;
	}

	public void setTotalDebit(BigDecimal totalDebit) {
		this.totalDebit = totalDebit;
	}

	public BigDecimal getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(BigDecimal totalCredit) {
		this.totalCredit = totalCredit;
	}
}
