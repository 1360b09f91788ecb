/*
 * Table cell renderer that shows a large finish button on a time card row. When the button is
 * clicked, it asks for finished and rejected quantities, writes them onto the server's copy of the
 * time card, logs the card off and refreshes whichever screen holds the table. A click goes from
 * actionPerformed to logoff, which runs in order: the modal dialog, an optional finish-quantity
 * check, the update call, the log-off call, then the screen refresh. Number-parsing and server
 * errors are caught in one place and shown as messages rather than passed up.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.JobHelper;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.terminal.JobDetailUI;
import bb.common.BB2Util;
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
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import twaver.TWaverUtil;
import twaver.swing.LabelValueLayout;

/**
 * Finish Time Card
 */
public class TimeCardTableFinishRenderer extends CenteredHyperRenderer implements CustomRenderer {

    /**
     * A single 40-point font derived from the default label font, shared by every instance because
     * it is static.
     */
    private static final Font font = new JLabel().getFont().deriveFont(40f);

    /**
     * Receives the clicked cell's value, which must be a TimeCardVO or the cast throws
     * ClassCastException.
     */
    @Override
    public void actionPerformed(Component parent, Object value) {
        TimeCardVO vo = (TimeCardVO) value;
        logoff(parent, vo);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call prepares text and colors for this cell. Font and icon are set again
        // on every call because the same component is reused for each painted cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setFont(font);
        setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/btn-finish.png"));
        return this;
    }

    private void logoff(Component parent, TimeCardVO vo) {
        // Both fields start at "0", so confirming without typing records zero finished and zero
        // rejected.
        final JTextField txtFinishedQty = new JTextField("0");
        JTextField txtRejectedQty = new JTextField("0");

        txtFinishedQty.setColumns(15);

        JPanel message = new JPanel(new LabelValueLayout());
        message.add(new JLabel(M2Util.getString("TimeCardTableFinishRenderer.FinishedQty")));
        message.add(txtFinishedQty);
        message.add(new JLabel(M2Util.getString("TimeCardTableFinishRenderer.RejectedQty")));
        message.add(txtRejectedQty);
        // give the dialog time to show before focusing the quantity field
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                txtFinishedQty.requestFocus();
            }
        };
        // The thread is started before showConfirmDialog because that call is modal and does not
        // return until the dialog closes, so a focus request placed after it would come too late.
        thread.start();
        String title = M2Util.getString("TimeCardManagerUI.UpdateAndFinishConfirmTitle");
        int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
        if (option == JOptionPane.OK_OPTION) {
            try {
                // BigDecimal rejects empty or non-numeric text with NumberFormatException, which
                // skips every server call below and shows the invalid-input message.
                BigDecimal finishedQty = new BigDecimal(txtFinishedQty.getText());
                BigDecimal rejectedQty = new BigDecimal(txtRejectedQty.getText());

                long id = vo.getId();
                // The time card is fetched again by primary key so the changes go onto the
                // server's record rather than the table row. If none is found, nothing is updated
                // or logged off, but the screen is still refreshed.
                WorkOrderTimeCardVO tcVO = ManServerActionManager.getInstance().findTimeCardByPk(id);
                long woicId = 0;
                if (tcVO != null){
                        if (BB2Util.isNotEmptyString(tcVO.getWorkInsctructionSequence())) {
                            // Only cards with a work instruction sequence go through the
                            // finish-quantity check. When it fails, the method returns before
                            // anything is saved or refreshed.
                            boolean checkQty = SchUtil.checkWOFinishQty(vo.getWorkOrderNumber(), vo.getWorkOrderItemNumber(), finishedQty, tcVO.getWorkInsctructionSequence());
                            if (!checkQty) {
                                return;
                            }
                        }
                        tcVO.setQuantity(finishedQty);
                        tcVO.setRejectQty(rejectedQty);
                    ManServerActionManager.getInstance().updateTimeCard(tcVO);
                    // The job id is read before logOffTimeCard runs. Afterwards, when it is not
                    // empty, it is passed to setJobIDForWOIC together with the id that
                    // getWoicIIByWoit derives from the updated card.
                    String jobID = SchUtil.getJobIdByWoitID(id);
                    
                ManServerActionManager.getInstance().logOffTimeCard(tcVO);
                if (BB2Util.isNotEmptyString(jobID) && tcVO != null) {
                    woicId = SchUtil.getWoicIIByWoit(tcVO);
                    SchUtil.setJobIDForWOIC(jobID, woicId);
                }
                }
                        
                // A TimeCardManagerUI simply reloads. A JobDetailUI with a JobHelper is updated
                // according to how many time cards remain on its job. Any other host is left
                // unchanged.
                ClientUI ui = ClientUtil.getClientUIForComponent(parent);
                if (ui instanceof TimeCardManagerUI) {
                    TimeCardManagerUI tcUI = (TimeCardManagerUI) ui;
                    tcUI.reloadData();
                } else if (ui instanceof JobDetailUI) {
                    JobDetailUI jobDetailUI = (JobDetailUI) ui;
                    JobHelper jobHelper = jobDetailUI.getJobHelper();
                    if (jobHelper != null) {
                        String jobID = jobHelper.getID();
                        // A count of zero or less, with a card found above, calls
                        // finishOrCancelTimeCard(false) and refreshes the table with false.
                        // Otherwise the counts are updated and the table is refreshed with true.
                        // In both cases the job start date is recalculated afterwards.
                        int loginCount = SchUtil.getWorkOrderItemTimeCard(jobID);
                        if (loginCount <= 0 && tcVO != null) {
                            jobDetailUI.finishOrCancelTimeCard(false);

                            jobDetailUI.refreshTimeCardTable(false);

                        } else {
                            jobDetailUI.updateAllData(jobDetailUI.getTimeCardCount());
                            jobDetailUI.refreshTimeCardTable(true);
                        }
                        SchUtil.refJobStartDate(jobID);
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
