package bb.gui.message.notice;

import bb.gui.ClientUtil;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.PickPane;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

/**
 * The e-mail addresses a notice is mailed to, separated by semicolons: typed, or picked from the
 * address book (the address set with {@link #setID(String)}, else the vendors) among the entries
 * that have an e-mail address. With multiSelect several can be picked at a time and are added to
 * the list; otherwise the picked address replaces it.
 */
public class VendorPickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	private final boolean multiSelect;

	private String id;

	public VendorPickPane(boolean multiSelect) {
		super();
		this.multiSelect = multiSelect;
	}

	/** Limits picking to the address book entry of this id (null or empty: any vendor). */
	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	protected PickerTarget[] getTargets() {
		// A blank or null id picks from all vendors instead of one entry.
		boolean oneAddress = id != null && !id.trim().isEmpty();
		Map<String, Object> fixed = new HashMap<String, Object>();
		if (oneAddress) {
			// The id is trimmed so surrounding spaces do not stop the match.
			fixed.put("ID", id.trim());
		}
		// email <> '' also leaves out null addresses, since the comparison is then not true. Types
		// VENDOR and CV are offered when no id is set. The address is the picked value, searched
		// with the id by KEY and the name by TEXT.
		return new PickerTarget[] { new SqlTarget("VendorPickPane", "email", "name", "contact", "from ab where email <> ''"
				+ (oneAddress ? " and id = :ID" : " and type in ('VENDOR', 'CV')")
				+ " and (email like :KEY or id like :KEY or name like :TEXT)", "id", fixed) };
	}

	@Override
	public void pick() {
		PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(this), getTargets(), multiSelect);
		ui.setVisible(true);
		Object result = ui.getSelectedObject();
		// Several picks (multiSelect) are added, skipping blanks and addresses already listed,
		// ignoring case.
		if (result instanceof Collection) {
			for (Object o : (Collection) result) {
				ReceiverPickPane.appendTo(getTextField(), getKey(o));
			}
		} else if (result != null) {
			// A single pick replaces the whole text, including addresses typed before.
			setText(getKey(result));
		}
	}

	public BrowserButton getButton() {
		return getPickButton();
	}

	/** The addresses as typed or picked (separated by semicolons). */
	public String getReceiver() {
		return getText();
	}

	public JTextField getRecieverTextField() {
		return getTextField();
	}
}
