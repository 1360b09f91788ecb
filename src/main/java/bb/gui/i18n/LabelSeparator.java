/*
 * A form heading made of a bold label and a JSeparator in a one-row GridBagLayout. Only the
 * separator has weight and horizontal fill, so the line stretches to the right edge while the
 * label keeps its preferred size.
 */
package bb.gui.i18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A heading inside a form: a bold text followed by a line to the right edge, separating the
 * groups of fields.
 */
public class LabelSeparator extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel label;

	public LabelSeparator(String text) {
		super(new GridBagLayout());
		setOpaque(false);
		// The empty border leaves 6 px above the heading and 2 px below it, apart from the fields
		// around it.
		setBorder(BorderFactory.createEmptyBorder(6, 0, 2, 0));
		label = new JLabel(text);
		label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
		label.setForeground(new Color(40, 70, 120));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.anchor = GridBagConstraints.WEST;
		// 6 px gap between the text and the line.
		c.insets = new Insets(0, 0, 0, 6);
		add(label, c);
		// Fresh constraints, so the label's west anchor and insets do not carry over to the
		// separator.
		c = new GridBagConstraints();
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(new JSeparator(), c);
	}

	/**
	 * The text accessors read and write the label directly.
	 */
	public String getText() {
		return label.getText();
	}

	public void setText(String text) {
		label.setText(text);
	}
}
