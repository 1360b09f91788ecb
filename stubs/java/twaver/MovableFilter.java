/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** Decides whether the user may drag an element in a network. */
public interface MovableFilter {
	boolean isMovable(Element element);
}
