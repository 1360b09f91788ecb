/*
 * Home-page search pane labelled with the localized what-if worksheet string, which checks the
 * user's what-if permission on the server before opening the what-if home UI.
 */
package bb.gui.mes.whatif;

import bb.app.m2.M2Util;
import bb.app.m2.whatif.WhatifHomeUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESWhatifHomePageWhatifHomeUI extends HomePageBaseSearchPane {

  public MESWhatifHomePageWhatifHomeUI() {
    super(M2Util.getString("AppTrialUI.WhatifWorksheet"));
  }

  @Override
  public ClientUI getSearchResultUI() throws ServerActionException {
      // If this check throws ServerActionException, it propagates to the caller and no
      // WhatifHomeUI is built.
      CompanySettingServerActionManager.getInstance().checkM2WhatifPermission();

    return new WhatifHomeUI();
  }

}
