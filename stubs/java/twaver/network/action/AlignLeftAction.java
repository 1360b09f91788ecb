/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Moves the selected nodes so their left edges meet the leftmost one. */
public class AlignLeftAction extends NodeAction {

	public AlignLeftAction(TNetwork network) {
		super(network, "Align Left");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int x = minX(nodes);
		for (Node n : nodes) {
			n.setLocation(x, n.getLocation().y);
		}
	}
}
