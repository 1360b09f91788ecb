/*
 * A search pane collects seven criteria: a date range, vendor, status, PO number, WO number and
 * item. It returns a purchase-order item list filtered by work-order reference documents. The
 * result UI reads each criterion by its position and sends the same set to the server for the page
 * of rows, the row count and the totals. Those totals, rows of currency plus four figures, are
 * shown in SearchPOForWOInfoPane, drawn above each PDF page and written as spreadsheet subtotal
 * rows. RefDocToWOItemDetailEditor opens a work-order item detail from a reference-document cell.
 */
package bb.gui.pur.po;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.PurchaseOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.conf.ConfigurationBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BB2RefDocEditor;
import bb.gui.swing.CostNumberwithTwoRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.BB2RefdocRenderer;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import jxl.write.WritableSheet;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Criteria are positional: label i pairs with component i, and the result UI's getters read values
 * by the same indices 0 to 6, so reordering either array means updating getDateFrom through
 * getWoItemNumber to match.
 */
public class PurchaseOrderHomePageSearchPOForWO extends HomePageMultiRowSearchPane {
    public PurchaseOrderHomePageSearchPOForWO() {
        // From defaults to the first day of the current month, To starts with no date, and status
        // offers OPEN, CLOSED and ALL; the last argument is the pane title key, which
        // getHeaderTitle reuses so printed headers match.
        super(new String[]{CompanySettingsUtil.getString("RunTaxPaymentPane.From"),
                CompanySettingsUtil.getString("RunTaxPaymentPane.To"),
                PurchasingUtil.getString("PurchaseOrderHomePage.VendorID"),
                PurchasingUtil.getString("PurchaseOrderHomePageByDateSearchPane.Status"),
                PurchasingUtil.getString("PurchaseOrderPrintSettingPane.PONumber"),
                WorkOrderUtil.getString("SetupWorkOrderItemUI.WO"), PurchasingUtil.getString("PurchaseOrderItemGeneralPane.Item")},
                new JComponent[]{new JDatePicker(BB2Util.getMonthFirstDate(new Date())), new JDatePicker(),
                        new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
                        new GeneralStatusComboBox(new String[]{"OPEN", "CLOSED", "ALL"}), new JTextField(),
                        new JTextField(), new JTextField()}, PurchasingUtil.getString("PurchaseOrderHomePageSearchPOByRefdocPane.2SearchPOWithRefdoc2"));

    }

    /**
     * Builds a new list UI on each call; its getters call getValue every time, so criteria are
     * read when a query, count or total runs, not fixed when the UI is built.
     */
    public ClientUI getSearchResultUI() throws ServerActionException {
        final PurchaseOrderItemListUI ui = new PurchaseOrderItemListUI(false) {
            {
                // This instance initializer runs after the PurchaseOrderItemListUI constructor,
                // once the operation pane exists, and hides its add and edit buttons.
                getOperationPane().getAddButton().setVisible(false);
                getOperationPane().getEditButton().setVisible(false);
            }

            // Each cast assumes the component at that index yields that type; swapping the date
            // picker with a text field would throw ClassCastException here at query time.
            private Date getDateFrom() {
                return (Date) getValue(0);
            }

            private Date getDateTo() {
                return (Date) getValue(1);
            }

            private String getVendorId() {
                return (String) getValue(2);
            }

            private String getStatus() {
                return (String) getValue(3);
            }

            private String getPoNumber() {
                return (String) getValue(4);
            }

            private String getWoNumber() {
                return (String) getValue(5);
            }

            private String getWoItemNumber() {
                return (String) getValue(6);
            }

            // The vendor travels in this map under "vendorId" rather than as its own argument; a
            // fresh map is built for each of the three server calls.
            private Map getClientMap() {
                Map clientMap = new HashMap();
                clientMap.put("vendorId", getVendorId());
                return clientMap;
            }

            // Starts from the configured columns of the VO class and inserts six client-side
            // columns at 12 through 17, each with printWidth 10. ArrayList.add at index 12 needs
            // at least 12 configured columns or it throws IndexOutOfBoundsException. Inserting in
            // ascending order keeps the six contiguous: after add(12), the old column 12 moves to
            // 13 and add(13) lands right after the new one.
            protected TTable createTable() {
                ArrayList<ElementAttribute> attributes = ConfigurationBuilder.getElementTableAttribute(null, this.getVOClass());

                ElementAttribute elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.receivedToWo", PurchasingUtil.getString("PurchaseOrderItemsTable.ReceivedToWo"), false,
                        new CostNumberwithTwoRenderer(true, "true"));
                // createClientProperty may return null params, so printWidth is either put into
                // the existing map or a new map is attached; each added column repeats this.
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                // Positions 12 to 15 line up with the spreadsheet columns 12 to 15 that
                // printTotalXLS fills with the matching totals.
                attributes.add(12, elementAttribute);

                elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.receivedToWoTotal", PurchasingUtil.getString("PurchaseOrderItemsTable.ReceivedToWoTotal"),
                        false,
                        new CostNumberwithTwoRenderer(true, "true"));
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                attributes.add(13, elementAttribute);

                elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.allRefDocQty", PurchasingUtil.getString("PurchaseOrderItemsTable.AllToWo"), false,
                        new CostNumberwithTwoRenderer(true, "true"));
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                attributes.add(14, elementAttribute);

                elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.refDocWithCostPerUnit", PurchasingUtil.getString("PurchaseOrderItemsTable.AllToWoTotal"),
                        false,
                        new CostNumberwithTwoRenderer(true, "true"));
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                attributes.add(15, elementAttribute);

                // The only added column created with true as its third argument; cells render with
                // BB2RefdocRenderer and edit through RefDocToWOItemDetailEditor, named by class.
                elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.refDoc2:refDocTwoes", PurchasingUtil.getString("PurchaseOrderItemsTable.RefDoc2"), true,
                        null, new BB2RefdocRenderer(), RefDocToWOItemDetailEditor.class.getName());
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                attributes.add(16, elementAttribute);

                elementAttribute = HyperElementTable.createClientProperty(
                        "bb2.poDate", PurchasingUtil.getString("PurchaseOrderItemsTable.PODate"), false, new DateRenderer(
                                ));
                if (elementAttribute.getParams() != null)
                    elementAttribute.getParams().put("printWidth", 10);
                else {
                    HashMap para = new HashMap();
                    para.put("printWidth", 10);
                    elementAttribute.setParams(para);
                }
                attributes.add(17, elementAttribute);

                HyperElementTable table = new HyperElementTable();
                table.registerElementClassAttributes(attributes);
                table.initExtendColumn();
                // Table-level editing is switched on so the reference-document editor can be
                // activated from a cell.
                table.setEditable(true);
                return table;
            }


            // Passes the paging window through unchanged. The seven criteria go in the same order
            // as in getTotalCount and getInfoPaneData, so the page, the count and the totals all
            // describe one result set.
            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                return PurchasingServerActionManager.getInstance().findPurchaseOrdersByRefdoc(getPoNumber(), getWoNumber(), getWoItemNumber(),
                        getDateFrom(), getDateTo(), getStatus(), getClientMap(), firstIndex, maxLength);
            }

            public int getTotalCount() throws ServerActionException {
                return PurchasingServerActionManager.getInstance().getPurchaseOrdersCountByByRefdoc(getPoNumber(), getWoNumber(), getWoItemNumber(),
                        getDateFrom(), getDateTo(), getStatus(), getClientMap());
            }

            // Enables the info pane, which getInfoPane supplies and getInfoPaneData fills.
            protected boolean hasInfoPane() {
                return true;
            }

            // A new pane each call; its setData receives the object returned by getInfoPaneData.
            public ListUIInfoPane getInfoPane() {
                return new SearchPOForWOInfoPane();
            }

            // The result is handled downstream as a collection of PurchaseOrderItemListResult
            // rows, each with a currency and four totals.
            public Object getInfoPaneData() throws ServerActionException {
                return PurchasingServerActionManager.getInstance().getPurchaseOrdersByRefdocTotal(getPoNumber(), getWoNumber(), getWoItemNumber(),
                        getDateFrom(), getDateTo(), getStatus(), getClientMap());
            }

            // The extra 35 points of top margin leave space above document.top(), where onEndPage
            // draws the totals table.
            public int getTopMargin() {
                return super.getTopMargin() + 35;
            }

            public PrintPageEvents getPageEvent() throws Exception {

                return new PrintPageEvents(getHeaderTitle(), true) {
                    public void onEndPage(PdfWriter writer, Document document) {
                        super.onEndPage(writer, document);
                        // getPrintTotalData is cast unchecked to a result list; null or empty
                        // means no totals table is drawn on the page.
                        List<PurchaseOrderItemListResult> c = (List<PurchaseOrderItemListResult>) getPrintTotalData();
                        if (c != null && c.size() >= 1) {
                            // Five columns match the five header cells and the five cells added
                            // per result, so each result fills exactly one row; adding a header
                            // without a matching cell would shift every row.
                            PdfPTable table = new PdfPTable(5);
                            // The table spans the full width between the left and right margins.
                            table.setTotalWidth(document.right() - document.left());
                            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                            table.addCell(TemplateGenerator.getPhraseFromText(StringUtil.removeLastColon(PurchasingUtil
                                    .getString("POReviewEditUI.Currency")), PrintConstant.TITLE_FONT_8));
                            table.addCell(TemplateGenerator.getPhraseFromText(StringUtil.removeLastColon(PurchasingUtil
                                    .getString("PurchaseOrderItemsTable.TotalRecToWo")), PrintConstant.TITLE_FONT_8));
                            table.addCell(TemplateGenerator.getPhraseFromText(StringUtil.removeLastColon(PurchasingUtil
                                    .getString("PurchaseOrderItemsTable.TotalExtPriceRecToWo")), PrintConstant.TITLE_FONT_8));
                            table.addCell(TemplateGenerator.getPhraseFromText(StringUtil.removeLastColon(PurchasingUtil
                                    .getString("PurchaseOrderItemsTable.TotalQtyToWo")), PrintConstant.TITLE_FONT_8));
                            table.addCell(TemplateGenerator.getPhraseFromText(StringUtil.removeLastColon(PurchasingUtil
                                    .getString("PurchaseOrderItemsTable.TotalExtPriceToWo")), PrintConstant.TITLE_FONT_8));

                            for (Iterator iterator = c.iterator(); iterator.hasNext();) {
                                PurchaseOrderItemListResult result = (PurchaseOrderItemListResult) iterator.next();
                                // Null entries add no cells at all, so the following rows stay
                                // aligned.
                                if (result != null) {
                                    // Currency and quantity cells use the title font; the two
                                    // extended-price cells use the value font.
                                    table.addCell(TemplateGenerator.getPhraseFromText(result.getCurrency(), PrintConstant.TITLE_FONT_8));
                                    table.addCell(TemplateGenerator.getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(result
                                            .getReceivedToWo()), PrintConstant.TITLE_FONT_8));
                                    table.addCell(TemplateGenerator.getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(result
                                            .getReceivedToWoTotal()), PrintConstant.VALUE_FONT_8));
                                    table.addCell(TemplateGenerator.getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(result
                                            .getTotalQtyToWo()), PrintConstant.TITLE_FONT_8));
                                    table.addCell(TemplateGenerator.getPhraseFromText(ClientUtil.getNumberStringWithTwoDigits(result
                                            .getTotalExtPriceToWo()), PrintConstant.VALUE_FONT_8));
                                }
                            }

                            // Rows 0 to -1 write every row. The y value is the table's top edge
                            // and PDF y grows upward, so top() + height + 4 puts the bottom edge 4
                            // points above top(). With top 750 and height 30, the table runs from
                            // 784 down to 754, inside the top margin.
                            table.writeSelectedRows(
                                    0,
                                    -1,
                                    document.left(),
                                    document.top() + table.getTotalHeight() + 4.0F,
                                    writer.getDirectContent());
                        }
                    }
                };
            }

            // Writes one subtotal row per PurchaseOrderItemListResult starting at currentRow and
            // returns the next free row. For example, 20 with two results fills rows 20 and 21 and
            // returns 22. Data that is not a collection, or is empty, returns currentRow
            // unchanged.
            public int printTotalXLS(int currentRow, WritableSheet sheet, Object infoData, PrintJobSwingWorker worker)
                    throws Exception {
                if (infoData != null && infoData instanceof Collection) {
                    Collection collection = (Collection) infoData;
                    if (collection != null && collection.size() > 0) {
                        Iterator iter = collection.iterator();
                        while (iter.hasNext()) {
                            Object obj = iter.next();
                            if (obj instanceof PurchaseOrderItemListResult) {
                                PurchaseOrderItemListResult result = (PurchaseOrderItemListResult) obj;
                                // The subtotal label goes in column 3, the currency in 9, and the
                                // four totals in 12 to 15, under the columns createTable inserted.
                                worker.addXLSCell(PurchasingUtil
                                        .getString(
                                                "PurchaseOrderOpenListInfoPane.SubTotal"), currentRow, 3,
                                        sheet);
                                worker.addXLSCell(result.getCurrency(), currentRow, 9, sheet);
                                worker.addXLSCell(ClientUtil.getNumberStringWithTwoDigits(result.getReceivedToWo()),
                                        currentRow, 12, sheet);
                                worker.addXLSCell(ClientUtil.getNumberStringWithTwoDigits(result.getReceivedToWoTotal()),
                                        currentRow, 13, sheet);
                                worker.addXLSCell(ClientUtil.getNumberStringWithTwoDigits(result.getTotalQtyToWo()),
                                        currentRow, 14, sheet);
                                worker.addXLSCell(ClientUtil.getNumberStringWithTwoDigits(result.getTotalExtPriceToWo()),
                                        currentRow, 15, sheet);

                                currentRow++;
                            }
                        }
                    }
                }
                return currentRow;
            }

            // Uses the same key as the constructor's title, so the printed header matches the
            // search pane name.
            public String getHeaderTitle() {
                return PurchasingUtil.getString("PurchaseOrderHomePageSearchPOByRefdocPane.2SearchPOWithRefdoc2");
            }
        };
        return ui;
    }

    /**
     * A reference-document id containing a dot is treated as a work-order item reference,
     * optionally followed by a colon and more text. It opens that item's detail; any other id
     * falls back to the base editor's behavior.
     */
    public static class RefDocToWOItemDetailEditor extends BB2RefDocEditor {

        protected void showRefDoc(String refdocID) {
            // For " W100.2:abc", the text is trimmed and cut at the first colon to "W100.2", then
            // split on the dot into WO "W100" and item "2". Any further dot-separated parts are
            // ignored.
            if (BB2Util.isNotEmptyString(refdocID) && refdocID.split("\\.").length > 1) {
                if (refdocID.contains(":")) {
                    refdocID = refdocID.trim();
                    refdocID = refdocID.split("\\:")[0];
                }
                // Trimmed again because ids without a colon skip the trim above.
                refdocID = refdocID.trim();
                String[] strs = refdocID.split("\\.");
                String woNumber = strs[0];
                String woItemNumber = strs[1];
                WorkOrderItemPK pk = new WorkOrderItemPK(woNumber, woItemNumber);
                // Opens the work-order item part detail, passing the editor's table along with the
                // key.
                WorkOrderActionManager.showWorkOrderItemPartDetailUI(table, pk);
            } else {
                super.showRefDoc(refdocID);
            }
        }
    }

    /**
     * Totals pane docked at the south of the list. setData rebuilds its contents on every call: a
     * grid with a currency column for several results, or a single right-aligned row without
     * currency for one.
     */
    public static class SearchPOForWOInfoPane extends JPanel implements ListUIInfoPane {

        public String getLayoutLocation() {
            return BorderLayout.SOUTH;
        }

        public void setData(Object data) throws Exception {
            // Clearing first keeps repeated setData calls from stacking panels. Data that is not a
            // List, or an empty list, leaves the pane empty.
            removeAll();
            if (data instanceof List) {
                List list = (List) data;
                if (list == null || list.size() < 1)
                    return;

                Iterator iter = list.iterator();
                // With more than one result, a header row is built plus one grid row per result;
                // exactly one result takes the simpler flow row below.
                if (list.size() > 1) {

                    // -2.0 means preferred size in the table layout
                    int rowCounts = list.size() + 1;
                    // One extra row for the header; three results give four rows, all sized to
                    // preferred height.
                    double[] rows = new double[rowCounts];
                    for (int i = 0; i < rowCounts; i++) {
                        rows[i] = -2.0;
                    }
                    // Five preferred-width columns, matching the five header labels and the five
                    // fields getTotelPane adds per row.
                    TableLayoutEx layout = new TableLayoutEx(new double[]{-2.0, -2.0,
                            -2.0, -2.0, -2.0}, rows, 5, 5);

                    JPanel mainPane = new JPanel();
                    mainPane.setLayout(layout);

                    setLayout(new BorderLayout());
                    // Placed in the east region so the grid sits against the right edge.
                    add(mainPane, BorderLayout.EAST);

                    int row = 0;
                    //show title
                    mainPane.add(new JLabel(PurchasingUtil.getString("POReviewEditUI.Currency")), "0,"
                            + String.valueOf(row));
                    mainPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalRecToWo")), "1,"
                            + String.valueOf(row));
                    mainPane.add(new JLabel(
                            PurchasingUtil.getString("PurchaseOrderItemsTable.TotalExtPriceRecToWo")), "2,"
                            + String.valueOf(row));
                    mainPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalQtyToWo")), "3,"
                            + String.valueOf(row));
                    mainPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalExtPriceToWo")), "4,"
                            + String.valueOf(row));
                    row++;

                    // Elements that are not results are skipped and use no grid row, so their
                    // reserved rows stay empty at the bottom.
                    while (iter.hasNext()) {
                        Object obj = iter.next();
                        if (obj instanceof PurchaseOrderItemListResult) {
                            PurchaseOrderItemListResult result = (PurchaseOrderItemListResult) obj;
                            row = getTotelPane(mainPane, row, result);
                        }
                    }
                } else {
                    setLayout(new BorderLayout());

                    // If the single element is not a result, result stays null and the four fields
                    // below are shown blank.
                    PurchaseOrderItemListResult result = null;
                    while (iter.hasNext()) {
                        Object obj = iter.next();
                        if (obj instanceof PurchaseOrderItemListResult) {
                            result = (PurchaseOrderItemListResult) obj;
                        }
                    }
                    // A right-aligned flow row with four labeled fields; currency is not shown in
                    // this branch.
                    JPanel totalPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                    JTextField txtTotalQtyRecToWO = new DisplayTextField();
                    JTextField txtTotalExtPriceRecToWO = new DisplayTextField();
                    JTextField txtTotalQtyToWO = new DisplayTextField();
                    JTextField txtTotalExtPriceToWO = new DisplayTextField();

                    totalPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalRecToWo")));
                    totalPane.add(txtTotalQtyRecToWO);
                    totalPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalExtPriceRecToWo")));
                    totalPane.add(txtTotalExtPriceRecToWO);
                    totalPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalQtyToWo")));
                    totalPane.add(txtTotalQtyToWO);
                    totalPane.add(new JLabel(PurchasingUtil.getString("PurchaseOrderItemsTable.TotalExtPriceToWo")));
                    totalPane.add(txtTotalExtPriceToWO);
                    // Added without a constraint, so BorderLayout places it in the center region.
                    add(totalPane);

                    if (result != null) {
                        txtTotalQtyRecToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getReceivedToWo()));
                        txtTotalExtPriceRecToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result
                                .getReceivedToWoTotal()));
                        txtTotalQtyToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getTotalQtyToWo()));
                        txtTotalExtPriceToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result
                                .getTotalExtPriceToWo()));
                    }
                }
            }
        }

        /**
         * Adds one row of five display fields at "column,row" constraints and returns the next row
         * index; row 1 fills row 1 and returns 2. A null result adds nothing and returns -1.
         */
        private int getTotelPane(JPanel mainPane, int row, PurchaseOrderItemListResult result) {
            if (result == null) {
                return -1;
            }

            JTextField txtCurrency = new DisplayTextField();
            JTextField txtTotalQtyRecToWO = new DisplayTextField();
            JTextField txtTotalExtPriceRecToWO = new DisplayTextField();
            JTextField txtTotalQtyToWO = new DisplayTextField();
            JTextField txtTotalExtPriceToWO = new DisplayTextField();

            mainPane.add(txtCurrency, "0," + String.valueOf(row));
            mainPane.add(txtTotalQtyRecToWO, "1," + String.valueOf(row));
            mainPane.add(txtTotalExtPriceRecToWO, "2," + String.valueOf(row));
            mainPane.add(txtTotalQtyToWO, "3," + String.valueOf(row));
            mainPane.add(txtTotalExtPriceToWO, "4," + String.valueOf(row));

            // Currency is shown as is; the four totals are formatted to two digits, as in the
            // print and spreadsheet paths.
            txtCurrency.setText(result.getCurrency());
            txtTotalQtyRecToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getReceivedToWo()));
            txtTotalExtPriceRecToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getReceivedToWoTotal()));
            txtTotalQtyToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getTotalQtyToWo()));
            txtTotalExtPriceToWO.setText(ClientUtil.getNumberStringWithTwoDigits(result.getTotalExtPriceToWo()));
            row++;

            return row;
        }
    }

}
