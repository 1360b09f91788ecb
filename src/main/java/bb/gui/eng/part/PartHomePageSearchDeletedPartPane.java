package bb.gui.eng.part;

/** The deleted parts, by part number starting with the text. */
public class PartHomePageSearchDeletedPartPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageSearchDeletedPartPane() {
		// "DELETED" is the server's search kind; true matches the text as a prefix.
		super("DELETED", true);
	}
}
