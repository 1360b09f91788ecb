package bb.gui.ware.physicalInventory;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a physical inventory work sheet (lookUp) or the lines of a part number on it (search).
 */
public class PhysicalInventoryWorkSheetVO extends CycleCountWithMultiWorkSheetVO {

	private boolean lookUp;

	public PhysicalInventoryWorkSheetVO(List vo, int workSheetNumber, int pageNumber, int pageCounts,
			String partNumber, boolean lookUp) {
		super(vo, workSheetNumber, pageNumber, pageCounts);
		// The part number is kept in both modes; lookUp tells whether the lines are a page or a
		// search result.
		setPartNumber(partNumber);
		this.lookUp = lookUp;
	}

	public ArrayList getVo() {
		// A cast, so the list given to the constructor must be an ArrayList or this throws
		// ClassCastException.
		return (ArrayList) super.getVo();
	}

	public boolean isLookUp() {
		return lookUp;
	}
}
