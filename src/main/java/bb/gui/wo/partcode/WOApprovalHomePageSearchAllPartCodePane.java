/*
 * Home page search entry that lists every part code. getSearchResultUI builds a PartCodeListUI
 * whose paging hooks ask the work-order server manager for one page, given a start index and page
 * size, and for the total count. It gives the window and its header the same localized title.
 */
package bb.gui.wo.partcode;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.wo.WorkOrderUtil;

import java.util.Collection;

public class WOApprovalHomePageSearchAllPartCodePane extends HomePageBaseSearchPane
{
  public WOApprovalHomePageSearchAllPartCodePane()
  {
    super(WorkOrderUtil.getString("WOWorksheetHomepage.2SearchAllPartCode"));
  }

  public ClientUI getSearchResultUI() throws ServerActionException
  {
    PartCodeListUI ui = new PartCodeListUI() {

        public Collection queryFromServer(int fromIndex, int numberOfResults) throws ServerActionException {
            return (WorkOrderServerActionManager.getInstance().findAllPartCode(fromIndex,numberOfResults));
        }
      public int getTotalCount() throws ServerActionException {
            return WorkOrderServerActionManager.getInstance().getAllPartCodeCount();
        }
      };
    ui.setTitle(WorkOrderUtil.getString("WOWorksheetHomepage.AllPartCodes"));
    ui.setHeaderTitle(WorkOrderUtil.getString("WOWorksheetHomepage.AllPartCodes"));
    
    return ui;
  }
}
