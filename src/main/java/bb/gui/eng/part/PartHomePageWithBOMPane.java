package bb.gui.eng.part;

/** The parts that have a bill of material, by part number starting with the text. */
public class PartHomePageWithBOMPane extends PartHomePageTextSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageWithBOMPane() {
		// "WITH_BOM" is the server's search kind; true matches the text as a prefix.
		super("WITH_BOM", true);
	}
}
