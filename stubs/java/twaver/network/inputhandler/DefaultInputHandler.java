/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.inputhandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import twaver.Element;
import twaver.Follower;
import twaver.Node;
import twaver.ResizableNode;
import twaver.network.TNetwork;

/**
 * Drags the selected movable nodes, resizes a selected resizable node by its corner handle, and
 * reports double clicks on elements to the network's double-click listeners.
 */
public class DefaultInputHandler extends InputHandler {
	private Point last;
	private ResizableNode resizing;
	private List<Node> moving;

	public DefaultInputHandler(TNetwork network) {
		super(network);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		last = null;
		resizing = null;
		moving = null;
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		resizing = network.getResizeHandleNodeAt(e.getPoint());
		if (resizing != null || network.getElementPhysicalAt(e.getPoint()) instanceof Node) {
			last = e.getPoint();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (last == null) {
			return;
		}
		Point p = e.getPoint();
		int dx = p.x - last.x;
		int dy = p.y - last.y;
		if (resizing != null) {
			resizing.setSize(Math.max(4, resizing.getWidth() + dx), Math.max(4, resizing.getHeight() + dy));
		} else {
			if (moving == null) {
				moving = movableSelection();
			}
			for (Node node : moving) {
				Point l = node.getLocation();
				node.setLocation(l.x + dx, l.y + dy);
			}
		}
		last = p;
		if (network.isEnableAutoScroll()) {
			network.getCanvas().scrollRectToVisible(new Rectangle(p.x - 10, p.y - 10, 20, 20));
		}
		network.adjustCanvasSize();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		last = null;
		resizing = null;
		moving = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
			Element element = network.getElementPhysicalAt(e.getPoint());
			if (element != null) {
				network.fireElementDoubleClicked(new ActionEvent(element, ActionEvent.ACTION_PERFORMED, "doubleClicked"));
			}
		}
	}

	/** The selected movable nodes, leaving out followers whose host moves anyway. */
	private List<Node> movableSelection() {
		List<Node> nodes = new ArrayList<Node>();
		for (Element element : network.getDataBox().getSelectionModel().getAllSelectedElement()) {
			if (element instanceof Node && network.isVisible(element) && network.isMovable(element)) {
				nodes.add((Node) element);
			}
		}
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			boolean carried = false;
			for (Node host = node instanceof Follower ? ((Follower) node).getHost() : null; host != null;
					host = host instanceof Follower ? ((Follower) host).getHost() : null) {
				if (nodes.contains(host)) {
					carried = true;
					break;
				}
			}
			if (!carried) {
				result.add(node);
			}
		}
		return result;
	}
}
