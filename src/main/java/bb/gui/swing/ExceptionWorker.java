package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * Turns an exception into the text shown to the user: the message of the innermost cause that
 * has one (server errors wrap the real reason), else the exception's kind.
 */
public class ExceptionWorker {

	private final Throwable exception;

	public ExceptionWorker(Throwable exception) {
		this.exception = exception;
	}

	public Throwable getException() {
		return exception;
	}

	/** The user-readable message of the exception. */
	public String getMessage() {
		if (exception == null) {
			return "";
		}
		String message = null;
		// Walks down the causes; each non-blank message overwrites the one before, so the
		// innermost wins.
		for (Throwable t = exception; t != null; t = t.getCause()) {
			String m = t.getMessage();
			if (m != null && m.trim().length() > 0) {
				message = m.trim();
			}
			// Stops at a cause that is itself, which would loop forever.
			if (t.getCause() == t) {
				break;
			}
		}
		if (message == null) {
			Throwable root = exception;
			while (root.getCause() != null && root.getCause() != root) {
				root = root.getCause();
			}
			// No message anywhere: the translated prefix plus the root's simple class name, such
			// as NullPointerException.
			message = BB2Translator.getString("ExceptionWorker.Error") + " " + root.getClass().getSimpleName();
		}
		return message;
	}

	@Override
	public String toString() {
		return getMessage();
	}
}
