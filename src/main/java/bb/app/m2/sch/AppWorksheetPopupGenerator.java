/*
 * Builds the right-click menus for the job worksheet's network view, choosing the menu by the type
 * of the single selected element. Date elements get a calendar menu from a separate factory, day
 * elements get outage, extra and working-hour editors, work-center elements get navigation and
 * properties, and job elements get view, reorder, split, extend, delete and state-change actions.
 * Each action prompts the user, calls the matching SchUtil server operation and updates the local
 * element only after that call returns without an exception. The shared AppJobWorksheetUI supplies
 * monitoring mode, the network, the logged-in user and the job-level operations. The private
 * terminate, reopen and delete helpers carry the longer job workflows.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.man.workcenter.WorkCenterActionManager;
import bb.gui.wo.workorder.WorkOrderActionManager;

import free.FreeIconStore;
import free.MainUI;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import twaver.Element;
import twaver.PopupMenuGenerator;
import twaver.TView;
import twaver.network.TNetwork;

/**
 * Registered with the twaver view as its popup generator; generate is called per mouse trigger and
 * builds a fresh menu each time, so menu items always reflect the element's current state.
 */
public class AppWorksheetPopupGenerator implements PopupMenuGenerator {
    /**
     * Owning worksheet UI; used as dialog parent and as the source of monitoring mode, the
     * network, the current user and the split, extend and change-time operations.
     */
    private AppJobWorksheetUI mainUI = null;

    public AppWorksheetPopupGenerator(AppJobWorksheetUI ui) {
        mainUI = ui;
    }

    @Override
    public JPopupMenu generate(TView view, MouseEvent me) {
        // The view is assumed to be a TNetwork; it serves as the parent for message dialogs and
        // supplies the canvas that the calendar menu is shown on.
        final TNetwork network = (TNetwork) view;
        // Menus are built only when exactly one element is selected; with zero or several selected
        // the method falls through and returns null, so no menu appears.
        if (view.getDataBox().getSelectionModel().size() == 1) {
            Element element = view.getDataBox().getSelectionModel().lastElement();
            if (element instanceof DateElement) {
                DateElement date = (DateElement) element;
                // The calendar factory shows its own menu at the mouse point, so null is returned
                // to keep this generator from adding a second one.
                CalendarPopupMenuFactory.showPopupMenu(mainUI, date.getDate(), network.getCanvas(), me.getPoint());
                return null;
            } else if (element instanceof DayElement) {
                // In monitoring mode a day offers no editing at all, so no menu is returned.
                if (mainUI.isMonitoringMode())
                    return null;
                final DayElement day = (DayElement) element;
                JPopupMenu menu = new JPopupMenu();
                JMenuItem item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.SetOutageHour"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The prompt is prefilled with the current outage hours so the user edits
                        // rather than retypes.
                        int oldOutageHour = day.getOutageHour();
                        String input = JOptionPane.showInputDialog(M2Util.getString("AppWorksheetPopupGenerator.InputOutageHour"),
                                oldOutageHour);
                        // Cancel returns null and blank input is ignored, so both leave the stored
                        // value untouched.
                        if (input == null || input.trim().isEmpty()) {
                            return;
                        }
                        try {
                            // The input is not trimmed, so text such as " 4" passes the blank
                            // check but fails parsing and reaches the NumberFormatException
                            // branch.
                            int newOutageHour = Integer.valueOf(input);
                            // Outage is capped by the day's working time in minutes: with 480
                            // working minutes, 8 hours (480) is accepted and 9 hours (540) is
                            // rejected; the message shows the cap as integer hours, so 450 minutes
                            // reports 7.
                            if (newOutageHour < 0 || newOutageHour * 60 > day.getWorkingMinutes()) {
                                String message = M2Util.getString("AppWorksheetPopupGenerator.InvalideOutageInput", (day
                                        .getWorkingMinutes() / 60) + "");
                                JOptionPane.showMessageDialog(network, message);
                                return;
                            }
                            String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();

                            try {
                                // The server save comes first; the local day value changes and the
                                // selection is cleared only if it succeeds, so on a
                                // ServerActionException the element keeps its old outage.
                                SchUtil.saveDayOutageHour(wcID, day.getDateElement().getDate(), newOutageHour);
                                day.setOutageHour(newOutageHour);
                                network.getDataBox().getSelectionModel().clearSelection();
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(network, ex);
                            }
                        } catch (NumberFormatException ex) {
                            JOptionPane.showMessageDialog(network, M2Util.getString("AppWorksheetPopupGenerator.InvalidInput"));
                        }
                    }
                });
                menu.add(item);
                // The remove item appears only when an outage is set, so a day with zero outage
                // shows just the set item.
                if (day.getOutageHour() > 0) {
                    item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.RemoveOutageTime"));
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            int option = CommonUI.showWarningConfirm(mainUI, M2Util
                                    .getString("AppWorksheetPopupGenerator.RemoveOutageHour"), JOptionPane.YES_NO_OPTION);
                            if (option != JOptionPane.YES_OPTION) {
                                return;
                            }
                            try {
                                // Removal is confirmed first; the local outage is reset to 0 only
                                // after the server call succeeds.
                                SchUtil.removeOutageHour(day);
                                day.setOutageHour(0);
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(mainUI, ex);
                            }
                        }
                    });
                    menu.add(item);
                }
                menu.addSeparator();
                item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.SetExtraHour"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Extra hours are prefilled with the current value and, unlike outage,
                        // have no upper bound; only negative numbers are refused.
                        int oldExtraHour = day.getExtraHour();
                        String input = JOptionPane.showInputDialog(
                                M2Util.getString("AppWorksheetPopupGenerator.InputExtraHour"), oldExtraHour);
                        if (input == null || input.trim().isEmpty()) {
                            return;
                        }
                        try {
                            int newExtraHour = Integer.valueOf(input);
                            if (newExtraHour < 0) {
                                String message = M2Util.getString("AppWorksheetPopupGenerator.ExtraHourMustPositive");
                                JOptionPane.showMessageDialog(network, message);
                                return;
                            }
                            String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
                            try {
                                // Saved per work center and date, mirroring the outage save, with
                                // the local value updated only on success.
                                SchUtil.saveDayExtraHour(wcID, day.getDateElement().getDate(), newExtraHour);
                                day.setExtraHour(newExtraHour);
                                network.getDataBox().getSelectionModel().clearSelection();
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(network, ex);
                            }
                        } catch (NumberFormatException ex) {
                            JOptionPane.showMessageDialog(network,
                                    M2Util.getString("AppWorksheetPopupGenerator.InvalidExtraHourInput"));
                        }
                    }
                });
                menu.add(item);
                // Like outage, the remove item is offered only when extra hours are above zero.
                if (day.getExtraHour() > 0) {
                    item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.RemoveExtraHour"));
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            int option = CommonUI.showWarningConfirm(mainUI, M2Util
                                    .getString("AppWorksheetPopupGenerator.RemoveExtraHourConfirm"), JOptionPane.YES_NO_OPTION);
                            if (option != JOptionPane.YES_OPTION) {
                                return;
                            }
                            try {
                                SchUtil.removeExtraHour(day);
                                day.setExtraHour(0);
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(mainUI, ex);
                            }
                        }
                    });
                    menu.add(item);
                }
                menu.addSeparator();
                item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.SetWokingHours"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Working hours are edited as a float, so fractional values such as 7.5
                        // are accepted.
                        float oldWorkingHour = day.getWorkingHour();
                        String input = JOptionPane.showInputDialog(M2Util.getString("AppWorksheetPopupGenerator.InputWorkingHour"),
                                oldWorkingHour);
                        if (input == null || input.trim().isEmpty()) {
                            return;
                        }
                        try {
                            float newWorkingHour = Float.valueOf(input);
                            // The negated comparison rejects NaN as well as negatives:
                            // Float.valueOf("NaN") parses without error, and NaN >= 0 is false, so
                            // it gets the error message.
                            if (!(newWorkingHour >= 0.0F)) {
                                String message = M2Util.getString("AppWorksheetPopupGenerator.WorkingHourMustPositive");
                                JOptionPane.showMessageDialog(network, message);
                                return;
                            }
                            String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
                            try {
                                SchUtil.saveDayWorkingHour(wcID, day.getDateElement().getDate(), newWorkingHour);
                                day.setWorkingHour(newWorkingHour);
                                // Setting both values marks the day as overridden; a positive new
                                // working hour is what later enables the reset item.
                                day.setNewWorkingHour(newWorkingHour);
                                network.getDataBox().getSelectionModel().clearSelection();
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(network, ex);
                            }
                        } catch (NumberFormatException ex) {
                            JOptionPane.showMessageDialog(network,
                                    M2Util.getString("AppWorksheetPopupGenerator.InvalidWorkingHourInput"));
                        }
                    }
                });
                menu.add(item);
                // Reset is offered only when an override is present, detected by a new working
                // hour above zero.
                if (day.getNewWorkingHour() > 0) {
                    item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.RemoveResetWorkingHour"));
                    item.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            int option = CommonUI.showWarningConfirm(mainUI, M2Util
                                    .getString("AppWorksheetPopupGenerator.RemoveResetWorkingHourConfirm"),
                                    JOptionPane.YES_NO_OPTION);
                            if (option != JOptionPane.YES_OPTION) {
                                return;
                            }
                            try {
                                SchUtil.removeWorkingHour(day);
                                // After the server removes the override, the day returns to its
                                // stored original hours and the override marker is zeroed, which
                                // hides this item on the next menu.
                                day.setWorkingHour(day.getOldWorkingHour());
                                day.setNewWorkingHour(0);
                                network.getDataBox().getSelectionModel().clearSelection();
                            } catch (ServerActionException ex) {
                                ClientUtil.showException(mainUI, ex);
                            }
                        }
                    });
                    menu.add(item);
                }
                return menu;
            } else if (element instanceof WorkCenterElement) {
                // Work-center actions are available in monitoring mode too, as they only view
                // data.
                final WorkCenterElement wcElement = (WorkCenterElement) element;
                JPopupMenu menu = new JPopupMenu();
                JMenuItem item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.GotoWorkCenter"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String wcID = wcElement.getWorkCenterVO().getWorkCenterId();
                        // Opens the work center by id through its action manager, with the network
                        // as parent.
                        WorkCenterActionManager.showWorkCenter(network, wcID);

                    }
                });
                menu.add(item);
                item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.WorkCenterProperties"));
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The property dialog is built from the work center's value object and
                        // shown directly.
                        ElementPropertyDialog ui = new ElementPropertyDialog(wcElement.getWorkCenterVO());
                        ui.setVisible(true);
                    }
                });
                menu.add(item);
                return menu;
            } else if (element instanceof JobElement) {
                final JobElement job = (JobElement) element;
                JPopupMenu menu = new JPopupMenu();
                JMenuItem jobWorkOrderMenuItem = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.WorkOrderDetail"));
                jobWorkOrderMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        String wo = job.getVO().getWorkOrderNumber();
                        // Looks up the job's work order by number and shows it with the worksheet
                        // UI as parent.
                        WorkOrderActionManager.showWorkOrder(mainUI, wo);
                    }
                });
                menu.add(jobWorkOrderMenuItem);

                JMenuItem jobPropertyMenuItem = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.JobDetail"));
                jobPropertyMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ElementPropertyDialog ui = new ElementPropertyDialog(job.getVO());
                        ui.setVisible(true);
                    }
                });
                menu.add(jobPropertyMenuItem);

                JMenuItem timeDetailMenuItem = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.AllLoggedTimes"));
                timeDetailMenuItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The enclosing window is cast to JFrame because JobTimeDetailUI takes a
                        // frame; the detail view then opens as a tab in the main UI.
                        JFrame frame = (JFrame) ClientUtil.getWindowForComponent(mainUI);
                        JobTimeDetailUI ui = new JobTimeDetailUI(frame, job);
                        MainUI.getInstance().showTab(ui);
                    }
                });
                menu.add(timeDetailMenuItem);

                // The current employee name is fetched from the server each time a job menu is
                // built; if that fails it stays empty, so the ownership checks below pass only for
                // jobs with no adder recorded.
                String userName = "";
                try {
                    userName = SchUtil.getMyEmployeeName();
                } catch (ServerActionException e1) {
                    e1.printStackTrace();
                }

                // In monitoring mode only the three view items above are added.
                if (!mainUI.isMonitoringMode()) {
                    // Reordering and editing are offered only for jobs that are waiting or
                    // stopped.
                    if (job.isWaiting() || job.isStopped()) {
                        menu.addSeparator();
                        JMenuItem item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.MoveToFirst"));
                        item.setIcon(FreeIconStore.FIRST_ICON);
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // The data box order is changed first and the day's jobs are laid
                                // out afterwards, so positions are recomputed from the new order.
                                mainUI.getNetwork().getDataBox().moveToTop(job);
                                job.getDayElement().layoutJobElements();
                            }
                        });
                        menu.add(item);

                        item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.MoveToLeft"));
                        item.setIcon(FreeIconStore.PREVIOUS_ICON);
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // Moves the job one place earlier among its siblings, then re-lays
                                // out the day.
                                mainUI.getNetwork().getDataBox().moveToUp(job);
                                job.getDayElement().layoutJobElements();
                            }
                        });
                        menu.add(item);

                        item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.MoveToRight"));
                        item.setIcon(FreeIconStore.NEXT_ICON);
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // Moves the job one place later, then re-lays out the day.
                                mainUI.getNetwork().getDataBox().moveToDown(job);
                                job.getDayElement().layoutJobElements();
                            }
                        });
                        menu.add(item);

                        item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.MoveToLast"));
                        item.setIcon(FreeIconStore.LAST_ICON);
                        item.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                // Moves the job to the end of the order, then re-lays out the day.
                                mainUI.getNetwork().getDataBox().moveToBottom(job);
                                job.getDayElement().layoutJobElements();
                            }
                        });
                        menu.add(item);

                        // Editing is allowed when the job has no recorded adder, or when the adder
                        // matches the current employee name ignoring case.
                        if (BB2Util.isEmptyString(job.getAddBy())
                                || (BB2Util.isNotEmptyString(userName) && userName.equalsIgnoreCase(job.getAddBy()))) {
                            menu.addSeparator();
                            item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.SplitThisJob"));
                            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // The prompt is prefilled with the full job time; the split
                                    // amount must lie strictly between 0 and that time, so for 120
                                    // only 1 to 119 is accepted.
                                    int jobTime = job.getJobTime();
                                    String input = JOptionPane.showInputDialog(
                                            M2Util.getString("AppWorksheetPopupGenerator.InputSplitOutTime"), jobTime);
                                    if (input == null || input.trim().isEmpty()) {
                                        return;
                                    }
                                    try {
                                        int inputSplitTime = Integer.valueOf(input);
                                        if (inputSplitTime >= jobTime || inputSplitTime <= 0) {
                                            JOptionPane.showMessageDialog(network,
                                                    M2Util.getString("AppWorksheetPopupGenerator.InvalidSplitTimeInput"));
                                            return;
                                        }
                                        // Valid input is handed to the worksheet UI, which
                                        // performs the split.
                                        mainUI.splitScheduledJob(job, inputSplitTime);
                                    } catch (NumberFormatException ex) {
                                        JOptionPane.showMessageDialog(network,
                                                M2Util.getString("AppWorksheetPopupGenerator.InvalidSplitTimeInput"));
                                    }
                                }
                            });
                            menu.add(item);

                            item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.ExtendNewJob"));
                            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Extension starts from 0 and must be a positive whole number;
                                    // 0, negatives and unparsable text all show the same error.
                                    String input = JOptionPane.showInputDialog(
                                            M2Util.getString("AppWorksheetPopupGenerator.InputExtendNewJobTime"), 0);
                                    if (input == null || input.trim().isEmpty()) {
                                        return;
                                    }
                                    try {
                                        int inputExtendTime = Integer.valueOf(input);
                                        if (inputExtendTime <= 0) {
                                            JOptionPane.showMessageDialog(network,
                                                    M2Util.getString("AppWorksheetPopupGenerator.InvalidExtendNewJobTime"));
                                            return;
                                        }
                                        mainUI.extendScheduledJob(job, inputExtendTime);
                                    } catch (NumberFormatException ex) {
                                        JOptionPane.showMessageDialog(network,
                                                M2Util.getString("AppWorksheetPopupGenerator.InvalidExtendNewJobTime"));
                                    }
                                }
                            });
                            menu.add(item);

                            item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.ChangeJobTime"));
                            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Changing the job time is delegated entirely to the worksheet
                                    // UI without any prompt here.
                                    mainUI.changeJobTime(job);
                                }
                            });
                            menu.add(item);

                            item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.DeleteThisJob"));
                            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Deletion runs the running-state and logged-time checks in
                                    // deleteJob before removing anything.
                                    deleteJob(job);
                                }
                            });
                            menu.add(item);
                        }
                    }
                    // The same ownership rule gates the state actions, which are offered whatever
                    // the waiting or stopped state is.
                    if (BB2Util.isEmptyString(job.getAddBy())
                            || (BB2Util.isNotEmptyString(userName) && userName.equalsIgnoreCase(job.getAddBy()))) {
                        // Running jobs get cancel and stop; any unfinished job, running or not,
                        // gets force finish; finished jobs get reopen instead.
                        if (job.isRunning() || !job.isFinished()) {
                            menu.addSeparator();
                            if (job.isRunning()) {
                                JMenuItem item = new JMenuItem(M2Util
                                        .getString("AppWorksheetPopupGenerator.CancelCurrentRunningTime"));
                                item.addActionListener(new ActionListener() {

                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        // A null flag means cancel, which returns the job to
                                        // waiting without recording quantities.
                                        terminateJob(job, null);
                                    }
                                });
                                menu.add(item);
                                item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.StopThisJob"));
                                item.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        // False selects stop, which records quantities and leaves
                                        // the job stopped.
                                        terminateJob(job, false);
                                    }
                                });
                                menu.add(item);
                            }
                            if (!job.isFinished()) {
                                JMenuItem item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.ForceFinishThisJob"));
                                item.addActionListener(new ActionListener() {
                                    @Override
                                    public void actionPerformed(ActionEvent e) {
                                        // True selects finish, which skips the server running
                                        // check and records quantities.
                                        terminateJob(job, true);
                                    }
                                });
                                menu.add(item);
                            }
                        }
                        if (job.isFinished()) {
                            menu.addSeparator();
                            JMenuItem item = new JMenuItem(M2Util.getString("AppWorksheetPopupGenerator.ReopenThisFinishedJob"));
                            item.addActionListener(new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // Reopen confirms with the user and then refreshes the job's
                                    // state from the server.
                                    reopenJob(job);
                                }
                            });
                            menu.add(item);
                        }
                    }
                }
                // The job menu is returned even when only the view items were added.
                return menu;
            }
        }
        // Reached when the selection is not a single element or the element is none of the handled
        // types.
        return null;
    }

    /**
     * Shows a quantity and comment dialog, then cancels, stops or finishes the job depending on
     * finishJob. For cancel and stop, the running state is checked on the server first.
     */
    private void terminateJob(final JobElement job, Boolean finishJob) {
        // Jobs without an ID are ignored, since every server call here is keyed on that ID.
        if (job == null || job.getID() == null)
            return;
        try {
            // For cancel and stop, re-checks the running state on the server, since the job's
            // local state may lag behind the server.
            if (!Boolean.TRUE.equals(finishJob) && !SchUtil.isJobRunning(job.getID().toString())) {
                CommonUI.showMessage(mainUI, M2Util.getString("JobDetailUI.JobIsNotRunning"));
                return;
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(e);
        }
        // Setup and Run radio buttons sit side by side in one ButtonGroup with Run preselected, so
        // the recorded type is SETUP or RUN.
        JPanel typePane = new JPanel(new GridLayout(1, 2, 10, 0));
        final JRadioButton rbSetup = new JRadioButton(M2Util.getString("AppWorksheetPopupGenerator.Setup"));
        final JRadioButton rbRun = new JRadioButton(M2Util.getString("AppWorksheetPopupGenerator.Run"));
        typePane.add(rbSetup);
        typePane.add(rbRun);
        ButtonGroup group = new ButtonGroup();
        group.add(rbSetup);
        group.add(rbRun);
        rbRun.setSelected(true);

        // Both quantity fields start at "0" so that OK without edits submits zero quantities
        // rather than empty text.
        final JTextField txtFinishedQty = new JTextField("0");
        txtFinishedQty.setColumns(40);
        final JTextField txtRejectedQty = new JTextField("0");
        txtRejectedQty.setColumns(40);
        JTextArea txtComments = new JTextArea();
        txtComments.setRows(10);
        txtComments.setLineWrap(true);
        txtComments.setWrapStyleWord(false);
        txtComments.setBackground(Color.white);
        // The default comment is filled from a template with the action word, the user name and
        // the current local time in that order; the action word itself is an English literal.
        String timeString = ClientUtil.getTimeLocalString(BB2TimeFactory.getBB2Time(), false);
        String action = "canceled";
        if (finishJob != null) {
            if (finishJob) {
                action = "finished";
            } else {
                action = "stopped";
            }
        }
        String[] commentParams = new String[] { action, mainUI.getBizboxUserVO().getUserName(), timeString };
        String defaultComments = M2Util.getString("AppWorksheetPopupGenerator.ForceFinishDefaultComments", commentParams);
        txtComments.setText(defaultComments);
        JScrollPane scroll = new JScrollPane(txtComments);
        Object[] message = { M2Util.getString("AppWorksheetPopupGenerator.Type"), typePane,
                M2Util.getString("AppWorksheetPopupGenerator.FinishedQuantity"), txtFinishedQty,
                M2Util.getString("AppWorksheetPopupGenerator.RejectedQuantity"), txtRejectedQty,
                M2Util.getString("AppWorksheetPopupGenerator.Comments"), scroll };
        // Focus the finished quantity field shortly after the dialog opens
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                txtFinishedQty.requestFocus();
            }
        };
        thread.start();
        // Title follows the same three-way choice as the action word: cancel when null, finish
        // when true, stop when false.
        String title = M2Util.getString("AppWorksheetPopupGenerator.TitleCancelJob");
        if (finishJob != null) {
            if (finishJob) {
                title = M2Util.getString("AppWorksheetPopupGenerator.TitleFinishJob");
            } else {
                title = M2Util.getString("AppWorksheetPopupGenerator.TitleStopJob");
            }
        }
        // The dialog is modal, so everything below runs only after the user closes it.
        int option = JOptionPane.showConfirmDialog(mainUI, message, title, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            try {
                // Quantities are parsed before any server call, so text such as "abc" or an empty
                // field throws, is reported by the catch below and sends nothing.
                BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
                BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());
                String empID = mainUI.getBizboxUserVO().getRefId();
                String comments = txtComments.getText().trim();
                String setupOrRun = null;
                if (rbSetup.isSelected()) {
                    setupOrRun = "SETUP";
                }
                if (rbRun.isSelected()) {
                    setupOrRun = "RUN";
                }

                // Cancel calls unstart with only the job and employee; the type, quantities and
                // comments entered in the dialog are not passed.
                if (finishJob == null) {
                    SchUtil.unstartJob(job.getID().toString(), empID);
                    job.setOperateState(SchUtil.OPERATE_STATE_WAITING);
                } else {
                    // Whether the employee is on a single task is looked up by the job's scheduled
                    // work center and passed to both finish and stop.
                    boolean isSingleTask = SchUtil.isSingleTask(job.getScheduledWorkCenterID(), empID);
                    if (finishJob) {
                        SchUtil.finishJob(job.getID().toString(), empID, setupOrRun, finishedQty, rejectedQty, comments, isSingleTask);
                        // The local state is set only after the server call returns, so any
                        // exception leaves the element in its previous state.
                        job.setOperateState(SchUtil.OPERATE_STATE_FINISHED);
                    } else {
                        // Stop passes the stopped state explicitly along with the quantities and
                        // comments; the element is marked stopped after the call succeeds.
                        SchUtil.stopJob(job.getID().toString(), SchUtil.OPERATE_STATE_STOPPED, empID, setupOrRun, finishedQty, rejectedQty, comments,
                                isSingleTask, false);
                        job.setOperateState(SchUtil.OPERATE_STATE_STOPPED);
                    }
                }
            } catch (Exception ex) {
                // Any failure, whether parsing or server, is shown to the user and no local state
                // is changed.
                ClientUtil.showException(mainUI, ex);
            }
        }
    }

    /**
     * Reopens a finished job after a yes/no confirmation; the new state is read back from the
     * server rather than assumed.
     */
    private void reopenJob(final JobElement job) {
        String jobID = job.getID().toString();
        int option = JOptionPane.showConfirmDialog(mainUI, M2Util.getString("AppWorksheetPopupGenerator.ReopenConfirm"),
                M2Util.getString("AppWorksheetPopupGenerator.Confirm"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            try {
                SchUtil.reopenJob(jobID);
                // The job is reloaded after reopening and its operate state derived by JobHelper,
                // so the element matches whatever state the server assigned.
                JobHelper helper = new JobHelper(SchUtil.getJob(jobID));
                job.setOperateState(helper.getOperateState());
            } catch (Exception ex) {
                ClientUtil.showException(mainUI, ex);
            }
        }
    }

    /**
     * Deletes a job element only when it is not running, the user confirms, and no time has been
     * logged against it on the server.
     */
    private void deleteJob(final JobElement job) {
        // A running job is refused with a message naming the employee who last began it, asking
        // them to cancel the run first.
        if (job.isRunning()) {
            String message = M2Util.getString("AppWorksheetPopupGenerator.JobRunningBy", job.getLastBeginEmployeeID(),
                    job.getLastBeginEmployeeName());
            message = message + " " + M2Util.getString("AppWorksheetPopupGenerator.CancelRunningThenRetry");
            CommonUI.showMessage(mainUI, message);
            return;
        }
        String jobID = job.getID().toString();
        int option = JOptionPane.showConfirmDialog(mainUI, M2Util.getString("AppWorksheetPopupGenerator.DeleteThisJobConfirm"),
                M2Util.getString("AppWorksheetPopupGenerator.Confirm"), JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            try {
                // Logged times block deletion; a null or empty collection counts as none.
                Collection<TimeVO> times = SchUtil.findTimes(jobID);
                if (times != null && !times.isEmpty()) {
                    String message = M2Util.getString("AppWorksheetPopupGenerator.CantDeleteWithTimes");
                    message = message + "";
                    CommonUI.showMessage(mainUI, message);
                    return;
                }
                // The day is read before the job leaves the data box so its remaining jobs can be
                // laid out again afterwards.
                DayElement day = job.getDayElement();
                mainUI.getNetwork().getDataBox().removeElement(job);
                day.layoutJobElements();
            } catch (Exception ex) {
                ClientUtil.showException(mainUI, ex);
            }
        }
    }
}
