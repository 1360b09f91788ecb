/*
 * Builds the right-click menu for the sequence chart when exactly one sequence element is selected
 * and its work center has related work center elements; otherwise no menu is shown. It starts from
 * the chart's own menu helper and adds a Schedule item. That item opens a dialog to choose a work
 * center, a date and a time, then checks the date against the server's today, checks the work
 * center choice and parses the time. It either schedules the sequence on the chart's matching day
 * element or adds a job straight through SchUtil.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.JDateToTodayPicker;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayoutEx;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

import twaver.Element;
import twaver.PopupMenuGenerator;
import twaver.TView;
import twaver.network.TNetwork;

public class AppSeqChartPopupGenerator implements PopupMenuGenerator{

    /**
     * Chart that owns this generator; it supplies the main UI, the menu helper, the work order
     * item and the scheduleSeq call used below.
     */
    private SeqChartPane seqChartPane;

    public AppSeqChartPopupGenerator(SeqChartPane seqChartPane) {

        this.seqChartPane = seqChartPane;
    }

    /**
     * Returning null here means no popup is shown, which happens for multiple or no selection, for
     * a non-sequence element and for a work center with no related elements.
     */
    public JPopupMenu generate(TView view, final MouseEvent e) {
        TNetwork network = (TNetwork)view;
        if (view.getDataBox().getSelectionModel().size()==1){
            Element element = view.getDataBox().getSelectionModel().lastElement();
            if (element instanceof SeqElement) {
                final SeqElement seq = (SeqElement) element;
                // The selected sequence's current work center, taken from its host element; it is
                // used both to find related work centers and to preselect one in the dialog.
                String workcenterID = seq.getHost().getID().toString();
                final Collection<WorkCenterElement> wcElements;
                if(BB2Util.isNotEmptyString(workcenterID)&& seqChartPane!=null
                        && seqChartPane.getMainUI()!=null) {
                    wcElements = seqChartPane.getMainUI().getRelatedWorkCenterElements(workcenterID);
                } else {
                    wcElements=null;
                }

                if (wcElements == null || wcElements.isEmpty()) {
                    return null;
                }

                // The base menu comes from the chart's helper, so the Schedule item is added after
                // whatever entries the helper creates.
                JPopupMenu menu = seqChartPane.getMenuHelper().createPopupMenu(seq);

                JMenuItem item = new JMenuItem(M2Util.getString("AppSeqChartPopupGenerator.Schedule"));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (wcElements != null) {

                            JDateToTodayPicker txtDay = new JDateToTodayPicker();
                            NumberTextField txtTimes = new NumberTextField();
                            ButtonGroup group = new ButtonGroup();
                            Set<JRadioButton> rbs = new HashSet<JRadioButton>();
                            // Only real work centers get a button: group elements and entries
                            // without a value object or id are skipped.
                            for (WorkCenterElement wc : wcElements) {
                                if (wc != null && wc.getWorkCenterVO() != null
                                        && BB2Util.isNotEmptyString(wc.getWorkCenterVO().getWorkCenterId())
                                        && !wc.isGroup()) {
                                    String wcId= wc.getWorkCenterVO().getWorkCenterId();
                                    JRadioButton rbWc = new JRadioButton();
                                    rbWc.putClientProperty("value",wcId);
                                    rbWc.setText(wcId);
                                    rbs.add(rbWc);
                                    group.add(rbWc);
                                    // The first button added is selected, and a later button whose
                                    // id matches the sequence's current work center takes over,
                                    // since the ButtonGroup keeps only one selected. Example: with
                                    // buttons A, B, C and current work center B, A is selected
                                    // first and then B replaces it.
                                    if(rbs.size() == 1 || wcId.equalsIgnoreCase(workcenterID)) {
                                        rbWc.setSelected(true);
                                    } else {
                                        rbWc.setSelected(false);
                                    }
                                }

                            }
                            // With no eligible work center the dialog is not opened at all.
                            if(rbs.size() < 1){
                                return;
                            }

                            // columns: preferred, fill; rows: preferred x3
                            double[][] border = {{-2.0, -1.0},
                                    {-2.0, -2.0, -2.0}};
                            TableLayoutEx tableLayout = new TableLayoutEx(border[0], border[1], 5, 5);
                            JPanel mainPane = new JPanel(tableLayout);
                            JPanel wcPane = new JPanel();
                            GridLayout gridLayout = null;
                            // Up to five buttons sit in one row; more use two rows. With a
                            // non-zero row count GridLayout works out the columns itself, so 7
                            // buttons give 2 rows of 4 even though 7/2 passes 3.
                            if(rbs.size() <= 5){
                                gridLayout =  new GridLayout(1, rbs.size(), 1, 1);

                            } else {
                                gridLayout =  new GridLayout(2, rbs.size()/2, 1, 1);

                            }
                            wcPane.setLayout(gridLayout);
                            // The set is a HashSet, so the buttons' order in the panel need not
                            // follow the order of wcElements.
                            for(JRadioButton rbWc:rbs){
                                wcPane.add(rbWc);
                            }
                            mainPane.add(new JLabel(M2Util.getString("JobTimeDetailUI.WorkCenter")), "0,0");
                            mainPane.add(wcPane, "1,0");
                            mainPane.add(new JLabel(M2Util.getString("AppSeqChartPopupGenerator.Date")), "0,1");
                            mainPane.add(txtDay, "1,1");
                            mainPane.add(new JLabel(M2Util.getString("AppSeqChartPopupGenerator.TimeSchedule")), "0,2");
                            mainPane.add(txtTimes, "1,2");

                            int re = JOptionPane.showOptionDialog(seqChartPane.getMainUI(),
                                    new Object[]{mainPane},
                                    "",
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    new ImageIcon(),
                                    null,
                                    null);
                            if (re == JOptionPane.OK_OPTION) {
                                Date date = txtDay.getDate();

                                try {
                                    // Today is the server time cut to the start of the day, so any
                                    // date from today on is accepted and only earlier days are
                                    // refused. If the server time cannot be read, the error is
                                    // shown and scheduling goes on without this check.
                                    Date sysDate = new Date(FacadeWrapper.getInstance().getServerTime());
                                    Date today = BB2Util.getDateWithMinTime(sysDate);
                                    if (date.before(today)) {
                                        JOptionPane.showMessageDialog(seqChartPane.getMainUI(),
                                                M2Util.getString("AppSeqChartPopupGenerator.ScheduleDateCannotbeHistory"));
                                        return;
                                    }
                                } catch (ServerActionException se) {
                                    ClientUtil.showException(se);
                                }

                                String wcId = "";
                                // Reads the chosen work center from the "value" client property
                                // stored on each button, not from its label.
                                for(JRadioButton rbWc:rbs){
                                    if(rbWc.isSelected() && rbWc.getClientProperty("value") !=null){
                                        wcId = rbWc.getClientProperty("value").toString();
                                        break;
                                    }
                                }
                                if(BB2Util.isEmptyString(wcId)){
                                    JOptionPane.showMessageDialog(seqChartPane.getMainUI(),
                                            M2Util.getString("AppSeqChartPopupGenerator.WorkCenterRequired"));
                                    return;
                                }

                                int newTime = 0;
                                try {
                                    // Any exception while reading or converting the time field is
                                    // reported as invalid input; intValue drops any fraction, so
                                    // 2.7 becomes 2.
                                    BigDecimal bigTime = txtTimes.getTextNumberNull();
                                    newTime = bigTime.intValue();
                                } catch (Exception ne) {
                                    JOptionPane.showMessageDialog(seqChartPane.getMainUI(),
                                            "'"+ M2Util.getString("AppSeqChartPopupGenerator.TimeSchedule")+"'"
                                                    +M2Util.getString("AppWorksheetUI.InvalidInput"));
                                    return;
                                }

                                try {

                                    Date woiDueDate = null;
                                    if (seqChartPane.getWorkOrderItemElement().getDueDate()!=null){
                                        woiDueDate = seqChartPane.getWorkOrderItemElement().getDueDate();
                                    }
                                    // The schedule state is worked out from the work order item's
                                    // due date, which may be null, and the sequence's scheduled
                                    // finish date.
                                    int scheduledState = SchUtil.getScheduledStateByDate(woiDueDate,seq.getScheduledFinishDate());
                                    DateElement dateElement = seqChartPane.getMainUI().getDateElement(date);
                                    if (dateElement != null) {
                                        // If the main UI has an element for the chosen day and
                                        // work center, the sequence is scheduled on the chart; if
                                        // either the date or day element is missing, addJob stores
                                        // the job directly.
                                        DayElement day = seqChartPane.getMainUI().getDayElement(wcId, dateElement);
                                        if (day != null) {
                                            AppBaseVO vo = seq.getVO();
                                            if (vo != null) {
                                                int setUpTime = vo.getSetupTime();
                                                int runTime = vo.getRunTime();

                                                // schedule with the entered time only, then restore the original times
                                                vo.setSetupTime(newTime);
                                                vo.setRunTime(0);
                                                seqChartPane.scheduleSeq(seq, day, false);
                                                vo.setSetupTime(setUpTime);
                                                vo.setRunTime(runTime);

                                                seq.setScheduled(seq.isScheduled());
                                            }
                                        } else {
                                            SchUtil.addJob(seq.getVO(), wcId, date, newTime,scheduledState);
                                        }
                                    } else {
                                        SchUtil.addJob(seq.getVO(), wcId, date, newTime,scheduledState);
                                    }
                                } catch (ServerActionException se) {
                                    ClientUtil.showException(se);
                                }
                            }
                        }
                    }
                });

                menu.add(item);
                return menu;
            }

        }
        return null;
    }
}
