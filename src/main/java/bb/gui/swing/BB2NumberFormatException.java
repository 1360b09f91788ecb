package bb.gui.swing;

/**
 * Thrown by the number fields when their text is not a number; its message names the bad text
 * in words the user can read.
 */
public class BB2NumberFormatException extends NumberFormatException {

	private static final long serialVersionUID = 1L;

	/**
	 * A NumberFormatException, so existing catch blocks for NumberFormatException also catch it.
	 */
	public BB2NumberFormatException() {
		super();
	}

	public BB2NumberFormatException(String message) {
		super(message);
	}
}
