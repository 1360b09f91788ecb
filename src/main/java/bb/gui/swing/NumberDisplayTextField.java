package bb.gui.swing;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;

/**
 * A read-only, right-aligned field showing a number, e.g. setText(value, 4) for four decimals.
 */
public class NumberDisplayTextField extends DisplayTextField {

	private static final long serialVersionUID = 1L;

	public NumberDisplayTextField() {
		super();
		setHorizontalAlignment(JTextField.RIGHT);
	}

	/** Shows the number rounded to the given decimals; null shows nothing. */
	public void setText(BigDecimal number, int scale) {
		// HALF_UP rounds halves away from zero: 2.345 at scale 2 shows 2.35. toPlainString never
		// shows an exponent.
		setText(number == null ? "" : number.setScale(scale, RoundingMode.HALF_UP).toPlainString());
	}

	/** Shows the number as it is; null shows nothing. */
	public void setNumber(Number number) {
		// Going through toString keeps a double's short decimal form: 0.1 shows 0.1, not the long
		// binary expansion new BigDecimal(0.1) gives.
		setText(number == null ? "" : new BigDecimal(number.toString()).toPlainString());
	}
}
