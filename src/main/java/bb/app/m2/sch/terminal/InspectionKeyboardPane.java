/*
 * Builds the inspection keyboard by adding 30 character keys to this pane and then one backspace
 * key. The character keys are the digits, four punctuation marks including space, Y and N, and
 * fourteen further characters given as Unicode escapes.
 */
package bb.app.m2.sch.terminal;

import java.awt.GridLayout;

public class InspectionKeyboardPane
  extends AbstractKeyboardPane
{
  @Override
  public void initKeyboard()
  {
    // When the row count is nonzero, GridLayout works out the columns from the number of
    // components: 31 buttons over 6 rows give 31/6 rounded up, which is 6 columns. Both gaps are 5
    // pixels.
    setLayout(new GridLayout(6, 5, 5, 5));
    
    // The grid fills row by row in the order the buttons are added, so reordering these calls
    // moves the keys on screen.
    add(new AbstractKeyboardPane.LetterButton(this, '1'));
    add(new AbstractKeyboardPane.LetterButton(this, '2'));
    add(new AbstractKeyboardPane.LetterButton(this, '3'));
    add(new AbstractKeyboardPane.LetterButton(this, '4'));
    add(new AbstractKeyboardPane.LetterButton(this, '5'));
    add(new AbstractKeyboardPane.LetterButton(this, '6'));
    add(new AbstractKeyboardPane.LetterButton(this, '7'));
    add(new AbstractKeyboardPane.LetterButton(this, '8'));
    add(new AbstractKeyboardPane.LetterButton(this, '9'));
    add(new AbstractKeyboardPane.LetterButton(this, '0'));
    add(new AbstractKeyboardPane.LetterButton(this, '.'));
    add(new AbstractKeyboardPane.LetterButton(this, ','));
    add(new AbstractKeyboardPane.LetterButton(this, ' '));
    add(new AbstractKeyboardPane.LetterButton(this, '='));
    add(new AbstractKeyboardPane.LetterButton(this, 'Y'));
    add(new AbstractKeyboardPane.LetterButton(this, 'N'));
    
    // Each escape is one char and gives one key.
    add(new AbstractKeyboardPane.LetterButton(this, '\u63b3'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u8800'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u5364'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u5c09'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u5c3e'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u7eac'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u8802'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u672a'));
    
    add(new AbstractKeyboardPane.LetterButton(this, '\u851a'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u8805'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u8814'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u87fb'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u87fa'));
    add(new AbstractKeyboardPane.LetterButton(this, '\u6e2d'));
    
    // Added last, so it takes the cell after the 30 character keys.
    add(new AbstractKeyboardPane.BackspaceButton(this));
  }
}
