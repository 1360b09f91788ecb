package bb.gui.swing.picker;

import java.util.ArrayList;
import java.util.Collection;

import twaver.ElementAttribute;

/**
 * What a {@link PickerUI} tab looks up: the rows matching the typed text, a page at a time, the
 * columns that show them, and the value a picked row stands for.
 */
public interface PickerTarget {

	/**
	 * The rows matching the input, page pageCount (counted from 0) of pageSize rows.
	 */
	Collection getObjects(String input, int pageCount, int pageSize) throws Exception;

	/** The number of rows matching the input. */
	int getObjectsCount(String input) throws Exception;

	/** The value handed back for a picked row. */
	Object getResult(Object selectedObject);

	/** Called once the picker dialog is built, to adjust it for this target. */
	void setupComponent(PickerUI view);

	/** The columns of the result table ("bb2." keys name properties of the row objects). */
	ArrayList<ElementAttribute> getColumns();

	/** The title of the tab and of the dialog. */
	String getWindowTitle();
}
