/*
 * Shows a product status value as a localized label in table cells, PDF cells and Excel cells.
 * Each path builds its lookup key from "ProductStatus." plus the value with spaces and slashes
 * removed, so "On Hold/QA" becomes "ProductStatus.OnHoldQA". Only the table path falls back to the
 * raw value when no translation is found.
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
import javax.swing.table.DefaultTableCellRenderer;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

@SuppressWarnings("serial")
public class ProductStatusRender extends DefaultTableCellRenderer implements PrintInfoRenderer {
    public ProductStatusRender() {
        setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // The base call applies the table's selection and focus styling; the text it sets is then
        // replaced below.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                column);
        if (!ClientUtil.isNullObject(value)) {
            String str = M2Util.getString("ProductStatus."
                    + value.toString().replaceAll(" ", "").replaceAll("/", ""));
            // A lookup result equal to its own key is treated as untranslated, and the raw value
            // is shown instead.
            if (str.equals("ProductStatus."
                    + value.toString().replaceAll(" ", "").replaceAll("/", "")))
                setText(value.toString());
            else
                setText(M2Util.getString("ProductStatus."
                    + value.toString().replaceAll(" ", "").replaceAll("/", "")));          
        } else {
            setText("");
        }
        return this;
    }
    
    public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception {
        PdfPCell cell = new PdfPCell();
        
        // A null value gives an empty cell; otherwise the lookup result becomes the cell's phrase,
        // even when it equals the key.
        if (value == null) { 
            return cell; 
        }
        
        if (!ClientUtil.isNullObject(value.toString())) {
            Phrase system = TemplateGenerator.getPhraseFromText(M2Util.getString("ProductStatus."
                    + value.toString().replaceAll(" ", "").replaceAll("/", "")), font);
            cell = new PdfPCell(system);
        }

        return cell;
    }

    public void addPrintExcelCell(int colums, int row, Object vo, Object value,
            WritableCellFormat format, WritableSheet sheet) throws Exception {
        if (value == null) {
            sheet.addCell(new Label(colums, row, "", format));
            return;
        }
        // When isNullObject flags the text, no cell is written at all, unlike the null case above,
        // which writes an empty label.
        if (!ClientUtil.isNullObject(value.toString())) {
            sheet.addCell(new Label(colums, row, M2Util.getString("ProductStatus."
                    + value.toString().replaceAll(" ", "").replaceAll("/", "")), format));
        }
    }

}
