/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Piles the selected nodes one under another from the topmost one down, with no gaps. */
public class TopPileAction extends NodeAction {

	public TopPileAction(TNetwork network) {
		super(network, "Pile Top");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> n.getLocation().y));
		int y = minY(nodes);
		for (Node n : nodes) {
			n.setLocation(n.getLocation().x, y);
			y += n.getHeight();
		}
	}
}
