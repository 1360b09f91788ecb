package bb.gui.swing.renderer;

import bb.common.PartPK;

/**
 * Part-type column of a part key: shows only the part type (PA) of the row's part and opens the
 * part when clicked.
 */
public class PartOnlyWithPARenderer extends BB2PartRenderer {

	/**
	 * Only the cell text and tooltip differ from BB2PartRenderer.
	 */
	public PartOnlyWithPARenderer() {
		super();
	}

	protected String getDisplayText(Object value) {
		PartPK pk = getPartPK(value);
		if (pk == null) {
			return "";
		}
		// No key or no type shows blank.
		return pk.getPartType() == null ? "" : pk.getPartType();
	}

	/**
	 * The tooltip shows the full part text of BB2PartRenderer, while the cell shows only the type.
	 */
	protected String getTipText(Object value) {
		return super.getDisplayText(value);
	}
}
