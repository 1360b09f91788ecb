/*
 * Offers the three SchUtil font size constants in a combo box, showing each as a localized name
 * while the model keeps the integer value. getFontSizePolicy returns the selected integer and
 * setFontSize selects by value.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class FontSizeComboBox extends JComboBox {
	private DefaultComboBoxModel model = new DefaultComboBoxModel();

	public FontSizeComboBox() {
		this.setModel(model);
		// font size policies: 1 small, 2 normal, 3 big
		model.addElement(SchUtil.FontSize.SMALL_SIZE);
		model.addElement(SchUtil.FontSize.NORMAL_SIZE);
		model.addElement(SchUtil.FontSize.BIG_SIZE);
		
		setRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Items are Integers; a value matching none of the three constants keeps the
				// default text set by the superclass call.
				int size = (Integer)value;
				if (size == SchUtil.FontSize.SMALL_SIZE) {
					setText(M2Util.getString("FontSizeComboBox.SMALLSIZE"));
				}
				if (size == SchUtil.FontSize.NORMAL_SIZE) {
					setText(M2Util.getString("FontSizeComboBox.NORMALSIZE"));
				}
				if (size == SchUtil.FontSize.BIG_SIZE) {
					setText(M2Util.getString("FontSizeComboBox.BIGSIZE"));
				}
				return this;
			}
		});
	}
	public int getFontSizePolicy() {
		return (Integer) getSelectedItem();
	}
	public void setFontSize(int size) {
		model.setSelectedItem(size);
	}
}
