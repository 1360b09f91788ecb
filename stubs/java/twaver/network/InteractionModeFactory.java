/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import twaver.network.inputhandler.DefaultInputHandler;
import twaver.network.inputhandler.InputHandler;
import twaver.network.inputhandler.InteractionInputHandler;
import twaver.network.inputhandler.PopupMenuInputHandler;
import twaver.network.inputhandler.SelectionInputHandler;

/** Ready-made interaction modes. */
public final class InteractionModeFactory {

	private InteractionModeFactory() {
	}

	/** Select (click, ctrl-click, rubber band), drag and resize, interaction events and popup menus. */
	public static InteractionMode getDefaultLazySelectionMode(TNetwork network) {
		return new InteractionMode(new InputHandler[] { new DefaultInputHandler(network), new SelectionInputHandler(network),
				new InteractionInputHandler(network), new PopupMenuInputHandler(network) });
	}
}
