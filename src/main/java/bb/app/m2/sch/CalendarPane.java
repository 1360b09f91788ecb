/*
 * Shows a scrollable calendar grid of day cells, seven to a row under a weekday header, and lets
 * the user mark holidays and working days from a context menu. initCalendar, which the constructor
 * does not call, walks dates with a Calendar and passes them to putDate. putDate emits a row of
 * CalendarDateRenderer cells every seven dates and registers each cell in renderers under its date
 * string. The other public methods look cells up in that map to tick, highlight, select or mark
 * the due day, and the content panel's paint draws month labels, today and due markers and the
 * selection over the cells. Holiday and working-day edits go to the server first, then update the
 * cell and the matching DateElement from mainUI, then reload the holiday, working-day and weekly
 * off-day data used to build new cells.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.VerticalLayout;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import twaver.TWaverConst;
import twaver.TWaverUtil;

public class CalendarPane extends JPanel {

    public static final DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
    public static final DateFormat formatMonth = new SimpleDateFormat("yy-MM"); //$NON-NLS-1$
    private AppJobWorksheetUI mainUI = null;
    private Color highlightColor = FreeUtil.OUTLOOK_LIST_SELECTED_COLOR;
    
    /**
     * Month watermark font: four times the panel's own font size, in the face of a default JLabel
     * font; a 12-point base gives 48-point text.
     */
    private Font monthFont = new Font(new JLabel().getFont().getName(), Font.BOLD, getFont().getSize() * 4);
    
    
    /**
     * Cells by date string, filled in flushDates; a later cell for the same string replaces the
     * earlier one, so the size counts distinct dates, which initCalendar uses to stop at 366.
     */
    private HashMap<String, CalendarDateRenderer> renderers = new HashMap<String, CalendarDateRenderer>();
    /**
     * Dates whose cell reports itself as a month center; paint draws one translucent yy-MM label
     * at each one's cell.
     */
    private ArrayList<Date> monthCenters = new ArrayList<Date>();
    /**
     * Set in flushDates to the cell whose date string matches today's; it stays null when today is
     * outside the built range, which suppresses the today icon.
     */
    private CalendarDateRenderer todayRenderer = null;
    /**
     * Cell of the day passed to setDueDay; null hides the due marker.
     */
    private CalendarDateRenderer dueRenderer = null;
    /**
     * Holds one row panel per week, stacked vertically; paint calls super.paint first so every
     * overlay below is drawn on top of the cells.
     */
    private JPanel contentPane = new JPanel(new VerticalLayout(0, false)) {

        private ImageIcon todayIcon = SchUtil.getImageIcon("today.png"); //$NON-NLS-1$
        private ImageIcon dueIcon = SchUtil.getImageIcon("arrow-right.gif"); //$NON-NLS-1$

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            // Translucent grey (alpha 80) for the month text; it stays the current colour for the
            // selection fill unless the due marker switches it to black.
            g.setColor(new Color(125, 125, 125, 80));
            g.setFont(monthFont);

            // draw background month text
            for (Date date : monthCenters) {
                // Cell positions are relative to their row panel, so the row's y is added to get
                // contentPane coordinates; the same offset is applied for every overlay below.
                JLabel label = getRenderer(date);
                int y = label.getLocation().y;
                y += label.getParent().getLocation().y;
                String monthString = formatMonth.format(date);
                Rectangle2D bounds = g.getFontMetrics().getStringBounds(monthString, g);
                // Centres the text on the cell's top edge: cell top 200, string height 56 and font
                // size 48 give a baseline at 200 - 28 + 48 = 220.
                y = (int) (y - bounds.getHeight() / 2);
                y += g.getFont().getSize();
                // Centred across the whole content panel, not across the cell.
                int x = getWidth() / 2 - (int) (bounds.getWidth() / 2);
                // Antialiasing is switched on only for this string and the previous hint restored,
                // so the cells and the other overlays keep the caller's setting.
                Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.drawString(monthString, x, y);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
            }
            
            // draw today marker
            if (todayRenderer != null) {
                int x = todayRenderer.getLocation().x;
                int y = todayRenderer.getLocation().y;
                x += todayRenderer.getParent().getLocation().x;
                y += todayRenderer.getParent().getLocation().y;
                g.drawImage(todayIcon.getImage(), x, y, null);
            }

            // draw due date
            if (dueRenderer != null) {
                // x starts at the cell's right edge; the arrow icon is drawn just past it, and the
                // box below extends left from it by the cell text's width measured in the cell's
                // font, plus a pixel on each side.
                int x = dueRenderer.getLocation().x + dueRenderer.getWidth();
                int y = dueRenderer.getLocation().y;
                x += dueRenderer.getParent().getLocation().x;
                y += dueRenderer.getParent().getLocation().y;
                int width = dueRenderer.getWidth();
                int height = dueRenderer.getHeight();
                g.drawImage(dueIcon.getImage(), x - 2, y, null);
                String text = dueRenderer.getText();
                g.setFont(dueRenderer.getFont());
                int widthOffset = (int) g2d.getFontMetrics().getStringBounds(text, g2d).getWidth();
                x -= widthOffset;
                g.setColor(Color.black);
                // The double-width stroke is left set on g2d; the selection block below saves and
                // restores it around its own 1-pixel stroke.
                g2d.setStroke(TWaverConst.DOUBLE_WIDTH_STROKE);
                g2d.draw(new Rectangle(x - 1, y, widthOffset + 2, height));
            }

            // draw selected item with border
            if (selectedRender != null) {
                Rectangle bounds = selectedRender.getBounds();
                bounds.x += selectedRender.getParent().getLocation().x;
                bounds.y += selectedRender.getParent().getLocation().y;

                Color fillColor = SchUtil.SELECTED_COLOR;
                // Only the alpha of 100 is fixed here; the RGB comes from the colour currently on
                // g2d, which is black when the due marker was drawn and the month-text grey
                // otherwise.
                fillColor = new Color(g2d.getColor().getRed(), g2d.getColor().getGreen(), g2d.getColor().getBlue(), 100);
                g2d.setColor(fillColor);
                g2d.fill(bounds);

                Color drawColor = SchUtil.SELECTED_COLOR;
                g2d.setColor(drawColor);
                Stroke oldStroke = g2d.getStroke();
                g2d.setStroke(TWaverUtil.createStroke(1));
                g2d.draw(bounds);
                g2d.setStroke(oldStroke);
            }
        }
    };
    /**
     * Its viewport is what ensureVisible repositions.
     */
    private JScrollPane scroll = new JScrollPane(contentPane);
    /**
     * Cell drawn with the selection fill and border; set by a mouse release on a cell or by
     * setSelectedDate, and null when nothing is selected.
     */
    private CalendarDateRenderer selectedRender = null;

    /**
     * Holiday and off-day data are loaded before any cell exists; the maps declared below are
     * already initialised here, since field initialisers run before the constructor body. The grid
     * stays empty until initCalendar is called.
     */
    public CalendarPane(AppJobWorksheetUI mainUI) {
        reloadOffAndHolidays();
        this.mainUI = mainUI;
        setLayout(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
        add(createHeaderPane(), BorderLayout.NORTH);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        ClientUtil.setupWindow(this);
    }

    /**
     * Date string to holiday name as returned by the server; isHoliday tests only the keys,
     * getDayName also reads the names.
     */
    private HashMap<String, String> holidays = new HashMap<String, String>();
    /**
     * Date string to working-day name, used the same way as holidays.
     */
    private HashMap<String, String> workDays = new HashMap<String, String>();
    /**
     * Calendar.DAY_OF_WEEK values (1 is Sunday, 7 Saturday) that are off every week, matched by
     * isOffDay.
     */
    private HashSet<Integer> weekOffDays = new HashSet<Integer>();

    /**
     * On a server error the maps keep their old values. On the first load they stay empty, so no
     * day is marked.
     */
    private void reloadOffAndHolidays() {
        try {
            // Each field is replaced as soon as its own call returns, so a failure on a later call
            // leaves the earlier fields already updated; the off-day set is only rebuilt after
            // getDaysOff has returned.
            holidays = SchUtil.getCalendarDays(BB2TimeFactory.getBB2Time(), null, SchUtil.CALENDAR_TYPE_HOLIDAY);
            workDays = SchUtil.getCalendarDays(BB2TimeFactory.getBB2Time(), null, SchUtil.CALENDAR_TYPE_WORKDAY);
            int[] days = SchUtil.getAppConfigVO().getDaysOff();
            weekOffDays = new HashSet<Integer>();
            for (int day : days) {
                weekOffDays.add(day);
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(this, e);
        }
    }

    /**
     * Top of the cell in contentPane coordinates, or -1 when there is no cell.
     */
    private int getRendererY(CalendarDateRenderer renderer) {
        if (renderer != null) {
            int y = renderer.getLocation().y;
            y += renderer.getParent().getLocation().y;
            return y;
        }
        return -1;
    }

    private int getRendererY(Date date) {
        return getRendererY(getRenderer(date));
    }

    public void initCalendar() {
        // Cells are laid out from the first date of the current year.
        Date firstDay = BB2Util.getYearFirstDate(BB2TimeFactory.getBB2Time());
        ArrayList<Date> dates = new ArrayList<Date>();
        Calendar c = Calendar.getInstance();
        c.setTime(firstDay);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < dayOfWeek; i++) {
            putDate(c.getTime(), dates);
            c.add(Calendar.DATE, 1);
        }

        // first day in the year
        Date date = firstDay;
        // When this offset is negative the loop below runs that many times, adding one date per
        // pass starting at firstDay; otherwise it adds nothing.
        int count = SchUtil.getDateOffsetToToday(date);
        c.setTime(date);
        for (int i = count; i < 0; i++) {
            putDate(c.getTime(), dates);
            c.add(Calendar.DATE, 1);
        }

        // Continues from where c stopped, adding as many days as mainUI's day count.
        count = mainUI.getDayCount();
        for (int i = 0; i < count; i++) {
            putDate(c.getTime(), dates);
            c.add(Calendar.DATE, 1);
        }

        // renderers only grows when a full row is flushed, so this check moves in steps of up to
        // seven and the grid can end a few cells past 366 distinct dates; nothing is added if 366
        // is already reached.
        while (renderers.size() < 366) {
            putDate(c.getTime(), dates);
            c.add(Calendar.DATE, 1);
        }
        
        // Emits the last, possibly partial, row.
        flushDates(dates);
    }

    /**
     * Batches dates into weeks: the seventh date triggers a row, and flushDates empties the list
     * so the count restarts at zero.
     */
    private void putDate(Date date, ArrayList<Date> dates) {
        dates.add(date);
        if (dates.size() == 7) {
            flushDates(dates);
        }
    }

    private void flushDates(ArrayList<Date> dates) {
        if (!dates.isEmpty()) {
            // One row: a 1x7 grid, transparent so contentPane's background shows behind the cells.
            JPanel rendererPane = new JPanel(new GridLayout(1, 7));
            rendererPane.setOpaque(false);
            for (Date date : dates) {
                String dateString = SchUtil.getDateStringWithoutTime(date);
                boolean holiday = isHoliday(date);
                boolean workDay = isWorkDay(date);
                String dayName = getDayName(date);
                boolean offDay = isOffDay(date);
                CalendarDateRenderer renderer = new CalendarDateRenderer(this, date, offDay, holiday, workDay, dayName);
                renderer.addMouseListener(mouseMoveListener);
                if (renderer.isMonthCenter()) {
                    monthCenters.add(date);
                }
                rendererPane.add(renderer);
                renderers.put(dateString, renderer);
                // Compared against today's yyyy-MM-dd string; when a date was put twice, the later
                // cell wins here as it does in renderers.
                if (dateString.equalsIgnoreCase(formatDate.format(BB2TimeFactory.getBB2Time()))) {
                    todayRenderer = renderer;
                }
            }
            // Pads a short last row with blank labels so its cells keep the same column widths as
            // full rows.
            while (rendererPane.getComponentCount() < 7) {
                rendererPane.add(new JLabel());
            }
            dates.clear();
            contentPane.add(rendererPane);
        }
    }

    private JPanel createHeaderPane() {
        JPanel pane = new JPanel(new GridLayout(1, 7));
        // getShortWeekdays is indexed by Calendar day constants, so element 0 is empty and
        // skipped, leaving seven names from Sunday on in the client locale.
        String[] dayNames = DateFormatSymbols.getInstance(ClientContext.getLocale()).getShortWeekdays();
        for (String name : dayNames) {
            if (!name.isEmpty()) {
                JLabel button = new JLabel();
                Font font = SchUtil.FONT_DEFAULT.deriveFont(Font.BOLD);
                button.setFont(font);
                button.setHorizontalAlignment(SwingConstants.RIGHT);
                button.setText("  " + name); //$NON-NLS-1$
                pane.add(button);
            }
        }
        JPanel headerPane = new JPanel(new BorderLayout());
        headerPane.add(pane, BorderLayout.CENTER);
        JLabel lbCorner = new JLabel();
        // An empty corner as wide as a vertical scroll bar's preferred width keeps the header
        // columns above the grid columns, which the scroll pane narrows by its scroll bar.
        int width = new JScrollBar(JScrollBar.VERTICAL).getPreferredSize().width;
        lbCorner.setPreferredSize(new Dimension(width, 0));
        headerPane.add(lbCorner, BorderLayout.EAST);
        return headerPane;
    }

    private MouseAdapter mouseMoveListener = new MouseAdapter() {

        // Any button release selects the cell; the menu opens only on the platform popup trigger
        // and outside monitoring mode. The cast holds because this listener is only added to cells
        // in flushDates.
        @Override
        public void mouseReleased(MouseEvent e) {
            selectedRender = (CalendarDateRenderer) e.getSource();
            repaint();
            if (e.isPopupTrigger() && !mainUI.isMonitoringMode()) {
                CalendarDateRenderer render = (CalendarDateRenderer) e.getSource();
                Point p = e.getPoint();
                Date date = render.getDate();
                CalendarPopupMenuFactory.showPopupMenu(mainUI, date, render, p);
            }
        }
    };

    /**
     * Looks up by yyyy-MM-dd; returns null for any date outside the built grid.
     */
    public CalendarDateRenderer getRenderer(Date date) {
        return renderers.get(formatDate.format(date));
    }

    /**
     * Dates outside the grid are ignored.
     */
    public void tickDate(Date date) {
        String dateString = SchUtil.getDateStringWithoutTime(date);
        tickDate(dateString);
        repaint();
    }

    public void highlightDate(Date date) {
        String dateString = SchUtil.getDateStringWithoutTime(date);
        highlightDate(dateString);
        repaint();
    }

    public void tickDate(String dateString) {
        CalendarDateRenderer render = renderers.get(dateString);
        if (render != null) {
            render.setTicked(true);
        }
        repaint();
    }

    public void highlightDate(String dateString) {
        CalendarDateRenderer render = renderers.get(dateString);
        if (render != null) {
            render.setHighlighted(true);
        }
        repaint();
    }

    /**
     * Highlights each known date string and scrolls to the earliest one; unknown strings change no
     * cell.
     */
    public void highlightDates(String[] dates) {
        for (String dateString : dates) {
            highlightDate(dateString);
        }
        ensureVisible(dates);
        repaint();
    }

    public void highlightDates(ArrayList<Date> dates) {
        for (Date date : dates) {
            highlightDate(date);
        }
        ensureVisible(dates);
        repaint();
    }

    /**
     * Scrolls so the topmost of the given cells sits 20 pixels below the view's top, clamped at 0,
     * but only when that point is not already visible: a top cell at y 500 targets 480, and a view
     * showing 400 to 700 is left alone. An empty list leaves y at -1, which clamps to 0 and
     * scrolls to the top if needed.
     */
    private void ensureVisible(ArrayList<Date> dates) {
        int y = -1;
        for (Date date : dates) {
            int thisY = getRendererY(date);
            if (y == -1 || thisY < y) {
                y = thisY;
            }
        }
        y -= 20;
        if (y < 0) {
            y = 0;
        }
        if (!scroll.getViewport().getViewRect().contains(new Point(1, y))) {
            scroll.getViewport().setViewPosition(new Point(0, y));
        }
    }

    /**
     * Same search as the Date version, but the view position is always set, even when the target
     * is already visible.
     */
    private void ensureVisible(String[] dates) {
        int y = -1;
        for (String dateString : dates) {
            int thisY = getRendererY(renderers.get(dateString));
            if (y == -1 || thisY < y) {
                y = thisY;
            }
        }
        y -= 20;
        if (y < 0) {
            y = 0;
        }
        scroll.getViewport().setViewPosition(new Point(0, y));
    }

    public void tickDates(ArrayList<Date> dates) {
        for (Date date : dates) {
            tickDate(date);
        }
        ensureVisible(dates);
        repaint();
    }

    /**
     * Clears every cell; cells are never removed from renderers.
     */
    public void clearHighlightDates() {
        for (CalendarDateRenderer render : renderers.values()) {
            render.setHighlighted(false);
        }
        repaint();
    }

    public void clearTickDates() {
        for (CalendarDateRenderer render : renderers.values()) {
            render.setTicked(false);
        }
        repaint();
    }

    /**
     * A date outside the grid also clears the marker, since the lookup returns null.
     */
    public void setDueDay(Date date) {
        if (date == null) {
            dueRenderer = null;
        }
        else {
            String dateString = formatDate.format(date);
            dueRenderer = renderers.get(dateString);
        }
        repaint();
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    /**
     * Only stored; no repaint is triggered.
     */
    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public boolean isHoliday(Date date) {
        String dateString = SchUtil.getDateStringWithoutTime(date);
        return holidays.containsKey(dateString);
    }

    public boolean isWorkDay(Date date) {
        String dateString = SchUtil.getDateStringWithoutTime(date);
        return workDays.containsKey(dateString);
    }

    /**
     * Uses only the weekday, so a date in workDays still counts as an off day here.
     */
    public boolean isOffDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return weekOffDays.contains(dayOfWeek);
    }

    /**
     * The holiday name takes precedence when a date is in both maps; null when it is in neither.
     */
    public String getDayName(Date date) {
        String dateString = SchUtil.getDateStringWithoutTime(date);
        if (holidays.containsKey(dateString)) {
            return holidays.get(dateString);
        }
        else if (workDays.containsKey(dateString)) {
            return workDays.get(dateString);
        }
        
        return null;
    }

    /**
     * Cancelling the dialog (null) changes nothing, while an empty name is still sent. The server
     * call comes first, so a failure leaves the cell and the graph untouched and is shown to the
     * user. Marking a holiday also clears the working-day flag on both the cell and the
     * DateElement, and the reload brings the maps in line for isHoliday and for cells built later.
     */
    public void addHoliday(Date date) {
        CalendarDateRenderer render = renderers.get(SchUtil.getDateStringWithoutTime(date));
        try {
            String name = JOptionPane.showInputDialog(M2Util.getString("CalendarPane.HolidayName")); //$NON-NLS-1$
            if (name != null) {
                SchUtil.addCalendarDay(render.getDate(), name, SchUtil.CALENDAR_TYPE_HOLIDAY);
                render.setHoliday(true);
                render.setWorkDay(false);
                render.setDayName(name);

                // update date element in graph
                DateElement dateElement = mainUI.getDateElement(date);
                if (dateElement != null) {
                    dateElement.setHoliday(true);
                    dateElement.setWorkDay(false);
                    dateElement.setDayName(name);
                    mainUI.getNetwork().repaint();
                }
                reloadOffAndHolidays();
            }
        } catch (Exception ex) {
            ClientUtil.showException(render, ex);
        }
        repaint();
    }

    /**
     * Same flow as addHoliday, with the dialog asking for a reason; the holiday flag is left as it
     * is.
     */
    public void addWorkingDay(Date date) {
        CalendarDateRenderer render = renderers.get(SchUtil.getDateStringWithoutTime(date));
        try {
            String name = JOptionPane.showInputDialog(M2Util.getString("CalendarPane.WhyWorkComments")); //$NON-NLS-1$
            if (name != null) {
                SchUtil.addCalendarDay(render.getDate(), name, SchUtil.CALENDAR_TYPE_WORKDAY);
                render.setWorkDay(true);
                render.setDayName(name);

                // update date element in graph
                DateElement dateElement = mainUI.getDateElement(date);
                if (dateElement != null) {
                    dateElement.setWorkDay(true);
                    dateElement.setDayName(name);
                    mainUI.getNetwork().repaint();
                }
                reloadOffAndHolidays();
            }
        } catch (Exception ex) {
            ClientUtil.showException(render, ex);
        }
        repaint();
    }

    /**
     * removeCalendarDay takes only the date, not a calendar type; the working-day flag is left
     * unchanged.
     */
    public void cancelHoliday(Date date) {
        CalendarDateRenderer render = renderers.get(SchUtil.getDateStringWithoutTime(date));
        try {
            SchUtil.removeCalendarDay(render.getDate());
            render.setHoliday(false);
            render.setDayName(null);

            // update date element in graph
            DateElement dateElement = mainUI.getDateElement(date);
            if (dateElement != null) {
                dateElement.setHoliday(false);
                dateElement.setDayName(null);
                mainUI.getNetwork().repaint();
            }
            reloadOffAndHolidays();
        } catch (Exception ex) {
            ClientUtil.showException(render, ex);
        }
        repaint();
    }

    /**
     * Mirror of cancelHoliday that clears the working-day flag; the holiday flag is left
     * unchanged.
     */
    public void cancelWorkingDay(Date date) {
        CalendarDateRenderer render = renderers.get(SchUtil.getDateStringWithoutTime(date));
        try {
            SchUtil.removeCalendarDay(render.getDate());
            render.setWorkDay(false);
            render.setDayName(null);

            // update date element in graph
            DateElement dateElement = mainUI.getDateElement(date);
            if (dateElement != null) {
                dateElement.setWorkDay(false);
                dateElement.setDayName(null);
                mainUI.getNetwork().repaint();
            }
            reloadOffAndHolidays();
        } catch (Exception ex) {
            ClientUtil.showException(render, ex);
        }
        repaint();
    }

    /**
     * A date outside the grid clears the selection too, since getRenderer returns null.
     */
    public void setSelectedDate(Date date) {
        if (date != null) {
            CalendarDateRenderer render = getRenderer(date);
            selectedRender = render;
        }
        else {
            selectedRender = null;
        }
        repaint();
    }

}
