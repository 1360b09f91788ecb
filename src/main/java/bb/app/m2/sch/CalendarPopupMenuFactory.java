/*
 * Builds the right-click menu for one calendar cell from its current flags and shows it at the
 * click point. A holiday cell offers only cancelling the holiday, and a working-day cell only
 * cancelling the working day. Any other cell offers setting a holiday, preceded by setting a
 * working day when its weekday is an off day. Each item calls the matching CalendarPane method
 * with the cell's date, and no menu appears in monitoring mode or for a date with no cell.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class CalendarPopupMenuFactory {

    public static void showPopupMenu(final AppJobWorksheetUI mainUI, Date date, JComponent popupSource, Point point) {
        if (mainUI.isMonitoringMode()) {
            return;
        }
        final CalendarPane calendarPane = mainUI.getCalendarPane();
        // Lookup is by yyyy-MM-dd; null means the date is outside the built grid and nothing is
        // shown.
        final CalendarDateRenderer render = mainUI.getCalendarPane().getRenderer(date);
        if (render != null) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem item = null;
            // Holiday is tested first, so a cell flagged as both holiday and working day only
            // offers to cancel the holiday.
            if (render.isHoliday()) {
                item = new JMenuItem(M2Util.getString("CalendarPopupMenuFactory.CancelHoliday")); //$NON-NLS-1$
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        calendarPane.cancelHoliday(render.getDate());
                    }
                });
                menu.add(item);
            }
            else if (render.isWorkDay()) {
                item = new JMenuItem(M2Util.getString("CalendarPopupMenuFactory.CancelWorkingDay")); //$NON-NLS-1$
                item.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        calendarPane.cancelWorkingDay(render.getDate());
                    }
                });
                menu.add(item);
            }
            else {
                // The off-day flag is the one passed to the cell when flushDates built it.
                if (render.isOffDay()) {
                    item = new JMenuItem(M2Util.getString("CalendarPopupMenuFactory.SetWorkingDay")); //$NON-NLS-1$
                    item.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            calendarPane.addWorkingDay(render.getDate());
                        }
                    });
                    menu.add(item);
                }

                item = new JMenuItem(M2Util.getString("CalendarPopupMenuFactory.SetHoliday")); //$NON-NLS-1$
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        calendarPane.addHoliday(render.getDate());
                    }
                });
                menu.add(item);
            }
            if (menu.getComponentCount() > 0) {
                menu.show(popupSource, point.x, point.y);
            }
        }
    }
}
