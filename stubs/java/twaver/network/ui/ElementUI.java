/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import twaver.AlarmSeverity;
import twaver.AlarmState;
import twaver.Element;
import twaver.Link;
import twaver.Node;
import twaver.ShapeNode;
import twaver.TWaverConst;
import twaver.TWaverUtil;
import twaver.base.OrthogonalLinkDirectionType;
import twaver.network.TNetwork;

/**
 * Paints one element on a network: the body (image, filled box or custom-drawn shape), the
 * selection border, the label (HTML allowed), the message and alarm balloons and the attachments;
 * a link is drawn as a line, straight or orthogonal, with an optional arrow. Positions follow
 * {@link TWaverConst}.
 */
public class ElementUI {
	protected final TNetwork network;
	protected final Element element;
	/** The body colour of the current paint. */
	protected Color color;
	private final Map<String, Attachment> attachments = new LinkedHashMap<String, Attachment>();

	public ElementUI(TNetwork network, Element element) {
		this.network = network;
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public TNetwork getNetwork() {
		return network;
	}

	/** The element's body bounds, which attachments are placed against. */
	public Rectangle getAttachementsBounds() {
		return element.getBounds();
	}

	/** Body plus label bounds: what hit testing and canvas sizing use. */
	public Rectangle getBounds() {
		if (element instanceof Link) {
			Point[] pts = linkPoints((Link) element);
			Rectangle r = new Rectangle(pts[0]);
			for (Point p : pts) {
				r.add(p);
			}
			r.grow(3, 3);
			return r;
		}
		Rectangle r = element.getBounds();
		Rectangle label = getLabelBounds();
		return label == null ? r : r.union(label);
	}

	/** Whether the point hits the element (its body, its label, or near its line). */
	public boolean hit(Point p) {
		if (element instanceof Link) {
			Point[] pts = linkPoints((Link) element);
			for (int i = 1; i < pts.length; i++) {
				if (Line2D.ptSegDist(pts[i - 1].x, pts[i - 1].y, pts[i].x, pts[i].y, p.x, p.y) <= 3) {
					return true;
				}
			}
			return false;
		}
		Rectangle body = element.getBounds();
		Rectangle label = getLabelBounds();
		return body.contains(p) || (label != null && label.contains(p));
	}

	public void paint(Graphics2D g2d) {
		if (element instanceof Link) {
			paintLink(g2d, (Link) element);
		} else {
			paintBody(g2d);
			paintAlarm(g2d);
			paintAttachments(g2d);
			paintBorder(g2d);
		}
		paintLabel(g2d);
	}

	// ---------------------------------------------------------------- body

	protected void paintBody(Graphics2D g2d) {
		Rectangle b = element.getBounds();
		Object generated = network.generateBodyColor(element);
		color = generated instanceof Color ? (Color) generated : element.styleColor("body.color", null);
		if (element.styleFlag("customdraw", false)) {
			paintCustomDraw(g2d);
			return;
		}
		Image image = element instanceof Node ? ((Node) element).getImage() : null;
		if (image != null) {
			g2d.drawImage(image, b.x, b.y, b.width, b.height, null);
			if (color != null && element.styleFlag("body.fill", false)) {
				g2d.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 110));
				g2d.fillRect(b.x, b.y, b.width, b.height);
			}
		} else if (b.width > 0 && b.height > 0) {
			g2d.setColor(color != null ? color : new Color(0xDDE6F0));
			if (element.styleFlag("body.raised", false)) {
				g2d.fill3DRect(b.x, b.y, b.width, b.height, true);
			} else {
				g2d.fillRect(b.x, b.y, b.width, b.height);
				if (color == null) {
					g2d.setColor(Color.gray);
					g2d.drawRect(b.x, b.y, b.width - 1, b.height - 1);
				}
			}
		}
	}

	/** Draws the custom shape: fill (plain or gradient) and outline, as the element's style says. */
	public void paintCustomDraw(Graphics2D g2d) {
		Shape shape = element instanceof ShapeNode && ((ShapeNode) element).getPolygon() != null ? ((ShapeNode) element).getPolygon()
				: createShape(element.getBounds(), element.styleInt("customdraw.shape", 2));
		boolean open = element instanceof ShapeNode && ((ShapeNode) element).getShapeNodeType() == 1;
		Color fill = color != null ? color : element.styleColor("customdraw.fill.color", getDefaultFillColor());
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		if (element.styleFlag("customdraw.antialias", true)) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		if (element.styleFlag("customdraw.fill", true) && !open) {
			if (element.styleFlag("customdraw.gradient", false)) {
				Rectangle b = shape.getBounds();
				Color second = element.styleColor("customdraw.gradient.color", fill.brighter());
				g2d.setPaint(new GradientPaint(b.x, b.y, second, b.x, b.y + b.height, fill));
			} else {
				g2d.setColor(fill);
			}
			g2d.fill(shape);
		}
		if (element.styleFlag("customdraw.outline", false)) {
			g2d.setColor(element.styleColor("customdraw.outline.color", fill.darker()));
			Rectangle b = shape.getBounds();
			if (element.styleFlag("customdraw.outline.3d", false)) {
				g2d.draw3DRect(b.x, b.y, b.width - 1, b.height - 1, true);
			} else {
				g2d.setStroke(TWaverUtil.createStroke((String) element.styleValue("customdraw.outline.stroke")));
				if (open) {
					Polygon p = (Polygon) shape;
					g2d.drawPolyline(p.xpoints, p.ypoints, p.npoints);
				} else {
					g2d.draw(shape);
				}
			}
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}

	/** The fill colour custom drawing uses when the element names none. */
	public static Color getDefaultFillColor() {
		return new Color(0x99CCFF);
	}

	/** 1 oval, 2 rectangle, 9 round rectangle, 15 triangle; others rectangle. */
	protected static Shape createShape(Rectangle b, int factory) {
		switch (factory) {
		case 1:
			return new Ellipse2D.Double(b.x, b.y, b.width, b.height);
		case 9:
			return new RoundRectangle2D.Double(b.x, b.y, b.width, b.height, Math.min(b.width, b.height) / 2.0,
					Math.min(b.width, b.height) / 2.0);
		case 15:
			return new Polygon(new int[] { b.x + b.width / 2, b.x + b.width, b.x }, new int[] { b.y, b.y + b.height, b.y + b.height }, 3);
		default:
			return new Rectangle(b);
		}
	}

	// ---------------------------------------------------------------- decorations

	protected void paintBorder(Graphics2D g2d) {
		if (!element.isSelected() || !element.styleFlag("border.visible", true)) {
			return;
		}
		Rectangle b = element.getBounds();
		int inset = element.styleInt("border.insets", 2);
		b.grow(inset, inset);
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		if (element.styleFlag("border.antialias", false)) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		g2d.setColor(element.styleColor("border.color", new Color(0x3399FF)));
		g2d.setStroke(TWaverUtil.createStroke((String) element.styleValue("border.stroke", "solid.2")));
		g2d.drawRect(b.x, b.y, b.width, b.height);
		g2d.setStroke(new BasicStroke(1f));
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}

	protected void paintAlarm(Graphics2D g2d) {
		AlarmState state = element.getAlarmState();
		AlarmSeverity severity = state.getHighestSeverity();
		if (severity == null) {
			return;
		}
		Object label = network.generateAlarmLabel(this);
		String text = label != null ? label.toString() : String.valueOf(state.getNewAlarmCount(severity)) + severity.getNickName();
		Font font = (Font) element.styleValue("alarm.balloon.font", element.getLabelFont());
		Color textColor = element.styleColor("alarm.balloon.color", Color.black);
		paintBalloon(g2d, text, font, textColor, severity.getColor(), severity.getColor().darker(),
				element.styleInt("alarm.balloon.position", 7), element.styleInt("alarm.balloon.xoffset", 0),
				element.styleInt("alarm.balloon.yoffset", 0), 6);
	}

	/** Draws the message balloon; the network calls this after all elements so messages lie on top. */
	public void paintMessage(Graphics2D g2d) {
		Object content = element.styleValue("message.content");
		if (content == null || element instanceof Link) {
			return;
		}
		Font font = (Font) element.styleValue("message.font", element.getLabelFont());
		paintBalloon(g2d, content.toString(), font, Color.black, element.styleColor("message.background", new Color(255, 255, 225)),
				element.styleColor("message.border.color", Color.gray), element.styleInt("message.position", TWaverConst.POSITION_TOP),
				element.styleInt("message.xoffset", 0), element.styleInt("message.yoffset", 0), element.styleInt("message.arc", 4));
	}

	private void paintBalloon(Graphics2D g2d, String text, Font font, Color textColor, Color background, Color border, int position,
			int dx, int dy, int arc) {
		Dimension size = network.getLabelSize(text, font);
		size.width += 6;
		size.height += 2;
		Rectangle r = locate(element.getBounds(), size, position);
		r.translate(dx, dy);
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(background);
		g2d.fillRoundRect(r.x, r.y, r.width, r.height, arc, arc);
		g2d.setColor(border);
		g2d.drawRoundRect(r.x, r.y, r.width, r.height, arc, arc);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
		network.paintText(g2d, text, font, textColor, new Rectangle(r.x + 3, r.y + 1, r.width - 6, r.height - 2));
	}

	protected void paintAttachments(Graphics2D g2d) {
		List<String> names = element.getAttachments();
		attachments.keySet().retainAll(names);
		for (String name : names) {
			Attachment a = attachments.get(name);
			if (a == null) {
				a = Attachment.create(name, this);
				if (a == null) {
					continue;
				}
				attachments.put(name, a);
			}
			a.paint(g2d);
		}
	}

	// ---------------------------------------------------------------- label

	/** Where the label goes, or null when the element shows none. */
	public Rectangle getLabelBounds() {
		String name = element.getName();
		if (name == null || name.isEmpty() || !element.styleFlag("label.visible", true)) {
			return null;
		}
		Dimension size = network.getLabelSize(name, element.getLabelFont());
		int defaultPosition = element instanceof Link ? TWaverConst.POSITION_CENTER : TWaverConst.POSITION_BOTTOM;
		Rectangle body = element instanceof Link ? getBounds() : element.getBounds();
		Rectangle r = locate(body, size, element.styleInt("label.position", defaultPosition));
		r.translate(element.styleInt("label.xoffset", 0), element.styleInt("label.yoffset", 0));
		return r;
	}

	protected void paintLabel(Graphics2D g2d) {
		Rectangle r = getLabelBounds();
		if (r == null) {
			return;
		}
		boolean highlight = element.isSelected() && element.styleFlag("label.highlightable", true);
		Color background = highlight ? element.styleColor("label.highlight.background", new Color(0x3399FF))
				: element.styleColor("label.background", null);
		Color foreground = highlight ? element.styleColor("label.highlight.foreground", Color.white) : element.getLabelColor();
		if (background != null) {
			g2d.setColor(background);
			g2d.fillRect(r.x - 1, r.y, r.width + 2, r.height);
		}
		network.paintText(g2d, element.getName(), element.getLabelFont(), foreground, r);
		if (element.styleFlag("label.underline", false)) {
			g2d.setColor(element.styleColor("label.underline.color", foreground));
			g2d.drawLine(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height - 1);
		}
	}

	/** Places a box of the given size at a position around (or inside) a body. */
	public static Rectangle locate(Rectangle body, Dimension size, int position) {
		int w = size.width;
		int h = size.height;
		int cx = body.x + (body.width - w) / 2;
		int cy = body.y + (body.height - h) / 2;
		int left = body.x - w;
		int right = body.x + body.width;
		int top = body.y - h;
		int bottom = body.y + body.height;
		switch (position) {
		case 2: return new Rectangle(cx, top, w, h);
		case 3: return new Rectangle(cx, bottom, w, h);
		case 4: return new Rectangle(left, cy, w, h);
		case 5: return new Rectangle(right, cy, w, h);
		case 6: return new Rectangle(left, top, w, h);
		case 7: return new Rectangle(right, top, w, h);
		case 8: return new Rectangle(left, bottom, w, h);
		case 9: return new Rectangle(right, bottom, w, h);
		case 10: return new Rectangle(cx, body.y, w, h);
		case 11: return new Rectangle(cx, bottom - h, w, h);
		case 12: return new Rectangle(body.x, cy, w, h);
		case 13: return new Rectangle(right - w, cy, w, h);
		case 14: return new Rectangle(body.x, body.y, w, h);
		case 15: return new Rectangle(right - w, body.y, w, h);
		case 16: return new Rectangle(body.x, bottom - h, w, h);
		case 17: return new Rectangle(right - w, bottom - h, w, h);
		default: return new Rectangle(cx, cy, w, h);
		}
	}

	// ---------------------------------------------------------------- links

	private void paintLink(Graphics2D g2d, Link link) {
		Point[] pts = linkPoints(link);
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		if (link.styleFlag("link.antialias", true)) {
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		Color c = link.styleColor("link.color", Color.darkGray);
		int width = Math.max(1, link.styleInt("link.width", 1));
		g2d.setStroke(new BasicStroke(width));
		g2d.setColor(link.isSelected() ? c.brighter() : c);
		for (int i = 1; i < pts.length; i++) {
			g2d.drawLine(pts[i - 1].x, pts[i - 1].y, pts[i].x, pts[i].y);
		}
		g2d.setStroke(new BasicStroke(1f));
		if (link.styleFlag("link.to.arrow", false) && pts.length > 1) {
			Point a = pts[pts.length - 2];
			Point b = pts[pts.length - 1];
			double angle = Math.atan2(b.y - a.y, b.x - a.x);
			int len = 8 + width;
			Polygon arrow = new Polygon();
			arrow.addPoint(b.x, b.y);
			arrow.addPoint((int) Math.round(b.x - len * Math.cos(angle - 0.4)), (int) Math.round(b.y - len * Math.sin(angle - 0.4)));
			arrow.addPoint((int) Math.round(b.x - len * Math.cos(angle + 0.4)), (int) Math.round(b.y - len * Math.sin(angle + 0.4)));
			g2d.setColor(link.styleColor("link.to.arrow.color", c));
			g2d.fill(arrow);
			if (link.styleFlag("link.to.arrow.outline", false)) {
				g2d.setColor(link.styleColor("link.to.arrow.outline.color", c));
				g2d.draw(arrow);
			}
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}

	/** The link's points: its two ends, with a corner between them for link type 3 (orthogonal). */
	protected Point[] linkPoints(Link link) {
		Point from = end(link.getFrom(), link.styleInt("link.from.position", TWaverConst.POSITION_CENTER), 0,
				link.styleInt("link.from.yoffset", 0));
		Point to = end(link.getTo(), link.styleInt("link.to.position", TWaverConst.POSITION_CENTER), link.styleInt("link.to.xoffset", 0),
				link.styleInt("link.to.yoffset", 0));
		if (link.getLinkType() == 3) {
			Object dir = link.styleValue("link.orthogonal.direction");
			Point corner = dir == OrthogonalLinkDirectionType.X_TO_Y ? new Point(to.x, from.y) : new Point(from.x, to.y);
			return new Point[] { from, corner, to };
		}
		return new Point[] { from, to };
	}

	private static Point end(Node node, int position, int dx, int dy) {
		Rectangle r = locate(node.getBounds(), new Dimension(0, 0), position);
		return new Point(r.x + dx, r.y + dy);
	}
}
