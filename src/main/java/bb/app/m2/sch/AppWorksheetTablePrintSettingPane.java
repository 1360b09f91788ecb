/*
 * Print settings pane for the worksheet table view that adds an Excel worksheet-policy choice to
 * the inherited print options and drops PDF from the report types. The combo box holds the
 * Integers 1 and 2, which a renderer shows as localized labels. isSingleWorksheetPolicy reports
 * whether 1 is chosen, and the print generator reads it when exporting.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.print.DefaultPrintSettingPane;
import bb.gui.print.PrintFormatItem;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class AppWorksheetTablePrintSettingPane extends DefaultPrintSettingPane {
    private static final int POLICY_TABLE_ONE_WORKSHEET = 1;

    private static final int POLICY_TABLE_TWO_WORKSHEET = 2;

    private JComboBox cbTablePrintPolicy = new JComboBox<>();

    public AppWorksheetTablePrintSettingPane(AppWorksheetTablePane tablePane) {
        super(tablePane, true);
        // PDF is removed, so only the remaining inherited report formats can be picked.
        cbReportType.removeItem(PrintFormatItem.PDF_FORMAT);

        // The first item added becomes the initial selection, so one worksheet is the default.
        cbTablePrintPolicy.addItem(POLICY_TABLE_ONE_WORKSHEET);
        cbTablePrintPolicy.addItem(POLICY_TABLE_TWO_WORKSHEET);
        cbTablePrintPolicy.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value.equals(POLICY_TABLE_ONE_WORKSHEET)) {
                    setText(M2Util.getString("AppWorksheetTablePrintSettingPane.PrintSingleWorksheet"));
                }
                if (value.equals(POLICY_TABLE_TWO_WORKSHEET)) {
                    setText(M2Util.getString("AppWorksheetTablePrintSettingPane.PrintTwoWorksheet"));
                }

                return this;
            }
        });

        add(new JLabel(M2Util.getString("AppWorksheetTablePrintSettingPane.ExcelWorksheetPolicy")));
        add(cbTablePrintPolicy);
    }

    public boolean isSingleWorksheetPolicy() {
        // Compares autoboxed Integers, returning true only when item 1 is selected.
        return cbTablePrintPolicy.getSelectedItem().equals(POLICY_TABLE_ONE_WORKSHEET);
    }

    @Override
    public String getPrintDialogTitle() {
        return M2Util.getString("AppWorksheetTablePrintSettingPane.PrintTableView");
    }

    @Override
    public String getPrintFileName() {
        // The millisecond timestamp gives each export a distinct file name.
        return "m2-sch-worksheet-" + System.currentTimeMillis(); //$NON-NLS-1$
    }
}
