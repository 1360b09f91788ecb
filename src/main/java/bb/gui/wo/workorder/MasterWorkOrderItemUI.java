/*
 * Lets a user split a master work-order item into sub work orders. The constructor loads the
 * item's bill of materials into a tree table. It then gives every tree node a vendor in its
 * vendorId client property, taken either from the address field or from each part's primary
 * vendor, depending on a company setting. A property listener keeps selection and vendor equal
 * across all nodes of the same part. createWO groups the checked nodes by vendor and sends one
 * server request, then opens the new order or a list of them. refreshQty rewrites each node's
 * bb2.orderQty from its qty property.
 */
package bb.gui.wo.workorder;

import bb.common.BillPK;
import bb.common.Constant;
import bb.common.MasterWorkOrderTreeItemResult;
import bb.common.PartPK;
import bb.common.PartVendorVO;
import bb.common.WorkOrderItemAgent;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AddButton;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.RefreshAction;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import twaver.Element;
import twaver.TWaverUtil;

public class MasterWorkOrderItemUI extends ClientUI {
    MasterWorkOrderItemUIGeneralPane generalPane = new MasterWorkOrderItemUIGeneralPane();

    ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help|close");
    /**
     * Built in the constructor from the item's part. Every bulk button, listener and createWO
     * works on its data box.
     */
    MasterWorkOrderTreeTable table;
    WorkOrderItemVO vo;

    JPanel mainPane = new JPanel(new BorderLayout());
    BB2UIButton btnSelectAll = new BB2UIButton(WorkOrderUtil.getString("MasterWorkOrderItemUI.CheckAll"));
    BB2UIButton btnUnselectAll = new BB2UIButton(WorkOrderUtil.getString("MasterWorkOrderItemUI.UncheckAll"));
    BB2UIButton btnSelectAllBOM = new BB2UIButton(WorkOrderUtil.getString("MasterWorkOrderItemUI.CheckAllBOM"));
    BB2UIButton btnSelectAllMakePart = new BB2UIButton(WorkOrderUtil.getString("MasterWorkOrderItemUI.CheckAllMakePart"));
    AddButton btnCreateWO = new AddButton();
    JDatePicker txtDueDate = new JDatePicker(new Date(System.currentTimeMillis()));
    /**
     * Accepts department and vendor addresses only. Its text is the default vendor that setVendor
     * copies onto the whole tree.
     */
    AddressBrowserPickPane txtAddressPane = new AddressBrowserPickPane(new String[]{Constant.CVAddressType.DEPARTMENT, Constant.CVAddressType.VENDOR});
    BB2UIButton btnSetVendor = new BB2UIButton(WorkOrderUtil.getString("MasterWorkOrderItemUI.SetVendor"));
    BB2UIButton btnRefreshWoQty = new BB2UIButton(IconStore.REFRESH_ICON);
    JTextField txtNewWoQty = new JTextField();
    WorkOrderUI parent;
    /**
     * Re-entrancy flag for the element property listener in init. It is true while that listener
     * is changing other nodes.
     */
    private boolean isUpdate = false;
    public MasterWorkOrderItemUI(WorkOrderItemVO vo, WorkOrderUI parent) {
        try {
            // vo must not be null, because its pk is read here for the title and below for the
            // order lookup before anything else.
            this.setTitle(WorkOrderUtil.getString("MasterWorkOrderItemUI.MasterWorkOrder") + vo.getPk().getWorkOrderNumber() + "." + vo.getPk().getWorkOrderItemNumber() + "\"");
            this.vo = vo;
            this.parent = parent;
            this.generalPane.setVO(vo);
            WorkOrderVO wo = WorkOrderServerActionManager.getInstance().getWorkOrderByWo(vo.getPk().getWorkOrderNumber());
            // The address field starts with the parent work order's vendor, so setVendor and
            // setPrimaryVendor have a fallback address.
            txtAddressPane.setText(wo.getVendorId());

            // The tree is keyed by the item's part number and part type, used as a bill number and
            // bill type.
            BillPK pk = new BillPK();
            pk.setBillNumber(vo.getPartNumber());
            pk.setBillType(vo.getPartType());

            table = new MasterWorkOrderTreeTable(pk, this.vo);
            // single tree selection
            table.getTree().setTTreeSelectionMode(1);

            Collection roots = table.getDataBox().getRootElements();
            // Only the first root element becomes the tree root. An empty data box leaves the root
            // unset.
            if (roots != null && roots.size() > 0) {
                table.getTree().setRootElement((BB2Node) (roots.iterator().next()));
            }

            table.getColumnByName("table.column.tree").setPreferredWidth(130);

            table.packColumns();
            // init must run after table exists, because it wraps the table in a scroll pane and
            // registers listeners on its data box.
            this.init();
            // doClick fires the set-vendor listener that init just attached, so init must come
            // first. That copies the address field onto every node. With the setting on, each part
            // gets its own primary vendor instead.
            if(!CompanySettingServerActionManager.getInstance().isUsePrimaryVendorInCreateSubWO()){
                btnSetVendor.doClick();
            }else{
                this.setPrimaryVendor();
            }
            ClientUtil.setupWindow(this);
        } catch (Exception e) {
            // Any failure, including a server error or a null vo, is shown in a dialog, and
            // setupWindow is then skipped.
            ClientUtil.showException(this, e);
        }
    }

    private void init() {
        add(this.buttonPane, BorderLayout.SOUTH);
        this.add(new JScrollPane(mainPane), BorderLayout.CENTER);
        mainPane.add(new JScrollPane(this.table), BorderLayout.CENTER);
        mainPane.add(generalPane, BorderLayout.NORTH);
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // The left side holds the bulk check buttons. The right side holds the vendor field, the
        // set-vendor button, the due date and the create button.
        JPanel leftPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel rightPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel operationPane = new JPanel(new BorderLayout());
        operationPane.add(leftPane, BorderLayout.WEST);
        operationPane.add(rightPane, BorderLayout.CENTER);
        mainPane.add(operationPane, BorderLayout.SOUTH);

        txtAddressPane.getTextField().setColumns(6);
        rightPane.add(txtAddressPane);
        rightPane.add(btnSetVendor);

        rightPane.add(new JLabel(WorkOrderUtil.getString("MasterWorkOrderItemUI.DueDate")));
        rightPane.add(txtDueDate);
        rightPane.add(btnCreateWO);
        rightPane.add(Box.createHorizontalGlue());

        btnSetVendor.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                setVendor();
            }
        });

        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only checkable nodes are selected. Through the property listener, selecting a
                // node also selects every other node of the same part.
                for (Iterator it = table.getDataBox().iterator(); it.hasNext(); ) {
                    Element element = (Element) (it.next());
                        if (table.getTree().isCheckable(element))
                            element.setSelected(true);
                }
            }
        });

        btnUnselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clears every node at once through the selection model instead of node by node.
                table.getDataBox().getSelectionModel().clearSelection();
            }
        });

        btnSelectAllBOM.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                for (Iterator it = table.getDataBox().iterator(); it.hasNext(); ) {
                    BB2Node element = (BB2Node) (it.next());
                    // Checks the checkable nodes whose result has a non-empty bill string.
                    // Checkable nodes with an empty bill are left alone.
                    if (table.getTree().isCheckable(element) &&
                        !(((MasterWorkOrderTreeItemResult) element.getUserObject()).getBill()).equals("")){
                        element.setSelected(true);
                    }
                }
            }
        });

        btnSelectAllMakePart.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                for (Iterator it = table.getDataBox().iterator(); it.hasNext(); ) {
                    BB2Node element = (BB2Node) (it.next());
                    MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)element.getUserObject();
                    String makeBuy = result.getMakeBuy();
                    // The match ignores case, so make, Make and MAKE all count. A null makeBuy
                    // fails the test.
                    if (table.getTree().isCheckable(element) &&
                        "MAKE".equalsIgnoreCase(makeBuy)){
                        element.setSelected(true);
                    }
                }
            }
        });


        btnCreateWO.setText(WorkOrderUtil.getString("MasterWorkOrderItemUI.CreateSubWorkOrder"));
        btnCreateWO.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                createWO();
            }
        });

        leftPane.add(this.btnSelectAll);
        leftPane.add(this.btnUnselectAll);
        leftPane.add(this.btnSelectAllBOM);
        leftPane.add(this.btnSelectAllMakePart);
        txtNewWoQty.setColumns(6);
        // The quantity field starts with the item's own quantity.
        txtNewWoQty.setText(vo.getQuantity().toString());
        btnRefreshWoQty.setText(WorkOrderUtil.getString("MasterWorkOrderItemUI.2RefreshWOQty"));
        btnRefreshWoQty.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                refreshQty();
            }
        });

        table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt) {
                // setVendor and setSelected below change other nodes, and each change fires this
                // listener again. While isUpdate is true, those nested events return at once.
                // Example: checking one of three nodes for part P fires one outer event that
                // checks the other two, and their two events are ignored.
                if(isUpdate) return;
                isUpdate = true;
                String propertyName = TWaverUtil.getPropertyName(evt);
                if(propertyName.equals("vendorId")){
                    BB2Node node = (BB2Node)evt.getSource();
                    MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)node.getUserObject();
                    setVendor((String)node.getClientProperty("vendorId"), result.getPartPk());
                }
                if(propertyName.equals("selected")){
                    BB2Node node = (BB2Node)evt.getSource();
                    MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)node.getUserObject();
                    setSelected(node.isSelected(), result.getPartPk());
                }
                // The flag is cleared after both cases so the next user change spreads again.
                isUpdate = false;
            }
        });

    }

    /**
     * Applies the selection state to every node whose part key equals pk, including the node that
     * raised the event. PartPK.equals decides which nodes match.
     */
    private void setSelected(boolean selected, PartPK pk){

        for(Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator(); it.hasNext(); ){
            BB2Node node = it.next();
            MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)node.getUserObject();
            if(result.getPartPk().equals(pk)){
                node.setSelected(selected);
            }
        }
    }

    /**
     * Uses the same matching as setSelected but copies the vendor id into each matching node. A
     * part that appears in several branches therefore ends up with one vendor.
     */
    private void setVendor(String addressId, PartPK pk){

        for(Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator(); it.hasNext(); ){
            BB2Node node = it.next();
            MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)node.getUserObject();
            if(result.getPartPk().equals(pk)){
                node.putClientProperty("vendorId", addressId);
            }
        }
    }

    /**
     * Applies the address field to every node after two checks: the trimmed text must not be
     * empty, and the server must know the address. If either check fails, a message is shown and
     * no node changes. Server errors appear in a dialog.
     */
    private void setVendor(){
        try{
            String addressID = txtAddressPane.getText().trim();
            if (addressID == null || "".equalsIgnoreCase(addressID)) {
                CommonUI.showMessage(this,WorkOrderUtil.getString("MasterWorkOrderItemUI.Pleaseinputvendoraddressnumber"));
                txtAddressPane.getTextField().requestFocus();
                return;
            } else {
                boolean exist = AddressServerActionManager.getInstance().isAddressExistent(addressID);
                if (!exist) {
                    CommonUI.showMessage(this, WorkOrderUtil.getString("MasterWorkOrderItemUI.Vendoraddressdoesnotexist", addressID));
                    return;
                }
            }
            // This overwrites any vendor chosen per part earlier, including primary vendors.
            for(Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator(); it.hasNext(); ){
                BB2Node node = it.next();
                node.putClientProperty("vendorId", addressID);
            }
        }catch(ServerActionException ex){
            CommonUI.showException(this, ex);
        }
    }

    /**
     * For each node, uses the part's primary vendor from the engineering server when one exists.
     * Otherwise it falls back to the address field, checked as in setVendor. The first failed
     * check returns, so the nodes after it keep whatever vendor they had.
     */
    private void setPrimaryVendor(){
        try{
            for(Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator(); it.hasNext(); ){
                BB2Node node = it.next();
                MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult)node.getUserObject();
                PartVendorVO pvVO = null;
                pvVO = EngServerActionManager.getInstance().findPartPrimaryVendorByPartPk(result.getPartPk());
                if(pvVO != null){
                    node.putClientProperty("vendorId", pvVO.getVendorId());
                }else{
                    boolean exist = false;
                    String addressID = txtAddressPane.getText().trim();
                    if (addressID == null || "".equalsIgnoreCase(addressID)) {
                        CommonUI.showMessage(this,WorkOrderUtil.getString("MasterWorkOrderItemUI.Pleaseinputvendoraddressnumber"));
                        txtAddressPane.getTextField().requestFocus();
                        return;
                    } else {
                        exist = AddressServerActionManager.getInstance().isAddressExistent(addressID);
                        if (!exist) {
                            CommonUI.showMessage(this, WorkOrderUtil.getString("MasterWorkOrderItemUI.Vendoraddressdoesnotexist", addressID));
                            return;
                        }
                    }

                    node.putClientProperty("vendorId", txtAddressPane.getText().trim());
                    }

            }
        }catch(ServerActionException ex){
            CommonUI.showException(this, ex);
        }
    }

    /**
     * Takes each checked node that has a parent, so the root item is never included. It builds one
     * agent per node with the node's part, its order quantity and the fixed source INVENTORY, then
     * groups the agents by vendor id. Every checked node needs a vendor the server knows. The
     * first missing or unknown one shows a message and returns before any work order is created.
     */
    private void createWO() {
        WorkOrderItemPK pk = this.vo.getPk();
        HashMap<String, HashSet<WorkOrderItemAgent>> map = new HashMap<String, HashSet<WorkOrderItemAgent>>();
        // <VendorId, new HashSet(WorkOrderItemAgent)>
        Element element;
        Object userObject;
        for (Iterator it = this.table.getDataBox().iterator(); it.hasNext(); ) {
            element = (Element) (it.next());
            if(element.isSelected() && element.getParent() != null){
                userObject = element.getUserObject();
                if (userObject instanceof MasterWorkOrderTreeItemResult) {
                    MasterWorkOrderTreeItemResult result = (MasterWorkOrderTreeItemResult) userObject;
                    WorkOrderItemAgent agent = new WorkOrderItemAgent();
                    agent.setPartFrom("INVENTORY");
                    agent.setPartPk(result.getPartPk());
                    agent.setQty(result.getOrderQty());
                    String addressID = (String)(element.getClientProperty("vendorId"));
                    if (addressID == null || "".equalsIgnoreCase(addressID)) {
                        CommonUI.showMessage(this,WorkOrderUtil.getString("MasterWorkOrderItemUI.Pleaseinputvendoraddressnumber", result.getPartPk().getPartNumber()+"."+result.getPartPk().getPartType()));
                        txtAddressPane.getTextField().requestFocus();
                        return;
                    } else {
                        try{
                            boolean exist = AddressServerActionManager.getInstance().isAddressExistent(addressID);
                            if (!exist) {
                                CommonUI.showMessage(this, WorkOrderUtil.getString("MasterWorkOrderItemUI.Vendoraddressdoesnotexist", addressID));
                                return;
                            }
                        }catch(ServerActionException ex){
                            CommonUI.showException(this, ex);
                            return;
                        }
                    }
                    // Example: nodes A and B with vendor V1 and node C with V2 give the map
                    // {V1=[A,B], V2=[C]}, which is two vendor groups.
                    HashSet<WorkOrderItemAgent> parts = map.get(addressID);
                    if (parts == null) {
                        parts = new HashSet<WorkOrderItemAgent> ();
                        parts.add(agent);
                        map.put(addressID, parts);
                    } else {
                        parts.add(agent);
                    }

                }
            }
        }
        // If no date is picked, the current time is used as the due date.
        Date dueDate = txtDueDate.getSelectedDate();
        if (dueDate == null)
            dueDate = new Date(System.currentTimeMillis());
        // An empty map means no qualifying node was checked, so no request is sent.
        if (map.isEmpty())
            CommonUI.showMessage(this,
                                 WorkOrderUtil.getString(
                    "MasterWorkOrderItemUI.Noitemchecked"));
        else {
            try {
                Collection wos = WorkOrderServerActionManager.
                                 getInstance().
                                 addWorkOrderFromMasterWorkOrder(dueDate, pk, map);
                // The window closes as soon as the server call returns, before the result is
                // shown.
                dispose();
                // With a single vendor and at least one result, the first returned item's work
                // order is opened directly. Otherwise all results go to a list tab, which also
                // covers a null or empty result.
                if(map.keySet().size() == 1 && wos != null && wos.size() > 0){
                    final String newWorkOrderID = ((WorkOrderItemListResult)(wos.iterator().next())).getWoItemPk().getWorkOrderNumber();
                    RefreshAction action = new RefreshAction() {
                        public void actionPerformed() {
                            WorkOrderActionManager.showWorkOrder(MasterWorkOrderItemUI.this, newWorkOrderID);
                        }
                    };
                    // The action is handed to ClientUtil.invokeRefresh with the parent work order
                    // window instead of running here.
                    ClientUtil.invokeRefresh(parent, action);
                }else {
                    RefreshAction action = new RefreshAction() {
                        public void actionPerformed()
                        {
                            WorkOrderListUI ui = new WorkOrderListUI() {
                                public Collection queryFromServer(int fromIndex, int maxLength) throws ServerActionException {
                                    // Pages the results held in memory. A null result or a
                                    // non-positive page size returns wos unchanged. from is
                                    // clamped to the size: with 5 results, fromIndex 3 and
                                    // maxLength 10 give items 3 and 4, and fromIndex 8 gives an
                                    // empty list.
                                    if (wos == null || maxLength <= 0) {
                                        return wos;
                                    }
                                    List list = new ArrayList(wos);
                                    int from = Math.min(fromIndex, list.size());
                                    return new ArrayList(list.subList(from, Math.min(from + maxLength, list.size())));
                                }
                                public int getTotalCount() throws ServerActionException {
                                    return wos == null ? 0 : wos.size();
                                }
                            };
                            ui.getTable().setLocalSortable(true);
                            AbstractMainUI.getInstance().showTab(ui);
                        }
                      };
                      ClientUtil.invokeRefresh(parent, action);
                }
            } catch (ServerActionException ex) {
                ClientUtil.showException(this, ex);
            }
        }
    }

    /**
     * Checks the quantity field, then recomputes every descendant of the first root from it. An
     * invalid quantity or an empty tree changes nothing.
     */
    private void refreshQty(){
        if(!ClientUtil.isDoubleDigit(WorkOrderUtil.getString("MasterWorkOrderItemUI.QtyforWO"),txtNewWoQty, this)){
            return;
        }
        if(this.table.getDataBox().isEmpty())
            return;
        BigDecimal qtyOrdered = new BigDecimal(ClientUtil.getStringNumber(txtNewWoQty.getText()));
        Element root = (Element)this.table.getDataBox().getRootElements().get(0);
        refreshChild(root, qtyOrdered);
    }

    /**
     * Works depth-first. Each child's bb2.orderQty becomes the entered quantity times its qty
     * property, rounded half up to 4 decimals: 3 × 2.5 gives 7.5000. The entered quantity, not the
     * parent's result, is passed down, so a grandchild also gets the entered quantity times its
     * own qty.
     */
    private void refreshChild(Element element, BigDecimal qtyOrdered){
        if(element.childrenSize() == 0)
            return;
        List children = element.getChildren();
        for(Iterator it = children.iterator(); it.hasNext();){
            Element child = (Element)it.next();
            BigDecimal bomQty = (BigDecimal)child.getClientProperty("qty");
            child.putClientProperty("bb2.orderQty", qtyOrdered.multiply(bomQty).setScale(4, BigDecimal.ROUND_HALF_UP));
            refreshChild(child, qtyOrdered);
        }
    }
}
