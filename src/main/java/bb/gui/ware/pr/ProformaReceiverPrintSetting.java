package bb.gui.ware.pr;

import bb.gui.print.DefaultPrintSettingPane;

/**
 * The print options of a proforma receiver: the report is written in the client's language and
 * named after the receiver's screen.
 */
public class ProformaReceiverPrintSetting extends DefaultPrintSettingPane {

	private static final long serialVersionUID = 1L;

	public ProformaReceiverPrintSetting(PRDetailUI parent) {
		super(parent, true);
	}

	/** The screen of the receiver printed. */
	public PRDetailUI getPRDetailUI() {
		// Holds while the parent is the PRDetailUI given to the constructor.
		return (PRDetailUI) getParentComponent();
	}
}
