/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.action;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import twaver.Element;
import twaver.Node;
import twaver.network.TNetwork;

/** Base of the actions that arrange the selected movable nodes of a network. */
abstract class NodeAction extends AbstractAction {
	protected final TNetwork network;

	NodeAction(TNetwork network, String name) {
		super(name);
		this.network = network;
	}

	/** The selected nodes the user may move, in selection order. */
	protected List<Node> nodes() {
		List<Node> nodes = new ArrayList<Node>();
		for (Element e : network.getDataBox().getSelectionModel().getAllSelectedElement()) {
			if (e instanceof Node && network.isVisible(e) && network.isMovable(e)) {
				nodes.add((Node) e);
			}
		}
		return nodes;
	}

	public void actionPerformed(ActionEvent e) {
		List<Node> nodes = nodes();
		if (nodes.size() > 1) {
			arrange(nodes);
			network.adjustCanvasSize();
		}
	}

	protected abstract void arrange(List<Node> nodes);

	static int minX(List<Node> nodes) {
		return nodes.stream().mapToInt(n -> n.getLocation().x).min().getAsInt();
	}

	static int minY(List<Node> nodes) {
		return nodes.stream().mapToInt(n -> n.getLocation().y).min().getAsInt();
	}

	static int maxRight(List<Node> nodes) {
		return nodes.stream().mapToInt(n -> n.getLocation().x + n.getWidth()).max().getAsInt();
	}

	static int maxBottom(List<Node> nodes) {
		return nodes.stream().mapToInt(n -> n.getLocation().y + n.getHeight()).max().getAsInt();
	}
}
