/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A node drawn as a shape (custom draw): the polygon through its points, which are relative to
 * its location (type 1 leaves the polygon open), or without points its box.
 */
public class ShapeNode extends ResizableNode {
	private final List<Point> points = new ArrayList<Point>();
	private int shapeNodeType = 2;

	public ShapeNode() {
		super();
		putCustomDraw(true);
	}

	public ShapeNode(Object id) {
		super(id);
		putCustomDraw(true);
	}

	public int getShapeNodeType() {
		return shapeNodeType;
	}

	public void setShapeNodeType(int shapeNodeType) {
		int old = this.shapeNodeType;
		this.shapeNodeType = shapeNodeType;
		firePropertyChange("shapeNodeType", old, shapeNodeType);
	}

	public void addPoint(Point point) {
		points.add(new Point(point));
		firePropertyChange("points", null, point);
	}

	/** The polygon on the canvas, or null when the node has no points. */
	public Polygon getPolygon() {
		if (points.isEmpty()) {
			return null;
		}
		Point at = getLocation();
		Polygon polygon = new Polygon();
		for (Point p : points) {
			polygon.addPoint(at.x + p.x, at.y + p.y);
		}
		return polygon;
	}

	@Override
	public Rectangle getBounds() {
		Polygon polygon = getPolygon();
		return polygon == null ? super.getBounds() : polygon.getBounds();
	}

	@Override
	public int getWidth() {
		Polygon polygon = getPolygon();
		return polygon == null ? super.getWidth() : polygon.getBounds().width;
	}

	@Override
	public int getHeight() {
		Polygon polygon = getPolygon();
		return polygon == null ? super.getHeight() : polygon.getBounds().height;
	}
}
