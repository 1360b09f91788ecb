package bb.gui.eng.part;

/** The parts with a manufacturer part number starting with the text. */
public class PartHomePageByMfrPartStartWithPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByMfrPartStartWithPane() {
		// Start-with key; the contains pane uses MFR_PART_CONTAIN.
		super("MFR_PART", true);
	}
}
