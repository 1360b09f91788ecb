/*
 * Moves the parts numbered from one value to another into an engineering group, then lists that
 * range's parts in the group. getSearchResultUI requires all three inputs, checks that the group
 * id exists in eng_group, and only then asks the server to update. It reports how many parts
 * changed and returns a paged PartListUI whose count and page queries reuse the same range and
 * group.
 */
package bb.gui.eng.part;

import bb.gui.ClientContext;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.EngGroupComboBox;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Puts the parts from one part number to another into an engineering group (organization); then
 * lists the parts of the range in that group.
 */
public class PartHomePageBatchUpdateEngGroupPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageBatchUpdateEngGroupPane() {
		super(new String[] { EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartFrom"),
				EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.PartTo"),
				EngineeringUtil.getString("PartHomePageByTwoPartsAndDesSearchPane.Organization") }, new JComponent[] {
				new PartNumberBrowsePane(), new PartNumberBrowsePane(), new EngGroupComboBox() },
				EngineeringUtil.getString("PartHomePageBatchUpdateEngGroupPane.Button"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		final String from = (String) getValue(0);
		final String to = (String) getValue(1);
		final String group = (String) getValue(2);
		// Each value is cast to String and must be non-empty; the first empty one shows a message
		// and stops before any server call.
		for (int i = 0; i < 3; i++) {
			if (((String) getValue(i)).length() == 0) {
				CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageBatchUpdateEngGroupPane.InputRequired"));
				return null;
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ID", group);
		// A count of zero means no group has this id, so nothing is updated.
		if (CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
				"select count(*) from eng_group where id = :ID", params) == 0) {
			CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageBatchUpdateEngGroupPane.NoGroup", group));
			return null;
		}
		// n is the count the server returns; the message below shows it with the group.
		int n = EngServerActionManager.getInstance().updatePartsEngGroup(from, to, group);
		CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageBatchUpdateEngGroupPane.Updated",
				new String[] { String.valueOf(n), group }));
		return new PartListUI() {
			public int getTotalCount() throws ServerActionException {
				// Only the range, language and group are filled in here. The count and the page
				// query pass the same arguments, so the total agrees with the pages.
				return EngServerActionManager.getInstance().getPartsCountByPartAndDesc(from, to, "", "", "", "", "",
						ClientContext.getLanguageCode(), group, "", "ALL");
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return EngServerActionManager.getInstance().findPartsByPartAndDesc(from, to, "", "", "", "", "",
						ClientContext.getLanguageCode(), group, "", "ALL", firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return EngineeringUtil.getString("PartHomePageBatchUpdateEngGroupPane.Title", new String[] { from, to, group });
			}
		};
	}
}
