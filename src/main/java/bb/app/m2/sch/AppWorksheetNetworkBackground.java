/*
 * Paints the worksheet network background: a raised box in each date's label color under the date
 * headers, and white separator lines above and below each visible work center.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import twaver.network.background.Background;

/**
 * Background paint for job worksheet network
 */
public class AppWorksheetNetworkBackground implements Background {

	private AppJobWorksheetUI ui = null;

	public AppWorksheetNetworkBackground(AppJobWorksheetUI ui) {
		this.ui = ui;
	}

	// paint the date label backgrounds and the work center separator lines
	@Override
	public void paint(Graphics g, double zoom, Rectangle bounds) {
		Graphics2D g2d = (Graphics2D) g;

		// paint date header label backgrounds in their label colors
		TreeMap<Integer, DateElement> dates = ui.getDateElements();
		// Keys are copied into a list and read in ascending order; each box is centred on the
		// date's x, 20 wide and 21 high at y 35.
		ArrayList<Integer> keys = new ArrayList<Integer>();
		keys.addAll(dates.keySet());
		Iterator<Integer> itKey = keys.iterator();
		while (itKey.hasNext()) {
			Integer key = itKey.next();
			DateElement date = dates.get(key);

			int x = date.getLocation().x - 10;
			int y = 35;
			int width = 20;
			int height = 21;
			g2d.setColor(date.getLabelColor());
			g2d.fill3DRect(x, y, width, height, true);
		}
		// paint working center
		Iterator iterator = ui.getNetwork().getDataBox().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (o instanceof WorkCenterElement) {

				WorkCenterElement wcElement = (WorkCenterElement) o;
				if (ui.getNetwork().isVisible(wcElement)) {
					Color color = Color.white;
					// Lines of child work centers start 70 pixels further right, at x 105 instead
					// of 35.
					int offset = 0;
					if (wcElement.getParent() != null) {
						offset = 70;
					}

					Rectangle elementBounds = ui.getNetwork().getElementBounds(wcElement);

					g2d.setColor(color);
					int viewPointX = ui.getMainNetworkPane().getViewPoint().x;
					int x = 35 + offset;
					// The top line sits 2 pixels above the element bounds and the bottom line on
					// their lower edge; bounds at y 200 with height 40 give lines at 198 and 240.
					int y = elementBounds.y - 2;
					g2d.drawLine(x, y, viewPointX, y);
					y = elementBounds.y + elementBounds.height;
					g2d.drawLine(x, y, x + viewPointX, y);
				}
			}
		}

	}

	// no fixed background size
	@Override
	public Dimension getBackgroundSize() {
		return null;
	}

}
