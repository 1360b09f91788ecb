/*
 * Stores no accounting-settings field: it overrides read and write to load an
 * AccountingConfigurationVO from the server and send a new one back. getInput and setInput move
 * the value to and from the two check boxes as a two-element Boolean list.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;

import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * The switches of the accounting configuration: profit and loss carried over (the current year
 * profit page) and closing entries (else the GL lock date page). The value is the list of both.
 */
public class PageAccountingConfigurePane extends SetupPane {

	private final JCheckBox cbCarryOverPL = new JCheckBox(CompanySettingsUtil.getString("PageAccountingConfigurePane.CarryOverPL"));

	private final JCheckBox cbCloseEntry = new JCheckBox(CompanySettingsUtil.getString("PageAccountingConfigurePane.CloseEntry"));

	public PageAccountingConfigurePane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAccountingConfigurePane.Title"),
				CompanySettingsUtil.getString("PageAccountingConfigurePane.Description"), true);
		inputPane.add(cbCarryOverPL);
		inputPane.add(cbCloseEntry);
	}

	@Override
	protected Object read() throws ServerActionException {
		AccountingConfigurationVO vo = server().getAccountingConfiguration();
		// Index 0 is carry-over P&L and index 1 is closing entries; write, getInput and setInput
		// rely on the same order.
		return Arrays.asList(vo.isUseCarryOverPL(), vo.isUseCloseEntry());
	}

	@Override
	protected void write(Object value) throws ServerActionException {
		// Only the two switches are set on this new VO before it is sent.
		AccountingConfigurationVO vo = new AccountingConfigurationVO();
		// Identity with Boolean.TRUE holds for the autoboxed values from read and getInput, since
		// autoboxing yields the cached TRUE; a null entry counts as false.
		vo.setUseCarryOverPL(((List<?>) value).get(0) == Boolean.TRUE);
		vo.setUseCloseEntry(((List<?>) value).get(1) == Boolean.TRUE);
		server().updateAccountingConfiguration(vo);
	}

	@Override
	protected Object getInput() {
		return Arrays.asList(cbCarryOverPL.isSelected(), cbCloseEntry.isSelected());
	}

	@Override
	protected void setInput(Object value) {
		// The list must have both entries; a shorter one throws on get(1).
		cbCarryOverPL.setSelected(((List<?>) value).get(0) == Boolean.TRUE);
		cbCloseEntry.setSelected(((List<?>) value).get(1) == Boolean.TRUE);
	}
}
