/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.base;

/** Which way an orthogonal link leaves its start: Y_TO_X goes vertically first, X_TO_Y horizontally. */
public enum OrthogonalLinkDirectionType {
	Y_TO_X, X_TO_Y
}
