/*
 * Renders an icon cell in the what-if tree table as a hyperlink and opens the order or part behind
 * the row when it is clicked. Rendering and isHyperLinkable find the row's TrialElement through
 * HyperTTreeTable.getElementByRowIndex. actionPerformed reaches the table through the
 * WhatifWorksheetUI parent and uses its focus row. Work order and purchase order items open their
 * order, and part details open their sub work order if they have one, otherwise the part.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;
import bb.gui.pur.po.PurchaseOrderActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

public class IconRenderer extends CenteredHyperRenderer implements
		ActionRenderer {
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A value that is not an Icon skips all setup, so the renderer comes back with the state
		// left from the cell it painted before.
		if (value instanceof Icon) {
			HyperTTreeTable hyperTable = (HyperTTreeTable) table;
			TrialElement element = (TrialElement) hyperTable.getElementByRowIndex(row);
			if (element != null) {
				super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);
				Icon icon = (Icon) value;
				setIcon(icon);
				setText("");
			}
			setToolTipText(M2Util.getString("IconRenderer.Tooltip")); 
		}
		return this;
	}

	public boolean isHyperLinkable(JTable table, int row, int column) {
		Object value = table.getValueAt(row, column);
		if (value instanceof Icon) {
			HyperTTreeTable hyperTable = (HyperTTreeTable) table;
			TrialElement element = (TrialElement) hyperTable.getElementByRowIndex(row);
			// Only these three cases link, so a part detail without a sub work order is not
			// linkable here, even though actionPerformed would open its part.
			if (element != null) { 
				return element.isWorkOrderItem() || element.isPurchaseOrderItem()
						|| ((element.isPartDetail() && element.hasSubWorkOrder()));
			}
		}
		return false;
	}

	public void actionPerformed(Component parent, Object value) {
		WhatifWorksheetUI trialUI = (WhatifWorksheetUI) parent;
		HyperTTreeTable treeTable = trialUI.getTreeTable();
		int row = treeTable.getFocusRow();
		TrialElement element = (TrialElement) treeTable.getElementByRowIndex(row);
		String orderNumber = element.getOrderNumber(); 
		if (element.isWorkOrderItem()) {
			WorkOrderActionManager.showWorkOrder(parent, orderNumber);
		}
		// These checks are separate ifs, so an element that reports more than one kind opens each
		// matching view in turn.
		if (element.isPurchaseOrderItem()) {
			PurchaseOrderActionManager.showPurchaseOrder(parent, orderNumber);
		}
		if (element.isPartDetail()) {
			if (element.hasSubWorkOrder()) {
				WorkOrderActionManager.showWorkOrder(parent, element.getSubWorkOrderNumber());
			} else {
				showPart(parent, element.getPartPK());
			}
		}
	}

	private void showPart(Component parent, PartPK pk) {
		// A null key, a null or empty part number, or the code "NA" in any letter case returns
		// without opening a part view.
		if (pk == null || pk.getPartNumber() == null
				|| pk.getPartNumber().equalsIgnoreCase("NA")
				|| pk.getPartNumber().equalsIgnoreCase("")) {
			return;
		}
		PartActionManager.showPart(parent, pk);
	}
}
