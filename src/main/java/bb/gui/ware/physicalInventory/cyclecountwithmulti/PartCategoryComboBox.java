/*
 * Combo box of part category codes from the server, with an empty first entry.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import javax.swing.JComboBox;

public class PartCategoryComboBox extends JComboBox {
	public PartCategoryComboBox() {
		super(PartCategoryActionManager.getPartCategoryString().toArray());
		insertItemAt("", 0);
	}
}
