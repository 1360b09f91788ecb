package bb.gui.swing;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A read-only text field for showing a value on a detail screen: not editable, but its text can
 * still be selected and copied.
 */
public class DisplayTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public DisplayTextField() {
		this(null);
	}

	public DisplayTextField(String text) {
		super(text);
		setEditable(false);
		setBackground(UIManager.getColor("TextField.inactiveBackground"));
		setCaretPosition(0);
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		// Set again after each new text, which would otherwise leave the caret at its end.
		setCaretPosition(0);
		// The tooltip holds the full text the field may cut off; none when empty.
		setToolTipText(text == null || text.length() == 0 ? null : text);
	}
}
