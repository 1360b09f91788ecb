package bb.gui.swing;

/**
 * The Edit button of a detail screen ("edit" in a button pane). Besides the ordinary enabled state
 * it has a "true enable": once {@link #setTrueEnable(boolean)} turned it off, enabling the button
 * again through setEnabled has no effect until setTrueEnable(true), so a record that can no longer
 * be edited keeps its button off while the rest of the pane is switched on and off.
 */
public class UpdateButton extends EditButton {

	private static final long serialVersionUID = 1L;

	private boolean trueEnable = true;

	public UpdateButton() {
		super();
	}

	/**
	 * Sets whether the button may be enabled at all, and enables or disables it accordingly.
	 */
	public void setTrueEnable(boolean enable) {
		trueEnable = enable;
		// Turning true enable back on also enables the button at once, even while the rest of the
		// pane is off.
		super.setEnabled(enable);
	}

	public boolean isTrueEnable() {
		return trueEnable;
	}

	@Override
	public void setEnabled(boolean enable) {
		// Disabling always works; enabling works only while true enable is on.
		super.setEnabled(enable && trueEnable);
	}
}
