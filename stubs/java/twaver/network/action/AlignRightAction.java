/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Moves the selected nodes so their right edges meet the rightmost one. */
public class AlignRightAction extends NodeAction {

	public AlignRightAction(TNetwork network) {
		super(network, "Align Right");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int right = maxRight(nodes);
		for (Node n : nodes) {
			n.setLocation(right - n.getWidth(), n.getLocation().y);
		}
	}
}
