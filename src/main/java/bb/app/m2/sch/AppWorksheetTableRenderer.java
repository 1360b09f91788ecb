/*
 * Draws each job cell of a worksheet list as a colored card with state icons and a day counter.
 * One renderer instance paints every cell. getListCellRendererComponent sets the colors and stores
 * the cell's selection flag and user object in fields. paint, which runs right after for that
 * cell, reads them back to decide what to draw. Only cells whose element carries a JobElement get
 * the card decoration; the others show the plain pane background.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.Border;

import twaver.Element;
import twaver.TWaverUtil;
import twaver.list.TList;
import twaver.list.TListCellRenderer;

public class AppWorksheetTableRenderer extends TListCellRenderer {
    private int borderWidth = 3;

    /**
     * A border in the pane's background color leaves a gap of borderWidth pixels around each card,
     * so neighboring cells look separate.
     */
    private Border normalBorder = BorderFactory.createLineBorder(AppWorksheetTablePane.BACKGROUND, borderWidth);

    /**
     * Per-cell state copied in by getListCellRendererComponent for paint to use.
     */
    private boolean selected = false;

    private Object userObject = null;

    /**
     * Bold and half again as large as the component font, so a 12-point base gives 18 points.
     */
    private Font dueDayFont = new Font(getFont().getName(), Font.BOLD, (int) (getFont().getSize() * 1.5f));

    public AppWorksheetTableRenderer(TList list) {
        super(list);
        setBorder(normalBorder);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        selected = isSelected;

        // Colors and border are reset on every call because the same component was last set up for
        // a different cell.
        setBorder(normalBorder);

        setBackground(AppWorksheetTablePane.BACKGROUND);
        setForeground(Color.black);

        Element element = (Element) value;
        Object userObject = element.getUserObject();
        this.userObject = userObject;
        if (userObject instanceof JobElement) {

            JobElement jobElement = (JobElement) userObject;

            // With no warning color the card is light gray with black text; a warning color is
            // darkened and paired with white text.
            Color color = jobElement.getDueDateWarningColor();
            if (color == null) {
                setBackground(Color.lightGray);
                setForeground(Color.black);
            } else {
                setBackground(color.darker());
                setForeground(Color.white);
            }
        }
        return this;
    }

    @Override
    public void paint(Graphics g) {

        super.paint(g);

        if (userObject instanceof JobElement) {

            JobElement job = (JobElement) userObject;

            Graphics2D g2d = (Graphics2D) g;

            g2d.setColor(getBackground());
            Rectangle bounds = getBounds();
            // The card outline is inset by the border width, so on a 100x60 cell it is drawn at
            // (3,3) with size 94x54.
            g2d.draw3DRect(borderWidth, borderWidth, bounds.width - borderWidth * 2, bounds.height - borderWidth * 2,
                    true);

            if (selected) {
                // draw selection frame

                g2d.setColor(Color.white);
                // The stroke and antialias hint are restored afterwards because the same Graphics
                // object is used for the rest of the drawing.
                Stroke oldStroke = g2d.getStroke();
                g2d.setStroke(TWaverUtil.createStroke(3));
                Object oldRenderingHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // The frame sits inside the card outline: on a 100x60 cell it is drawn at (6,6)
                // with size 87x47.
                int x = borderWidth * 2;
                int y = borderWidth * 2;
                int width = bounds.width - borderWidth * 4 - 1;
                int height = bounds.height - borderWidth * 4 - 1;
                g2d.drawRect(x, y, width, height);

                g2d.setStroke(oldStroke);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldRenderingHint);
            }

            // draw operation state
            String imageName = null;
            // Later checks overwrite earlier ones, so when several states hold, finished beats
            // running, running beats stopped, and stopped beats waiting.
            if (job.isWaiting()) {
                imageName = "table-pending.png";
            }
            if (job.isStopped()) {
                imageName = "table-stopped.png";
            }
            if (job.isRunning()) {
                imageName = "table-running.png";
            }
            if (job.isFinished()) {
                imageName = "table-finished.png";
            }
            if (imageName != null) {
                Image opStateImage = SchUtil.getImage(imageName);
                // The state icon goes 8 pixels from the top and right edges.
                g2d.drawImage(opStateImage, bounds.width - opStateImage.getWidth(null) - 8, 8, null);
            }

            // draw last employee
            if (job.getLastBeginEmployeeID() != null && !job.getLastBeginEmployeeID().isEmpty()) {
                // The employee icon goes in the bottom-right corner, 8 pixels from both edges.
                Image employeeImage = SchUtil.getImage("table-employee.png");
                int x = bounds.width - employeeImage.getWidth(null) - 8;
                int y = bounds.height - employeeImage.getHeight(null) - 8;
                g2d.drawImage(employeeImage, x, y, null);
            }

            // draw due date
            if (!job.isFinished()) {
                // Number of days from today to the due date, shown as text such as "3D".
                int dueDateOffset = SchUtil.getDateOffsetToToday(job.getVO().getDueDate());
                g2d.setFont(dueDayFont);
                g2d.setColor(Color.white);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                String text = dueDateOffset + "";
                Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(text, g2d);
                // x is measured from the width of the number alone, so the digits end 42 pixels
                // from the right edge and the trailing D runs into that space; y of 25 is the text
                // baseline.
                int x = bounds.width - 42 - (int) textBounds.getWidth();
                int y = 25;
                g2d.drawString(dueDateOffset + "D", x, y); //$NON-NLS-1$
            }
        }
    }
}
