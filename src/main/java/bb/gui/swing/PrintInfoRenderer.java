package bb.gui.swing;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

/**
 * A cell renderer that also says how its cell is printed: as a PDF table cell and as an Excel
 * cell. Printing a table asks such renderers instead of writing the raw value.
 */
public interface PrintInfoRenderer {

	/** The PDF cell for the value of a row (vo is the row's object). */
	PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception;

	/** Writes the Excel cell for the value of a row at (column, row) of the sheet. */
	void addPrintExcelCell(int column, int row, Object vo, Object value, WritableCellFormat format,
			WritableSheet sheet) throws Exception;
}
