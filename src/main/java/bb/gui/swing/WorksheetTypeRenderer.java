/*
 * Renders a worksheet-type value as a localized label in three places: a Swing table cell, a PDF
 * cell and an Excel cell. Each path builds a resource key by putting "PhysicalInventoryAddPane."
 * in front of the value's text with every space and slash removed, then looks the key up through
 * WareHouseUtil.getString. Only the Swing path falls back to the raw text when the lookup hands
 * back the key itself.
 */
package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.print.TemplateGenerator;
import bb.gui.ware.WareHouseUtil;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

public class WorksheetTypeRenderer extends DefaultTableCellRenderer implements
		PrintInfoRenderer {

	public WorksheetTypeRenderer() {
		// Every cell this renderer paints is centered horizontally.
		this.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		if (!ClientUtil.isNullObject(value)) {
			String str = WareHouseUtil.getString("PhysicalInventoryAddPane."
					+ value.toString().replaceAll(" ", "").replaceAll("/", ""));
			// A lookup result equal to the key means no translation exists, so the original text
			// is shown; for example, "Cycle Count/A" gives the key
			// "PhysicalInventoryAddPane.CycleCountA".
			if (str
					.equals("PhysicalInventoryAddPane."
							+ value.toString().replaceAll(" ", "").replaceAll(
									"/", ""))) {
				this.setText(value.toString());
			} else {
				this.setText(WareHouseUtil
						.getString("PhysicalInventoryAddPane."
								+ value.toString().replaceAll(" ", "")
										.replaceAll("/", "")));
			}

		} else {
			this.setText("");
		}

		return this;
	}

	@Override
	public PdfPCell getPrintCell(Object vo, Object value, Font font)
			throws Exception {
		PdfPCell cell = new PdfPCell();
		// A null value gives an empty PDF cell, and unlike the table path there is no fallback to
		// the raw text here.
		if (value == null) {
			return cell;
		}
		if (!ClientUtil.isNullObject(value.toString())) {
			Phrase phrase = TemplateGenerator.getPhraseFromText(WareHouseUtil
					.getString("PhysicalInventoryAddPane."
							+ value.toString().replaceAll(" ", "").replaceAll(
									"/", "")), font);
			cell = new PdfPCell(phrase);
		}
		return cell;
	}

	@Override
	public void addPrintExcelCell(int colums, int row, Object vo, Object value,
			WritableCellFormat format, WritableSheet sheet) throws Exception {
		if (value == null) {
			sheet.addCell(new Label(colums, row, "", format));
			return;
		}
		// A null value writes an empty label, but text that ClientUtil treats as a null object
		// adds no cell at all.
		if (!ClientUtil.isNullObject(value.toString())) {
			sheet.addCell(new Label(colums, row, WareHouseUtil
					.getString("PhysicalInventoryAddPane."
							+ value.toString().replaceAll(" ", "").replaceAll(
									"/", "")), format));
		}
	}

}
