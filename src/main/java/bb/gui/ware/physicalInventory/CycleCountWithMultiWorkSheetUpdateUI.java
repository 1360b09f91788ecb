/*
 * Shows one page of a cycle count worksheet in an editable table and records each edit of a row's
 * new on-hand count or new location as a CycleCountWithMultiAgent. When OK is pressed it sends the
 * collected agents to the server, then opens the detail window for the same worksheet and page.
 * Callers set the worksheet, page and page count with setWorkSheetAndPageNumber before passing
 * rows to setVO, because setVO builds the title and page label from those fields. The lookup
 * fields load another worksheet or page in place, which replaces the rows and discards edits not
 * yet sent.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountWithMultiAgent;
import bb.common.CycleCountWithMultiListResult;
import bb.common.CycleCountWithMultiPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class CycleCountWithMultiWorkSheetUpdateUI extends ClientUI {
	HyperElementTable table =
 CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(
			true, true, false, false);
	ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane(
       "help|ok,addCancel");
	JPanel mainPane = new JPanel(new BorderLayout());
	JPanel lookupPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
	JLabel lbWs = new JLabel(WareHouseUtil.getString(
                "PhysicalInventoryWorkSheetUpdateUI.WorkSheet"));

	JTextField txtWs = new JTextField(10);

	JLabel lbPg = new JLabel(WareHouseUtil.getString(
                "PhysicalInventoryWorkSheetUpdateUI.Page"));

	JTextField txtPg = new JTextField(10);

	private BB2UIButton btnLookup = new BB2UIButton();

	private int workSheetNumber;

	private int pageNumber;

	private int pageCounts;
	/**
	 * Pending edits, one entry per accepted property change. The table listener fills it, OK sends
	 * it, and only a successful lookup empties it.
	 */
	private ArrayList<CycleCountWithMultiAgent> agents = new ArrayList<CycleCountWithMultiAgent>();

	/**
	 * initTable runs before init so the change listener is on the data box before any rows can be
	 * installed.
	 */
	public CycleCountWithMultiWorkSheetUpdateUI() {

		initTable();
		init();

	}

	/**
	 * Only stores the values, and nothing on screen changes until setVO runs. pageCounts also
	 * bounds the page a lookup may request for this same worksheet.
	 */
	public void setWorkSheetAndPageNumber(int workSheetNumber, int pageNumber,
			int pageCounts) {
		this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;

	}

	/**
	 * Rebuilds the window around the rows in vo; for worksheet 7, page 2 of 5 the page label ends
	 * in "2/5):". The data box is cleared first so rows from the previous page are not kept beside
	 * the new ones.
	 */
	public void setVO(Collection vo) {

		setTitle(WareHouseUtil.getString(
                        "CycleCountWithMultiWorkSheetUI.CycleCountWithMultiforWorkSheet")  + workSheetNumber
                        +"."+WareHouseUtil.getString(
                "PhysicalInventoryWorkSheetUI.Page")+ pageNumber);

                lbPg.setText(WareHouseUtil.getString(
                        "PhysicalInventoryWorkSheetUpdateUI.PageCurrentPage")+" "+ pageNumber + "/"
                + pageCounts + "):");
		txtWs.setText("" + workSheetNumber);
		txtPg.setText("" + pageNumber);
		table.getDataBox().clear();
		table.installTableData(vo);
		ClientUtil.setupWindow(this);
		ClientUtil.setUpdateHighlightBorder(this);

	}

	private void init() {
        btnLookup.setToolTipText(WareHouseUtil.getString(
                "PhysicalInventoryWorkSheetUpdateUI.2LookUp"));
        btnLookup.setText(WareHouseUtil.getString(
                "PhysicalInventoryWorkSheetUpdateUI.2LookUp"));
		btnLookup.setIcon(IconStore.SEARCH_ICON);
		btnLookup.setMnemonic('L');

		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(mainPane);
		add(windowButtonPane, BorderLayout.SOUTH);
		mainPane.add(new JScrollPane(table));

		lookupPane.setOpaque(false);
		windowButtonPane.getLeftButtonPane().add(lookupPane);
		lookupPane.add(lbWs);
		lookupPane.add(txtWs);
		lookupPane.add(lbPg);
		lookupPane.add(txtPg);
		lookupPane.add(btnLookup);

		ClientUtil.setupEnterKey(lookupPane, btnLookup);

		windowButtonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				try {
					// The server update is skipped when nothing was edited, but the detail window
					// still opens. If the update throws, the error is shown and the detail window
					// is not opened.
					if(!agents.isEmpty()){  
                                        WarehouseServerActionManager.getInstance().updateCycleCountWithMulti(agents);}
					CycleCountWithMultiActionManager.showCycleCountWithMultiDetailUI(
							CycleCountWithMultiWorkSheetUpdateUI.this, workSheetNumber,
							pageNumber, false);
				} catch (ServerActionException e1) {
					ClientUtil.showException(CycleCountWithMultiWorkSheetUpdateUI.this,
							e1);
				}
			}

		});

		btnLookup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLookup_Action();
			}
		});

	}

	private void initTable() {
		table.getDataBox().addElementPropertyChangeListener(
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {

						// Only changes to the new on-hand count or the new location are recorded,
						// and only when the old value is non-null. The property name match ignores
						// case.
						if ((evt.getOldValue() != null)
								&& ((evt.getPropertyName().equalsIgnoreCase("CP:bb2.newOnhand"))||(evt.getPropertyName().equalsIgnoreCase("CP:bb2.newLocation")))) {
							CycleCountWithMultiAgent agent = new CycleCountWithMultiAgent();
							agent.setPk(new CycleCountWithMultiPK(
                                                            workSheetNumber, pageCounts,
									table.getSelectedRow()));
							// The edited node's user object supplies whichever of count and
							// location did not change, so each agent carries both.
							CycleCountWithMultiListResult result = (CycleCountWithMultiListResult) ((BB2Node) evt
									.getSource()).getUserObject();
                                                     if  (evt.getPropertyName().equalsIgnoreCase("CP:bb2.newOnhand"))
                                                     {agent.setPhysicalCount((BigDecimal) evt.getNewValue());
							agent.setLocation(result.getNewLocation());}
                                                     else
                                                     {
                                                         agent.setPhysicalCount(result.getNewOnhand());
							agent.setLocation((String) evt.getNewValue());
                                                     }
							// This replaces the key built from the selected row, so the agent ends
							// up with the row result's own key.
							agent.setPk(result.getPk());
							
							// Each qualifying change appends a new agent, so editing one row twice
							// queues two agents.
							agents.add(agent);

						}

					}
				});
	}

	// Empty or non-numeric text counts as 0 so the range checks below report it
	private static int parseNumber(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Validates the typed worksheet and page, then reloads the table from the server. A worksheet
	 * of "0" or "x" shows the invalid-worksheet message and clears that field. A blank page shows
	 * the page-required message, while "-3" shows the invalid-page message with that text.
	 */
	private void btnLookup_Action() {
		int workSheetNumber = parseNumber(txtWs.getText());
		int pageNumber = parseNumber(txtPg.getText());

		if (workSheetNumber < 1) {
                        CommonUI.showMessage(this, WareHouseUtil.getString(
                        "PhysicalInventoryWorkSheetUpdateUI.InvalidWorkSheetNumber")
                        + " " + txtWs.getText());

			txtWs.setText("");
			txtWs.requestFocus();
			return;
		}
		if (pageNumber < 1) {
			if (txtPg.getText().trim().length() == 0)
                            CommonUI.showMessage(this, WareHouseUtil.getString(
                                "PhysicalInventoryWorkSheetByCostUIPrintSettingPane.CurrentPageNumberRequired"));
            else
                CommonUI.showMessage(this, WareHouseUtil.getString(
                                "PhysicalInventoryWorkSheetByCostUIPrintSettingPane.InvalidCurrentPageNumber", txtPg.getText()));

			txtPg.setText("");
			txtPg.requestFocus();
			return;
		}
		// The page count comes from setWorkSheetAndPageNumber and is not reloaded when the
		// worksheet number changes, so it is checked only for that worksheet.
		if (workSheetNumber == this.workSheetNumber && pageNumber > pageCounts) {
                        CommonUI.showMessage(this, WareHouseUtil.getString(
                        "PhysicalInventoryWorkSheetUpdateUI.Page")+ pageNumber +
                                WareHouseUtil.getString("PhysicalInventoryWorkSheetUpdateUI.shouldnotmorethan")+" "+pageCounts +".");
			txtPg.setText("");
			txtPg.requestFocus();
			return;
		}

                // The fields change before the server call so setVO titles the window with the new
                // numbers; pageCounts keeps its earlier value.
                this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;

		try {

			setVO(WarehouseServerActionManager.getInstance().findCycleCountWithMultiListResults(
					workSheetNumber, pageNumber, 0, Integer.MAX_VALUE));
			// Pending edits belong to the page just replaced, so they are dropped only after the
			// new rows load; if loading fails they stay queued.
			agents.clear();
		} catch (ServerActionException e1) {
			ClientUtil.showException(this, e1);

		}
	}



}
