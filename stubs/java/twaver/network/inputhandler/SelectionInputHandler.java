/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.inputhandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import twaver.DataBoxSelectionModel;
import twaver.Element;
import twaver.network.TNetwork;

/**
 * Selects with the mouse: a click selects the element under it (ctrl toggles), a click on empty
 * canvas clears the selection, and a drag from empty canvas selects what the band touches.
 */
public class SelectionInputHandler extends InputHandler {
	private Point bandStart;
	private Rectangle band;

	public SelectionInputHandler(TNetwork network) {
		super(network);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (network.getResizeHandleNodeAt(e.getPoint()) != null) {
			return;
		}
		Element element = network.getElementPhysicalAt(e.getPoint());
		DataBoxSelectionModel model = network.getDataBox().getSelectionModel();
		boolean toggle = e.isControlDown() || e.isShiftDown();
		if (element == null) {
			if (!toggle) {
				model.clearSelection();
			}
			if (SwingUtilities.isLeftMouseButton(e)) {
				bandStart = e.getPoint();
			}
		} else if (toggle && SwingUtilities.isLeftMouseButton(e)) {
			if (element.isSelected()) {
				model.removeSelection(element);
			} else {
				model.appendSelection(element);
			}
		} else if (!element.isSelected()) {
			model.setSelection(element);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (bandStart != null) {
			Point p = e.getPoint();
			band = new Rectangle(Math.min(p.x, bandStart.x), Math.min(p.y, bandStart.y), Math.abs(p.x - bandStart.x),
					Math.abs(p.y - bandStart.y));
			network.getCanvas().repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (band != null) {
			List<Element> hit = new ArrayList<Element>();
			for (Element element : network.getDataBox().elements()) {
				if (network.isVisible(element) && band.intersects(network.getElementBounds(element))) {
					hit.add(element);
				}
			}
			network.getDataBox().getSelectionModel().appendSelection(hit);
			network.getCanvas().repaint();
		}
		bandStart = null;
		band = null;
	}

	@Override
	public void paint(Graphics2D g2d) {
		if (band != null) {
			g2d.setColor(new Color(51, 153, 255, 40));
			g2d.fill(band);
			g2d.setColor(new Color(51, 153, 255));
			g2d.draw(band);
		}
	}
}
