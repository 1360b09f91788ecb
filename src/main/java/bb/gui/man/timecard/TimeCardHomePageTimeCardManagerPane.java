/*
 * Home page entry that opens TimeCardManagerUI only after the company-setting manager's permission
 * check.
 */
package bb.gui.man.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.timecard.TimeCardManagerUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class TimeCardHomePageTimeCardManagerPane extends HomePageBaseSearchPane {
    
    public TimeCardHomePageTimeCardManagerPane() {
        super(M2Util.getString("TimeCardManagerUI.Title"));
    }
    
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
     // The check runs first, so if it throws, the exception propagates and no manager UI is
     // created.
     CompanySettingServerActionManager.getInstance().checkM2TimeCardManagerPermission();
        return new TimeCardManagerUI();
    }
}
