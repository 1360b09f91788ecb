/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Dimension;

/** A node whose size, once set, no longer follows its image. */
public class ResizableNode extends Node {
	private int width = -1;
	private int height = -1;

	public ResizableNode() {
		super();
	}

	public ResizableNode(Object id) {
		super(id);
	}

	public void setSize(int width, int height) {
		if (width == this.width && height == this.height) {
			return;
		}
		Dimension old = this.width < 0 ? null : getSize();
		this.width = width;
		this.height = height;
		firePropertyChange("size", old, getSize());
	}

	public void setSize(Dimension size) {
		setSize(size.width, size.height);
	}

	@Override
	public int getWidth() {
		return width < 0 ? super.getWidth() : width;
	}

	@Override
	public int getHeight() {
		return height < 0 ? super.getHeight() : height;
	}

	@Override
	public String getUIClassID() {
		return "twaver.network.ui.ResizableNodeUI";
	}
}
