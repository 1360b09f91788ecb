package bb.gui.swing;

/**
 * What a hyper element table does when the link in a column is clicked (see
 * HyperElementTable.setHyperAction).
 */
public interface HyperLinkAction {

	/** Called with the view row and column of the clicked cell and its value. */
	void hyperLinkClicked(int row, int column, Object value);
}
