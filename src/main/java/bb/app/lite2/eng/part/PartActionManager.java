package bb.app.lite2.eng.part;

/**
 * The part actions of the applications: the same as {@link bb.gui.eng.part.PartActionManager}
 * (showPart opens the part screen).
 */
public class PartActionManager extends bb.gui.eng.part.PartActionManager {

	/**
	 * Protected, so only subclasses and this package can create one.
	 */
	protected PartActionManager() {
		super();
	}
}
