package free;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border that is only a line under the component, for fields that read like a line of a
 * form.
 */
public class FreeUnderlineBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private final Color color;

	public FreeUnderlineBorder() {
		this(new Color(150, 160, 175));
	}

	public FreeUnderlineBorder(Color color) {
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(color);
		// The line lies on the last row of pixels, from x to x + width - 1 inclusive.
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// The bottom inset of 3 leaves room for the line. Both overloads must return the same
		// insets.
		return new Insets(2, 2, 3, 2);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's Insets instead of making a new one.
		insets.set(2, 2, 3, 2);
		return insets;
	}
}
