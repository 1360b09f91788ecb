/*
 * Search pane that lists work order items as source rows for a what-if worksheet. It extends
 * SourceOrderTablePane: init adds six search fields, and the overrides supply the query, the match
 * count, the visibility filter and the column set. The pane is built on the worksheet window's
 * data box, so it shares that box with the worksheet's tree table, and isDataVisible shows only
 * the work order items in it.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;
import bb.gui.swing.renderer.MakeBuyRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

import twaver.Element;

public class WoiSourceTablePane extends SourceOrderTablePane {

    private JTextField txtWorkOrder = new JTextField();
    private JTextField txtPartNumber = new JTextField();
    private JTextField txtVendor = new JTextField();
    private JDatePicker txtDueDateFrom = new JDatePicker();
    private JDatePicker txtDueDateTo = new JDatePicker();
    /**
     * Chooses the record limit passed to loadData; the count query does not use it.
     */
    private PageSizeComboBox cbPageSize = new PageSizeComboBox();

    public WoiSourceTablePane(WhatifWorksheetUI trialUI) {
        // The base pane receives the worksheet window's data box, the same box that window's tree
        // table is built on.
        super(trialUI.getDataBox());
    }

    @Override
    protected void init() {
        // Base initialization runs first, and the six search options are then added in display
        // order.
        super.init();
        addSearchOption(M2Util.getString("WoiSourceTablePane.WONumber"), txtWorkOrder);
        addSearchOption(M2Util.getString("WoiSourceTablePane.PartNumber"), txtPartNumber);
        addSearchOption(M2Util.getString("WoiSourceTablePane.Vendor"), txtVendor);
        addSearchOption(M2Util.getString("WoiSourceTablePane.DueDateFrom"), txtDueDateFrom);
        addSearchOption(M2Util.getString("WoiSourceTablePane.DueDateTo"), txtDueDateTo);
        addSearchOption(M2Util.getString("WoiSourceTablePane.RecordsLimit"), cbPageSize);
    }

    @Override
    public Object loadData() throws ServerActionException {
        // Text filters are trimmed, so blank fields pass as empty strings, while the dates pass
        // whatever the pickers hold.
        String workOrderLike = txtWorkOrder.getText().trim();
        String partNumberLike = txtPartNumber.getText().trim();
        String venderIDLike = txtVendor.getText().trim();
        Date dateFrom = txtDueDateFrom.getSelectedDate();
        Date dateTo = txtDueDateTo.getSelectedDate();
        int maxLength = cbPageSize.getSelectedPageSize();
        Collection items = WhatifUtil.findWoiElements(workOrderLike, partNumberLike, venderIDLike, dateFrom, dateTo, maxLength);
        return items;
    }

    @Override
    public int getDataCount() throws ServerActionException {
        // Uses the same filters as loadData but no record limit, so the count covers every match
        // even when loadData caps the rows, for example 500 matches against a limit of 100.
        String workOrderLike = txtWorkOrder.getText().trim();
        String partNumberLike = txtPartNumber.getText().trim();
        String venderIDLike = txtVendor.getText().trim();
        Date dateFrom = txtDueDateFrom.getSelectedDate();
        Date dateTo = txtDueDateTo.getSelectedDate();
        return WhatifUtil.getWoiCount(workOrderLike, partNumberLike, venderIDLike, dateFrom, dateTo);
    }

    @Override
    public boolean isDataVisible(Element element) {
        // The shared box can hold other elements; only TrialElements marked as work order items
        // are listed, and everything else is hidden.
        if (element instanceof TrialElement) {
            TrialElement node = (TrialElement) element;
            return node.isWorkOrderItem();
        }
        return false;
    }

    @Override
    public List getTableColumns() {
        // Thirteen non-editable columns keyed by element attribute names; only the part
        // description takes extra width, and the check and icon columns have no renderer and blank
        // headers.
        List columns = new ArrayList();
        columns.add(WhatifWorksheetUI.createElementAttribute("checked", ""));
        columns.add(WhatifWorksheetUI.createElementAttribute("icon", " "));
        columns.add(WhatifWorksheetUI.createElementAttribute("name", M2Util.getString("WoiSourceTablePane.ColumnWoNumber"), false, OrderRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("partNumber", M2Util.getString("WoiSourceTablePane.ColumnPartNumber"), false, PartRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("vendorID", M2Util.getString("WoiSourceTablePane.ColumnVendor"), false, VendorRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("quantity", M2Util.getString("WoiSourceTablePane.ColumnQty"), false, NumberRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("quantityReceived", M2Util.getString("WoiSourceTablePane.ColumnRec"), false, HideZeroRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("quantityOnhand", M2Util.getString("WoiSourceTablePane.ColumnOnHand"), false, OnHandRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("dueDate", M2Util.getString("WoiSourceTablePane.ColumnDate"), false, DateRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("buyerCode", M2Util.getString("WoiSourceTablePane.ColumnBuyerCode"), false, BuyerCodeRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("makeBuy", M2Util.getString("WoiSourceTablePane.ColumnMakeBuy"), false, MakeBuyRenderer.class));
        columns.add(WhatifWorksheetUI.createElementAttribute("partDescription", M2Util.getString("WoiSourceTablePane.ColumnDescription"), true, null));
        columns.add(WhatifWorksheetUI.createElementAttribute("status", M2Util.getString("WoiSourceTablePane.ColumnStatus"), false, StatusRenderer.class));
        return columns;
    }


}
