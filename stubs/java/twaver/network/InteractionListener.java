/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import java.util.EventListener;

/** Hears the mouse interactions of a network (see {@link InteractionEvent} for the types). */
public interface InteractionListener extends EventListener {
	void interactionPerformed(InteractionEvent e);
}
