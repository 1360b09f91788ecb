/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.util.List;
import twaver.Node;
import twaver.network.TNetwork;

/** Moves the selected nodes so their bottom edges meet the lowest one. */
public class AlignBottomAction extends NodeAction {

	public AlignBottomAction(TNetwork network) {
		super(network, "Align Bottom");
	}

	@Override
	protected void arrange(List<Node> nodes) {
		int bottom = maxBottom(nodes);
		for (Node n : nodes) {
			n.setLocation(n.getLocation().x, bottom - n.getHeight());
		}
	}
}
