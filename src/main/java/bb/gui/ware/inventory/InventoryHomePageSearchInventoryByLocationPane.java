/*
 * Search pane for on-hand inventory by location, with a paged result list built as an anonymous
 * OnHandByLocationListUI. The seven labelled inputs fix the getValue indexes: 0 location, 1 part
 * number, 2 part type, 3 part-from, 4 product code, 5 show-on-hand-only, 6 list-all-locations. The
 * result UI reads them through small accessors to query the warehouse server for rows, a row count
 * and one totals record. The totals record is shown in an info pane below the list and written by
 * printTotalXLS when exporting to a spreadsheet. The header title and print page events are
 * derived from the same inputs.
 */
package bb.gui.ware.inventory;

import bb.common.PartOnhandResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.base.PartFromComboBox;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.warehouse.OnHandByLocationListUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import jxl.write.WritableSheet;

import twaver.table.TTableColumn;

/**
 * UI of InventoryHomePageSearchInventoryByLocationPane.
 *
 */
public class InventoryHomePageSearchInventoryByLocationPane extends
		HomePageMultiRowSearchPane {
    /**
     * Default form: an empty location and the list-all-locations box checked.
     */
    public InventoryHomePageSearchInventoryByLocationPane() {
        this(null, true);
    }

	/**
	 * The location pre-fills the text field and listAllLocations sets the initial state of the
	 * last check box. This lets a caller open the pane already scoped to one location.
	 */
	public InventoryHomePageSearchInventoryByLocationPane(String location, boolean listAllLocations) {
		// Labels and components pair up by position, and that position is the index later passed
		// to getValue. Reordering either array shifts every accessor below.
		super( new String[] {
		        WareHouseUtil
				.getString("InventoryHomePageSearchInventoryByLocationPane.Location")
                                + "          ",
                WareHouseUtil
						.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"),
				WareHouseUtil
						.getString("InventoryHomePageSearchInventoryByLocationPane.PartType"),
				WareHouseUtil.getString("InvoiceItemUI.PartFrom"),
                EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
                WareHouseUtil
				.getString("InventoryHomePageSearchInventoryByLocationPane.ShowOnHandOnly"),
                WareHouseUtil
                        .getString("InventoryHomePageSearchInventoryByLocationPane.Listalllocations") }, new JComponent[] {
                new JTextField(location),
				new PartNumberBrowsePane(),
				new PartTypeWithAllComboBox(),
				new PartFromComboBox(),
                new ProductCodeComboBox(),
                new JCheckBox(),
                new JCheckBox("", listAllLocations), }, WareHouseUtil
				.getString("InventoryHomePageSearchInventoryByLocationPane.2SearchInventorybyLocation"));
		// Indexes 3 and 4 are the part-from and product-code combo boxes, made transparent so the
		// pane background shows through.
		getInputComponent(3).setOpaque(false);
        getInputComponent(4).setOpaque(false);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
	     // Each accessor below reads the criteria of the pane that created this list.
	     OnHandByLocationListUI ui = new OnHandByLocationListUI() {
	            // Result columns 16 and 15 are shown only when part-from is "INVENTORY" and hidden
	            // for any other or empty choice. The method always returns true, so it never
	            // blocks the search.
	            @Override
	            public boolean checkInput() throws ServerActionException {
	                ((TTableColumn) this.getAllTableColumns().get(16))
	                        .setVisible("INVENTORY".equals(getPartFrom()));
	                ((TTableColumn) this.getAllTableColumns().get(15))
	                        .setVisible("INVENTORY".equals(getPartFrom()));
	                return true;
	            }

                String getPartLocation() {
					return (String) this.getValue(0);
				}

				String getPartNumber() {
					return (String) this.getValue(1);
				}

				String getPartType() {
					return (String) this.getValue(2);
				}

				String getPartFrom() {
					return (String) this.getValue(3);
				}

                String getProductCode() {
                    return (String) this.getValue(4);
                }

                // The checkbox means show on hand only, so checked gives true here; an unset
                // value counts as true.
                boolean showOnHandGTZero() {
                    Object o = this.getValue(5);
                    return o == null ? true : ((Boolean) o).booleanValue();
                }

                // An unset check box counts as false here, unlike the on-hand flag above, which
                // defaults to true.
                boolean isListOtherLocationsForSomeParts() {
                    Object o = this.getValue(6);
                    return o == null ? false : ((Boolean) o).booleanValue();
                }

				// Pages through results from firstIndex for length rows. All seven criteria,
				// including the list-other-locations flag, go to the server.
				@Override
				public Collection queryFromServer(int firstIndex, int length)
						throws ServerActionException {
				    return WarehouseServerActionManager.getInstance()
                            .findPartOnhandResultsByLocate(
                                    getPartLocation(), getPartNumber(),
                                    getPartType(), getPartFrom(), showOnHandGTZero(),
                                    isListOtherLocationsForSomeParts(), getProductCode(), firstIndex,
                                    length);
				}

				// The count call takes the same criteria as the page query except the
				// list-other-locations flag.
				@Override
				public int getTotalCount() throws ServerActionException {
					return WarehouseServerActionManager.getInstance()
							.getPartOnhandResultsCountByLocate(getPartLocation(),
									getPartNumber(), getPartType(),
                                    getPartFrom(), showOnHandGTZero(), getProductCode());
				}

                @Override
                protected boolean hasInfoPane() {
                    return true;
                }

                /**
                 * 得到显示在列表下方的信息面板.
                 * @return 显示在列表下方的信息面板.
                 */
                public ListUIInfoPane getInfoPane() {
                    // The three labels pair by position with the three result properties
                    // "totalOnhand", "totalAvgCost@C" and "totalStdCost@C".
                    return new AbstractListUIInfoPane(new String[] {
                    		WareHouseUtil.getString("OnHandByLocationListUI.Totalinventory"), 
                            AccountingUtil.getString("WOItemInWipListReportUI.AvgTotal"),
                            WareHouseUtil.getString("PartsIssuedListUIInfoPane.TotalStdCost"),  }, new String[] {
                    		"totalOnhand", 
                            "totalAvgCost@C", "totalStdCost@C" }, false);
                }

                @Override
                public Object getInfoPaneData() throws ServerActionException {
                    // Totals are filtered by location, part number, type, part-from and the
                    // on-hand flag only. The single result is wrapped in a one-element list, the
                    // shape printTotalXLS reads.
                    PartOnhandResult result = WarehouseServerActionManager
                            .getInstance().findPartOnhandTotalResultsByLocate(
                                    this.getPartLocation(), this.getPartNumber(),
                                    this.getPartType(), this.getPartFrom(),
                                    this.showOnHandGTZero());
					ArrayList<PartOnhandResult> list = new ArrayList<PartOnhandResult>();
					list.add(result);
                    return list;
                }

                @Override
                public String getHeaderTitle() {
                    // Example: location "A1" with show-on-hand-only checked gives the list title,
                    // then " " plus the by-location text, two spaces and "A1", then " " plus the
                    // show-on-hand-only text. An empty location adds no location part.
                    String title = WareHouseUtil
							.getString("InventoryHomePageSearchInventoryByLocationPane.OnHandInventoryList");
                    if (!ClientUtil.isNullObject(getPartLocation()))
                        title += " "
                                + WareHouseUtil
										.getString("InventoryHomePageSearchInventoryByLocationPane.byLocation")
                                + "  "
                                + getPartLocation();
                    if (showOnHandGTZero())
                        title += " "
								+ WareHouseUtil
										.getString("InventoryHomePageSearchInventoryByLocationPane.ShowOnHandOnly");
                    return title;
                }

                public PrintPageEvents getPageEvent() throws Exception {
                    // The printed header reuses the on-screen title, and page numbers are turned
                    // off.
                    return new PrintPageEvents(this.getHeaderTitle(), true) {

                        protected boolean shouldPrintPageNumber() {
                            return false;
                        }
                    };
                }

                @Override
                public int getTopMargin() {
                    return 200;
                }

                // Writes one totals row into the sheet and returns the next free row. Example with
                // currentRow 10: the on-hand label goes in column 5 and its value in 6. Then i
                // jumps to 8, so the average-cost label and value go in 8 and 9 and the
                // standard-cost label and value in 10 and 11. The method returns 11. A null list,
                // or one holding only null entries, writes nothing and returns currentRow
                // unchanged.
                public int printTotalXLS(int currentRow, WritableSheet sheet,
                        Object data, PrintJobSwingWorker worker) throws Exception {
                    // data is expected to be the ArrayList built by getInfoPaneData.
                    ArrayList<PartOnhandResult> list = (ArrayList) data;
                    PartOnhandResult result = null;
                    if (list == null) {
                        return currentRow;
                    }
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        result = (PartOnhandResult) iter.next();
                        if (result == null) {
                            continue;
                        } else {
                            int i = 5;
                            worker.addXLSCell(WareHouseUtil
                                    .getString("OnHandByLocationListUI.Totalinventory"),
                                    currentRow, i++, sheet);
                            // Each total is formatted with the controlled decimal places and then
                            // passed through PermissionPanel.getCost before being written.
                            worker.addXLSCell(
                                    PermissionPanel
                                            .getCost(ClientUtil
                                                    .getNumberStringControlledDecimal(result
                                                            .getTotalOnhand())),
                                    currentRow, i++, sheet);
                            i = 8;
                            worker.addXLSCell(AccountingUtil
                                    .getString("WOItemInWipListReportUI.AvgTotal"),
                                    currentRow, i++, sheet);
                            worker.addXLSCell(
                                    PermissionPanel
                                            .getCost(ClientUtil
                                                    .getNumberStringControlledDecimal(result
                                                            .getTotalAvgCost())),
                                    currentRow, i++, sheet);
                            worker.addXLSCell(WareHouseUtil
                                    .getString("PartsIssuedListUIInfoPane.TotalStdCost"),
                                    currentRow, i++, sheet);
                            worker.addXLSCell(
                                    PermissionPanel
                                            .getCost(ClientUtil
                                                    .getNumberStringControlledDecimal(result
                                                            .getTotalStdCost())),
                                    currentRow, i++, sheet);
                            currentRow++;
                            // Only the first non-null totals record is written, even if the list
                            // holds more.
                            break;
                        }
                    }
                    return currentRow;
                }
            };
		return ui;
	}
}
