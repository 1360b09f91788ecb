/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Rectangle;

/** A line from one node to another. Link type 3 draws it orthogonally (see putLinkOrthogonalDirection). */
public class Link extends Element {
	private Node from;
	private Node to;
	private int linkType;

	public Link(Node from, Node to) {
		super();
		this.from = from;
		this.to = to;
	}

	public Link(Object id, Node from, Node to) {
		super(id);
		this.from = from;
		this.to = to;
	}

	public Node getFrom() {
		return from;
	}

	public Node getTo() {
		return to;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		int old = this.linkType;
		this.linkType = linkType;
		firePropertyChange("linkType", old, linkType);
	}

	@Override
	public Rectangle getBounds() {
		return from.getBounds().union(to.getBounds());
	}

	public void putLinkColor(java.awt.Color v) { putClientProperty("link.color", v); }
	public void putLinkWidth(int v) { putClientProperty("link.width", v); }
	public void putLinkOutlineWidth(int v) { putClientProperty("link.outline.width", v); }
	public void putLinkAntialias(boolean v) { putClientProperty("link.antialias", v); }
	public void putLinkToArrow(boolean v) { putClientProperty("link.to.arrow", v); }
	public void putLinkToArrowStyle(int v) { putClientProperty("link.to.arrow.style", v); }
	public void putLinkToArrowColor(java.awt.Color v) { putClientProperty("link.to.arrow.color", v); }
	public void putLinkToArrowOutline(boolean v) { putClientProperty("link.to.arrow.outline", v); }
	public void putLinkToArrowOutlineColor(java.awt.Color v) { putClientProperty("link.to.arrow.outline.color", v); }
	public void putLinkOrthogonalDirection(twaver.base.OrthogonalLinkDirectionType v) { putClientProperty("link.orthogonal.direction", v); }
	public void putLinkFromPosition(int v) { putClientProperty("link.from.position", v); }
	public void putLinkFromYOffset(int v) { putClientProperty("link.from.yoffset", v); }
	public void putLinkToPosition(int v) { putClientProperty("link.to.position", v); }
	public void putLinkToXOffset(int v) { putClientProperty("link.to.xoffset", v); }
	public void putLinkToYOffset(int v) { putClientProperty("link.to.yoffset", v); }

	@Override
	public String getUIClassID() {
		return "twaver.network.ui.ElementUI";
	}
}
