package bb.gui.swing;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only text area that looks like a label: for longer texts (comments, customer notes) that
 * must wrap over several lines.
 */
public class JTextAreaLabel extends JTextArea {

	private static final long serialVersionUID = 1L;

	public JTextAreaLabel() {
		this(null);
	}

	public JTextAreaLabel(String text) {
		super(text);
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		// Not opaque, so the parent's background shows through as behind a label.
		setOpaque(false);
		// The look and feel's label font, or a plain label's font when that key is missing.
		setFont(UIManager.getFont("Label.font") != null ? UIManager.getFont("Label.font") : new JLabel().getFont());
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
