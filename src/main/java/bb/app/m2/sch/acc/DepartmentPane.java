/*
 * Builds one department's page in a cost-distribution worksheet. It shows GL transaction tabs for
 * the overhead, labor and distribution accounts, a time card pane below them, and a work order
 * item pane on the right, all inside nested split panes. The constructor reads the accounts from
 * the WorksheetUI, creates and loads the child panes, lays them out, and then computes the GL
 * total and the header. Child panes receive this pane and can call its public update methods,
 * which rebuild the header "pending − distributed = undistributed" and push the completion flag to
 * the worksheet's tab icon. The toolbar buttons each ask for confirmation, then hand the work to
 * the work order item pane.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.DisplayTextField;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import twaver.Element;

public class DepartmentPane extends JPanel {
    /**
     * Department record whose id is passed to every child pane and used as the key for the
     * worksheet tab icon update.
     */
    private CustomerVendorAddressInfoVO departmentVO = null;

    /**
     * Right-aligned label above the GL tabs, rebuilt by recalculateTotalGlAmount with the sum of
     * the overhead and labor debit totals.
     */
    private JLabel lbTotalGlAmount = new JLabel();

    private WorksheetUI sheetUI = null;

    /**
     * Holds the machine-account transactions, and also the labor ones when both settings name the
     * same account.
     */
    private AccountTransactionPane overheadCostPane = null;
    /**
     * Stays null when the labor account equals the machine account, so every use checks for null.
     */
    private AccountTransactionPane laborCostPane = null;
    private AccountTransactionPane distributionPane = null;

    private TimeCardPane timeCardPane = null;

    private WorkOrderItemPane woiPane = null;

    /**
     * Sum of the overhead and labor debit totals only. It starts at zero so header math before the
     * first recalculation never sees null.
     */
    private BigDecimal totalGlAmount = BigDecimal.ZERO;

    /**
     * Header above the work order items showing pending cost, distributed cost and their
     * difference, with a finish icon once balanced.
     */
    private JLabel lbTotalHeader = new JLabel();

    /**
     * 2x2 grid that setupToolbar fills with four buttons, exposed through getButtonPane.
     */
    private JPanel buttonPane = new JPanel(new GridLayout(2, 2, 0, 0));

    public DepartmentPane(WorksheetUI sheetUI, CustomerVendorAddressInfoVO vo) throws ServerActionException {
        this.sheetUI = sheetUI;
        this.departmentVO = vo;

        lbTotalGlAmount.setHorizontalAlignment(JLabel.RIGHT);

        String machineAccount = sheetUI.getAccountingSettingManOverheadCostAccount();
        String laborAccount = sheetUI.getAccountingSettingLaborCostAccount();

        // Only the machine account is required; a missing labor account is not rejected here.
        if (machineAccount == null) {
            throw new ServerActionException(M2Util.getString("DepartmentPane.MachineAccountMissing"));
        }

        // if the machine and labor accounts are the same, show them only once
        boolean sameAccount = machineAccount.equalsIgnoreCase(laborAccount);

        overheadCostPane = new AccountTransactionPane(this, machineAccount, vo.getId());
        // Explicit null so refreshData and recalculateTotalGlAmount skip this pane when the
        // accounts are shared.
        laborCostPane = null;
        if (!sameAccount) {
            laborCostPane = new AccountTransactionPane(this, laborAccount, vo.getId());
        }

        // The distribution pane always uses the labor account, even when it equals the machine
        // account, and its override returns only type "D". Its total never enters totalGlAmount.
        distributionPane = new AccountTransactionPane(this, laborAccount, vo.getId()) {
            @Override
            public String[] getValidTransactionTypes() {
                return new String[] { "D" };
            }
        };

        JTabbedPane tab = new JTabbedPane();
        tab.setTabPlacement(JTabbedPane.BOTTOM);

        // The time card pane must exist before the GL panes load: their totals update the header
        // as they arrive, and getUndistributedBalance reads it without a null check.
        timeCardPane = new TimeCardPane(this, vo.getId());
        timeCardPane.reloadData();

        // ----------------------------------------
        // load data for overhead & labor
        // ----------------------------------------
        AccountingServerActionManager server = AccountingServerActionManager.getInstance();
        // Reused for each tab title. For account 5100 with description "Machine" the first title
        // becomes the localized tab text followed by " (5100 - Machine)".
        String title = "";
        // A failed account lookup or load shows the error and skips the rest of this block, so
        // later tabs may be missing, but layout still runs and the pane is built.
        try {
            if (!sameAccount) {
                title = machineAccount + " - " + server.getAccountsChartByPk(machineAccount).getDescription();
                title = M2Util.getString("DepartmentPane.MachineCostTab") + " (" + title + ")";
                tab.addTab(title, overheadCostPane);
                // Index 0 and 1 are safe here because these are the first two tabs added.
                tab.setIconAt(0, FreeIconStore.getIcon("Manufacturing_Equipment_unselected.png"));

                title = laborAccount + " - " + server.getAccountsChartByPk(laborAccount).getDescription();
                title = M2Util.getString("DepartmentPane.EmployeeCostTab") + " (" + title + ")";
                tab.addTab(title, laborCostPane);
                tab.setIconAt(1, FreeIconStore.getIcon("Manufacturing_Work_Center_unselected.png"));
                overheadCostPane.reloadData();
                laborCostPane.reloadData();
            } else {
                title = machineAccount + " - " + server.getAccountsChartByPk(machineAccount).getDescription();
                title = M2Util.getString("DepartmentPane.MachineAndEmployeeCostTab") + " (" + title + ")";
                tab.addTab(title, overheadCostPane);
                overheadCostPane.reloadData();
            }

            title = M2Util.getString("DepartmentPane.DistributionGLTab");
            tab.addTab(title, distributionPane);
            // The distribution tab's index is 2 with separate accounts and 1 with a shared one, so
            // the last index is used.
            tab.setIconAt(tab.getTabCount() - 1, FreeIconStore.getIcon("Sales_Sales_Order_unselected.png"));

            distributionPane.reloadData();
        } catch (ServerActionException ex) {
            ClientUtil.showException(ex);
        }

        // ----------------------------------------
        // now lay out all panes
        // ----------------------------------------
        setLayout(new BorderLayout());

        // Groups the period line and GL total row above the account tabs.
        JPanel tabPane = new JPanel(new BorderLayout());
        {
            JPanel topInfoPane = new JPanel(new BorderLayout());
            topInfoPane.add(lbTotalGlAmount, BorderLayout.EAST);

            JPanel periodPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 5));
            periodPane.add(new JLabel(M2Util.getString("DepartmentPane.PeriodLabel")));
            periodPane.add(new JLabel(" "));
            DisplayTextField txtPeriod = new DisplayTextField();
            periodPane.add(txtPeriod);
            // Period text reads e.g. "P3 (start - end) ", with the dates formatted by ClientUtil
            // in the local style.
            String periodInfo = this.sheetUI.getWorksheetVO().getPeriod() + " (";
            periodInfo += ClientUtil.getDateLocalString(this.sheetUI.getPeriodStartDate());
            periodInfo += " - ";
            periodInfo += ClientUtil.getDateLocalString(this.sheetUI.getPeriodEndDate());
            periodInfo += ") ";
            txtPeriod.setText(periodInfo);

            JPanel p = new JPanel(new BorderLayout());
            // Wrapping the period row at SOUTH keeps it at the bottom of the left info area, level
            // with the tab strip.
            p.add(periodPane, BorderLayout.SOUTH);

            topInfoPane.add(p, BorderLayout.WEST);

            tabPane.add(topInfoPane, BorderLayout.NORTH);
            tabPane.add(tab, BorderLayout.CENTER);
        }

        // left vert split
        // ----------------------------------------
        JSplitPane costTimeSplit = createSplit(true, 0.5);
        // GL tabs on top and time cards below, split at half the height.
        costTimeSplit.setTopComponent(tabPane);
        costTimeSplit.setBottomComponent(timeCardPane);

        // Left side (GL plus time cards) gets 40% of the width; the work order items get the rest.
        JSplitPane rootSplit = createSplit(false, 0.4);
        rootSplit.setLeftComponent(costTimeSplit);

        // right top-down
        // ----------------------------------------
        JPanel rightPane = new JPanel(new BorderLayout());
        // woiPane is created only here, after the GL and time card panes have loaded, which is why
        // the balance and header methods guard against it being null.
        woiPane = new WorkOrderItemPane(this);
        rightPane.add(woiPane, BorderLayout.CENTER);
        {
            lbTotalHeader.setHorizontalAlignment(JLabel.RIGHT);
            lbTotalHeader.setHorizontalTextPosition(SwingConstants.LEFT);
            JPanel topPane = new JPanel(new BorderLayout(10, 0));

            JPanel buttonParentPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            buttonParentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

            buttonParentPane.add(buttonPane, BorderLayout.SOUTH);
            topPane.add(buttonParentPane, BorderLayout.WEST);

            topPane.add(lbTotalHeader, BorderLayout.CENTER);

            rightPane.add(topPane, BorderLayout.NORTH);
        }
        rootSplit.setRightComponent(rightPane);

        // attach to screen
        add(rootSplit, BorderLayout.CENTER);

        // Buttons are added after layout; buttonPane is already placed, so they appear in it.
        setupToolbar();

        // Totals are computed once every pane exists. recalculateTotalGlAmount already refreshes
        // the header, and the final update runs after the time card total is recomputed.
        recalculateTotalGlAmount();
        timeCardPane.updateTotalTimeCardCostAmount();
        updateTotalHeaderLabel();

        ClientUtil.setupWindow(this);
    }

    /**
     * GridLayout fills the 2x2 grid row by row: reset and cost percent on the first row, hour
     * percent and WOI cost percent on the second.
     */
    private void setupToolbar() {
        // ----------------------------------------
        // reset to zero
        // ----------------------------------------
        BB2UIButton btn = new BB2UIButton(M2Util.getString("DepartmentPane.ResetZero"));
        btn.setIcon(FreeIconStore.getIcon("delete.png"));
        buttonPane.add(btn);
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                resetToZero();
            }
        });

        // ----------------------------------------
        // distribute by cost percent
        // ----------------------------------------
        btn = new BB2UIButton(M2Util.getString("DepartmentPane.FillByCostPercent"));
        btn.setIcon(FreeIconStore.getIcon("Accounting_AP_unselected.png"));
        buttonPane.add(btn);
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fillByCostPercent();
            }
        });

        // ----------------------------------------
        // distribute by hour percent
        // ----------------------------------------
        btn = new BB2UIButton(M2Util.getString("DepartmentPane.FillByHourPercent"));
        buttonPane.add(btn);
        btn.setIcon(FreeIconStore.getIcon("Accounting_AP_unselected.png"));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fillByHourPercent();
            }
        });

        // ----------------------------------------
        // distribute by WOI cost percent
        // ----------------------------------------
        btn = new BB2UIButton(M2Util.getString("DepartmentPane.FillByWoiCostPercent"));
        buttonPane.add(btn);
        btn.setIcon(FreeIconStore.getIcon("Accounting_AP_unselected.png"));
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fillByWoiCostPercent();
            }
        });
    }

    /**
     * Reloads each existing child pane; the null checks cover the absent labor pane and calls made
     * before construction completes. Totals are not recomputed here directly.
     */
    public void refreshData() {
        if (this.overheadCostPane != null) {
            this.overheadCostPane.reloadData();
        }

        if (this.laborCostPane != null) {
            this.laborCostPane.reloadData();
        }

        if (this.distributionPane != null) {
            this.distributionPane.reloadData();
        }

        if (this.timeCardPane != null) {
            this.timeCardPane.reloadData();
        }

        if (this.woiPane != null) {
            this.woiPane.reloadData();
        }
    }

    /**
     * Nothing changes unless the user picks OK in the warning dialog; Cancel or closing the dialog
     * leaves the items untouched.
     */
    private void resetToZero() {
        String message = M2Util.getString("DepartmentPane.ResetZeroConfirm");
        int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            woiPane.resetToZero();
        }
    }

    /**
     * Same confirm-then-delegate pattern; the actual distribution math lives in WorkOrderItemPane.
     */
    private void fillByCostPercent() {
        String message = M2Util.getString("DepartmentPane.FillByCostPercentConfirm");
        int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            woiPane.distributeByCostPercent();
        }
    }

    private void fillByHourPercent() {
        String message = M2Util.getString("DepartmentPane.FillByHourPercentConfirm");
        int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            woiPane.distributeByHourPercent();
        }
    }

    private void fillByWoiCostPercent() {
        String message = M2Util.getString("DepartmentPane.FillByWoiCostPercentConfirm");
        int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            woiPane.distributeByWoiCostPercent();
        }
    }

    /**
     * vertical=true stacks components top and bottom. divideLocation is a proportion of the
     * split's size.
     */
    private JSplitPane createSplit(boolean vertical, double divideLocation) {
        final JSplitPane split = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT
                : JSplitPane.HORIZONTAL_SPLIT);
        split.setBorder(null);
        split.setContinuousLayout(true);

        // A proportional divider location has no effect until the split is realized on screen, so
        // it is applied on a later event-queue pass along with the 8-pixel divider.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                split.setDividerLocation(divideLocation);
                split.setDividerSize(8);
            }
        });

        return split;
    }

    /**
     * Overhead debit total 1200.00 plus labor 800.00 gives 2000.00. A null pane or null total adds
     * nothing, and the distribution pane is never included.
     */
    public void recalculateTotalGlAmount() {
        totalGlAmount = BigDecimal.ZERO;
        if (overheadCostPane != null && overheadCostPane.getTotalGlDebitAmount() != null) {
            totalGlAmount = totalGlAmount.add(overheadCostPane.getTotalGlDebitAmount());
        }

        if (laborCostPane != null && laborCostPane.getTotalGlDebitAmount() != null) {
            totalGlAmount = totalGlAmount.add(laborCostPane.getTotalGlDebitAmount());
        }

        String title = M2Util.getString("DepartmentPane.TotalGlAmountLabel");
        title = "<html>" + title + "<font size=6 color=red><b>";
        title += this.sheetUI.getCurrencySymbol();
        title += ClientUtil.getNumberStringWithTwoDigits(totalGlAmount);
        this.lbTotalGlAmount.setText(title);

        // The header depends on totalGlAmount, so it is rebuilt right after the new sum is stored.
        updateTotalHeaderLabel();
    }

    public void totalTimeCardCostUpdated() {
        updateTotalHeaderLabel();
    }

    /**
     * Besides the header, the worksheet is told that distribution data changed.
     */
    public void totalDistributedCostChanged() {
        updateTotalHeaderLabel();
        sheetUI.distributionDataChanged();
    }

    /**
     * GL total minus time card cost, e.g. 2000.00 − 1500.00 = 500.00. timeCardPane must already
     * exist.
     */
    public BigDecimal getTotalPendingCost() {
        BigDecimal totalGL = totalGlAmount;
        BigDecimal totalTimeCard = timeCardPane.getTotalTimeCardCost();
        BigDecimal totalPendingCost = totalGL.subtract(totalTimeCard);
        return totalPendingCost;
    }

    /**
     * Pending cost minus the open distributed cost from the item table, e.g. 500.00 − 450.00 =
     * 50.00. Before woiPane exists, distributed cost counts as zero.
     */
    public BigDecimal getUndistributedBalance() {
        BigDecimal totalGL = totalGlAmount;
        BigDecimal totalTimeCard = timeCardPane.getTotalTimeCardCost();
        BigDecimal totalPendingCost = totalGL.subtract(totalTimeCard);

        BigDecimal totalDistributedCost = BigDecimal.ZERO;
        if (woiPane != null) {
            totalDistributedCost = woiPane.getTable().getTotalOpenDistributedCost();
        }

        BigDecimal unDistributedBalance = totalPendingCost.subtract(totalDistributedCost);
        return unDistributedBalance;
    }

    /**
     * Balanced when the absolute balance, compared as a float, is under 0.01, e.g. 0.004 counts as
     * done and 0.05 does not.
     */
    public boolean isDistributionDone() {
        BigDecimal undistributedBalance = getUndistributedBalance();
        boolean distributionDone = Math.abs(undistributedBalance.floatValue()) < 0.01;
        return distributionDone;
    }

    /**
     * Header text is "<symbol>pending - <symbol>distributed = <symbol>balance" in large red. The
     * balance switches to green and the finish icon appears once distribution is done, e.g.
     * "$500.00 - $450.00 = $50.00" stays red.
     */
    private void updateTotalHeaderLabel() {
        String title;

        BigDecimal totalGL = totalGlAmount;
        BigDecimal totalTimeCard = BigDecimal.ZERO;

        if (timeCardPane != null) {
            totalTimeCard = timeCardPane.getTotalTimeCardCost();
        }

        BigDecimal totalPendingCost = totalGL.subtract(totalTimeCard);
        BigDecimal totalDistributedCost = BigDecimal.ZERO;
        if (woiPane != null) {
            totalDistributedCost = woiPane.getTable().getTotalOpenDistributedCost();
        }

        BigDecimal undistributedBalance = getUndistributedBalance();
        boolean distributionDone = isDistributionDone();

        title = "<html>";
        title += "<font size=6 color=red><b>";
        title += this.sheetUI.getCurrencySymbol() + ClientUtil.getNumberStringWithTwoDigits(totalPendingCost);
        title += " - ";
        title += this.sheetUI.getCurrencySymbol() + ClientUtil.getNumberStringWithTwoDigits(totalDistributedCost);
        title += " = ";

        if (distributionDone) {
            // color turn into green here
            title += "<font color=green>";
        }

        title += this.sheetUI.getCurrencySymbol() + ClientUtil.getNumberStringWithTwoDigits(undistributedBalance);

        this.lbTotalHeader.setText(title);
        if (distributionDone) {
            this.lbTotalHeader.setIcon(SchUtil.getImageIcon("btn-finish.png"));
        } else {
            this.lbTotalHeader.setIcon(null);
        }

        // The tab icon update, keyed by department id, is posted to the event queue instead of
        // running inside the current label update.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sheetUI.updateTabIcon(departmentVO.getId(), distributionDone);
            }
        });
    }

    public WorksheetUI getWorksheetUI() {
        return this.sheetUI;
    }

    public CustomerVendorAddressInfoVO getDepartmentVO() {
        return departmentVO;
    }

    /**
     * One WorksheetItemVO per table row, in row order. Each row's user object must be a
     * WorkOrderItemTimeCardVO. Amount, status, work order and item numbers and ref id come from
     * the row; department id and period come from this pane. An empty table yields an empty list.
     */
    public Collection<WorksheetItemVO> getWorksheetItems() {
        ArrayList<WorksheetItemVO> items = new ArrayList<WorksheetItemVO>();
        for (int i = 0; i < woiPane.getTable().getRowCount(); i++) {
            Element element = woiPane.getTable().getElementByRowIndex(i);
            WorkOrderItemTimeCardVO vo = (WorkOrderItemTimeCardVO) element.getUserObject();

            WorksheetItemVO item = new WorksheetItemVO();

            item.setAmount(vo.getDistributeCostAmount());
            item.setDepartmentID(departmentVO.getId());
            item.setPeriod(this.getWorksheetUI().getWorksheetVO().getPeriod());
            item.setDistributeStatus(vo.getDistributeStatus());
            item.setWorkOrderNumber(vo.getPk().getWorkOrderNumber());
            item.setWorkOrderItemNumber(vo.getPk().getWorkOrderItemNumber());
            item.setRefID(vo.getRefID());

            items.add(item);
        }

        return items;
    }

    public WorkOrderItemPane getWorkOrderItemPane() {
        return woiPane;
    }

    public JPanel getButtonPane() {
        return buttonPane;
    }

    public TimeCardPane getTimeCardPane() {
        return timeCardPane;
    }

    public AccountTransactionPane getOverheadCostPane() {
        return overheadCostPane;
    }

    public AccountTransactionPane getLaborCostPane() {
        return laborCostPane;
    }
}
