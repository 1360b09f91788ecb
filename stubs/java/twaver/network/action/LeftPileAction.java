/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Piles the selected nodes side by side from the leftmost one rightwards, with no gaps. */
public class LeftPileAction extends NodeAction {

	public LeftPileAction(TNetwork network) {
		super(network, "Pile Left");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> n.getLocation().x));
		int x = minX(nodes);
		for (Node n : nodes) {
			n.setLocation(x, n.getLocation().y);
			x += n.getWidth();
		}
	}
}
