package bb.gui.swing;

import java.awt.Dimension;

import javax.swing.Icon;

/**
 * The small square icon button that sits at the right of a browse field (pick, update ...).
 */
public class BrowserButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Zero margins give the icon the whole face; not focusable, so Tab goes past the button to the
	 * next field.
	 */
	public BrowserButton(Icon icon) {
		super(icon);
		setMargin(new java.awt.Insets(0, 0, 0, 0));
		setFocusable(false);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Height is at least 20 and width never less than height, so the button is square at
		// minimum: 16x14 gives 20x20.
		int side = Math.max(d.height, 20);
		return new Dimension(Math.max(d.width, side), side);
	}
}
