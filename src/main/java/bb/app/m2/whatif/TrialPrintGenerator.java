/*
 * Builds the trial-schedule printout as a PDF table and as an Excel sheet, both from a fresh
 * TrialTreeTable over the worksheet's data box. createTreeTable removes the icon column, expands
 * every root down to depth 10, and, when the settings ask for short items only, hides rows through
 * initData. Each export calls createTreeTable again and overwrites the table field, so the output
 * reflects the setting pane's checkboxes at that moment. Pages are printed rotated.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.print.ExpandTreeTableUtil;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.XlsPrintUtil;
import bb.gui.swing.ExpandFilter;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import java.util.Iterator;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import twaver.Element;
import twaver.table.TTreeTable;

public class TrialPrintGenerator extends TemplateGenerator {
    private TrialPrintSettingPane printSettingPane = null;
    TrialTreeTable table = null;
    
    public TrialPrintGenerator(TrialPrintSettingPane printSettingPane) {
        this.printSettingPane = printSettingPane;
    }

    @Override
    protected void addItemTable(Document document) throws Exception {
        Paragraph title = new Paragraph();
        title.add(getPhraseFromText(M2Util.getString("TrialPrintGenerator.Title"),PrintConstant.TITLE_FONT_15));
        title.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
        document.add(title);

        TTreeTable table = createTreeTable();
        ItextTableBuilder builder = new ItextTableBuilder(document, table);
        PdfPTable pdfTable = builder.getItextTable();
        pdfTable.setSpacingBefore(10);
        // setWidths takes one relative width per column of the built table, so these fifteen
        // values must match its column count after the icon column is removed.
        pdfTable.setWidths(new int[]{28, 15, 8, 10, 10, 10, 10, 10, 10, 10, 12, 5, 7,40, 8});
        document.add(pdfTable);
    }

    @Override
    public void addXLSData(WritableWorkbook workbook) throws Exception {
        WritableSheet sheet = workbook.createSheet(M2Util.getString("TrialPrintGenerator.SheetTitle"), 0);
        TTreeTable table = createTreeTable();
        int maxColumn = table.getColumnCount()-2;
        int row = printBasicXlsData(sheet,maxColumn);
        XlsPrintUtil.addTreeTableToSheet(sheet, row, table, 1);
    }

    private TTreeTable createTreeTable() {

        // The in-sit checkbox is passed to the table, so printed predictions add inSit exactly
        // when the user ticked it.
        table = new TrialTreeTable(printSettingPane.getTrialUI().getDataBox(),printSettingPane.getCbInSit());
        table.removeColumnByName("icon");
        table.getTree().expandAll();
        for (Object o : table.getDataBox().getRootElements()) {
            BB2Node node = (BB2Node) o;
            // The filter accepts every element, so all nested levels are expanded for output, to
            // at most 10 levels below each root.
            ExpandTreeTableUtil.expandChild(table, node, 10, new ExpandFilter() {
                public boolean isExpandable(Element element) {
                    return true;
                }
            });
        }
        // Purchase-order roots are skipped and stay visible; initData reads alarm state that
        // getPrediction sets, so the filter relies on predictions already having been computed.
        if(printSettingPane.isOnlyPrintOnShort()){
             for (Object o : table.getDataBox().getRootElements()) {
                 if(((TrialElement)o).isPurchaseOrderItem())
                     continue;
                 initData((TrialElement)o);
             }   
        }
        return table;
    }

    /**
     * Recursive pass: a leaf with no alarm is hidden, and each inner child is shown exactly when
     * at least one of its own children is still visible; e.g. a part with two children, one
     * critical, stays visible. The node passed in is never hidden by this method itself.
     */
    public void initData(TrialElement node) {
        int count = node.childrenSize();
        if (count == 0) {
            if (node.getAlarmState().isEmpty()) {
                node.setVisible(false);
            }
        } else {
            Iterator iterator = node.children();
            while (iterator.hasNext()) {
                TrialElement childNode = (TrialElement) iterator.next();
                initData(childNode);
                // A childless child's visibility was already decided by the recursive call.
                if (childNode.childrenSize() <= 0) {
                    continue;
                }
                boolean visible = false;
                Iterator it = childNode.children();
                while (it.hasNext()) {
                    TrialElement n = (TrialElement) it.next();
                    if (n.isVisible()) {
                        visible = true;
                    }
                }
                childNode.setVisible(visible);
            }
        }
    }

    @Override
    protected boolean shouldRotate() {
        return true;
    }

}
