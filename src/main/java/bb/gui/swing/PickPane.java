package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

import twaver.ElementAttribute;

/**
 * Base of the pick fields of search panes and forms: a text field the user types a key into, and
 * a pick button that opens a {@link PickerUI} on the field's targets and puts the key of the
 * picked row into the field. As a {@link HomePageBrowsePane} its value is the trimmed text.
 */
public abstract class PickPane extends JPanel implements HomePageBrowsePane {

	private static final long serialVersionUID = 1L;

	/**
	 * The 10 columns set only the preferred width; the BorderLayout centre stretches the field.
	 */
	private final JTextField textField = new JTextField(10);
	private final BrowserButton btnPick = new BrowserButton(BB2UIButton.loadIcon("pick.png"));

	protected PickPane() {
		// A gap of 2 between field and button.
		super(new BorderLayout(2, 0));
		// Transparent, so the pane shows its parent's background.
		setOpaque(false);
		add(textField, BorderLayout.CENTER);
		add(btnPick, BorderLayout.EAST);
		btnPick.setToolTipText(GeneralUtil.getString("PickPane.Pick"));
		btnPick.setText("...");
		btnPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pick();
			}
		});
	}

	/** The targets the pick dialog offers. */
	protected abstract PickerTarget[] getTargets();

	/** The key put into the field for a picked row. */
	protected String getKey(Object picked) {
		// A Row gives its key; any other object gives its String.valueOf text.
		return picked instanceof Row ? ((Row) picked).getId() : String.valueOf(picked);
	}

	/** Opens the pick dialog; a picked row's key replaces the text. */
	public void pick() {
		PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(this), getTargets());
		ui.setVisible(true);
		// When no object comes back, the text and picked are left alone.
		Object result = ui.getSelectedObject();
		if (result != null) {
			setText(getKey(result));
			// picked runs after the text is set, so overrides already see the new key in the
			// field.
			picked(result);
		}
	}

	/** Called after a row was picked. */
	protected void picked(Object result) {
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text == null ? "" : text);
	}

	public JTextField getTextField() {
		return textField;
	}

	public JTextField getTextComponent() {
		return textField;
	}

	public BrowserButton getPickButton() {
		return btnPick;
	}

	public Object getValue() {
		// The value is trimmed, while getText returns the text as typed.
		return getText().trim();
	}

	public void setValue(Object value) {
		setText(value == null ? "" : value.toString());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
		btnPick.setEnabled(enabled);
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
		// Read-only also disables the pick button, since a pick would replace the text. Unlike
		// setEnabled, the pane itself stays enabled.
		btnPick.setEnabled(editable);
	}

	@Override
	public void requestFocus() {
		// Focus goes to the text field, not the panel.
		textField.requestFocus();
	}

	/** A picked row: its key, name and a description. */
	public static class Row {
		private final String id;
		private final String name;
		private final String description;

		public Row(String id, String name, String description) {
			this.id = id;
			this.name = name;
			this.description = description;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			// toString gives the key, so a row turned into text reads as its key.
			return id;
		}
	}

	/**
	 * A target that looks rows up with one query selecting a key, a name and a description
	 * "from ... where ...", in which the text typed is bound to :KEY (key starts with it) and :TEXT
	 * (name contains it), plus any fixed parameters. The rows are handed back as {@link Row}s.
	 */
	public static class SqlTarget implements PickerTarget {
		private final String titleKey;
		private final String select;
		private final String from;
		private final String orderBy;
		private final Map<String, Object> fixed;

		/**
		 * @param key, name, description the selected column expressions, e.g. "id", "name", "city"
		 * @param from "from ... where ..." using :KEY and :TEXT
		 */
		public SqlTarget(String titleKey, String key, String name, String description, String from, String orderBy,
				Map<String, Object> fixed) {
			this.titleKey = titleKey;
			// Columns get fixed aliases so rows read back the same whatever the expressions: "id",
			// "name", "city" gives "id as pick_key, name as pick_name, city as pick_desc".
			this.select = key + " as pick_key, " + name + " as pick_name, " + description + " as pick_desc";
			this.from = from;
			this.orderBy = orderBy;
			// The fixed map is never written to: each lookup copies it into a map of its own.
			this.fixed = fixed == null ? new HashMap<String, Object>() : fixed;
		}

		private Map<String, Object> params(String input) {
			String text = input == null ? "" : input.trim();
			Map<String, Object> params = new HashMap<String, Object>(fixed);
			// "ab" binds KEY "ab%" and TEXT "%ab%"; blank input binds "%" and "%%". KEY and TEXT
			// overwrite fixed parameters of the same names.
			params.put("KEY", text + "%");
			params.put("TEXT", "%" + text + "%");
			return params;
		}

		public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select " + select + " " + from + " order by " + orderBy, params(input), pageCount * pageSize,
					pageSize);
			ArrayList<Row> result = new ArrayList<Row>();
			// A null result gives an empty list.
			if (rows != null) {
				for (Iterator it = rows.iterator(); it.hasNext();) {
					Map row = (Map) it.next();
					result.add(new Row(str(row, "pick_key"), str(row, "pick_name"), str(row, "pick_desc")));
				}
			}
			return result;
		}

		private static String str(Map row, String label) {
			Object v = row.get(label);
			if (v == null) {
				// The label is also tried in upper case, for rows keyed PICK_KEY. A missing value
				// reads as empty.
				v = row.get(label.toUpperCase());
			}
			return v == null ? "" : v.toString();
		}

		public int getObjectsCount(String input) throws Exception {
			// Same from clause and parameters as getObjects, without the select list or ordering.
			return CompanySettingServerActionManager.getInstance().getAppDataCountBySql("select count(*) " + from,
					params(input));
		}

		public Object getResult(Object selectedObject) {
			// The picked Row itself is the result, so PickPane.getKey receives a Row.
			return selectedObject;
		}

		public void setupComponent(PickerUI view) {
			view.setLabelText(GeneralUtil.getString("PickPane.Search"));
		}

		public ArrayList<ElementAttribute> getColumns() {
			ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
			// Column titles come from titleKey plus ".Id", ".Name" and ".Description"; the window
			// title comes from titleKey plus ".Title".
			columns.add(PickerUI.createColumn("bb2.id", GeneralUtil.getString(titleKey + ".Id"), false));
			columns.add(PickerUI.createColumn("bb2.name", GeneralUtil.getString(titleKey + ".Name"), true));
			columns.add(PickerUI.createColumn("bb2.description", GeneralUtil.getString(titleKey + ".Description"), false));
			return columns;
		}

		public String getWindowTitle() {
			return GeneralUtil.getString(titleKey + ".Title");
		}
	}
}
