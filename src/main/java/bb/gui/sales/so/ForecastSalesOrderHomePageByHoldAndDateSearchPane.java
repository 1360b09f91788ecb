/*
 * Builds a home-page search pane for forecast sales order items and the result list it opens. The
 * constructor hands the superclass nine labels and nine matching filter controls.
 * getSearchResultUI then creates an anonymous SalesOrderItemListUI whose private getters read
 * those filters back by position through getValue, so the order of the constructor arrays fixes
 * each getter's index. The list fetches matching items a page at a time, along with a total count,
 * using the same filters. It shows the items in a table with a per-row comment description and
 * struck-through cancelled rows, and writes totals rows when exporting to an Excel sheet.
 */
package bb.gui.sales.so;

import bb.common.SalesOrderItemListResult;
import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.StrikethroughFilter;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.SalesServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperElementWithDescriptionTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.PriceNumberwithTwoRenderer;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.OnDemandRenderer;
import bb.gui.swing.renderer.OnHandRenderer;
import bb.gui.swing.renderer.SORenderer;
import bb.gui.swing.renderer.partPORenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

import jxl.write.WritableSheet;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class ForecastSalesOrderHomePageByHoldAndDateSearchPane
		extends HomePageMultiRowSearchPane {

	/**
	 * The label array and the component array are parallel, so label n describes component n and
	 * both sit at filter index n (0 date type through 8 company unit/account). Adding, removing or
	 * reordering an entry shifts every index the getters below rely on. The From picker starts at
	 * the date ClientUtil.getMonthFirstDay returns, while the To picker is created without a date.
	 */
	public ForecastSalesOrderHomePageByHoldAndDateSearchPane() {
		super(new String[] {
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.DateType"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.From"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.To"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.PartNumber"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.PartType"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.CustomerId"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.Salesman"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.Status"),
				SalesUtil.getString("SalesOrderHomePageByDateSearchPane.ACCT")
		},
				new JComponent[] {
						new DateTypeComboBox(new String[] {
								"SHIP DATE",
								"SO DATE"
						}),
						new JDatePicker(ClientUtil.getMonthFirstDay()),
						new JDatePicker(),
						new PartNumberBrowsePane(),
						new PartTypeWithAllComboBox(),
						new JTextField(),
						new JTextField(),
						new GeneralStatusComboBox(new String[] {
								"OPEN",
								"NOT REVIEWED",
								"CLOSED",
								"CANCELLED",
								"ALL"
						}),
						new CompanyUnitAccountPickPane()
				},
				SalesUtil.getString(
						"SalesOrderHomePageByHoldAndDateSearchPane.ForecastSOReport"));

	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The filter getters below read the search pane's values at call time, so every page query
		// and count query uses whatever the filters hold when it runs.
		SalesOrderItemListUI ui = new SalesOrderItemListUI(false) {
			private String getDateType() {
				return (String) this.getValue(0);
			}

			private Date getFromDate() {
				return (Date) this.getValue(1);
			}

			private Date getToDate() {
				return (Date) this.getValue(2);
			}

			private String getPartNumber() {
				return (String) this.getValue(3);
			}

			private String getPartType() {
				return (String) this.getValue(4);
			}

			private String getCustomerId() {
				return (String) this.getValue(5);
			}

			private String getSalesman() {
				return (String) this.getValue(6);
			}

			private String getStatus() {
				return (String) this.getValue(7);
			}

			// Filter 8 comes from CompanyUnitAccountPickPane as a String array whose element 1 is
			// used as the account number; when nothing is picked the server receives an empty
			// string instead of null.
			private String getAccountNumber() {
				return (this.getValue(8) == null ? ""
						: ((String[]) this.getValue(8))[1]);
			}

			// Element 0 of the same pick array is the company unit, and it likewise falls back to
			// an empty string when filter 8 is null.
			private String getCompanyUnit() {
				return (this.getValue(8) == null ? ""
						: ((String[]) this.getValue(8))[0]);
			}

			@Override
			protected boolean hasInfoPane() {
				return true;
			}

			@Override
			protected TTable createTable() {
				HyperElementWithDescriptionTable table = new HyperElementWithDescriptionTable() {
					@Override
					public Map<String, String> getDescriptionForRow(BB2Node node) {
						SalesOrderItemListResult itemVo = (SalesOrderItemListResult) node
								.getUserObject();
						Map<String, String> result = new HashMap<String, String>();
						if (!ClientUtil.isNullObject(itemVo.getComment())) {
							result.put(comments, itemVo.getComment());
						}
						return result;
					}
				};
				StrikethroughFilter filter = new StrikethroughFilter() {
					@Override
					public boolean needStrikethrough(Object obj) {
						if (obj instanceof SalesOrderItemListResult) {
							SalesOrderItemListResult result = (SalesOrderItemListResult) obj;
							if (result.getStatus().equals("CANCELLED")) {
								return true;
							}
						}
						return false;
					}
				};
				table.setStrikethroughFilter(filter);
				// Each attribute binds a property of the row node to a localized header, a
				// renderer and a width argument; the rows themselves are BB2Node objects.
				ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				attributes.add(
						HyperElementTable.createClientProperty("bb2.deliveryDate",
								PurchasingUtil.getString("PurchaseOrderItemListResult.Delivery"),
								false, new DateRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.soDate",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.soDate"),
						false, new DateRenderer(), 10));
				attributes.add(
						HyperElementTable.createClientProperty("bb2.soNumber",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.SO"),
								false, new SORenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.soItemNumber",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.Item"),
						false, new LeftRenderer(), 10));
				// The part column uses BB2PartRenderer.
				attributes.add(HyperElementTable.createClientProperty("bb2.part",
						SalesUtil.getString("ForecastSalesOrderHomePageByHoldAndDateSearchPane.pk"),
						false, new BB2PartRenderer(), 10));
				attributes.add(
						HyperElementTable.createClientProperty("bb2.itemDescription",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.PartDescription"),
								false, new LeftRenderer(), 50));
				attributes
						.add(HyperElementTable.createClientProperty("bb2.customerId",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.customerId"),
								false, new CVAddressRenderer(), 10));
				attributes
						.add(HyperElementTable.createClientProperty("bb2.customerName",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.customerName"),
								false, new DateRenderer(), 10));
				attributes
						.add(HyperElementTable.createClientProperty("bb2.orderedQty",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.orderedQty"),
								false, new RightRenderer(), 10));
				attributes
						.add(HyperElementTable.createClientProperty("bb2.soSipQty",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.soSipQty"),
								false, new RightRenderer(), 10));

				attributes
						.add(HyperElementTable.createClientProperty("bb2.unship",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.unship"),
								false, new RightRenderer(), 10));
				// The SO demand and WO demand columns share OnDemandRenderer, while on-hand
				// quantity gets its own OnHandRenderer and PO quantity uses partPORenderer.
				attributes.add(HyperElementTable.createClientProperty("bb2.soDemand",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.soDemand"),
						false, new OnDemandRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.woDemand",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.woDemand"),
						false, new OnDemandRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.onHandQty",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.onHandQty"),
						false, new OnHandRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.minQty",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.minQty"),
						false, new RightRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.poQty",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.poQty"),
						false, new partPORenderer(), 10));
				// Unit price and extended price both use PriceNumberwithTwoRenderer.
				attributes
						.add(HyperElementTable.createClientProperty("bb2.pricePerUnit",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.pricePerUnit"),
								false, new PriceNumberwithTwoRenderer(), 10));
				attributes
						.add(HyperElementTable.createClientProperty("bb2.extendPrice",
								SalesUtil.getString(
										"ForecastSalesOrderHomePageByHoldAndDateSearchPane.extendPrice"),
								false, new PriceNumberwithTwoRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.salesman",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.salesman"),
						false, new LeftRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.co",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.companyUnitId"),
						false, new CenteredRenderer(), 10));

				attributes.add(HyperElementTable.createClientProperty("bb2.shipVia",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.ShipVia"),
						false, new CenteredRenderer(), 10));
				attributes.add(HyperElementTable.createClientProperty("bb2.status",
						SalesUtil.getString(
								"ForecastSalesOrderHomePageByHoldAndDateSearchPane.Status"),
						false, new StatusRenderer(), 10));

				// The attribute list must be complete before it is registered, and
				// initExtendColumn runs only after registration, on the table returned here.
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			@Override
			public Collection queryFromServer(int firstIndex, int maxLength)
					throws ServerActionException {
				// firstIndex and maxLength page the server query. The filters are passed in the
				// same order as the count query below, so the pages and the total count describe
				// the same set of items.
				return SalesServerActionManager.getInstance()
						.findSalesItemByDatesInForecast(getDateType(), getFromDate(),
								getToDate(), getPartNumber(), getPartType(), getCustomerId(),
								getSalesman(), getStatus(), getAccountNumber(),
								getCompanyUnit(), true, firstIndex, maxLength);
			}

			@Override
			public int getTotalCount() throws ServerActionException {
				// The count uses the same ten filter values and flag as the page query, with a
				// fixed 0 and 1 in place of the paging arguments.
				return SalesServerActionManager.getInstance()
						.findSalesItemCountByDatesInForecast(getDateType(), getFromDate(),
								getToDate(), getPartNumber(), getPartType(), getCustomerId(),
								getSalesman(), getStatus(), getAccountNumber(),
								getCompanyUnit(), true, 0, 1);
			}

			@Override
			public int printTotalXLS(int currentRow, WritableSheet sheet, Object data,
									 PrintJobSwingWorker worker) throws Exception {
				// Writes one blank heading row and then one row per TotalByDateResult in data,
				// filling columns 2, 4, 5 and 6 and a merged span of columns 7 and 8; column 3 is
				// left unwritten. Every element of data must be a TotalByDateResult or the cast
				// inside the loop fails. The method returns the first row after the last one
				// written. For example, a call at row 10 with two totals writes the blank row at
				// 10 and the totals at 11 and 12, then returns 13.
				Collection result = (Collection) data;
				int i = 2;
				worker.addXLSCell("", currentRow, i, sheet);
				i = i + 2;
				worker.addXLSCell("", currentRow, i, sheet);
				i++;
				worker.addXLSCell("", currentRow, i, sheet);
				i++;
				worker.addXLSCell("", currentRow, i, sheet);
				i++;
				// Columns 7 and 8 are merged before the cell is written, so the blank heading
				// spans the same width as the grand-total cells below it.
				sheet.mergeCells(i, currentRow, i + 1, currentRow);
				worker.addXLSCell("", currentRow, i, sheet);
				currentRow++;
				Iterator it = result.iterator();
				while (it.hasNext()) {
					TotalByDateResult total = (TotalByDateResult) it.next();
					// The column index is reset to 2 for every total, so each total row uses the
					// same column layout as the heading row.
					i = 2;
					worker.addXLSCell(total.getSubTotal(), currentRow, i, sheet);
					i = i + 2;
					worker.addXLSCell(total.getTotalRecOrShip(), currentRow, i, sheet);
					i++;
					worker.addXLSCell(total.getTotalOpen(), currentRow, i, sheet);
					i++;
					worker.addXLSCell(total.getTotalTax(), currentRow, i, sheet);
					i++;
					sheet.mergeCells(i, currentRow, i + 1, currentRow);
					// The grand total is written as text: the currency followed by a space and the
					// amount formatted by ClientUtil.getNumberStringWithTwoDigits.
					worker.addXLSCell(
							total.getCurrency() + " "
									+ ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()),
							currentRow, i, sheet);
					i++;
					currentRow++;
				}
				return currentRow;
			}

			@Override
			public String getHeaderTitle() {
				// The list header title is read from the sales resource bundle each time it is
				// requested.
				String title = SalesUtil
						.getString("ForecastSalesOrderHomePageByHoldAndDateSearchPane.Title");
				return title;
			}
		};
		// The add and edit buttons are taken out of the operation pane only after the list UI has
		// been built, because getOperationPane is called on the finished object.
		ui.getOperationPane().remove(ui.getOperationPane().getAddButton());
		ui.getOperationPane().remove(ui.getOperationPane().getEditButton());
		return ui;
	}

}
