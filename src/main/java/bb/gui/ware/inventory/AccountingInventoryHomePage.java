/*
 * Builds the accounting variant of the inventory home page. It puts one update-by-part pane at the
 * front and adds up to two extra tabs. The standard-cost tab is always added. It has two groups:
 * one changes standard costs and the other rolls BOM costs up, and each group gets a localized
 * title entry followed by its search panes. The part-code tab is always built. It is only added
 * when the company accounting settings, fetched from the server, report "STANDARD" inventory
 * valuation.
 */
package bb.gui.ware.inventory;

import bb.common.AccountingSettingsVO;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.inventory.changestdcost.ChangeStdCostHomePageSearchPane;
import bb.gui.ware.inventory.rollupcost.RollUpBomStdCostHomePageSearchPane;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.boilerplate.WithoutPartCodeSearchPane;
import bb.gui.wo.partcode.WOApprovalHomePageSearchAllPartCodePane;
import bb.gui.wo.partcode.WorkOrderHomePageAddPartCodePane;

/**
 * UI of InventoryHomePage.
 *
 */
public class AccountingInventoryHomePage extends AbstractInventoryHomePage {

    /**
     * Puts the update-by-part search pane ahead of the panes that the base home page adds.
     */
    protected void addLeadingPanes(HomePageGroupPane group) {
        group.addSearchPane(new InventoryHomeUpdateByPartPane(), 2);
    }

    @Override
    protected void addAdditionTabs() {
        /*standard cost*/
        HomePageTabPane rollUpPane = new HomePageTabPane(1, 2);
        // Group 0 holds the standard-cost change panes and group 1 holds the roll-up panes.
        HomePageGroupPane group = rollUpPane.getGroupPane(0);
        // A null pane with a localized string is added first in the group, ahead of its search
        // panes.
        group.addSearchPane(null, WareHouseUtil.getString("InventoryHomePage.ChangeStdCost"));
        group.addSearchPane(new AccountingInventoryHomePageAddStdCostChangePane());
        group.addSearchPane(new ChangeStdCostHomePageSearchPane());
        group.addSearchPane(new InventoryHomePagePartCostVariancePane());
        group = rollUpPane.getGroupPane(1);
        group.addSearchPane(null, WareHouseUtil.getString("InventoryHomePage.RollUP"));
        group.addSearchPane(new AccountingInventoryHomePageAddRollUpBomStdCostPane());
        group.addSearchPane(new RollUpBomStdCostHomePageSearchPane());
        group.addSearchPane(new InventoryHomePageRollUpPane());
        addTabPane(rollUpPane, WareHouseUtil.getString("InventoryHomePage.RollUPManagement"));

        /* PartCode management */
        HomePageTabPane partCodePane = new HomePageTabPane(1, 2);
        HomePageGroupPane groupPartCode = partCodePane.getGroupPane(0);
        groupPartCode.addSearchPane(null, WorkOrderUtil.getString("WorkOrderHomePage.PartCode"));
        groupPartCode.addSearchPane(new WorkOrderHomePageAddPartCodePane());
        groupPartCode.addSearchPane(new WOApprovalHomePageSearchAllPartCodePane());
        groupPartCode.addSearchPane(new WithoutPartCodeSearchPane());
        AccountingSettingsVO acVO = null;
        // If the settings call fails, the stack trace is printed and acVO stays null. The
        // part-code tab is then left out rather than stopping the whole page.
        try {
            acVO = CompanySettingServerActionManager.getInstance().getAccountingSettings();
        } catch (ServerActionException e) {
            e.printStackTrace();
        }
        // The string comparison is written with the constant first, so a null valuation simply
        // hides the tab.
        if (acVO != null && "STANDARD".equals(acVO.getInventoryValuation())) {
            /*if inventory valuation is standard cost,partCode manager should display*/
            addTabPane(partCodePane, WorkOrderUtil.getString("WorkOrderHomePage.PartCode"));
        }
    }
}
