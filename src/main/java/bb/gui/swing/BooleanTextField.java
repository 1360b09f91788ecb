package bb.gui.swing;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * A check box for a yes/no value that can be made read-only with setEditable(false): it then
 * still shows its value clearly (not greyed out) but ignores clicks and keys.
 */
public class BooleanTextField extends JCheckBox {

	private static final long serialVersionUID = 1L;

	private boolean editable = true;

	public BooleanTextField() {
		this(false);
	}

	public BooleanTextField(boolean value) {
		super();
		setSelected(value);
		// Not opaque, so the background of the form shows through.
		setOpaque(false);
	}

	public void setValue(boolean value) {
		setSelected(value);
	}

	public boolean getValue() {
		return isSelected();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		// A read-only box cannot take focus, so keys do not reach it.
		setFocusable(editable);
	}

	public boolean isEditable() {
		return editable;
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		// Mouse events are dropped instead of disabling the box, so the value stays clearly
		// visible rather than greyed out.
		if (editable) {
			super.processMouseEvent(e);
		}
	}

	@Override
	protected void processKeyEvent(java.awt.event.KeyEvent e) {
		// Key events are dropped as well, so the space key cannot toggle a read-only box.
		if (editable) {
			super.processKeyEvent(e);
		}
	}
}
