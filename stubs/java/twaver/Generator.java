/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

/** Computes a value (a colour, a text...) for an object; null means "use the default". */
public interface Generator {
	Object generate(Object object);
}
