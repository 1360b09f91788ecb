package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.common.AccountsChartVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AccountPickPane;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A setup page of one account of the chart of accounts, typed or picked; the account must be in
 * the chart. Subclasses say where the account is kept (getAccount/setAccount).
 */
public abstract class AccountStepPane extends SetupPane {

	private final AccountPickPane txtAccount = new AccountPickPane();

	private final JLabel lbAccount = new JLabel();

	/**
	 * @param description null: the general text of account pages
	 * @param label the input's label, null: "Account:"
	 * @param required an empty account marks the page as not set
	 */
	public AccountStepPane(SetupUI ui, String title, String description, String label, boolean required) {
		super(ui, title, description == null ? CompanySettingsUtil.getString("AccountStepPane.Description") : description,
				required);
		txtAccount.setPreferredSize(new Dimension(180, txtAccount.getPreferredSize().height));
		setEditor(label == null ? CompanySettingsUtil.getString("AccountStepPane.Account") : label, txtAccount);
		inputPane.add(lbAccount);
	}

	/** The account as kept in the settings; null or empty when not set. */
	public abstract String getAccount(AccountingSettingsVO vo);

	public abstract void setAccount(AccountingSettingsVO vo, String newValue) throws ServerActionException;

	protected Object getValue(AccountingSettingsVO vo) {
		String account = getAccount(vo);
		return account == null || account.length() == 0 ? null : account;
	}

	protected void setValue(AccountingSettingsVO vo, Object value) throws ServerActionException {
		setAccount(vo, (String) value);
	}

	private static AccountsChartVO chart(Object account) throws ServerActionException {
		return AccountingServerActionManager.getInstance().getAccountsChartByPk(account == null ? "" : account.toString());
	}

	protected String check(Object value) throws ServerActionException {
		return chart(value) == null ? CompanySettingsUtil.getString("AccountStepPane.NotInChart", value.toString()) : null;
	}

	/** Shows the stored account with its description. */
	public void load() {
		super.load();
		try {
			AccountsChartVO account = chart(txtAccount.getText().trim());
			lbAccount.setText(account == null ? "" : account.getDescription());
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
