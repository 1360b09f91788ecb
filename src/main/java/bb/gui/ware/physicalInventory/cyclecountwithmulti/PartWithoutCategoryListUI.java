/*
 * Abstract list screen whose rows are PartCategoryInfoResult objects. They show in an editable
 * table with selectable rows and columns for part, costs, annual usage, commodity and description.
 * The info pane it supplies sits below the table and assigns a chosen category to the ticked rows,
 * then asks this screen to refresh. A concrete subclass is needed to use it.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryInfoResult;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.BigDecimalAndStringRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * 没有部件分类部件一览画面
 * 
 */
public abstract class PartWithoutCategoryListUI extends AbstractListUI {

    
    public PartWithoutCategoryListUI() {
        super(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.AbstractListUI#getInfoPane()
     */
    @Override
    public ListUIInfoPane getInfoPane() {
        // Built fresh on each call and bound to this screen, so its button can read this table and
        // call refresh.
        return new PartWithoutCategoryListUIInfoPane(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.AbstractListUI#getInfoPaneData()
     */
    @Override
    public Object getInfoPaneData() throws ServerActionException {
        // A bare placeholder object; the info pane's setData does nothing with it.
        return new Object();
    }

    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.AbstractListUI#getVOClass()
     */
    @Override
    protected Class getVOClass() {
        // Row class of the list, matching the cast the info pane makes on each selected row.
        return PartCategoryInfoResult.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.AbstractListUI#hasInfoPane()
     */
    @Override
    protected boolean hasInfoPane() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.AbstractListUI#createTable()
     */
    @Override
    protected TTable createTable() {
        // 有编辑和选择Check功能的画板
        HyperElementTable table = new HyperElementTable();
        // Starts from the table's own selectable attributes, so every column added below follows
        // them.
        ArrayList<ElementAttribute> columns = table.getSelectableAttributes(true, false);
        // Each key is this prefix plus a field of the row, for example "bb2.part" or
        // "bb2.averageCost".
        String headerPre = "bb2.";
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "part", WareHouseUtil.getString("PartCategoryInfoListUI.PartNumber"), false,
                new BB2PartRenderer()));
        // The four cost columns and annual usage share CostControlledDecimalRenderer, and
        // commodity gets a renderer for mixed decimal and string values.
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "averageCost", WareHouseUtil.getString("PartCategoryInfoListUI.AverageCost"),
                false, new CostControlledDecimalRenderer()));
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "standardCost", WareHouseUtil.getString("PartCategoryInfoListUI.StandardCost"),
                false, new CostControlledDecimalRenderer()));
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "totalAverageCost", WareHouseUtil.getString("PartCategoryInfoListUI.TotalAverageCost"),
                false, new CostControlledDecimalRenderer()));
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "totalStandardCost", WareHouseUtil.getString("PartCategoryInfoListUI.TotalStandardCost"),
                false, new CostControlledDecimalRenderer()));
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "annualUsage", WareHouseUtil.getString("PartCategoryInfoListUI.AnnualUsage"),
                false, new CostControlledDecimalRenderer()));
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "commodity", WareHouseUtil.getString("PartCategoryInfoListUI.commodity"),
                false, new BigDecimalAndStringRenderer()));
        // Description uses the overload that takes a boolean flag instead of a renderer.
        columns.add(HyperElementTable.createClientProperty(
                headerPre + "description", WareHouseUtil.getString("PartCategoryInfoListUI.Description"),
                false, true));
        // Columns are registered for BB2Node elements, so rows held as nodes in the table display
        // with them.
        table.registerElementClassAttributes(BB2Node.class, columns);
        // Called after registration so it works on the full column set.
        table.initExtendColumn();
        //设置为可编辑表格
        table.setEditable(true);
        return table;
    }
}
