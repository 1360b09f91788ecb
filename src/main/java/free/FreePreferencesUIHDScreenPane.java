/*
 * A preferences page for choosing the screen scaling factor from a fixed list of values. It loads
 * the stored HDScreenScale property at construction and keeps it as the baseline for
 * isScaleChange. On apply it saves the selection, sets it as the pending DPI scale and marks
 * itself as needing a re-login, which the dialog reads afterwards.
 */
package free;

import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;
import bb.gui.swing.TableLayoutEx;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FreePreferencesUIHDScreenPane extends JPanel implements PreferencesPane {

    private JLabel lbSetHDSreen = new JLabel(GeneralUtil.getString("FreePreferencesUIHDScreenPane.SetHDScreen"));// "设置屏幕"

    /**
     * The items are the decimal strings from getScales, so stored values and the default are
     * selected by matching strings.
     */
    private JComboBox cbScreenScaling = new JComboBox<>(getScales());

    /**
     * The HTML font size follows the current DPI scale, truncated; for example, a scale of 1.5
     * gives size 6.
     */
    private JLabel lbSetHDSreenTips = new JLabel("<html><font size = " + (int) (4 * ClientConst.DPI_SCALE)
            + " color =red>" + GeneralUtil.getString("FreePreferencesUIHDScreenPane.SetHDScreenTips",
            String.valueOf(ClientConst.DPI_SCALE_DEFAULT)));
    private JLabel lbSetHDSreenError = new JLabel();

    private JPanel mainPane = new JPanel();

    /**
     * Holds the scale loaded at construction; apply does not update it, so isScaleChange always
     * compares against the value loaded when the page was built.
     */
    private String oldSacale = "";

    public FreePreferencesUIHDScreenPane() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(mainPane);
        mainPane.setLayout(new TableLayoutEx(2, 2, 5, 5));
        // -2.0: 按首选大小布局
        mainPane.setLayout(
                new TableLayoutEx(new double[]{-2.0, -2.0},
                        new double[]{-2.0, -2.0, -2.0, -2.0},
                        5, 5));
        // 设置屏幕
        mainPane.add(lbSetHDSreen, "0,0,l,t");
        mainPane.add(cbScreenScaling, "0,1");
        // 提示
        mainPane.add(lbSetHDSreenTips, "0,2");
        mainPane.add(lbSetHDSreenError, "0," + 3);
        lbSetHDSreenError.setVisible(false);
        lbSetHDSreenError.setForeground(Color.red);

        // With no stored value, the default scale is used both as the selection and as the
        // baseline.
        String value = ClientUtil.loadClientProperties().getProperty("HDScreenScale");
        if (value != null) {
            cbScreenScaling.setSelectedItem(value);
            oldSacale = value;
        } else {
            cbScreenScaling.setSelectedItem(String.valueOf(ClientConst.DPI_SCALE_DEFAULT));
            oldSacale = String.valueOf(ClientConst.DPI_SCALE_DEFAULT);
        }
    }

    /**
     * Produces tenths from 1.0 while the running value stays at or below 2.0, then appends 2.5 and
     * 3.0.
     */
    public String[] getScales() {
        ArrayList<String> scales = new ArrayList<>();
        float scale = 1.0f;
        while (scale <= 2.0f) {
            // Rounding to one decimal each step stops float drift from accumulating; for example,
            // 1.2f plus 0.1f would otherwise yield text like "1.3000001", not "1.3".
            scale = Math.round(scale * 10) / 10f;
            scales.add(String.valueOf(scale));
            scale += 0.1f;
        }
        scale = 2.5f;
        while (scale <= 3.0f) {
            scale = Math.round(scale * 10) / 10f;
            scales.add(String.valueOf(scale));
            scale += 0.5f;
        }

        return scales.toArray(new String[scales.size()]);
    }

    public boolean isScaleChange() {
        return !oldSacale.equals(cbScreenScaling.getSelectedItem().toString());
    }

    @Override
    public boolean apply() {
        // Always set, so once this page is applied the dialog offers a re-login even when the
        // scale did not change.
        putClientProperty("NeedReLogin", true);
        ClientUtil.saveClientProperty("HDScreenScale", cbScreenScaling.getSelectedItem().toString());
        // The new scale is only stored as pending here.
        ClientConst.setDPI_SCALE_PRE(Float.valueOf(cbScreenScaling.getSelectedItem().toString()));
        return true;
    }

    @Override
    public void reset() {
        // Only the combo box selection changes; nothing is saved until apply runs.
        cbScreenScaling.setSelectedItem(String.valueOf(ClientConst.DPI_SCALE_DEFAULT));
    }
}
