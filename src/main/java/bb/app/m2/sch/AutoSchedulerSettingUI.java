/*
 * Shows a modal dialog where the user picks the auto-scheduling options (start date rule, sequence
 * joint day, holiday policy and a work-instruction hour limit), starts or stops an AutoScheduler
 * run and shows its progress on two bars. The constructor builds the widgets in init and then lays
 * saved client properties over them through readSavedSettings; closing the window stores the
 * choices through saveDefault. Callers run prepareSchedule to choose list or chart mode and size
 * the bars. The scheduler then pushes progress through the update methods and reads the options
 * through the getters, and scheduleFinished restores the controls and disposes the dialog.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.WindowUtil;
import bb.gui.i18n.LabelSeparator;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.VerticalLayout;

import free.FreeIconStore;
import free.FreeProgressBar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

import twaver.TWaverUtil;
import twaver.network.TNetwork;

public class AutoSchedulerSettingUI extends JDialog {

  /**
   * The OK button of this pane serves as the Schedule/Stop toggle, and the cancel button is
   * disabled while a list run is active.
   */
  private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
  private JButton btnSchedule = buttonPane.getOkButton();
  private JButton btnCancel = buttonPane.getCancelButton();

  /**
   * True schedules every element of the work order list with two-bar progress; false schedules
   * only the chart on a background thread. Set by prepareSchedule.
   */
  private boolean scheduleList = true;
  private AutoScheduler scheduler = null;

  private JProgressBar barMajor = new FreeProgressBar();
  private JProgressBar barMinor = new FreeProgressBar();

  private JRadioButton rbSeqJointNextDay = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.SeqJointNextDay"));
  private JRadioButton rbSeqJointSameDay = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.SeqJointSameDay"));

  private JRadioButton rbScheduleFromToday = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.ScheduleFromToday"));
  private JRadioButton rbScheduleFromTomorrow = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.ScheduleFromTomorrow"));
  private JRadioButton rbScheduleFromDueDay = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.ScheduleFromDueDay")); 


  private JRadioButton rbHolidayOff = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.SkipHoliday"));
  private JRadioButton rbHolidayWork = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.HolidayWork"));

  private JTextField txtWiTimeLimit = new JTextField();

  private JPanel propPane = new JPanel(new VerticalLayout(5, false));
  /**
   * Indents each option group 40 pixels under its separator.
   */
  private Border indentBorder = BorderFactory.createEmptyBorder(0, 40, 0, 0);

  // Preferences
  private JCheckBox cbSaveSettings = new JCheckBox(M2Util.getString("AutoSchedulerSettingUI.SaveSettings"));
  private JButton btnRestoreDefault = new JButton(M2Util.getString("AutoSchedulerSettingUI.RestoreDefault"));

  /**
   * These three radios are read only in scheduleClicked to choose the priority string; when
   * neither of the first two is selected the priority is onlySpecific.
   */
  private JRadioButton rbDefaultSchedule = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.DefaultSchedule"));
  private JRadioButton rbSpecificPre = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.SpecificPre"));
  private JRadioButton rbOnlySpecific = new JRadioButton(M2Util.getString("AutoSchedulerSettingUI.OnlySpecific"));

  public AutoSchedulerSettingUI(AppJobWorksheetUI mainUI, AutoScheduler scheduler) {
    // Modal and owned by the frame around mainUI; the cast requires that window to be a JFrame.
    super((JFrame) ClientUtil.getWindowForComponent(mainUI), true);
    this.scheduler = scheduler;
    setTitle(M2Util.getString("AutoSchedulerSettingUI.Title"));
    setIconImage(FreeIconStore.BB2_FRAME_ICON);
    // Closing is left to the windowClosing listener in init, which turns the close box into a
    // Schedule/Stop or Cancel click.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    init();
    ClientUtil.setupWindow(this);

    pack();
    // Keeps the packed height but forces the width to 800 pixels.
    setSize(800, getHeight());
    TWaverUtil.centerWindow(this);
    // Runs after init so stored values replace the defaults that init selected.
    readSavedSettings();
  }

  /**
   * In chart mode the major bar is hidden and its maximum is 1; in list mode its maximum is the
   * number of work order elements, so 12 orders give steps 0 to 12. Call it before each run, since
   * it also resets both values and labels.
   */
  public void prepareSchedule(boolean scheduleList) {
    this.scheduleList = scheduleList;
    barMajor.setMinimum(0);
    barMinor.setMinimum(0);


    barMajor.setVisible(scheduleList);
    if (scheduleList) {
      int size = scheduler.getSeqChartPane().getMainUI().getWorkOrderListPane().getWorkOrderElements().size();
      barMajor.setMaximum(size);
    } else {
      barMajor.setMaximum(1);
    }

    barMajor.setValue(0);
    barMinor.setValue(0);

    barMajor.setString(M2Util.getString("AutoSchedulerSettingUI.ReadyToSchedule"));
    barMinor.setString(M2Util.getString("AutoSchedulerSettingUI.ReadyToSchedule"));

  }

  private LabelSeparator createSeparator(String title) {
    LabelSeparator sep = new LabelSeparator(title);
    return sep;
  }

  private void init() {
    addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        // While a run is in progress the schedule button acts as Stop, so closing the window stops
        // the run instead of cancelling the dialog.
        if (scheduler.isScheduling()) {
          buttonPane.getOkButton().doClick();
        } else {
          buttonPane.getCancelButton().doClick();
        }
      }

      @Override
      public void windowClosed(WindowEvent e) {
        // Fires after dispose, including the one in scheduleFinished, so the options are stored
        // whenever the dialog goes away.
        saveDefault();
      }

    });

    getContentPane().add(buttonPane, BorderLayout.SOUTH);

    JPanel borderPane = new JPanel(new BorderLayout());
    JPanel centerPane = new JPanel(new BorderLayout());
    centerPane.add(propPane, BorderLayout.CENTER);

    JPanel progressPane = new JPanel(new GridLayout(2, 1, 0, 2));
    progressPane.add(barMajor);
    progressPane.add(barMinor);
    centerPane.add(progressPane, BorderLayout.SOUTH);

    borderPane.add(centerPane, BorderLayout.CENTER);
    borderPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    getContentPane().add(borderPane, BorderLayout.CENTER);

    propPane.setBorder(ClientUtil.createGeneralTitleBorder(new Insets(10, 10, 10, 10)));

    propPane.add(createSeparator(M2Util.getString("AutoSchedulerSettingUI.ScheduleFrom")));
    JPanel scheduleFromDatePane = new JPanel(new GridLayout(3, 1, 0, 0));
    scheduleFromDatePane.setBorder(indentBorder);
    ButtonGroup scheduleFromDateGroup = new ButtonGroup();
    
    scheduleFromDatePane.add(rbScheduleFromDueDay);
    scheduleFromDateGroup.add(rbScheduleFromDueDay);

    scheduleFromDatePane.add(rbScheduleFromToday);
    scheduleFromDateGroup.add(rbScheduleFromToday);

    scheduleFromDatePane.add(rbScheduleFromTomorrow);
    scheduleFromDateGroup.add(rbScheduleFromTomorrow);

    // readSavedSettings replaces this due-day choice with Today when no direction is stored.
    rbScheduleFromDueDay.setSelected(true);
    propPane.add(scheduleFromDatePane);

    propPane.add(createSeparator(M2Util.getString("AutoSchedulerSettingUI.SequenceJointDate")));
    JPanel seqJointDatePane = new JPanel(new GridLayout(2, 1, 0, 0));
    seqJointDatePane.setBorder(indentBorder);
    ButtonGroup seqJointDateGroup = new ButtonGroup();

    seqJointDatePane.add(rbSeqJointNextDay);
    seqJointDateGroup.add(rbSeqJointNextDay);

    seqJointDatePane.add(rbSeqJointSameDay);
    seqJointDateGroup.add(rbSeqJointSameDay);

    rbSeqJointNextDay.setSelected(true);
    propPane.add(seqJointDatePane);

    barMajor.setStringPainted(true);
    barMajor.setIndeterminate(false);
    barMajor.setFont(SchUtil.FONT_SMALL);
    barMinor.setStringPainted(true);
    barMinor.setIndeterminate(false);
    barMinor.setFont(SchUtil.FONT_SMALL);

    btnSchedule.setText(M2Util.getString("AutoSchedulerSettingUI.ButtonSchedule"));
    btnSchedule.setIcon(FreeIconStore.NEXT_ICON);
    // The same button both starts and stops a run; scheduleClicked asks the scheduler which one
    // applies.
    btnSchedule.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        scheduleClicked();
      }
    });

    propPane.add(createSeparator(M2Util.getString("AutoSchedulerSettingUI.HolidayPolicy")));
    JPanel workCalendarPane = new JPanel(new GridLayout(2, 1, 0, 0));
    workCalendarPane.setBorder(indentBorder);
    ButtonGroup workCalendarGroup = new ButtonGroup();
    workCalendarGroup.add(rbHolidayOff);
    workCalendarGroup.add(rbHolidayWork);
    rbHolidayOff.setSelected(true);
    propPane.add(workCalendarPane);
    workCalendarPane.add(rbHolidayOff);
    workCalendarPane.add(rbHolidayWork);

    propPane.add(createSeparator(M2Util.getString("AutoSchedulerSettingUI.WorkInstructionTimeLimit")));
    JPanel wiTimeLimitPane = new JPanel(new BorderLayout(10, 0));
    wiTimeLimitPane.setBorder(indentBorder);
    wiTimeLimitPane.add(new JLabel(
        M2Util.getString("AutoSchedulerSettingUI.SeqTimeLimitPrefix")), BorderLayout.WEST);
    wiTimeLimitPane.add(txtWiTimeLimit, BorderLayout.CENTER);
    wiTimeLimitPane.add(new JLabel(
        M2Util.getString("AutoSchedulerSettingUI.SeqTimeLimitSuffix")), BorderLayout.EAST);
    // A limit of 24 hours stays unless a stored value exists.
    txtWiTimeLimit.setText("24");
    propPane.add(wiTimeLimitPane);

    buttonPane.getLeftButtonPane().add(btnRestoreDefault);
    buttonPane.getLeftButtonPane().add(new JLabel(" "));
    buttonPane.getLeftButtonPane().add(cbSaveSettings);

    btnRestoreDefault.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        restoreDefault();
      }
    });

    cbSaveSettings.setSelected(true);
  }

  /**
   * Only the widgets change; the values reach the client properties when the dialog closes with
   * Save settings checked.
   */
  private void restoreDefault() {
    rbScheduleFromToday.setSelected(true);
    rbSeqJointNextDay.setSelected(true);
    rbHolidayOff.setSelected(true);
    txtWiTimeLimit.setText("24");
  }

  /**
   * Writes nothing when Save settings is unchecked, so earlier stored values persist. A group with
   * nothing selected is saved as an empty string, which readSavedSettings treats as an unknown
   * value. The limit text is saved as it stands, trimmed only if checkInput has run.
   */
  private void saveDefault() {
    if (cbSaveSettings.isSelected()) {

      String direction = "";
      if (rbScheduleFromToday.isSelected()) {
        direction = "today";
      }
      if (rbScheduleFromTomorrow.isSelected()) {
        direction = "tomorrow";
      }
      if (rbScheduleFromDueDay.isSelected()){
    	  direction = "dueday";
      }
      ClientUtil.saveClientProperty("m2_sch_settings.direction", direction);

      String joint = "";
      if (rbSeqJointSameDay.isSelected()) {
        joint = "same.day";
      }
      if (rbSeqJointNextDay.isSelected()) {
        joint = "next.day";
      }
      ClientUtil.saveClientProperty("m2_sch_settings.joint", joint);

      String holiday = "";
      if (rbHolidayOff.isSelected()) {
        holiday = "off";
      }
      if (rbHolidayWork.isSelected()) {
        holiday = "work";
      }
      ClientUtil.saveClientProperty("m2_sch_settings.holiday", holiday);

      ClientUtil.saveClientProperty("m2_sch_settings.wi.time.limit", txtWiTimeLimit.getText());


    }
  }

  /**
   * Stored values are compared case-insensitively; a missing key selects Today and Same Day, and
   * an unknown value keeps the selection made by init.
   */
  private void readSavedSettings() {
    String direction = ClientUtil.readClientProperty("m2_sch_settings.direction");
    if (direction != null) {
      if (direction.equalsIgnoreCase("today")) {
        rbScheduleFromToday.setSelected(true);
      }
      if (direction.equalsIgnoreCase("tomorrow")) {
        rbScheduleFromTomorrow.setSelected(true);
      }
      if (direction.equalsIgnoreCase("dueday")){
    	  rbScheduleFromDueDay.setSelected(true);
      }
    } else {
      rbScheduleFromToday.setSelected(true);

    }

    String joint = ClientUtil.readClientProperty("m2_sch_settings.joint");
    if (joint != null) {
      if (joint.equalsIgnoreCase("next.day")) {
        rbSeqJointNextDay.setSelected(true);
      }
      if (joint.equalsIgnoreCase("same.day")) {
        rbSeqJointSameDay.setSelected(true);
      }
    } else {
      rbSeqJointSameDay.setSelected(true);
    }
    String holiday = ClientUtil.readClientProperty("m2_sch_settings.holiday");
    // Only "work" is recognised here; "off" or any other stored value keeps the skip-holiday
    // choice made by init.
    if (holiday != null) {
      if (holiday.equalsIgnoreCase("work")) {
        rbHolidayWork.setSelected(true);
      }
    } else {
      rbHolidayOff.setSelected(true);
    }

    String wiTimeLimit = ClientUtil.readClientProperty("m2_sch_settings.wi.time.limit");
    // The stored text is restored as it is; checkInput validates it before a run.
    if (wiTimeLimit != null) {
      txtWiTimeLimit.setText(wiTimeLimit);
    }

  }

  /**
   * Validates the limit first. When the scheduler is stopped it locks the options and starts a
   * run: list mode calls scheduleList and turns the button into Stop, while chart mode runs
   * scheduleChart on a new thread and then calls scheduleFinished on the event thread. When a run
   * is active it requests a stop instead, disables the button until the run ends and unlocks the
   * options.
   */
  private void scheduleClicked() {
    if (!checkInput()) {
      return;
    }

    if (scheduler.isStop()) {
      WindowUtil.setEditable(propPane, false);
      if (scheduleList) {
        btnCancel.setEnabled(false);

        String schedulePriority = "";
        if (rbDefaultSchedule.isSelected()) {
          schedulePriority = "default";
        } else if (rbSpecificPre.isSelected()) {
          schedulePriority = "specificPre";
        } else {
          schedulePriority = "onlySpecific";
        }
        scheduler.scheduleList(schedulePriority);
        btnSchedule.setText(M2Util.getString("AutoSchedulerSettingUI.Stop"));
        btnSchedule.setIcon(IconStore.STOP_ICON);

      } else {
        // Chart scheduling runs off the event thread so the dialog keeps repainting; completion
        // returns through invokeLater because scheduleFinished changes Swing components.
        Thread thread = new Thread() {

          @Override
          public void run() {
            scheduler.scheduleChart();
            SwingUtilities.invokeLater(new Runnable() {

              @Override
              public void run() {
                scheduleFinished(false);
              }
            });
          }
        };
        thread.start();
      }
    } else {
      scheduler.setStop(true);
      // Stays disabled until scheduleFinished enables it again once the scheduler has ended.
      btnSchedule.setEnabled(false);
      btnCancel.setEnabled(true);
      WindowUtil.setEditable(propPane, true);
    }
  }

  /**
   * The trimmed text is written back into the field, so getWiTimeLimit and saveDefault see it
   * without spaces. Any whole number of zero or more passes, so " 8 " becomes "8". Input such as
   * "-1", "1.5" or an empty field fails: the field gets focus and a message is shown.
   */
  private boolean checkInput() {
    txtWiTimeLimit.setText(txtWiTimeLimit.getText().trim());
    String wiTimeLimit = txtWiTimeLimit.getText();
    boolean wiTimeLimitInputOK = false;
    // try parsing
    try {
      int timeLimitHours = Integer.valueOf(wiTimeLimit);
      if (timeLimitHours >= 0) {
        wiTimeLimitInputOK = true;
      }
    } catch (NumberFormatException ex) {
      // ignore
    }

    if (!wiTimeLimitInputOK) {
      txtWiTimeLimit.requestFocus();
      CommonUI.showMessage(this, M2Util.getString("AutoSchedulerSettingUI.InvalidWiTimeLimit"));
      return false;
    }
    return true;
  }

  /**
   * The label is the optional work order number.item, then a truncated percentage, then value of
   * maximum. For example, value 3 with maximum 12 gives 3*100/12 = 25%. The maximum must be
   * nonzero or the integer division throws ArithmeticException.
   */
  public void updateMajorProgressValue(WorkOrderItemElement woElement, int value) {
    int progressMax = getMajorProgressMaximum();
    String text = "";
    if (woElement != null) {
      WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
      text += M2Util.getString("AutoSchedulerSettingUI.SchedulingSomeWoi", 
          pk.getWorkOrderNumber() + "."
              + pk.getWorkOrderItemNumber());
    }
    text += (value * 100 / (progressMax ));
    text += "% ";
    text += M2Util.getString("AutoSchedulerSettingUI.SchedulingPercent", value + "", progressMax + "");

    barMajor.setValue(value);
    barMajor.setString(text);
  }

  /**
   * Each sequence resets the bar maximum to totalSeqCount. The description is trimmed, cut to 30
   * characters and trimmed again so that a cut ending on a space leaves no trailing blank. Index 2
   * of 8 shows 25%; a totalSeqCount of zero makes the division throw.
   */
  public void updateMinorProgressValue(SeqElement seq, int seqIndex, int totalSeqCount) {
    barMinor.setMaximum(totalSeqCount);
    String text = M2Util.getString("AutoSchedulerSettingUI.SchedulingSomeSeq", seq.getVO().getSeqNumber());
    String description = seq.getVO().getSeqDescription().trim();
    int descriptionMaxLength = 30;
    if (description.length() > descriptionMaxLength) {
      description = description.substring(0, descriptionMaxLength);
    }
    description = description.trim();
    text += description + M2Util.getString("AutoSchedulerSettingUI.CommaSpace");
    text += (seqIndex * 100 / (totalSeqCount));
    text += "% ";
    text += M2Util.getString("AutoSchedulerSettingUI.SeqOfTotal", seqIndex + "" , totalSeqCount + "");

    barMinor.setValue(seqIndex);
    barMinor.setString(text);
  }

  public void resetMinorProgressValue() {
    barMinor.setValue(0);
    barMinor.setString("");
  }

  public int getMajorProgressValue() {
    return barMajor.getValue();
  }

  public int getMajorProgressMaximum() {
    return barMajor.getMaximum();
  }

  /**
   * Enables both buttons again, fills both bars, unlocks the options, scrolls the network canvas
   * back to its top-left corner and shows Done or Abort in a modal message. The dispose call then
   * fires windowClosed, which saves the options. It changes Swing components, so callers should
   * run it on the event thread.
   */
  public void scheduleFinished(boolean abort) {
    btnSchedule.setEnabled(true);
    btnCancel.setEnabled(true);
    btnSchedule.setText(M2Util.getString("AutoSchedulerSettingUI.ButtonSchedule"));
    barMajor.setValue(barMajor.getMaximum());
    barMinor.setValue(barMinor.getMaximum());
    barMajor.setString(M2Util.getString("AutoSchedulerSettingUI.ScheduleFinish"));
    WindowUtil.setEditable(propPane, true);

    String message = M2Util.getString("AutoSchedulerSettingUI.Done");
    if (abort) {
      message = M2Util.getString("AutoSchedulerSettingUI.Abort");
    }

    TNetwork network = scheduler.getSeqChartPane().getMainUI().getNetwork();
    network.getCanvasScrollPane().getViewport().setViewPosition(new Point(0, 0));


    JOptionPane.showMessageDialog(this, message);
    dispose();
  }

  /**
   * @return 1 for next day, 2 for same day, -1 if no valid option has been selected
   */
  public int getSeqJoinDate() {
    if(rbSeqJointNextDay.isSelected()) {
      return SchUtil.SEQ_JOIN_NEXT_DAY;
    }
    if(rbSeqJointSameDay.isSelected()) {
      return SchUtil.SEQ_JOIN_SAME_DAY;
    }
    return -1; // impossible
  }

  /**
   * @return 1 for start from today, 2 for start from tomorrow, 3 for start from due day, -1 if no valid option has been selected
   */
  public int getScheduleFrom() {
    if(rbScheduleFromToday.isSelected()) {
      return SchUtil.SCHEDULE_FROM_TODAY;
    }
    if(rbScheduleFromTomorrow.isSelected()) {
      return SchUtil.SCHEDULE_FROM_TOMORROW;
    }
    if(rbScheduleFromDueDay.isSelected()){
    	return SchUtil.SCHEDULE_FROM_DUEDAY;
    }
    return -1; // impossible
  }

  /**
   * True only when the work-on-holiday radio is selected.
   */
  public boolean isWorkOnHoliday() {
    return rbHolidayWork.isSelected();
  }

  /**
   * Parses the field without checking it; text that checkInput would reject throws
   * NumberFormatException, so call it only after checkInput has passed.
   */
  public int getWiTimeLimit() {
    String wiTimeLimit = txtWiTimeLimit.getText();
    return Integer.valueOf(wiTimeLimit);
  }

}
