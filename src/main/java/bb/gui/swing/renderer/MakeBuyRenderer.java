package bb.gui.swing.renderer;

import bb.gui.base.GeneralUtil;

/**
 * Shows a make/buy code (MAKE, BUY, X) as its localized text, centered.
 */
public class MakeBuyRenderer extends CenteredTextRenderer {

	/**
	 * Only the display text differs from CenteredTextRenderer.
	 */
	public MakeBuyRenderer() {
		super();
	}

	protected String getDisplayText(Object value) {
		String code = super.getDisplayText(value);
		// An empty code shows blank without a lookup.
		if (code.length() == 0) {
			return "";
		}
		// Spaces are removed from the code, e.g. "MAKE" looks up "MakeBuyComboBox.MAKE".
		String key = "MakeBuyComboBox." + code.replaceAll(" ", "");
		String text = GeneralUtil.getString(key);
		// An unknown code has no text of its own and is shown as it is.
		return key.equals(text) ? code : text;
	}
}
