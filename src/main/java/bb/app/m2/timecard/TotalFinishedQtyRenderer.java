/*
 * Number renderer that paints a translucent progress bar behind the value, showing the sequence's
 * total finished quantity as a percentage of the work order quantity. The row's user object, a
 * ProgressVO or a TimeCardVO, supplies both quantities. getTableCellRendererComponent stores the
 * percentage in a field that paint reads for the same cell.
 */
package bb.app.m2.timecard;

import bb.common.ProgressVO;
import bb.common.TimeCardVO;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

public class TotalFinishedQtyRenderer extends NumberRenderer {

    /**
     * Last computed percentage, carried from the render call to paint and also shown as a
     * whole-number tooltip.
     */
    private float percent = 0;

    public TotalFinishedQtyRenderer() {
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
        // A zero value is shown as a blank cell rather than 0.
        if (value instanceof Number && ((Number) value).doubleValue() == 0) {
            setText("");
        }

        float finishedPercent = 0;

        Object userObject = tcTable.getElementByRowIndex(row).getUserObject();

        if (userObject instanceof ProgressVO) {
            ProgressVO vo = (ProgressVO) userObject;

            // With no finished total the percentage stays 0 and no bar is drawn. For example, 30
            // finished of 120 ordered gives 25%.
            if (vo.getSeqTotalFinishedQty() != null)
                finishedPercent = (vo.getSeqTotalFinishedQty().floatValue() / vo.getWorkOrderQty().floatValue()) * (float) 100;
        }

        if (userObject instanceof TimeCardVO) {
            TimeCardVO vo = (TimeCardVO) userObject;
            
            if (vo.getSeqTotalFinishedQty() != null)
                finishedPercent = (vo.getSeqTotalFinishedQty().floatValue() / vo.getWorkOrderQty().floatValue()) * (float) 100;
        }
        
        setPercent(finishedPercent);

        return this;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Color color = FreeUtil.FREE_TABLE_SELECTED_BACKGROUD;
        int value = (int) percent;

        // Below 0 or above 100 the bar turns red and, because the scaling below is skipped, fills
        // the whole width. Exactly 100 also fills the width but keeps the normal color. At 45% in
        // a 200-pixel cell the bar is 200 * 45 / 100 = 90 pixels.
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
            // Alpha 150 keeps the bar see-through so the number painted by super.paint stays
            // readable.
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 150);
            g2d.setColor(color);
            g2d.fill(finishedBounds);
            g2d.draw(finishedBounds);
            g2d.draw(finishedBounds);
        }
    }
}
