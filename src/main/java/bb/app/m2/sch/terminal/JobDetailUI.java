/*
 * Shows one scheduled shop-floor job, identified by its job ID, as a tabbed Swing panel, and
 * drives the job's start, cancel, stop and finish actions through SchUtil. The constructor loads
 * everything on a detail thread in a fixed order. It reads the current user, then the job, then
 * builds the widgets, then adds the permission-gated tabs for drawings, work instructions, NCRs
 * and part details, and finally adds the inspection, time and time-card tabs. Every section reads
 * the JobHelper kept in `helper`. loadJobData replaces it together with isSingleTask and the
 * used-time figures, so those values are current only after a reload. A one-second timer refreshes
 * the progress label while the job runs, and each state change reloads data through updateAllData.
 * Creating an NCR either pulls issued parts or records an inspected quantity, then opens the NCR
 * editor and refreshes the NCR and part-detail tabs when that editor closes.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.TimeCardTable;
import bb.app.m2.timecard.TimeCardUtil;
import bb.common.BB2Part;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.BizboxUserVO;
import bb.common.NonConformanceReportVO;
import bb.common.PartPK;
import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.common.TimeCardVO;
import bb.common.WorkInstructionSequenceVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.NoticeableSetupUI;
import bb.gui.base.NoticeableUI;
import bb.gui.eng.drawing.DwfDrawingListUI;
import bb.gui.main.MainTabCloseListener;
import bb.gui.man.ManufacturingUtil;
import bb.gui.man.wi.WorkInstructionActionManager;
import bb.gui.man.wi.WorkInstructionListUI;
import bb.gui.print.DefaultPrintSettingPane;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintFormatItem;
import bb.gui.quality.ncr.NcrActionManager;
import bb.gui.quality.ncr.NcrByDateListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.QualityServerActionManager;
import bb.gui.server.SecurityServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NoticeAndEmailSendUI;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.PrintButton;
import bb.gui.swing.TableLayout;
import bb.gui.swing.UpdatePane;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.workorder.WorkOrderActionManager;
import bb.gui.wo.workorder.WorkOrderItemPartDetailUI;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.TWaverUtil;
import twaver.swing.LabelValueLayout;

/**
 * Job detail panel. The NoticeableUI methods near the end describe this job to the notice dialog
 * that sendNotice opens after a stop.
 */
public class JobDetailUI extends ClientUI implements NoticeableUI {
    /**
     * Console to refresh after state changes. It may be null, which refreshConsoleUI tolerates.
     */
    private JobConsoleUI consoleUI = null;
    /**
     * Key passed to every SchUtil job call. If it is empty, the constructor returns before
     * anything below is loaded, so the panel stays blank.
     */
    private String jobID = null;
    private JobHelper helper = null;
    /**
     * Reference id of the logged-in user, filled in on the load thread before loadJobData runs.
     * isSingleTask and every start, stop and finish call depend on it.
     */
    private String empID = null;

    /**
     * Bottom bar with a close button. initSwing adds the Create NCR button to its left side.
     */
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close"); // NOI18N

    /**
     * The four operate buttons are built in field initializers. Their enabled state is set only by
     * the updateButton*State methods.
     */
    private JButton btnStart = createOperateButton(M2Util.getString("JobDetailUI.ButtonStart"), "btn-start.png"); // NOI18N

    private JButton btnCancel = createOperateButton(M2Util.getString("JobDetailUI.ButtonCancel"), "btn-cancel.png"); // NOI18N

    private JButton btnStop = createOperateButton(M2Util.getString("JobDetailUI.ButtonStop"), "btn-stop.png"); // NOI18N

    private JButton btnFinish = createOperateButton(M2Util.getString("JobDetailUI.ButtonFinish"), "btn-finish.png"); // NOI18N

    /**
     * Created in the constructor for this job. reloadTimeData asks it for the total time it lists.
     */
    private TimeTable timeTable = null;

    private JTabbedPane tab = new JTabbedPane();

    private JLabel lbJobStatus = new JLabel();
    private JobDetailGeneralPane generalPane = new JobDetailGeneralPane();
    private JobDetailWiDocPane docPane = new JobDetailWiDocPane();

    /**
     * Values shown by the progress label, which reads them through the public getters. Both
     * updateProgress variants rewrite all three.
     */
    private double clockProgressPercent = 0;
    private String timeLeftString = "";
    private String timeUsedString = "";

    /**
     * Work-instruction sequence of the job. It stays null without FIND_WORK_INSTRUCTION or when
     * its load fails, and the pictures tab, the work-instruction part source and showDefaultWI all
     * handle that null.
     */
    private WorkInstructionSequenceVO seqVO = null;

    private DisplayTextField txtTimeTotal = new DisplayTextField();

    /**
     * Index of the time-detail tab. The started, waiting and stop button states reselect it after
     * reloading.
     */
    private int timePaneIndex = 0;

    /**
     * Label given this panel so it can read the percent and the used and left strings when it
     * paints.
     */
    private JLabel progress = new JobDetailUIProgressLabel(this);

    private NcrByDateListUI ncrListUI = null;

    /**
     * Stays -1 until the part-details tab is added. refreshPartDetail does nothing while it is
     * negative.
     */
    private int partDetailPaneIndex = -1;
    private WorkOrderItemPartDetailUI partDetailUI = null;

    private HyperElementTable inspectionTable = new HyperElementTable();

    private TimeCardTable timeCardTable = new TimeCardTable(false);

    /**
     * Set by loadJobData from the job's work center and the user. It chooses which progress
     * formula runs, which toolbar buttons appear, whether the quantity dialog is shown on stop or
     * finish, and whether the time-card tab exists.
     */
    private boolean isSingleTask = false;

    /**
     * Used-time total from SchUtil for the multi-task progress. updateProgressForMulti adds it to
     * millisecond running time.
     */
    private long totalTimeUsed = 0;

    /**
     * Expected to hold a BigInteger count of open starts and a Long sum of their start times. It
     * is used only when it has exactly two entries.
     */
    private Object[] countAndTotalStart = null;

    private boolean isShowTimes = false;

    /**
     * Label of the last chosen stop reason. getOrderID appends it to the job's order number.
     */
    private String pauseStatus = "";

    /**
     * Null until initTimer runs at the end of the load, which is why addNotify and removeNotify
     * check it.
     */
    private Timer progressTimer = null;

    /**
     * Part row chosen in the NCR pull dialog. The table's selection listener in createNcr writes
     * it, and it is reset to null before each dialog.
     */
    WorkOrderItemPartDetailItemResult ncrSlectPartVo = null;

    /**
     * isShowTimes is stored before the empty-ID check, so it is kept even when the panel stays
     * blank. All loading happens on the detail thread built below.
     */
    public JobDetailUI(JobConsoleUI consoleUI, final String jobID, boolean isShowTimes) {
        this.isShowTimes = isShowTimes;
        if (BB2Util.isEmptyString(jobID)) {
            return;
        }
        this.consoleUI = consoleUI;
        this.jobID = jobID;
        setTitle(M2Util.getString("JobDetailUI.Title")); // NOI18N

        timeTable = new TimeTable(jobID);

        // The order matters. empID must be set before loadJobData, because isSingleTask is derived
        // from it. loadJobData must come before initSwing, which reads helper and isSingleTask.
        // loadSeqVO must come before the work-instruction and picture tabs, which read seqVO. Tabs
        // are appended in call order, so this order also fixes the tab indexes.
        AbstractDetailThread t = new AbstractDetailThread(this) {

            public Object queryFromServer() throws ServerActionException {
                BizboxUserVO userVO = SecurityServerActionManager.getInstance().getUserBySelf();
                empID = userVO.getRefId();
                loadJobData();
                initSwing();
                if (PermissionPanel.containPermission("FIND_WORK_INSTRUCTION")) {
                    loadSeqVO();
                }
                if (PermissionPanel.containPermission("FIND_MFG_DRAWING")) {
                    loadDrawings();
                }
                if (PermissionPanel.containPermission("FIND_WORK_INSTRUCTION")) {
                    loadWorkInstructions();
                }
                loadPictures();
                if (PermissionPanel.containPermission("FIND_NCR")) {
                    loadNcrs();
                }
                if (PermissionPanel.containPermission("FIND_WORK_ORDER_PART_DETAIL")) {
                    loadPartDetails();
                }
                initInspectionTable();
                // showTimes records the time tab index, and initTimer then replaces the "waiting"
                // text that initSwing put on the progress label with real values.
                showTimes();
                initTimer();
                // Time cards are only listed for jobs that are not single-task.
                if (!isSingleTask && PermissionPanel.containPermission("FIND_TIME_CARDS")) {
                    loadTimeCards();
                }
                return null;
            }

            // Runs once the query finishes. The panel is set up as a window, and a relayout and
            // repaint are queued on the event thread.
            public void actionPerformed(Object vo) throws Exception {
                ClientUtil.setupWindow(JobDetailUI.this); // NOI18N
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        revalidate();
                        repaint();
                    }
                });
            }
        };
        t.execute();
    }

    /**
     * Computes the progress once right away so the label has values before the first tick.
     */
    private void initTimer() {
        updateProgress();
        // The timer ticks once a second. It only recomputes while the panel is on screen and the
        // job is in state 1. It is stopped when the panel is removed and started again when it is
        // added back.
        int delay = 1000;
        ActionListener taskPerformer = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                if (JobDetailUI.this.isShowing()) {
                    if (JobDetailUI.this.isJobRunning()) {
                        JobDetailUI.this.updateProgress();
                    }
                }
            }
        };
        progressTimer = new Timer(delay, taskPerformer);
        progressTimer.start();
    }

    /**
     * Restarts the timer when the panel is shown again. Before the load finishes there is no timer
     * yet, and the first start happens in initTimer.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (progressTimer != null && !progressTimer.isRunning()) {
            progressTimer.start();
        }
    }

    /**
     * Stops the timer before the component is removed, so a hidden panel does not keep its timer
     * running.
     */
    @Override
    public void removeNotify() {
        if (progressTimer != null) {
            progressTimer.stop();
        }
        super.removeNotify();
    }

    /**
     * On failure the exception is shown and seqVO stays null. The rest of the load goes on with
     * fallbacks, such as INVENTORY as the part source.
     */
    private void loadSeqVO() {
        ManServerActionManager server = ManServerActionManager.getInstance();
        WorkOrderItemPK pk = new WorkOrderItemPK(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());
        try {
            seqVO = server.getWorkInstructionSequence(pk, helper.getSeqNumber());
        } catch (ServerActionException ex) {
            CommonUI.showException(this, ex);
        }
    }

    /**
     * The drawing list pages through full-match drawings of the job's part with the source fixed
     * to INVENTORY. initData runs its first query before the table is wrapped in a tab.
     */
    private void loadDrawings() {
        final PartPK partPk = helper.getPartPK();
        DwfDrawingListUI drawingListUI = new DwfDrawingListUI() {

            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                return EngServerActionManager.getInstance().findPartDwfFullMatch(partPk.getPartNumber(), partPk.getPartType(), "INVENTORY", "", false, firstIndex, length);
            }

            public int getTotalCount() throws ServerActionException {
                return EngServerActionManager.getInstance().getPartDwfCountFullMatch(partPk.getPartNumber(), partPk.getPartType(), "INVENTORY", "", false);
            }
        };
        drawingListUI.initData();
        JTable table = drawingListUI.getTable();
        JScrollPane scroll = new JScrollPane(table);
        addTab(tab, scroll, M2Util.getString("JobDetailUI.Drawings"), SchUtil.getImageIcon("drawing.png")); // NOI18N
    }

    /**
     * The list queries work instructions whose part matches the job's part, taking the part source
     * from seqVO.
     */
    private void loadWorkInstructions() {
        WorkInstructionListUI wiList = new WorkInstructionListUI() {

            public int getTotalCount() throws ServerActionException {
                return ManServerActionManager.getInstance().getWorkInstructionsCountByPartLike(helper.getPartNumber(), false, helper.getPartType(), getPartFrom(), "", "", false);
            }

            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                return ManServerActionManager.getInstance().findWorkInstructionsByPartLike(helper.getPartNumber(), helper.getPartType(), getPartFrom(), "", "", false, firstIndex, length);
            }

            // Falls back to INVENTORY when seqVO or its key is missing, for example without
            // permission or after a failed loadSeqVO.
            private String getPartFrom() {
                String partFrom = "INVENTORY";
                if (seqVO != null && seqVO.getPk() != null) {
                    partFrom = seqVO.getPk().getPartFrom();
                }
                return partFrom;
            }
        };
        wiList.initData();
        JTable table = wiList.getTable();
        JScrollPane scroll = new JScrollPane(table);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(scroll, BorderLayout.CENTER);
        // This local panel shadows the buttonPane field and only holds the two work-instruction
        // buttons under the list.
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        pane.add(buttonPane, BorderLayout.SOUTH);
        BB2UIButton btnDefaultWI = new BB2UIButton(M2Util.getString("JobDetailUI.DefaultWI"));
        btnDefaultWI.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showDefaultWI();
            }
        });
        buttonPane.add(btnDefaultWI);

        BB2UIButton btnWowi = new BB2UIButton(M2Util.getString("JobDetailUI.WorkOrderWI"));
        btnWowi.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                showWowi();
            }
        });
        buttonPane.add(btnWowi);
        addTab(tab, pane, M2Util.getString("JobDetailUI.WorkInstructions"), SchUtil.getImageIcon("instruction.png")); // NOI18N
    }

    /**
     * The picture pane receives seqVO even when it is null, and the tab is added whatever that
     * value is.
     */
    private void loadPictures() {
        docPane.setVO(seqVO);
        System.out.println("load picture begin ..........");
        addTab(tab, docPane, M2Util.getString("JobDetailUI.Pictures"), SchUtil.getImageIcon("picture.png"));
        System.out.println("load picture end ..........");
    }

    /**
     * The NCR list filters on the string "workOrderNumber.itemNumber" and sorts by NCR DATE. The
     * part key fetched on the first line is not used.
     */
    private void loadNcrs() {
        helper.getPartPK();
        this.ncrListUI = new NcrByDateListUI() {

            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                return QualityServerActionManager.getInstance().findNCRsByDate("", "", "", "", "", helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber(), "", "", "NCR DATE", null, null, "", "", "", "", "", "", "", "", "", "", firstIndex, maxLength); // NOI18N
            }

            public int getTotalCount() throws ServerActionException {
                return QualityServerActionManager.getInstance().getNCRsCountByDate("", "", "", "", "", helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber(), "", "", "NCR DATE", null, null, "", "", "", "", "", "", "", "", "", "");
            }
        };
        // refreshNcrList relies on this field to clear and re-run the same query after an NCR
        // editor closes.
        this.ncrListUI.initData();
        JTable table = this.ncrListUI.getTable();
        JScrollPane scroll = new JScrollPane(table);
        addTab(tab, scroll, M2Util.getString("JobDetailUI.NCRs"), SchUtil.getImageIcon("ncr.png")); // NOI18N
    }

    /**
     * Builds the part-details tab from the server's issued-part result for this work order item,
     * with three trailing columns hidden.
     */
    private void loadPartDetails() {
        try {
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            this.partDetailUI = new WorkOrderItemPartDetailUI();
            this.partDetailUI.setVO(vo);
            HyperElementTable table = this.partDetailUI.getTable();
            // Each of these three calls hides the column that getColumnCount currently puts second
            // to last.
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            table.getColumnByIndex(table.getColumnCount() - 2).setVisible(false);
            addTab(tab, new JScrollPane(table), M2Util.getString("JobDetailUI.PartDetails"), SchUtil.getImageIcon("parts.png")); // NOI18N
            // The new tab is last, so count - 1 is its index. On any exception the index stays -1,
            // and refreshPartDetail will skip.
            partDetailPaneIndex = tab.getTabCount() - 1;
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Fetches the result again and swaps in a fresh table at the recorded tab index, leaving the
     * tab's header label untouched.
     */
    private void refreshPartDetail() {
        if (partDetailPaneIndex < 0) {
            return;
        }
        try {
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            this.partDetailUI = new WorkOrderItemPartDetailUI();
            this.partDetailUI.setVO(vo);
            tab.setComponentAt(partDetailPaneIndex, new JScrollPane(this.partDetailUI.getTable()));
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Single-task progress is the stored used time plus the time since the last begin while the
     * job runs. For example, a 60-minute job with 1,800,000 ms used and 600,000 ms running gives
     * 2,400,000 / 3,600,000, which is 66.7% and shows as "67%". The double division does not throw
     * on a job time of zero; it gives Infinity or NaN.
     */
    private void updateProgress() {
        if (!isSingleTask) {
            updateProgressForMulti();
            return;
        }
        long usedTime = helper.getUsedTime();
        long runningTime = 0;
        // Running time is added only in the running state with a known begin time. Otherwise the
        // stored used time alone counts.
        if (isJobRunning() && helper.getLastBeginTime() != null) {
            long startTime = helper.getLastBeginTime().getTime();
            runningTime = BB2TimeFactory.getBB2Time().getTime() - startTime;
        }
        long totalUsedTime = usedTime + runningTime;
        long jobTimeMinute = helper.getJobTime();
        double percent = (totalUsedTime * 100.0) / (jobTimeMinute * 1000l * 60l);
        this.clockProgressPercent = percent;
        String percentString = ClientUtil.getNumberString(clockProgressPercent, 0);
        this.progress.setText(percentString + "%");
        // The clock value repeats the same used-plus-running sum, for the used-time string.
        long clockTime = helper.getUsedTime();
        if (isJobRunning() && helper.getLastBeginTime() != null) {
            clockTime = clockTime + BB2TimeFactory.getBB2Time().getTime() - helper.getLastBeginTime().getTime();
        }
        timeUsedString = SchUtil.getTimeClockString(clockTime);


        try {
            // With split labor, the general pane shows the helper's hours instead of the clock
            // string. A failure there is only printed, and the rest of the update still runs.
            if (SchUtil.isSplitLabor()) {
                generalPane.updateUsedTimeString(helper.getHours().toString());
            } else {
                generalPane.updateUsedTimeString(timeUsedString);
            }
        } catch (ServerActionException e) {
            e.printStackTrace();
        }
        // Time left is the job time in milliseconds minus the used time. It goes negative once the
        // job overruns, and how that is shown is left to getTimeClockString.
        clockTime = (jobTimeMinute * 1000l * 60l) - clockTime;
        timeLeftString = SchUtil.getTimeClockString(clockTime);
        // The timer's ticks write the used time into the total field, overwriting the text set by
        // reloadTimeData while the job runs.
        txtTimeTotal.setText(timeUsedString);
        progress.repaint();


    }

    /**
     * For multi-task jobs, running time is now × count − sum of start times, which equals the sum
     * of (now − start) over all open starts. With two starts at now−1000 and now−3000 the sum is
     * 2·now−4000, so running time is 4000 ms. The percent uses float arithmetic and one decimal
     * place.
     */
    private void updateProgressForMulti() {
        long usedTime = this.totalTimeUsed;
        long runningTime = 0;
        if (countAndTotalStart != null && countAndTotalStart.length == 2) {
            BigInteger count = (BigInteger) countAndTotalStart[0];
            long totalStartTime = (Long) countAndTotalStart[1];
            long millSecond = BB2TimeFactory.getBB2Time().getTime();
            runningTime = millSecond * count.longValue() - totalStartTime;
        }
        long totalUsedTime = usedTime + runningTime;
        long jobTimeMinute = helper.getJobTime();
        double percent = (totalUsedTime * 1f * 100f) / (jobTimeMinute * 1000f * 60f);
        this.clockProgressPercent = percent;
        String percentString = ClientUtil.getNumberString(clockProgressPercent, 1);
        this.progress.setText(percentString + "%");
        long clockTime = totalUsedTime;
        timeUsedString = SchUtil.getTimeClockString(clockTime);


        try {
            if (SchUtil.isSplitLabor()) {
                generalPane.updateUsedTimeString(helper.getHours().toString());
            } else {
                generalPane.updateUsedTimeString(timeUsedString);
            }
        } catch (ServerActionException e) {
            e.printStackTrace();
        }
        clockTime = (jobTimeMinute * 1000l * 60l) - clockTime;
        timeLeftString = SchUtil.getTimeClockString(clockTime);
        txtTimeTotal.setText(timeUsedString);
        progress.repaint();
    }

    /**
     * Lays out the toolbar, progress bar, status label and General tab, then sets the buttons from
     * the job state without reloading any data.
     */
    private void initSwing() {
        JPanel centerPane = new JPanel(new BorderLayout(10, 0));
        centerPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        add(centerPane, BorderLayout.CENTER);
        add(buttonPane, BorderLayout.SOUTH);

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.TRAILING, 10, 10));
        // Multi-task jobs show only Stop and Finish. Start and Cancel still get their listeners
        // below, but they are never added to the toolbar.
        if (isSingleTask) {
            toolbar.add(this.btnStart);
            toolbar.add(this.btnCancel);
            toolbar.add(this.btnStop);
            toolbar.add(this.btnFinish);
        } else {
            toolbar.add(this.btnStop);
            toolbar.add(this.btnFinish);
        }
        // startJob only refreshes the buttons and console. Reloading the job and the progress here
        // makes the status label and the running-time clock reflect the new state.
        this.btnStart.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JobDetailUI.this.startJob(true, empID);
                JobDetailUI.this.loadJobData();
                JobDetailUI.this.updateProgress();
            }
        });
        this.btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JobDetailUI.this.unstartJob();
            }
        });
        this.btnStop.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JobDetailUI.this.finishOrStopJob(false);
            }
        });
        this.btnFinish.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                JobDetailUI.this.finishOrStopJob(true);
            }
        });

        JPanel topPane = new JPanel(new BorderLayout());
        topPane.add(toolbar, BorderLayout.EAST);
        JPanel barPane = new JPanel(new BorderLayout());
        barPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        barPane.add(progress, BorderLayout.CENTER);
        topPane.add(barPane, BorderLayout.CENTER);
        topPane.add(lbJobStatus, BorderLayout.WEST);
        topPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        lbJobStatus.setFont(SchUtil.FONT_CLOCK);

        add(topPane, BorderLayout.NORTH);
        addTab(tab, generalPane, M2Util.getString("JobDetailUI.General"), SchUtil.getImageIcon("job.png")); // NOI18N

        centerPane.add(tab, BorderLayout.CENTER);
        // Client property read by the window setup code in ClientUtil.
        tab.putClientProperty("NotSetup", Boolean.TRUE);

        // 0 waiting, 1 started, 2/21/22 stopped (plain, short, quality), 3 finished
        int jobState = helper.getOperateState();
        if (jobState == SchUtil.OPERATE_STATE_WAITING) {
            updateButtonWaitingState(false);
        }
        if (jobState == SchUtil.OPERATE_STATE_RUNNING) {
            updateButtonStartedState(false);
        }
        // All three stopped states get the waiting buttons, so the job can be started again.
        if ((jobState == SchUtil.OPERATE_STATE_STOPPED) || (jobState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY) || (jobState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT)) {
            updateButtonWaitingState(false);
        }
        if (jobState == SchUtil.OPERATE_STATE_FINISHED) {
            updateButtonFinishedState(false);
        }
        // The General tab is at index 0 because it is the first tab added.
        tab.setSelectedIndex(0);
        progress.setHorizontalAlignment(JLabel.CENTER);
        progress.setForeground(Color.white);
        // Placeholder text that initTimer's first updateProgress call replaces at the end of the
        // load.
        progress.setText(M2Util.getString("JobDetailUI.ProgressWaiting")); // NOI18N
        progress.setFont(SchUtil.FONT_CLOCK);
        BB2UIButton btnCreateNcr = new BB2UIButton(M2Util.getString("JobDetailUI.CreateNCR"));
        btnCreateNcr.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                createNcr();
            }
        });
        buttonPane.getLeftButtonPane().add(btnCreateNcr);
    }

    /**
     * Reads the cached helper, so the answer reflects the server only as of the last loadJobData.
     */
    public boolean isJobRunning() {
        return helper.getOperateState() == SchUtil.OPERATE_STATE_RUNNING;
    }

    /**
     * Builds the time-detail tab with the time table and a total field, and selects it when the
     * panel was opened with isShowTimes.
     */
    private void showTimes() {
        JPanel timeTablePane = new JPanel(new BorderLayout());
        timeTablePane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        final JScrollPane scroll = new JScrollPane(timeTable);
        timeTablePane.add(scroll, BorderLayout.CENTER);
        JPanel timeTotalPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JLabel lbTimeTotal = new JLabel(M2Util.getString("JobDetailUI.TotalTimeUsed")); // NOI18N
        lbTimeTotal.setFont(SchUtil.FONT_CLOCK);
        timeTotalPane.add(lbTimeTotal);
        timeTotalPane.add(txtTimeTotal);
        txtTimeTotal.setColumns(6);
        txtTimeTotal.setHorizontalAlignment(JTextField.RIGHT);
        txtTimeTotal.setFont(SchUtil.FONT_CLOCK);
        timeTablePane.add(timeTotalPane, BorderLayout.SOUTH);
        addTab(tab, timeTablePane, M2Util.getString("JobDetailUI.TimeDetail"), SchUtil.getImageIcon("clock.png")); // NOI18N
        if (isShowTimes) {
            tab.setSelectedComponent(timeTablePane);
        }
        // The tab was just added, so both branches give the time tab's own index.
        if (tab.getTabCount() - 1 > 0) {
            timePaneIndex = tab.getTabCount() - 1;
        } else {
            timePaneIndex = 0;
        }

        // The border copy and the first reloadTimeData are queued on the event thread to run after
        // the load thread returns.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                scroll.setBorder(new JScrollPane().getBorder());
                reloadTimeData();
            }
        });
    }

    /**
     * Used by field initializers and loadTimeCards. Every button gets the same 100×50 preferred
     * size and an icon from SchUtil.
     */
    private JButton createOperateButton(String text, String imageName) {
        JButton button = new JButton(text);
        button.setPreferredSize(new Dimension(100, 50));
        button.setIcon(SchUtil.getImageIcon(imageName));
        return button;
    }

    /**
     * Replaces helper and its derived fields from a fresh server read. Any exception is shown, and
     * the fields not yet reached keep their earlier values; on the very first load helper then
     * stays null.
     */
    private void loadJobData() {
        try {
            helper = new JobHelper(SchUtil.getJob(jobID));
            this.totalTimeUsed = SchUtil.getTotalTimeUsedByWoWiSeq(jobID);
            this.countAndTotalStart = SchUtil.getCountAndStart(jobID);
            // Stores the job quantity as an int on the inspection table under the "qty" client
            // property.
            inspectionTable.putClientProperty("qty", helper.getQuantity().intValue()); // NOI18N
            lbJobStatus.setText(helper.getOperateStateString());
            generalPane.updateData(helper);
            this.isSingleTask = SchUtil.isSingleTask(helper.getWorkCenter(), empID);
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Asks the console to refresh with false after every state change made here.
     */
    private void refreshConsoleUI() {
        if (consoleUI != null) {
            consoleUI.refreshData(false);
        }
    }

    /**
     * Without a warning, option stays 0, which equals YES_OPTION, so the job starts at once. With
     * a warning the dialog's OK_OPTION is also 0, so OK starts it. The start date is recorded
     * after the start call, and the buttons change without a data reload; callers reload
     * afterwards.
     */
    private void startJob(boolean withWarning, String empId) {
        try {
            int option = 0;
            if (withWarning) {
                option = CommonUI.showWarningConfirm(this, M2Util.getString("JobDetailUI.StartConfirm"), JOptionPane.OK_CANCEL_OPTION);
            }
            if (option == JOptionPane.YES_OPTION) {
                SchUtil.startJob(jobID, empId);
                SchUtil.setJobStartDate(jobID, empId);
                updateButtonStartedState(false);
                refreshConsoleUI();
            }
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * After the server cancels the start, the waiting state reloads all data and selects the time
     * tab before the start date is reset.
     */
    private void unstartJob() {
        try {
            int option = CommonUI.showWarningConfirm(this, M2Util.getString("JobDetailUI.CancelConfirm"), JOptionPane.OK_CANCEL_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                SchUtil.unstartJob(jobID, empID);
                updateButtonWaitingState();
                SchUtil.refJobStartDate(jobID);
                refreshConsoleUI();
            }
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * A stop first checks the server. If the job is no longer running, only the UI is brought in
     * line with stopped buttons, refreshed time cards and the console, and no dialog follows.
     */
    private void finishOrStopJob(boolean finish) {
        try {
            if (!finish) {
                if (!SchUtil.isJobRunning(jobID)) {
                    CommonUI.showMessage(this, M2Util.getString("JobDetailUI.JobIsNotRunning")); // NOI18N
                    updateButtonStopState();
                    if (!isSingleTask) {
                        this.refreshTimeCardTable(false);
                    }
                    refreshConsoleUI();
                    return;
                }
            }
            finishOrStopJob(finish, null, null, null);
        } catch (Exception e) {
            ClientUtil.showException(e);
        }

    }

    /**
     * A null finishedQtyPara marks the first call. Retries pass the typed values, so the finish
     * confirmation is skipped and the fields are refilled. Without any values the fields start at
     * "0" and the comments empty.
     */
    private void finishOrStopJob(boolean finish, BigDecimal finishedQtyPara, BigDecimal rejectedQtyPara, String commentsPara) {
        String warning = M2Util.getString("JobDetailUI.finishOrStopJobWarning");
        if (this.isSingleTask) {
            warning = M2Util.getString("JobDetailUI.StopJobWarningForSingleTask");
        }
        // Only a first-time finish asks for confirmation here. Stop asks for its reason further
        // down instead.
        if (finish && finishedQtyPara == null) {
            String message = warning + "<br><br>";
            message += M2Util.getString("JobDetailUI.finishOrStopJobConfirm");
            int option = JOptionPane.showConfirmDialog(this, message, M2Util.getString("JobDetailUI.finishOrStopJobConfirmTitle"), JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        try {
            JPanel typePane = new JPanel(new GridLayout(1, 2, 10, 0));
            JRadioButton rbSetup = new JRadioButton(M2Util.getString("JobDetailUI.Setup"));
            JRadioButton rbRun = new JRadioButton(M2Util.getString("JobDetailUI.Run"));
            rbSetup.setFont(TimeCardUtil.FONT_CLOCK);
            rbRun.setFont(TimeCardUtil.FONT_CLOCK);
            typePane.add(rbSetup);
            typePane.add(rbRun);
            ButtonGroup group = new ButtonGroup();
            group.add(rbSetup);
            group.add(rbRun);
            rbRun.setSelected(true);
            // For multi-task jobs the quantity dialog below is never shown, so these "0" defaults
            // are what gets sent to SchUtil.
            JTextField txtFinishedQty = new JTextField(finishedQtyPara == null ? "0" : finishedQtyPara.toString());
            JTextField txtRejectedQty = new JTextField(rejectedQtyPara == null ? "0" : rejectedQtyPara.toString());
            txtFinishedQty.setFont(TimeCardUtil.FONT_CLOCK);
            txtRejectedQty.setFont(TimeCardUtil.FONT_CLOCK);
            txtFinishedQty.setColumns(10);
            txtRejectedQty.setColumns(10);
            JTextArea txtComments = new JTextArea();
            txtComments.setRows(5);
            txtComments.setLineWrap(true);
            txtComments.setWrapStyleWord(false);
            txtComments.setBackground(Color.white);
            txtComments.setText(commentsPara == null ? "" : commentsPara);
            JScrollPane scroll = new JScrollPane(txtComments);
            JPanel message = new JPanel(new LabelValueLayout());
            if (finish) {
                JLabel lbNote = new JLabel("");
                lbNote.setHorizontalAlignment(JLabel.RIGHT);
                message.add(lbNote);
                JLabel lbWarn = new JLabel(warning + "<br>");
                lbWarn.setForeground(Color.red);
                lbWarn.setFont(new Font(lbWarn.getFont().getName(), Font.BOLD, lbWarn.getFont().getSize()));
                message.add(lbWarn);
            }
            message.add(new JLabel(M2Util.getString("JobDetailUI.FinishedQty"))); // NOI18N
            message.add(txtFinishedQty);
            message.add(new JLabel(M2Util.getString("JobDetailUI.RejectedQty"))); // NOI18N
            message.add(txtRejectedQty);
            message.add(new JLabel(""));
            message.add(new NumberKeyboardPane());
            message.add(new JLabel(M2Util.getString("JobDetailUI.Type"))); // NOI18N
            message.add(typePane);
            message.add(new JLabel(M2Util.getString("JobDetailUI.Comments"))); // NOI18N
            message.add(scroll);
            message.putClientProperty("txtFinishedQty", txtFinishedQty);
            message.putClientProperty("txtRejectedQty", txtRejectedQty);
            message.putClientProperty("txtComments", txtComments);

            final JTextField txtFinishedQtyFinal = txtFinishedQty;
            // Waits 50 ms off the event thread so the dialog can open before the finished-quantity
            // field asks for focus.
            Thread thread = new Thread() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    txtFinishedQtyFinal.requestFocus();
                }
            };
            thread.start();

            String operation = M2Util.getString("JobDetailUI.Finish"); // NOI18N
            // This state is passed only to stopJob. A finish ignores it, and a stop replaces it
            // with the chosen reason.
            int operateState = SchUtil.OPERATE_STATE_STOPPED;
            if (!finish) {
                operation = M2Util.getString("JobDetailUI.Stop"); // NOI18N
                JRadioButton rbOther = new JRadioButton();
                JRadioButton rbShort = new JRadioButton();
                JRadioButton rbQuality = new JRadioButton();
                rbOther.setOpaque(false);
                rbShort.setOpaque(false);
                rbQuality.setOpaque(false);
                rbOther.setText("<html><font size=6>" + M2Util.getString("JobDetailUI.ButtonStop")); // NOI18N
                rbShort.setText("<html><font size=6>" + M2Util.getString("JobDetailUI.Short")); // NOI18N
                rbQuality.setText("<html><font size=6>" + M2Util.getString("JobDetailUI.Quality")); // NOI18N
                ButtonGroup stopGroup = new ButtonGroup();
                stopGroup.add(rbOther);
                stopGroup.add(rbShort);
                stopGroup.add(rbQuality);
                rbOther.setSelected(true);
                // showOptionDialog with no options array shows OK and Cancel. Its result is
                // compared to OK_OPTION, and any other result, including closing the dialog, ends
                // the stop.
                Object obj = new Object[]{rbOther, rbShort, rbQuality};
                if (isSingleTask) {
                    operation = M2Util.getString("JobDetailUI.ButtonStop"); // NOI18N
                }
                int type = JOptionPane.showOptionDialog(this, obj, M2Util.getString("JobDetailUI.OperateJob", operation),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        new ImageIcon(), null, null);
                if (type != JOptionPane.OK_OPTION) {
                    return;
                }
                if (rbShort.isSelected()) {
                    operateState = SchUtil.OPERATE_STATE_STOPPEDFORSHORT;
                    pauseStatus = M2Util.getString("JobDetailUI.Short"); // NOI18N
                } else if (rbQuality.isSelected()) {
                    operateState = SchUtil.OPERATE_STATE_STOPPEDFORQUALITY;
                    pauseStatus = M2Util.getString("JobDetailUI.Quality");
                } else {
                    operateState = SchUtil.OPERATE_STATE_STOPPED;
                    pauseStatus = M2Util.getString("JobDetailUI.ButtonStop");
                }
            }

            // For multi-task jobs option stays 0, which equals YES_OPTION, so the stop or finish
            // goes ahead with the default values.
            int option = 0;
            if (isSingleTask) {
                option = JOptionPane.showConfirmDialog(this, message, M2Util.getString("JobDetailUI.OperateJob", operation),
                        JOptionPane.OK_CANCEL_OPTION);
            }
            if (option == JOptionPane.YES_OPTION) {
                // Text that is not a number makes the BigDecimal constructor throw
                // NumberFormatException, which the outer catch shows before anything is sent.
                BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
                BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());
                boolean checkQty = SchUtil.checkWOFinishQty(helper.getWorkOrderNumber(),
                        helper.getWorkOrderItemNumber(),
                        finishedQty,
                        helper.getSeqNumber());
                // For single-task jobs, when the finished quantity fails the server check, the dialog
                // reopens with the same input by recursion. Each level still calls refJobStartDate as
                // it unwinds.
                if (checkQty) {
                    // Run is preselected and the two buttons share a group, so setupOrRun is RUN
                    // unless Setup was picked.
                    String setupOrRun = null;
                    if (rbSetup.isSelected()) {
                        setupOrRun = "SETUP";
                    }
                    if (rbRun.isSelected()) {
                        setupOrRun = "RUN";
                    }
                    if (finish) {
                        SchUtil.finishJob(jobID, empID, setupOrRun, finishedQty, rejectedQty, txtComments.getText().trim(), isSingleTask);
                    } else {
                        SchUtil.stopJob(jobID, operateState, empID, setupOrRun, finishedQty, rejectedQty, txtComments.getText().trim(), isSingleTask, helper.isMachine());
                    }
                    // These state methods reload all data. A finish selects the General tab, and a
                    // stop selects the time tab.
                    if (finish) {
                        updateButtonFinishedState();
                    } else {
                        updateButtonStopState();
                    }
                    if (!isSingleTask) {
                        this.refreshTimeCardTable(false);
                    }
                    refreshConsoleUI();
                    // A notice is offered only after a stop, not after a finish.
                    if (!finish) {
                        sendNotice();
                    }
                } else if (isSingleTask) {
                    finishOrStopJob(finish, finishedQty, rejectedQty, txtComments.getText().trim());
                }
                // Runs whenever the dialog was confirmed, whether the quantity check passed or
                // failed.
                SchUtil.refJobStartDate(jobID);
            }
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Running: only Start is disabled. A reload selects the time tab.
     */
    private void updateButtonStartedState(boolean reload) {
        btnStart.setEnabled(false);
        btnCancel.setEnabled(true);
        btnStop.setEnabled(true);
        btnFinish.setEnabled(true);
        if (reload) {
            updateAllData(timePaneIndex);
        }
    }

    /**
     * Waiting: Start and Finish are enabled, so a job can be finished without being started.
     */
    private void updateButtonWaitingState(boolean reload) {
        btnStart.setEnabled(true);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(true);
        if (reload) {
            updateAllData(timePaneIndex);
        }
    }

    /**
     * Same button states as waiting. Callers use it after a stop, so a stopped job can be
     * restarted or finished.
     */
    private void updateButtonStopState(boolean reload) {
        btnStart.setEnabled(true);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(true);
        if (reload) {
            updateAllData(timePaneIndex);
        }
    }

    /**
     * Finished: every operate button is disabled, and a reload selects the General tab at index 0.
     */
    private void updateButtonFinishedState(boolean reload) {
        btnStart.setEnabled(false);
        btnCancel.setEnabled(false);
        btnStop.setEnabled(false);
        btnFinish.setEnabled(false);
        if (reload) {
            updateAllData(0);
        }
    }

    /**
     * The no-argument variants always reload data through updateAllData.
     */
    private void updateButtonStartedState() {
        updateButtonStartedState(true);
    }

    private void updateButtonWaitingState() {
        updateButtonWaitingState(true);
    }

    private void updateButtonStopState() {
        updateButtonStopState(true);
    }

    private void updateButtonFinishedState() {
        updateButtonFinishedState(true);
    }

    /**
     * Order matters: the job is reloaded first, so the time total, the tab choice and the progress
     * all use the fresh helper and isSingleTask.
     */
    public void updateAllData(int selectTabIndex) {
        loadJobData();
        reloadTimeData();
        tab.setSelectedIndex(selectTabIndex);
        updateProgress();
    }

    /**
     * Colors the total red once it exceeds the job time. For a 90-minute job the limit is
     * 5,400,000 ms, so a total of 5,400,001 ms turns red and exactly 5,400,000 ms stays black.
     */
    public void reloadTimeData() {
        long totalTime = timeTable.reloadTimeData(helper.isMachine());
        // totalTime is in milliseconds, so the job time held in minutes is scaled before the
        // comparison.
        if (totalTime > helper.getJobTime() * 1000l * 60l) {
            txtTimeTotal.setForeground(Color.red);
        } else {
            txtTimeTotal.setForeground(Color.black);
        }
        String totalString = SchUtil.getTimeClockString(totalTime);
        txtTimeTotal.setText(totalString);
    }

    /**
     * Needs seqVO for the part key. INVENTORY and TOOL ROOM, compared without case, choose the
     * false or true flag of showDefaultWorkInstruction, and any other source is reported as
     * invalid.
     */
    private void showDefaultWI() {
        BB2Part pk = createBB2PartPK();
        if (pk == null) {
            CommonUI.showMessage(this, M2Util.getString("JobDetailUI.DefaultWIDoesNotExists")); // NOI18N
            return;
        }
        if (pk.getPartFrom().equalsIgnoreCase("INVENTORY")) {
            WorkInstructionActionManager.showDefaultWorkInstruction(this, pk.getPartPk(), false);
        } else if (pk.getPartFrom().equalsIgnoreCase("TOOL ROOM")) {
            WorkInstructionActionManager.showDefaultWorkInstruction(this, pk.getPartPk(), true);
        } else {
            CommonUI.showMessage(this, M2Util.getString("JobDetailUI.InvalidPartFrom", pk.getPartFrom())); // NOI18N
        }
    }

    /**
     * Opens the work-order-level work instructions for this job's work order item.
     */
    private void showWowi() {
        WorkOrderItemPK pk = new WorkOrderItemPK();
        pk.setWorkOrderNumber(helper.getWorkOrderNumber());
        pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
        WorkOrderActionManager.showWorkOrderWI(this, pk);
    }

    /**
     * Appends the component and replaces its header with an icon label. The label is returned so a
     * caller can change the title later, as initInspectionTable does.
     */
    private synchronized JLabel addTab(JTabbedPane tabbedPane, Component component, String title, Icon icon) {
        tabbedPane.add(component);
        JLabel label = new JLabel(title);
        label.setIcon(icon);
        label.setHorizontalAlignment(JButton.LEADING);
        tabbedPane.setTabComponentAt(tabbedPane.getTabCount() - 1, label);
        return label;
    }

    /**
     * These three getters feed the progress label and hold whatever the last updateProgress call
     * computed.
     */
    public double getClockProgressPercent() {
        return clockProgressPercent;
    }

    public String getTimeUsedString() {
        return timeUsedString;
    }

    public String getTimeLeftString() {
        return timeLeftString;
    }

    /**
     * Offers two NCR paths after checking that the work order item has issued parts. Material
     * pulls an issued part into a new NCR. Finished goods records an inspected quantity against
     * the item's own part. A null result ends silently, and an empty one shows a message.
     */
    private void createNcr() {
        try {
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber(helper.getWorkOrderNumber());
            pk.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            WorkOrderItemPartDetailResult vo = WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
            if (vo == null) {
                return;
            }
            if (vo.getItems() == null || vo.getItems().isEmpty()) {
                CommonUI.showMessage(this, M2Util.getString("JobDetailUI.NoIssuedParts"));
                return;
            }

            final JRadioButton materialButton = new JRadioButton(M2Util.getString("JobDetailUI.Material"));
            final JRadioButton finishedButton = new JRadioButton(M2Util.getString("JobDetailUI.FinishedGoods"));
            JPanel radioPane = new JPanel(new TableLayout(5, 5));
            materialButton.setSelected(true);
            radioPane.add(materialButton);
            radioPane.add(finishedButton);
            ButtonGroup radioButtonGroup = new ButtonGroup();
            radioButtonGroup.add(materialButton);
            radioButtonGroup.add(finishedButton);

            JPanel choosePane = new JPanel(new BorderLayout());
            choosePane.add(radioPane);
            int optionFirst = JOptionPane.showConfirmDialog(this, choosePane, M2Util.getString("JobDetailUI.ChooseNCRModule"), JOptionPane.OK_CANCEL_OPTION);
            // The material path runs only after OK with Material chosen. Control then reaches the
            // finished-goods check below, which returns because that button is not selected.
            if (optionFirst == JOptionPane.OK_OPTION && materialButton.isSelected()) {
                WorkOrderItemPartDetailUI partDetailUI = new WorkOrderItemPartDetailUI();
                partDetailUI.setVO(vo);

                JPanel pane = new JPanel(new BorderLayout(10, 10));
                pane.add(new JScrollPane(partDetailUI.getTable()), BorderLayout.NORTH);
                JTextArea txtComments = new JTextArea();
                txtComments.setLineWrap(true);
                txtComments.setWrapStyleWord(false);
                txtComments.setRows(5);
                JPanel commentPane = new JPanel(new BorderLayout());
                commentPane.add(new JScrollPane(txtComments), BorderLayout.CENTER);
                commentPane.add(new JLabel(M2Util.getString("JobDetailUI.ProblemDescription")), BorderLayout.NORTH);
                pane.add(commentPane, BorderLayout.CENTER);

                JPanel qtyPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
                qtyPane.add(new JLabel(ClientUtil.getRequisiteLabelString(M2Util.getString("JobDetailUI.PullQty"))));
                qtyPane.add(new JLabel(" "));
                final JTextField txtQty = new JTextField("1");
                txtQty.setColumns(10);
                qtyPane.add(txtQty);

                JPanel southPane = new JPanel(new BorderLayout(10, 10));
                southPane.add(qtyPane, BorderLayout.EAST);
                JLabel lbPart = new JLabel(M2Util.getString("JobDetailUI.SelectedPart"));
                southPane.add(lbPart, BorderLayout.WEST);
                final DisplayTextField txtPart = new DisplayTextField();
                southPane.add(txtPart, BorderLayout.CENTER);
                pane.add(southPane, BorderLayout.SOUTH);

                final HyperElementTable table = partDetailUI.getTable();
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                ncrSlectPartVo = null;
                // Keeps ncrSlectPartVo and the part field in step with a single selected row. Any
                // other selection size clears the field text but leaves the last chosen part in
                // the field.
                table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {

                    public void selectionChanged(DataBoxSelectionEvent e) {
                        if (e.getBoxSelectionModel().size() == 1) {
                            Element element = e.getBoxSelectionModel().lastElement();
                            ncrSlectPartVo = (WorkOrderItemPartDetailItemResult) element.getUserObject();
                            txtPart.setText(ncrSlectPartVo.getPartPk().getPartNumber() + " - " + ncrSlectPartVo.getDescription());
                        } else {
                            txtPart.setText("");
                        }
                    }
                });
                // Selects the first row by default, which fires the listener above and fills the
                // part field.
                table.getElementByRowIndex(0).setSelected(true);
                // Same 50 ms delay as in finishOrStopJob, so the quantity field can take focus
                // once the dialog is up.
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException ex) {
                        }
                        txtQty.requestFocus();
                    }
                };
                thread.start();
                pane.setPreferredSize(new Dimension(900, 600));
                ClientUtil.setupWindow(pane);

                int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("JobDetailUI.PullPart"), JOptionPane.OK_CANCEL_OPTION);
                if (option == JOptionPane.YES_OPTION) {
                    // The selection is checked again after OK, because the user may have cleared
                    // it.
                    if (table.getDataBox().getSelectionModel().size() != 1) {
                        CommonUI.showMessage(this, M2Util.getString("JobDetailUI.NoPartSelected"));
                        return;
                    }

                    Element element = table.getDataBox().getSelectionModel().lastElement();
                    WorkOrderItemPartDetailItemResult partItem = (WorkOrderItemPartDetailItemResult) element.getUserObject();
                    BigDecimal qtyIssued = partItem.getQuantityIssued();


                    if (txtQty.getText() != null && !txtQty.getText().trim().isEmpty()) {
                        BigDecimal qtyPulled = null;
                        try {
                            // Parsed through Double, so input such as "2.5" becomes 2.5. Text that
                            // is not a number shows the invalid-quantity message.
                            qtyPulled = BigDecimal.valueOf(Double.valueOf(txtQty.getText().trim()));
                        } catch (NumberFormatException ex) {
                            CommonUI.showMessage(this, M2Util.getString("JobDetailUI.InvalidPullQty"));
                            return;
                        }
                        // Pulling more than was issued is refused. With 3 issued, 3 is accepted
                        // and 4 is rejected.
                        if (qtyPulled.compareTo(qtyIssued) > 0) {
                            CommonUI.showMessage(this, M2Util.getString("JobDetailUI.CannotPullMoreThanIssued"));
                            return;
                        }
                        String comments = txtComments.getText();

                        NonConformanceReportVO ncr = new NonConformanceReportVO();
                        ncr.setPartNumber(ncrSlectPartVo.getPartPk().getPartNumber());
                        ncr.setPartType(ncrSlectPartVo.getPartPk().getPartType());
                        ncr.setPartFrom(ncrSlectPartVo.getPartFrom());
                        ncr.setProblemDescription(comments);
                        ncr.setWorkOrderNumber(helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber());
                        ncr.setPartsPulledFromStock(qtyPulled);
                        ncr.setPartsPulledFromStockDate(BB2TimeFactory.getBB2Time());

                        // The NCR is created first, because its number is passed to the warehouse
                        // pull that moves the quantity from the work order's issued parts.
                        final String ncrNumber = QualityServerActionManager.getInstance().addNCR(ncr);

                        BigDecimal cost = partItem.getCost();
                        PullFromWorkOrderPartDetailAgent agent = new PullFromWorkOrderPartDetailAgent();
                        agent.setQty(qtyPulled);
                        agent.setPk(partItem.getItemIssuePk());
                        BB2Part bb2pk = new BB2Part(ncrSlectPartVo.getPartPk(), ncrSlectPartVo.getPartFrom());
                        agent.setPart(bb2pk);
                        agent.setCost(cost);
                        HashSet<PullFromWorkOrderPartDetailAgent> pullFromWorkOrderPartDetailAgentSet = new HashSet<PullFromWorkOrderPartDetailAgent>();
                        pullFromWorkOrderPartDetailAgentSet.add(agent);
                        WarehouseServerActionManager.getInstance().pullFromWorkOrderPartDetail(pullFromWorkOrderPartDetailAgentSet, ncrNumber);
                        // When no editor can be created, the NCR and the pull stay done, and only
                        // the editor tab is skipped.
                        UpdatePane updateUI = (UpdatePane) NcrActionManager.createUpdateUI(this, ncrNumber);
                        if (updateUI == null) {
                            return;
                        }
                        // Closing the NCR editor always proceeds and refreshes the NCR list and
                        // the part-details tab, each of which skips when its tab was never added.
                        updateUI.addTabCloseListener(new MainTabCloseListener() {

                            public boolean tabClosing() {
                                return true;
                            }

                            public void tabClosed() {
                                refreshNcrList();
                                refreshPartDetail();
                            }
                        });
                        MainUI.getInstance().showTab(updateUI);

                    } else {
                        CommonUI.showMessage(this, M2Util.getString("JobDetailUI.PullQtyRequired"));
                    }
                }
            }

            if (optionFirst != JOptionPane.OK_OPTION || !finishedButton.isSelected()) {
                return;
            } else {
                // Finished-goods path: only an inspected quantity is asked for. The NCR uses the
                // work order item's part with INVENTORY as the source and zero parts pulled.
                final javax.swing.JTextField txtInspectedQty = new javax.swing.JTextField();
                JPanel inspectedPane = new JPanel(new BorderLayout());
                inspectedPane.add(new JScrollPane(txtInspectedQty), BorderLayout.CENTER);
                inspectedPane.add(new JLabel(ClientUtil.getRequisiteLabelString(M2Util.getString("JobDetailUI.InspectedQty"))), BorderLayout.NORTH);
                int option = JOptionPane.showConfirmDialog(this, inspectedPane, M2Util.getString("JobDetailUI.InspectedQty"), JOptionPane.OK_CANCEL_OPTION);
                if (option != JOptionPane.YES_OPTION) {
                    return;
                }

                if (txtInspectedQty.getText() != null && !txtInspectedQty.getText().trim().isEmpty()) {

                    NonConformanceReportVO ncr = new NonConformanceReportVO();
                    ncr.setPartNumber(vo.getPartPk().getPartNumber());
                    ncr.setPartType(vo.getPartPk().getPartType());
                    ncr.setPartFrom("INVENTORY");
                    ncr.setWorkOrderNumber(helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber());
                    ncr.setPartsPulledFromStock(BigDecimal.ZERO);
                    ncr.setPartsPulledFromStockDate(BB2TimeFactory.getBB2Time());
                    // Non-numeric text throws NumberFormatException here, and the outer catch
                    // shows it.
                    ncr.setInspectedQty(new BigDecimal(txtInspectedQty.getText()));

                    final String ncrNumber = QualityServerActionManager.getInstance().addNCR(ncr);
                    UpdatePane updateUI = (UpdatePane) NcrActionManager.createUpdateUI(this, ncrNumber);
                    if (updateUI == null) {
                        return;
                    }
                    updateUI.addTabCloseListener(new MainTabCloseListener() {

                        public boolean tabClosing() {
                            return true;
                        }

                        public void tabClosed() {
                            refreshNcrList();
                            refreshPartDetail();
                        }
                    });
                    MainUI.getInstance().showTab(updateUI);


                } else {
                    CommonUI.showMessage(this, M2Util.getString("JobDetailUI.InspectedQtyRequired"));
                }
            }
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Returns null when seqVO is missing. Otherwise the part number, type and source all come from
     * the sequence key.
     */
    private BB2Part createBB2PartPK() {
        if (seqVO == null) {
            return null;
        }
        return new BB2Part(new PartPK(seqVO.getPk().getPartNumber(), seqVO.getPk().getPartType()),
                seqVO.getPk().getPartFrom());
    }

    /**
     * Does nothing without the NCR tab. Otherwise it clears the cached rows so initData queries
     * again from the first page.
     */
    private void refreshNcrList() {
        if (this.ncrListUI == null) {
            return;
        }
        this.ncrListUI.getTable().getTableModel().clearRawData();
        this.ncrListUI.initData();
    }

    /**
     * The tab appears only when inspection specs exist for this part, set and sequence. Its title
     * reads "loading" until the columns and data are installed, then shows the plain title.
     */
    private void initInspectionTable() {
        String pn = helper.getPartNumber();
        String pa = helper.getPartType();
        String setID = helper.getSetID();
        String seq = helper.getSeqNumber();

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        PrintButton btnPrint = new PrintButton();
        btnPrint.setText(btnPrint.getToolTipText());
        btnPrint.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                printInspectionExcel();
            }
        });
        toolbar.add(btnPrint);
        try {
            Collection<InspectionSpecVO> data = SchUtil.findInspectionSpecForWorker(pn, pa, setID, seq);
            if (data != null && !data.isEmpty()) {
                JPanel pane = new JPanel(new BorderLayout());
                pane.add(toolbar, BorderLayout.NORTH);
                pane.add(new JScrollPane(inspectionTable), BorderLayout.CENTER);
                String title = "<html>" + M2Util.getString("JobDetailUI.Inspections"); // NOI18N
                title += " - <b><font size=5>" + M2Util.getString("JobDetailUI.LoadingInspections");
                JLabel titleLabel = addTab(tab, pane, title, SchUtil.getImageIcon("inspection.png")); // NOI18N

                ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
                String idString = M2Util.getString("JobDetailUI.SpecTableID"); // NOI18N
                // The first column shows the row index. Each spec then adds an editable column
                // keyed "text:def-" plus the spec id, and createElementAttribute prefixes that key
                // with "bb2.".
                attributes.add(createElementAttribute("qtyIndex", "<html><center><font size=4>" + idString, new InspectionIndexRenderer(), false));
                for (InspectionSpecVO vo : data) {
                    // The English name is used when the client locale's language is English; any
                    // other language uses the other name. The standard value is shown on a second
                    // header line.
                    String name = "<html><b><font size=4><center>" + (Locale.ENGLISH.getLanguage().equals(ClientContext.getLocale().getLanguage()) ? vo.getNameEnglish() : vo.getName()) + "<br>" + vo.getStandardValue(); // NOI18N
                    String id = "text:def-" + vo.getId(); // NOI18N
                    ElementAttribute attr = createElementAttribute(id, name, new InspectionValueRenderer(), true);
                    attr.setEditable(true);
                    attr.setEditorClass(InspectionValueEditor.class.getName());
                    attributes.add(attr);
                }
                inspectionTable.registerElementClassAttributes(attributes);
                inspectionTable.initExtendColumn();
                inspectionTable.setEditable(true);
                String wo = helper.getWorkOrderNumber();
                String wi = helper.getWorkOrderItemNumber();

                installInspectionData(inspectionTable, wo, wi);
                inspectionTable.setRowHeight(105);
                inspectionTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // NOI18N
                titleLabel.setText(M2Util.getString("JobDetailUI.Inspections"));
            }
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    public HyperElementTable getInspectionTable() {
        return inspectionTable;
    }

    /**
     * Exports the inspection table for this work order sequence. PDF is removed from the report
     * types, and the file name gets a random number from TWaverUtil.
     */
    private void printInspectionExcel() {
        DefaultPrintSettingPane settingPane = new DefaultPrintSettingPane(this, true) {

            {
                cbReportType.removeItem(PrintFormatItem.PDF_FORMAT);
            }

            public String getPrintFileName() {
                return "job-inspection-report-" + TWaverUtil.getRandomInt(10000);
            }
        };
        WorkOrderWorkInstructionSequencePK seqPK =
                new WorkOrderWorkInstructionSequencePK(
                helper.getWorkOrderNumber(),
                helper.getWorkOrderItemNumber(),
                helper.getSeqNumber());
        InspectionTablePrintGenerator generator = new InspectionTablePrintGenerator(seqPK,
                inspectionTable);
        final PrintDetailSettingUI settingUI = new PrintDetailSettingUI(this, true);
        settingUI.setPrintSettingPane(settingPane);
        settingUI.setVisible(true);
        // Generation runs only after the print button is clicked. Errors are shown, and the
        // setting dialog is disposed either way.
        if (settingUI.isPrintButtonClicked()) {
            try {
                generator.generate(settingUI, false);
            } catch (Exception e) {
                ClientUtil.showException(this, e);
            }
            settingUI.dispose();
        }
    }

    /**
     * Calls SchUtil.initWorkOrderInspections before reading the inspection items, then installs
     * whatever is returned into the given table.
     */
    public void installInspectionData(HyperElementTable table, String wo, String wi) throws ServerActionException {
        SchUtil.initWorkOrderInspections(wo, wi);
        Collection<InspectionItemVO> items = SchUtil.findInspections(wo, wi);
        table.installTableData(items);
    }

    /**
     * Every column key gets the "bb2." prefix. expend decides whether the column may take extra
     * width.
     */
    private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer); // NOI18N
        att.setExtraWidthAssignable(expend);
        return att;
    }

    public JobHelper getJobHelper() {
        return helper;
    }
    /**
     * Index of the time-card tab. getTimeCardCount returns this index, not a number of cards.
     */
    private int timeCardPaneIndex = 0;

    public int getTimeCardCount() {
        return timeCardPaneIndex;
    }

    private void loadTimeCards() {
        try {
            if (timeCardTable == null) {
                timeCardTable = new TimeCardTable(false);
            }
            // Read before addTab appends the tab, so it equals the new tab's index. The logon
            // button passes it on to addTimeCard.
            timeCardPaneIndex = tab.getTabCount();
            JButton btnAddEmpCard = createOperateButton(M2Util.getString("JobDetailUI.TimeCardLogon"), "emp_login.png"); // NOI18N
            btnAddEmpCard.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    addTimeCard(timeCardPaneIndex);
                }
            });
            JPanel timeCardPane = new JPanel(new BorderLayout());

            timeCardPane.add(new JScrollPane(timeCardTable), BorderLayout.CENTER);
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttonPanel.add(btnAddEmpCard);
            timeCardPane.add(buttonPanel, BorderLayout.SOUTH);


            // Only running time cards for this job are listed.
            Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCardsByCon(jobID); // NOI18N
            timeCardTable.installTableData(data);
            addTab(tab, timeCardPane, M2Util.getString("TimeCardManagerUI.Title"), SchUtil.getImageIcon("time-card.png")); // NOI18N
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Reloads the open time cards and the progress. Passing true first reloads the job, so
     * isSingleTask and the time totals are current.
     */
    public void refreshTimeCardTable(boolean reloadJobData) {
        try {
            if (reloadJobData) {
                loadJobData();
            }
            if (timeCardTable == null) {
                timeCardTable = new TimeCardTable(false);
            }
            Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCardsByCon(jobID);
            timeCardTable.installTableData(data);
            updateProgress();
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
        }

    }

    /**
     * Validates the employee id in order: it must not be empty, must exist, must not already be
     * logged on to this work order item and sequence, and must have no open cards when the company
     * disallows multiple jobs. Each failed check stops with a message; the last one throws so the
     * catch shows it. Then the card is added and linked to this job.
     */
    private void addTimeCard(int timeCardPaneIndex) {
        try {
            JTextField txtEmp = new JTextField();
            JRadioButton rbSetup = new JRadioButton();
            JRadioButton rbRun = new JRadioButton();
            rbSetup.putClientProperty("value", "SETUP");
            rbRun.putClientProperty("value", "RUN");
            rbSetup.setOpaque(false);
            rbRun.setOpaque(false);
            rbSetup.setText("<html><font size=6>" + M2Util.getString("HomeLobbyPane.Setup"));
            rbRun.setText("<html><font size=6>" + M2Util.getString("HomeLobbyPane.Run"));
            ButtonGroup group = new ButtonGroup();
            group.add(rbSetup);
            group.add(rbRun);
            rbRun.setSelected(true);
            Object obj = new Object[]{M2Util.getString("JobTimeDetailUI.EmployeeID"), txtEmp, rbSetup, rbRun};

            int type = JOptionPane.showOptionDialog(this, obj, M2Util.getString("TimeCardManagerUI.Title"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    new ImageIcon(), null, null);
            if (type != JOptionPane.OK_OPTION) {
                return;
            }
            String empId = txtEmp.getText().trim();
            if (BB2Util.isEmptyString(empId)) {
                CommonUI.showMessage(this, M2Util.getString("JobDetailUI.EmpIdRequired"));
                return;
            }
            if (!SchUtil.isEmployeeExistent(empId)) {
                CommonUI.showMessage(this, M2Util.getString("LogonEmployeeDialog.EmpNotExist", empId.toUpperCase()));
                return;
            }

            String workOrderNumber = helper.getWorkOrderNumber(); // NOI18N
            String workOrderItemNumber = helper.getWorkOrderItemNumber();

            String seq = helper.getSeqNumber();
            boolean isLogon = SchUtil.isLogonForSameWoWi(workOrderNumber, workOrderItemNumber, seq, empId);
            if (isLogon) {
                CommonUI.showMessage(this, M2Util.getString("JobDetailUI.EmpIdAlreadyLogOn", empId));
                return;
            }

            WorkOrderTimeCardVO vo = new WorkOrderTimeCardVO();
            vo.setEmployeeId(empId);
            // Run is preselected, so the value normally comes from the Run button's client
            // property. "SETUP" is used only when Setup is chosen.
            String setupOrRun = "SETUP";
            if (rbRun.isSelected()) {
                setupOrRun = rbRun.getClientProperty("value").toString();
            } else {
                setupOrRun = rbSetup.getClientProperty("value").toString();
            }

            vo.setStatus(setupOrRun);
            vo.setWorkCenter(helper.getWorkCenter());
            vo.setWorkOrderNumber(workOrderNumber);
            vo.setWorkOrderItemNumber(workOrderItemNumber);
            if (BB2Util.isNotEmptyString(seq)) {
                vo.setWorkInsctructionSequence(seq);
            }
            boolean allowMultiJobs =
                    CompanySettingServerActionManager.getInstance().getCompanySettings().isEmpMultiJobAllowed();
            int count = ManServerActionManager.getInstance().getOpenTimeCardsCountById(vo.getEmployeeId());
            // When multiple jobs are disallowed, one open card for this employee is enough to
            // refuse.
            if (!allowMultiJobs && count > 0) {
                throw new ServerActionException(ManufacturingUtil.getString("TimeCardAddUI.OnlyOneJobAllowed"));
            }
            long s = System.currentTimeMillis();
            WorkOrderTimeCardVO woicVO = ManServerActionManager.getInstance().addTimeCard(vo, true);
            System.out.println("JobDetailUI.addTimeCard addTimeCart time:" + (System.currentTimeMillis() - s));
            SchUtil.setJobIDForWOIT(jobID, woicVO.getIi());
            // A result of 1 or less means this is the first time card, so the job is started
            // without a warning under that employee and the time-card tab is shown. Later cards
            // only reload the job and the card list.
            if (SchUtil.getWorkOrderItemTimeCard(jobID) <= 1) {
                startJob(false, empId);
                updateAllData(timeCardPaneIndex);
                refreshTimeCardTable(false);
            } else {
                refreshTimeCardTable(true);
            }
            // The start date is recorded for the employee on both branches.
            SchUtil.setJobStartDate(jobID, empId);
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    /**
     * Goes to stopped buttons and the time-card tab first, then asks whether to finish. Yes
     * finishes the job; any other answer stops it in the plain stopped state. Both send zero
     * quantities, SETUP and no comments.
     */
    public void finishOrCancelTimeCard(boolean cancel) {
        updateButtonStopState();
        tab.setSelectedIndex(getTimeCardCount());
        Object[] options = {M2Util.getString("QualityCardUI.OK"), M2Util.getString("JobDetailUI.ButtonCancel")};
        int option = CommonUI.showWarningConfirm(this, M2Util.getString("JobDetailUI.IsFinishJobConfirm"), JOptionPane.YES_NO_OPTION, options, options[1]);
        boolean finish = false;
        if (option == JOptionPane.YES_OPTION) {
            finish = true;
        }
        try {
            BigDecimal finishedQty = BigDecimal.ZERO;
            BigDecimal rejectedQty = BigDecimal.ZERO;
            String setupOrRun = null;
            setupOrRun = "SETUP";
            if (finish) {
                SchUtil.finishJob(jobID, empID, setupOrRun, finishedQty, rejectedQty, "", isSingleTask);
                updateButtonFinishedState();
            } else {
                SchUtil.stopJob(jobID, SchUtil.OPERATE_STATE_STOPPED, empID, setupOrRun, finishedQty, rejectedQty, "", isSingleTask, false);
                updateButtonStopState();
            }
            // Reselects the time-card tab, because the state methods above select other tabs when
            // they reload.
            tab.setSelectedIndex(getTimeCardCount());

            refreshConsoleUI();
        } catch (Exception ex) {
            ClientUtil.showException(this, ex);
        }
    }

    public long getTotalTimeUsed() {
        return totalTimeUsed;
    }

    public String getOrderDisplayName() {
        return WorkOrderUtil.getString("WorkOrder.OrderDisplayName");
    }

    /**
     * Gives "workOrder.item.sequence" followed by a newline and the last stop reason, or null
     * before the job is loaded.
     */
    public String getOrderID() {
        if (helper != null) {
            return helper.getWorkOrderNumber() + "." + helper.getWorkOrderItemNumber() + "." + helper.getSeqNumber() + "\n" + pauseStatus;
        }
        return null;
    }

    public String getModuelType() {
        return "WO";
    }

    /**
     * Only runs after a stop. When the enclosing ClientUI is a NoticeableSetupUI, it prepares the
     * dialog before it is shown.
     */
    private void sendNotice() {
        if (!CommonUI.showYesNoConfirm(this, M2Util.getString("JobDetailUI.SendNotice"))) {
            return;
        }

        ClientUI ui = ClientUtil.getClientUIForComponent(this);
        NoticeAndEmailSendUI dlg = new NoticeAndEmailSendUI(this);
        if (ui instanceof NoticeableSetupUI) {
            ((NoticeableSetupUI) ui).setupUI(dlg);
        }
        dlg.setVisible();
    }
}
