/*
 * Shows the totals under a ledger list as a read-only table of label, debit and credit. Each
 * setData clears the rows and, for a CurrentBalanceResult, adds starting balance, period total and
 * ending balance, every amount formatted with two decimals.
 */
package bb.gui.acc.gl;

import bb.common.CurrentBalanceResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ListUIInfoPane;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The totals below a ledger list: the starting balance, the period's (month) total and the ending
 * balance of the account, each as debit and credit, from the list's CurrentBalanceResult.
 */
public class GLLedgerTotalTablePane extends JPanel implements ListUIInfoPane {

	private static final long serialVersionUID = 1L;

	private final DefaultTableModel model = new DefaultTableModel(new String[] { "",
			AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"),
			AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT") }, 0) {
		private static final long serialVersionUID = 1L;

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public GLLedgerTotalTablePane(GLLedgerListUI listUI) {
		super(new BorderLayout());
		JTable table = new JTable(model);
		// The header is added by hand because the table sits in no scroll pane, which would
		// otherwise show it.
		add(table.getTableHeader(), BorderLayout.NORTH);
		add(table, BorderLayout.CENTER);
	}

	/**
	 * AbstractListUI adds the info pane to its main pane at this location, below the list.
	 */
	public String getLayoutLocation() {
		return BorderLayout.SOUTH;
	}

	public void setData(Object data) {
		// Clearing first means a null result leaves an empty table, not the previous totals.
		model.setRowCount(0);
		CurrentBalanceResult r = (CurrentBalanceResult) data;
		if (r == null) {
			return;
		}
		row("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance", r.getDebitStartingBalance(), r.getCreditStartingBalance());
		row("GLLedgerListUI.MonthTotal", r.getDebitMonthTotal(), r.getCreditMonthTotal());
		row("GLLedgerListUI.EndingBalance", r.getDebitEndingBalance(), r.getCreditEndingBalance());
	}

	private void row(String key, BigDecimal debit, BigDecimal credit) {
		model.addRow(new Object[] { AccountingUtil.getString(key), ClientUtil.getNumberString(debit, 2),
				ClientUtil.getNumberString(credit, 2) });
	}
}
