package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

import java.math.BigDecimal;

import javax.swing.JTextField;

/**
 * A right-aligned text field for a number. Its text is read with {@link #getTextNumberZero()}
 * (blank gives 0) or {@link #getTextNumberNull()} (blank gives null); text that is not a number
 * throws {@link BB2NumberFormatException}. Thousands separators are ignored.
 */
public class NumberTextField extends JTextField {

	private static final long serialVersionUID = 1L;

	public NumberTextField() {
		super();
		setHorizontalAlignment(JTextField.RIGHT);
	}

	public NumberTextField(int columns) {
		this();
		setColumns(columns);
	}

	/** The number typed, or null when the field is blank. */
	public BigDecimal getTextNumberNull() throws BB2NumberFormatException {
		// Commas are removed as thousands separators: " 1,234.5 " reads as 1234.5.
		String text = getText() == null ? "" : getText().trim().replace(",", "");
		if (text.length() == 0) {
			return null;
		}
		try {
			// BigDecimal also accepts exponent notation: "1e3" reads as 1E+3.
			return new BigDecimal(text);
		} catch (NumberFormatException ex) {
			// The message quotes the trimmed text as typed, commas included, not the stripped form
			// that failed.
			throw new BB2NumberFormatException(BB2Translator.getString("NumberTextField.NotANumber") + " " + getText().trim());
		}
	}

	/** The number typed, or zero when the field is blank. */
	public BigDecimal getTextNumberZero() throws BB2NumberFormatException {
		BigDecimal value = getTextNumberNull();
		// Blank maps to zero, but text that is not a number still throws from getTextNumberNull.
		return value == null ? BigDecimal.ZERO : value;
	}

	/** Shows the number (null shows nothing). */
	public void setNumber(Number number) {
		// Going through toString keeps a double's short form: 0.1 shows 0.1.
		setText(number == null ? "" : new BigDecimal(number.toString()).toPlainString());
	}
}
