/*
 * Shows one work sheet page in a read-only table with the count, average cost and on-hand columns
 * turned on, with a label for the page total and one for the sheet total under it. setVO fills the
 * title, the table and both labels from one CycleCountWithMultiWorkSheetVO, which
 * CountWorkSheets.createSheetUI builds with totals for the page and for the whole sheet.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountListTotalResult;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A page of a count work sheet with the average costs, and the totals of the page and the sheet.
 */
public class CycleCountWithMultiWorkSheetByCostUI extends ClientUI {
	/**
	 * Flags in CycleCountActionManager's parameter order: editable false, then showNewCount,
	 * showAvgCost and showOnhand all true.
	 */
	HyperElementTable table = CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(false, true,
			true, true);
	JLabel lbPageTotal = new JLabel();
	JLabel lbSheetTotal = new JLabel();

	public CycleCountWithMultiWorkSheetByCostUI() {
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(new JScrollPane(table));
		JPanel totalPane = new JPanel(new BorderLayout());
		// The page total goes above and the sheet total below, in the strip under the table.
		totalPane.add(lbPageTotal, BorderLayout.NORTH);
		totalPane.add(lbSheetTotal, BorderLayout.SOUTH);
		mainPane.add(totalPane, BorderLayout.SOUTH);
		add(mainPane);
		add(ButtonPaneFactory.createButtonPane("help|close"), BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	public void setVO(CycleCountWithMultiWorkSheetVO vo) {
		setTitle(WareHouseUtil.getString("CycleCountWithMultiWorkSheetByCostUI.Title",
				String.valueOf(vo.getWorkSheetNumber()), String.valueOf(vo.getPageNumber())));
		table.installTableData(vo.getVo());
		lbPageTotal.setText(totalText("CycleCountWithMultiWorkSheetByCostUI.PageTotal", vo.getTotalResult()));
		lbSheetTotal.setText(totalText("CycleCountWithMultiWorkSheetByCostUI.SheetTotal", vo.getTotalPageResult()));
	}

	/**
	 * Passes five values to the message key in this order: system on-hand, new on-hand,
	 * difference, average cost, standard cost. toPlainString writes BigDecimal values without
	 * exponent notation, so 1E+3 prints as 1000.
	 */
	private static String totalText(String key, CycleCountListTotalResult t) {
		return WareHouseUtil.getString(key, t.getTotalSystemOnhand().toPlainString(), t.getTotalNewOnhand()
				.toPlainString(), t.getTotalDiffcount().toPlainString(), t.getTotalAvgCost().toPlainString(), t
				.getTotalStandardCost().toPlainString());
	}
}
