/*
 * Lists drawing files from ps_dwf for the part numbers that begin with the typed text.
 * createDwfList builds one select from a where clause and named parameters. It returns a paged
 * DwfDrawingListUI: the count wraps that select in a subquery, and each page adds a fixed order.
 */
package bb.gui.eng.part;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.drawing.DwfDrawingListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** The DWG worksheet: the drawing files of the parts whose number starts with the text. */
public class PartHomePageDwgWorkSheetPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageDwgWorkSheetPane() {
		super(EngineeringUtil.getString("PartHomePageDwgWorkSheetPane.Button"), true);
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The trailing % makes like a prefix match, so "AB" becomes "AB%". An empty text matches
		// every non-null part number.
		params.put("PN", getTextField().getText().trim() + "%");
		return createDwfList(getSearchButton().getText() + " " + getTextField().getText().trim(), " where pn like :PN", params);
	}

	/** The drawing list of the part drawings (ps_dwf) that the where clause keeps. */
	static ClientUI createDwfList(final String title, String where, final Map<String, Object> params) {
		// The where text is appended with no separator, so it has to begin with a space, as the
		// clauses passed here do.
		final String sql = "select id, pn as partNumber, pa as partType, part_from as partFrom, rv as revision,"
				+ " file_name as fileName, description, LDATE as lastChangeDate, LUSER as lastChangeUser from ps_dwf" + where;
		DwfDrawingListUI ui = new DwfDrawingListUI() {
			public int getTotalCount() throws ServerActionException {
				return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
						"select count(*) from (" + sql + ") t", params);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return CompanySettingServerActionManager.getInstance().findAppDataBySql(sql + " order by pn, pa, id",
						params, firstIndex, maxLength);
			}
		};
		ui.setTitle(title);
		ui.setHeaderTitle(title);
		return ui;
	}
}
