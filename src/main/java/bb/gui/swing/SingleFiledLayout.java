package bb.gui.swing;

/**
 * Lays components out in a single column or row (orientation 0 column, 1 row), justified left /
 * top (0), centered (1), full (2) or right / bottom (3), with a gap between them. The layout is
 * the one of the table toolkit, under the client's own name.
 */
public class SingleFiledLayout extends twaver.swing.SingleFiledLayout {

	private static final long serialVersionUID = 1L;

	public SingleFiledLayout(int orientation, int justification, int gap) {
		// Arguments go straight to the toolkit layout: orientation 0 or 1, justification 0 to 3.
		super(orientation, justification, gap);
	}
}
