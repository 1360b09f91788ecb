package bb.gui.doc;

/**
 * A callback run when a piece of work (a save, an insert that runs in the background) has
 * finished.
 */
public interface FinishAction {

	/** Called once the work is done. */
	void finished();
}
