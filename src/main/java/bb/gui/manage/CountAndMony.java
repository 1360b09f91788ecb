package bb.gui.manage;

import bb.gui.ClientUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A count together with its amount of money, shown in a table cell as "count / amount".
 */
public class CountAndMony implements Serializable {
	private static final long serialVersionUID = 1L;

	private BigDecimal count;
	private BigDecimal mony;

	/**
	 * Neither value is checked here; there are no setters, so they stay as given.
	 */
	public CountAndMony(BigDecimal count, BigDecimal mony) {
		this.count = count;
		this.mony = mony;
	}

	public BigDecimal getCount() {
		return count;
	}

	public BigDecimal getMony() {
		return mony;
	}

	@Override
	public String toString() {
		// Each part is formatted by ClientUtil.getNumberString, joined by " / ".
		return ClientUtil.getNumberString(count) + " / " + ClientUtil.getNumberString(mony);
	}
}
