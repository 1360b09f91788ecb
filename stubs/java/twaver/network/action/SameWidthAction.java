/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.ResizableNode;
import twaver.network.TNetwork;

/** Gives the selected resizable nodes the width of the first selected one. */
public class SameWidthAction extends NodeAction {

	public SameWidthAction(TNetwork network) {
		super(network, "Same Width");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int width = nodes.get(0).getWidth();
		for (Node n : nodes) {
			if (n instanceof ResizableNode) {
				((ResizableNode) n).setSize(width, n.getHeight());
			}
		}
	}
}
