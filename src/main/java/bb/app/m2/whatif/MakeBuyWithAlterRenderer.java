/*
 * Shows a make/buy code as localized text and writes the same localized text to PDF and Excel
 * exports. On screen, an unselected part-detail BOM row coded as make with no sub work order turns
 * red and gets a tooltip.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.base.GeneralUtil;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public class MakeBuyWithAlterRenderer extends CenteredRenderer implements PrintInfoRenderer {

	private TrialTreeTable treeTable = null;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		treeTable = (TrialTreeTable) table;
		// White is restored before the superclass call to clear red left by an earlier cell, since
		// one renderer instance paints every cell.
		setBackground(Color.white);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);

		String make = GeneralUtil.getString("MakeBuyComboBox.MAKE");
		String buy = GeneralUtil.getString("MakeBuyComboBox.BUY");
		String other = GeneralUtil.getString("MakeBuyComboBox.X");

		// The lookup map is rebuilt on each paint from the current localized strings, and a code
		// other than MAKE, BUY or X leaves the cell text null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("MAKE", make);
		map.put("BUY", buy);
		map.put("X", other);

		setText(map.get(value));
		if (!isSelected && value != null) {
			// An unmapped non-null code makes map.get return null, which does not match make.
			if (make.equals(map.get(value))) {
				TrialElement element = (TrialElement) treeTable.getElementByRowIndex(row);
				if (element.isPartDetail() && element.isBom()) {
					if (!element.hasSubWorkOrder()) {
						setBackground(Color.red);
						setToolTipText(M2Util.getString("MakeBuyRendererWithAlter.Tooltip")); 
					}
				}
			}
		}

		return this;
	}

	public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
		PdfPCell cell = new PdfPCell();
		// Exports build the localized key straight from the raw code, so the code "BUY" reads the
		// key "MakeBuyComboBox.BUY", which is the same string the screen shows.
		cell.setPhrase(TemplateGenerator.getPhraseFromText(GeneralUtil.getString("MakeBuyComboBox." + value), font));
		return cell;
	}

	public void addPrintExcelCell(int colum, int row, Object vo, Object value,
			WritableCellFormat format, WritableSheet sheet) throws Exception {
		// The format passed in is not used here; every exported cell gets a fixed 8-point Arial
		// font.
		WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8));
		Label cell = new Label(colum, row, GeneralUtil.getString("MakeBuyComboBox." + value), textCellFormat);
		sheet.addCell(cell);
	}

}
