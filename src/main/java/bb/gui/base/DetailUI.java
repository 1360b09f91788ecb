package bb.gui.base;

import bb.gui.ServerActionException;

/**
 * A screen that shows one record. The refresh button reloads it through retrieveVO, and the
 * lookup field turns the typed text into the key of the record to load through getLookUpPK.
 */
public interface DetailUI {

	/** Reads the record with the given key from the server (null key: the record shown). */
	Object retrieveVO(Object key) throws ServerActionException;

	/** The key of the record that the typed text names, or null when there is none. */
	Object getLookUpPK(String text);
}
