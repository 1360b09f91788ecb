/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.EventObject;

/** Tells that an element was added to or removed from a box, or that the box was cleared. */
public class DataBoxEvent extends EventObject {
	private final Element element;

	public DataBoxEvent(TDataBox box, Element element) {
		super(box);
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public TDataBox getDataBox() {
		return (TDataBox) getSource();
	}
}
