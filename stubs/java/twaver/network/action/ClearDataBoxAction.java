/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import twaver.network.TNetwork;

/** Removes every element from the network's box. */
public class ClearDataBoxAction extends AbstractAction {
	private final TNetwork network;

	public ClearDataBoxAction(TNetwork network) {
		super("Clear");
		this.network = network;
	}

	public void actionPerformed(ActionEvent e) {
		network.getDataBox().clear();
	}
}
