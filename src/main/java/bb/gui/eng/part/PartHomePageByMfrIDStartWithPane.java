package bb.gui.eng.part;

/** The parts with a manufacturer whose id starts with the text. */
public class PartHomePageByMfrIDStartWithPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByMfrIDStartWithPane() {
		// Manufacturer id key; the part number panes use MFR_PART keys.
		super("MFR_ID", true);
	}
}
