package bb.app.m2.whatif;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Picks how many records a search of the what-if source tables brings at most.
 */
public class PageSizeComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * The choices in the order shown; DEFAULT_SIZE must be one of them to be preselected.
	 */
	private static final int[] SIZES = { 50, 100, 200, 500, 1000 };

	private static final int DEFAULT_SIZE = 100;

	public PageSizeComboBox() {
		for (int size : SIZES) {
			addItem(size);
		}
		// Autoboxed to an Integer, which equals the Integer item of the same size.
		setSelectedItem(DEFAULT_SIZE);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null) {
					// Each size is shown through the Records message, e.g. 100 fills its
					// placeholder.
					setText(M2Util.getString("PageSizeComboBox.Records", value.toString()));
				}
				return this;
			}
		});
	}

	/** The chosen record limit; the default limit when nothing is chosen. */
	public int getSelectedPageSize() {
		Object size = getSelectedItem();
		return size instanceof Integer ? ((Integer) size).intValue() : DEFAULT_SIZE;
	}
}
