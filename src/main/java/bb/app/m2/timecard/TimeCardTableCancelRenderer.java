/*
 * Cancel cell of the time card table, drawn as a large hyperlink with a cancel icon. A click asks
 * for confirmation, deletes the card on the server and recalculates the start date of the card's
 * job. It then refreshes the window that holds the table. In a TimeCardManagerUI it reloads the
 * data. In a JobDetailUI it checks how many time cards the job still has, then either finishes or
 * cancels the job's time card through the detail UI, or updates the schedule, and then
 * recalculates the start date for the helper's job.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.terminal.JobDetailUI;
import bb.common.TimeCardVO;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import twaver.TWaverUtil;

public class TimeCardTableCancelRenderer extends CenteredHyperRenderer implements CustomRenderer {

    /**
     * Built once and shared by every instance; 40 points, derived from the default label font.
     */
    private static final Font font = new JLabel().getFont().deriveFont(40f);

    public void actionPerformed(Component parent, Object value) {
        TimeCardVO vo = (TimeCardVO) value;
        this.cancelTimecard(parent, vo);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(font);
        setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/btn-cancel.png"));
        return this;
    }

    private void cancelTimecard(Component parent, TimeCardVO vo) {

        String title = M2Util.getString("TimeCardManagerUI.CancelConfirmTitle");
        String message = M2Util.getString("TimeCardManagerUI.CancelMessage");
        // The dialog is parented to this renderer, not to the parent argument.
        int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            try {
                // The card is fetched fresh. If it is already gone, nothing is deleted, but the
                // window below is still refreshed.
                WorkOrderTimeCardVO tcVO = ManServerActionManager.getInstance().findTimeCardByPk(vo.getId());
                if (tcVO != null) {
                    // Job start date is recalculated for the card's own job once the card is
                    // deleted.
                    ManServerActionManager.getInstance().deleteTimeCard(tcVO);
                    SchUtil.refJobStartDate(tcVO.getJobID());
                }
                ClientUI ui = ClientUtil.getClientUIForComponent(parent);
                if (ui instanceof TimeCardManagerUI) {
                    TimeCardManagerUI tcUI = (TimeCardManagerUI) ui;
                    tcUI.reloadData();
                } else if (ui instanceof JobDetailUI) {
                    JobDetailUI jobDetailUI = (JobDetailUI) ui;
                    JobHelper jobHelper = jobDetailUI.getJobHelper();
                    if (jobHelper != null) {
                        String wo = jobHelper.getWorkOrderNumber();
                        String wi = jobHelper.getWorkOrderItemNumber();
                        String seq = jobHelper.getSeqNumber();
                        // Count the schedule returns for the job after the deletion; both branches
                        // below also need the card to have been found.
                        int loginCount = SchUtil.getWorkOrderItemTimeCard(jobHelper.getID());
                        if (loginCount <= 0 && tcVO != null) {
                            // With no cards left, the detail UI finishes or cancels the job's time
                            // card and redraws its table.
                            jobDetailUI.finishOrCancelTimeCard(true);
                            jobDetailUI.refreshTimeCardTable(false);
                        } else if (loginCount > 0 && tcVO != null) {
                            // With cards still logged on, the schedule is updated using the
                            // deleted card's start time.
                            SchUtil.updateSchForCancelTimeCard(jobHelper.getID(), wo, wi, seq, tcVO.getTimeOn());
                            jobDetailUI.refreshTimeCardTable(true);
                        }
                        SchUtil.refJobStartDate(jobHelper.getID());
                    }
                }

            } catch (ServerActionException ex) {
                ClientUtil.showException(this, ex);
            } catch (NumberFormatException ex) {
                ClientUtil.showMessage(this, M2Util.getString("TimeCardManagerUI.InvalidNumberInput"));
            }

        }

    }


}
