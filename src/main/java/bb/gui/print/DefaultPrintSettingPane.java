package bb.gui.print;

import bb.gui.ClientContext;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;

import java.awt.Component;
import java.util.Locale;

import twaver.swing.LabelValueLayout;

/**
 * A print options pane with no options of its own: the report is written in the client's
 * language and named after the screen it prints. Subclasses add label and field pairs.
 */
public class DefaultPrintSettingPane extends PrintSettingPane {

	private static final long serialVersionUID = 1L;

	private final Component parent;

	public DefaultPrintSettingPane(Component parent, boolean needPrintXls) {
		super(needPrintXls);
		this.parent = parent;
		setLayout(new LabelValueLayout(10, 5));
	}

	public Component getParentComponent() {
		return parent;
	}

	public boolean checkInputAndGetData() throws Exception {
		// There are no options to check, so printing always goes ahead.
		return true;
	}

	public Locale getSelectedLocale() {
		return ClientContext.getLocale();
	}

	public String getPrintDialogTitle() {
		// Falls back to the generic print title when the parent is not a ClientUI or has an empty
		// title.
		if (parent instanceof ClientUI && ((ClientUI) parent).getTitle().length() > 0) {
			return ((ClientUI) parent).getTitle();
		}
		return GeneralUtil.getString("PrintSettingPane.Title");
	}

	public String getPrintFileName() {
		// The file takes the same name as the dialog title.
		return getPrintDialogTitle();
	}
}
