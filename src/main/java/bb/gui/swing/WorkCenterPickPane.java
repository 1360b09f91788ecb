package bb.gui.swing;

import bb.common.Constant;
import bb.gui.swing.picker.PickerTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The work center field: a work center id, typed or picked from the work centers. The search
 * type (Constant.WorkCenterSearchType) says which: ALL for single centers and groups alike, the
 * default.
 */
public class WorkCenterPickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	private final String searchType;

	public WorkCenterPickPane() {
		this(Constant.WorkCenterSearchType.All);
	}

	public WorkCenterPickPane(String searchType) {
		super();
		// A null type falls back to All.
		this.searchType = searchType == null ? Constant.WorkCenterSearchType.All : searchType;
	}

	public String getSearchType() {
		return searchType;
	}

	protected PickerTarget[] getTargets() {
		String where = "from wc where (wc like :KEY or description like :TEXT)";
		Map<String, Object> fixed = new HashMap<String, Object>();
		// GROUP, in any case, keeps groups only. Any other type except All keeps single centers
		// only, those with a blank wcg_flag.
		if (!Constant.WorkCenterSearchType.All.equals(searchType)) {
			// A work center group has a non-blank wcg_flag, as the scheduler reads it.
			where += "GROUP".equalsIgnoreCase(searchType) ? " and wcg_flag <> ''" : " and wcg_flag = ''";
		}
		return new PickerTarget[] { new SqlTarget("WorkCenterPickPane", "wc", "description", "department", where, "wc",
				fixed) };
	}
}
