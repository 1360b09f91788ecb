/*
 * Lets the user pick how many days to display, from a combo box of Integer items -1 to 30 with
 * localized labels: -1 shows All, 0 Today, 1 Tomorrow, and larger values a day count.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

@SuppressWarnings("serial")
public class AppWorksheetTableDayComboBox extends JComboBox {
    public AppWorksheetTableDayComboBox(Integer initValue) {
        super();
        for (int i = -1; i <= 30; i++) {
            this.addItem(i);
        }
        // A value outside -1..30 matches no item, so the first added item, -1, stays selected.
        this.setSelectedItem(initValue);
        this.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                Integer day = (Integer) value;
                if (day == -1) {
                    this.setText(M2Util.getString("AppWorksheetTableDayComboBox.All"));
                }
                if (day == 0) {
                    this.setText(M2Util.getString("AppWorksheetTableDayComboBox.Today"));
                }
                if (day == 1) {
                    this.setText(M2Util.getString("AppWorksheetTableDayComboBox.Tomorrow"));
                }
                if (day >= 2) {
                    // Shows day + 1, so item 2 reads as 3 followed by the Days text and item 30
                    // reads as 31.
                    this.setText(day + 1 + M2Util.getString("AppWorksheetTableDayComboBox.Days"));
                }
                return this;
            }
        });
    }

    public int getSelectedDaysToDisplay() {
        // Unboxes the selected Integer; -1 stands for the All choice.
        return (Integer) this.getSelectedItem();
    }
}
