/*
 * Combo box offering refresh periods of 1 to 5 minutes, shown as localized text and read back as
 * an int minute count.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class AppWorksheetTableRefreshPeriodComboBox extends JComboBox {

    public AppWorksheetTableRefreshPeriodComboBox(int minute) {
        for (int i = 1; i <= 5; i++) {
            addItem(i);
        }
        // A minute outside 1 to 5 is not in the list, so the non-editable box keeps its first
        // item, 1, selected.
        setSelectedItem(minute);

        setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                int min = ((Integer) value).intValue();
                String text = M2Util.getString("AppWorksheetTableRefreshPeriodComboBox.EverySomeMin", min + "");
                // The plural suffix is added for any count above 1, so 3 gets it and 1 does not.
                if (min > 1) {
                    text += M2Util.getString("AppWorksheetTableRefreshPeriodComboBox.S"); //$NON-NLS-1$
                }
                setText(text);
                return this;
            }
        });
    }

    public int getSelectedMinute() {
        // Unboxes the selected Integer.
        return (Integer) getSelectedItem();
    }

}
