package bb.gui.eng.part;

/** The parts that have work instructions, by part number starting with the text. */
public class PartHomePageWithWIPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageWithWIPane() {
		// "WITH_WI" is the server's search kind; true matches the text as a prefix.
		super("WITH_WI", true);
	}
}
