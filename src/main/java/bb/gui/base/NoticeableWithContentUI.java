package bb.gui.base;

/**
 * A noticeable screen that adds text of its own to the notice it sends.
 */
public interface NoticeableWithContentUI extends NoticeableUI {

	/** HTML text added after the order link, or null. */
	String getContent();
}
