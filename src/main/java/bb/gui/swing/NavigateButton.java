package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

/**
 * A page navigation button: 0 first page, 1 last page, 2 next page, 3 previous page, 4 go to the
 * page typed next to it. The arrows are icons; the kind is told by the tool tip (and the text of
 * the "go to" button).
 */
public class NavigateButton extends BB2UIButton {

	private static final long serialVersionUID = 1L;

	public static final int FIRST = 0;
	public static final int LAST = 1;
	public static final int NEXT = 2;
	public static final int PREVIOUS = 3;
	public static final int GOTO = 4;

	private static final String[] KEYS = { "NavigateButton.First", "NavigateButton.Last",
			"NavigateButton.Next", "NavigateButton.Previous", "NavigateButton.Goto" };
	private static final String[] ICONS = { "first.png", "last.png", "next.png", "previous.png",
			"goto.png" };

	private final int type;

	public NavigateButton(int type) {
		super();
		// The type indexes KEYS and ICONS directly, so anything outside 0..4 is rejected before it
		// can overrun them.
		if (type < FIRST || type > GOTO) {
			throw new IllegalArgumentException("navigate type " + type);
		}
		this.type = type;
		// KEYS and ICONS follow the order of the type constants; a new kind needs an entry in both
		// arrays at the same index.
		String text = BB2Translator.getString(KEYS[type]);
		if (type == GOTO) {
			setText(text);
		}
		setIcon(loadIcon(ICONS[type]));
		setToolTipText(text);
	}

	/** The kind of move this button stands for (FIRST ... GOTO). */
	public int getType() {
		return type;
	}
}
