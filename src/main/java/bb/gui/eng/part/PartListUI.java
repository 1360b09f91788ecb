package bb.gui.eng.part;

import bb.common.PartBasicInfoForList;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;

import java.util.Map;

/**
 * A page-by-page list of parts (PartBasicInfoForList, columns of PartBasicInfoForList.xml); the
 * subclass gives the query. Detail opens the part screen of the selected part, edit its update;
 * parts are added from the part home page, so the list has no add button.
 */
public abstract class PartListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public PartListUI() {
		getOperationPane().getAddButton().setVisible(false);
	}

	protected Class getVOClass() {
		return PartBasicInfoForList.class;
	}

	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				// The part is loaded again by its key, so the detail shows server data rather than
				// the list row.
				Map part = PartActionManager.loadPart(((PartBasicInfoForList) vo).getPartPk());
				// When no part is found for the key, null is returned instead of a screen.
				if (part == null) {
					return null;
				}
				PartActionManager.PartDetailUI ui = new PartActionManager.PartDetailUI();
				ui.setVO(part);
				return ui;
			}

			protected ClientUI getAddUI() {
				// Matches the hidden add button: this list offers no add screen.
				return null;
			}

			protected ClientUI getEditUI(Object vo) {
				return PartActionManager.createUpdateUI(getListUI(), ((PartBasicInfoForList) vo).getPartPk());
			}
		};
	}

	public String getHeaderTitle() {
		String title = super.getHeaderTitle();
		// A title given by the caller, such as a search title, wins; the generic list title is
		// used only when none is set.
		return title == null ? EngineeringUtil.getString("PartListUI.Title") : title;
	}
}
