/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.tree;

import twaver.Element;

/** Loads the children of a tree element when it is first expanded. */
public interface LazyLoader {
	/** Adds the element's children to the box (and marks it loaded). */
	void load(Element element);

	boolean isLoaded(Element element);

	/** Whether the element can never have children (no expand handle). */
	boolean isLeaf(Element element);
}
