package bb.gui.swing;

/**
 * An OK button that leaves its screen open: in a button pane ("okWithoutClose") only the
 * screen's own listeners run, so a screen can save and stay for more input.
 */
public class OKWithoutCloseButton extends OKButton {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to OKButton: same label and icon, only the class differs.
	 */
	public OKWithoutCloseButton() {
		super();
	}
}
