/*
 * Turns a work-instruction type value into display text for three outputs: a Swing table cell, a
 * PDF cell and an Excel sheet cell. Each output builds a resource key by prefixing
 * "WITypeComboBox." to the value with all spaces and slashes removed, then looks that key up with
 * M2Util.getString. Only the table renderer treats a lookup result equal to the key itself as "no
 * translation" and falls back to the raw value; the PDF and Excel paths always use the lookup
 * result.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

/**
 *
 * Summary
 * In case of changing the WITYpe description,
 * will use the wiType value as foundation , translate it to string
 * if can find the same one in propertie file
 *
 */

public class WITypeRender extends DefaultTableCellRenderer implements PrintInfoRenderer {
    public WITypeRender() {
        // Centering is set once here and applies to every cell this shared renderer paints.
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    /**
     * Shows the translated WI type if the properties file has one,
     * otherwise the raw value.
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        // The superclass call applies the table's selection and focus colours first; the text set
        // below then replaces the default text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!ClientUtil.isNullObject(value)) {
            // Key example: the value "Work/Setup Type" becomes "WITypeComboBox.WorkSetupType".
            String s = M2Util.getString("WITypeComboBox." + value.toString().replaceAll(" ", "").replaceAll("/", ""));
            // A result equal to the key means no translated entry, so the untouched value is shown
            // instead.
            if (s.equals("WITypeComboBox." + value.toString().replaceAll(" ", "").replaceAll("/", ""))) {
                this.setText(value.toString());
            } else
                this.setText(M2Util.getString("WITypeComboBox." + value.toString().replaceAll(" ", "").replaceAll("/", "")));
        } else this.setText("");
        return this;
    }

    public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
        PdfPCell cell = new PdfPCell();
        // A null value yields an empty cell rather than an exception.
        if (value == null)
            return cell;
        // There is no fallback to the raw value here, unlike the table renderer.
        if (!ClientUtil.isNullObject(value.toString())) {
            Phrase phrase = TemplateGenerator.getPhraseFromText(M2Util.getString("WITypeComboBox." + value.toString().replaceAll(" ", "").replaceAll("/", "")), font);
            cell = new PdfPCell(phrase);
        }

        return cell;
    }

    public void addPrintExcelCell(int colums, int row, Object vo, Object value, WritableCellFormat format, WritableSheet sheet) throws Exception {
        // A null value still writes an empty label, so the cell exists in the sheet.
        if (value == null) {
            sheet.addCell(new Label(colums, row, "", format));
            return;
        }
        // When ClientUtil treats the value's text as null, no cell is added at this position.
        if (!ClientUtil.isNullObject(value.toString())) {
            sheet.addCell(new Label(colums, row, M2Util.getString("WITypeComboBox." + value.toString().replaceAll(" ", "").replaceAll("/", "")), format));
        }
    }
}
