/*
 * Assembles the warehouse inventory home page from search panes: the first tab comes from
 * BaseHomePage, and two more tabs, for cycle count and for multi-location cycle count, are added
 * here. Each tab's panes go into two groups in turn through the one reused group variable, so a
 * pane lands in whichever group was assigned last. Cost-comparison panes are added only when
 * PermissionPanel.haveCostPermission() is true. The page title is set last.
 */
package bb.gui.ware.physicalInventory;

import bb.app.cyclecount.CycleCountHomePageAddCycleCountSheetPane;
import bb.app.cyclecount.CycleCountHomePageUpdatePartCycleCountPane;
import bb.gui.ServerActionException;
import bb.gui.base.BaseHomePage;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;
import bb.gui.ware.WareHouseUtil;

public class PhysicalInventoryHomePage  extends BaseHomePage {
    public PhysicalInventoryHomePage() {
        super(2);
        // Tab 0 is used with two groups, 0 and 1, both filled below.
        HomePageGroupPane group = getTabPane(0).getGroupPane(0);
        group.addSearchPane(null, WareHouseUtil.getString("PhysicalInventoryHomePage.PhysicalInventory"));
        group.addSearchPane(new PhysicalInventoryHomePageTakeNew());//生成盘点表
        group.addSearchPane(new PhysicalInventoryHomePageLookUpWorkSheet());//盘点表内容
        group.addSearchPane(new PhysicalInventoryHomePageSearchWorkSheet());//查询盘点表结果
        group.addSearchPane(new PhysicalInventoryHomePageCommitWorkSheet());//完成盘点表
        group.addSearchPane(new PhysicalInventoryHomePageFinalCommitWorkSheet());//最终确认盘点表
        // Without cost permission this pane is skipped and the panes after it move up one place.
        if (PermissionPanel.haveCostPermission()) {
            group.addSearchPane(new PhysicalInventoryHomePageLookUpWorkSheetWithAvgCost());//盘点表值对照表
        }
        group.addSearchPane(new PhysicalInventoryHomePageSearchByPart());
        group.addSearchPane(new PhysicalInventoryHomePageSearchNeedtobeAuditReportPane());
        
        // group now points at the second group of tab 0; the two panes below go there.
        group = getTabPane(0).getGroupPane(1);
        group.addSearchPane(new CycleCountHomePageUpdatePartCycleCountPane());
        group.addSearchPane(new CycleCountHomePageAddCycleCountSheetPane());        
        
        //DEFAULT 2 pane
        HomePageTabPane cycleCountPane = new HomePageTabPane(1,2);//盘点
        // The new tab's first group is taken before the tab is added to the page; panes added
        // afterwards still go into that same group object.
        group = cycleCountPane.getGroupPane(0);
        this.addTabPane(cycleCountPane , WareHouseUtil.getString("PhysicalInventoryHomePage.CycleCount"));//"Cycle Count"物料周期盘点
        group.addSearchPane(new PhysicalInventoryHomePageAddPartClassPane());
        group.addSearchPane(new PhysicalInventoryHomePageLookUpPartClassByID());
        group.addSearchPane(new PhysicalInventoryHomePageSearchPartClass());
        group.addSearchPane(new PhysicalInventoryHomePageSearchPartClassInfo());
        group.addSearchPane(new PhysicalInventoryHomePageSearchPartWithoutClassInfo());
        
        group = cycleCountPane.getGroupPane(1);
        group.addSearchPane(null,WareHouseUtil.getString("PhysicalInventoryHomePage.CycleCount"));//Cycle Count
        group.addSearchPane(new CycleCountHomePageTakeNew());//生成盘点表
        group.addSearchPane(new CycleCountHomePageLookUpWorkSheet());//盘点表内容
        group.addSearchPane(new CycleCountHomePageSearchWorkSheet());//查询盘点表结果
        group.addSearchPane(new CycleCountHomePageCommitWorkSheet());//完成盘点表
        group.addSearchPane(new CycleCountHomePageFinalCommitWorkSheet());//最终确认盘点表
        if (PermissionPanel.haveCostPermission()) {
            group.addSearchPane(new CycleCountHomePageLookUpWorkSheetWithAvgCost());//盘点表值对照表
        }
        // A separate class, CycleCountHomePageSearchByPart, serves part search on this tab;
        // PhysicalCountHomePageSearchByPart is added to the multi-location tab.
        group.addSearchPane(new CycleCountHomePageSearchByPart());//按物料查询
        
        
        //CycleCount With Multi Location
        HomePageTabPane cycleCountWithMultiPane = new HomePageTabPane(1,2);//二标签 
        group = cycleCountWithMultiPane.getGroupPane(0);
        this.addTabPane(cycleCountWithMultiPane, WareHouseUtil.getString("PhysicalInventoryHomePage.CycleCountWithMulti"));
        group.addSearchPane(new PhysicalInventoryHomePageSetCycleWithMulti());//类型码设置
        group.addSearchPane(new PhysicalInventoryHomePageAddPartCategoryPane());//类别设置
        group.addSearchPane(new PhysicalInventoryHomePageLookUpPartCategoryByID());
        group.addSearchPane(new PhysicalInventoryHomePageSearchPartCategory());
        group.addSearchPane(new PhysicalInventoryHomePageSearchPartCategoryInfo());
        // This constructor declares ServerActionException. If it throws, the trace is printed and
        // only this pane is left out, while the rest of the page is still built.
        try {
			group.addSearchPane(new PhysicalInventoryHomePageSearchPartWithoutCategoryInfo());
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
        // Group 1 of the multi-location tab holds the worksheet panes, in the same order as on the
        // cycle count tab.
        group = cycleCountWithMultiPane.getGroupPane(1);
        group.addSearchPane(null,WareHouseUtil.getString("PhysicalInventoryHomePage.CycleCountWithMulti"));
        group.add(new CycleCountWithMultiHomePageTakeNew());//生成盘点表
        group.addSearchPane(new CycleCountWithMultiHomePageLookUpWorkSheet());//盘点表内容
        group.addSearchPane(new CycleCountWithMultiHomePageSearchWorkSheet());//查询盘点表结果
        group.addSearchPane(new CycleCountWithMultiHomePageCommitWorkSheet());//完成盘点表
        group.addSearchPane(new CycleCountWithMultiHomePageFinalCommitWorkSheet());//最终确认盘点表
       
        
        
        // Placed with the multi-location worksheets because its search calls the multi-location
        // worksheet and part queries.
        group.addSearchPane(new PhysicalCountHomePageSearchByPart());
        group.addSearchPane(new CycleCountWithMultiHomePagePartCategoryStatisticalCostVariation());//按盘点差异统计分析盘点表结果
        
        setTitle(WareHouseUtil.getString("PhysicalInventoryHomePage.WarehousePhysicalInventoryBox"));//仓库物料盘点坞
    }
}
