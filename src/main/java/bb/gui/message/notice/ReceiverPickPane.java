package bb.gui.message.notice;

import bb.gui.ClientUtil;
import bb.gui.swing.PickPane;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;

import java.util.Collection;

import javax.swing.JTextField;

/**
 * The receivers of a notice: user names separated by semicolons, typed or picked (several at a
 * time) from the users that are not locked, shown with their employees' names and e-mail
 * addresses. When an e-mail field is linked, the addresses of the picked users are added to it
 * too.
 */
public class ReceiverPickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	private JTextField emailTextField;

	public ReceiverPickPane() {
		super();
		// Width of the receiver field, in columns.
		getTextField().setColumns(20);
	}

	protected PickerTarget[] getTargets() {
		// The user name is the picked value. The address is the user's own, or the employee's when
		// the user's is empty or null, else empty. The left join keeps users with no employee.
		// Only users with locked = '0' are offered. KEY is matched against the user name, TEXT
		// against the full name.
		return new PickerTarget[] { new SqlTarget("ReceiverPickPane", "u.username",
				"concat_ws(' ', e.name_first, e.name_last)",
				"case when u.email <> '' then u.email else coalesce(e.email, '') end",
				"from bizbox_user u left join emp_id e on e.id = u.ref_id where u.locked = '0'"
						+ " and (u.username like :KEY or concat_ws(' ', e.name_first, e.name_last) like :TEXT)",
				"u.username", null) };
	}

	/** Opens the pick dialog; the picked users (and their addresses) are added to the lists. */
	@Override
	public void pick() {
		// True allows several users to be picked at a time.
		PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(this), getTargets(), true);
		ui.setVisible(true);
		Object result = ui.getSelectedObject();
		// Only a collection of rows is taken. A cancelled dialog or any other result adds nothing.
		if (result instanceof Collection) {
			for (Object o : (Collection) result) {
				if (o instanceof Row) {
					appendTo(getTextField(), ((Row) o).getId());
					if (emailTextField != null) {
						// A user with no address adds nothing here; appendTo skips blanks.
						appendTo(emailTextField, ((Row) o).getDescription());
					}
				}
			}
		}
	}

	/** The receivers as typed or picked (user names separated by semicolons). */
	public String getReceiver() {
		return getText();
	}

	public JTextField getRecieverTextField() {
		return getTextField();
	}

	/** The e-mail field that the addresses of picked users are added to (null for none). */
	public void setEmailTextField(JTextField emailTextField) {
		this.emailTextField = emailTextField;
	}

	/**
	 * Adds the value to the field's list of values separated by semicolons, unless it is blank or
	 * already listed (ignoring case).
	 */
	static void appendTo(JTextField field, String value) {
		if (value == null || value.trim().isEmpty()) {
			return;
		}
		// Splitting an empty text gives one empty entry, which never equals a value that is not
		// blank.
		String text = field.getText().trim();
		for (String listed : text.split(";")) {
			if (listed.trim().equalsIgnoreCase(value.trim())) {
				return;
			}
		}
		if (!text.isEmpty() && !text.endsWith(";")) {
			text += ";";
		}
		field.setText(text.isEmpty() ? value.trim() : text + " " + value.trim());
	}
}
