package bb.gui.swing;

/**
 * An Edit button for screens that stay open while their records are edited ("editWithoutClose"
 * in a button pane).
 */
public class EditWithoutCloseButton extends EditButton {

	private static final long serialVersionUID = 1L;

	public EditWithoutCloseButton() {
		// Same label and icon as EditButton; only the class is different.
		super();
	}
}
