/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import java.awt.Graphics2D;

/** Draws on a network's canvas after the elements. */
public interface CanvasMarker {
	void mark(Graphics2D g2d);
}
