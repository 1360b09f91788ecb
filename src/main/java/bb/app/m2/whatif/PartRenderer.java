package bb.app.m2.whatif;

import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;
import bb.gui.swing.renderer.BB2PartRenderer;

import java.awt.Component;

import javax.swing.JTable;

import twaver.Element;
import twaver.table.TTable;

/**
 * The part column of the what-if tables. The cell holds the part number only; the part of the
 * row's TrialElement (number and type) is shown, and a click opens that part. Parts numbered
 * "NA" stand for no part and are not links.
 */
public class PartRenderer extends BB2PartRenderer {

	private static final long serialVersionUID = 1L;

	/** The table last painted, so that a click can find its row. */
	private JTable table = null;

	public PartRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Kept for actionPerformed, which is given no table.
		this.table = table;
		Object part = value;
		TrialElement element = getElement(table, row);
		if (element != null && element.getPartNumber() != null) {
			// The element's PartPK carries the part type as well as the number, which the cell
			// value lacks.
			part = element.getPartPK();
		}
		return super.getTableCellRendererComponent(table, part, isSelected, hasFocus, row, column);
	}

	@Override
	public boolean isHyperLink(Object value) {
		PartPK pk = getPartPK(value);
		// NA in any case, with blanks around it, is shown as plain text.
		return super.isHyperLink(value) && !"NA".equalsIgnoreCase(pk.getPartNumber().trim());
	}

	@Override
	public void actionPerformed(Component parent, Object value) {
		PartPK pk = null;
		// The focus row's element wins over the value given.
		TrialElement element = getElement(table, WhatifUtil.getTableFocusRow(table));
		if (element != null) {
			pk = element.getPartPK();
		} else {
			pk = getPartPK(value);
		}
		if (pk == null || pk.getPartNumber() == null || pk.getPartNumber().trim().isEmpty()
				|| "NA".equalsIgnoreCase(pk.getPartNumber().trim())) {
			return;
		}
		PartActionManager.showPart(parent, pk);
	}

	private static TrialElement getElement(JTable table, int row) {
		if (!(table instanceof TTable) || row < 0) {
			return null;
		}
		Element element = ((TTable) table).getElementByRowIndex(row);
		return element instanceof TrialElement ? (TrialElement) element : null;
	}
}
