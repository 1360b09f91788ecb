/*
 * Number renderer that shows a time-used percentage as whole-number text, with the same
 * translucent progress bar as TotalFinishedQtyRenderer drawn behind it. The stored percent field
 * links each render call to the paint that follows it.
 */
package bb.app.m2.timecard;

import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Total Time Used Percent
 */
public class TotalTimeUsedPercentRenderer extends NumberRenderer {

    private float percent = 0;

    public TotalTimeUsedPercentRenderer() {
        super();
    }

    private void setPercent(float percent) {
        this.percent = percent;
        setToolTipText((int) percent + "%");
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        HyperElementTable tcTable = (HyperElementTable) table;
        
        // The cell value itself is the percentage. A non-numeric value keeps the superclass text
        // and leaves the previous percent in the field, so the earlier bar is painted again.
        if (value instanceof Number) {
            if (((Number)value).doubleValue() == 0)
                setText("");
            float finishedPercent = ((Number)value).floatValue();
            setPercent(finishedPercent);
            // Fractions are truncated, so 99.9 shows as "99%" and draws a bar across 99% of the
            // width.
            setText( (int) finishedPercent + "%");
        }

        return this;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        Color color = FreeUtil.FREE_TABLE_SELECTED_BACKGROUD;
        int value = (int) percent;

        // Out-of-range values such as 130 draw a red bar across the full width, because the
        // scaling below applies only from 0 to 99.
        if (value > 100 || value < 0) {
            color = Color.red;
        }

        int width = getWidth();
        if (value >= 0 && value < 100) {
            width = width * value / 100;
        }

        if (width > 0) {
            Rectangle finishedBounds = new Rectangle(0, 0, width, getHeight());
            Graphics2D g2d = (Graphics2D) g;
            // Alpha 150 keeps the number painted by super.paint visible through the bar.
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 150);
            g2d.setColor(color);
            g2d.fill(finishedBounds);
            g2d.draw(finishedBounds);
            g2d.draw(finishedBounds);
        }
    }
}
