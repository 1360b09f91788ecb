/*
 * Draws a grey magnifier over the left padding of the text field. While the field is empty and has
 * no focus, it also draws the hint text in italics. The same hint is set as the tool tip.
 */
package free;

import bb.gui.base.GeneralUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * A text field for search words: a magnifier on the left and a grey hint while it is empty and
 * has no focus.
 */
public class FreeSearchTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	/**
	 * The left inset of the empty border, so typed text starts to the right of the magnifier.
	 */
	private static final int ICON_SPACE = 20;

	public FreeSearchTextField() {
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(160, 170, 185)),
				BorderFactory.createEmptyBorder(2, ICON_SPACE, 2, 4)));
		setToolTipText(GeneralUtil.getString("FreeSearchTextField.Hint"));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Painting goes to a copy of the Graphics, so the hint, colour and font changes do not
		// leak to other painting. The finally block disposes the copy.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(Color.GRAY);
			// The size is at least 8. For a height of 24: size 10, y (24-10)/2 = 7, lens 10*2/3 =
			// 6. That gives a circle at (5,7) with diameter 6 and a handle from (10,12) to
			// (15,17).
			int size = Math.max(8, getHeight() / 2 - 2);
			int x = 5;
			int y = (getHeight() - size) / 2;
			int lens = size * 2 / 3;
			g2.drawOval(x, y, lens, lens);
			g2.drawLine(x + lens - 1, y + lens - 1, x + size, y + size);
			if (getText().length() == 0 && !hasFocus()) {
				Insets insets = getInsets();
				g2.setFont(getFont().deriveFont(java.awt.Font.ITALIC));
				// Drawn at the left inset, so the hint lines up with typed text. The baseline
				// (height + ascent - descent)/2 centres the glyphs vertically.
				g2.drawString(GeneralUtil.getString("FreeSearchTextField.Hint"), insets.left,
						(getHeight() + g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent()) / 2);
			}
		} finally {
			g2.dispose();
		}
	}
}
