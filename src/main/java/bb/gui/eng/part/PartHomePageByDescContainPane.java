package bb.gui.eng.part;

/** The parts whose description contains the text. */
public class PartHomePageByDescContainPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByDescContainPane() {
		// Description-contains key; the start-with pane uses DESC.
		super("DESC_CONTAIN", true);
	}
}
