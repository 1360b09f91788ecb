package bb.gui.help;

/**
 * A window or screen that names the help topic the Help button shows for it.
 */
public interface HelpTarget {

	/** The key of the help topic, e.g. "PickPart". */
	String getHelpKey();
}
