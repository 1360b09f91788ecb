/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * A resizable node that can follow a host node: when the host moves, its followers (and theirs)
 * move by the same distance.
 */
public class Follower extends ResizableNode {
	private Node host;
	private final List<Follower> followers = new ArrayList<Follower>();

	public Follower() {
		super();
	}

	public Follower(Object id) {
		super(id);
	}

	public Node getHost() {
		return host;
	}

	public void setHost(Node newHost) {
		if (newHost == host || newHost == this) {
			return;
		}
		Node old = host;
		if (old instanceof Follower) {
			((Follower) old).followers.remove(this);
		}
		host = newHost;
		if (newHost instanceof Follower) {
			((Follower) newHost).followers.add(this);
		}
		firePropertyChange("host", old, newHost);
	}

	/** Every follower down the chain, the latest first. */
	public List getAllFollowers() {
		List<Follower> result = new ArrayList<Follower>();
		for (int i = followers.size() - 1; i >= 0; i--) {
			Follower f = followers.get(i);
			result.add(f);
			result.addAll(f.getAllFollowers());
		}
		return result;
	}

	@Override
	public void setLocation(int x, int y) {
		Point old = getLocation();
		super.setLocation(x, y);
		int dx = x - old.x;
		int dy = y - old.y;
		if (dx != 0 || dy != 0) {
			for (Follower f : new ArrayList<Follower>(followers)) {
				Point p = f.getLocation();
				f.setLocation(p.x + dx, p.y + dy);
			}
		}
	}
}
