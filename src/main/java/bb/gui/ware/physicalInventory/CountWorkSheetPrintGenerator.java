/*
 * Prints the setting pane's data in the columns of a given table, either as a bordered PDF table
 * in 8-point fonts or as the first sheet of an Excel workbook. The data is read from the setting
 * pane once, at construction. Each output path installs it into the table again before reading the
 * table.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;
import bb.gui.swing.HyperElementTable;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPTable;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Prints the lines of a count work sheet screen (the setting pane's data) in the columns of a
 * work sheet table, landscape.
 */
public class CountWorkSheetPrintGenerator extends TemplateGenerator {
	/**
	 * Taken from settingPane.getData() when the generator is made, so later changes to the pane's
	 * data are not seen.
	 */
	Object vo;
	HyperElementTable table;

	public CountWorkSheetPrintGenerator(PrintSettingPane settingPane, HyperElementTable table) {
		this.vo = settingPane.getData();
		this.table = table;
	}

	protected void addItemTable(Document document) throws Exception {
		ItextTableBuilder builder = new ItextTableBuilder(document, table) {
			public Font getValueFont() {
				return PrintConstant.VALUE_FONT_8;
			}

			public Font getColumnFont() {
				return PrintConstant.TITLE_FONT_8;
			}
		};
		builder.setPrintBorder(true);
		// Filled before getItextTable is called on the builder that holds this same table.
		table.installTableData(vo);
		PdfPTable itemsTable = builder.getItextTable();
		itemsTable.setSpacingBefore(10f);
		document.add(itemsTable);
	}

	protected boolean shouldRotate() {
		return true;
	}

	public void addXLSData(WritableWorkbook workbook) throws Exception {
		// Index 0 puts the new sheet first in the workbook.
		WritableSheet sheet = workbook.createSheet(sheetName(getTitle()), 0);
		table.installTableData(vo);
		XlsPrintUtil.addTableToSheet(sheet, 0, table, this);
	}
}
