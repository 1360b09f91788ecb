package bb.gui.acc.gl;

import bb.common.GeneralLedgerByDateListResult;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.homepage.AbstractListUIInfoPane;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import twaver.table.TTable;

/**
 * A page-by-page list of general ledger entries (GeneralLedgerByDateListResult rows, columns of
 * GeneralLedgerByDateListResult.xml). The subclass gives the entries and their count; the info
 * pane shows the debit and credit totals of getInfoPaneData (a GLByDateTotalResult). The table
 * sits in the pane of getScrollPane, a border layout pane where screens put rows of their own
 * (a totals line) below the table. The first page is loaded on refresh.
 */
public abstract class GeneralLedgerListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** Made on first use: the info pane asks for it while the list is still being built. */
	private JPanel scrollPane;

	public GeneralLedgerListUI() {
		// false: nothing loads during construction; the first page loads on refresh or when the
		// list is first shown.
		super(false);
		setTitle(AccountingUtil.getString("GeneralLedgerListUI.Title"));
		// Moves the table's scroll pane into this class's own pane, which takes its place in the
		// center, so screens can add rows around the table through getScrollPane.
		JScrollPane tableScroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, getTable());
		// The move is skipped when the table has no scroll pane ancestor or that pane has no
		// parent yet.
		if (tableScroll != null && tableScroll.getParent() != null) {
			Container parent = tableScroll.getParent();
			parent.remove(tableScroll);
			getScrollPane().add(tableScroll, BorderLayout.CENTER);
			parent.add(getScrollPane(), BorderLayout.CENTER);
		}
	}

	@Override
	protected Class getVOClass() {
		return GeneralLedgerByDateListResult.class;
	}

	@Override
	protected TTable createTable() {
		return new HyperElementTable("/bb/gui/conf/resource/GeneralLedgerByDateListResult.xml");
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}

	@Override
	public ListUIInfoPane getInfoPane() {
		// The debit and credit labels pair in order with the fields totalDebit and totalCredit of
		// the info data.
		return new AbstractListUIInfoPane(new String[] { AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"),
				AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT") },
				new String[] { "totalDebit", "totalCredit" }, false);
	}

	/** The pane that holds the table's scroll pane in its center. */
	public JPanel getScrollPane() {
		// The field must stay without an initializer: an initializer would run after the super
		// constructor and replace a pane already made there.
		if (scrollPane == null) {
			scrollPane = new JPanel(new BorderLayout());
		}
		return scrollPane;
	}
}
