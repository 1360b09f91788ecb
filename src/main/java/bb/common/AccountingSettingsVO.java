package bb.common;

import java.io.Serializable;

/**
 * The company's accounting settings: how inventory is valued ("STANDARD" or average cost) and the
 * general ledger account that employee labour is booked to.
 */
public class AccountingSettingsVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String inventoryValuation;
	private String gaEmployeeLabor;

	public String getInventoryValuation() {
		return inventoryValuation;
	}

	public void setInventoryValuation(String inventoryValuation) {
		this.inventoryValuation = inventoryValuation;
	}

	public String getGaEmployeeLabor() {
		return gaEmployeeLabor;
	}

	public void setGaEmployeeLabor(String gaEmployeeLabor) {
		this.gaEmployeeLabor = gaEmployeeLabor;
	}
}
