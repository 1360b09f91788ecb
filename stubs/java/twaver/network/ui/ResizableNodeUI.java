/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import twaver.ResizableNode;
import twaver.network.TNetwork;

/** Paints a resizable node; when it is selected and resizable it shows a resize handle at its corner. */
public class ResizableNodeUI extends ElementUI {

	public ResizableNodeUI(TNetwork network, ResizableNode node) {
		super(network, node);
	}

	/** The corner square the user drags to resize the node. */
	public Rectangle getResizeHandle() {
		Rectangle b = element.getBounds();
		return new Rectangle(b.x + b.width - 3, b.y + b.height - 3, 7, 7);
	}

	@Override
	public void paint(Graphics2D g2d) {
		super.paint(g2d);
		if (element.isSelected() && network.isResizable(element) && network.getInteractionMode() != null) {
			Rectangle h = getResizeHandle();
			g2d.setColor(Color.white);
			g2d.fillRect(h.x, h.y, h.width, h.height);
			g2d.setColor(Color.darkGray);
			g2d.drawRect(h.x, h.y, h.width, h.height);
		}
	}
}
