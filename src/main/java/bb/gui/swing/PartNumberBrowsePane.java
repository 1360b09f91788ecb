package bb.gui.swing;

import bb.gui.swing.picker.PickerTarget;

/**
 * The part number field of searches and forms: the user types a part number, or picks one from
 * the parts whose number starts with, or whose description contains, the text. With
 * allowWildcard the text may end in "*" to search for all part numbers starting with it.
 */
public class PartNumberBrowsePane extends PickPane {

	private static final long serialVersionUID = 1L;

	private final boolean allowWildcard;

	public PartNumberBrowsePane() {
		this(false);
	}

	public PartNumberBrowsePane(boolean allowWildcard) {
		super();
		this.allowWildcard = allowWildcard;
	}

	public boolean isAllowWildcard() {
		return allowWildcard;
	}

	protected PickerTarget[] getTargets() {
		// :KEY matches part numbers starting with the text, :TEXT descriptions containing it. Only
		// rows with isdeleted '0' are offered, and distinct drops repeated part numbers.
		return new PickerTarget[] { new SqlTarget("PartNumberBrowsePane", "distinct pn", "description", "product_code",
				"from ps where isdeleted = '0' and (pn like :KEY or description like :TEXT)", "pn", null) };
	}
}
