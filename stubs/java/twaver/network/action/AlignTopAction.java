/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Moves the selected nodes so their top edges meet the topmost one. */
public class AlignTopAction extends NodeAction {

	public AlignTopAction(TNetwork network) {
		super(network, "Align Top");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int y = minY(nodes);
		for (Node n : nodes) {
			n.setLocation(n.getLocation().x, y);
		}
	}
}
