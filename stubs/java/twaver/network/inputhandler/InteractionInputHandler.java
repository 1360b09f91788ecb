/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.inputhandler;

import java.awt.event.MouseEvent;
import twaver.network.InteractionEvent;
import twaver.network.TNetwork;

/** Turns canvas mouse events into {@link InteractionEvent}s for the network's listeners. */
public class InteractionInputHandler extends InputHandler {

	public InteractionInputHandler(TNetwork network) {
		super(network);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		fire(InteractionEvent.MOUSE_PRESSED, e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		fire(InteractionEvent.MOUSE_DRAGGED, e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		fire(InteractionEvent.MOUSE_RELEASED, e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		fire(e.getClickCount() == 2 ? InteractionEvent.MOUSE_DOUBLE_CLICKED : InteractionEvent.MOUSE_CLICKED, e);
	}

	private void fire(int type, MouseEvent e) {
		network.fireInteraction(new InteractionEvent(network, type, e, network.getElementPhysicalAt(e.getPoint())));
	}
}
