/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Centres the selected nodes vertically on the middle of their bounds. */
public class AlignMiddleAction extends NodeAction {

	public AlignMiddleAction(TNetwork network) {
		super(network, "Align Middle");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int middle = (minY(nodes) + maxBottom(nodes)) / 2;
		for (Node n : nodes) {
			n.setLocation(n.getLocation().x, middle - n.getHeight() / 2);
		}
	}
}
