/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Piles the selected nodes side by side from the rightmost one leftwards, with no gaps. */
public class RightPileAction extends NodeAction {

	public RightPileAction(TNetwork network) {
		super(network, "Pile Right");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> -(n.getLocation().x + n.getWidth())));
		int right = maxRight(nodes);
		for (Node n : nodes) {
			right -= n.getWidth();
			n.setLocation(right, n.getLocation().y);
		}
	}
}
