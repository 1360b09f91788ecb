/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.chart;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import twaver.Element;
import twaver.Node;
import twaver.TDataBox;

/**
 * A dial: a ring over an arc of arcRange degrees (centred at the top) with a scale from 0 to the
 * max value, and one hand per element of the box pointing at the element's chart value (its
 * chart colour, stroke and hand length). A title label and a legend of the elements can be shown
 * around it. Changes of the elements repaint it.
 */
public class DialChart extends JPanel {
	protected final TDataBox box = new TDataBox();
	private final JLabel titleLabel = new JLabel("", SwingConstants.CENTER);
	private final JPanel legendPane = new JPanel();
	private double maxValue = 100;
	private int scaleMajorCount = 10;
	private double arcRange = 270;
	private int dialType;
	private boolean scaleInside;
	private Font scaleTextFont = new Font("Dialog", Font.PLAIN, 9);
	private Font valueTextFont = new Font("Dialog", Font.BOLD, 10);
	private boolean valueTextCenter;
	private boolean valueTextVisible = true;
	private boolean scaleMinTextVisible = true;
	private Color ringFillColor = Color.lightGray;
	private Color ringGradientColor;
	private int ringGradientFactory;

	public DialChart() {
		super(new BorderLayout());
		legendPane.setOpaque(false);
		add(legendPane, BorderLayout.NORTH);
		box.addElementPropertyChangeListener(e -> {
			updateLegend();
			repaint();
		});
		box.addDataBoxListener(new twaver.DataBoxAdapter() {
			public void elementAdded(twaver.DataBoxEvent e) {
				updateLegend();
				repaint();
			}

			public void elementRemoved(twaver.DataBoxEvent e) {
				updateLegend();
				repaint();
			}
		});
	}

	public TDataBox getDataBox() {
		return box;
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public JLabel getTitleLabel() {
		return titleLabel;
	}

	/** Names every element in its chart colour. */
	public JPanel getLegendPane() {
		return legendPane;
	}

	private void updateLegend() {
		legendPane.removeAll();
		for (Element e : box.elements()) {
			if (e.getName() != null) {
				JLabel label = new JLabel(e.getName());
				label.setForeground(chartColor(e));
				legendPane.add(label);
			}
		}
		legendPane.revalidate();
	}

	public void setMaxValue(double maxValue) { this.maxValue = maxValue; repaint(); }
	public void setScaleMajorCount(int count) { this.scaleMajorCount = Math.max(1, count); repaint(); }
	/** The sweep of the dial in degrees. */
	public void setArcRange(double arcRange) { this.arcRange = arcRange; repaint(); }
	/** 1 draws the ring as a plain band; any other type also shades the ring's inner edge. */
	public void setDialType(int dialType) { this.dialType = dialType; repaint(); }
	public void setScaleInside(boolean scaleInside) { this.scaleInside = scaleInside; repaint(); }
	public void setScaleTextFont(Font font) { this.scaleTextFont = font; repaint(); }
	public void setValueTextFont(Font font) { this.valueTextFont = font; repaint(); }
	public void setValueTextCenter(boolean center) { this.valueTextCenter = center; repaint(); }
	public void setValueTextVisible(boolean visible) { this.valueTextVisible = visible; repaint(); }
	public void setScaleMinTextVisible(boolean visible) { this.scaleMinTextVisible = visible; repaint(); }
	public void setRingFillColor(Color color) { this.ringFillColor = color; repaint(); }
	/** The ring shades from the fill colour at the start of the scale to this colour at its end. */
	public void setRingGradientColor(Color color) { this.ringGradientColor = color; repaint(); }
	/** 0 keeps the ring one colour; any other factory shades it along the scale. */
	public void setRingGradientFactory(int factory) { this.ringGradientFactory = factory; repaint(); }

	/** The text of a scale mark or value. */
	protected String getFormatedText(Element element, double value) {
		return getFormatedText(element, value, -1);
	}

	/** The value with the given number of fraction digits (-1: as few as needed, at most two). */
	protected String getFormatedText(Element element, double value, int fractionDigits) {
		DecimalFormat f = new DecimalFormat("0");
		f.setMaximumFractionDigits(fractionDigits < 0 ? 2 : fractionDigits);
		f.setMinimumFractionDigits(fractionDigits < 0 ? 0 : fractionDigits);
		return f.format(value);
	}

	/** The square the ring is drawn in. */
	public Rectangle getRingBound() {
		Insets in = getInsets();
		Rectangle area = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		for (java.awt.Component c : getComponents()) {
			if (c.isVisible() && c.getHeight() > 0) {
				if (c.getY() <= area.y) {
					int cut = c.getY() + c.getHeight() - area.y;
					area.y += cut;
					area.height -= cut;
				} else if (c.getY() < area.y + area.height) {
					area.height = c.getY() - area.y;
				}
			}
		}
		int size = Math.max(0, Math.min(area.width, area.height) - 16);
		return new Rectangle(area.x + (area.width - size) / 2, area.y + (area.height - size) / 2, size, size);
	}

	private double angleOf(double value) {
		double fraction = maxValue == 0 ? 0 : Math.max(0, Math.min(1, value / maxValue));
		return 90 + arcRange / 2 - fraction * arcRange;
	}

	private static Color chartColor(Element e) {
		Object c = e.getClientProperty("chart.color");
		return c instanceof Color ? (Color) c : Color.black;
	}

	private static Color mix(Color a, Color b, double t) {
		return new Color((int) (a.getRed() + (b.getRed() - a.getRed()) * t), (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t),
				(int) (a.getBlue() + (b.getBlue() - a.getBlue()) * t));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle r = getRingBound();
		if (r.width < 20) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		double cx = r.getCenterX();
		double cy = r.getCenterY();
		double radius = r.width / 2.0;
		float band = (float) Math.max(4, radius / 6);
		g2d.setStroke(new BasicStroke(band, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		int steps = 60;
		for (int i = 0; i < steps; i++) {
			double t = i / (double) steps;
			Color c = ringGradientFactory != 0 && ringGradientColor != null ? mix(ringFillColor, ringGradientColor, t) : ringFillColor;
			g2d.setColor(c);
			double start = angleOf(t * maxValue);
			double extent = -arcRange / steps - 0.5;
			g2d.draw(new Arc2D.Double(cx - radius + band / 2, cy - radius + band / 2, 2 * radius - band, 2 * radius - band, start,
					Math.max(extent, -arcRange / steps * (steps - i)), Arc2D.OPEN));
		}
		if (dialType != 1) {
			g2d.setStroke(new BasicStroke(1f));
			g2d.setColor(ringFillColor.darker());
			double inner = radius - band;
			g2d.draw(new Arc2D.Double(cx - inner, cy - inner, 2 * inner, 2 * inner, angleOf(0), -arcRange, Arc2D.OPEN));
		}
		g2d.setStroke(new BasicStroke(1f));
		g2d.setFont(scaleTextFont);
		for (int i = 0; i <= scaleMajorCount; i++) {
			double value = maxValue * i / scaleMajorCount;
			double a = Math.toRadians(angleOf(value));
			double tickOut = scaleInside ? radius - band : radius;
			double tickIn = tickOut - band / 2;
			g2d.setColor(getForeground());
			g2d.drawLine((int) (cx + Math.cos(a) * tickIn), (int) (cy - Math.sin(a) * tickIn), (int) (cx + Math.cos(a) * tickOut),
					(int) (cy - Math.sin(a) * tickOut));
			if (i == 0 && !scaleMinTextVisible) {
				continue;
			}
			String text = getFormatedText(null, value);
			Rectangle2D tb = g2d.getFontMetrics().getStringBounds(text, g2d);
			double textRadius = scaleInside ? tickIn - Math.max(tb.getWidth(), tb.getHeight()) / 2 - 2
					: radius + Math.max(tb.getWidth(), tb.getHeight()) / 2 + 2;
			g2d.drawString(text, (float) (cx + Math.cos(a) * textRadius - tb.getWidth() / 2),
					(float) (cy - Math.sin(a) * textRadius + tb.getHeight() / 3));
		}
		List<Element> elements = box.elements();
		for (Element e : elements) {
			double value = e instanceof Node ? ((Node) e).getChartValue() : 0;
			double a = Math.toRadians(angleOf(value));
			Object length = e.getClientProperty("chart.dial.handlength");
			double hand = (length instanceof Number ? ((Number) length).doubleValue() : 0.8) * (radius - band);
			Object stroke = e.getClientProperty("chart.stroke");
			g2d.setStroke(new BasicStroke(stroke != null && stroke.toString().endsWith("thick") ? 3f
					: stroke != null && stroke.toString().endsWith("middle") ? 2f : 1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2d.setColor(chartColor(e));
			g2d.drawLine((int) cx, (int) cy, (int) (cx + Math.cos(a) * hand), (int) (cy - Math.sin(a) * hand));
			g2d.fillOval((int) cx - 4, (int) cy - 4, 8, 8);
			if (valueTextVisible) {
				String text = getFormatedText(e, value);
				g2d.setFont(valueTextFont);
				Rectangle2D tb = g2d.getFontMetrics().getStringBounds(text, g2d);
				float x = valueTextCenter ? (float) (cx - tb.getWidth() / 2) : (float) (cx + Math.cos(a) * hand);
				float y = valueTextCenter ? (float) (cy + radius / 2) : (float) (cy - Math.sin(a) * hand);
				g2d.drawString(text, x, y);
			}
		}
		g2d.dispose();
	}
}
