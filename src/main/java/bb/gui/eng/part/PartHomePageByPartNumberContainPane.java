package bb.gui.eng.part;

/** The parts whose number contains the text. */
public class PartHomePageByPartNumberContainPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByPartNumberContainPane() {
		// Part number contains key, passed with true like its sibling panes.
		super("PN_CONTAIN", true);
	}
}
