package bb.gui.swing;

import javax.swing.SwingConstants;

/**
 * A hyper link cell renderer with the text aligned center.
 */
public class CenteredHyperRenderer extends DefaultHyperRenderer {

	private static final long serialVersionUID = 1L;

	public CenteredHyperRenderer() {
		this(true);
	}

	/** @param linkStyle false when the subclass sets the link text itself */
	public CenteredHyperRenderer(boolean linkStyle) {
		super(linkStyle);
		// Set after super, so centering replaces any alignment the parent renderer chose.
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
