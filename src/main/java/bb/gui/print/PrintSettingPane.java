package bb.gui.print;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

/**
 * The options pane of a print dialog ({@link PrintDetailSettingUI}). The dialog shows the format
 * choice (cbReportType: PDF, and Excel when the pane allows it) above the pane; when the user
 * prints, checkInputAndGetData checks the options and collects the data to print.
 */
public abstract class PrintSettingPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The data to print, set by the screen or by checkInputAndGetData. */
	protected Object data;

	/** The formats the user chooses from. */
	protected JComboBox cbReportType = new JComboBox();

	/** @param needPrintXls true offers Excel besides PDF */
	public PrintSettingPane(boolean needPrintXls) {
		// PDF is added first, so it is the selection when the pane opens.
		cbReportType.addItem(PrintFormatItem.PDF_FORMAT);
		if (needPrintXls) {
			cbReportType.addItem(PrintFormatItem.XLS_FORMAT);
		}
	}

	/**
	 * Checks the options and collects the data to print.
	 *
	 * @return false to keep the dialog open
	 */
	public abstract boolean checkInputAndGetData() throws Exception;

	/** The language the report is written in. */
	public abstract Locale getSelectedLocale();

	public abstract String getPrintDialogTitle();

	/** The name of the report file, without its ending. */
	public abstract String getPrintFileName();

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** The format chosen; PDF when nothing is. */
	public PrintFormatItem getPrintFormat() {
		Object item = cbReportType.getSelectedItem();
		// A null selection or any other item falls back to PDF.
		return item instanceof PrintFormatItem ? (PrintFormatItem) item : PrintFormatItem.PDF_FORMAT;
	}

	/** The combo box of the formats, which the print dialog shows. */
	public JComboBox getReportTypeComboBox() {
		return cbReportType;
	}

	/** The paper of a PDF report (before it is turned for landscape). */
	public Rectangle getPageSize() {
		// Subclasses override this for other paper; createReport turns it when shouldRotate is
		// true.
		return PageSize.LETTER;
	}
}
