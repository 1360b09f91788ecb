/*
 * On-screen keyboard base whose buttons type into whichever text component currently holds
 * keyboard focus. Clicking a button does not take focus, and each click dispatches a synthetic key
 * event straight to the focused field. Subclasses create and lay out the buttons in initKeyboard,
 * which the constructor calls.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.timecard.TimeCardUtil;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class AbstractKeyboardPane extends JPanel {
	
	public abstract void initKeyboard();
	
	protected class LetterButton extends JButton {
		public LetterButton(final AbstractKeyboardPane parent, final char number) {
			setText(number+"");
			setFont(TimeCardUtil.FONT_CLOCK);
			// Keeps focus on the text field when the button is clicked; otherwise
			// findFocusedTextComponent would see the button and return null.
			setRequestFocusEnabled(false);
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextComponent txtComponent = findFocusedTextComponent();
					if (txtComponent != null) {
						// A KEY_TYPED event carries the character, with key code 0 (VK_UNDEFINED);
						// the text component inserts it at the caret.
						KeyEvent event = new KeyEvent(txtComponent, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, 0, number);
						txtComponent.dispatchEvent(event);
						txtComponent.requestFocus();
					}
					
				}
			});
		}
	}

	protected class BackspaceButton extends JButton {
		public BackspaceButton(final AbstractKeyboardPane parent) {
			setText("DEL");
			setFont(TimeCardUtil.FONT_CLOCK);
			setRequestFocusEnabled(false);
			addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextComponent txtComponent = findFocusedTextComponent();
					if (txtComponent != null) {
						// Backspace is sent as KEY_PRESSED with VK_BACK_SPACE and no character,
						// because deletion is bound to the pressed key, not to a typed character.
						KeyEvent event = new KeyEvent(txtComponent, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED);
						txtComponent.dispatchEvent(event);
						txtComponent.requestFocus();
					}
				}
			});
		}
	}

	public AbstractKeyboardPane() {
		// Runs inside the superclass constructor, so subclass field initialisers have not yet run
		// when initKeyboard executes.
		initKeyboard();
	}
	
	/**
	 * Returns null when focus is on a non-text component or on no component at all.
	 */
	public JTextComponent findFocusedTextComponent() {
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c);
		} else {
			return null;
		}
	}

	
}
