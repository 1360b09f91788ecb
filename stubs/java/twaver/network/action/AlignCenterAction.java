/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Centres the selected nodes horizontally on the middle of their bounds. */
public class AlignCenterAction extends NodeAction {

	public AlignCenterAction(TNetwork network) {
		super(network, "Align Center");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int center = (minX(nodes) + maxRight(nodes)) / 2;
		for (Node n : nodes) {
			n.setLocation(center - n.getWidth() / 2, n.getLocation().y);
		}
	}
}
