/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Spreads the selected nodes so the horizontal gaps between them are equal; the outer ones stay. */
public class EvenHSpaceAction extends NodeAction {

	public EvenHSpaceAction(TNetwork network) {
		super(network, "Even Horizontal Space");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> n.getLocation().x));
		int total = 0;
		for (Node n : nodes) {
			total += n.getWidth();
		}
		int left = minX(nodes);
		int gap = (maxRight(nodes) - left - total) / (nodes.size() - 1);
		int x = left;
		for (Node n : nodes) {
			n.setLocation(x, n.getLocation().y);
			x += n.getWidth() + gap;
		}
	}
}
