package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.pur.mrp.MrpActionCenter;

import java.awt.Component;

/**
 * On-hand quantity of the row's part, as a link that opens the part's on-hand view. A zero
 * quantity is not a link.
 */
public class OnHandRenderer extends ZeroNoClickRightHyperRenderer implements MRPActionRenderer {

	public OnHandRenderer() {
		super();
	}

	/**
	 * The value is the row's part (BB2Part or PartPK); when the table handed over anything else
	 * the part is taken from the clicked row.
	 */
	public void actionPerformed(Component parent, Object value) {
		Object part = value;
		if (!(part instanceof BB2Part) && !(part instanceof PartPK)) {
			// The clicked row is read only when the value is not already a part.
			part = MRPActionRenderer.getPart(getClickedRowObject());
		}
		BB2Part bb2Part = null;
		if (part instanceof BB2Part) {
			bb2Part = (BB2Part) part;
		} else if (part instanceof PartPK) {
			// A bare key is made into a BB2Part with "INVENTORY" as its second argument.
			bb2Part = new BB2Part((PartPK) part, "INVENTORY");
		}
		if (bb2Part == null) {
			// When no part can be found, the user sees a no-data message instead of the on-hand
			// view.
			CommonUI.showNoData(parent);
			return;
		}
		MrpActionCenter.showOnHandUI(bb2Part, parent);
	}
}
