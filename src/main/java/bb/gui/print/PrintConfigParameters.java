package bb.gui.print;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The pages chosen to print, numbered from 0: single pages and ranges.
 */
public class PrintConfigParameters {

	private final SortedSet<Integer> pages = new TreeSet<Integer>();

	public void addPage(int page) {
		// Negative page numbers are ignored. The set drops repeats and keeps the pages in
		// ascending order.
		if (page >= 0) {
			pages.add(page);
		}
	}

	/** Adds the pages from start to end, both included (in either order). */
	public void addPage(int start, int end) {
		// For example, (5, 3) adds pages 3, 4 and 5.
		for (int p = Math.min(start, end); p <= Math.max(start, end); p++) {
			addPage(p);
		}
	}

	public SortedSet<Integer> getPages() {
		// A read-only view: pages added later show through it.
		return Collections.unmodifiableSortedSet(pages);
	}
}
