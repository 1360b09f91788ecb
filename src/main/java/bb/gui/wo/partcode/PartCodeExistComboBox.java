/*
 * Combo box that keeps raw values as its items but displays translated text. The key is
 * "PartCodeExistComboBox." followed by the value with its spaces removed, so NONEXIST is looked up
 * as PartCodeExistComboBox.NONEXIST. getSelectedItem still returns the raw value.
 */
package bb.gui.wo.partcode;

import bb.gui.i18n.BB2Translator;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class PartCodeExistComboBox extends JComboBox
{

	public PartCodeExistComboBox()
	{
		super();
		translate();
	}

	public PartCodeExistComboBox(String[] typeItem)
	{
		super();
		setModel(new DefaultComboBoxModel(typeItem));
		translate();
	}

	private void translate() {
		this.setRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// The superclass call sets up the selection colours and the font, and then only
				// the text is replaced.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value != null){
					setText(BB2Translator.getString("PartCodeExistComboBox." + value.toString().replaceAll(" ", "")));
				}
				return this;
			}
		});

	}

	/**
	 * Same key rule for code outside the combo box. A null value throws NullPointerException.
	 */
	public static String getI18nString(String value)
	{
		return BB2Translator.getString("PartCodeExistComboBox." + value.toString().replaceAll(" ", ""));
	}
}
