package bb.common;

import java.io.Serializable;

/**
 * Switches of the accounting setup: whether profit and loss is carried over and whether closing
 * entries are used.
 */
public class AccountingConfigurationVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive booleans, so a configuration that was never filled in reads as false for both
	 * switches, never null.
	 */
	private boolean useCarryOverPL;
	private boolean useCloseEntry;

	public boolean isUseCarryOverPL() {
		return useCarryOverPL;
	}

	public void setUseCarryOverPL(boolean useCarryOverPL) {
		this.useCarryOverPL = useCarryOverPL;
	}

	public boolean isUseCloseEntry() {
		return useCloseEntry;
	}

	public void setUseCloseEntry(boolean useCloseEntry) {
		this.useCloseEntry = useCloseEntry;
	}
}
