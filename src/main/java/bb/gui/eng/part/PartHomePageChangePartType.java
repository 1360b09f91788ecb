/*
 * Changes one part's type on the server and then opens the part under the new type.
 * getSearchResultUI requires a part number, refuses a new type equal to the current one and asks
 * for confirmation before the change. Every path returns null, so no result list is shown.
 */
package bb.gui.eng.part;

import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Changes the type of a part (with its stock, BOM, work instructions, drawings and the BOM items
 * that use it); then shows the part under its new type.
 */
public class PartHomePageChangePartType extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageChangePartType() {
		super(new String[] { EngineeringUtil.getString("PartHomePageChangePartType.PartNumber"),
				EngineeringUtil.getString("PartHomePageChangePartType.PartType"),
				EngineeringUtil.getString("PartHomePageChangePartType.NewPartType") }, new JComponent[] {
				new PartNumberBrowsePane(), new PartTypeComboBox(), new JTextField() },
				EngineeringUtil.getString("PartHomePageChangePartType.Button"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String number = (String) getValue(0);
		// A null type becomes an empty string, and the same value is used in the part's key.
		String type = getValue(1) == null ? "" : getValue(1).toString();
		// Upper-cased before the comparison, so typing "a" for a part of type "A" counts as the
		// same type.
		String newType = ((String) getValue(2)).toUpperCase();
		if (number == null || number.length() == 0) {
			CommonUI.showInputRequied(getInputComponent(0), EngineeringUtil.getString("PartHomePageChangePartType.PartNumber"));
			return null;
		}
		if (newType.equals(type)) {
			CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageChangePartType.SameType"));
			return null;
		}
		if (!CommonUI.showYesNoConfirm(this, EngineeringUtil.getString("PartHomePageChangePartType.Confirm",
				new String[] { number, type, newType }))) {
			return null;
		}
		EngServerActionManager.getInstance().changePartType(new PartPK(number, type), newType);
		// The part is opened by its number with the new type.
		PartActionManager.showPart(this, new PartPK(number, newType));
		return null;
	}
}
