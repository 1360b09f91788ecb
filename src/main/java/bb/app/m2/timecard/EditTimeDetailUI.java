/*
 * Reuses the add-time-detail dialog to edit one existing time detail that it loads by id. The
 * constructor fetches the record, and init copies its date, quantities, elapsed time, comments and
 * activity into the inherited widgets. init also selects the matching rows in the work-order,
 * employee, sequence and work-center lists. The add button, relabelled as OK, builds a fresh value
 * object through prepareInputVO, carries over the record's id and last-change fields, and sends it
 * as an update instead of an insert.
 */
package bb.app.m2.timecard;

import bb.app.m2.sch.SchUtil;
import bb.common.EmployeeCardVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.OKButton;

import java.util.Iterator;

import twaver.Element;

public class EditTimeDetailUI extends AddTimeDetailUI {

    private WorkOrderItemTimeDetailVO vo = null;

    /**
     * If loading fails, the exception is shown, the dialog is disposed and init is skipped, so the
     * widgets keep the add dialog's defaults.
     */
    public EditTimeDetailUI (ClientUI parent, Long ii) {
        super(parent);
        try {
            vo = WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(ii);
        } catch (ServerActionException e) {
            ClientUtil.showException(this, e);
            dispose();
            return;
        }
        setTitle("Update Time Detail");
        init();
    }

    private void init() {
        // Copies text, tooltip and icon from new OKButton instances so the inherited add button
        // looks like an OK button.
        buttonPane.getAddButton().setText(new OKButton().getText());
        buttonPane.getAddButton().setToolTipText(new OKButton().getToolTipText());
        buttonPane.getAddButton().setIcon(new OKButton().getIcon());
        // This depends on vo having been loaded. It is only called after the load in the
        // constructor succeeded.
        cbDate.setSelectedDate(vo.getTimeOn());
        txtFinishQty.setText(vo.getQty()+"");
        txtRejectedQty.setText(vo.getReject()+"");
        // Without both timestamps, the selectors stay at 0, which prepareInputVO rejects unless
        // the user picks a duration.
        if (vo.getTimeOn() != null && vo.getTimeOff() != null) {
            long time = vo.getTimeOff().getTime() - vo.getTimeOn().getTime();
            // elapsed minutes
            time = time / 1000 / 60;
            // Reverses the sum built in prepareInputVO: for 1590 minutes, min is 30, hour is 26 %
            // 24 = 2, and day is 1.
            int min = (int)(time % 60);
            int hour = (int)((time / 60) % 24);
            int day = (int)((time / 60) / 24);
            // Autoboxed Integer values equal the Integer items stored in the lists.
            cbDay.setSelectedItem(day);
            cbHour.setSelectedItem(hour);
            cbMin.setSelectedItem(min);
        }
        txtComments.setText(vo.getComments());

        String wo = vo.getWorkOrderNumber();
        String wi = vo.getWorkOrderItemNumber();
        // Each list is cleared and then scanned for the first row matching the record, and a list
        // with no match is left unselected.
        listWorkOrder.getDataBox().getSelectionModel().clearSelection();
        Iterator<Element> it = listWorkOrder.getDataBox().iterator();
        while (it.hasNext()) {
            Element element = it.next();
            WorkOrderItemVO woVO = (WorkOrderItemVO)(element.getUserObject());
            // Work-order and item numbers must match exactly, while the employee, sequence and
            // work-center ids below are compared ignoring case.
            if (woVO.getPk().getWorkOrderNumber().equals(wo) && woVO.getPk().getWorkOrderItemNumber().equals(wi)) {
                element.setSelected(true);
                break;
            }
        }
        listEmployee.getDataBox().getSelectionModel().clearSelection();
        it = listEmployee.getDataBox().iterator();
        while (it.hasNext()) {
            Element element = it.next();
            EmployeeCardVO empVO = (EmployeeCardVO)(element.getUserObject());
            if (empVO.getId().equalsIgnoreCase(vo.getEmployeeId())) {
                element.setSelected(true);
                break;
            }
        }
        listSeq.getDataBox().getSelectionModel().clearSelection();
        it = listSeq.getDataBox().iterator();
        while (it.hasNext()) {
            Element element = it.next();
            WorkOrderWorkInstructionSequenceVO seqVO = (WorkOrderWorkInstructionSequenceVO)(element.getUserObject());
            if (seqVO.getPk().getWorkInstructionSequence().equalsIgnoreCase(vo.getWorkInstructionSequence())) {
                element.setSelected(true);
                break;
            }
        }
        listWC.getDataBox().getSelectionModel().clearSelection();
        it = listWC.getDataBox().iterator();
        while (it.hasNext()) {
            Element element = it.next();
            WorkCenterVO wcVO = (WorkCenterVO)(element.getUserObject());
            // Rows whose user object is null are passed over.
            if (wcVO != null && wcVO.getWorkCenterId().equalsIgnoreCase(vo.getWorkCenter())) {
                element.setSelected(true);
                break;
            }
        }
        // Only a SETUP activity changes the radio buttons, and any other value leaves them as the
        // parent dialog set them.
        if ("SETUP".equalsIgnoreCase(vo.getWcActivity())) {
            rbSetup.setSelected(true);
        }
    }

    @Override
    protected void addTimeDetail() {
        // Turns the inherited add action into an update.
        updateTimeCard();
    }

    private void updateTimeCard() {
        WorkOrderItemTimeDetailVO detailVO = prepareInputVO();
        if (detailVO != null) {
            try {
                // The id and last-change date and user come from the loaded record, not from the
                // widgets.
                detailVO.setIi(vo.getIi());
                detailVO.setLastChangeDate(vo.getLastChangeDate());
                SchUtil.getEmployeeName(SchUtil.getMyEmployeeName());
                detailVO.setLastChangeUser(vo.getLastChangeUser());
                detailVO = WorkOrderServerActionManager.getInstance().updateWorkOrderItemTimeDetail(detailVO);
            } catch (ServerActionException ex) {
                ClientUtil.showException(this, ex);
                return;
            }
            // Unlike adding, a successful update sets no result flag, and it closes the dialog and
            // refreshes a time-detail report parent.
            dispose();
            if (getParentClientUI() instanceof TimeDetailReportUI) {
                TimeDetailReportUI ui = (TimeDetailReportUI)getParentClientUI();
                ui.setGroupSubmitTotalSelected(false);
                ui.refresh();
            }
        }
    }

}
