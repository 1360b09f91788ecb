/*
 * Bottom panel of the parts-without-category list. It places the table's operation pane in the
 * center and, on the right, a category label, a category combo box and a button. Pressing the
 * button first requires a category. It then gathers the part keys of the ticked rows and sends
 * them with that category in one server update. It refreshes the list only when that update
 * succeeds.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryInfoResult;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.OKWithoutCloseButton;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 没有部件分类部件一览画面的信息Panel
 * 
 */
public class PartWithoutCategoryListUIInfoPane extends JPanel implements ListUIInfoPane {

    //确定按钮
    private JButton btnOk = new OKWithoutCloseButton();
    //部件分类选择框
    private PartCategoryComboBox cbPartCategory = new PartCategoryComboBox();
    //部件一览表格
    private HyperElementTable table = null;
    //部件一览画面
    private PartWithoutCategoryListUI listUI = null;

    /**构造方法
     * @param listUI 实例
     */
    public PartWithoutCategoryListUIInfoPane(PartWithoutCategoryListUI listUI) {
        this.listUI = listUI;
        // The cast relies on the list's table being a HyperElementTable, which
        // PartWithoutCategoryListUI.createTable builds.
        table = (HyperElementTable) listUI.getTable();
        this.setLayout(new BorderLayout());
        JPanel operationPane = table.getOperationPane();
        // Added with no constraint, so BorderLayout places it in the center and the right pane
        // takes the east side.
        this.add(operationPane);
        JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        this.add(rightPane, BorderLayout.EAST);
        rightPane.add(new JLabel(WareHouseUtil.getString("PartWithoutCategoryListUIInfoPane.PartCategory")));
        rightPane.add(cbPartCategory);
        rightPane.add(btnOk);
        btnOk.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                okAction();
            }});
        // Replaces the OK button's default caption with the set-category text.
        btnOk.setText(WareHouseUtil.getString("PartWithoutCategoryListUIInfoPane.SetPartCategory"));
    }

    /**确定按钮实现方法
     * 
     */
    private void okAction(){
        // 检查部件分类的必须入力项
        if (ClientUtil.isNullString(WareHouseUtil.getString("PartWithoutCategoryListUIInfoPane.PartCategory"), cbPartCategory, this)) {
            // When the category is reported empty, the action stops before reading the table or
            // calling the server.
            return;
        }
        Vector result = table.getSelectedObjects();
        if(result.isEmpty()){
            // No server call is made when no row is ticked; only a message is shown.
            CommonUI.showMessage(this,WareHouseUtil.getString("PartWithoutCategoryListUIInfoPane.NoSelection"));
        } else {
            try {
                // A set, so several selected rows with the same part key are sent only once.
                HashSet<PartPK> set = new HashSet<PartPK>();
                for (Object o : result) {
                    // Each selected row is cast to PartCategoryInfoResult, the row class declared
                    // by the list.
                    PartCategoryInfoResult item = (PartCategoryInfoResult) o;
                    set.add(item.getPart().getPartPk());
                }
                // The category goes to the server as the text form of the combo's selected item.
                WarehouseServerActionManager.getInstance().updatePartPartCategory(set,
                        cbPartCategory.getSelectedItem().toString());
                // Reached only when the update returned normally; on ServerActionException the
                // error is shown and the table is left as it was.
                listUI.refresh();
            } catch (ServerActionException e) {
                ClientUtil.showException(this, e);
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see bb.gui.base.ListUIInfoPane#setData(java.lang.Object)
     */
    @Override
    public void setData(Object data) throws Exception {
    }

    /* (non-Javadoc)
     * @see bb.gui.base.ListUIInfoPane#getLayoutLocation()
     */
    @Override
    public String getLayoutLocation() {
        // Tells the list to lay this pane out below the table.
        return BorderLayout.SOUTH;
    }

}
