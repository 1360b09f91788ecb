package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box whose items are codes ("OPEN", "PO DATE" ...) shown in the user's words, read from
 * the BB2 bundle under "&lt;prefix&gt;.&lt;code&gt;". The selected item, and the value handed to a
 * search, is the code.
 */
class CodeComboBox extends JComboBox implements HomePageBrowsePane {

	private static final long serialVersionUID = 1L;

	private final String prefix;

	CodeComboBox(String prefix, String[] codes) {
		// Null codes give an empty box.
		super(codes == null ? new String[0] : codes);
		this.prefix = prefix;
		// Only the shown text is translated; the model keeps the codes, so getValue returns a
		// code.
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, label(value), index, isSelected, cellHasFocus);
			}
		});
	}

	private String label(Object code) {
		return code == null ? "" : label(prefix, code.toString());
	}

	/**
	 * The key is prefix, dot, code: "Status" and "OPEN" read "Status.OPEN".
	 */
	static String label(String prefix, String code) {
		return BB2Translator.getString(prefix + "." + code);
	}

	/** The selected code. */
	public Object getValue() {
		return getSelectedItem();
	}

	/**
	 * A value not in the list leaves a non-editable box's selection unchanged.
	 */
	public void setValue(Object value) {
		setSelectedItem(value);
	}
}
