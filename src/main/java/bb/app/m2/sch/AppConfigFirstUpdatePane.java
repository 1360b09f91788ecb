/*
 * Provides a wizard step that edits an M2SettingVO. The app type chosen at construction selects
 * one of three layouts: a manufacturing cost account for "CostDistribution", a confirm option and
 * daily maximum hours for "TimeCard", or otherwise the scheduling settings. init copies values
 * from the VO into the widgets, and beforeLeave copies them back using the same three-way branch.
 * A branch therefore only reads widgets it built itself. The scheduling branch also reads and
 * writes two client properties, one for the my-work-order filter and one for font size, which are
 * not stored in the VO.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.i18n.LabelSeparator;
import bb.gui.man.workcenter.WorkCenterCustomzedWorkDayHomepageSearchPane;
import bb.gui.swing.AccountPickPane;
import bb.gui.swing.BrowserPane;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import twaver.swing.LabelValueLayout;

public class AppConfigFirstUpdatePane extends JPanel implements UpdateStep {
    /**
     * init reads from this object in every branch, and beforeLeave writes the edited values back
     * into it.
     */
    private M2SettingVO vo = null;

    /**
     * Gives each settings panel a 20-pixel left indent under its separator.
     */
    private Border indentBorder = BorderFactory.createEmptyBorder(0, 20, 0, 0);
    /**
     * Holds one checkbox per weekday in DateFormatSymbols order, so list index i stands for
     * Calendar day number i + 1 (Sunday = 1 … Saturday = 7).
     */
    private ArrayList<JCheckBox> weekDayLabels = new ArrayList<>();
    /**
     * Its model of 1–24 hours is only filled in the scheduling branch of init.
     */
    private JComboBox cbHours = new JComboBox();
    private SeqTimePolicyComboBox cbSeqTimePolicy = new SeqTimePolicyComboBox();
    private JCheckBox cbAllowFutureJob = new JCheckBox(M2Util.getString("AppConfigUI.AllowFutureJob"), false);
    private JCheckBox cbAllowRepeatJob = new JCheckBox(M2Util.getString("AppConfigUI.AllowRepeatJob"), false);
    private JCheckBox cbShowCustomerInfo = new JCheckBox(M2Util.getString("AppConfigUI.ShowCustomerInfo"), false);
    private AccountPickPane txtManufacturingCostAccount = new AccountPickPane();
    private JCheckBox cbConfirmAddTimeCard = new JCheckBox(M2Util.getString("AppConfigUI.PopConfirmAddTimeCardLabel"), false);
    private String appType = "";
    /**
     * Its model of 0–24 hours is only filled in the TimeCard branch of init.
     */
    private JComboBox cbWorkdayMaxHours = new JComboBox();
    /**
     * Its state comes from a client property rather than from vo.
     */
    private JCheckBox cbOnlyShowMyWorkOrderInSchedule = new JCheckBox();
    private FontSizeComboBox cbFontSize = new FontSizeComboBox();

    public static final char COLON_CN = '：';
    public static final char COLON_EN = ':';

    /**
     * Index 0 means default days off and index 1 means a customized work-day calendar; the
     * listener and beforeLeave both rely on these positions.
     */
    private JComboBox cbWorkCenterWorkDayMethod = new JComboBox(
            new String[]{M2Util.getString("WorkCenterWorkDayMethod.Default"),
                    M2Util.getString("WorkCenterWorkDayMethod.Customized")});

    public AppConfigFirstUpdatePane(M2SettingVO vo, String appType) {
        this.vo = vo;
        this.appType = appType;
        init();
    }

    private void init() {
        setLayout(new VerticalLayout(5, false));
        // The same appType test is repeated in beforeLeave, and the two must stay in step.
        if (BB2Util.isNotEmptyString(appType) && "CostDistribution".equalsIgnoreCase(appType)) {
            add(new LabelSeparator(M2Util.getString("AppConfigUI.AccSettings")));
            JPanel accSettingPane = new JPanel(new LabelValueLayout(10, 10, false));
            accSettingPane.setBorder(indentBorder);
            add(accSettingPane);
            accSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.ManufacturingCostAccount")));
            txtManufacturingCostAccount.setText(vo.getManufacturingCostAccount());
            accSettingPane.add(txtManufacturingCostAccount);
        } else if (BB2Util.isNotEmptyString(appType) && "TimeCard".equalsIgnoreCase(appType)) {
            add(new LabelSeparator(M2Util.getString("AppConfigUI.TimeCardSettings")));
            JPanel timeCardSettingPane = new JPanel(new LabelValueLayout(10, 10, false));
            timeCardSettingPane.setBorder(indentBorder);
            add(timeCardSettingPane);
            timeCardSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.PopConfirmAddTimeCard")));
            cbConfirmAddTimeCard.setSelected(vo.isConfirmAddTimeCard());
            timeCardSettingPane.add(cbConfirmAddTimeCard);
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            // Unlike the scheduling hours list, this one starts at 0, giving 25 choices.
            for (int i = 0; i <= 24; i++) {
                model.addElement(new Integer(i));
            }
            cbWorkdayMaxHours.setModel(model);
            // The combo box is not editable, so a value outside 0–24 is not in the list and the
            // current selection stays as it was.
            cbWorkdayMaxHours.setSelectedItem(new Integer(vo.getWorkingDayMaxHours()));
            // Only the width is fixed at 100; the height keeps the look-and-feel default.
            cbWorkdayMaxHours.setPreferredSize(new Dimension(100, cbWorkdayMaxHours.getPreferredSize().height));
            timeCardSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.MaxHoursOfOneDay")));
            timeCardSettingPane.add(cbWorkdayMaxHours);
        } else {
            add(new LabelSeparator(M2Util.getString("AppConfigUI.SchedulingSetting")));
            JPanel schSettingPane = new JPanel(new LabelValueLayout(10, 10, false));
            schSettingPane.setBorder(indentBorder);
            add(schSettingPane);
            //Days off
            final JPanel weekDayPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            weekDayPane.add(new JLabel(M2Util.getString("AppConfigUI.DaysOffSetting")));

            // Weekday names follow the client's locale; the array returned is indexed by Calendar
            // day constants.
            String[] weekDays = DateFormatSymbols.getInstance(ClientContext.getLocale()).getWeekdays();

            for (String dayName : weekDays) {
                // getWeekdays() has an empty entry at index 0
                if (dayName == null || dayName.trim().isEmpty()) {
                    continue;
                }
                final JCheckBox lbDay = new JCheckBox(dayName);
                lbDay.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
                weekDayPane.add(lbDay);
                weekDayLabels.add(lbDay);
                // Selected days off turn red and cleared ones turn black, but only when the user
                // clicks.
                lbDay.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (lbDay.isSelected()) {
                            lbDay.setForeground(Color.red);
                        } else {
                            lbDay.setForeground(Color.black);
                        }
                    }
                });
            }
            if (vo != null) {
                // Stored day numbers map to list index day - 1, so 1 ticks the first checkbox
                // (Sunday) and 7 ticks Saturday. The numbers must lie between 1 and 7.
                for (int day : vo.getDaysOff()) {
                    JCheckBox label = weekDayLabels.get(day - 1);
                    label.setSelected(true);
                    // The colour is set here directly because calling setSelected does not fire
                    // the ActionListener above.
                    label.setForeground(Color.red);
                }
            }

            //End days off

            //Working hours
            DefaultComboBoxModel model = new DefaultComboBoxModel(); // 1-24 hours
            for (int i = 1; i <= 24; i++)
                model.addElement(new Integer(i));
            cbHours.setModel(model);
            // Only a value from 1 to 24 matches an entry in the model.
            cbHours.setSelectedItem(new Integer(vo.getWorkingDayHours()));
            cbHours.setPreferredSize(new Dimension(100, cbHours.getPreferredSize().height));
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.HoursOfOneDay")));
            schSettingPane.add(cbHours);

            //End working hours

            //Seq time policy
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.SeqTimeCalculation")));
            schSettingPane.add(cbSeqTimePolicy);
            cbSeqTimePolicy.setSeqTimePolicy(vo.getSeqTimePolicy());
            //End seq time policy


            //Allow future job
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelAllowFutureJob")));
            schSettingPane.add(cbAllowFutureJob);
            cbAllowFutureJob.setSelected(vo.isAllowFutureJob());
            //End allow future job

            //Allow repeat job
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelAllowRepeatJob")));
            schSettingPane.add(cbAllowRepeatJob);
            cbAllowRepeatJob.setSelected(vo.isAllowRepeatJob());
            //End allow repeat job

            //Show customer info
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.LabelShowCustomerInfo")));
            schSettingPane.add(cbShowCustomerInfo);
            cbShowCustomerInfo.setSelected(vo.isShowCustomerInfo());
            //End Show customer info

            //Only Show My Work Order List in Scheduling UI
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.OnlyShowMyWorkOrderInSchedule")));
            schSettingPane.add(cbOnlyShowMyWorkOrderInSchedule);
            // A missing property, or any value other than "false" in any case, leaves the box
            // ticked, so the filter is on by default.
            String value = ClientUtil.readClientProperty("use_My_WorkOrder_Item_List");
            if (value != null && value.equalsIgnoreCase("false"))
                cbOnlyShowMyWorkOrderInSchedule.setSelected(false);
            else
                cbOnlyShowMyWorkOrderInSchedule.setSelected(true);
            //End My Work Order List

            // Font Size
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.FontSize")));
            schSettingPane.add(cbFontSize);
            // The current font size comes from SchUtil rather than from vo; beforeLeave stores it
            // as the "font_size" client property.
            int fsize = SchUtil.getFontSize();
            cbFontSize.setFontSize(fsize);

            // Work day method: default days off or customized calendar
            schSettingPane.add(new JLabel(M2Util.getString("AppConfigUI.WorkDaySetting")));
            schSettingPane.add(cbWorkCenterWorkDayMethod);

            // For Weekend
            //  Show Message
            JLabel lbWeekendNote = new JLabel("<html><font color=red> ("
                    + M2Util.getString("AppConfigUI.DaysOffNote")
                    + ")");
            weekDayPane.add(new JLabel("   ")); // just to add space
            weekDayPane.add(lbWeekendNote);
            // An empty label fills the label column so that the days-off panel sits in the value
            // column.
            schSettingPane.add(new JLabel());
            schSettingPane.add(weekDayPane);
            // For Work Day
            //  Show Message
            BrowserPane categoryPane = new BrowserPane();
            JLabel lb = new JLabel(M2Util.getString("AppConfigUI.setCustomizedWorkDay"));
            categoryPane.add(lb);
            categoryPane.setText(" ");
            categoryPane.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Opens the customized work-day search and runs a search at once by clicking
                    // its search button from code.
                    WorkCenterCustomzedWorkDayHomepageSearchPane pane = new WorkCenterCustomzedWorkDayHomepageSearchPane();
                    pane.getSearchButton().doClick();
                }
            });
            schSettingPane.add(new JLabel());
            schSettingPane.add(categoryPane, BorderLayout.WEST);
            cbWorkCenterWorkDayMethod.setEnabled(true);
            cbWorkCenterWorkDayMethod.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    // Index 1 shows the customized work-day link and hides the days-off
                    // checkboxes; any other index does the reverse, so only one of the two panels
                    // is visible.
                    if (cbWorkCenterWorkDayMethod.getSelectedIndex() == 1) {
                        weekDayPane.setVisible(false);
                        categoryPane.setVisible(true);
                    } else {
                        categoryPane.setVisible(false);
                        weekDayPane.setVisible(true);
                    }
                }

            });

            // JComboBox fires its action event even when the index does not change, so this call,
            // made after the listener is added, also sets which panel is shown at start.
            if (vo.isCustomizedWorkDay())
                cbWorkCenterWorkDayMethod.setSelectedIndex(1);
            else
                cbWorkCenterWorkDayMethod.setSelectedIndex(0);
        }
    }


    public boolean isFinishable() {
        // The step never blocks finishing or cancelling.
        return true;
    }

    public boolean isCancelable() {
        return true;
    }

    public void afterActive() {
    }

    public boolean beforeLeave() {
        if (BB2Util.isNotEmptyString(appType) && "CostDistribution".equalsIgnoreCase(appType)) {
            vo.setManufacturingCostAccount(txtManufacturingCostAccount.getText().trim());
        } else if ("TimeCard".equalsIgnoreCase(appType)) {
            vo.setConfirmAddTimeCard(cbConfirmAddTimeCard.isSelected());
            // Unboxing assumes the combo box has a selection; it holds whatever init selected or
            // the user chose.
            vo.setWorkingDayMaxHours((Integer) cbWorkdayMaxHours.getSelectedItem());
        } else {
            // Collects the 1-based Calendar numbers of the ticked days, for example {1, 7} when
            // Sunday and Saturday are ticked. The array follows HashSet iteration order, which is
            // not guaranteed to be sorted.
            HashSet<Integer> days = new HashSet<>();
            for (int i = 0; i < weekDayLabels.size(); i++) {
                if (weekDayLabels.get(i).isSelected()) {
                    days.add(i + 1);
                }
            }
            Integer[] intDays = days.toArray(new Integer[0]);
            int[] result = new int[intDays.length];
            for (int i = 0; i < intDays.length; i++) {
                result[i] = intDays[i];
            }
            vo.setDaysOff(result);
            vo.setWorkingDayHours((Integer) cbHours.getSelectedItem());
            vo.setSeqTimePolicy(cbSeqTimePolicy.getSeqTimePolicy());
            vo.setAllowFutureJob(cbAllowFutureJob.isSelected());
            vo.setAllowRepeatJob(cbAllowRepeatJob.isSelected());
            vo.setShowCustomerInfo(cbShowCustomerInfo.isSelected());
            // Work day method
            if (cbWorkCenterWorkDayMethod.getSelectedIndex() == 1)
                vo.setCustomizedWorkDay(true);
            else
                vo.setCustomizedWorkDay(false);

            //Save the Use My Work Order List property
            String isShowMyList = "true";
            if (!cbOnlyShowMyWorkOrderInSchedule.isSelected())
                isShowMyList = "false";
            // Writes "true" or "false", the same values init reads back, so the choice persists in
            // client properties rather than in vo.
            ClientUtil.saveClientProperty("use_My_WorkOrder_Item_List", isShowMyList);
            //End of Save

            ClientUtil.saveClientProperty("font_size", cbFontSize.getFontSizePolicy() + "");
            //End of Save
        }
        // Always returns true, so leaving this step is never refused; no input is checked here.
        return true;
    }

    public boolean beforeFinish() {
        return true;
    }

    public void doHelp() {
    }
}
