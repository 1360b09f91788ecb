package bb.gui.swing;

/**
 * An input of a home page search pane that hands over its value as an object (a code, a key, an
 * array of bounds ...) rather than as plain text.
 */
public interface HomePageBrowsePane {

	/** The value entered, in the form the search expects; null when nothing is entered. */
	Object getValue();

	/** Shows the given value (of the same form getValue returns). */
	void setValue(Object value);
}
