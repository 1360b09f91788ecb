package bb.gui.print;

import bb.gui.swing.PrintInfoRenderer;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import twaver.table.TTable;
import twaver.table.TTableColumn;

/**
 * Turns a table into a PDF table as the user sees it: a header row of the column titles
 * (repeated on each page) and one row per table row with the text of the column's renderer,
 * aligned like it. Columns marked notPrint are left out. A column with a printWidth parameter
 * spans that many units of the PDF grid (others one unit), so total rows can span units; the
 * columns share the page as they share the screen. The table is read when
 * getItextTable is called.
 */
public class ItextTableBuilder {

	private final Document document;

	private final TTable table;

	private boolean printBorder = false;

	private int[] columnWidths = new int[0];

	public ItextTableBuilder(Document document, TTable table) {
		this.document = document;
		this.table = table;
	}

	/** True draws the cell borders. */
	public void setPrintBorder(boolean printBorder) {
		this.printBorder = printBorder;
	}

	public Font getColumnFont() {
		return PrintConstant.TITLE_FONT_8;
	}

	public Font getValueFont() {
		return PrintConstant.VALUE_FONT_8;
	}

	/** The relative widths of the printed columns of the last table built. */
	public int[] getColumnWidths() {
		// A copy, so callers cannot change the widths kept here.
		return columnWidths.clone();
	}

	public PdfPTable getItextTable() throws Exception {
		List<Integer> columns = XlsPrintUtil.getPrintColumns(table);
		// Reset on every build; getColumnWidths describes the last table built.
		columnWidths = new int[columns.size()];
		int[] spans = new int[columns.size()];
		int units = 0;
		for (int i = 0; i < columns.size(); i++) {
			TTableColumn column = table.getColumnByIndex(columns.get(i));
			columnWidths[i] = XlsPrintUtil.getPrintWidth(column);
			spans[i] = XlsPrintUtil.getPrintSpan(column);
			units += spans[i];
		}
		// With no printable columns a PDF table cannot be built from zero widths. A one-column
		// table with one empty cell is returned instead, and columnWidths stays empty.
		if (units == 0) {
			PdfPTable empty = new PdfPTable(1);
			empty.setWidthPercentage(100);
			empty.addCell(new PdfPCell(TemplateGenerator.getPhraseFromText("", getColumnFont())));
			return empty;
		}
		// A column's width is split evenly over its units. For example, width 90 with span 3 gives
		// three units of 30, so the column keeps its total width. The widths are relative, and 100
		// percent stretches them across the page.
		float[] unitWidths = new float[units];
		for (int i = 0, u = 0; i < columns.size(); i++) {
			for (int k = 0; k < spans[i]; k++) {
				unitWidths[u++] = (float) columnWidths[i] / spans[i];
			}
		}
		PdfPTable pdfTable = new PdfPTable(unitWidths);
		pdfTable.setWidthPercentage(100);
		for (int i = 0; i < columns.size(); i++) {
			TTableColumn column = table.getColumnByIndex(columns.get(i));
			PdfPCell cell = new PdfPCell(TemplateGenerator.getPhraseFromText(XlsPrintUtil.getColumnTitle(column), getColumnFont()));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setGrayFill(0.85f);
			cell.setColspan(spans[i]);
			border(cell);
			pdfTable.addCell(cell);
		}
		// The title row is repeated at the top of each page.
		pdfTable.setHeaderRows(1);
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int i = 0; i < columns.size(); i++) {
				PdfPCell cell = createCell(r, columns.get(i));
				// Data cells span the same units as their titles so the columns line up.
				cell.setColspan(spans[i]);
				pdfTable.addCell(cell);
			}
		}
		return pdfTable;
	}

	private PdfPCell createCell(int row, int column) throws Exception {
		TableCellRenderer renderer = table.getCellRenderer(row, column);
		PdfPCell cell;
		// This renderer builds its own cell from the row's user object and value; only the border
		// is applied here.
		if (renderer instanceof PrintInfoRenderer) {
			twaver.Element element = XlsPrintUtil.getElement(table, row);
			cell = ((PrintInfoRenderer) renderer).getPrintCell(element == null ? null : element.getUserObject(),
					table.getValueAt(row, column), getValueFont());
		} else {
			cell = new PdfPCell(TemplateGenerator.getPhraseFromText(XlsPrintUtil.getCellText(table, row, column), getValueFont()));
			if (renderer instanceof JLabel) {
				int align = ((JLabel) renderer).getHorizontalAlignment();
				// TRAILING counts as right. LEADING, LEFT and any other value give left.
				cell.setHorizontalAlignment(align == SwingConstants.RIGHT || align == SwingConstants.TRAILING ? Element.ALIGN_RIGHT
						: align == SwingConstants.CENTER ? Element.ALIGN_CENTER : Element.ALIGN_LEFT);
			}
		}
		border(cell);
		return cell;
	}

	private void border(PdfPCell cell) {
		// With borders on, the cell keeps iText's default border.
		if (!printBorder) {
			cell.setBorder(Rectangle.NO_BORDER);
		}
	}
}
