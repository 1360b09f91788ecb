/*
 * Lists purchase order items as a searchable source table for the what-if worksheet, backed by the
 * worksheet's data box that is handed to the superclass. init adds the filter fields, and loadData
 * and getDataCount read those fields to query WhatifUtil for the matching items and their total.
 * isDataVisible keeps only purchase order items. getTableColumns defines the columns and the
 * renderer for each one.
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

public class PoiSourceTablePane extends SourceOrderTablePane {

	/**
	 * Holds the purchase order number filter, which is passed to the query as purchaseOrderLike.
	 */
	private JTextField txtWorkOrder = new JTextField();
	private JTextField txtPartNumber = new JTextField();
	private JTextField txtVendor = new JTextField();
	private JDatePicker txtDueDateFrom = new JDatePicker();
	private JDatePicker txtDueDateTo = new JDatePicker();
	/**
	 * Caps how many rows loadData fetches; getDataCount does not use it.
	 */
	private PageSizeComboBox cbPageSize = new PageSizeComboBox();

	public PoiSourceTablePane(WhatifWorksheetUI trialUI) {
		super(trialUI.getDataBox());
	}

	protected void init() {
		super.init();
		addSearchOption(M2Util.getString("PoiSourceTablePane.PoNumber"), txtWorkOrder);
		addSearchOption(M2Util.getString("PoiSourceTablePane.PartNumber"), txtPartNumber);
		addSearchOption(M2Util.getString("PoiSourceTablePane.VendorID"), txtVendor);
		addSearchOption(M2Util.getString("PoiSourceTablePane.DueDateFrom"), txtDueDateFrom);
		addSearchOption(M2Util.getString("PoiSourceTablePane.DueDateTo"), txtDueDateTo);
		addSearchOption(M2Util.getString("PoiSourceTablePane.RecordLimit"), cbPageSize);
	}

	public Object loadData() throws ServerActionException {
		// Text filters are trimmed, so a field holding only spaces reaches the query as an empty
		// string, while date filters pass through whatever the pickers return.
		String purchaseOrderLike = txtWorkOrder.getText().trim();
		String partNumberLike = txtPartNumber.getText().trim();
		String venderIDLike = txtVendor.getText().trim();
		Date dueDateFrom = txtDueDateFrom.getSelectedDate();
		Date dueDateTo = txtDueDateTo.getSelectedDate();
		int maxLength = cbPageSize.getSelectedPageSize();
		Collection items = WhatifUtil.findPoiElements(
				purchaseOrderLike, partNumberLike, venderIDLike, dueDateFrom,
				dueDateTo, maxLength);
		return items;
	}

	/**
	 * Reads the same five filters as loadData but leaves out the record limit, so the count can
	 * exceed the rows loaded, for example 500 matches against a limit of 100.
	 */
	public int getDataCount() throws ServerActionException {
		String purchaseOrderLike = txtWorkOrder.getText().trim();
		String partNumberLike = txtPartNumber.getText().trim();
		String venderIDLike = txtVendor.getText().trim();
		Date dueDateFrom = txtDueDateFrom.getSelectedDate();
		Date dueDateTo = txtDueDateTo.getSelectedDate();
		return WhatifUtil.getPoiCount(
				purchaseOrderLike, partNumberLike, venderIDLike, dueDateFrom,
				dueDateTo);
	}

	/**
	 * Elements that are not TrialElements are hidden, and so are TrialElements of other kinds,
	 * such as work order items.
	 */
	public boolean isDataVisible(Element element) {
		if (element instanceof TrialElement) {
			TrialElement node = (TrialElement) element;
			return node.isPurchaseOrderItem();
		}
		return false;
	}

	public List getTableColumns() {
		// Each entry binds an element attribute name to a localized header. The first two use the
		// short overload, with an empty header and a single-space header. partDescription is the
		// only column that passes true and no renderer class.
		List columns = new ArrayList();
		columns.add(WhatifWorksheetUI.createElementAttribute("checked", "")); 
		columns.add(WhatifWorksheetUI.createElementAttribute("icon", " ")); 
		columns.add(WhatifWorksheetUI.createElementAttribute("name", M2Util.getString("PoiSourceTablePane.ColumnPoNumber"), false, OrderRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("partNumber", M2Util.getString("PoiSourceTablePane.ColumnPartNumber"), false, PartRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("vendorID", M2Util.getString("PoiSourceTablePane.ColumnVendor"), false, VendorRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("quantity", M2Util.getString("PoiSourceTablePane.ColumnQty"), false, NumberRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("quantityReceived", M2Util.getString("PoiSourceTablePane.ColumnRec"), false, HideZeroRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("quantityOnhand", M2Util.getString("PoiSourceTablePane.ColumnOnHand"), false, OnHandRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("dueDate", M2Util.getString("PoiSourceTablePane.ColumnDate"), false, DateRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("buyerCode", M2Util.getString("PoiSourceTablePane.ColumnBuyerCode"), false, BuyerCodeRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("makeBuy", M2Util.getString("PoiSourceTablePane.ColumnMakeBuy"), false, MakeBuyRenderer.class)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("partDescription", M2Util.getString("PoiSourceTablePane.ColumnPartDesc"), true, null)); 
		columns.add(WhatifWorksheetUI.createElementAttribute("status", M2Util.getString("PoiSourceTablePane.ColumnStatus"), false, StatusRenderer.class)); 
		return columns;
	}
}
