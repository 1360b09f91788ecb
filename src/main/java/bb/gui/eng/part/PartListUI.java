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
 * subclass gives the query. Detail opens the part screen of the selected part.
 */
public abstract class PartListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	protected Class getVOClass() {
		return PartBasicInfoForList.class;
	}

	protected AbstractActionManager createActionManager() {
		return new AbstractActionManager(this) {
			protected ClientUI getDetailUI(Object vo) throws ServerActionException {
				Map part = PartActionManager.loadPart(((PartBasicInfoForList) vo).getPartPk());
				if (part == null) {
					return null;
				}
				PartActionManager.PartDetailUI ui = new PartActionManager.PartDetailUI();
				ui.setVO(part);
				return ui;
			}

			protected ClientUI getAddUI() {
				return null;
			}
		};
	}

	public String getHeaderTitle() {
		return EngineeringUtil.getString("PartListUI.Title");
	}
}
