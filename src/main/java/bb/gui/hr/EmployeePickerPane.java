/*
 * An employee id field paired with a pick button. The button opens a PickerUI driven by
 * EmployeeTarget, which supplies the page query, the row count, the columns and the title from one
 * shared WHERE clause. The picked row, a map, gives its "id" value to the field. The field can
 * also be typed into directly, and getText returns whatever it holds.
 */
package bb.gui.hr;

import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import twaver.ElementAttribute;

/**
 * An employee id field with a pick button: the button opens a picker of the employees whose id or
 * name holds the typed text, and the picked employee's id goes into the field.
 */
public class EmployeePickerPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField txtEmployee = new JTextField();

	private final JButton btnPick = new BrowserButton(IconStore.SEARCH_ICON);

	public EmployeePickerPane() {
		super(new BorderLayout(2, 0));
		// Not opaque, so the background of the form around it shows through.
		setOpaque(false);
		add(txtEmployee, BorderLayout.CENTER);
		add(btnPick, BorderLayout.EAST);
		btnPick.setToolTipText(HumanResourceUtil.getString("EmployeePickerPane.Pick"));
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick();
			}
		});
	}

	/**
	 * Gives callers the field itself; getText and setText act on the same field.
	 */
	public JTextField getTextField() {
		return txtEmployee;
	}

	/** The employee id typed or picked. */
	public String getText() {
		return txtEmployee.getText();
	}

	public void setText(String text) {
		txtEmployee.setText(text);
	}

	/** A pane that is not editable keeps its id: the field is read-only and the picker is off. */
	public void setEditable(boolean editable) {
		txtEmployee.setEditable(editable);
		btnPick.setEnabled(editable);
	}

	private void pick() {
		// The owner window is found from this pane. The selection is read as soon as setVisible
		// returns.
		PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(this), new EmployeeTarget(), false);
		ui.setVisible(true);
		Object picked = ui.getSelectedObject();
		// A result that is not a map, such as null when nothing was picked, leaves the field as it
		// was.
		if (picked instanceof Map) {
			Object id = ((Map) picked).get("id");
			// A row without an id clears the field rather than writing "null".
			txtEmployee.setText(id == null ? "" : id.toString());
		}
	}

	/** The employees (emp_id) whose id starts with, or whose name holds, the typed text. */
	private static class EmployeeTarget implements PickerTarget {

		/**
		 * The select and the count share this clause, so the page count agrees with the rows
		 * returned. NAME is bound to both the user name and the "first last" full name.
		 */
		private static final String WHERE = " from emp_id where id like :ID or user_name like :NAME"
				+ " or concat(name_first, ' ', name_last) like :NAME";

		/**
		 * The offset is pageCount * pageSize, so page index 2 with size 20 skips 40 rows and page
		 * 0 starts at the first row.
		 */
		public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
			return CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select id, user_name, name_first, name_last, department, working_team, status" + WHERE
							+ " order by id", params(input), pageCount * pageSize, pageSize);
		}

		public int getObjectsCount(String input) throws Exception {
			return CompanySettingServerActionManager.getInstance().getAppDataCountBySql("select count(*)" + WHERE,
					params(input));
		}

		private static Map<String, Object> params(String input) {
			// Null input counts as empty, which binds ID "%" and NAME "%%", so every employee
			// matches.
			String text = input == null ? "" : input.trim();
			Map<String, Object> params = new HashMap<String, Object>();
			// The id is a prefix match, so "12" finds "120" but not "312". The name is a contains
			// match, so "an" binds "%an%".
			params.put("ID", text + "%");
			params.put("NAME", "%" + text + "%");
			return params;
		}

		public Object getResult(Object selectedObject) {
			// The row map goes back unchanged, and pick() reads "id" from it.
			return selectedObject;
		}

		public void setupComponent(PickerUI view) {
			view.setLabelText(HumanResourceUtil.getString("EmployeePickerPane.Search"));
		}

		/**
		 * The columns follow the order of the select. Only user_name passes true as the third
		 * argument.
		 */
		public ArrayList<ElementAttribute> getColumns() {
			ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
			columns.add(PickerUI.createColumn("bb2.id", HumanResourceUtil.getString("EmployeeCard.ID"), false));
			columns.add(PickerUI.createColumn("bb2.user_name", HumanResourceUtil.getString("EmployeeCard.UserName"),
					true));
			columns.add(PickerUI.createColumn("bb2.name_first", HumanResourceUtil.getString("EmployeePickerPane.FirstName"),
					false));
			columns.add(PickerUI.createColumn("bb2.name_last", HumanResourceUtil.getString("EmployeePickerPane.LastName"),
					false));
			columns.add(PickerUI.createColumn("bb2.department", HumanResourceUtil.getString("EmployeeCard.Department"),
					false));
			columns.add(PickerUI.createColumn("bb2.working_team",
					HumanResourceUtil.getString("EmployeePickerPane.WorkingTeam"), false));
			columns.add(PickerUI.createColumn("bb2.status", HumanResourceUtil.getString("EmployeePickerPane.Status"),
					false));
			return columns;
		}

		public String getWindowTitle() {
			return HumanResourceUtil.getString("EmployeePickerPane.Title");
		}
	}
}
