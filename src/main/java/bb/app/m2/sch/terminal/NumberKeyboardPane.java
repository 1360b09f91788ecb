/*
 * Lays out a numeric keypad as a 4-by-3 grid with 5-pixel gaps, filled row by row: 1–9, then 0, a
 * decimal point and backspace, each button tied to this pane.
 */
package bb.app.m2.sch.terminal;

import java.awt.GridLayout;

public class NumberKeyboardPane extends AbstractKeyboardPane {

	public void initKeyboard() {
		setLayout(new GridLayout(4, 3, 5, 5));

		add(new LetterButton(this, '1'));
		add(new LetterButton(this, '2'));
		add(new LetterButton(this, '3'));

		add(new LetterButton(this, '4'));
		add(new LetterButton(this, '5'));
		add(new LetterButton(this, '6'));

		add(new LetterButton(this, '7'));
		add(new LetterButton(this, '8'));
		add(new LetterButton(this, '9'));

		add(new LetterButton(this, '0'));
		add(new LetterButton(this, '.'));
		add(new BackspaceButton(this));
	}
}
