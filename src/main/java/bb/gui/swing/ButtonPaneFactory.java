package bb.gui.swing;

import bb.gui.base.DetailUI;

/**
 * Builds {@link ButtonPane}s from a spec "left|right": two comma separated lists of button names,
 * the left group before the bar and the right group after it (either may be empty, "" gives an
 * empty pane). A name may end in "@false" to create the button hidden, e.g. "refresh@false".
 * Names: help, print, refresh, edit, editWithoutClose, add, delete, lookup, ok, okWithoutClose,
 * cancel, addCancel, close.
 */
public class ButtonPaneFactory {

	private ButtonPaneFactory() {
	}

	/**
	 * Only the first '|' splits: "help,refresh|ok,cancel" gives left help,refresh and right
	 * ok,cancel. A spec without a bar puts every button on the left. Null is treated as "".
	 */
	public static ButtonPane createButtonPane(String spec) {
		ButtonPane pane = new ButtonPane();
		String left = spec == null ? "" : spec;
		String right = "";
		int bar = left.indexOf('|');
		if (bar >= 0) {
			right = left.substring(bar + 1);
			left = left.substring(0, bar);
		}
		addButtons(pane, left, false);
		addButtons(pane, right, true);
		return pane;
	}

	private static void addButtons(ButtonPane pane, String list, boolean right) {
		for (String item : list.split(",")) {
			String name = item.trim();
			// Empty items are skipped, so "help,,print" or a trailing comma is accepted.
			if (name.length() == 0) {
				continue;
			}
			boolean visible = true;
			int at = name.indexOf('@');
			if (at >= 0) {
				// Only "true" in any case shows the button; anything else, e.g. "refresh@yes",
				// hides it.
				visible = Boolean.valueOf(name.substring(at + 1).trim()).booleanValue();
				name = name.substring(0, at).trim();
			}
			pane.addStandardButton(name, visible, right);
		}
	}

	/** Pane of an add screen: help, and the add and cancel buttons. */
	public static ButtonPane createStandardAddUIButtonPane() {
		return createButtonPane("help|add,addCancel");
	}

	/** Pane of an edit screen that closes itself once saved: help, OK (not closing) and cancel. */
	public static ButtonPane createStandardEditWithoutCloseUIButtonPane() {
		return createButtonPane("help|okWithoutClose,cancel");
	}

	/**
	 * Pane of a detail screen without add and print: help, refresh, edit and the lookup field,
	 * all tied to the given screen, and close.
	 */
	public static ButtonPane createStandardDetailUIButtonPaneWithoutAddPrintButton(DetailUI ui) {
		ButtonPane pane = createButtonPane("help,refresh,edit,lookup|close");
		pane.setDetailUI(ui);
		return pane;
	}
}
