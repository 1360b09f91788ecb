package bb.gui.print;

import bb.gui.ClientUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.GeneralUtil;

import java.util.Date;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Decorates each page of a printed report: the title and the print date at the top (when the
 * header is on), the page number at the bottom (shouldPrintPageNumber), and, for a printed list,
 * whatever printTotal draws into the top margin.
 */
public class PrintPageEvents extends PdfPageEventHelper {

	private final String title;

	private final boolean printHeader;

	private final AbstractListUI listUI;

	private PrintJobSwingWorker worker;

	private Document document;

	/**
	 * @param title the title printed at the top of each page
	 * @param printHeader false leaves the top of the pages empty
	 */
	public PrintPageEvents(String title, boolean printHeader) {
		this(null, title, printHeader);
	}

	/** The page event of a printed list. */
	public PrintPageEvents(AbstractListUI listUI, String title, boolean printHeader) {
		this.listUI = listUI;
		this.title = title;
		this.printHeader = printHeader;
	}

	/**
	 * A page event without a title, for a report whose pages are turned to landscape (rotate) or
	 * not; the document itself has the turned page size.
	 */
	public PrintPageEvents(boolean rotate, boolean printHeader) {
		this(null, null, printHeader);
	}

	/** The list this event decorates the printout of, or null. */
	public AbstractListUI getListUI() {
		return listUI;
	}

	/** The print job whose pages this event decorates (set by the job). */
	public void setWorker(PrintJobSwingWorker worker) {
		this.worker = worker;
	}

	/** False leaves the page numbers out. */
	protected boolean shouldPrintPageNumber() {
		return true;
	}

	/** The width between the left and right margins of the pages, in points. */
	public int getPageWidth() {
		// 0 until the document has opened.
		return document == null ? 0 : (int) (document.right() - document.left());
	}

	public void onOpenDocument(PdfWriter writer, Document document) {
		// Kept here so getPageWidth works before the first page ends.
		this.document = document;
	}

	public void onEndPage(PdfWriter writer, Document document) {
		this.document = document;
		PdfContentByte cb = writer.getDirectContent();
		// 20 points below the page edge. The title sits 12 below it and the date 30 below it; for
		// a height of 792 that is 760 and 742.
		float top = document.getPageSize().getHeight() - 20;
		if (printHeader) {
			if (title != null) {
				// The title uses the Latin font unless it has a character above Latin-1.
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER,
						TemplateGenerator.getPhraseFromText(title, PrintConstant.TITLE_FONT_EN, PrintConstant.TITLE_FONT),
						(document.left() + document.right()) / 2, top - 12, 0);
			}
			ColumnText.showTextAligned(cb, Element.ALIGN_RIGHT,
					TemplateGenerator.getPhraseFromText(GeneralUtil.getString("TemplateGenerator.PrintDate") + " "
							+ ClientUtil.getDateLocalString(new Date()), PrintConstant.VALUE_FONT_8),
					document.right(), top - 30, 0);
		}
		if (shouldPrintPageNumber()) {
			Phrase page = TemplateGenerator.getPhraseFromText(
					GeneralUtil.getString("PrintPageEvents.Page", String.valueOf(writer.getPageNumber())),
					PrintConstant.VALUE_FONT_8);
			// The page number sits 20 points below the bottom margin.
			ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, page, (document.left() + document.right()) / 2,
					document.bottom() - 20, 0);
		}
		if (worker != null) {
			// addString draws on this page's direct content until the next page end replaces it.
			worker.setPage(cb, document);
			try {
				printTotal(worker, writer.getPageNumber());
			} catch (Exception ex) {
				// onEndPage cannot declare checked exceptions, so a failing printTotal is rethrown
				// unchecked and the PDF writing fails.
				throw new IllegalStateException(ex);
			}
		}
	}

	/**
	 * Draws the list's totals into the top margin of page j through the job's addString; the
	 * lines from 5 on lie below the header. The plain event draws none.
	 */
	public void printTotal(PrintJobSwingWorker worker, int j) throws Exception {
	}
}
