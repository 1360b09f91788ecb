package bb.gui.swing;

import javax.swing.SwingConstants;

/**
 * A hyper link cell renderer with the text aligned right.
 */
public class RightHyperRenderer extends DefaultHyperRenderer {

	private static final long serialVersionUID = 1L;

	public RightHyperRenderer() {
		this(true);
	}

	/** @param linkStyle false when the subclass sets the link text itself */
	public RightHyperRenderer(boolean linkStyle) {
		super(linkStyle);
		// Set after the super constructor, so right alignment replaces whatever alignment the base
		// sets.
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
