package bb.gui.eng.part;

/** The parts whose number starts with the text. */
public class PartHomePageSearchPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageSearchPane() {
		// "PN" is the server's search kind; true matches the text as a prefix.
		super("PN", true);
	}
}
