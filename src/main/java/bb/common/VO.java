package bb.common;

import java.io.Serializable;

/**
 * Base of the value objects exchanged with the server. A value object names itself through
 * {@link #uniqueStr()}; subclasses append their key to the class part.
 */
public class VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns a text that tells this kind of object apart from other kinds: the class name. A
	 * subclass adds its key, for example "bb.common.PartVO#P-100#P/A".
	 */
	public String uniqueStr() {
		// getClass() yields the runtime class. A subclass that does not override this still
		// returns its own name, for example "bb.common.WorkCenterVO".
		return getClass().getName();
	}
}
