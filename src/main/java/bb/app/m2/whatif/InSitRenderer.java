/*
 * Renders a right-aligned numeric cell as a hyperlink; a click wraps the focused row's part in a
 * BB2Part tagged "INVENTORY" and opens the MRP in-situ view for it.
 */
package bb.app.m2.whatif;

import bb.common.BB2Part;
import bb.gui.pur.mrp.MrpActionCenter;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.renderer.ZeroNoClickRightHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

import twaver.table.TElementTable;

public class InSitRenderer extends ZeroNoClickRightHyperRenderer implements ActionRenderer  {
	
	/**
	 * This field is set only while rendering, so actionPerformed depends on a cell having been
	 * painted at least once before any click.
	 */
	private TElementTable hyperTable = null;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, 
				row, column);
		hyperTable = (TElementTable) table;
		return this;
	}
	
	 public void actionPerformed(Component parent, Object value) {
		 int row = WhatifUtil.getTableFocusRow(hyperTable); 
		 TrialElement element = (TrialElement) hyperTable.getElementByRowIndex(row);
		 BB2Part bb2Part = new BB2Part (element.getPartPK(), "INVENTORY");
		 MrpActionCenter.showInSitUI(bb2Part, parent);
	 }

}
