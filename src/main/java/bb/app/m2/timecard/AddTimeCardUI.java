/*
 * Lets a user create a time card for an open work-order item. During init it fills three sources:
 * a work-center list that starts with a placeholder entry, a table of open work-order items, and
 * an employee list with the logged-in user's card preselected. Selections drive one another.
 * Picking an item reloads its sequences, and picking a sequence selects that sequence's work
 * center. addTimeDetail reads the current selections through the getter methods and checks them.
 * It then builds the time card and applies the company multi-job rule before the server add. After
 * a successful add it closes the window and reloads the parent when that parent is a
 * TimeCardManagerUI. The lists and the extra pane are protected or exposed so that subclasses can
 * reach them.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.EmployeeCardVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderWorkInstructionPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.VerticalLayout;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ResizableNode;
import twaver.list.TList;

public class AddTimeCardUI extends ClientUI {
    /**
     * Used only after a successful add, to reload the parent's data when the parent is a
     * TimeCardManagerUI. It is also returned by getParentClientUI.
     */
    private ClientUI parent = null;
    protected ButtonPane buttonPane = ButtonPaneFactory.createStandardAddUIButtonPane();
    protected TimeCardWorkOrderItemTable listWorkOrder = new TimeCardWorkOrderItemTable();
    protected TList listSeq = new TList();
    protected TList listWC = new TList();
    protected TList listEmployee = new TList();
    /**
     * Setup and run share one ButtonGroup, and run is preselected in init. getSetupRun maps the
     * choice to "SETUP" or "RUN".
     */
    protected JRadioButton rbSetup = new JRadioButton(M2Util.getString("AddTimeCardUI.SetupTime"));
    protected JRadioButton rbRun = new JRadioButton(M2Util.getString("AddTimeCardUI.RunTime"));

    private WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();
    /**
     * A vertical stack below the lists whose first row is the setup/run choice. Subclasses can
     * append more rows through getExtraPane.
     */
    private JPanel extraPane = new JPanel(new VerticalLayout(10, false));

    public AddTimeCardUI(ClientUI parent) {
        this.parent = parent;
        // All components are built in init before the highlight border and the window setup are
        // applied to this window.
        init();
        ClientUtil.setAddHighlightBorder(this);
        ClientUtil.setupWindow(this);
    }

    private void init() {
        setTitle(M2Util.getString("AddTimeCardUI.Title"));
        // The three loads share one try block. A server error in any of them skips the loads after
        // it and shows the error, but the rest of the UI is still built.
        try {
            // A placeholder "-" node is added first, before any real work center. It has no
            // WorkCenterVO user object, so getSelectedWorkCenter treats it as no selection.
            ResizableNode node = new ResizableNode();
            node.setIcon("-");
            listWC.getDataBox().addElement(node);
            Collection<WorkCenterVO> wcData = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0,
                    Integer.MAX_VALUE);
            for (WorkCenterVO wc : wcData) {
                // The node ID is the work center id, which lets the sequence listener find this
                // node by ID.
                node = new ResizableNode(wc.getWorkCenterId());
                node.setUserObject(wc);
                node.setIcon(FreeUtil.getImageURL("Manufacturing_Tool_Room_unselected.png"));
                node.setName(wc.getWorkCenterId() + " - " + wc.getDescription());
                listWC.getDataBox().addElement(node);
            }
            Collection<WorkOrderItemVO> data = TimeCardUtil.findOpenWorkOrderItems();
            listWorkOrder.installTableData(data);

            // The logged-in user's ref id is compared with each employee card id. A matching card
            // starts selected, so the current user is the default employee. With no match, no
            // employee is selected.
            String employeeID = SecurityServerActionManager.getInstance().getUserBySelf().getRefId();
            Collection<EmployeeCardVO> empData = HRServerActionManager.getInstance().findAllEmployeeCards(0,
                    Integer.MAX_VALUE);
            for (EmployeeCardVO empVO : empData) {
                node = new ResizableNode(empVO.getId());
                if (empVO.getId().equals(employeeID)) {
                    node.setSelected(true);
                }
                node.setUserObject(empVO);
                node.setIcon(FreeUtil.getImageURL("Security_User_unselected.png"));
                node.setName(empVO.getId() + " - " + empVO.getUserName());
                listEmployee.getDataBox().addElement(node);
            }
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }

        listWorkOrder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Single selection means lastElement in getSelectedWorkOrder is the one chosen row.
        listWorkOrder.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
            @Override
            public void selectionChanged(DataBoxSelectionEvent arg0) {
                // The sequence list is cleared first, so old sequences disappear even when the
                // selection is empty, the instruction is not found or the lookup throws.
                listSeq.getDataBox().clear();
                WorkOrderItemPK woiPK = getSelectedWorkOrder();
                if (woiPK != null) {
                    try {
                        // The work-instruction key is built from the item key alone. Its sequences
                        // are added in the iteration order of the returned set.
                        WorkOrderWorkInstructionPK pk = new WorkOrderWorkInstructionPK();
                        pk.setWorkOrderNumber(woiPK.getWorkOrderNumber());
                        pk.setWorkOrderItemNumber(woiPK.getWorkOrderItemNumber());
                        WorkOrderWorkInstructionVO wiVO = server.getWorkOrderWorkInstructionByPk(pk);
                        if (wiVO != null) {
                            Set<WorkOrderWorkInstructionSequenceVO> set = wiVO.getSequences();
                            for (WorkOrderWorkInstructionSequenceVO seq : set) {
                                // The node ID is the sequence string, which getSelectedSeq reads
                                // back. The display name joins sequence and description with no
                                // separator; for example, "10" and "Cut" give "10Cut".
                                ResizableNode node = new ResizableNode(seq.getPk().getWorkInstructionSequence());
                                node.setName(seq.getPk().getWorkInstructionSequence() + seq.getDescription());
                                node.setIcon(FreeUtil.getImageURL("WorkOrder_Contorl_unselected.png"));
                                node.setUserObject(seq);
                                listSeq.getDataBox().addElement(node);
                            }
                        }
                    } catch (ServerActionException ex) {
                        ClientUtil.showException(AddTimeCardUI.this, ex);
                    }
                }
            }
        });

        listSeq.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listSeq.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
            @Override
            public void selectionChanged(DataBoxSelectionEvent arg0) {
                // The work-center selection is cleared before the lookup, so a missing sequence or
                // a failed lookup leaves no work center chosen.
                listWC.getDataBox().getSelectionModel().clearSelection();
                WorkOrderItemPK woiPK = getSelectedWorkOrder();
                if (woiPK != null) {
                    String seq = getSelectedSeq();
                    WorkOrderWorkInstructionSequencePK pk = new WorkOrderWorkInstructionSequencePK();
                    pk.setWorkOrderNumber(woiPK.getWorkOrderNumber());
                    pk.setWorkOrderItemNumber(woiPK.getWorkOrderItemNumber());
                    pk.setWorkInstructionSequence(seq);
                    try {
                        WorkOrderWorkInstructionSequenceVO seqVO = server.getWorkOrderWorkInstructionSequenceByPk(pk);
                        if (seqVO == null) {
                            listWC.getDataBox().getSelectionModel().clearSelection();
                        } else {
                            String wcID = seqVO.getWorkCenterId();
                            listWC.getDataBox().getSelectionModel().clearSelection();

                            // Selects the work-center node whose ID equals the sequence's work
                            // center id. That ID was set from getWorkCenterId when the list was
                            // filled.
                            listWC.getDataBox().getElementByID(wcID).setSelected(true);
                        }
                    } catch (ServerActionException ex) {
                        ClientUtil.showException(AddTimeCardUI.this, ex);
                    }
                }
            }
        });

        // Single selection on both lists makes lastElement in their getters return the one current
        // choice.
        listWC.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listEmployee.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel typePane = new JPanel(new GridLayout(1, 2, 10, 0));
        typePane.add(rbSetup);
        typePane.add(rbRun);

        ButtonGroup group = new ButtonGroup();
        group.add(rbSetup);
        group.add(rbRun);

        rbRun.setSelected(true);

        JPanel woPane = new JPanel(new BorderLayout());
        woPane.add(new JLabel(M2Util.getString("AddTimeCardUI.WorkOrderItems")), BorderLayout.NORTH);
        woPane.add(new JScrollPane(listWorkOrder), BorderLayout.CENTER);

        JPanel seqPane = new JPanel(new BorderLayout());
        seqPane.add(new JLabel(M2Util.getString("AddTimeCardUI.SeqNumber")), BorderLayout.NORTH);
        seqPane.add(new JScrollPane(listSeq), BorderLayout.CENTER);

        JPanel wcPane = new JPanel(new BorderLayout());
        wcPane.add(new JLabel(M2Util.getString("AddTimeCardUI.WorkCenter")), BorderLayout.NORTH);
        wcPane.add(new JScrollPane(listWC), BorderLayout.CENTER);

        JPanel empPane = new JPanel(new BorderLayout());
        empPane.add(new JLabel(M2Util.getString("AddTimeCardUI.Employee")), BorderLayout.NORTH);
        empPane.add(new JScrollPane(listEmployee), BorderLayout.CENTER);
        // pickEmployee is true here, so the list column has three rows: employee, sequence, then
        // work center.
        boolean pickEmployee = true;

        JPanel listPane = null;
        if (pickEmployee) {
            listPane = new JPanel(new GridLayout(3, 1, 0, 10));
        } else {
            listPane = new JPanel(new GridLayout(2, 1, 0, 10));
        }
        // In the EAST slot of BorderLayout only the preferred width of 400 counts, and the height
        // stretches to fill the window.
        listPane.setPreferredSize(new Dimension(400, 1));
        if (pickEmployee) {
            listPane.add(empPane);
        }
        listPane.add(seqPane);
        listPane.add(wcPane);

        JPanel propPane = new JPanel(new BorderLayout(0, 10));
        propPane.add(listPane, BorderLayout.CENTER);

        extraPane.add(typePane);
        propPane.add(extraPane, BorderLayout.SOUTH);
        JPanel centerPane = new JPanel(new BorderLayout(10, 0));
        centerPane.add(propPane, BorderLayout.EAST);
        centerPane.add(woPane, BorderLayout.CENTER);

        add(centerPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        buttonPane.getAddButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addTimeDetail();
            }
        });
    }

    /**
     * Checks run in order: a work-order item, then a non-empty employee ID, then either a sequence
     * or a work center. When a sequence is selected only the sequence is stored, and the work
     * center is not set even if one is selected. The placeholder "-" entry counts as no work
     * center.
     */
    protected void addTimeDetail() {
        try {
            WorkOrderItemPK itemPK = getSelectedWorkOrder();
            if (itemPK == null) {
                CommonUI.showMessage(this, M2Util.getString("AddTimeCardUI.WorkOrderRequired"));
                return;
            }
            String employeeID = getSelectedEmployeeID();
            if (employeeID == null || employeeID.isEmpty()) {
                CommonUI.showMessage(this, M2Util.getString("AddTimeCardUI.EmpRequired"));
                return;
            }
            String seq = getSelectedSeq();
            String wc = getSelectedWorkCenter();

            WorkOrderTimeCardVO vo = new WorkOrderTimeCardVO();
            vo.setWorkOrderNumber(itemPK.getWorkOrderNumber());
            vo.setWorkOrderItemNumber(itemPK.getWorkOrderItemNumber());
            if (seq != null) {
                vo.setWorkInsctructionSequence(seq);
            } else {
                if (wc == null) {
                    CommonUI.showMessage(this, M2Util.getString("AddTimeCardUI.WCRequired"));
                    return;
                }
                vo.setWorkCenter(wc);
            }

            vo.setStatus(getSetupRun());
            vo.setEmployeeId(employeeID);

            // The add goes ahead when the company allows multiple jobs or the employee has no open
            // time cards. For example, with the setting off and one open card, a
            // ServerActionException is thrown. It is caught below and shown, and the window stays
            // open.
            boolean allowMultiJobs = CompanySettingServerActionManager.getInstance().getCompanySettings()
                    .isEmpMultiJobAllowed();
            int count = ManServerActionManager.getInstance().getOpenTimeCardsCountById(employeeID);
            if (allowMultiJobs || !(count > 0)) {
                ManServerActionManager.getInstance().addTimeCard(vo, true);
                // The window is disposed before the parent reloads, and only after addTimeCard
                // returned without an exception.
                dispose();

                if (parent instanceof TimeCardManagerUI) {
                    ((TimeCardManagerUI) parent).reloadData();
                }
            } else {
                throw new ServerActionException(ManufacturingUtil.getString("TimeCardAddUI.OnlyOneJobAllowed"));
            }

        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Returns the id of the EmployeeCardVO on the last selected node, or null when nothing is
     * selected.
     */
    protected String getSelectedEmployeeID() {
        Element element = listEmployee.getDataBox().getSelectionModel().lastElement();
        if (element != null) {
            EmployeeCardVO vo = (EmployeeCardVO) element.getUserObject();
            return vo.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns the key of the WorkOrderItemVO on the selected table row, or null when no row is
     * selected.
     */
    protected WorkOrderItemPK getSelectedWorkOrder() {
        Element element = listWorkOrder.getDataBox().getSelectionModel().lastElement();
        if (element != null) {
            WorkOrderItemVO vo = (WorkOrderItemVO) element.getUserObject();
            return vo.getPk();
        } else {
            return null;
        }
    }

    /**
     * Returns null both when nothing is selected and when the placeholder node, which has no user
     * object, is selected.
     */
    protected String getSelectedWorkCenter() {
        Element element = listWC.getDataBox().getSelectionModel().lastElement();
        if (element != null && element.getUserObject() != null) {
            return ((WorkCenterVO) element.getUserObject()).getWorkCenterId();
        } else {
            return null;
        }
    }

    /**
     * Returns the selected node's ID, which the item listener set to the sequence string, or null
     * when no sequence is selected.
     */
    protected String getSelectedSeq() {
        Element element = listSeq.getDataBox().getSelectionModel().lastElement();
        if (element != null) {
            return (String) element.getID();
        } else {
            return null;
        }
    }

    protected String getSetupRun() {
        return rbSetup.isSelected() ? "SETUP" : "RUN";
    }

    public ClientUI getParentClientUI() {
        return parent;
    }

    /**
     * Gives subclasses the pane under the lists so they can add their own controls below the
     * setup/run choice.
     */
    protected JPanel getExtraPane() {
        return extraPane;
    }

}
