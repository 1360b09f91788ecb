/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import twaver.Element;

/** A mouse interaction on a network's canvas: its type, the mouse event and the element under it. */
public class InteractionEvent extends EventObject {
	public static final int MOUSE_PRESSED = 1;
	public static final int MOUSE_CLICKED = 2;
	public static final int MOUSE_MOVED = 3;
	public static final int MOUSE_DRAGGED = 4;
	public static final int MOUSE_RELEASED = 5;
	public static final int MOUSE_DOUBLE_CLICKED = 12;

	private final int type;
	private final MouseEvent mouseEvent;
	private final Element element;

	public InteractionEvent(TNetwork network, int type, MouseEvent mouseEvent, Element element) {
		super(network);
		this.type = type;
		this.mouseEvent = mouseEvent;
		this.element = element;
	}

	public int getType() {
		return type;
	}

	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	public Element getElement() {
		return element;
	}

	public TNetwork getNetwork() {
		return (TNetwork) getSource();
	}
}
