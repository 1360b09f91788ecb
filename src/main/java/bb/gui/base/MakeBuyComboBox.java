package bb.gui.base;

/**
 * Whether a part is made, bought or neither: MAKE, BUY, X, shown as the general texts
 * MakeBuyComboBox.&lt;code&gt;; a search pane's box starts with ALL.
 */
public class MakeBuyComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public MakeBuyComboBox() {
		this(false);
	}

	/** @param withAll true puts ALL ("any") first */
	public MakeBuyComboBox(boolean withAll) {
		// ALL is an ordinary code: it is shown through "MakeBuyComboBox.ALL" and selected as
		// "ALL".
		super(withAll ? codes("ALL", "MAKE", "BUY", "X") : codes("MAKE", "BUY", "X"), "MakeBuyComboBox.", false);
	}
}
