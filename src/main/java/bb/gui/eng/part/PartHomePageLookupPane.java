/*
 * Opens the part screen for the number, or number and type, typed in the field; no result list is
 * shown.
 */
package bb.gui.eng.part;

import bb.common.PartPK;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** Looks up one part: "number" or "number,type" opens its part screen. */
public class PartHomePageLookupPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageLookupPane() {
		super(EngineeringUtil.getString("PartHomePageLookupPane.Button"), false);
	}

	public ClientUI getSearchResultUI() {
		// The limit of 2 splits at the first comma only, so "1,A,B" gives number "1" and type
		// "A,B". With no comma the type is empty.
		String[] text = getTextField().getText().trim().split(",", 2);
		PartActionManager.showPart(this, new PartPK(text[0].trim(), text.length > 1 ? text[1].trim() : ""));
		return null;
	}
}
