package bb.gui.eng.part;

import bb.gui.eng.EngineeringUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * The part types of {@link PartTypeComboBox} for searches: the first item, the empty code, is
 * shown as "All" and matches parts of any type.
 */
public class PartTypeWithAllComboBox extends PartTypeComboBox {

	private static final long serialVersionUID = 1L;

	public PartTypeWithAllComboBox() {
		super();
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The super call sets colors and text first. Only the empty code's shown text is
				// replaced, so the selected item stays "".
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value == null || value.toString().length() == 0) {
					setText(EngineeringUtil.getString("PartTypeWithAllComboBox.All"));
				}
				// The renderer returns itself, as DefaultListCellRenderer does.
				return this;
			}
		});
	}
}
