/*
 * Keeps its elements in its own data box, which callers fill through getDataBox. Listeners on the
 * box ask for a repaint, and each paint reads all elements afresh. A paint sums the non-negative
 * chart values, sizes the pie to leave room for the widest legend line, draws the slices, and then
 * draws one legend line per element beside the pie.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;
import twaver.TDataBox;

/**
 * A pie chart of the elements of its data box: each element is a slice as large as its chart
 * value, in its chart colour, listed in the legend beside the pie with its name and value. The
 * work order list uses one element per schedule state, whose value is the number of work order
 * items in that state. Changes of the elements repaint the chart.
 */
public class AppPieChart extends JPanel {

	private static final long serialVersionUID = 1L;

	private final TDataBox box = new TDataBox();

	public AppPieChart() {
		setOpaque(false);
		setFont(SchUtil.FONT_DEFAULT);
		setPreferredSize(new Dimension(200, 200));
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				repaint();
			}
		});
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				repaint();
			}

			public void elementRemoved(DataBoxEvent e) {
				repaint();
			}

			public void elementsCleared(DataBoxEvent e) {
				repaint();
			}
		});
	}

	public TDataBox getDataBox() {
		return box;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		List<Element> elements = new ArrayList<Element>();
		double total = 0;
		for (Object o : box.getAllElements()) {
			Element element = (Element) o;
			elements.add(element);
			// A negative chart value counts as zero here and gets no slice below, but it still
			// gets a legend line showing its value.
			total += Math.max(0, element.getChartValue());
		}

		int inset = 5;
		g2d.setFont(getFont());
		FontMetrics fm = g2d.getFontMetrics();
		int legendWidth = 0;
		for (Element element : elements) {
			// The extra 16 pixels leave room for the 10-pixel swatch and the 4-pixel gap before
			// the text, which is drawn at legendX + 14.
			legendWidth = Math.max(legendWidth, fm.stringWidth(getLegendText(element)) + 16);
		}
		// Example: a 200 by 200 panel with an 80-pixel legend gives min(190, 105) = 105 and y =
		// 47. The floor of 20 means a very small panel draws past its edge or over the legend.
		int diameter = Math.min(getHeight() - inset * 2, getWidth() - legendWidth - inset * 3);
		diameter = Math.max(diameter, 20);
		int x = inset;
		int y = (getHeight() - diameter) / 2;

		// slices, clockwise from the top
		if (total > 0) {
			double start = 90;
			for (Element element : elements) {
				double value = Math.max(0, element.getChartValue());
				if (value <= 0) {
					continue;
				}
				// Example: values 3 and 1 give extents 270 and 90, so the first arc starts at 90
				// with extent -270 and the second at -180 with -90. A negative extent runs
				// clockwise. Ceil rounds each slice up, so neighbours may overlap by a degree
				// rather than leave a gap.
				double extent = value / total * 360;
				g2d.setColor(getColor(element));
				g2d.fillArc(x, y, diameter, diameter, (int) Math.round(start), -(int) Math.ceil(extent));
				start -= extent;
			}
		} else {
			g2d.setColor(new Color(235, 235, 235));
			g2d.fillOval(x, y, diameter, diameter);
		}
		g2d.setColor(Color.gray);
		g2d.drawOval(x, y, diameter, diameter);

		// legend
		int legendX = x + diameter + inset * 2;
		int lineHeight = fm.getHeight();
		// The legend is centred vertically but never placed above the inset; with more lines than
		// fit, it runs off the bottom.
		int legendY = Math.max(inset, (getHeight() - lineHeight * elements.size()) / 2);
		for (Element element : elements) {
			g2d.setColor(getColor(element));
			g2d.fillRect(legendX, legendY + (lineHeight - 10) / 2, 10, 10);
			g2d.setColor(Color.darkGray);
			g2d.drawRect(legendX, legendY + (lineHeight - 10) / 2, 10, 10);
			g2d.setColor(getForeground());
			g2d.drawString(getLegendText(element), legendX + 14, legendY + fm.getAscent());
			legendY += lineHeight;
		}
		// The Graphics leaves with the antialiasing hint it came with.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}

	private static String getLegendText(Element element) {
		String name = element.getName() == null ? "" : element.getName();
		// The cast truncates, so a value of 2.7 shows as 2.
		return name + " (" + (long) element.getChartValue() + ")";
	}

	private static Color getColor(Element element) {
		// Elements without a chart colour all fall back to light grey, in the slice and the legend
		// swatch alike.
		Color color = element.styleColor("chart.color", null);
		return color == null ? Color.lightGray : color;
	}
}
