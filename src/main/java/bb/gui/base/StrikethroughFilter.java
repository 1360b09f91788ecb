package bb.gui.base;

/**
 * Tells a table which rows to draw struck through (cancelled records and the like).
 */
public interface StrikethroughFilter {

	/** True when the row of the record is drawn struck through. */
	boolean needStrikethrough(Object obj);
}
