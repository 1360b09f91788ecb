package bb.gui.print;

import bb.gui.ClientUtil;
import bb.gui.base.AbstractListUI;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.SwingWorker;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Prints a list ({@link AbstractListUI}) to a PDF or an Excel file and opens it. In the
 * background it reads the records (the page shown, or all of them) and the totals; then the
 * table shows those records while the file is written from it, and shows its page again after.
 * The PDF has the list's page event and top margin, its table, and the rows of printTotalPdf;
 * the sheet has the title, the table and the rows of printTotalXLS.
 */
public class PrintJobSwingWorker extends SwingWorker<PrintJobSwingWorker.Data, Void> {

	private final AbstractListUI listUI;

	private final PrintFormatItem format;

	private final boolean allPages;

	private final GraphicsFont courierFont = GraphicsFont.createCourier(false, 8);

	private final GraphicsFont courierBoldFont = GraphicsFont.createCourier(true, 8);

	/**
	 * Empty until createPdf or createXls fills it; until then getColumnWidth answers {1}.
	 */
	private int[] columnWidth = new int[0];

	private PdfContentByte pageContent;

	private Document pageDocument;

	/** The records and totals read in the background. */
	static class Data {
		Collection rows;
		Object total;
	}

	/**
	 * @param format PDF or XLS
	 * @param allPages true prints every record of the list, false the page shown
	 */
	public PrintJobSwingWorker(AbstractListUI listUI, PrintFormatItem format, boolean allPages) {
		this.listUI = listUI;
		this.format = format;
		this.allPages = allPages;
	}

	public AbstractListUI getListUI() {
		return listUI;
	}

	protected Data doInBackground() throws Exception {
		Data data = new Data();
		if (allPages) {
			int count = listUI.getTotalCount();
			// A count of zero or less skips the server query and prints an empty table.
			data.rows = count > 0 ? listUI.queryFromServer(0, count) : new ArrayList<Object>();
		} else {
			// A copy is taken, because done later replaces the rows in the table.
			data.rows = new ArrayList<Object>(listUI.getCurrentRows());
		}
		// Totals are printed only while the list shows its info pane; otherwise they are null.
		data.total = listUI.getShownInfoPane() != null ? listUI.getInfoPaneData() : null;
		return data;
	}

	/**
	 * SwingWorker runs done on the event thread, so the table can be changed here.
	 */
	protected void done() {
		try {
			Data data = get();
			// The shown rows and totals are saved first, so the finally block can restore them
			// even when writing fails.
			List<Object> shown = new ArrayList<Object>(listUI.getCurrentRows());
			Object shownTotal = listUI.getPrintTotalData();
			byte[] bytes;
			try {
				// Both writers read the list's table, so the printed rows sit in it only while the
				// file is written.
				listUI.installRows(data.rows == null ? new ArrayList<Object>() : data.rows);
				listUI.setPrintTotalData(data.total);
				bytes = format.isPdf() ? createPdf() : createXls();
			} finally {
				listUI.installRows(shown);
				listUI.setPrintTotalData(shownTotal);
			}
			String name = listUI.getHeaderTitle();
			// Titles under 3 characters get a "list" prefix: "AB" becomes "listAB" and null
			// becomes "list". Runs of path characters and whitespace then become one "_", so
			// "Alarm list: 2" becomes "Alarm_list_2".
			name = name == null || name.trim().length() < 3 ? "list" + (name == null ? "" : name.trim()) : name.trim();
			ClientUtil.createAndOpenFile(listUI, name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_"), format.getExtension(), bytes);
		} catch (java.util.concurrent.ExecutionException ex) {
			// get wraps a failure of doInBackground, so its cause is what gets shown.
			ClientUtil.showException(listUI, ex.getCause());
		} catch (Exception ex) {
			ClientUtil.showException(listUI, ex);
		}
	}

	/** The PDF of the rows the list's table holds now, with the list's print totals. */
	public byte[] createPdf() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// More than 7 printed columns turn the letter page to landscape.
		Rectangle size = XlsPrintUtil.getPrintColumns(listUI.getTable()).size() > 7 ? PageSize.LETTER.rotate()
				: PageSize.LETTER;
		// The top margin comes from the list, which leaves room for the header and for what
		// printTotal draws there.
		Document document = new Document(size, 20, 20, listUI.getTopMargin(), 36);
		PdfWriter writer = PdfWriter.getInstance(document, out);
		PrintPageEvents event = listUI.getPageEvent();
		if (event != null) {
			// The event needs this worker so that printTotal can draw through addString at the end
			// of each page.
			event.setWorker(this);
			writer.setPageEvent(event);
		}
		document.open();
		ItextTableBuilder builder = new ItextTableBuilder(document, listUI.getTable());
		builder.setPrintBorder(true);
		PdfPTable table = builder.getItextTable();
		// Stored before printTotalPdf runs, so it can read them through getColumnWidth.
		columnWidth = builder.getColumnWidths();
		listUI.printTotalPdf(table, listUI.getPrintTotalData(), this);
		document.add(table);
		document.close();
		return out.toByteArray();
	}

	/** The Excel workbook of the rows the list's table holds now, with its print totals. */
	public byte[] createXls() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		WritableWorkbook workbook = Workbook.createWorkbook(out);
		String title = listUI.getHeaderTitle();
		WritableSheet sheet = workbook.createSheet(TemplateGenerator.sheetName(title), 0);
		sheet.addCell(new Label(0, 0, title == null ? "" : title,
				new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD))));
		// The table starts at row 2, which leaves row 1 empty below the title in row 0.
		int row = XlsPrintUtil.addTableToSheet(sheet, 2, listUI.getTable(), null);
		columnWidth = new int[XlsPrintUtil.getPrintColumns(listUI.getTable()).size()];
		for (int i = 0; i < columnWidth.length; i++) {
			columnWidth[i] = XlsPrintUtil.getPrintWidth(listUI.getTable().getColumnByIndex(
					XlsPrintUtil.getPrintColumns(listUI.getTable()).get(i)));
			// The width is in characters: the print width divided by 6, kept between 8 and 60. For
			// example 150 gives 25, 30 gives 8 and 600 gives 60.
			sheet.setColumnView(i, Math.max(8, Math.min(60, columnWidth[i] / 6)));
		}
		// The totals start one row below the table, with one empty row between them.
		listUI.printTotalXLS(row + 1, sheet, listUI.getPrintTotalData(), this);
		workbook.write();
		workbook.close();
		return out.toByteArray();
	}

	/**
	 * Writes a value into a cell of the sheet: numbers as numbers, dates as dates, anything else
	 * as its text (null as an empty cell).
	 */
	public void addXLSCell(Object value, int row, int column, WritableSheet sheet) throws Exception {
		// Only these boxed types become numeric cells. Any other Number, or a numeric string, is
		// written as text.
		if (value instanceof BigDecimal || value instanceof Double || value instanceof Float || value instanceof Integer
				|| value instanceof Long || value instanceof Short) {
			sheet.addCell(new jxl.write.Number(column, row, ((Number) value).doubleValue()));
		} else if (value instanceof Date) {
			sheet.addCell(new DateTime(column, row, (Date) value));
		} else {
			sheet.addCell(new Label(column, row, value == null ? "" : value.toString()));
		}
	}

	public GraphicsFont getCourierFont() {
		return courierFont;
	}

	public GraphicsFont getCourierBoldFont() {
		return courierBoldFont;
	}

	/** The relative widths of the printed columns (their greatest common divisor taken out). */
	public int[] getColumnWidth() {
		// For example, widths {100, 150, 50} have a gcd of 50 and give {2, 3, 1}. A gcd of 0 or 1
		// leaves the widths unchanged.
		int gcd = 0;
		for (int w : columnWidth) {
			gcd = gcd(gcd, w);
		}
		// A clone, so callers cannot alter the stored widths.
		int[] result = columnWidth.clone();
		for (int i = 0; i < result.length && gcd > 1; i++) {
			result[i] = result[i] / gcd;
		}
		// With no columns the answer is {1}, so callers never get an empty array.
		return result.length == 0 ? new int[] { 1 } : result;
	}

	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	/** Called by the page event with the page being finished. */
	void setPage(PdfContentByte content, Document document) {
		this.pageContent = content;
		this.pageDocument = document;
	}

	/**
	 * Draws text into the top margin of the page being finished: line 1 is the top line, each
	 * line 12 points lower, x points from the left margin.
	 *
	 * @param page the page number (the text goes on the page being finished)
	 * @return the x just after the text
	 */
	public int addString(String text, GraphicsFont font, int page, int line, int x) {
		// Before the first page end, or for null text, nothing is drawn and x comes back
		// unchanged.
		if (pageContent == null || text == null) {
			return x;
		}
		float y = pageDocument.getPageSize().getHeight() - 20 - line * 12;
		pageContent.beginText();
		pageContent.setFontAndSize(font.getBaseFont(), font.getSize());
		pageContent.setTextMatrix(pageDocument.left() + x, y);
		pageContent.showText(text);
		pageContent.endText();
		// Rounded up, so a text started at the returned x does not overlap this one.
		return x + (int) Math.ceil(font.getWidth(text));
	}
}
