package bb.gui.swing;

import javax.swing.SwingConstants;

/**
 * A hyper link cell renderer with the text aligned left.
 */
public class LeftHyperRenderer extends DefaultHyperRenderer {

	private static final long serialVersionUID = 1L;

	public LeftHyperRenderer() {
		this(true);
	}

	/** @param linkStyle false when the subclass sets the link text itself */
	public LeftHyperRenderer(boolean linkStyle) {
		super(linkStyle);
		// Set after the super constructor, so left alignment replaces whatever alignment the base
		// sets.
		setHorizontalAlignment(SwingConstants.LEFT);
	}
}
