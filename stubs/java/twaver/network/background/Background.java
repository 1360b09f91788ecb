/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.background;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Paints a network's canvas beneath its elements. */
public interface Background {
	/** Paints on the canvas; bounds are the canvas bounds. */
	void paint(Graphics g, double zoom, Rectangle bounds);

	/** The least canvas size this background needs, or null for none. */
	Dimension getBackgroundSize();
}
