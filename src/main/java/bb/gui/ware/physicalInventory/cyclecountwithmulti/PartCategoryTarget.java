/*
 * Feeds the part-category search picker. It fetches paged rows and a total count from the
 * warehouse server using the text typed in the picker. It defines three columns (id, times and
 * comments) and the window title. getResult hands the chosen row back unchanged as a
 * PartCategoryVO, which PartCategoryPickPane reads the id from.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collection;

import twaver.ElementAttribute;

/**
 * 部件分类查询操作
 *
 */
public class PartCategoryTarget implements PickerTarget{

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#getObjects(java.lang.String, int, int)
     */
    @Override
    public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
        // pageCount is used as a zero-based page index. Example: page 2 with a size of 20 gives
        // offset 40 and asks for 20 rows.
        return WarehouseServerActionManager.getInstance().findPartCategoryByPartCategory(input,
                pageCount*pageSize, pageSize);
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#getObjectsCount(java.lang.String)
     */
    @Override
    public int getObjectsCount(String input) throws Exception {
        // The count uses the same input as getObjects so the picker's paging agrees with the rows
        // it fetches.
        return WarehouseServerActionManager.getInstance().getPartCategoryByPartCategoryCount(input);
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#getResult(java.lang.Object)
     */
    @Override
    public Object getResult(Object selectedObject) {
        // Casts, so any object other than a PartCategoryVO throws ClassCastException; the cast
        // object is returned as is.
        PartCategoryVO partCategory = (PartCategoryVO)selectedObject;
        return partCategory;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#setupComponent(bb.gui.swing.picker.PickerUI)
     */
    @Override
    public void setupComponent(PickerUI view) {
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#getColumns()
     */
    @Override
    public ArrayList<ElementAttribute> getColumns() {
        ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
        // Each key is "bb2." plus a row property name, and the header text comes from the resource
        // bundle.
        columns.add(PickerUI.createColumn("bb2.id",WareHouseUtil.getString("PartCategoryTarget.ID"),false));
        columns.add(PickerUI.createColumn("bb2.times",WareHouseUtil.getString("PartCategoryTarget.Times"),false));
        columns.add(PickerUI.createColumn("bb2.comments",WareHouseUtil.getString("PartCategoryTarget.Comments"),false));
        return columns;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.picker.PickerTarget#getWindowTitle()
     */
    @Override
    public String getWindowTitle() {
        // Title text looked up from the warehouse resource bundle.
        return WareHouseUtil.getString("PartCategoryTarget.ReturnText");
    }
}
