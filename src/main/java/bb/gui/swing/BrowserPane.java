package bb.gui.swing;

import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Shows a value read-only with a browse button next to it; what the button does is up to the
 * listeners added with {@link #addActionListener(ActionListener)} (e.g. show the record named by
 * the value). Further components added go after the button.
 */
public class BrowserPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DisplayTextField txtValue = new DisplayTextField();
	private final BrowserButton button = new BrowserButton(BB2UIButton.loadIcon("browse.png"));

	public BrowserPane() {
		super();
		// A horizontal box: field, then button, then anything added later.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setOpaque(false);
		txtValue.setColumns(10);
		add(txtValue);
		add(button);
		button.setText("...");
	}

	public void setText(String text) {
		// Null shows as an empty field.
		txtValue.setText(text == null ? "" : text);
	}

	public String getText() {
		return txtValue.getText();
	}

	public JTextField getTextField() {
		return txtValue;
	}

	public BrowserButton getButton() {
		return button;
	}

	public void addActionListener(ActionListener listener) {
		button.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		button.removeActionListener(listener);
	}

	/**
	 * JPanel does not pass enabled on to its children, so the button follows here; the text field
	 * is left as it is.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		button.setEnabled(enabled);
	}
}
