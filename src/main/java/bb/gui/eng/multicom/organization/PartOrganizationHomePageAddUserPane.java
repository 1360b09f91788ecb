/*
 * Takes a group from an engineering-group combo box and a user name from a text field. The button
 * adds that user to the group on the server, then answers with the group's user list.
 */
package bb.gui.eng.multicom.organization;

import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.EngGroupComboBox;
import bb.gui.swing.homepage.HomePageDoubleRowSearchPane;

import javax.swing.JTextField;

/** Adds a login user to an engineering group; then lists the users of the group. */
public class PartOrganizationHomePageAddUserPane extends HomePageDoubleRowSearchPane {

	private static final long serialVersionUID = 1L;

	public PartOrganizationHomePageAddUserPane() {
		super(EngineeringUtil.getString("PartOrganizationHomePageAddUserPane.Group"),
				EngineeringUtil.getString("PartOrganizationHomePageAddUserPane.User"), new EngGroupComboBox(),
				new JTextField(), EngineeringUtil.getString("PartOrganizationHomePageAddUserPane.Button"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// Values 0 and 1 are the combo box and the text field, in the order they were given to the
		// constructor. Both must be non-empty; otherwise the user gets a message and no result
		// screen is returned.
		String group = (String) getValue(0);
		String user = (String) getValue(1);
		if (group.length() == 0 || user.length() == 0) {
			CommonUI.showMessage(this, EngineeringUtil.getString("PartOrganizationHomePageAddUserPane.InputRequired"));
			return null;
		}
		EngServerActionManager.getInstance().addEngGroupUser(group, user);
		// The list matches group ids that start with this group, so groups whose ids extend this
		// one appear too.
		return PartOrganizationHomePageUserSearchPane.createUserList(group);
	}
}
