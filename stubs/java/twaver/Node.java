/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import javax.swing.ImageIcon;

/**
 * An element with a location and an image; its size is the image's size (or a default square
 * when it has none). The image "-" means no image.
 */
public class Node extends Element {
	private int x;
	private int y;
	private String image;

	public Node() {
		super();
	}

	public Node(Object id) {
		super(id);
	}

	@Override
	public Point getLocation() {
		return new Point(x, y);
	}

	@Override
	public void setLocation(int x, int y) {
		if (x == this.x && y == this.y) {
			return;
		}
		Point old = getLocation();
		this.x = x;
		this.y = y;
		firePropertyChange("location", old, getLocation());
	}

	public String getImageURL() {
		return image;
	}

	public void setImage(String image) {
		Object old = this.image;
		this.image = image;
		firePropertyChange("image", old, image);
	}

	/** The image drawn as the node's body, or null when there is none. */
	public Image getImage() {
		if (image == null || "-".equals(image)) {
			return null;
		}
		ImageIcon icon = TWaverUtil.getImageIcon(image);
		return TWaverUtil.isBlank(icon) ? null : icon.getImage();
	}

	public Dimension getSize() {
		return new Dimension(getWidth(), getHeight());
	}

	@Override
	public int getWidth() {
		Image img = getImage();
		return img == null ? ("-".equals(image) ? 0 : 24) : img.getWidth(null);
	}

	@Override
	public int getHeight() {
		Image img = getImage();
		return img == null ? ("-".equals(image) ? 0 : 24) : img.getHeight(null);
	}

	@Override
	public String getUIClassID() {
		return "twaver.network.ui.ElementUI";
	}
}
