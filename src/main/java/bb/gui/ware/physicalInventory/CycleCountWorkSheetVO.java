package bb.gui.ware.physicalInventory;

import java.util.List;

/**
 * One page of a cycle count work sheet, as the cycle count screens pass it on.
 */
public class CycleCountWorkSheetVO extends CycleCountWithMultiWorkSheetVO {

	/**
	 * Same fields as the with-multi VO: lines, sheet number, page number and page count.
	 */
	public CycleCountWorkSheetVO(List vo, int workSheetNumber, int pageNumber, int pageCounts) {
		super(vo, workSheetNumber, pageNumber, pageCounts);
	}
}
