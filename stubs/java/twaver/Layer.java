/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** A named drawing layer; elements name their layer with setLayerID. */
public class Layer {
	private final Object id;
	private boolean visible = true;

	public Layer(Object id) {
		this.id = id;
	}

	public Object getID() {
		return id;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
