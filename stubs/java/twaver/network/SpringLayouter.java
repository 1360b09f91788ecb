/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import javax.swing.Timer;
import twaver.DataBoxAdapter;
import twaver.DataBoxEvent;
import twaver.Element;
import twaver.Link;
import twaver.Node;

/**
 * Spreads a network's movable nodes with springs: nodes push each other apart (also nodes that
 * start on one spot) and links pull their ends together. Runs on a Swing timer until the nodes
 * settle, and again when elements are added.
 */
public class SpringLayouter {
	private static final int LENGTH = 90;
	private final TNetwork network;
	private final Timer timer;
	private int steps;
	private boolean active;

	SpringLayouter(TNetwork network) {
		this.network = network;
		this.timer = new Timer(40, e -> step());
		network.getDataBox().addDataBoxListener(new DataBoxAdapter() {
			public void elementAdded(DataBoxEvent e) {
				if (active) {
					start();
				}
			}
		});
	}

	public void start() {
		active = true;
		steps = 150;
		timer.start();
	}

	public void stop() {
		active = false;
		steps = 0;
		timer.stop();
	}

	public boolean isRunning() {
		return timer.isRunning();
	}

	private void step() {
		List<Node> nodes = new ArrayList<Node>();
		List<Link> links = new ArrayList<Link>();
		for (Element e : network.getDataBox().elements()) {
			if (!network.isVisible(e)) {
				continue;
			}
			if (e instanceof Node) {
				nodes.add((Node) e);
			} else if (e instanceof Link) {
				links.add((Link) e);
			}
		}
		int n = nodes.size();
		double[] fx = new double[n];
		double[] fy = new double[n];
		for (int i = 0; i < n; i++) {
			Point a = nodes.get(i).getCenterLocation();
			for (int j = i + 1; j < n; j++) {
				Point b = nodes.get(j).getCenterLocation();
				double dx = a.x - b.x;
				double dy = a.y - b.y;
				if (dx == 0 && dy == 0) {
					// nodes on one spot are pushed apart along a direction of their own pair
					double angle = (i * n + j) * 2.4;
					dx = Math.cos(angle);
					dy = Math.sin(angle);
				}
				double d2 = Math.max(dx * dx + dy * dy, 1);
				if (d2 > LENGTH * LENGTH * 4) {
					continue;
				}
				double f = LENGTH * LENGTH / d2;
				double d = Math.sqrt(d2);
				fx[i] += f * dx / d;
				fy[i] += f * dy / d;
				fx[j] -= f * dx / d;
				fy[j] -= f * dy / d;
			}
		}
		for (Link link : links) {
			int i = nodes.indexOf(link.getFrom());
			int j = nodes.indexOf(link.getTo());
			if (i < 0 || j < 0) {
				continue;
			}
			Point a = nodes.get(i).getCenterLocation();
			Point b = nodes.get(j).getCenterLocation();
			double dx = b.x - a.x;
			double dy = b.y - a.y;
			double d = Math.max(Math.sqrt(dx * dx + dy * dy), 1);
			double f = (d - LENGTH) / 10.0;
			fx[i] += f * dx / d;
			fy[i] += f * dy / d;
			fx[j] -= f * dx / d;
			fy[j] -= f * dy / d;
		}
		double moved = 0;
		for (int i = 0; i < n; i++) {
			Node node = nodes.get(i);
			if (!network.isMovable(node)) {
				continue;
			}
			int mx = (int) Math.round(Math.max(-10, Math.min(10, fx[i])));
			int my = (int) Math.round(Math.max(-10, Math.min(10, fy[i])));
			if (mx != 0 || my != 0) {
				Point p = node.getLocation();
				node.setLocation(Math.max(0, p.x + mx), Math.max(0, p.y + my));
				moved += Math.abs(mx) + Math.abs(my);
			}
		}
		if (--steps <= 0 || (n > 0 && moved < n * 0.5)) {
			timer.stop();
		}
	}
}
