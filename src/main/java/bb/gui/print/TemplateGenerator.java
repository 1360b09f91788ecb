package bb.gui.print;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.util.Date;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes a report in the format chosen in a print dialog and opens it: a PDF (page header by
 * getPageEvent, then addCustomInfo, which by default is the head table and the item table) or an
 * Excel workbook (addXLSData). Subclasses fill in the parts their report has.
 */
public abstract class TemplateGenerator {

	/**
	 * Set only while createReport runs, so getTitle and the subclass hooks can read the options.
	 */
	private PrintSettingPane printSettingPane;

	/** The options of the report being written, or null outside generate. */
	public PrintSettingPane getPrintSettingPane() {
		return printSettingPane;
	}

	/** Writes the report in the chosen format and opens it. */
	public void generate(PrintDetailSettingUI settingUI, boolean saveOnly) throws Exception {
		generate(settingUI, saveOnly, false);
	}

	/**
	 * Writes the report in the format chosen in the dialog.
	 *
	 * @param saveOnly true keeps the file in the temporary folder without opening it
	 * @param customInfo true writes the PDF through addCustomInfo alone (the report draws its own
	 *            head); false writes the head table and the item table
	 */
	public void generate(PrintDetailSettingUI settingUI, boolean saveOnly, boolean customInfo) throws Exception {
		PrintSettingPane pane = settingUI.getPrintSettingPane();
		PrintFormatItem format = pane.getPrintFormat();
		byte[] bytes = createReport(pane, format, customInfo);
		String name = pane.getPrintFileName();
		// File.createTempFile needs a prefix of at least 3 characters, so shorter names get a
		// "report" prefix: "A" becomes "reportA".
		if (name == null || name.trim().length() < 3) {
			name = "report" + (name == null ? "" : name.trim());
		}
		// Each run of path characters and whitespace becomes one "_": "Order 12/3" becomes
		// "Order_12_3".
		name = name.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
		Component owner = settingUI.getOwner();
		if (saveOnly) {
			java.io.File dir = new java.io.File(bb.gui.ClientConst.getTempDir());
			// createTempFile puts a unique part between the name and the extension, so repeated
			// saves never overwrite each other.
			java.io.File file = java.io.File.createTempFile(name, format.getExtension(), dir);
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				// Closed even when the write fails.
				out.close();
			}
		} else {
			ClientUtil.createAndOpenFile(owner, name, format.getExtension(), bytes);
		}
	}

	/** The report's bytes in the format, with the options of the pane. */
	public byte[] createReport(PrintSettingPane pane, PrintFormatItem format, boolean customInfo) throws Exception {
		// Set before any hook runs and cleared in the finally block, even when writing fails.
		this.printSettingPane = pane;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (format.isPdf()) {
				Rectangle size = pane.getPageSize();
				// Rotating swaps the width and height of the page.
				if (shouldRotate()) {
					size = size.rotate();
				}
				// The top margin, 72 by default, leaves room for the title and date that the page
				// event draws there.
				Document document = new Document(size, 36, 36, getMarinTop(), 36);
				PdfWriter writer = PdfWriter.getInstance(document, out);
				// A null event leaves the pages without a header and page number.
				PdfPageEventHelper event = getPageEvent();
				if (event != null) {
					writer.setPageEvent(event);
				}
				document.open();
				if (customInfo) {
					addCustomInfo(writer, document);
				} else {
					addHeadTable(writer, document);
					addItemTable(document);
				}
				document.close();
			} else {
				WritableWorkbook workbook = Workbook.createWorkbook(out);
				addXLSData(workbook);
				// An addXLSData that adds no sheet still yields a workbook with one empty sheet
				// named after the title.
				if (workbook.getNumberOfSheets() == 0) {
					workbook.createSheet(sheetName(getTitle()), 0);
				}
				workbook.write();
				workbook.close();
			}
			return out.toByteArray();
		} finally {
			this.printSettingPane = null;
		}
	}

	/** The title of the report: the print dialog's title. */
	protected String getTitle() {
		// Empty outside createReport.
		return printSettingPane == null ? "" : printSettingPane.getPrintDialogTitle();
	}

	/** True prints the PDF on landscape pages. */
	protected boolean shouldRotate() {
		return false;
	}

	/** The space above the body of each PDF page, in points. */
	public int getMarinTop() {
		return 72;
	}

	/** The event that draws the header and page number of each PDF page. */
	protected PdfPageEventHelper getPageEvent() {
		// A new event for each report, carrying the title of the pane being printed.
		return new PrintPageEvents(getTitle(), true);
	}

	/** The PDF body of a report that draws everything itself: the head and item tables here. */
	protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
		addHeadTable(writer, document);
		addItemTable(document);
	}

	/** The head of the PDF body: the report's date line. */
	protected void addHeadTable(PdfWriter writer, Document document) throws Exception {
		Paragraph date = new Paragraph(getPhraseFromText(GeneralUtil.getString("TemplateGenerator.PrintDate") + " "
				+ ClientUtil.getDateLocalString(new Date()), PrintConstant.VALUE_FONT_8));
		date.setAlignment(Element.ALIGN_RIGHT);
		date.setSpacingAfter(6);
		document.add(date);
	}

	/** The items of the PDF report; reports that print PDF write them here. */
	protected void addItemTable(Document document) throws Exception {
	}

	/** The Excel workbook of the report: by default one sheet with the report's head. */
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		// The default sheet gets only the head, with the title merged over columns 0 to 4.
		WritableSheet sheet = workbook.createSheet(sheetName(getTitle()), 0);
		printBasicXlsData(sheet, 4);
	}

	/**
	 * Writes the report's title (merged over maxColumn columns) and date at the top of a sheet.
	 *
	 * @return the first free row after them
	 */
	public int printBasicXlsData(WritableSheet sheet, int maxColumn) throws Exception {
		WritableCellFormat titleFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD));
		sheet.addCell(new Label(0, 0, getTitle(), titleFormat));
		if (maxColumn > 0) {
			// Columns 0 through maxColumn inclusive are merged, so 4 covers A1:E1; 0 or less
			// merges nothing.
			sheet.mergeCells(0, 0, maxColumn, 0);
		}
		sheet.addCell(new Label(0, 1, GeneralUtil.getString("TemplateGenerator.PrintDate") + " "
				+ ClientUtil.getDateLocalString(new Date()), createXlsFormat(false)));
		// Row 0 holds the title, row 1 the date and row 2 stays empty, so row 3 is the first free
		// row.
		return 3;
	}

	/** The cell format of sheet headers (bold, grey) or values. */
	public WritableCellFormat createXlsFormat(boolean header) throws Exception {
		WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 9,
				header ? WritableFont.BOLD : WritableFont.NO_BOLD));
		if (header) {
			format.setBackground(Colour.GRAY_25);
		}
		return format;
	}

	/** A phrase of the text in the font (empty for null). */
	public static Phrase getPhraseFromText(String text, Font font) {
		return new Phrase(text == null ? "" : text, font);
	}

	/**
	 * A phrase of the text: in the Latin font when every character is Latin-1, otherwise in the
	 * other font.
	 */
	public static Phrase getPhraseFromText(String text, Font enFont, Font cnFont) {
		String s = text == null ? "" : text;
		for (int i = 0; i < s.length(); i++) {
			// A single character above 0xFF puts the whole phrase in the other font.
			if (s.charAt(i) > 0xFF) {
				return getPhraseFromText(s, cnFont);
			}
		}
		return getPhraseFromText(s, enFont);
	}

	/** A cell holding a bold label followed by its value. */
	public PdfPCell getParagraphCell(String label, String value) {
		Paragraph p = new Paragraph();
		p.add(getPhraseFromText(label, PrintConstant.TITLE_FONT_EN, PrintConstant.TITLE_FONT));
		p.add(getPhraseFromText(value, PrintConstant.VALUE_FONT_EN, PrintConstant.VALUE_FONT));
		PdfPCell cell = new PdfPCell(p);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPaddingBottom(6);
		return cell;
	}

	/** A sheet name Excel accepts: at most 31 characters, none of : \ / ? * [ ]. */
	public static String sheetName(String title) {
		// Each forbidden character becomes a space, so "A/B:list" becomes "A B list". A null or
		// blank title becomes "Sheet1".
		String name = title == null || title.trim().length() == 0 ? "Sheet1" : title.replaceAll("[:\\\\/?*\\[\\]]", " ").trim();
		return name.length() > 31 ? name.substring(0, 31) : name;
	}
}
