/*
 * Builds printable inspection sheets for one work instruction sequence of a work order item in two
 * forms: an Excel sheet through addXLSData and PDF pages through addCustomInfo. Both forms read
 * the page range from the settings pane and the quantity from the work order server. Both emit one
 * block or page per qty index. The Excel path builds a wide table with one column per inspection
 * spec and turns each row into a vertical list. The PDF path first groups inspection items by qty
 * index in initTabs, then renders one three-column table per group, so initTabs must run before
 * addInspectionItem reads its maps and cached work order fields.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.DefaultTableCellRenderer;

import jxl.format.Alignment;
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
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import twaver.ElementAttribute;
import twaver.table.TTableColumn;

public class InspectionPrintGenerator extends TemplateGenerator {

	/**
	 * Wide table built by createTable for the Excel export; getValue and getIspValue read cells
	 * from it, so it must be set before they run.
	 */
	private HyperElementTable table = null;

	/**
	 * Settings pane queried for the page range, header texts, info flag and locale at the start of
	 * each export.
	 */
	private PrintInspectionSettingPane parent;
	private WorkOrderWorkInstructionSequencePK seqPK;
	/**
	 * Page range in 1-based qty index terms, inclusive at both ends; addXLSData and initTabs
	 * replace these defaults from the pane before use.
	 */
	int pageBegin = 0;
	int pageEnd = 10;
	/**
	 * Header texts copied from the pane in initTabs; addInspectionItem prints them only when
	 * isPrintInfo is true.
	 */
	private boolean isPrintInfo;
	private String titleRevison;
	private String titleDate;
	private String titleBy;

	/**
	 * One three-column table per qty index, built in initTabs from the matching attrsArray list.
	 */
	Map<Integer, HyperElementTable> tabs;
	Map<Integer/*插入表的页\数*/, List<InspectionItemElementVO>/*单个表的数据*/> attrsArray;

	/**
	 * Spec columns for the sequence, with the qty index column first; initTabs expands each of
	 * them into one row per item.
	 */
	List<ElementAttribute> attributesOld;
	/**
	 * Work order item key, record and quantity cached by initTabs for the PDF footer and the
	 * (index/qty) serial text.
	 */
	private WorkOrderItemPK woiPK;
	private WorkOrderItemVO woiVO;
	private int qty;
	/**
	 * True when the pane's selected locale has the English language code; spec titles then use
	 * their English names.
	 */
	private boolean isEnglish = false;

	protected InspectionPrintGenerator(WorkOrderWorkInstructionSequencePK orderPK,
			HyperElementTable inspectionTable, PrintInspectionSettingPane panel) {
		this.seqPK = orderPK;
		this.parent = panel;
	}


	/**
	 * Creates a read-only column whose key gets the bb2. prefix; expend lets the column take extra
	 * width when the table is wider than its columns.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Runs the server-side initialisation for the work order item before fetching its inspection
	 * items, then installs the items as the table's row data.
	 */
	public void installInspectionData(HyperElementTable table, String wo, String wi) throws ServerActionException {
		SchUtil.initWorkOrderInspections(wo, wi);

		Collection<InspectionItemVO> items = SchUtil.findInspections(wo, wi);
		table.installTableData(items);
	}

	/**
	 * Builds the wide table for the Excel export. Column 0 holds the qty index and each further
	 * column holds one inspection spec. Columns and data are installed only when the work order
	 * item exists and has specs. Otherwise, or when a server call fails and its stack trace is
	 * printed, the table comes back without columns or data.
	 */
	private HyperElementTable createTable() {
		HyperElementTable inspectionTable = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

		String wo = seqPK.getWorkOrderNumber();
		String wi = seqPK.getWorkOrderItemNumber();
		String seq = seqPK.getWorkInstructionSequence();
		try {
			WorkOrderItemVO woiVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(new WorkOrderItemPK(wo, wi));
			if (woiVO != null) {
				String pn = woiVO.getPartNumber();
				String pa = woiVO.getPartType();
				String setID = woiVO.getSetId();
				Collection<InspectionSpecVO> dataInspectionSpecVOList = SchUtil.findInspectionSpecForWorker(pn, pa, setID, seq);
				int qty = woiVO.getQuantity().intValue();
				// Stores the item quantity on the table under the key qty, so code that holds only
				// the table can read it.
				inspectionTable.putClientProperty("qty", qty);
				String title = wo + "." + wi + "#" + seq;
				title += " " + M2Util.getString("WorkOrderInspectionUI.Title");
				if (dataInspectionSpecVOList != null && !dataInspectionSpecVOList.isEmpty()) {
					String idString = M2Util.getString("JobDetailUI.SpecTableID");
					ElementAttribute e = HyperElementTable.createClientProperty("bb2.qtyIndex", idString, false, new CenteredRenderer());

					attributes.add(e);

					for (InspectionSpecVO vo : dataInspectionSpecVOList) {
						// Header is HTML: the spec name in bold size 4 above its standard value,
						// split by a line break.
						String name = "<html><b><font size=4><center>" + vo.getName() + "<br>"
								+ vo.getStandardValue();
						// Same text:def-<id> key form as getAttributesOld, whose keys initTabs
						// parses after the last hyphen.
						String id = "text:def-" + vo.getId();
						ElementAttribute attr = createElementAttribute(id, name, null, true);
						attr.setEditorClass(InspectionValueEditor.class.getName());
						attributes.add(attr);
					}

					inspectionTable.registerElementClassAttributes(attributes);
					inspectionTable.initExtendColumn();
					inspectionTable.setEditable(true);
					installInspectionData(inspectionTable, wo, wi);
					inspectionTable.setRowHeight(105);
				}
			}
		} catch (ServerActionException e) {
			e.printStackTrace();
		}

		return inspectionTable;
	}

	/**
	 * Writes one vertical block per qty index onto a single sheet, each starting with a row page
	 * break so it prints on its own page. Example: a pane range of 2 to 4 with 10 table rows gives
	 * minPage 1 and maxPage 4. Rows 1, 2 and 3 are then written, labelled (2/qty), (3/qty) and
	 * (4/qty).
	 */
	@Override
	public void addXLSData(WritableWorkbook workbook) throws Exception {
		table = createTable();

		WritableSheet sheet = workbook.createSheet(M2Util
				.getString("InspectionTablePrintGenerator.Title"), 0);
		// Landscape letter paper with header and footer margins of 0.5 and 0.25 inch, the order
		// jxl's setPageSetup takes them in.
		sheet.setPageSetup(PageOrientation.LANDSCAPE, PaperSize.LETTER, 0.5, 0.25);
		WorkOrderItemPK woiPK = new WorkOrderItemPK(seqPK.getWorkOrderNumber(), seqPK
				.getWorkOrderItemNumber());
		WorkOrderItemVO woiVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(woiPK);

		int qty = woiVO.getQuantity().intValue();
		int currentRow = 0;
		int columnCount = table.getColumnCount();

		pageBegin = parent.getMinPage();
		pageEnd = parent.getMaxPage();

		// maxPage caps the exclusive end at the row count; minPage turns the 1-based start into a
		// 0-based row and treats 0 or less as the first row.
		int maxPage = table.getRowCount() > pageEnd ? pageEnd : table.getRowCount();
		int minPage = 0 < pageBegin ? pageBegin - 1 : 0;
		// index is the next free sheet row and keeps growing across all blocks.
		int index = currentRow;

		for (int rowIndex = minPage; rowIndex < maxPage; rowIndex++) {
			sheet.addRowPageBreak(index);

			WritableCellFormat fTitle = createFormat(15, true, true);
			fTitle.setAlignment(Alignment.CENTRE);
			// Title merged across the three used columns; a row view of 1000 is 50 points, since
			// jxl counts row height in twentieths of a point.
			sheet.mergeCells(0, index, 2, index);
			sheet.addCell(new Label(0, index, M2Util.getString("InspectionPrintGenerator.Title"), fTitle));
			sheet.setRowView(index, 1000);

			// Column 0 is the qty index column and only emits the header row one row below the
			// title. Every other column becomes one row: its number in A, header text in B and
			// value in C. Trace with two spec columns from index 0: title at 0, header at 1, specs
			// at 2 and 3, Inspected by at 4, serial and part at 5, next block at 7.
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				TTableColumn column = table.getColumnByIndex(columnIndex);
				String id = column.getIdentifier().toString();
				// Header HTML is stripped so the cell shows plain text.
				id = ClientUtil.getStringFromHtml(id);

				WritableCellFormat f = createFormat();
				if (columnIndex == 0) {
					f.setBackground(Colour.GRAY_25);
				} else {
					if (columnIndex != 0) {
						sheet.addCell(new Label(0, index, String.valueOf(columnIndex), f));
					}
					Label cellHead = new Label(1, index, id, f);
					sheet.addCell(cellHead);
					// Spec values come from getIspValue, which returns the renderer's text without
					// HTML and right tags.
					String valueString = getIspValue(qty, rowIndex, columnIndex);
					Label cell = new Label(2, index, valueString, f);
					sheet.addCell(cell);
					index++;
				}

				if (columnIndex == 0) {
					f = createFormat();
					f.setBackground(Colour.GRAY_25);

					// Header row goes one row below the title; the post-increment in cellT2 then
					// moves index to the first spec row.
					index++;
					Label cellT = new Label(0, index, M2Util.getString("InspectionPrintGenerator.Index"), f);
					sheet.addCell(cellT);
					cellT = new Label(1, index, M2Util.getString("InspectionPrintGenerator.SpecificationName"), f);
					sheet.addCell(cellT);
					Label cellT2 = new Label(2, index++, M2Util.getString("InspectionPrintGenerator.InspectedValue"), f);
					sheet.addCell(cellT2);
				}

			}
			// Block footer: a merged Inspected by row, then the serial text in A:B and the part
			// number in C, then one spacer row before the next page break.
			sheet.mergeCells(0, index, 2, index);
			sheet.addCell(new Label(0, index, M2Util.getString("InspectionPrintGenerator.InspectedBy"), createFormat(12, true, true)));
			sheet.setRowView(index, 300);
			index++;
			sheet.mergeCells(0, index, 1, index);

			// Serial text such as label + 1234#01#(3/10) for the third row of a quantity of 10:
			// work order, item, 1-based row and quantity.
			String bottomInfoStringSeralNo = new StringBuilder().append(M2Util.getString("InspectionPrintGenerator.SeralNo")).append(woiPK.getWorkOrderNumber()).append("#")
					.append(woiPK.getWorkOrderItemNumber()).append("#").append("(").append(rowIndex + 1)
					.append("/").append(qty).append(")").toString();

			String bottomInfoStringPartNo = M2Util.getString("InspectionPrintGenerator.PartNo") + woiVO.getPartNumber();

			sheet.addCell(new Label(0, index, bottomInfoStringSeralNo, createFormat(12, true, true)));
			sheet.addCell(new Label(2, index, bottomInfoStringPartNo, createFormat(12, true, true)));
			sheet.setRowView(index, 300);
			index++;

			index++;

		}
		// Column widths in characters for the index, spec name and value columns.
		int[] width = { 10, 50, 20 };

		for (int i = 0; i < width.length; i++) {
			sheet.setColumnView(i, width[i]);
		}
	}

	/**
	 * Formats one wide-table cell as text. Column 0 gives the qty index over the quantity, e.g.
	 * 3/10. Other columns use InspectionValueRenderer's text with HTML and right tags removed.
	 */
	private String getValue(int qty, int rowIndex, int columnIndex) {
		String valueString = "";

		if (columnIndex == 0) {

			valueString = table.getValueAt(rowIndex, columnIndex) + "/" + qty;
		} else {
			valueString = InspectionValueRenderer.getFormatCellString(table, rowIndex, columnIndex,
					false);
			valueString = ClientUtil.getStringFromHtml(valueString);
			valueString = ClientUtil.replaceString(valueString, "<right>", "");
			valueString = ClientUtil.replaceString(valueString, "</right>", "");
		}
		return valueString;
	}

	/**
	 * Same as getValue but calls the renderer overload that takes an extra argument, passing 0.
	 */
	private String getIspValue(int qty, int rowIndex, int columnIndex) {
		String valueString = "";

		if (columnIndex == 0) {

			valueString = table.getValueAt(rowIndex, columnIndex) + "/" + qty;
		} else {
			valueString = InspectionValueRenderer.getFormatCellString(table, rowIndex, columnIndex,
					false, 0);
			valueString = ClientUtil.getStringFromHtml(valueString);
			valueString = ClientUtil.replaceString(valueString, "<right>", "");
			valueString = ClientUtil.replaceString(valueString, "</right>", "");
		}
		return valueString;
	}

	/**
	 * Writes a five-row header starting at currentRow: the title in column D, then label and value
	 * pairs in A and B. The pairs are work order.item, sequence, part as number, type -
	 * description, and quantity. Returns the row after the last one written so a caller can
	 * continue below it.
	 */
	private int createHeadItem(WritableSheet sheet, WorkOrderItemPK woiPK, WorkOrderItemVO woiVO,
			int qty, int currentRow, WritableCellFormat f) throws WriteException,
			RowsExceededException, Exception {
		sheet.addCell(new Label(3, currentRow, M2Util
				.getString("InspectionTablePrintGenerator.Title"), f));
		currentRow++;

		sheet.addCell(new Label(0, currentRow, M2Util.getString("InspectionTablePrintGenerator.WorkOrder"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, woiPK.getWorkOrderNumber() + "."
				+ woiPK.getWorkOrderItemNumber(), createFormat()));
		currentRow++;


		sheet.addCell(new Label(0, currentRow, M2Util.getString("InspectionTablePrintGenerator.SeqNumber"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, seqPK.getWorkInstructionSequence(), createFormat()));
		currentRow++;


		sheet.addCell(new Label(0, currentRow, M2Util.getString("InspectionTablePrintGenerator.Part"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, woiVO.getPartNumber() + ", "
				+ woiVO.getPartType() + " - " + woiVO.getDescription(), createFormat()));
		currentRow++;


		sheet.addCell(new Label(0, currentRow, M2Util.getString("InspectionTablePrintGenerator.Qty"),
				createFormat()));
		sheet.addCell(new Label(1, currentRow, qty + "", createFormat()));
		currentRow++;
		return currentRow;
	}

	/**
	 * Format chain defaults: 8 point, wrapped, not bold.
	 */
	private WritableCellFormat createFormat() throws Exception {
		return createFormat(8);
	}

	private WritableCellFormat createFormat(int pointSize) throws Exception {
		return createFormat(pointSize, true);
	}

	private WritableCellFormat createFormat(int pointSize, boolean isNeedToWrap) throws Exception {
		return createFormat(pointSize, isNeedToWrap, false);
	}

	/**
	 * Arial cell format with no right border; each call makes a new format object, so cells never
	 * share one.
	 */
	private WritableCellFormat createFormat(int pointSize, boolean isNeedToWrap ,boolean isBold) throws Exception {
		WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,
				pointSize, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD));
		format.setBorder(Border.RIGHT, BorderLineStyle.NONE);
		format.setWrap(isNeedToWrap);
		return format;
	}

	/**
	 * PDF content: the inherited head table, then the per-index inspection pages.
	 */
	@Override
	protected void addCustomInfo(PdfWriter writer, Document document) throws Exception {
		addHeadTable(writer, document);
		addItemTable(document);
	}

	@Override
	protected void addItemTable(Document document) throws Exception {
		addInspectionItems(document);
	}

	/**
	 * Loads the item's inspections and groups them through initTabs. Then requests positions 1
	 * through the number of groups; addInspectionItem drops those outside the pane's range. A
	 * server failure during the lookup is only printed.
	 */
	private void addInspectionItems(Document document) throws DocumentException {

		String wo = seqPK.getWorkOrderNumber();
		String wi = seqPK.getWorkOrderItemNumber();
		try {
			Collection<InspectionItemVO> items = SchUtil.findInspections(wo, wi);
			initTabs(items);
		} catch (ServerActionException e) {
			e.printStackTrace();
		}

		int count = attrsArray.keySet().size();

		for (int index = 1; index <= count; index++) {
			addInspectionItem(document, index);
		}

	}

	/**
	 * Resets both maps and reloads every pane setting and the work order item, so each export uses
	 * the pane's state at export time.
	 */
	private void initTabs(Collection<InspectionItemVO> items) throws ServerActionException {
		tabs = new HashMap<Integer, HyperElementTable>();
		attrsArray = new HashMap<Integer, List<InspectionItemElementVO>>();

		pageBegin = parent.getMinPage();
		pageEnd = parent.getMaxPage();

		woiPK = new WorkOrderItemPK(seqPK.getWorkOrderNumber(), seqPK.getWorkOrderItemNumber());
		woiVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(woiPK);
		qty = woiVO.getQuantity().intValue();

		titleRevison = parent.getTitleRevision().trim();
		titleDate = parent.getTitleDate().trim();
		titleBy = parent.getTitleBy().trim();
		isPrintInfo = parent.isPrintInfo();
		isEnglish = Locale.ENGLISH.getLanguage().equals(parent.getSelectedLocale().getLanguage());
		// Must follow the woiVO and isEnglish assignments above, since getAttributesOld reads
		// both.
		attributesOld = getAttributesOld();

		// Items with the same qty index share one list, so a repeated index appends another full
		// set of rows to it.
		for (InspectionItemVO item : items) {
			int index = item.getQtyIndex();
			List<InspectionItemElementVO> eleAttrs = attrsArray.get(index);

			if (eleAttrs == null) {
				eleAttrs = new ArrayList<InspectionItemElementVO>();
			}
			// i counts only spec rows; with the qty index column first, the rows read header, 1,
			// 2, 3 and so on.
			int i = 1;
			for (ElementAttribute elemet : attributesOld) {

				InspectionItemElementVO eVo = new InspectionItemElementVO();
				eVo.setWi(item.getWorkOrderItemNumber());
				eVo.setWo(item.getWorkOrderNumber());
				eVo.setQtyIndex(index);
				String keyStr = elemet.getKey();
				String name = elemet.getDisplayName();
				try {
					// Spec id is the text after the last hyphen of the column key, e.g. 42 from a
					// key ending def-42; the same id selects the item's value for that spec.
					Integer key = Integer.valueOf(keyStr.substring(keyStr.lastIndexOf("-") + 1));
					eVo.setDefId(key);
					eVo.setIndex(String.valueOf(i));
					eVo.setInspectionName(name);
					eVo.setInspectionValue(item.getValue(key));
					eleAttrs.add(eVo);
					i++;
				}catch (Exception e){
					// the qty index column has no numeric key; it becomes the header row
					eVo.setIndex(M2Util.getString("InspectionPrintGenerator.Index"));
					eVo.setInspectionName(M2Util.getString("InspectionPrintGenerator.SpecificationName"));
					eVo.setInspectionValue(M2Util.getString("InspectionPrintGenerator.InspectedValue"));
					eleAttrs.add(eVo);
				}
			}

			attrsArray.put(index, eleAttrs);
		}

		// tabs was emptied above, so each qty index gets a new table with the columns from
		// createAtteobutes, filled with that index's rows.
		for (Integer index : attrsArray.keySet()) {
			HyperElementTable hyperElementTable = tabs.get(index);
			if (hyperElementTable == null) {
				hyperElementTable = new HyperElementTable();
				hyperElementTable.registerElementClassAttributes(createAtteobutes());
				hyperElementTable.setMaximumSize(new Dimension(500,200));
			}
			hyperElementTable.installTableData(attrsArray.get(index));
			tabs.put(index, hyperElementTable);
		}

	}

	/**
	 * Builds the spec columns for the sequence. A qty index column comes first, then one editable
	 * column per spec from findInspectionSpecForWorker. Each spec column is titled by its English
	 * or default name according to isEnglish. Reads woiVO, so it runs only after initTabs has
	 * loaded it.
	 */
	private List<ElementAttribute> getAttributesOld() throws ServerActionException {
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

		String seq = seqPK.getWorkInstructionSequence();

		String pn = woiVO.getPartNumber();
		String pa = woiVO.getPartType();
		String setID = woiVO.getSetId();
		Collection<InspectionSpecVO> dataInspectionSpecVOList = SchUtil.findInspectionSpecForWorker(pn, pa, setID, seq);

		String idString = M2Util.getString("JobDetailUI.SpecTableID");
		attributes.add(createElementAttribute("qtyIndex", "<html><center><font size=10>" + idString, new InspectionIndexRenderer(), false));

		for (InspectionSpecVO vo : dataInspectionSpecVOList) {

			String id = "text:def-" + vo.getId();
			ElementAttribute attr;
			if (isEnglish) {
				attr = createElementAttribute(id, vo.getNameEnglish(), new InspectionValueRenderer(),true);
			} else {
				attr = createElementAttribute(id, vo.getName(), new InspectionValueRenderer(), true);
			}
			attr.setEditable(true);
			attr.setEditorClass(InspectionValueEditor.class.getName());
			attributes.add(attr);
		}

		return attributes;
	}

	/**
	 * Renders one qty index as a PDF page: a centred title, an optional revision/date/by line,
	 * then a three-column table. Row 0, the header row built in initTabs, uses the title font;
	 * later rows use the value font. Positions outside pageBegin..pageEnd, both inclusive, are
	 * skipped.
	 */
	private void addInspectionItem(Document document, Integer index) throws DocumentException {
		if (index < pageBegin || index > pageEnd) {
			return;
		}


		HyperElementTable tab = tabs.get(index);

		Paragraph headTitleParaph = new Paragraph();
		headTitleParaph.setAlignment(Element.ALIGN_CENTER);
		headTitleParaph.add(getPhraseFromText(M2Util.getString("InspectionPrintGenerator.Title"),
				PrintConstant.TITLE_FONT_EN_20,PrintConstant.TITLE_FONT_20));
		headTitleParaph.setSpacingAfter(8);
		document.add(headTitleParaph);

		if (isPrintInfo) {
			StringBuffer info = new StringBuffer();
			info.append(M2Util.getString("PrintInspectionSettingPane.revision")).append(titleRevison)
			.append("    ")
			.append(M2Util.getString("PrintInspectionSettingPane.dated")).append(titleDate)
			.append("    ")
			.append(M2Util.getString("PrintInspectionSettingPane.by")).append(titleBy);
			Paragraph infoParagraph = new Paragraph();
			infoParagraph.setAlignment(Element.ALIGN_LEFT);

			infoParagraph.add(getPhraseFromText(info.toString(),PrintConstant.VALUE_FONT_EN, PrintConstant.VALUE_FONT));
			infoParagraph.setSpacingAfter(8);
			document.add(infoParagraph);
		}

		PdfPTable table1 = new PdfPTable(3);
		table1.setWidthPercentage(100);

		int rowCount = tab.getRowCount();

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {

			int columnCount = tab.getColumnCount();

			// Group tables are registered with three columns, so cells fill the three-column PDF
			// table one row at a time.
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				String value = tab.getValueAt(rowIndex, columnIndex).toString();

				Paragraph p = new Paragraph();
				if (rowIndex == 0){
					p.add(getPhraseFromText(value,PrintConstant.TITLE_FONT_EN, PrintConstant.TITLE_FONT));
					PdfPCell cell = new PdfPCell(p);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					table1.addCell(cell);
				}
				else{
					p.add(getPhraseFromText(value, PrintConstant.VALUE_FONT_EN,PrintConstant.VALUE_FONT));
					PdfPCell cell = new PdfPCell(p);
					cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
					table1.addCell(cell);
				}

			}
		}

		// Relative column widths: the name column gets 200 of 265 parts.
		table1.setWidths(new int[] { 15, 200, 50 });
		table1.setSpacingAfter(100);

		Paragraph p = new Paragraph();
		p.add(getPhraseFromText(M2Util.getString("InspectionPrintGenerator.InspectedBy"),PrintConstant.TITLE_FONT_EN, PrintConstant.TITLE_FONT));
		PdfPCell cell = new PdfPCell(p);
		// Inspected by spans all three columns; below it the serial cell spans two and the part
		// number fills the third, completing that row.
		cell.setColspan(3);
		table1.addCell(cell);


		// Serial text such as 1234.01  (2/5): work order, item, qty index and quantity.
		String bottomInfoStringSeralNo = woiPK.getWorkOrderNumber() + "."
		+ woiPK.getWorkOrderItemNumber() + "  " + "(" + index + "/" + qty + ")";

		PdfPCell cell2 = getParagraphCell(M2Util.getString("InspectionPrintGenerator.SeralNo"), bottomInfoStringSeralNo);
		cell2.setColspan(2);
		table1.addCell(cell2);

		PdfPCell cell3 = getParagraphCell(M2Util.getString("InspectionPrintGenerator.PartNo"),woiVO.getPartNumber());
		table1.addCell(cell3);

		document.add(table1);

		// Starts a new page so each qty index prints on its own page.
		document.newPage();

	}


	/**
	 * Same as the four-argument form but passes the editable flag through.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean editable, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, editable, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Columns of each per-index table, keyed to the index, inspectionName and inspectionValue
	 * values set in initTabs; only the value column is editable, through
	 * InspectionItemElementEditor.
	 */
	private List<ElementAttribute> createAtteobutes() {
		List<ElementAttribute> eList = new ArrayList<ElementAttribute>();
		eList.add(createElementAttribute("index", M2Util.getString("InspectionPrintGenerator.Index"), new InspectionItemElementValueRenderer(), false, false));
		eList.add(createElementAttribute("inspectionName", M2Util.getString("InspectionPrintGenerator.SpecificationName"), new InspectionItemElementValueRenderer(), false, false));
		ElementAttribute elementAttribute = createElementAttribute("inspectionValue", M2Util.getString("InspectionPrintGenerator.InspectedValue"), new InspectionItemElementValueRenderer(), true, false);
		elementAttribute.setEditorClass(InspectionItemElementEditor.class.getName());
		eList.add(elementAttribute);
		return eList;
	}


	/**
	 * Passes the inherited rotation choice, with false as the second flag, to the page event
	 * helper.
	 */
	@Override
	protected PdfPageEventHelper getPageEvent() {
		return new PrintPageEvents(shouldRotate(), false);
	}


	@Override
	public int getMarinTop() {
		return 100;
	}


}
