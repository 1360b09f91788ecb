/*
 * Shows application settings read-only, in one of three layouts chosen by appType: a
 * cost-distribution account field, time-card options, or the scheduling section used for any other
 * value. The constructor builds the chosen layout through init, and setVO later fills the fields
 * of the same branch from an M2SettingVO, so both methods must route appType the same way. In the
 * scheduling layout setVO also appends a work-day row to schPane: either a clickable
 * customized-work-day pane or a row of weekday names with days off in red. getUpdateUI opens a
 * one-step edit wizard seeded with the stored VO, and its finish action saves through SchUtil and
 * rebuilds a fresh view of the same type.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.UpdateableUI;
import bb.gui.i18n.LabelSeparator;
import bb.gui.man.workcenter.WorkCenterCustomzedWorkDayHomepageSearchPane;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserPane;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import twaver.swing.LabelValueLayout;

/**
 * Read-only view of the application configuration settings.
 */
public class AppConfigUI
        extends ClientUI
        implements UpdateableUI {

    private ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("refresh,edit|ok");
    /**
     * Empty 20-pixel left inset that indents each settings panel under its separator.
     */
    private Border indentBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    /**
     * Weekday labels of the current days-off row, in the order DateFormatSymbols gives them. setVO
     * uses them to find and remove the previous row, and it colours days off by index into this
     * list.
     */
    private ArrayList<JLabel> weekDayLabels = new ArrayList<JLabel>();
    private DisplayTextField txtWorkingDayHours = new DisplayTextField();
    private SeqTimePolicyComboBox cbSeqTimePolicy = new SeqTimePolicyComboBox();
    private BooleanTextField cbAllowFutureJob = new BooleanTextField();
    private BooleanTextField cbAllowRepeatJob = new BooleanTextField();
    private BooleanTextField cbShowCustomerInfo = new BooleanTextField();
    private DisplayTextField txtMannufacturingCostAccount = new DisplayTextField();
    private BooleanTextField cbConfirmAddTimeCard = new BooleanTextField();

    /**
     * Settings from the last setVO call. getUpdateUI hands it to the edit wizard, so it is still
     * null if setVO was never called.
     */
    private M2SettingVO vo = null;
    /**
     * Compared case-insensitively with "CostDistribution" and "TimeCard". Any other value,
     * including the empty default, gets the scheduling layout.
     */
    private String appType = "";
    private DisplayTextField txtWorkingDayMaxHours = new DisplayTextField();
    public static final String FONT_SIZE = "font_size";
    private FontSizeComboBox cbFontSize = new FontSizeComboBox();
    /**
     * Index 0 is the default work-day method and index 1 the customized one. setVO selects index 1
     * only for a customized VO, so otherwise the first item stays shown.
     */
    private JComboBox cbWorkCenterWorkDayMethod
            = new JComboBox(new String[]{
            M2Util.getString("WorkCenterWorkDayMethod.Default"),
            M2Util.getString("WorkCenterWorkDayMethod.Customized")});

    /**
     * Label/value grid for the scheduling layout. setVO appends its work-day rows after the rows
     * that init adds.
     */
    JPanel schPane = new JPanel(new LabelValueLayout(10, 10, false));
    BrowserPane categoryPane = new BrowserPane();

    public AppConfigUI(String appType) {
        this.appType = appType;
        init();
        ClientUtil.setupWindow(this);
        // Runs after setupWindow and widens the policy combo by 20 pixels while keeping its
        // height. For example, a preferred size of 150x22 becomes 170x22.
        this.cbSeqTimePolicy.setPreferredSize(new Dimension(cbSeqTimePolicy.getPreferredSize().width + 20, cbSeqTimePolicy.getPreferredSize().height));
    }

    private void init() {

        this.add(windowButtonPane, BorderLayout.SOUTH);

        JPanel propPane = new JPanel(new VerticalLayout(5, false));
        if (BB2Util.isNotEmptyString(appType) && "CostDistribution".equalsIgnoreCase(appType)) {
            setTitle(M2Util.getString("AppConfigUI.AccSettings"));
            propPane.add(new LabelSeparator(M2Util.getString("AppConfigUI.AccSettings")));
            JPanel accPane = new JPanel(new LabelValueLayout(10, 10, false));
            accPane.setBorder(this.indentBorder);
            propPane.add(accPane);
            accPane.add(new JLabel(M2Util.getString("AppConfigUI.ManufacturingCostAccount")));
            accPane.add(txtMannufacturingCostAccount);
        } else if (BB2Util.isNotEmptyString(appType) && "TimeCard".equalsIgnoreCase(appType)) {
            setTitle(M2Util.getString("AppConfigUI.Title"));
            // This local panel has the same name as the field but is separate from it. It holds
            // only a wide blank label that pads the width of the time-card layout.
            JPanel schPane = new JPanel(new LabelValueLayout(100, 100, true));

            schPane.setBorder(this.indentBorder);
            propPane.add(schPane);
            schPane.add(new JLabel("                                                                     "));
            propPane.add(new LabelSeparator(M2Util.getString("AppConfigUI.TimeCardSettings")));
            JPanel timeCardPane = new JPanel(new LabelValueLayout(10, 10, false));
            timeCardPane.setBorder(this.indentBorder);
            timeCardPane.add(new JLabel(M2Util.getString("AppConfigUI.PopConfirmAddTimeCard")));
            timeCardPane.add(cbConfirmAddTimeCard);
            timeCardPane.add(new JLabel(M2Util.getString("AppConfigUI.MaxHoursOfOneDay")));
            timeCardPane.add(txtWorkingDayMaxHours);
            propPane.add(timeCardPane);
        } else {
            setTitle(M2Util.getString("AppConfigUI.Title"));
            propPane.add(new LabelSeparator(M2Util.getString("AppConfigUI.SchedulingSetting")));
            this.schPane.setBorder(this.indentBorder);
            propPane.add(this.schPane);

            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.HoursOfOneDay")));
            this.schPane.add(txtWorkingDayHours);

            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.SeqTimeCalculation")));
            this.schPane.add(cbSeqTimePolicy);
            // Every value control is disabled or made non-editable, so this view only displays
            // settings, and changes go through the wizard from getUpdateUI.
            this.cbSeqTimePolicy.setEnabled(false);


            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelAllowFutureJob")));
            this.schPane.add(cbAllowFutureJob);
            this.cbAllowFutureJob.setEditable(false);
            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelAllowRepeatJob")));
            this.schPane.add(cbAllowRepeatJob);
            this.cbAllowRepeatJob.setEditable(false);
            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelShowCustomerInfo")));
            this.schPane.add(cbShowCustomerInfo);
            this.cbShowCustomerInfo.setEditable(false);

            // This row is not kept in a field and is filled from a client property instead of the
            // VO, so setVO never refreshes it.
            BooleanTextField cbOnlyShowMyWorkOrderInSchedule = new BooleanTextField();
            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.OnlyShowMyWorkOrderInSchedule")));
            this.schPane.add(cbOnlyShowMyWorkOrderInSchedule);
            cbOnlyShowMyWorkOrderInSchedule.setEditable(false);

            // Only the value "false", in any letter case, shows false. A missing property (null)
            // or any other text shows true, so "FALSE" gives false and "no" gives true.
            String value = ClientUtil.readClientProperty("use_My_WorkOrder_Item_List");
            if (value != null && value.equalsIgnoreCase("false")) {
                cbOnlyShowMyWorkOrderInSchedule.setValue(false);
            } else {
                cbOnlyShowMyWorkOrderInSchedule.setValue(true);
            }

            this.cbFontSize.setEnabled(false);
            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.FontSize")));
            this.schPane.add(cbFontSize);

            // The font size comes from SchUtil, not from the VO, so it is set once here and not by
            // setVO.
            int fsize = SchUtil.getFontSize();
            this.cbFontSize.setFontSize(fsize);

            this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.WorkDaySetting")));
            this.schPane.add(cbWorkCenterWorkDayMethod);
            this.cbWorkCenterWorkDayMethod.setEnabled(false);
        }
        JPanel borderPane = new JPanel(new BorderLayout());
        borderPane.setBorder(ClientUtil.createTitleBorder("", new java.awt.Insets(10, 10, 10, 10)));
        // WEST keeps the property panel at its preferred width instead of stretching it across the
        // window.
        borderPane.add(propPane, BorderLayout.WEST);

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        centerPane.add(borderPane, BorderLayout.CENTER);
        this.add(centerPane, BorderLayout.CENTER);

    }

    public void setVO(M2SettingVO vo) {
        this.vo = vo;
        if (vo != null) {
            // Uses the same appType routing as init, so each branch fills only controls that init
            // placed on screen.
            if (!BB2Util.isEmptyString(appType) && "CostDistribution".equalsIgnoreCase(appType)) {
                this.txtMannufacturingCostAccount.setText(vo.getManufacturingCostAccount());
            } else if ("TimeCard".equalsIgnoreCase(appType)) {
                cbConfirmAddTimeCard.setValue(vo.isConfirmAddTimeCard());
                txtWorkingDayMaxHours.setText(vo.getWorkingDayMaxHours() + "");
            } else {

                // In the customized mode rows are appended to schPane on every call, so calling
                // setVO more than once on the same view adds that work-day row again.
                if (vo.isCustomizedWorkDay()) {
                    this.cbWorkCenterWorkDayMethod.setSelectedIndex(1);
                    JLabel lb = new JLabel(M2Util.getString("AppConfigUI.setCustomizedWorkDay") + " ");
                    categoryPane.add(lb);
                    categoryPane.setText(" ");

                    // Each click builds a new customized-work-day search pane and presses its
                    // search button in code.
                    categoryPane.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            WorkCenterCustomzedWorkDayHomepageSearchPane pane = new WorkCenterCustomzedWorkDayHomepageSearchPane();
                            pane.getSearchButton().doClick();
                        }
                    });
                    // The empty label fills the label column so that categoryPane lands in the
                    // value column of the grid.
                    schPane.add(new JLabel());
                    schPane.add(categoryPane, BorderLayout.WEST);


                } else {
                    // Removes the days-off row left by an earlier call: the panel holding the
                    // labels, then the caption just before it. The panel at idx is removed first
                    // so that idx - 1 still points at the caption; in the other order the panel
                    // would shift down and the wrong component would go.
                    if (!weekDayLabels.isEmpty()) {
                        Component oldPane = weekDayLabels.get(0).getParent();
                        int idx = Arrays.asList(schPane.getComponents()).indexOf(oldPane);
                        schPane.remove(idx);
                        schPane.remove(idx - 1);
                        weekDayLabels.clear();
                    }
                    this.schPane.add(new JLabel(M2Util.getString("AppConfigUI.DaysOffSetting")));
                    JPanel weekDayPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    // getWeekdays returns an array whose first entry is empty, and the loop skips
                    // it, so the list holds seven names, Sunday first, in Calendar weekday order.
                    String[] weekDays = DateFormatSymbols.getInstance(ClientContext.getLocale()).getWeekdays();
                    for (String dayName : weekDays) {
                        if (dayName == null || dayName.trim().isEmpty()) {
                            continue;
                        }
                        JLabel lbDay = new JLabel(dayName);
                        lbDay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                        weekDayPane.add(lbDay);
                        weekDayLabels.add(lbDay);
                    }
                    this.schPane.add(weekDayPane);

                    // The note is added to the row panel but not to weekDayLabels, so the day
                    // indices stay 0 to 6 and the note is removed together with the row.
                    JLabel lbWeekendNote = new JLabel("<html><font color=red>( " + M2Util.getString("AppConfigUI.DaysOffNote") + " )");
                    weekDayPane.add(lbWeekendNote);

                    // days off are 1-based weekday numbers; highlight the matching labels
                    int[] days = vo.getDaysOff();
                    // For example, days {1, 7} colour labels 0 and 6, which are Sunday and
                    // Saturday. A number outside 1..7 throws IndexOutOfBoundsException, and a null
                    // array throws NullPointerException in this loop.
                    for (int day : days) {
                        JLabel label = weekDayLabels.get(day - 1);
                        label.setForeground(Color.red);
                    }
                }

                // These fields are filled in both work-day modes, after the mode-specific row is
                // built.
                txtWorkingDayHours.setText(vo.getWorkingDayHours() + "");
                cbSeqTimePolicy.setSeqTimePolicy(vo.getSeqTimePolicy());
                cbAllowFutureJob.setValue(vo.isAllowFutureJob());
                cbAllowRepeatJob.setValue(vo.isAllowRepeatJob());
                cbShowCustomerInfo.setValue(vo.isShowCustomerInfo());

            }
        }
    }

    /**
     * Ignores its argument and loads the current configuration through SchUtil.
     */
    public Object retrieveVO(Object obj) throws ServerActionException {
        return SchUtil.getAppConfigVO();
    }

    /**
     * Returns null, so this view provides no lookup key.
     */
    public Object getLookUpPK(String wizardPk) {
        return null;
    }

    /**
     * The single wizard step gets the VO stored by setVO and the same appType. On finish the VO is
     * cast back to M2SettingVO, saved through SchUtil and returned, and getDetailUI builds a new
     * AppConfigUI of the same type.
     */
    public ClientUI getUpdateUI() {
        Vector<UpdateStep> steps = new Vector<UpdateStep>();
        steps.addElement(new AppConfigFirstUpdatePane(this.vo, appType));
        UpdateFinishAction finishAction = new AbstractFinishAction(vo, this) {
            public ClientUI getDetailUI() throws Exception {
                return new AppConfigUI(AppConfigUI.this.appType);
            }

            public Object submitToServer() throws Exception {
                M2SettingVO newVO = (M2SettingVO) vo;
                SchUtil.saveAppConfigVO(newVO);
                return newVO;
            }
        };
        return UpdateUIFactory.createUpdateUI(M2Util.getString("AppConfigUI.UpdateTitle"), steps, finishAction);
    }

    /**
     * Returns null, so this view provides no add UI.
     */
    public ClientUI getAddUI() {
        return null;
    }
}
