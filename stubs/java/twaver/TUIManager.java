/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of attachments: a name that elements add with addAttachment, and the class that paints
 * it. The class extends {@link twaver.network.ui.Attachment} and has a constructor taking the
 * {@link twaver.network.ui.ElementUI} it decorates.
 */
public final class TUIManager {
	private static final Map<String, Class<?>> ATTACHMENTS = new HashMap<String, Class<?>>();
	private static final Map<String, Integer> POSITIONS = new HashMap<String, Integer>();

	private TUIManager() {
	}

	public static synchronized void registerAttachment(String name, Class<?> attachmentClass, int position) {
		ATTACHMENTS.put(name, attachmentClass);
		POSITIONS.put(name, position);
	}

	public static synchronized Class<?> getAttachmentClass(String name) {
		return ATTACHMENTS.get(name);
	}

	public static synchronized int getAttachmentPosition(String name) {
		Integer p = POSITIONS.get(name);
		return p == null ? TWaverConst.POSITION_CENTER : p;
	}
}
