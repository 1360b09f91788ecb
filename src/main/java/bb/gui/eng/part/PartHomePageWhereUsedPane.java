package bb.gui.eng.part;

/** Where used: the parts whose bill of material holds the part numbered the text. */
public class PartHomePageWhereUsedPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageWhereUsedPane() {
		// "WHERE_USED" is the server's search kind; false takes the text as the whole part number.
		super("WHERE_USED", false);
	}
}
