package bb.gui.eng.part;

/** The parts on hold, by part number starting with the text. */
public class PartHomePageOnHoldPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageOnHoldPane() {
		// "ON_HOLD" is the server's search kind; true matches the text as a prefix.
		super("ON_HOLD", true);
	}
}
