/*
 * Lets a user edit and then post one period's manufacturing cost-distribution worksheet, with one
 * tab per department holding a DepartmentPane. The constructor runs init to build the buttons,
 * then loadData to read accounting settings, currency and the saved department list and build the
 * tabs. Then checkWorksheetStatus makes the screen editable or read-only from the worksheet
 * status. The enabled state of the Save (OK) button serves as the unsaved-changes flag: edits turn
 * it on, and a successful save turns it off. Submit requires a saved sheet and passing totals,
 * locks the worksheet, then a background thread creates time cards and overhead GL entries and
 * closes the worksheet.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.AccountCreditDebitPK;
import bb.common.AccountCreditVO;
import bb.common.AccountDebitVO;
import bb.common.AccountingSettingsVO;
import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.CurrencyVO;
import bb.common.CustomerVendorAddressInfoVO;
import bb.common.EmployeeLaborAgent;
import bb.common.GeneralLedgerVO;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.acc.gl.GLCategoryComboBox;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.main.MainTabCloseListener;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CVAddressTarget;
import bb.gui.swing.WaitingUI;
import bb.gui.swing.picker.PickerUI;

import free.FreeIconStore;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.ResizableNode;
import twaver.TWaverUtil;
import twaver.list.TList;

public class WorksheetUI extends ClientUI {

    /**
     * The OK button is relabelled as Save, and its enabled state is read by tabClosing and submit
     * as "there are unsaved changes".
     */
    private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,add,delete|okWithoutClose,close");
    private final JTabbedPane tabDepartment = new JTabbedPane();
    /**
     * Keys are department ids in insertion order. loadData may put null or empty keys here that
     * never get a pane, so the two maps can differ in size.
     */
    private final LinkedHashMap<String, CustomerVendorAddressInfoVO> departments = new LinkedHashMap<>();
    /**
     * Save, submit, checkTotal, refreshData and executeDistribution all iterate this map, so only
     * departments that have a pane are saved or distributed, in tab order.
     */
    private final LinkedHashMap<String, DepartmentPane> departmentComponents = new LinkedHashMap<>();
    private AccountingSettingsVO accSettingVO = null;
    private String manufacturingCostAccount = null;
    /**
     * Stays empty until loadData reads the company currency; it is handed to the panes through
     * getCurrencySymbol.
     */
    private String currencySymbol = "";
    private final BB2UIButton btnSubmit = new BB2UIButton(M2Util.getString("WorksheetUI.ButtonSubmit"));
    /**
     * Replaced by the server copy after lockWorksheet and after closeWorksheet, because its status
     * string drives every read-only decision.
     */
    private WorksheetVO sheetVO = null;

    /**
     * The order matters: loadData needs the widgets built by init. Save is disabled last because
     * checkWorksheetStatus enables it on an open sheet, which would otherwise mark freshly loaded
     * data as unsaved.
     */
    public WorksheetUI(WorksheetVO sheetVO) {
        this.sheetVO = sheetVO;
        init();
        loadData();
        ClientUtil.setupWindow(this);
        buttonPane.getOkButton().setEnabled(false);
    }

    public boolean isReadonlyWorksheet() {
        // Only an exact "OPEN" status counts as editable; any other value, including null-free
        // variants in other case, is read-only here.
        return !sheetVO.getStatus().equals("OPEN");
    }

    public WorksheetVO getWorksheetVO() {
        return sheetVO;
    }

    private void init() {
        setIcon(FreeIconStore.getIcon("Sales_Sales_Order_unselected.png"));
        addTabCloseListener(new MainTabCloseListener() {
            @Override
            public boolean tabClosing() {
                // A read-only sheet cannot hold edits, so it closes without asking.
                if (isReadonlyWorksheet()) {
                    return true;
                }
                if (buttonPane.getOkButton().isEnabled()) {
                    String confirm = M2Util.getString("WorksheetUI.CancelConfirm");
                    int option = CommonUI.showWarningConfirm(WorksheetUI.this, confirm, JOptionPane.OK_CANCEL_OPTION);
                    // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so pressing OK in
                    // the dialog lets the tab close and discard the changes.
                    return option == JOptionPane.YES_OPTION;
                }
                return true;
            }

            @Override
            public void tabClosed() {
            }
        });
        add(buttonPane, BorderLayout.SOUTH);
        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(3, 10, 0, 10));
        add(centerPane, BorderLayout.CENTER);
        centerPane.add(tabDepartment, BorderLayout.CENTER);
        // Button Pane
        buttonPane.getAddButton().setText(M2Util.getString("CostDistributionUI.AddDepartment"));
        buttonPane.getAddButton().setToolTipText(M2Util.getString("CostDistributionUI.AddDepartment"));
        buttonPane.getAddButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                try {
                    // Creating a pane for a picked department can reach the server, so failures
                    // surface here as a dialog rather than escaping the listener.
                    addDepartment();
                }
                catch (ServerActionException ex) {
                    ClientUtil.showException(MainUI.getInstance(), ex);
                }
            }
        });
        buttonPane.getDeleteButton().setText(M2Util.getString("CostDistributionUI.DeleteDepartment"));
        buttonPane.getDeleteButton().setToolTipText(M2Util.getString("CostDistributionUI.DeleteDepartment"));
        buttonPane.getDeleteButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                deleteDepartment();
            }
        });
        buttonPane.getOkButton().setText(M2Util.getString("CostDistributionUI.SaveButton"));
        buttonPane.getOkButton().setToolTipText(M2Util.getString("CostDistributionUI.SaveButtonTip"));
        buttonPane.getOkButton().setIcon(FreeIconStore.SAVE_ICON);
        buttonPane.getOkButton().setEnabled(false);
        buttonPane.getOkButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        // Submit button
        btnSubmit.setToolTipText(M2Util.getString("WorksheetUI.ButtonSubmitTip"));
        buttonPane.getRightLeftButtonPane().add(btnSubmit);
        btnSubmit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                submit();
            }
        });
        btnSubmit.setIcon(SchUtil.getIcon("arrow-left.png"));
        buttonPane.getRefreshButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Reloads every department pane and then re-applies the status rules, which
                // enables Save again on an open sheet.
                refreshData();
            }
        });
    }

    /**
     * The picker's targets depend on whether the company keeps separate address types. With
     * separate types, departments, vendors and customers can all be picked; otherwise a single ALL
     * target is used. Picked entries whose id is already present are skipped, so picking an
     * existing department adds no second tab. Save is enabled whenever the picker returns a
     * result, even if every entry was a duplicate.
     */
    private void addDepartment() throws ServerActionException {
        CVAddressTarget[] targets = null;
        if (CompanySettingsUtil.isSeparateCVAddress(null)) {
            targets = new CVAddressTarget[3];
            targets[0] = new CVAddressTarget(Constant.CVAddressType.DEPARTMENT);
            targets[1] = new CVAddressTarget(Constant.CVAddressType.VENDOR);
            targets[2] = new CVAddressTarget(Constant.CVAddressType.CUSTOMER);
        }
        else {
            targets = new CVAddressTarget[1];
            targets[0] = new CVAddressTarget(Constant.CVAddressType.ALL);
        }
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(this), targets, true);
        ui.setVisible(true);
        // The selection is read as soon as setVisible returns, and a null result means the picker
        // was cancelled.
        Object result = ui.getSelectedObject();
        if (result != null) {
            Collection<CustomerVendorAddressInfoVO> newDepartments = (Collection<CustomerVendorAddressInfoVO>) result;
            for (CustomerVendorAddressInfoVO newDepartment : newDepartments) {
                if (departments.containsKey(newDepartment.getId())) {
                    continue;
                }
                departments.put(newDepartment.getId(), newDepartment);
                createDepartmentComponent(newDepartment);
            }
            buttonPane.getOkButton().setEnabled(true);
        }
    }

    /**
     * Builds a check-box list of the current departments and skips empty ids and null entries.
     * Each node carries its VO as the user object, which is how a checked row maps back to an id.
     * Pressing OK marks the sheet unsaved even if nothing was checked.
     */
    private void deleteDepartment() {
        TList list = new TList();
        list.setTListSelectionMode(TList.CHECK_SELECTION);
        for (String id : departments.keySet()) {
            if (BB2Util.isEmptyString(id)) {
                continue;
            }
            CustomerVendorAddressInfoVO vo = departments.get(id);
            if (vo == null) {
                continue;
            }
            String title = getDepartmentTitle(vo);
            ResizableNode node = new ResizableNode(vo.getId());
            node.setName(title);
            node.setUserObject(vo);
            list.getDataBox().addElement(node);
        }
        list.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        int option = JOptionPane.showConfirmDialog(WorksheetUI.this, new JScrollPane(list),
                M2Util.getString("CostDistributionUI.SelectDepartmentsToDelete"), JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            Collection<Element> selectedNodes = list.getDataBox().getSelectionModel().getAllSelectedElement();
            if (selectedNodes != null) {
                for (Element element : selectedNodes) {
                    CustomerVendorAddressInfoVO vo = (CustomerVendorAddressInfoVO) element.getUserObject();
                    String id = vo.getId();
                    departments.remove(id);
                    // The pane must be looked up before its map entry is removed, because the id
                    // is the only link between a department and its tab.
                    tabDepartment.remove(departmentComponents.get(id));
                    departmentComponents.remove(id);
                }
            }
            buttonPane.getOkButton().setEnabled(true);
        }
    }

    /**
     * Settings, the manufacturing cost account and the currency symbol are read first, because
     * panes built below read them back through the public getters. If any server call fails, the
     * error is shown and the window is disposed later through invokeLater, which lets the
     * constructor finish first.
     */
    private void loadData() {
        try {
            CDUtil.installDistributionTranType();
            accSettingVO = CompanySettingServerActionManager.getInstance().getAccountingSettings();
            manufacturingCostAccount = SchUtil.getManufacturingCostAccount();
            String companyID = CompanySettingServerActionManager.getInstance().getCompanyId();
            CustomerVendorAddressInfoVO companyVO = AddressServerActionManager.getInstance().getCustomerVendorInfoVoById(companyID);
            CurrencyVO currencyVO = CompanySettingServerActionManager.getInstance().getCurrencyByPk(companyVO.getCurrency());
            currencySymbol = currencyVO.getSymbol();

            // load departments
            String[] departmentIDs = CDUtil.getDepartmentIDs(sheetVO);
            // The map is keyed by id, so a repeated id in the stored list collapses to one entry
            // and keeps the position of its first appearance.
            for (String id : departmentIDs) {
                CustomerVendorAddressInfoVO vo = AddressServerActionManager.getInstance().getCustomerVendorInfoVoById(id);
                departments.put(id, vo);
            }
            // create department panes
            for (String id : departments.keySet()) {
                // Blank ids stay in the departments map but get no tab, so they are not saved by
                // save.
                if (id == null || id.isEmpty()) {
                    continue;
                }
                createDepartmentComponent(departments.get(id));
            }
            // Applied after all panes exist, because it changes each pane's table and buttons.
            checkWorksheetStatus();
        }
        catch (ServerActionException ex) {
            ClientUtil.showException(ex);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
        }
    }

    /**
     * Tabs appear in the order this method is called, and the pane receives this window as its
     * owner.
     */
    private void createDepartmentComponent(CustomerVendorAddressInfoVO vo) throws ServerActionException {
        DepartmentPane departmentPane = new DepartmentPane(this, vo);
        tabDepartment.addTab(getDepartmentTitle(vo), departmentPane);
        departmentComponents.put(vo.getId(), departmentPane);
    }

    /**
     * For example, id "D01" with name "Assembly" gives "D01 - Assembly". A null VO gives an empty
     * title.
     */
    private String getDepartmentTitle(CustomerVendorAddressInfoVO vo) {
        if (vo == null) {
            return "";
        }
        return vo.getId() + " - " + vo.getName();
    }

    public String getAccountingSettingLaborCostAccount() {
        // Depends on loadData having set accSettingVO; createGL debits this account.
        return accSettingVO.getGaEmployeeLabor();
    }

    public String getAccountingSettingManOverheadCostAccount() {
        return manufacturingCostAccount;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * An id with no pane is ignored. Otherwise the tab shows the ok icon when distribution is done
     * and the error icon when it is not.
     */
    public void updateTabIcon(String departmentID, boolean distributionDone) {
        DepartmentPane pane = departmentComponents.get(departmentID);
        if (pane != null) {
            Icon icon = FreeIconStore.getIcon("error_status.png");
            if (distributionDone) {
                icon = FreeIconStore.getIcon("ok.png");
            }
            int index = tabDepartment.indexOfComponent(pane);
            tabDepartment.setIconAt(index, icon);
        }
    }

    public void distributionDataChanged() {
        // Turning Save on is the only dirty marker, and it blocks submit until the next successful
        // save.
        buttonPane.getOkButton().setEnabled(true);
    }

    /**
     * Validation runs on the calling thread before anything reaches the server. The first row
     * whose distribute cost amount is negative has its tab and row selected, a message is shown,
     * and the save stops; null amounts pass. The save then replaces the period's data in this
     * order: the department list, all existing items cleared, each pane's items written, then
     * counts and totals recomputed. A failure part-way leaves Save enabled so the full replace can
     * be run again.
     */
    private void save() {
        final String period = sheetVO.getPeriod();
        // 检查负数金额
        for (String id : departmentComponents.keySet()) {
            DepartmentPane departmentPane = departmentComponents.get(id);
            for (int i = 0; i < departmentPane.getWorkOrderItemPane().getTable().getRowCount(); i++) {
                Element element = departmentPane.getWorkOrderItemPane().getTable().getElementByRowIndex(i);
                WorkOrderItemTimeCardVO item = (WorkOrderItemTimeCardVO) element.getUserObject();
                if (item.getDistributeCostAmount() != null && item.getDistributeCostAmount().compareTo(BigDecimal.ZERO) < 0) {
                    tabDepartment.setSelectedComponent(departmentPane);
                    departmentPane.getWorkOrderItemPane().getTable().getDataBox().getSelectionModel().clearSelection();
                    element.setSelected(true);
                    CommonUI.showMessage(this, M2Util.getString("WorksheetUI.NagetiveAmount"));
                    return;
                }
            }
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    updateWaitingMessage(M2Util.getString("WorksheetUI.SaveWorksheetDepartments"));
                    String departmentString = CDUtil.getDepartmentsString(departmentComponents.keySet());
                    CDUtil.updateWorksheetDepartments(period, departmentString);
                    // Sets the title directly, without the repack and recentre that
                    // updateWaitingMessage schedules.
                    WaitingUI.getInstance().setHeadTitle(M2Util.getString("WorksheetUI.SaveClearCurrentData"));
                    CDUtil.clearWorksheetItems(period);
                    for (String id : departmentComponents.keySet()) {
                        DepartmentPane departmentPane = departmentComponents.get(id);
                        String name = departmentPane.getDepartmentVO().getName();
                        updateWaitingMessage(M2Util.getString("WorksheetUI.SaveDeptFor", name));
                        CDUtil.saveWorksheetItems(period, id, departmentPane.getWorksheetItems());
                    }
                    updateWaitingMessage(M2Util.getString("WorksheetUI.SaveUpdatingWorksheetTotal"));
                    CDUtil.updateWorksheetCountAndAmount(period);
                    updateWaitingMessage(M2Util.getString("WorksheetUI.SaveDone"));

                    // This is only reached on success, so the Save button stays enabled after an
                    // error and the changes can be saved again. The waiting dialog is also hidden
                    // in the catch branch.
                    buttonPane.getOkButton().setEnabled(false);
                    WaitingUI.getInstance().setVisible(false);
                }
                catch (Exception ex) {
                    WaitingUI.getInstance().setVisible(false);
                    ClientUtil.showException(ex);
                }
            }
        };
        // The worker is started before the waiting dialog is shown.
        thread.start();
        WaitingUI.getInstance().setVisible(true);
    }

    /**
     * Refuses while Save is enabled, so what gets posted always matches what was last saved.
     * Departments whose distribution is not done only trigger a warning. For example, undone ids
     * D01 and D03 give a count of "2" and the text "[D01, D03]"; the user may still go on.
     */
    private void submit() {
        if (buttonPane.getOkButton().isEnabled()) {
            String message = M2Util.getString("WorksheetUI.SaveBeforeSubmit");
            CommonUI.showMessage(this, message);
            return;
        }
        // 是否有未Finish的Distribution
        LinkedHashSet<String> undoneIDs = new LinkedHashSet<>();
        for (String id : departmentComponents.keySet()) {
            DepartmentPane pane = departmentComponents.get(id);
            boolean ok = pane.isDistributionDone();
            if (!ok) {
                undoneIDs.add(id);
            }
        }
        if (!undoneIDs.isEmpty()) {
            String idString = undoneIDs.toString();
            int count = undoneIDs.size();
            String message = M2Util.getString("WorksheetUI.DistributionUndoneWarning", count + "", idString);
            int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        // 送审确认
        String message = M2Util.getString("WorksheetUI.ExecuteDistributionConfirm");
        int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
        if (option != JOptionPane.YES_OPTION) {
            return;
        }
        // 锁定Worksheet
        try {
            // Totals are checked before locking, so a failed check leaves the worksheet open and
            // editable.
            if (!checkTotal()) {
                return;
            }
            sheetVO = CDUtil.lockWorksheet(sheetVO.getPeriod());
            // The status returned by lockWorksheet is no longer OPEN, so this makes the tables
            // read-only and hides the pane buttons before posting starts.
            checkWorksheetStatus();
        }
        catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
            return;
        }
        // Submit
        executeDistribution();

        // executeDistribution only starts its thread, so this refresh runs while the posting is
        // still going on.
        refreshData();
    }

    private void refreshData() {
        for (DepartmentPane pane : departmentComponents.values()) {
            pane.refreshData();
        }
        checkWorksheetStatus();
    }

    /**
     * Each pane must have a positive open distributed total when that total is present. The
     * pending cost must also be within 0.1 of the distributed total, with a null distributed total
     * treated as zero and a null pending cost skipping the check. For example, pending 1000.00
     * with 999.95 distributed differs by 0.05 and passes, while 999.80 differs by 0.20 and fails.
     * The first failing department stops the check and is named in the message.
     */
    private boolean checkTotal() {
        for (DepartmentPane pane : departmentComponents.values()) {
            BigDecimal totalPendingCost = pane.getTotalPendingCost();
            BigDecimal totalDistributedAmount = pane.getWorkOrderItemPane().getTable().getTotalOpenDistributedCost();
            String depId = "";
            // If the pane has no department VO, the message names an empty id.
            if (pane.getDepartmentVO() != null) {
                depId = pane.getDepartmentVO().getId();
            }
            if (totalDistributedAmount != null && totalDistributedAmount.compareTo(BigDecimal.ZERO) <= 0) {
                CommonUI.showMessage(this, M2Util.getString("WorksheetUI.DistributedAmountLessThanLaborCostAndTimeCard", depId));
                return false;
            }
            if (totalPendingCost != null
                    && totalPendingCost.subtract(totalDistributedAmount == null ? BigDecimal.ZERO : totalDistributedAmount).abs().compareTo(new BigDecimal(0.1)) > 0) {
                CommonUI.showMessage(this, M2Util.getString("WorksheetUI.CanNotDistributedFinish", depId));
                return false;
            }
        }
        return true;
    }

    private void checkWorksheetStatus() {
        // Locked means any status other than OPEN, ignoring case, and closed is a special case of
        // locked. Submit stays enabled on a locked sheet that is not closed. Add, Delete and Save
        // are enabled only on an open sheet, and Save is turned on there too.
        boolean locked = !sheetVO.getStatus().equalsIgnoreCase("OPEN");
        boolean closed = sheetVO.getStatus().equalsIgnoreCase("CLOSED");
        for (DepartmentPane pane : departmentComponents.values()) {
            pane.getWorkOrderItemPane().getTable().setEditable(!locked);
            pane.getButtonPane().setVisible(!locked);
        }
        btnSubmit.setEnabled(!closed);
        buttonPane.getDeleteButton().setEnabled(!locked && !closed);
        buttonPane.getAddButton().setEnabled(!locked && !closed);
        buttonPane.getOkButton().setEnabled(!locked && !closed);
        // The title is set twice: first the period title, then the translated status is appended
        // in parentheses.
        setTitle(M2Util.getString("CostDistributionUI.Title", sheetVO.getPeriod()));
        String statusString = BB2Translator.getString("GeneralStatusComboBox." + sheetVO.getStatus());
        setTitle(getTitle() + " (" + statusString + ")");
    }

    /**
     * Runs on a background thread and books everything under the current user's employee id. For
     * each pane, every item with a non-zero amount gets a one-hour labor entry carrying the amount
     * as cost. The new labor id is stored back as the item's refID, the time detail is moved to
     * the period end, and the item is closed. Then a GL entry is created for any positive
     * overhead. Any exception stops the loop, and items already processed stay booked and closed.
     */
    private void executeDistribution() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String employeeID = HRServerActionManager.getInstance().getEmployeeSelf().getId();
                    for (String id : departmentComponents.keySet()) {
                        final DepartmentPane pane = departmentComponents.get(id);
                        // 1. 为各部门生成时间记录
                        updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteGeneratingDeptTime", id));
                        Collection<WorksheetItemVO> items = pane.getWorksheetItems();
                        if (items != null) {
                            for (WorksheetItemVO item : items) {
                                String wo = item.getWorkOrderNumber();
                                String wi = item.getWorkOrderItemNumber();
                                BigDecimal cost = item.getAmount();
                                // The progress message is shown before the amount check, so
                                // skipped items still appear in the waiting dialog.
                                updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteGeneratingWoiTime", wo + "."
                                        + wi));
                                // A null or zero amount gets no time card and is not closed, so it
                                // keeps its current distribute status.
                                if (cost == null || cost.compareTo(BigDecimal.ZERO) == 0) {
                                    continue;
                                }
                                // Build employee labor agent
                                EmployeeLaborAgent agent = new EmployeeLaborAgent();
                                agent.setEmployeeId(employeeID);
                                agent.setWorkOrderNumber(wo);
                                agent.setWorkOrderItemNumber(wi);
                                String comments = M2Util.getString("WorksheetUI.ExecuteTimeComment",
                                        ClientUtil.getTimeLocalString(new Date()), ClientContext.getBizBoxUserPairString());
                                agent.setComments(comments);
                                // The hours are fixed at one and the cost is set explicitly, so
                                // the amount is booked whole.
                                agent.setHours(BigDecimal.ONE);
                                agent.setCost(cost);
                                // 生成Time Card
                                long laborID = WorkOrderServerActionManager.getInstance().addEmployeeLabor(agent);
                                // 更新Ref ID
                                updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteUpdateRefID"));
                                // The refID has to be saved before the time-detail update, linking
                                // the item to the labor row just created.
                                item.setRefID(laborID);
                                CDUtil.updateWorksheetItemRefID(item);
                                // 更新LogOn/Off时间
                                Date timeOn = BB2Util.getDateWithoutTime(getPeriodEndDate());
                                Calendar c = Calendar.getInstance();
                                c.setTime(timeOn);
                                c.add(Calendar.HOUR_OF_DAY, 1);
                                Date timeOff = c.getTime();
                                updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteUpdateLogonOffTimes"));
                                WorkOrderItemTimeDetailVO vo = WorkOrderServerActionManager.getInstance()
                                        .getWorkOrderItemTimeDetailByPk(laborID);
                                vo.setTimeOn(timeOn);
                                vo.setTimeOff(timeOff);
                                vo.setQty(BigDecimal.ZERO);
                                WorkOrderServerActionManager.getInstance().updateWorkOrderItemTimeDetail(vo);
                                // 更新状态为Close
                                updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteClosingWorksheetItem"));
                                item.setDistributeStatus("CLOSED");
                                CDUtil.closeWorksheetItem(item);
                            }
                            // 刷新界面
                            updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteRfreshWoiTable"));
                            // The work order table is a Swing component, so its reload is queued
                            // on the event thread rather than run on this worker.
                            SwingUtilities.invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    pane.getWorkOrderItemPane().reloadData();
                                }
                            });
                            updateWaitingMessage(M2Util.getString("WorksheetUI.ExecuteRefreshTimeCardTable"));
                            pane.getTimeCardPane().reloadData();
                        }
                        // 2. 为各部门生成GL
                        BigDecimal totalOverheadCost = BigDecimal.ZERO;
                        // With no overhead pane the total stays zero, and only a positive total
                        // creates a GL entry.
                        if (pane.getOverheadCostPane() != null) {
                            totalOverheadCost = pane.getOverheadCostPane().getTotalGlDebitAmount();
                        }
                        if (totalOverheadCost != null && totalOverheadCost.compareTo(BigDecimal.ZERO) > 0) {
                            createGL(id, totalOverheadCost);
                        }
                    }
                    // 关闭Worksheet
                    CDUtil.closeWorksheet(sheetVO);
                    sheetVO = CDUtil.getWorksheet(sheetVO.getPeriod());
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The refetched status is applied on the event thread because it
                            // changes Swing components.
                            checkWorksheetStatus();
                        }
                    });
                }
                catch (Exception ex) {
                    WaitingUI.getInstance().setVisible(false);
                    ClientUtil.showException(ex);
                    return;
                }
                WaitingUI.getInstance().setVisible(false);
                CommonUI.showSuccess(WorksheetUI.this);
            }
        };
        thread.start();
        WaitingUI.getInstance().setVisible(true);
    }

    /**
     * The GL header is created first so the server assigns a transaction number. It is then
     * reread, given one debit (item 1) and one credit (item 2) of the same amount, and updated.
     * For example, 500.00 overhead debits the labor cost account 500.00 and credits the
     * manufacturing overhead account 500.00, so the entry balances. The exchange rate of one in
     * company currency makes the original amounts equal the booked ones.
     */
    private void createGL(String departmentID, BigDecimal amount) throws ServerActionException {
        String comments = M2Util.getString("WorksheetUI.GLManufacturingCostDistribution");
        GeneralLedgerVO glVO = new GeneralLedgerVO();
        glVO.setCustomerId(departmentID);

        GLCategoryComboBox txtGLCategory = new GLCategoryComboBox(false, false);
        glVO.setTransactionType("D");
        // The combo box is never shown; its default selection on construction picks the GL
        // category.
        String category = txtGLCategory.getSelectedItem().toString();
        glVO.setGlCategory(category);
        // The category sequence comes from the server for this category at the period end date,
        // which is also the transaction date.
        Integer sequence = AccountingServerActionManager.getInstance().getMaxSeqByCategoryId(category, getPeriodEndDate());
        glVO.setCategorySequence(sequence);
        glVO.setDescription(comments);
        glVO.setTransactionDate(getPeriodEndDate());
        String newID = AccountingServerActionManager.getInstance().addNewGeneralLedger(glVO);
        glVO = AccountingServerActionManager.getInstance().getGeneralLedgerByPk(newID);
        HashSet<AccountDebitVO> debits = new HashSet<>();
        AccountDebitVO debitVO = new AccountDebitVO();
        debitVO.setDebit(amount);
        AccountCreditDebitPK pk = new AccountCreditDebitPK();
        pk.setTransactionNumber(glVO.getTransactionNumber());
        pk.setItemNumber(1);
        debitVO.setPk(pk);
        debitVO.setDescription(comments);
        debitVO.setAccountNumber(getAccountingSettingLaborCostAccount());
        debitVO.setCurrency(CompanySettingServerActionManager.getInstance().getCompanyCurrency());
        debitVO.setExchange(BigDecimal.ONE);
        debitVO.setOriginalDebit(amount);
        debits.add(debitVO);
        glVO.setAccountDebit(debits);
        HashSet<AccountCreditVO> credits = new HashSet<>();
        AccountCreditVO creditVO = new AccountCreditVO();
        creditVO.setCredit(amount);
        pk = new AccountCreditDebitPK();
        pk.setTransactionNumber(glVO.getTransactionNumber());
        pk.setItemNumber(2);
        creditVO.setPk(pk);
        creditVO.setDescription(comments);
        creditVO.setAccountNumber(getAccountingSettingManOverheadCostAccount());
        creditVO.setCurrency(CompanySettingServerActionManager.getInstance().getCompanyCurrency());
        creditVO.setExchange(BigDecimal.ONE);
        creditVO.setOriginalCredit(amount);
        credits.add(creditVO);
        glVO.setAccountCredit(credits);
        AccountingServerActionManager.getInstance().updateGeneralLedger(glVO);
    }

    /**
     * The head title is set on the calling thread, while the repack and recentre are queued on the
     * event thread so the dialog grows to fit longer text.
     */
    private void updateWaitingMessage(String message) {
        WaitingUI.getInstance().setHeadTitle(message);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                WaitingUI.getInstance().pack();
                TWaverUtil.centerWindow(WaitingUI.getInstance());
            }
        });
    }

    public Date getPeriodStartDate() {
        // Both period bounds come from the period string of the current sheetVO, so they follow
        // the sheet after it is replaced on lock or close.
        return CDUtil.getPeriodStartDate(sheetVO.getPeriod());
    }

    public Date getPeriodEndDate() {
        return CDUtil.getPeriodEndDate(sheetVO.getPeriod());
    }

}
