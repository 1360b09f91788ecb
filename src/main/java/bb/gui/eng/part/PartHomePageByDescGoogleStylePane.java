package bb.gui.eng.part;

/** The parts whose description contains every word of the text, in any order. */
public class PartHomePageByDescGoogleStylePane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageByDescGoogleStylePane() {
		// Every-word key, distinct from DESC and DESC_CONTAIN.
		super("DESC_WORDS", true);
	}
}
