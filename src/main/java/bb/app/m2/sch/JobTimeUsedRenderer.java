/*
 * Formats the time a job has used the same way for a table cell, an Excel sheet and a PDF cell.
 * All three go through formatValue, so changing that method changes every output at once.
 */
package bb.app.m2.sch;

import bb.gui.print.TemplateGenerator;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

/**
 * The time a job has used so far, held in milliseconds, shown as a clock string (as
 * SchUtil.getTimeClockString) on screen, in Excel and in PDF. Zero, null and non-numbers give an
 * empty string.
 */
public class JobTimeUsedRenderer extends CenteredRenderer implements PrintInfoRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The base renderer runs first so its setup of the cell is kept; only the text and tooltip
		// are replaced after it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = formatValue(value);
		setText(text);
		// An empty text gives no tooltip at all rather than an empty one.
		setToolTipText(text.isEmpty() ? null : text);
		return this;
	}

	public void addPrintExcelCell(int column, int row, Object vo, Object value, WritableCellFormat format,
			WritableSheet sheet) throws Exception {
		// Each cell is written as plain text in 8-point Arial.
		WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8));
		sheet.addCell(new Label(column, row, formatValue(value), textCellFormat));
	}

	public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
		PdfPCell cell = new PdfPCell();
		// A null value leaves the PDF cell without a phrase; zero or a non-number still gets an
		// empty phrase.
		if (value != null) {
			cell.setPhrase(TemplateGenerator.getPhraseFromText(formatValue(value), font));
		}
		return cell;
	}

	public String formatValue(Object value) {
		if (value instanceof Number) {
			// longValue drops any fraction, so 1500.7 becomes 1500 before formatting.
			long time = ((Number) value).longValue();
			// Only exactly zero is blanked; a negative count still goes to getTimeClockString.
			if (time != 0) {
				return SchUtil.getTimeClockString(time);
			}
		}
		return "";
	}
}
