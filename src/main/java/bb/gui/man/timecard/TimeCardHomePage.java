/*
 * Builds the time card home page by filling the first tab's two group panes with search panes in
 * display order, then sets the translated title. Group 0 holds the entry and lookup panes; group 1
 * holds the date-based lists and reports, including the time detail report.
 */
package bb.gui.man.timecard;

import bb.gui.base.BaseHomePage;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.homepage.HomePageGroupPane;

public class TimeCardHomePage extends BaseHomePage {
    
    /**
     * Constructs a TimeCardHomePage.
     */
    public TimeCardHomePage() {
        super(2);
        
        HomePageGroupPane group = getTabPane(0).getGroupPane(0);
        
        group.addSearchPane (new TimeCardHomePageAddTimeCardPane ());
        group.addSearchPane (new TimeCardHomePageTimeCardManagerPane ());
        // A null pane with a translated text; the first group uses it for the log-in employee ID
        // and the second for log-off.
        group.addSearchPane (null, ManufacturingUtil.getString("TimeCardHomePage.LogInEmployeeID"));
        group.addSearchPane (new TimeCardHomePageLookupSearchPane ());
        group.addSearchPane (new TimeCardHomePageByEmployeeIDSearchPane ());
        group.addSearchPane (new TimeCardHomePageByWOSearchPane ());
        group.addSearchPane (new TimeCardHomePageByVendorSearchPane ());
        group.addSearchPane (new TimeCardHomePageByEmpWoAndVendorSearchPane ());
        
        
        group = getTabPane(0).getGroupPane(1);
        //    -------Log Off Employee ID-------
        group.addSearchPane (null, ManufacturingUtil.getString("TimeCardHomePage.LogOffEmployeeID"));
        group.addSearchPane (new TimeCardHomePageByDateSearchPane ());
        group.addSearchPane (new WorkOrderItemLaborReportHomePageByDate ());
        group.addSearchPane (new WorkOrderItemLaborReportTreeViewHomePageByDate ());
        group.addSearchPane (new TimeCardHomePageTimeDetailReportPane ());
        
        
        
        // The title is set last, after all panes are in place.
        setTitle(ManufacturingUtil.getString("TimeCardHomePage.Title"));
        
    }
}
