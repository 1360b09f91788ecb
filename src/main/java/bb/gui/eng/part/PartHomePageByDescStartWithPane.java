package bb.gui.eng.part;

/** The parts whose description starts with the text. */
public class PartHomePageByDescStartWithPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByDescStartWithPane() {
		// Start-with key; the contains pane uses DESC_CONTAIN.
		super("DESC", true);
	}
}
