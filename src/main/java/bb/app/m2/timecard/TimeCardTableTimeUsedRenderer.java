/*
 * Renders how long a time card has been running: server time minus the card's start time,
 * formatted by TimeCardUtil.getTimeLastString.
 */
package bb.app.m2.timecard;

import bb.common.TimeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

public class TimeCardTableTimeUsedRenderer extends RightRenderer {

    /**
     * Set once a server-time failure has been reported and cleared by the next successful read, so
     * a failing server is reported once rather than once per painted cell.
     */
    private boolean serverErrorShown;

    public TimeCardTableTimeUsedRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        HyperElementTable tcTable = (HyperElementTable) table;
        TimeCardVO vo = (TimeCardVO) tcTable.getElementByRowIndex(row).getUserObject();
        Date timeOn = vo.getTimeOn();
        // Stays 0 when the card has no start time or the server call fails. For example, a start
        // of 10:00:00 and a server time of 10:05:30 give 330000 ms.
        long time = 0;
        try {
            if (timeOn != null) {
                time = FacadeWrapper.getInstance().getServerTime() - timeOn.getTime();
                serverErrorShown = false;
            }
        } catch (ServerActionException e) {
            if (!serverErrorShown) {
                serverErrorShown = true;
                ClientUtil.showException(e);
            }
        }
        setText(TimeCardUtil.getTimeLastString(time));
        return this;
    }
}
