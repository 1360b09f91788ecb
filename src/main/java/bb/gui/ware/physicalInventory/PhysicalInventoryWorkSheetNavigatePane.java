/*
 * Navigation bar for a physical inventory work sheet screen, with four page buttons, a sheet and
 * page lookup and, optionally, a part number search. setData stores the current sheet, page, page
 * count and part number, and the buttons read these fields. Every page move goes through go, which
 * checks the sheet and page against the server's page count before calling the subclass's
 * setVOByLookUp. The part search instead calls setVOBySearch.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.NavigateButton;
import bb.gui.ware.WareHouseUtil;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Moves a physical inventory work sheet screen between pages (first, previous, next, last, a
 * typed sheet and page) and, with showSearch, to the lines of a part number on the sheet.
 */
public abstract class PhysicalInventoryWorkSheetNavigatePane extends JPanel {
	private int workSheetNumber;
	private int pageNumber;
	/**
	 * The number of pages of the current sheet as last given to setData; the last button goes to
	 * this page.
	 */
	private int pageCounts;
	private String partNumber = "";
	private boolean lookUp = true;
	private JTextField txtWs = new JTextField(6);
	private JTextField txtPage = new JTextField(4);
	private JTextField txtPart = new JTextField(12);
	private JLabel lbPages = new JLabel();

	public PhysicalInventoryWorkSheetNavigatePane(boolean showSearch) {
		super(new FlowLayout(FlowLayout.LEFT));
		int[] types = { NavigateButton.FIRST, NavigateButton.PREVIOUS, NavigateButton.NEXT, NavigateButton.LAST };
		for (final int type : types) {
			NavigateButton button = new NavigateButton(type);
			add(button);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Targets are computed from the stored page and not checked here: on page 1 of
					// 5, previous gives 0, which go rejects with the invalid page message, and
					// next on page 5 gives 6, rejected likewise.
					go(workSheetNumber, type == NavigateButton.FIRST ? 1 : type == NavigateButton.PREVIOUS ? pageNumber - 1 : type == NavigateButton.NEXT ? pageNumber + 1 : pageCounts);
				}
			});
		}
		add(new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.WorkSheet")));
		add(txtWs);
		add(new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page")));
		add(txtPage);
		add(lbPages);
		BB2UIButton btnLookup = new BB2UIButton(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.2LookUp"));
		add(btnLookup);
		btnLookup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Typed text that is not a whole number becomes 0 and is then checked like any
				// other number.
				go(parse(txtWs.getText()), parse(txtPage.getText()));
			}
		});
		if (showSearch) {
			add(new JLabel(WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartNumber")));
			add(txtPart);
			BB2UIButton btnSearch = new BB2UIButton(WareHouseUtil.getString("PhysicalInventoryWorkSheetNavigatePane.Search"));
			add(btnSearch);
			btnSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The search passes false as isLookUp and uses the stored sheet and page,
						// not the typed ones.
						setVOBySearch(workSheetNumber, pageNumber, txtPart.getText().trim(), false);
					} catch (ServerActionException ex) {
						ClientUtil.showException(PhysicalInventoryWorkSheetNavigatePane.this, ex);
					}
				}
			});
		}
	}

	/** Shows the page (isLookUp true). */
	public abstract void setVOByLookUp(int workSheetNumber, int pageNumber, String partNumber, boolean isLookUp)
			throws ServerActionException;

	/** Shows the lines of the part number (isLookUp false). */
	public abstract void setVOBySearch(int workSheetNumber, int pageNumber, String partNumber, boolean isLookUp)
			throws ServerActionException;

	private static int parse(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Shows the page of the sheet when both exist, else says why not. */
	private void go(int ws, int pg) {
		try {
			int pages = WarehouseServerActionManager.getInstance().getPhysicalWorkSheetTotalPagesNumber(ws);
			// A page count of 0 is taken as an unknown sheet.
			if (pages == 0) {
				CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidWorkSheetNumber")
						+ " " + txtWs.getText());
			} else if (pg < 1 || pg > pages) {
				// Pages run from 1 to the count, so with 5 pages both 0 and 6 end here.
				CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidPageNumber") + " "
						+ pg);
			} else {
				// The stored part number goes along, and true marks a page lookup.
				setVOByLookUp(ws, pg, partNumber, true);
			}
		} catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	public void setData(int workSheetNumber, int pageNumber, int pageCounts, String partNumber, boolean lookUp) {
		this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;
		// A null part number is kept as an empty string, so the text field and getPartNumber never
		// see null.
		this.partNumber = partNumber == null ? "" : partNumber;
		this.lookUp = lookUp;
		txtWs.setText(String.valueOf(workSheetNumber));
		txtPage.setText(String.valueOf(pageNumber));
		txtPart.setText(this.partNumber);
		// Shown as, for example, /5 after the page field.
		lbPages.setText("/" + pageCounts);
	}

	public int getWorkSheetNumber() {
		return workSheetNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageCounts() {
		return pageCounts;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public boolean isLookUp() {
		return lookUp;
	}
}
