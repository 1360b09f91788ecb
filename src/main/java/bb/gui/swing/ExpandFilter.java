package bb.gui.swing;

import twaver.Element;

/**
 * Decides, while a tree table is expanded level by level, whether a node may be expanded.
 */
public interface ExpandFilter {

	/**
	 * Return false to keep the element's node closed while the levels are expanded.
	 */
	boolean isExpandable(Element element);
}
