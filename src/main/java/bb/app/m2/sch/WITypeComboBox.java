/*
 * Combo box for choosing one of three fixed type keys; the items are the raw keys, while the
 * renderer shows a localized label for each. getWIType and setWIType read and write the key
 * itself, so callers store and compare the key, not the label.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class WITypeComboBox extends JComboBox
{
    private DefaultComboBoxModel model = new DefaultComboBoxModel();

    public WITypeComboBox()
    {
        this.setModel(model);
        model.addElement("PRE_VULCANIZING");
        model.addElement("AIR_SAC_SHAPPING");
        model.addElement("VULCANIZING");

        this.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // The default renderer sets the raw text first, so a value matching none of the
                // keys is shown as it is. Matching ignores case.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                String policy = (String) value;

                if (policy.equalsIgnoreCase("PRE_VULCANIZING"))
                {
                    this.setText(M2Util.getString("WITypeComboBox.PRE_VULCANIZING"));
                }
                if (policy.equalsIgnoreCase("AIR_SAC_SHAPPING"))
                {
                    this.setText(M2Util.getString("WITypeComboBox.AIR_SAC_SHAPPING"));
                }
                if (policy.equalsIgnoreCase("VULCANIZING"))
                {
                    this.setText(M2Util.getString("WITypeComboBox.VULCANIZING"));
                }

                return this;
            }
        });
    }

    public String getWIType()
    {
        return (String) getSelectedItem();
    }

    public void setWIType(String policy)
    {
        model.setSelectedItem(policy);
    }
}
