/*
 * Collects the settings for a new multi cycle count worksheet and asks the server to create it.
 * The constructor lays out the form and pre-fills the last and next worksheet numbers from the
 * server. add() validates the input, checks two server-side conditions, then fills a
 * TakeCycleCountWithMultiAgent and sends it with takeInitCycleCountWithMulti. After add() returns
 * true, getFollowingUI supplies the worksheet search result screen.
 */
package bb.gui.ware.physicalInventory;

import bb.common.TakeCycleCountWithMultiAgent;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryPickPane;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class CycleCountWithMultiAddPane extends AddActionPane {
    
    /**
     * txtLast shows the previous worksheet number and is made read-only in the constructor; txtNew
     * holds the number to create and must parse as an integer for add() to proceed.
     */
    JLabel lbLast = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.LastWorkSheetNumber"));
    JTextField txtLast = new JTextField(5);
    JLabel lbNew = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.NewWorkSheetNumber"));
    JLabel lbtpye = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.SheetType"));
    JTextField txtNew = new JTextField();

    JLabel lbPartCatetory = new JLabel(WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartCategory"));
    PartCategoryPickPane txtPartCategory = new PartCategoryPickPane();

    JLabel lbOrderBy = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.OrderBy"));

    JRadioButton rbOrderByPartNo = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.Part"));
    /**
     * Location starts selected, and the ButtonGroup in the constructor keeps one choice at a time,
     * so add() has an order-by value even if the user changes nothing.
     */
    JRadioButton rbOrderByLocate = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.Location"), true);
    JRadioButton rborderByToalVagCost = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.TotalVagCost"));
    JRadioButton rborderByTotalStandardCost = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.TotalStandardCost"));
 
    JLabel lbDescription = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.Description"));
    JTextArea txtDescription = new JTextArea(); 
    
    /**
     * The items are sheet-type codes. The overridden getRenderer shows the localized text stored
     * under "PhysicalInventoryAddPane." plus the code, so "weekly" is looked up as
     * "PhysicalInventoryAddPane.weekly". getSelectedItem still yields the raw code, which add()
     * sends to the server. Each getRenderer call creates a new renderer.
     */
    JComboBox txtSheetType = new JComboBox(new String[] {"daily", "weekly","monthly","quarterly","semiannually"}){
        @Override
        public ListCellRenderer getRenderer() {
            return new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList list, Object value,
                        int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if(value != null){
                        String text = value.toString();
                        text = "PhysicalInventoryAddPane." + text;
                        setText(WareHouseUtil.getString(text));
                    }
                    return this;
                }
            };
        }
    };
    
    public CycleCountWithMultiAddPane() {
        txtLast.setEditable(false);
        txtDescription.setLineWrap(true);
        txtDescription.setRows(3);

        this.setLayout(new TableLayout());
        this.add(lbLast);
        this.add(txtLast);
        this.add(lbNew);
        this.add(txtNew);
        this.add(lbtpye);
        this.add(txtSheetType);
   
        
        this.add(lbPartCatetory);
        this.add(txtPartCategory);
        this.add(lbOrderBy);
        txtPartCategory.setText("");
        JPanel orderByPane = new JPanel(new GridLayout());
        orderByPane.add(rbOrderByPartNo);
        orderByPane.add(rbOrderByLocate);
        orderByPane.add(rborderByToalVagCost);
        orderByPane.add(rborderByTotalStandardCost);

        this.add(orderByPane);
        this.add(lbDescription);
        this.add(new JScrollPane(txtDescription));

        ButtonGroup group = new ButtonGroup();
        group.add(rbOrderByPartNo);
        group.add(rbOrderByLocate);
        group.add(rborderByToalVagCost);
        group.add(rborderByTotalStandardCost);

        ClientUtil.setRequisiteLabel(lbNew);
        ClientUtil.setRequisiteLabel(lbPartCatetory);

        // These defaults stay when the server returns null or throws: last 0 and new 1. If the
        // server returns 42, the form shows last 41 and new 42.
        int lastNumber = 0;
        int newNumber = 1;
        try {
            Integer number = WarehouseServerActionManager.getInstance().getNextCycleWithMultiWorkSheetNumber();
            if (number != null) {
                newNumber = number.intValue();
                lastNumber = number.intValue() - 1;
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(this, e);
        }
        txtLast.setText("" + lastNumber);
        txtNew.setText("" + newNumber);
    }

    /**
     * Returns false when a check fails or the user declines; nothing is created in either case.
     * Exceptions thrown by the server calls propagate to the caller.
     */
    public boolean add() throws Exception {
        if (!ClientUtil.isInteger(WareHouseUtil.getString("PhysicalInventoryAddPane.NewNumber"), txtNew, this)) {
            return false;
        }
        // Maps the radio choice to the order-by code sent to the server; the final else covers the
        // total standard cost button.
        String orderBy;
        if (rbOrderByPartNo.isSelected()) {
            orderBy = "PART_NO";
        } else if (rbOrderByLocate.isSelected()) {
            orderBy = "LOCATION";
        } else if(rborderByToalVagCost.isSelected()){
            orderBy = "TOTAL_AVG_COST";
        }else{
            orderBy = "TOTAL_STANDARD_COST";
        }
        
        // Only an empty string is rejected here; the category is read from the picker again when
        // the agent is filled.
        String partCategory =(String)txtPartCategory.getValue();
        if("".equals(partCategory)){
            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryAddPane.PartCategoryReqiued"));
            txtPartCategory.requestFocus();
            return false;
        }
        //check is there any other opens sheet exists
        if(WarehouseServerActionManager.getInstance().isOtherOpenSheetExist()){
            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryAddPane.isOtherSheetOpen"));
            return false;
        }
        //check is first work sheet in this year
        // Only the first work sheet of the fiscal year asks this question and resets the year's
        // counted parts.
        if(WarehouseServerActionManager.getInstance().isFirstWorkSheetInThisYear()){
            if(!CommonUI.showYesNoConfirm(this, WareHouseUtil.getString("PhysicalInventoryAddPane.isFirstWorkSheetInThisYear"))){
                return false;
            }else{
                // Answering yes calls emptyPartPnCategory on the server before the new sheet is
                // requested; answering no returns false before any server-side change is made in
                // this method.
                WarehouseServerActionManager.getInstance().emptyPartPnCategory();
            }
        }
        TakeCycleCountWithMultiAgent agent = new TakeCycleCountWithMultiAgent();
        // Integer.valueOf throws NumberFormatException if getStringNumber does not return an
        // integer string; the isInteger check at the top has already tested the field.
        agent.setWorkSheetNumber(Integer.valueOf(ClientUtil.getStringNumber(txtNew.getText())));
        agent.setDescription(txtDescription.getText());
        agent.setSheetType(txtSheetType.getSelectedItem().toString());
        agent.setPartCategory((String)txtPartCategory.getValue());
        agent.setOrderBy(orderBy);
        WarehouseServerActionManager.getInstance().takeInitCycleCountWithMulti(agent);
        return true;
    }

    /**
     * Called after a successful add to show the worksheet search result screen.
     */
    public ClientUI getFollowingUI() throws Exception {
        return new CycleCountWithMultiHomePageSearchWorkSheet().getSearchResultUI();
    }

}
