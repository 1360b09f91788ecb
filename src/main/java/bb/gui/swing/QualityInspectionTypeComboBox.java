package bb.gui.swing;

/**
 * Picks how received parts of a part number are inspected: "NONE" (no inspection), "SAMPLE"
 * (a sample of each lot) or "FULL" (every piece). The selected item is the code stored on the part.
 */
public class QualityInspectionTypeComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * These strings are the codes saved on parts, so renaming one changes what is stored.
	 */
	public static final String[] TYPES = { "NONE", "SAMPLE", "FULL" };

	public QualityInspectionTypeComboBox() {
		super("QualityInspectionTypeComboBox", TYPES);
	}
}
