/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.ResizableNode;
import twaver.network.TNetwork;

/** Gives the selected resizable nodes the height of the first selected one. */
public class SameHeightAction extends NodeAction {

	public SameHeightAction(TNetwork network) {
		super(network, "Same Height");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int height = nodes.get(0).getHeight();
		for (Node n : nodes) {
			if (n instanceof ResizableNode) {
				((ResizableNode) n).setSize(n.getWidth(), height);
			}
		}
	}
}
