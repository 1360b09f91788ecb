/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.tree;

import twaver.Element;

/** A node of a {@link TTree}'s model: one element of the box (null for the hidden root). */
public class ElementNode {
	private final Element element;

	public ElementNode(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	@Override
	public String toString() {
		return element == null ? "" : String.valueOf(element.getName());
	}
}
