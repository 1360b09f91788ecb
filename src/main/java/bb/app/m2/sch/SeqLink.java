package bb.app.m2.sch;

import java.awt.Color;

import twaver.Link;

/**
 * The arrow from one sequence of a work order item to the next in the sequence chart, from the
 * right edge of the earlier sequence to the left edge of the later one.
 */
public class SeqLink extends Link {

	public SeqLink(SeqElement from, SeqElement to) {
		super(from, to);
		setLayerID("link");
		putLinkColor(Color.gray);
		putLinkWidth(1);
		putLinkAntialias(true);
		// Leaves from position 5 (right edge) and arrives at position 4 (left edge).
		putLinkFromPosition(5);
		putLinkToPosition(4);
		putLinkToArrow(true);
		putLinkToArrowColor(Color.gray);
		putBorderVisible(false);
	}
}
