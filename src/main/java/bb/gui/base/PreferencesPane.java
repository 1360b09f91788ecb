package bb.gui.base;

/**
 * One page of a preferences screen: apply stores what the page shows, reset puts its fields back
 * to the defaults without storing them.
 */
public interface PreferencesPane {

	/** @return false when the page refused its input (it has told the user why) */
	boolean apply();

	/**
	 * Only the page's fields change; nothing is stored until apply.
	 */
	void reset();
}
