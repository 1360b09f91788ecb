/*
 * Exports the worksheet view's two tables to an Excel workbook through the jxl write API.
 * addXLSData reads the worksheet policy from the view's print setting pane. It then either places
 * both tables side by side on one sheet or gives each table its own sheet. printTable writes one
 * spreadsheet column per table column: the column identifier goes in a gray header, and below it
 * go the names of the elements in the list the view keeps for that identifier. Every cell gets a
 * fresh format from createFormat.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.print.TemplateGenerator;

import jxl.CellView;
import jxl.format.PageOrientation;
import jxl.format.PaperSize;
import jxl.write.Border;
import jxl.write.BorderLineStyle;
import jxl.write.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import twaver.Element;
import twaver.list.TList;
import twaver.table.TTable;
import twaver.table.TTableColumn;

public class AppWorksheetTablePrintGenerator extends TemplateGenerator {

    private AppWorksheetTablePane view = null;

    private AppWorksheetTablePrintSettingPane settingPane = null;

    /**
     * Keeps the view's setting pane; its policy choice is read each time addXLSData runs, not
     * here.
     */
    protected AppWorksheetTablePrintGenerator(AppWorksheetTablePane view) {
        this.view = view;
        this.settingPane = view.getPrintSettingPane();
    }

    @Override
    public void addXLSData(WritableWorkbook workbook) throws Exception {
        boolean singleSheetPolicy = settingPane.isSingleWorksheetPolicy();
        if (singleSheetPolicy) {
            WritableSheet sheet = createWorksheet(workbook, M2Util.getString("AppWorksheetTablePrintGenerator.SheetTitle"));
            TTable[] tables = new TTable[] { view.getTable1(), view.getTable2() };
            printTable(sheet, tables);
        } else {
            // Two-sheet policy: table 1 goes to the first sheet and table 2 to a second, each
            // starting again at column 0.
            WritableSheet sheet = createWorksheet(workbook, M2Util.getString("AppWorksheetTablePrintGenerator.JobSchedulingPartA"));
            TTable[] tables = new TTable[] { view.getTable1() };
            printTable(sheet, tables);

            sheet = createWorksheet(workbook, M2Util.getString("AppWorksheetTablePrintGenerator.JobSchedulingPartB"));
            tables = new TTable[] { view.getTable2() };
            printTable(sheet, tables);
        }
    }

    private WritableSheet createWorksheet(WritableWorkbook workbook, String title) {
        // Passing the current sheet count as the index appends the sheet after any already in the
        // workbook, so sheets appear in creation order.
        WritableSheet sheet = workbook.createSheet(title, workbook.getSheets().length);

        // Landscape letter pages, with 0.5 and 0.25 passed as the header and footer margins.
        sheet.setPageSetup(PageOrientation.LANDSCAPE, PaperSize.LETTER, 0.5, 0.25);

        return sheet;
    }

    private void printTable(WritableSheet sheet, TTable[] tables) throws Exception {
        // currentColumn is not reset between tables, so with tables of 3 and 4 columns the second
        // table fills spreadsheet columns 3 to 6, right of the first.
        int currentColumn = 0;
        for (TTable table : tables) {
            int columnCount = table.getColumnCount();
            for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
                TTableColumn column = table.getColumnByIndex(columnIndex);
                String wcID = column.getIdentifier().toString();

                WritableCellFormat format = createFormat();
                format.setBackground(Colour.GRAY_25);
                // Row 0 holds the header; row 1 stays empty because element rows start at 2.
                Label cell = new Label(currentColumn, 0, wcID, format);
                sheet.addCell(cell);

                int currentRow = 2;
                // The column identifier doubles as the work-center key for fetching that column's
                // list.
                TList list = view.getListByWorkCenter(wcID);
                for (int rowIndex = 0; rowIndex < list.getDataBox().size(); rowIndex++) {
                    Element element = list.getElementByRowIndex(rowIndex);
                    // A row whose element is null is skipped and gets no spacer row.
                    if (element != null) {
                        String name = element.getName();
                        name = ClientUtil.getStringFromHtml(name);
                        // A single-line name becomes one gray cell; the plain format given to the
                        // constructor is replaced by a fresh gray one before the cell is added.
                        if (!name.contains("\n")) {
                            cell = new Label(currentColumn, currentRow, name, createFormat());
                            format = createFormat();
                            format.setBackground(Colour.GRAY_25);
                            cell.setCellFormat(format);
                            sheet.addCell(cell);
                            currentRow++;
                        } else {
                            String[] lines = name.split("\n");
                            for (String line : lines) {
                                line = line.trim();
                                if (!line.isEmpty()) {
                                    // A line that starts with a three-character bracketed prefix
                                    // is split, so "(A)Drill" writes "(A)" in one row and "Drill"
                                    // in the next.
                                    if (line.startsWith("(") && line.length() >= 3 && line.charAt(2) == ')') {
                                        String header = line.substring(0, 3);
                                        cell = new Label(currentColumn, currentRow, header, createFormat());
                                        sheet.addCell(cell);
                                        currentRow++;

                                        line = line.substring(3);
                                    }
                                    cell = new Label(currentColumn, currentRow, line, createFormat());
                                    sheet.addCell(cell);
                                    currentRow++;
                                }
                            }
                        }
                        // A blank cell after each element separates it from the next element in
                        // the column.
                        cell = new Label(currentColumn, currentRow, "", createFormat());
                        sheet.addCell(cell);
                        currentRow++;
                    }
                }

                currentColumn++;
            }
        }

        // getColumns counts the columns that hold cells, so every written column gets the same
        // fixed width of 5000.
        for (int columnIndex = 0; columnIndex < sheet.getColumns(); columnIndex++) {
            CellView cell = sheet.getColumnView(columnIndex);
            cell.setSize(5000);
            sheet.setColumnView(columnIndex, cell);
        }

    }

    /**
     * A new format per cell lets one cell's background change without touching other cells that
     * would otherwise share the object; all cells use 8-point Arial with no left border.
     */
    private WritableCellFormat createFormat() throws Exception {
        WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 8));
        format.setBorder(Border.LEFT, BorderLineStyle.NONE);
        return format;
    }

}
