package bb.gui;

/**
 * Thrown when a call to the application server fails: the server refused the action, a rule of
 * the data was broken, or the connection failed. The message is shown to the user.
 */
public class ServerActionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServerActionException() {
		super();
	}

	public ServerActionException(String message) {
		super(message);
	}

	public ServerActionException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServerActionException(Throwable cause) {
		// Takes the cause's own message; Throwable(cause) alone would use cause.toString(), with
		// the class name in front of the text.
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
