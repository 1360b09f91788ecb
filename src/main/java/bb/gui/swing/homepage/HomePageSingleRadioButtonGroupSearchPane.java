/*
 * A search pane that lays out a label, a row of input components and then the help and search
 * buttons. Every JRadioButton among the inputs goes into one ButtonGroup, so at most one is
 * selected. The components array is kept exactly as given, null slots included, so
 * getInputComponent, setValueAt and getInputComponentCount all address inputs by the caller's
 * original index. The one-argument constructor leaves the pane empty until initComponent is
 * called.
 */
package bb.gui.swing.homepage;

import bb.gui.swing.HomePageBrowsePane;
import bb.gui.swing.JDatePicker;

import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.text.JTextComponent;

public class HomePageSingleRadioButtonGroupSearchPane extends
		HomePageBaseSearchPane {

	protected JComponent[] components = null;

	/**
	 * 指定可视组件的数组创建面板
	 * 
	 * @param components
	 * @param buttonText
	 */
	public HomePageSingleRadioButtonGroupSearchPane(String labelString,
			JComponent[] components, int selectIndex, String buttonText) {
		super(buttonText);
		initComponent(labelString, components, selectIndex);
	}

	/**
	 * @param buttonText
	 */
	public HomePageSingleRadioButtonGroupSearchPane(String buttonText) {
		super(buttonText);
	}

	/**
	 * 初始化
	 * 
	 * @param labelString
	 * @param components
	 * @param selectIndex
	 */
	public void initComponent(String labelString, JComponent[] components,
			int selectIndex) {
		// Clearing first lets initComponent be called again to rebuild the pane with a new set of
		// inputs.
		this.removeAll();
		this.setLayout(createLabelValueLayout());

		this.components = components;
		add(new JLabel(" "), null);
		add(new JLabel(labelString), null);
		// Only radio buttons join the group, and selectIndex must point at a non-null
		// JRadioButton, because the entry at that index is cast and selected after the loop.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < components.length; i++) {
			// 忽略空对象, 以便进行条件的选择性添加
			if (components[i] != null) {
				add(new JLabel(" "), null);
				if (components[i] instanceof JRadioButton) {
					group.add((JRadioButton) components[i]);
					((JRadioButton) components[i]).setBackground(this
							.getBackground());
				}
				add(components[i], null);
			}
		}
		((JRadioButton) components[selectIndex]).setSelected(true);
		add(helpButton, null);
		add(getSearchButton(), null);
	}

	/**
	 * @param index
	 * @return the input component at the given index
	 */
	public JComponent getInputComponent(int index) {
		return components[index];
	}

	/**
	 * @param index
	 * @param value
	 */
	public void setValueAt(int index, Object value) {
		// Dispatches on the component's type. A null value unchecks a radio button, clears a date
		// picker or empties a text field, and a value of the wrong type for a radio button or date
		// picker is ignored. Combo boxes get the value as given, and components of any other type
		// are left alone.
		JComponent component = getInputComponent(index);
		if (component instanceof HomePageBrowsePane) {
			((HomePageBrowsePane) component).setValue(value);
		} else if (component instanceof JRadioButton) {
			if ((value == null) || (value instanceof Boolean)) {
				((JRadioButton) component).setSelected(value != null
						&& ((Boolean) value).booleanValue());
			}
		} else if (component instanceof JDatePicker) {
			if ((value == null) || (value instanceof Date)) {
				((JDatePicker) component).setSelectedDate((Date) value);
			}
		} else if (component instanceof JComboBox) {
			((JComboBox) component).setSelectedItem(value);
		} else if (component instanceof JTextComponent) {
			((JTextComponent) component).setText((value == null) ? ""
					: value.toString());
		}
	}

	/**
	 * @see bb.gui.swing.homepage.HomePageBaseSearchPane#getInputComponentCount()
	 */
	public int getInputComponentCount() {
		// The count includes null slots, matching the indexes used by getInputComponent.
		return components.length;
	}

}
