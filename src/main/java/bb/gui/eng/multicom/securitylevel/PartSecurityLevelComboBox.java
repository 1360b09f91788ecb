/*
 * Fills the combo box with every part security level, in level order, after a leading blank item.
 */
package bb.gui.eng.multicom.securitylevel;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Map;

import javax.swing.JComboBox;

/** The security levels of parts, after a blank item (any level). */
public class PartSecurityLevelComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public PartSecurityLevelComboBox() {
		// Index 0 is always the blank item, so choosing it means no level.
		addItem("");
		try {
			for (Object row : CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select level from part_security_level order by level", null, 0, Integer.MAX_VALUE)) {
				addItem(((Map) row).get("level"));
			}
		} catch (ServerActionException ex) {
			// When the levels cannot be read, the error is shown and only the blank item remains.
			ClientUtil.showException(ex);
		}
	}
}
