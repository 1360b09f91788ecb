/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import twaver.network.inputhandler.InputHandler;

/** The input handlers a network passes its canvas's mouse events to, in order. */
public class InteractionMode {
	private final InputHandler[] handlers;

	public InteractionMode(InputHandler[] handlers) {
		this.handlers = handlers.clone();
	}

	public InputHandler[] getInputHandlers() {
		return handlers.clone();
	}
}
