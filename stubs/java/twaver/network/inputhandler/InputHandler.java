/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.inputhandler;

import java.awt.event.MouseEvent;
import twaver.network.TNetwork;

/** Reacts to the mouse events of a network's canvas; subclasses override what they handle. */
public abstract class InputHandler {
	protected final TNetwork network;

	protected InputHandler(TNetwork network) {
		this.network = network;
	}

	public TNetwork getNetwork() {
		return network;
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}

	/** Paints what the handler shows while it works (a rubber band...). */
	public void paint(java.awt.Graphics2D g2d) {
	}
}
