/*
 * Exports the multi cycle count commit worksheet to PDF and XLS. The constructor takes the data
 * from the setting pane and builds a new worksheet table ordered like the pane's parent table.
 * Each export installs that data into the table before writing, and both share one width array.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;
import bb.gui.swing.HyperElementTable;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPTable;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class CycleCountWithMultiCommitWorkSheetPrintGenerator extends TemplateGenerator {
    CycleCountWithMultiCommitWorkSheetPrintSettingPane settingPane;

    Object vo;

    float[] width;
    HyperElementTable table;
    public CycleCountWithMultiCommitWorkSheetPrintGenerator(CycleCountWithMultiCommitWorkSheetPrintSettingPane settingPane) {
        this.settingPane = settingPane;
        vo = settingPane.getData();
        table = new CycleCountWithMultiWorkSheetTable();
        table.copyOrderBy(settingPane.parent.table);
        // Fifteen relative column widths: the PDF uses them as ratios, and the XLS export
        // multiplies each by 1.5.
        width = new float[] { 4f, 4f, 7f, 10f, 10f, 25f, 3f, 7f, 7f, 8f, 8f, 6f, 4f, 7f, 11f};

    }

    @Override
    protected void addItemTable(Document document) throws Exception {
        ItextTableBuilder builder = new ItextTableBuilder(document, table) {
            public Font getValueFont() {
                return PrintConstant.VALUE_FONT_8;
            }
            public Font getColumnFont() {
                return PrintConstant.TITLE_FONT_8;
            }

        };
        builder.setPrintBorder(true);
        table.installTableData(vo);
        PdfPTable itemsTable = builder.getItextTable();
        itemsTable.setWidths(width);
        itemsTable.setSpacingBefore(10f);
        document.add(itemsTable);
    }

    /**
     * Returning true asks TemplateGenerator for a rotated page.
     */
    protected boolean shouldRotate() {
        return true;
    }

    public void addXLSData(WritableWorkbook workbook) throws Exception {
        WritableSheet sheet = workbook.createSheet("inventory_audit_work_sheet", 0);
        for (int i = 0; i < width.length; i++) {
            // The cast truncates, so a width of 25 gives 37 and a width of 3 gives 4.
            sheet.setColumnView(i, (int) (width[i] * 1.5));
        }

        table.installTableData(vo);
        XlsPrintUtil.addTableToSheet(sheet, 0, table, this);
    }


}
