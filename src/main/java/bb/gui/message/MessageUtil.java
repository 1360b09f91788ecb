package bb.gui.message;

/**
 * Helpers for the HTML text of notices (messages between users).
 */
public final class MessageUtil {

	private MessageUtil() {
	}

	/**
	 * A link in a notice's HTML text to the order (or other target) named by id, showing the given
	 * text, e.g. ("WO1@2", "WO1.2") gives &lt;a href="WO1@2"&gt;WO1.2&lt;/a&gt;. Both are escaped
	 * for HTML.
	 */
	public static String createNoticeHyperLink(String id, String text) {
		// The href is in double quotes, so escaping the double quote keeps the id inside the
		// attribute.
		return "<a href=\"" + escape(id) + "\">" + escape(text) + "</a>";
	}

	private static String escape(String text) {
		// A null id or text gives an empty string rather than "null".
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		// Each character is replaced once, so text already escaped is escaped again: "&lt;"
		// becomes "&amp;lt;".
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
