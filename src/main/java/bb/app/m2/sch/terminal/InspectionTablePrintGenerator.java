/*
 * Writes an inspection sheet into an Excel workbook with the jxl library. The sheet has a title
 * and four label/value rows describing the work order item, then a copy of the given inspection
 * table with a gray header row, then fixed column widths. The item record is fetched from the
 * server through the work order sequence key, and its quantity is printed beside each row's index.
 * Text for the inspection columns comes from InspectionValueRenderer with untrimmed comments, so
 * the sheet carries the full comments.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientUtil;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.HyperElementTable;

import jxl.CellView;
import jxl.format.Colour;
import jxl.format.PageOrientation;
import jxl.format.PaperSize;
import jxl.write.Border;
import jxl.write.BorderLineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import twaver.table.TTableColumn;

public class InspectionTablePrintGenerator extends TemplateGenerator {
	private HyperElementTable table = null;
	private WorkOrderWorkInstructionSequencePK seqPK = null;

	protected InspectionTablePrintGenerator(
			WorkOrderWorkInstructionSequencePK seqPK, HyperElementTable table) {
		this.table = table;
		this.seqPK = seqPK;
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		WritableSheet sheet = workbook.createSheet(M2Util
				.getString("InspectionTablePrintGenerator.Title"), 0);
		sheet.setPageSetup(PageOrientation.LANDSCAPE,
				PaperSize.LETTER, 0.5, 0.25);

		WorkOrderItemPK woiPK = new WorkOrderItemPK(seqPK.getWorkOrderNumber(),
				seqPK.getWorkOrderItemNumber());
		WorkOrderItemVO woiVO = WorkOrderServerActionManager.getInstance()
				.getWorkOrderItemById(woiPK);
		// A null quantity makes intValue throw NullPointerException, which aborts the whole sheet.
		int qty = woiVO.getQuantity().intValue();

		int currentRow = 0;
		// The title uses a 20-point font without wrapping and is placed in column 3 rather than
		// column 0.
		WritableCellFormat f = new WritableCellFormat(new WritableFont(
				WritableFont.ARIAL, 20));
		f.setWrap(false);
		sheet.addCell(new Label(3, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.Title"), f));
		currentRow++;
		sheet.addCell(new Label(0, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.WorkOrder"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, woiPK.getWorkOrderNumber() + "."
				+ woiPK.getWorkOrderItemNumber(), createFormat()));
		currentRow++;
		sheet.addCell(new Label(0, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.SeqNumber"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, seqPK
				.getWorkInstructionSequence(), createFormat()));
		currentRow++;
		sheet.addCell(new Label(0, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.Part"),
				createFormat()));
		// The part text joins number, type and description. Its own format turns wrapping off so
		// the long line is not folded inside column 1.
		f = createFormat();
		f.setWrap(false);
		sheet.addCell(new Label(1, currentRow, woiVO.getPartNumber() + ", "
				+ woiVO.getPartType() + " - " + woiVO.getDescription(), f));
		currentRow++;
		sheet.addCell(new Label(0, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.Qty"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, qty + "", createFormat()));
		currentRow++;
		currentRow++;
		currentRow++;

		// header
		int columnCount = table.getColumnCount();
		// Each pass writes one header cell and then that column's data cells, so the sheet is
		// filled column by column.
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			TTableColumn column = table.getColumnByIndex(columnIndex);
			String id = column.getIdentifier().toString();
			id = ClientUtil.getStringFromHtml(id);
			f = createFormat();
			f.setBackground(Colour.GRAY_25);
			Label cell = new Label(columnIndex, currentRow, id, f);
			sheet.addCell(cell);

			// rows
			for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
				// Data starts one row below the header: with the header at row 7, table row 0
				// lands on sheet row 8.
				int row = rowIndex + 1 + currentRow;
				String valueString = "";
				// Column 0 holds the quantity index, printed against the item quantity, so index 3
				// of quantity 10 becomes "3/10".
				if (columnIndex == 0) {
					valueString = table.getValueAt(rowIndex, columnIndex) + "/"
							+ qty;
				} else {
					valueString = InspectionValueRenderer.getFormatCellString(
							table, rowIndex, columnIndex, false);
					// The renderer's HTML is flattened to text, and the <right> alignment markers
					// it inserts are removed so they do not appear in the cell.
					valueString = ClientUtil.getStringFromHtml(valueString);
					valueString = ClientUtil.replaceString(valueString,
							"<right>", "");
					valueString = ClientUtil.replaceString(valueString,
							"</right>", "");
				}
				f = createFormat();
				cell = new Label(columnIndex, row, valueString, f);
				sheet.addCell(cell);
			}
		}

		// column size
		for (int columnIndex = 0; columnIndex < sheet.getColumns(); columnIndex++) {
			CellView columnView = sheet.getColumnView(columnIndex);
			if (columnIndex == 0) {
				columnView.setSize(2500);
			} else {
				columnView.setSize(5000);
			}
			sheet.setColumnView(columnIndex, columnView);
			columnView.setAutosize(true);
		}
	}

	/**
	 * Each call builds a new 8-point Arial format with wrapping on, so a caller can change one
	 * cell's format (background, wrap) without affecting others.
	 */
	private WritableCellFormat createFormat() throws Exception {
		WritableCellFormat format = new WritableCellFormat(new WritableFont(
				WritableFont.ARIAL, 8));
		format.setBorder(Border.RIGHT, BorderLineStyle.NONE);
		format.setWrap(true);
		return format;
	}
}
