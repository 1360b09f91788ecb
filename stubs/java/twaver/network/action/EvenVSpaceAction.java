/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.Comparator;
import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Spreads the selected nodes so the vertical gaps between them are equal; the outer ones stay. */
public class EvenVSpaceAction extends NodeAction {

	public EvenVSpaceAction(TNetwork network) {
		super(network, "Even Vertical Space");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		nodes.sort(Comparator.comparingInt(n -> n.getLocation().y));
		int total = 0;
		for (Node n : nodes) {
			total += n.getHeight();
		}
		int top = minY(nodes);
		int gap = (maxBottom(nodes) - top - total) / (nodes.size() - 1);
		int y = top;
		for (Node n : nodes) {
			n.setLocation(n.getLocation().x, y);
			y += n.getHeight() + gap;
		}
	}
}
