/*
 * Builds the application's menu bar and opens its screens as tabs or dialogs from the menu items.
 * Menu building first calls tryInitApp, which may prompt the user and install the app through the
 * AppManager singleton; the result decides whether only the System menu is built or the full set
 * of What-if, Time Card, Schedule, Quality Card and Help menus as well. Most menu items create a
 * fresh panel on each click and hand it to showTab or MainUI.getInstance().showTab. A few items
 * first ask for input in a modal dialog. The work order inspection screen is built on a background
 * thread before it is shown.
 */
package bb.app.m2;

import bb.app.m2.qualitycard.AllInputInformationUI;
import bb.app.m2.qualitycard.EmployeeJobStatisticsUI;
import bb.app.m2.qualitycard.GenerateQCardID;
import bb.app.m2.qualitycard.QualityCardProductwithEquipmentManagementUI;
import bb.app.m2.qualitycard.QualityCardUI;
import bb.app.m2.sch.AppConfigUI;
import bb.app.m2.sch.AppJobWorksheetUI;
import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.JobDetailHomePageByDateSearchPane;
import bb.app.m2.sch.JobLogSearchReport;
import bb.app.m2.sch.MapMonitorUI;
import bb.app.m2.sch.MyWorkOrderItemManagementUI;
import bb.app.m2.sch.OverdueJobReviewUI;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.ShareWorkCenterGroupUI;
import bb.app.m2.sch.WorkCenterAssignmentUI;
import bb.app.m2.sch.WorksheetNetworkUI;
import bb.app.m2.sch.terminal.InspectionSpecListUI;
import bb.app.m2.sch.terminal.JobConsoleUI;
import bb.app.m2.sch.terminal.WorkOrderInspectionUI;
import bb.app.m2.timecard.TimeCardManagerUI;
import bb.app.m2.timecard.TimeCardMonitorUI;
import bb.app.importwois.ImportWOIFromTemporaryUI;
import bb.app.m2.timecard.TimeDetailReportUI;
import bb.app.m2.whatif.WhatifHomeUI;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.Main;
import bb.gui.ServerActionException;
import bb.gui.company.license.LicenseUI;
import bb.gui.main.AboutUI;
import bb.gui.main.MainUIActionManager;
import bb.gui.man.ManufacturingUtil;
import bb.gui.man.timecard.TimeCardHomePageByDateSearchPane;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.PermissionPanel;

import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.swing.LabelValueLayout;

/**
 * Main window class whose menus depend on install state and on user permissions checked through
 * PermissionPanel.
 */
public class AppM2ManagerUI extends AbstractLicensedAppMainUI {

    public static final String USE_MY_WORKORDER_ITEM_LIST = "use_My_WorkOrder_Item_List";

    @Override
    protected void initMenuBar(FreeMenuBar menubar) {

        FreeRootMenu menuSystem = new FreeRootMenu(M2Util.getString("AppTrialUI.SystemMenu"));
        menubar.add(menuSystem);

        JMenuItem item;

        // Starts as false so a failed install check falls through to the not-installed branch.
        boolean inited = false;
        try {
            // This call can show a confirm dialog and install the app before any menu exists, so
            // the menu set below reflects the answer the user gives here.
            inited = tryInitApp();
        } catch (Exception ex) {
            // An error during the check is shown to the user and treated like a declined install,
            // which leaves only the System menu.
            inited = false;
            ClientUtil.showException(this, ex);
        }
        // SYSTEM_MANAGER gates only the install and uninstall items. Logout and Exit are added for
        // every user.
        boolean hasPermission = PermissionPanel.containPermission("SYSTEM_MANAGER");
        if (inited) {
            // The uninstall item is created either way but attached only for users holding the
            // permission.
            item = new JMenuItem(M2Util.getString("AppTrialUI.UninstallAppMenu"));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    uninstall();
                }
            });
            if (hasPermission) {
                menuSystem.add(item);
                menuSystem.addSeparator();
            }

        } else {
            item = new JMenuItem(M2Util.getString("AppTrialUI.InstallApp"));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Re-runs the same check as at startup; tryInitApp returns true at once,
                        // with no prompt, if the app is already installed.
                        boolean installed = tryInitApp();
                        if (installed) {
                            // A restart is needed because the menus were built from the state at
                            // startup and are not rebuilt here.
                            CommonUI.showMessage(AppM2ManagerUI.this, "Installed. Restart program to get started.");
                        }
                    } catch (Exception ex) {
                        ClientUtil.showException(AppM2ManagerUI.this, ex);
                    }
                }
            });
            if (hasPermission) {
                menuSystem.add(item);
            }
        }

        item = new JMenuItem(M2Util.getString("AppTrialUI.Logout"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.logoutWithConfirm();
            }
        });
        menuSystem.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.Exit"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUIActionManager.exitWithConfirm();
            }
        });
        menuSystem.add(item);

        menubar.add(menuSystem);

        // When the app is not installed, returns before any feature menu is built, so the bar
        // holds only the System menu.
        if (!inited) {
            return;
        }

        try {
            // The What-if menu is added only when SchUtil.isShowWhatifManu returns true. A
            // ServerActionException from that query is printed and skipped, and the rest of the
            // menus are still built.
            if (SchUtil.isShowWhatifManu()) {
                FreeRootMenu mnWhatif = new FreeRootMenu(M2Util.getString("AppTrialUI.WhatifMenu"));
                menubar.add(mnWhatif);

                item = new JMenuItem(M2Util.getString("AppTrialUI.WhatifWorksheet"));
                item.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        WhatifHomeUI ui = new WhatifHomeUI();
                        showTab(ui);
                    }
                });
                mnWhatif.add(item);
            }
        } catch (ServerActionException e1) {
            e1.printStackTrace();
        }

        FreeRootMenu mnTimeCard = new FreeRootMenu(M2Util.getString("AppTrialUI.TimeCardMenu"));

        item = new JMenuItem(M2Util.getString("AppTrialUI.TimeCardManager"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new TimeCardManagerUI());
            }
        });
        mnTimeCard.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.TimeCardMonitoring"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TimeCardMonitorUI ui = new TimeCardMonitorUI();
                ui.setTitle(M2Util.getString("AppTrialUI.TimeCardMonitoring"));
                showTab(ui);
            }
        });
        mnTimeCard.add(item);

        mnTimeCard.addSeparator();

        item = new JMenuItem(ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.2SearchbyDate"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                TimeCardHomePageByDateSearchPane timeCardPane = new TimeCardHomePageByDateSearchPane();
                // Clicks the search button on a new search pane in code. The pane is not passed to
                // showTab here, so any visible result comes only from the action behind that
                // button.
                timeCardPane.getSearchButton().doClick();

            }
        });
        mnTimeCard.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.ClosedJobs"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new TimeDetailReportUI());
            }
        });
        mnTimeCard.add(item);
        menubar.add(mnTimeCard);
        FreeRootMenu mnSchedule = new FreeRootMenu(M2Util.getString("AppScheduleUI.ScheduleMenu"));

        item = new JMenuItem(M2Util.getString("AppScheduleUI.ScheduleMenuItem"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showScheduleUI();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppScheduleUI.MyWorkOrderItemList"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMyWorkOrderItemsUI();
            }
        });
        // The My Work Order Item List item is created every time but attached only when
        // SchUtil.onlyShowMyWorkList returns true.
        if (SchUtil.onlyShowMyWorkList()) {
            mnSchedule.add(item);
        }

        item = new JMenuItem(M2Util.getString("AppScheduleUI.ShareWorkCenterGroup"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showShareWorkCenterGroupUI();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppScheduleUI.ImportWorkOrderItems"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each click opens a new import panel, so repeated clicks give separate tabs.
                showTab(new ImportWOIFromTemporaryUI());
            }
        });
        mnSchedule.add(item);

        mnSchedule.addSeparator();

        item = new JMenuItem(M2Util.getString("AppTrialUI.ReviewOverdueJobs"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showReviewOverdueJobUI();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.2SearchJobsbyDate"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                show2SearchJobsUIByate();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.JobMonitoring"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMonitoringUI();
            }
        });
        mnSchedule.add(item);
        menubar.add(mnSchedule);

        // Items added after the menu is attached to the bar still appear, because the bar holds
        // this same menu object.
        item = new JMenuItem(M2Util.getString("AppTrialUI.WorkCenterAssignment"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showWorkCenterAssignmentUI();
            }
        });
        mnSchedule.add(item);
        menubar.add(mnSchedule);
        mnSchedule.addSeparator();

        item = new JMenuItem(M2Util.getString("AppTrialUI.ScheduleTimeCard"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showSchTimeCardUI();
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppTrialUI.JobLog"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showJobLogUI();
            }
        });
        mnSchedule.add(item);

        mnSchedule.addSeparator();

        item = new JMenuItem(M2Util.getString("AppM2UI.InspectionSpec"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new InspectionSpecListUI());
            }
        });
        mnSchedule.add(item);

        item = new JMenuItem(M2Util.getString("AppM2UI.WorkOrderInspection"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showWorkOrderInspection();
            }
        });
        mnSchedule.add(item);

        FreeRootMenu qualitySystem = new FreeRootMenu(M2Util.getString("AppM2TimeCardUI.QualityCard"));
        menubar.add(qualitySystem);
        item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.QualityCard"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showQualityCardConfUI();
            }
        });

        qualitySystem.add(item);
        item = new JMenuItem(M2Util.getString("GenerateQCardID.GenerateProductID"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showGenerateQCardIDConfUI();
            }
        });

        // Generating quality card IDs needs the GENERATE_QUALITY_CARD_ID permission. The other
        // quality items are shown to every user of an installed app.
        if (PermissionPanel.containPermission("GENERATE_QUALITY_CARD_ID")) {
            qualitySystem.add(item);
        }
        item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.EmployeeJobStatistics"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new EmployeeJobStatisticsUI());
            }
        });
        qualitySystem.add(item);

        item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.SearchAllInputInformation"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainUI.getInstance().showTab(new AllInputInformationUI());
            }
        });
        qualitySystem.add(item);

        item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.QualityCardProductwithEquipmentManagementUI"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Opens the product and equipment management panel with the argument 0.
                showTab(new QualityCardProductwithEquipmentManagementUI(0));
            }
        });
        qualitySystem.add(item);

        FreeRootMenu menuHelp = new FreeRootMenu(M2Util.getString("AppM2UI.MenuHelp"));

        // Scheduling settings sit in the Help menu and open through showAppConfUI, which loads the
        // saved config first.
        item = new JMenuItem(M2Util.getString("AppTrialUI.SchedulingSettings"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showAppConfUI();
            }
        });
        menuHelp.add(item);

        menuHelp.addSeparator();

        item = new JMenuItem(M2Util.getString("AppM2UI.LicenseManagement"));
        item.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                LicenseUI ui = new LicenseUI(AppM2ManagerUI.this);
                showTab(ui);
            }

        });
        menuHelp.add(item);

        item = new JMenuItem(M2Util.getString("AppM2UI.MenuAbout"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AboutUI ui = new AboutUI(AppM2ManagerUI.this);
                // The About dialog is a separate window, not a tab, and takes this window's title.
                ui.setTitle(getTitle());
                ui.setVisible(true);
            }
        });
        menuHelp.add(item);

        menubar.add(menuHelp);

    }

    /**
     * Asks with a Yes/No warning. Choosing No or closing the dialog does nothing. On Yes, the
     * logout prompt runs after the try block, so it appears even when uninstalling failed and the
     * error was shown.
     */
    private void uninstall() {
        int option = CommonUI.showWarningConfirm(this, M2Util.getString("AppTrialUI.UninstallConfirm"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            try {
                AppManager.getInstance().uninstallApp();
                CommonUI.showMessage(this, M2Util.getString("AppTrialUI.UninstallDone"));
            } catch (Exception ex) {
                ClientUtil.showException(this, ex);
            }
            MainUIActionManager.logoutWithConfirm();
        }

    }

    /**
     * Asks whether to open the job worksheet in monitoring or scheduling mode before creating it.
     * Cancel or closing the dialog opens nothing.
     */
    private void showScheduleUI() {

        JRadioButton cbMonitoringMode = new JRadioButton(M2Util.getString("AppM2UI.ScheduleUI_MonitoringMode"));
        JRadioButton cbSchedulingMode = new JRadioButton(M2Util.getString("AppM2UI.ScheduleUI_SchedulingMode"));
        // Scheduling mode is the default choice. The ButtonGroup keeps the two buttons exclusive,
        // so exactly one stays selected.
        cbSchedulingMode.setSelected(true);

        ButtonGroup group = new ButtonGroup();
        group.add(cbMonitoringMode);
        group.add(cbSchedulingMode);

        // JOptionPane shows each element of an Object array stacked top to bottom: the prompt
        // text, a blank spacer line, then the two radio buttons.
        Object message = new Object[] { M2Util.getString("AppM2UI.ScheduleUI_SelectModeMessage"), " ", cbMonitoringMode, cbSchedulingMode };
        int option = JOptionPane.showConfirmDialog(this, message, M2Util.getString("AppM2UI.ScheduleUI_SelectMode"), JOptionPane.OK_CANCEL_OPTION);

        if (option == JOptionPane.OK_OPTION) {
            // Only the monitoring flag is passed on; scheduling mode is simply the false case.
            boolean monitoringMode = cbMonitoringMode.isSelected();
            AppJobWorksheetUI ui = new AppJobWorksheetUI(monitoringMode);
            showTab(ui);
        }

    }

    private void addMyWorkOrderItemsUI() {
        MyWorkOrderItemManagementUI myWorkItemManageUi = new MyWorkOrderItemManagementUI();
        showTab(myWorkItemManageUi);
    }

    private void showShareWorkCenterGroupUI() {
        // Opens the shared work center group panel with a null argument.
        ShareWorkCenterGroupUI ui = new ShareWorkCenterGroupUI(null);
        showTab(ui);
    }

    private void showWorksheetNetworkUI() {
        WorksheetNetworkUI ui = new WorksheetNetworkUI();
        showTab(ui);
    }

    private void showReviewOverdueJobUI() {
        OverdueJobReviewUI ui = new OverdueJobReviewUI();
        showTab(ui);
    }

    private void show2SearchJobsUIByate() {
        // Follows the same pattern as the time card search by date: a new pane is created and its
        // search button is clicked in code, with no showTab call here.
        JobDetailHomePageByDateSearchPane searchPane = new JobDetailHomePageByDateSearchPane();
        searchPane.getSearchButton().doClick();

    }

    private void showMonitoringUI() {
        MapMonitorUI ui = new MapMonitorUI();
        showTab(ui);
    }

    private void showWorkCenterAssignmentUI() {
        // Opens the work center assignment panel with a null argument.
        WorkCenterAssignmentUI ui = new WorkCenterAssignmentUI(null);
        showTab(ui);
    }

    private void showAppConfUI() {
        // The config panel is created with the key "M2".
        AppConfigUI ui = new AppConfigUI("M2");
        try {
            // If loading the saved config fails, the error is shown but the tab still opens,
            // holding whatever state the panel had before setVO.
            ui.setVO(SchUtil.getAppConfigVO());
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
        showTab(ui);
    }

    private void showJobLogUI() {
        JobLogSearchReport logUI = new JobLogSearchReport();
        showTab(logUI);
    }

    /**
     * Returns true right away when the app is already installed. Otherwise it asks for
     * confirmation, naming the app, and returns false on anything but OK, including a closed
     * dialog. An error from installApp propagates to the caller instead of returning false. Menu
     * building and the Install menu item both rely on this method.
     */
    protected boolean tryInitApp() throws ServerActionException {
        if (!AppManager.getInstance().isInstalled()) {
            String name = AppManager.getInstance().getAppName();
            String message = M2Util.getString("AppTrialUI.InitConfirm", name);
            int option = CommonUI.showWarningConfirm(this, message, JOptionPane.OK_CANCEL_OPTION);
            if (option != JOptionPane.OK_OPTION) {
                return false;
            }
            AppManager.getInstance().installApp();
        }
        return true;
    }

    private void showSchTimeCardUI() {
        // Opens the job console with the flag false.
        JobConsoleUI ui = new JobConsoleUI(false);
        showTab(ui);
    }

    private void showQualityCardConfUI() {
        QualityCardUI ui = new QualityCardUI();
        showTab(ui);
    }

    private void showGenerateQCardIDConfUI() {
        GenerateQCardID ui = new GenerateQCardID();
        showTab(ui);
    }

    @Override
    public String getAppTitle() {
        return M2Util.getString("AppM2ManagerUI.SoftTitle");
    }

    public static void main(String[] args) {
        // Starts the client through Main.launchBizBox, passing this class's name, the command line
        // arguments, the classpath config resource and the flag true.
        Main.launchBizBox(AppM2ManagerUI.class.getName(), args, "/bb/app/m2/app.conf", true);
    }

    private void showWorkOrderInspection() {
        // The work order field starts with a search prefix built from "W" and the year. The caret
        // is later moved to its end so typing extends that prefix.
        final JTextField txtWO = new JTextField(ClientUtil.getSearchPrefixWithYear("W"));
        // Work instruction and sequence fields start at "001" and "010". Setting 15 columns on the
        // middle field widens it in the layout.
        final JTextField txtWI = new JTextField("001");
        txtWI.setColumns(15);
        final JTextField txtSeq = new JTextField("010");
        String lbWO = ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionWo"));
        String lbWI = ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionWi"));
        String lbSeq = ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionSeq"));
        // LabelValueLayout is given the pane's label and field pairs in order: work order, work
        // instruction, then sequence.
        JPanel pane = new JPanel(new LabelValueLayout(10, 10));
        pane.add(new JLabel(lbWO));
        pane.add(txtWO);
        pane.add(new JLabel(lbWI));
        pane.add(txtWI);
        pane.add(new JLabel(lbSeq));
        pane.add(txtSeq);
        String title = M2Util.getString("AppM2UI.WorkOrderInspectionConfirmTitle");
        // Focus the work order field once the dialog is showing
        Thread t = new Thread() {
            // The thread is started before the modal dialog blocks this method. The 500 ms pause
            // gives the dialog time to appear and set its own default focus, so the focus request
            // below is not overridden. An interrupted sleep is ignored and the focus step still
            // runs.
            public void run() {
                try {
                    sleep(500);
                } catch (Exception ex) {

                }
                // Swing components must be changed on the event dispatch thread, so the focus
                // change is queued there instead of running on this background thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        txtWO.requestFocus();
                        txtWO.setCaretPosition(txtWO.getText().length());
                        // Selecting from the end to the end, with equal start and end, leaves no
                        // text selected, so the prefix is not replaced by the first keystroke.
                        txtWO.select(txtWO.getText().length(), txtWO.getText().length());
                    }
                });
            }
        };
        t.start();
        int option = JOptionPane.showConfirmDialog(this, pane, title, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            // Input is trimmed, so a field holding only spaces counts as empty below.
            String wo = txtWO.getText().trim();
            String wi = txtWI.getText().trim();
            String seq = txtSeq.getText().trim();
            // If any field is empty, shows a message and returns without reopening the dialog, so
            // the user must start again from the menu.
            if (wo.isEmpty() || wi.isEmpty() || seq.isEmpty()) {
                CommonUI.showMessage(this, M2Util.getString("AppM2UI.WorkOrderInspectionInputRequired"));
                return;
            }
            // The key is built from all three trimmed strings in work order, instruction, sequence
            // order.
            final WorkOrderWorkInstructionSequencePK pk = new WorkOrderWorkInstructionSequencePK(wo, wi, seq);
            final AbstractDetailThread thread = new AbstractDetailThread(this) {

                // Building the inspection panel happens in queryFromServer. Any exception from its
                // constructor is wrapped in a ServerActionException.
                public Object queryFromServer() throws ServerActionException {
                    try {
                        return new WorkOrderInspectionUI(pk);
                    } catch (Exception ex) {
                        throw new ServerActionException(ex);

                    }
                }

                // The cast assumes the object received here is the panel that queryFromServer
                // returned. It is then shown as a tab.
                public void actionPerformed(Object vo) throws Exception {
                    MainUI.getInstance().showTab((WorkOrderInspectionUI) vo);
                }
            };

            // Starts the detail thread. The tab appears only after the panel has been built.
            thread.execute();

        }
    }
}
