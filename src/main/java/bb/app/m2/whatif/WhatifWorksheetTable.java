/*
 * Lists what-if worksheets as BB2Node rows, with one column per "bb2."-prefixed client property
 * such as name, owner and last change date. Clicking the detail column opens the selected row's
 * worksheet in a new WhatifWorksheetUI tab of the main window.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.UserRenderer;

import free.MainUI;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class WhatifWorksheetTable extends HyperElementTable {

	public WhatifWorksheetTable() {
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("id", M2Util.getString("WhatifSheetTable.ID"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("publicVisible", M2Util.getString("WhatifSheetTable.Public"), new BooleanRenderer(), false));
		attributes.add(createElementAttribute("owner", M2Util.getString("WhatifSheetTable.Owner"), new UserRenderer(), false));
		attributes.add(createElementAttribute("name", M2Util.getString("WhatifSheetTable.Name"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("comments", M2Util.getString("WhatifSheetTable.Comments"), new LeftRenderer(), true));
		attributes.add(createElementAttribute("lastChangeDate", M2Util.getString("WhatifSheetTable.LastChange"), new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("text:detail", M2Util.getString("WhatifSheetTable.Detail"), new DetailRenderer(), false));
		this.registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
	}

	/**
	 * Reads the client property "bb2." + key. expend lets the column take extra width, and in the
	 * constructor only the name and comments columns set it.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * The renderer keeps the table from its latest render call because actionPerformed needs it.
	 * The action reads the selected row's user object as a WhatifWorksheetVO rather than using the
	 * passed value, so a cell must have been rendered before any click.
	 */
	public static class DetailRenderer extends CenteredHyperRenderer implements ActionRenderer {

		private HyperElementTable table = null;

		@Override
		public boolean isHyperLinkable(JTable table, int row, int column) {
			return true;
		}

		public void actionPerformed(Component parent, Object value) {
			int row = table.getSelectedRow();
			WhatifWorksheetVO vo = (WhatifWorksheetVO) table.getElementByRowIndex(row).getUserObject();
			showWorksheet(vo);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Every row shows the same localized detail label; the cell value is ignored.
			super.getTableCellRendererComponent(table, M2Util.getString("WhatifSheetTable.Detail"), isSelected, hasFocus, row, column);
			this.table = (HyperElementTable) table;
			return this;
		}

		private void showWorksheet(WhatifWorksheetVO vo) {
			WhatifWorksheetUI ui = new WhatifWorksheetUI(vo);
			MainUI.getInstance().showTab(ui);
		}
	}
}
