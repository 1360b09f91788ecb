/*
 * Writes a proforma receiver as a PDF or a spreadsheet, taking the data from the receiver screen
 * held by the print setting. The head pairs and the sorted item lines are built once per output.
 * The PDF and sheet writers both use them, so the two formats show the same labels and values. The
 * labels come from the bundle keys built from each pair's first element and from ITEM_KEYS.
 */
package bb.gui.ware.pr;

import bb.common.PfReceiverItemVO;
import bb.common.PfReceiverVO;
import bb.gui.ClientUtil;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The printout of a proforma receiver (PDF or sheet): its number, vendor, status, dates and
 * totals, then one line per item (item, PO, PO item, part, revision, quantity, location, status).
 */
public class ProformaReceiverPrintGenerator extends TemplateGenerator {

	/**
	 * The receiver is read through this setting each time, so the output shows the screen's
	 * current VO.
	 */
	private final ProformaReceiverPrintSetting setting;

	public ProformaReceiverPrintGenerator(ProformaReceiverPrintSetting setting) {
		this.setting = setting;
	}

	private PfReceiverVO vo() {
		return setting.getPRDetailUI().getVO();
	}

	/** The head lines: label and value pairs. */
	private String[][] head() {
		// Time and date fields are turned into local strings here, and the total is shown with two
		// decimals.
		PfReceiverVO vo = vo();
		return new String[][] { { "ID", vo.getPfReceiverNumber() }, { "VendorID", vo.getVendorId() },
				{ "Status", vo.getStatus() }, { "Adate", ClientUtil.getTimeLocalString(vo.getAdate()) },
				{ "ShipDate", ClientUtil.getDateLocalString(vo.getShipDate()) },
				{ "DateReceived", ClientUtil.getDateLocalString(vo.getDateReceived()) },
				{ "Carrier", vo.getCarrier() }, { "Tracking", vo.getTracking() },
				{ "Currency", vo.getCurrency() }, { "Total", ClientUtil.getNumberStringWithTwoDigits(vo.getApTotal()) } };
	}

	/**
	 * The order here must match the values of each line in items(), because cells are filled row
	 * by row.
	 */
	private static final String[] ITEM_KEYS = { "Item", "PO", "POItem", "Part", "Rev", "QtyOrdered", "Location",
			"Status" };

	/** The item lines in item order. */
	private List<String[]> items() {
		// Sorting a copy leaves the order of the VO's own list unchanged.
		List<PfReceiverItemVO> items = new ArrayList<PfReceiverItemVO>(vo().getItems());
		Collections.sort(items, new Comparator<PfReceiverItemVO>() {
			public int compare(PfReceiverItemVO a, PfReceiverItemVO b) {
				// Item numbers are compared as strings, so "1", "2" and "10" sort as "1", "10",
				// "2".
				return a.getPfReceiverItemNumber().compareTo(b.getPfReceiverItemNumber());
			}
		});
		List<String[]> lines = new ArrayList<String[]>();
		for (PfReceiverItemVO item : items) {
			lines.add(new String[] { item.getPfReceiverItemNumber(), item.getPk().getPurchaseOrderNumber(),
					item.getPk().getPurchaseOrderItemNumber(), item.getPartNumber() + " " + item.getPartType(),
					item.getRevision(), ClientUtil.getNumberString(item.getQuantity()), item.getLocation(), item.getStatus() });
		}
		return lines;
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		Paragraph title = new Paragraph(getPhraseFromText(WareHouseUtil.getString("PRDetailUI.PerformaReceiver") + " "
				+ vo().getPfReceiverNumber(), PrintConstant.TITLE_FONT_15));
		title.setAlignment(Element.ALIGN_CENTER);
		document.add(title);
		// Four columns hold two label and value pairs per row, so the ten head pairs fill five
		// rows.
		PdfPTable headTable = new PdfPTable(4);
		headTable.setWidthPercentage(100);
		headTable.setSpacingBefore(10);
		for (String[] line : head()) {
			headTable.addCell(getPhraseFromText(WareHouseUtil.getString("PRDetailUIGeneralPane." + line[0]),
					PrintConstant.TITLE_FONT_8));
			headTable.addCell(getPhraseFromText(line[1], PrintConstant.VALUE_FONT_8));
		}
		document.add(headTable);
		PdfPTable itemTable = new PdfPTable(ITEM_KEYS.length);
		itemTable.setWidthPercentage(100);
		itemTable.setSpacingBefore(10);
		// The key row is declared as a header, so it repeats on every page.
		itemTable.setHeaderRows(1);
		for (String key : ITEM_KEYS) {
			itemTable.addCell(getPhraseFromText(WareHouseUtil.getString("PRDetailUIItemTable." + key),
					PrintConstant.TITLE_FONT_8));
		}
		// Each line has eight values, so each line fills exactly one row of the eight-column
		// table.
		for (String[] line : items()) {
			for (String value : line) {
				itemTable.addCell(getPhraseFromText(value, PrintConstant.VALUE_FONT_8));
			}
		}
		document.add(itemTable);
	}

	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		// The sheet is inserted at index 0, which makes it the first sheet.
		WritableSheet sheet = workbook.createSheet(sheetName(getTitle()), 0);
		// Passes 7, the index of the last item column, and takes the returned value as the next
		// free row.
		int row = printBasicXlsData(sheet, ITEM_KEYS.length - 1);
		for (String[] line : head()) {
			sheet.addCell(new Label(0, row, WareHouseUtil.getString("PRDetailUIGeneralPane." + line[0]), createXlsFormat(true)));
			// The row advances only after the value, so each label and value share a row.
			sheet.addCell(new Label(1, row++, line[1], createXlsFormat(false)));
		}
		// Leaves one blank row. For example, if row is 3, the head uses rows 3 to 12, row 13 stays
		// blank and the keys go on row 14.
		row++;
		for (int c = 0; c < ITEM_KEYS.length; c++) {
			sheet.addCell(new Label(c, row, WareHouseUtil.getString("PRDetailUIItemTable." + ITEM_KEYS[c]),
					createXlsFormat(true)));
		}
		for (String[] line : items()) {
			// The row is advanced before writing, so the first item goes right under the key row.
			row++;
			for (int c = 0; c < line.length; c++) {
				sheet.addCell(new Label(c, row, line[c], createXlsFormat(false)));
			}
		}
	}
}
