/*
 * Draws a dial gauge for a work-order on-time rate on a 0 to 100 scale. The rate is stored as the
 * chart value of one element, which moves the dial hand, and paint draws the same value as
 * whole-percent text centred in the ring. The chart's own value text is hidden, so this painted
 * label is the only number shown.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import twaver.Element;
import twaver.Node;
import twaver.chart.DialChart;

public class AppDialChart extends DialChart {

    /**
     * Holds the rate through putChartValue, and its chart value is what paint reads.
     */
    private Element element = new Node();
    private Font font = SchUtil.FONT_DEFAULT_BOLD.deriveFont(16.0f);

    public AppDialChart() {
        element.putChartDialHandLength(0.9D);
        element.putChartDialHandStyle(2);
        element.putChartStroke("zigzag.middle");
        this.box.addElement(element);
        setTitle(M2Util.getString("AppDialChart.Title"));
        this.getTitleLabel().setFont(SchUtil.FONT_DEFAULT);
        add(this.getTitleLabel(), "South");
        // A maximum of 100 with 10 major scale divisions gives one mark for every 10 percent.
        this.setMaxValue(100D);
        this.element.putChartColor(Color.black);
        this.setScaleMajorCount(10);
        this.getLegendPane().setVisible(false);
        this.setArcRange(200D);
        this.setDialType(2);
        this.setScaleInside(true);
        this.setScaleTextFont(SchUtil.FONT_SMALL);
        this.setValueTextFont(SchUtil.FONT_DEFAULT_BOLD);
        this.setValueTextCenter(true);
        this.setValueTextVisible(false);
        this.setScaleMinTextVisible(true);
        this.setOpaque(false);

        this.setRingFillColor(Color.GREEN);
        this.setRingGradientColor(Color.RED);
        this.setRingGradientFactory(7);
    }

    /**
     * Adds a percent sign to each formatted scale number, so a mark of 30 shows as "30%".
     */
    protected String getFormatedText(Element element, double d) {
        return getFormatedText(element, d, -1) + "%";
    }


    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D g2d = (Graphics2D) g;

        // draw the current rate as a percentage centred in the dial ring
        int rate = Double.valueOf(element.getChartValue()).intValue();
        String t = rate + "%";
        g.setFont(font);
        g.setColor(Color.white);
        Rectangle2D txtBounds = g.getFontMetrics().getStringBounds(t, g);
        int w = (int) txtBounds.getWidth();
        int h = (int) txtBounds.getHeight();
        Rectangle r = getRingBound();
        // Centres the text in the ring bounds. For example, a ring 200 pixels wide at x 10 with
        // text 40 pixels wide gives x = 10 + 80 = 90.
        int x = r.x + (r.width - w) / 2;
        int y = r.y + (r.height - h) / 2;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawString(t, x, y);
    }

    /**
     * Stores the value as given, with no clamping to the 0 to 100 scale.
     */
    public void setWorkOrderOntimeRate(double rate) {
        element.putChartValue(rate);
    }


}
