/*
 * Home page entry for adding a part code. It returns a new PartCodeAddPane on each call, together
 * with the localized dialog title and button text.
 */
package bb.gui.wo.partcode;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.wo.WorkOrderUtil;

public class WorkOrderHomePageAddPartCodePane extends HomePageAddPane{
    public WorkOrderHomePageAddPartCodePane() {
    }

    public AddActionPane getAddActionPane() {
        return new PartCodeAddPane();
    }

    public String getAddUiTitle() {
        return WorkOrderUtil.getString("WOWorksheetHomepage.AddPartCode");
  }

    public String getButtonText() {
        return WorkOrderUtil.getString("WOWorksheetHomepage.2AddPartCode");
    }
}
