/*
 * Renders a centered hyperlink cell; a click hands the cell value, as text, to
 * PartCategoryActionManager to open its detail view.
 */
package bb.gui.swing.renderer;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryActionManager;

import java.awt.Component;

/**
 * 用于自定义的renderer.
 * 
 */
public class PartCategoryRenderer extends CenteredHyperRenderer implements ActionRenderer {

	/*
	 * (non-Javadoc)
	 * @see bb.gui.swing.ActionRenderer#actionPerformed(java.awt.Component, java.lang.Object)
	 */
	public void actionPerformed(Component parent, Object value) {

		// The value must be non-null here, because toString is called on it directly.
		PartCategoryActionManager.showDetailUI(
		        value.toString());
	}
}
