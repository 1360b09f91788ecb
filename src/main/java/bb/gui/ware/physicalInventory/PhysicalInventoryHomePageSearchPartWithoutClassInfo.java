package bb.gui.ware.physicalInventory;

/**
 * Home-page search of parts without a part class, where selected parts can be given one.
 */
public class PhysicalInventoryHomePageSearchPartWithoutClassInfo extends PhysicalInventoryHomePageSearchPartClassInfo {

	public PhysicalInventoryHomePageSearchPartWithoutClassInfo() {
		// The same search with withClass false, so selected parts can be given a class.
		super(false, "PhysicalInventoryHomePageSearchPartWithoutClassInfo.Title");
	}
}
