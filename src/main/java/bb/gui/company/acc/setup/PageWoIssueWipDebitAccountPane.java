/*
 * Setup step for the work-order issue WIP debit account, bound to GaWoIssueWipDebit. Its tree node
 * depends on whether a work-order WIP date has been set.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageWoIssueWipDebitAccountPane extends AccountStepPane {

	public PageWoIssueWipDebitAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageWoIssueWipDebitAccountPane.Title"),
				CompanySettingsUtil.getString("PageWoIssueWipDebitAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaWoIssueWipDebit();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaWoIssueWipDebit(newValue);
	}

	/**
	 * The node is hidden until WorkOrderWIPDatePane stores a WIP date. Once that date changes,
	 * SetupPane.apply calls updateTreeNodeVisible, and this test is checked again.
	 */
	@Override
	public boolean isVisibleNode(AccountingSettingsVO settings, AccountingConfigurationVO configuration) {
		return settings.getWoWipDate() != null;
	}
}
