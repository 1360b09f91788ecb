package bb.gui.print;

import bb.gui.base.GeneralUtil;

/**
 * A file format a report can be printed to: PDF or an Excel sheet.
 */
public final class PrintFormatItem {

	/**
	 * The constructor is private, so these two are the only instances, and isPdf can compare
	 * identity.
	 */
	public static final PrintFormatItem PDF_FORMAT = new PrintFormatItem("PDF", ".pdf");

	public static final PrintFormatItem XLS_FORMAT = new PrintFormatItem("XLS", ".xls");

	private final String name;

	private final String extension;

	private PrintFormatItem(String name, String extension) {
		this.name = name;
		this.extension = extension;
	}

	/** The file name ending, with its dot. */
	public String getExtension() {
		return extension;
	}

	public boolean isPdf() {
		return this == PDF_FORMAT;
	}

	public String toString() {
		// The shown text is the localized "PrintFormatItem.PDF" or "PrintFormatItem.XLS".
		return GeneralUtil.getString("PrintFormatItem." + name);
	}
}
