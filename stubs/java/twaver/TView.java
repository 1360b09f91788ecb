/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** A component that shows a data box. */
public interface TView {
	TDataBox getDataBox();
}
