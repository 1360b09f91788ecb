package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.PreferencesPane;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BB2NumberFormatException;
import bb.gui.swing.HomePageBrowsePane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import twaver.AlarmSeverity;

/**
 * One page of the company's accounting setup ({@link SetupUI}): a title and a description for the
 * header, and the input of one company setting. The page shows the stored value; OK stores a
 * changed value and reads it back; the tree marks a required page whose value is not set.
 * By default the value is one of the {@link AccountingSettingsVO} (getValue/setValue); a page
 * kept elsewhere overrides read and write. Inputs: a pick pane, a combo box of values, a number
 * field or a date picker (a date is kept as yyyy-MM-dd text).
 */
public abstract class SetupPane extends JPanel implements PreferencesPane {

	protected final SetupUI ui;

	private final String title;

	private final String description;

	private final boolean required;

	protected final JPanel inputPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

	protected JComponent editor;

	private Object saved;

	private boolean loaded = false;

	public SetupPane(SetupUI ui, String title, String description, boolean required) {
		super(new BorderLayout());
		this.ui = ui;
		this.title = title;
		this.description = description;
		this.required = required;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(inputPane, BorderLayout.NORTH);
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/** Puts the label and the input on the page. */
	protected void setEditor(String label, JComponent editor) {
		this.editor = editor;
		inputPane.add(new JLabel(label));
		inputPane.add(editor);
	}

	/** A combo box of the values shown as the texts; its empty first item stands for "not set". */
	protected static JComboBox choice(final Object[] values, final String[] texts) {
		JComboBox box = new JComboBox();
		box.addItem("");
		for (Object v : values) {
			box.addItem(v);
		}
		box.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				int i = Arrays.asList(values).indexOf(value);
				return super.getListCellRendererComponent(list, i < 0 ? " " : texts[i], index, isSelected, cellHasFocus);
			}
		});
		return box;
	}

	/** Yes (true) or No (false). */
	protected static JComboBox yesNo() {
		return choice(new Object[] { Boolean.TRUE, Boolean.FALSE },
				new String[] { CompanySettingsUtil.getString("SetupPane.Yes"), CompanySettingsUtil.getString("SetupPane.No") });
	}

	protected static CompanySettingServerActionManager server() {
		return CompanySettingServerActionManager.getInstance();
	}

	/** The stored value; null when not set. */
	protected Object read() throws ServerActionException {
		return getValue(server().getAccountingSettings());
	}

	/** Stores the value (null: not set). */
	protected void write(Object value) throws ServerActionException {
		AccountingSettingsVO vo = server().getAccountingSettings();
		setValue(vo, value);
		server().updateAccountingSettings(vo);
	}

	protected Object getValue(AccountingSettingsVO vo) {
		return null;
	}

	protected void setValue(AccountingSettingsVO vo, Object value) throws ServerActionException {
	}

	/** Why the value cannot be stored, or null when it can. */
	protected String check(Object value) throws ServerActionException {
		return null;
	}

	/** The value the input shows; null when empty. */
	protected Object getInput() throws BB2NumberFormatException {
		Object v;
		if (editor instanceof NumberTextField) {
			v = ((NumberTextField) editor).getTextNumberNull();
		} else if (editor instanceof JComboBox) {
			v = ((JComboBox) editor).getSelectedItem();
		} else if (editor instanceof JDatePicker) {
			v = ((JDatePicker) editor).getDate();
			v = v == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(v);
		} else {
			v = ((HomePageBrowsePane) editor).getValue();
		}
		return "".equals(v) ? null : v;
	}

	protected void setInput(Object value) {
		if (editor instanceof NumberTextField) {
			((NumberTextField) editor).setNumber((Number) value);
		} else if (editor instanceof JComboBox) {
			((JComboBox) editor).setSelectedItem(value == null ? "" : value);
		} else if (editor instanceof JDatePicker) {
			try {
				((JDatePicker) editor).setDate(value == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(value.toString()));
			} catch (ParseException ex) {
				((JDatePicker) editor).setDate(null);
			}
		} else {
			((HomePageBrowsePane) editor).setValue(value);
		}
	}

	/** Reads the stored value and shows it. */
	public void load() {
		try {
			saved = read();
			setInput(saved);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		loaded = true;
	}

	/** CRITICAL while a required page's value is not set, else null; the first call loads the page. */
	public AlarmSeverity getHighestAlarm() {
		if (!loaded) {
			load();
		}
		return required && saved == null ? AlarmSeverity.CRITICAL : null;
	}

	/** Whether the page's node shows in the tree under these settings; every page by default. */
	public boolean isVisibleNode(AccountingSettingsVO settings, AccountingConfigurationVO configuration) {
		return true;
	}

	/**
	 * Stores the value shown when it differs from the stored one and reads it back. False when it
	 * was refused (the user was told why).
	 */
	public boolean save() {
		try {
			Object value = getInput();
			if (String.valueOf(value).equals(String.valueOf(saved))) {
				return true;
			}
			String problem = value == null ? null : check(value);
			if (problem != null) {
				CommonUI.showWarning(this, title + ": " + problem);
				return false;
			}
			write(value);
		} catch (BB2NumberFormatException ex) {
			CommonUI.showWarning(this, title + ": " + ex.getMessage());
			return false;
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
			return false;
		}
		load();
		return true;
	}

	/** OK of the setup: saves a change and updates the page's mark and the shown pages. */
	public boolean apply() {
		Object before = saved;
		if (!save()) {
			return false;
		}
		if (before != saved) {
			ui.updateAlarm(this);
			ui.updateTreeNodeVisible();
		}
		return true;
	}

	/** Shows the stored value again. */
	public void reset() {
		load();
	}
}
