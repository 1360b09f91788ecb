package bb.gui.eng.part;

/** The parts with a manufacturer part number containing the text. */
public class PartHomePageByMfrPartContainPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByMfrPartContainPane() {
		// Contains key; the start-with pane uses MFR_PART.
		super("MFR_PART_CONTAIN", true);
	}
}
