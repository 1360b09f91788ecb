package bb.gui.swing;

import java.util.Comparator;

/**
 * Orders part types (the part number's type or revision code) alphabetically, ignoring case and
 * surrounding blanks; empty types come first.
 */
public class PartTypeComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		String s1 = o1 == null ? "" : o1.toString().trim();
		String s2 = o2 == null ? "" : o2.toString().trim();
		int c = s1.compareToIgnoreCase(s2);
		// Equal ignoring case falls back to case-sensitive order, so "A" sorts before "a" and only
		// identical texts tie.
		return c != 0 ? c : s1.compareTo(s2);
	}
}
