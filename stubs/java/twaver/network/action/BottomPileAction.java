/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Piles the selected nodes one above another from the lowest one up, with no gaps. */
public class BottomPileAction extends NodeAction {

	public BottomPileAction(TNetwork network) {
		super(network, "Pile Bottom");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> -(n.getLocation().y + n.getHeight())));
		int bottom = maxBottom(nodes);
		for (Node n : nodes) {
			bottom -= n.getHeight();
			n.setLocation(n.getLocation().x, bottom);
		}
	}
}
