package bb.gui.swing;

import bb.gui.swing.picker.PickerTarget;

/**
 * The salesman field of sales searches: an employee id, typed or picked from the active
 * employees.
 */
public class SalesmanPickerPane extends PickPane {

	private static final long serialVersionUID = 1L;

	public SalesmanPickerPane() {
		super();
	}

	protected PickerTarget[] getTargets() {
		// The name is first and last name joined by a space, so :TEXT can match across both. Only
		// ACTIVE employees are offered.
		return new PickerTarget[] { new SqlTarget("SalesmanPickerPane", "id", "concat(name_first, ' ', name_last)",
				"department", "from emp_id where status = 'ACTIVE' and (id like :KEY or concat(name_first, ' ', name_last) like :TEXT)",
				"id", null) };
	}
}
