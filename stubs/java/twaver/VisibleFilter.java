/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** Decides whether a view shows an element. */
public interface VisibleFilter {
	boolean isVisible(Element element);
}
