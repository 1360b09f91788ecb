package bb.app.m2.sch;

import bb.gui.print.TemplateGenerator;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

/**
 * Shows an integer schedule state (SchUtil.SCHEDULE_STATE_*) as its text with a square of the
 * state's colour, in tables, PDF and Excel output. Any other value is left as the default text in
 * tables and gives an empty cell or no cell in print.
 */
public class ScheduleStateRenderer extends DefaultTableCellRenderer implements PrintInfoRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The base call sets the default text and colours. The icon is cleared on every call
		// because the one renderer serves every cell, and a state's square must not carry over to
		// the next cell.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(null);
		if (value instanceof Integer) {
			int scheduledState = ((Integer) value).intValue();
			setText(SchUtil.getScheduledStateString(scheduledState));
			Color color = SchUtil.getScheduledStateColor(scheduledState);
			// A state with no colour gets its text but no square.
			if (color != null) {
				setIcon(new StateIcon(color));
			}
			setToolTipText(getText());
		}
		return this;
	}

	public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
		PdfPCell cell = new PdfPCell();
		if (value instanceof Integer) {
			String text = SchUtil.getScheduledStateString(((Integer) value).intValue());
			// A state with no text gives an empty phrase rather than null.
			cell.setPhrase(TemplateGenerator.getPhraseFromText(text == null ? "" : text, font));
		}
		return cell;
	}

	public void addPrintExcelCell(int column, int row, Object vo, Object value, WritableCellFormat format,
			WritableSheet sheet) throws Exception {
		// The cell gets its own 8-point Arial text format, not the format passed in.
		WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8));
		// A non-Integer value adds no cell at all, which leaves it blank in the sheet.
		if (value instanceof Integer) {
			String text = SchUtil.getScheduledStateString(((Integer) value).intValue());
			sheet.addCell(new Label(column, row, text == null ? "" : text, textCellFormat));
		}
	}

	/** A small square of the state's colour, outlined. */
	private static class StateIcon implements Icon {
		private final Color color;

		StateIcon(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(color);
			// Width and height less 1, so the outline drawn over the fill stays inside the
			// 10-pixel icon.
			g.fillRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			g.setColor(Color.darkGray);
			g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
		}

		public int getIconWidth() {
			return 10;
		}

		public int getIconHeight() {
			return 10;
		}
	}
}
