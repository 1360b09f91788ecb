/*
 * Builds a dialog that collects one time-detail entry for a work-order item and sends it to the
 * server. It puts date, finished and rejected quantity, elapsed-time and comment inputs into the
 * extra pane of the inherited time-card dialog, and reads that dialog's selected work order,
 * employee, sequence, work center and setup/run choice. prepareInputVO checks these inputs and
 * merges them with the work order and item fetched from the server into a new value object, or
 * returns null after showing a message. addTimeDetail asks for confirmation, submits the object,
 * sets a success flag the caller can query, closes the dialog and refreshes a time-detail report
 * parent.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.TableLayoutEx;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

public class AddTimeDetailUI extends AddTimeCardUI {

    /**
     * Starts at the date from BB2TimeFactory.getBB2Time() with its time of day removed by
     * BB2Util.getDateWithoutTime.
     */
    protected JDatePicker cbDate = new JDatePicker(BB2Util.getDateWithoutTime(BB2TimeFactory.getBB2Time()));
    protected JTextField txtFinishQty = new JTextField("0");
    protected JTextField txtRejectedQty = new JTextField("0");
    /**
     * setupExtraPane fills these with Integer items, which prepareInputVO casts back, and the
     * first item added (0) starts selected.
     */
    protected JComboBox cbDay = new JComboBox();
    protected JComboBox cbHour = new JComboBox();
    protected JComboBox cbMin = new JComboBox();
    /**
     * Field initializers run after the superclass constructor returns but before this
     * constructor's body, so getDefaultComments runs at that point.
     */
    protected JTextArea txtComments = new JTextArea(getDefaultComments());
    /**
     * Set to true only after the server accepts a new entry.
     */
    private boolean resuleOK = false;

    public AddTimeDetailUI(ClientUI parent) {
        super(parent);
        setTitle(M2Util.getString("AddTimeDetailUI.Title"));
        // Runs after the field initializers, because it places the widgets they created into the
        // inherited extra pane.
        setupExtraPane();
    }

    /**
     * Each failed check shows a message and returns null, which callers treat as a signal to stop
     * without submitting.
     */
    protected WorkOrderItemTimeDetailVO prepareInputVO() {
        try {
            WorkOrderItemPK pk = getSelectedWorkOrder();
            if (pk == null) {
                CommonUI.showMessage(this, M2Util.getString("AddTimeCardUI.WorkOrderRequired"));
                return null;
            }

            String employeeID = getSelectedEmployeeID();
            if (employeeID == null || employeeID.isEmpty()) {
                CommonUI.showMessage(this, M2Util.getString("AddTimeCardUI.EmpRequired"));
                return null;
            }
            String employeeName = SchUtil.getEmployeeName(employeeID);

            int day = ((Integer)cbDay.getSelectedItem()).intValue();
            int hour = ((Integer)cbHour.getSelectedItem()).intValue();
            int min = ((Integer)cbMin.getSelectedItem()).intValue();
            // The work order, employee and non-zero duration are checked before any server call is
            // made.
            if (day == 0 && hour == 0 && min == 0) {
                CommonUI.showMessage(this, "Used time required");
                return null;
            }

            // The item supplies description, part, revision and unit, and the work order supplies
            // the vendor id.
            WorkOrderItemVO woi = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(pk);

            WorkOrderVO wo = WorkOrderServerActionManager.getInstance().getWorkOrderByWo(pk.getWorkOrderNumber());

            WorkOrderItemTimeDetailVO detailVO = new WorkOrderItemTimeDetailVO();

            String comments = txtComments.getText().trim();
            detailVO.setComments(comments);
            // Cost and the labor-cost flag are fixed values, not taken from the inputs.
            detailVO.setCost(BigDecimal.ZERO);
            detailVO.setDescription(woi.getDescription());
            detailVO.setEmployee(employeeName);
            detailVO.setEmployeeId(employeeID);
            detailVO.setEmployeeLaborCost(false);

            String seq = getSelectedSeq();
            if (seq != null && !seq.isEmpty()) {
                WorkOrderWorkInstructionSequencePK seqPK = new WorkOrderWorkInstructionSequencePK(
                        pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber(), seq);
                WorkOrderWorkInstructionSequenceVO seqVO = WorkOrderServerActionManager.getInstance().getWorkOrderWorkInstructionSequenceByPk(seqPK);
                // Only SETUP and RUN, ignoring case, pick an estimate: SETUP from getEstSetup and
                // RUN from getEstHrs. With no sequence or any other activity, estimated hours stay
                // unset.
                if (getSetupRun().equalsIgnoreCase("SETUP")) {
                    detailVO.setEstHours(seqVO.getEstSetup());
                }
                if (getSetupRun().equalsIgnoreCase("RUN")) {
                    detailVO.setEstHours(seqVO.getEstHrs());
                }
            }

            detailVO.setWorkInstructionSequence(seq);
            detailVO.setWcActivity(getSetupRun());
            String wc = getSelectedWorkCenter();
            detailVO.setWorkCenter(wc);
            long startTime = cbDate.getSelectedDate().getTime();
            // Converts the chosen duration to milliseconds: 1 day, 2 hours, 30 minutes gives (24 +
            // 2) * 60 + 30 = 1590 minutes, times 60000 = 95,400,000 ms. The largest selectable
            // duration, 9 days 59 hours 59 minutes, gives 993,540,000 ms, which is within int
            // range.
            long endTime = startTime + ((day * 24 + hour) * 60 + min) * 60 * 1000;
            // Stored hours come from SchUtil applied to the two dates, not directly from the
            // millisecond difference.
            BigDecimal hoursUsed = SchUtil.getTimeDetailHours(new Date(startTime), new Date(endTime));
            detailVO.setHours(hoursUsed);
            detailVO.setTimeOn(new Date(startTime));
            detailVO.setTimeOff(new Date(endTime));
            detailVO.setPartFrom(woi.getPartFrom());
            detailVO.setPartNumber(woi.getPartNumber());
            detailVO.setPartType(woi.getPartType());
            double finishedQty;
            // The quantities are parsed only after the server fetches, so invalid text is reported
            // at this point and nothing is returned.
            try {
                finishedQty = Double.valueOf(txtFinishQty.getText());
            } catch (NumberFormatException ex) {
                CommonUI.showMessage(this, "Input valid finished quantity");
                return null;
            }
            double rejectedQty;
            try {
                rejectedQty = Double.valueOf(txtRejectedQty.getText());
            } catch (NumberFormatException ex) {
                CommonUI.showMessage(this, "Input valid rejected quantity");
                return null;
            }
            detailVO.setQty(new BigDecimal(finishedQty));
            detailVO.setReject(new BigDecimal(rejectedQty));
            detailVO.setRevision(woi.getRevision());
            detailVO.setUnit(woi.getPartUnit());
            detailVO.setVendorId(wo.getVendorId());

            detailVO.setWorkOrderItemNumber(pk.getWorkOrderItemNumber());
            detailVO.setWorkOrderNumber(pk.getWorkOrderNumber());
            return detailVO;
        } catch (ServerActionException ex) {
            ClientUtil.showException(this, ex);
            return null;
        }
    }

    @Override
    protected void addTimeDetail() {
        WorkOrderItemTimeDetailVO detailVO = prepareInputVO();
        if (detailVO != null) {
            // Declining the confirmation leaves the dialog open with its inputs unchanged.
            if (JOptionPane.showConfirmDialog(AddTimeDetailUI.this, "Are you sure you want to add time detail?",
                    "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                try {
                    detailVO = WorkOrderServerActionManager.getInstance().addWorkOrderItemTimeDetail(detailVO);
                } catch (ServerActionException ex) {
                    ClientUtil.showException(this, ex);
                    // A failed add keeps the dialog open so the user can retry.
                    return;
                }
                // This runs only when the server call above succeeded, so the dialog closes and
                // reports success after the add.
                resuleOK = true;
                dispose();
                // Only a TimeDetailReportUI parent has its group-submit-total selection cleared
                // and is then refreshed.
                if (getParentClientUI() instanceof TimeDetailReportUI) {
                    TimeDetailReportUI ui = (TimeDetailReportUI) getParentClientUI();
                    ui.setGroupSubmitTotalSelected(false);
                    ui.refresh();
                }
            }
        }
    }

    private void setupExtraPane() {
        // LabelValueLayout receives the components in label, value order, so each label is added
        // directly before its widget.
        JPanel myExtraPane = new JPanel(new LabelValueLayout(10, 5, false));
        getExtraPane().add(myExtraPane);

        myExtraPane.add(new JLabel("Date:"));
        myExtraPane.add(cbDate);
        myExtraPane.add(new JLabel("Finished Qty:"));
        myExtraPane.add(txtFinishQty);
        myExtraPane.add(new JLabel("Rejected Qty:"));
        myExtraPane.add(txtRejectedQty);

        double[] rows = new double[]{-2.0};
        double[] columns = new double[]{-1.0, -2.0, -1.0, -2.0, -1.0, -2.0};
        TableLayoutEx layout = new TableLayoutEx(columns, rows);
        JPanel timePane = new JPanel(layout);
        // Days range from 0 to 9, while hours and minutes each range from 0 to 59.
        for (int i = 0; i < 10; i++) {
            cbDay.addItem(Integer.valueOf(i));
        }
        // Constraints are "column,row": the combos go in columns 0, 2 and 4 of the single row,
        // with their labels in columns 1, 3 and 5.
        timePane.add(cbDay, "0,0");
        timePane.add(new JLabel("Days "), "1,0");
        for (int i = 0; i < 60; i++) {
            cbHour.addItem(Integer.valueOf(i));
        }
        timePane.add(cbHour, "2,0");
        timePane.add(new JLabel("Hours "), "3,0");
        for (int i = 0; i < 60; i++) {
            cbMin.addItem(Integer.valueOf(i));
        }
        timePane.add(cbMin, "4,0");
        timePane.add(new JLabel("Minutes"), "5,0");
        myExtraPane.add(new JLabel("Time Used:"));
        myExtraPane.add(timePane);

        txtComments.setLineWrap(true);
        // Long comments wrap at character boundaries rather than between words, with three rows
        // visible inside a scroll pane.
        txtComments.setWrapStyleWord(false);
        txtComments.setRows(3);
        myExtraPane.add(new JLabel("Comments:"));
        myExtraPane.add(new JScrollPane(txtComments));
        ClientUtil.setupWindow(myExtraPane);
    }

    public boolean isResultOK() {
        return resuleOK;
    }

    /**
     * Clears the success flag so the same dialog instance can be reused and checked again.
     */
    public void resetResultOK() {
        resuleOK = false;
    }

    /**
     * Falls back to the client user name, and uses "id (name) " when SchUtil returns employee
     * info. A failed lookup is shown but still keeps the fallback.
     */
    private String getDefaultComments() {
        String myEmpInfo = ClientContext.getUserName();
        try {
            String[] info = SchUtil.getMyEmployeeIdName();
            if (info != null) {
                myEmpInfo = info[0] + " (" + info[1] + ") ";
            }
        } catch (Exception ex) {
            ClientUtil.showException(AddTimeDetailUI.this, ex);
        }
        String time = ClientUtil.getTimeLocalString(BB2TimeFactory.getBB2Time(), false);
        String comments = "Created by " + myEmpInfo + " at " + time;
        return comments;
    }
}
