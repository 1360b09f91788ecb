/*
 * Renders one product's quality card as a PDF and opens it for the user. generate takes the
 * product ID from the calling QualityCardUI and uses it to fetch, through QCardUtil, the part
 * details, batch, copper numbers, pre-vulcanizing, air-sac shaping, vulcanizing and inspection-log
 * records. It lays them out as stacked PdfPTables on a Letter page and buffers the result in
 * memory. Each lookup is optional: a null record or list leaves its fields blank instead of
 * failing. A waiting dialog is shown through the Swing event queue at the start and hidden in the
 * finally block, and exceptions in the main body are reported through ClientUtil instead of being
 * rethrown.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.print.PrintConstant;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.WaitingUI;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * 生产成品牌质量卡打印
 */
public class QualityCardPrint {
	
	/**
	 * The parent must return a product ID from getProductID; every QCardUtil lookup below is keyed
	 * on that one string.
	 */
	public static void generate(QualityCardUI parent) throws Exception {
		String productID = parent.getProductID();
		// The variable is final so the anonymous Runnables can reach it. Both showing and hiding
		// go through invokeLater, so the dialog is only touched on the event thread even when
		// generate runs elsewhere.
		final WaitingUI waiting = WaitingUI.getInstance();
		Document document = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Sets a determinate bar fixed at 3 of 4. The value is never advanced
					// afterward, so the dialog shows a static level and does not track the steps
					// below.
					waiting.getBar().setIndeterminate(false);
					waiting.getBar().setMaximum(4);
					waiting.getBar().setValue(3);
					waiting.setVisible(true);
				}
			});
			
			// 页面左上角图号
			ProductIDVO productVO = QCardUtil.getProductIDByPk(productID);
			// These defaults keep the card printable when no product record is found: the corner
			// label reads just "NO." and the part fields stay empty.
			String strProductIi = "NO.";
			String seq = "", partType = "", partNumber = "", partDesc = "";
			if (productVO != null) {
				strProductIi = strProductIi + productVO.getIi();
				seq = productVO.getProductID();
				partType = productVO.getPartType();
				partNumber = productVO.getPartNumber();
				// partDesc keeps its empty default unless the description passes the non-empty
				// check.
				if (BB2Util.isNotEmptyString(productVO.getPDescription())) {
					partDesc = productVO.getPDescription();
				}
			}
			
			document = new Document(PageSize.LETTER);
			// The writer streams into outStream, so nothing reaches disk until the finished bytes
			// are handed to ClientUtil.
			PdfWriter pdfWriter = PdfWriter.getInstance(document, outStream);
			pdfWriter.setPdfVersion(PdfWriter.VERSION_1_5);
			document.open();
			// This is added before the title, so the number prints at the top-left ahead of the
			// centered heading.
			document.add(new Chunk(strProductIi, PrintConstant.VALUE_FONT_6));
			
			// 开始打印page
			String title = M2Util.getString("QualityCardUI.QualityCard", "");
			Phrase prase = TemplateGenerator.getPhraseFromText(title, PrintConstant.TITLE_FONT_15);
			Paragraph paragraph = new Paragraph();
			paragraph.add(prase);
			paragraph.setAlignment(Element.ALIGN_CENTER);
			document.add(paragraph);
			// A paragraph holding one space acts as a vertical spacer between blocks; the same
			// pattern follows each table.
			document.add(new Paragraph(" "));

			// Four borderless cells form one header row. Each cell's text is the localized label
			// with the value appended directly, so the part-seq cell is the label followed by seq.
			PdfPTable table = new PdfPTable(4);
			table.setWidthPercentage(100f);
			
			PdfPCell partCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.PartSeq") + seq));
			partCell.setBorder(0);
			table.addCell(partCell);
			
			partCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.PartType") + partType));
			partCell.setBorder(0);
			table.addCell(partCell);
			partCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.PartNumber") + partNumber));
			partCell.setBorder(0);
			table.addCell(partCell);
			partCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.PartName") + partDesc));
			partCell.setBorder(0);
			table.addCell(partCell);
			document.add(table);
			document.add(new Paragraph(" "));
			
			// 开始打印table
			table = new PdfPTable(2);
			// The middle block has two columns. The left holds batch data, and the right nests the
			// copper and pre-vulcanizing tables; each nested table goes into the outer table as a
			// single cell.
			table.setWidthPercentage(100f);
			
			ProductBatchVO batch = QCardUtil.getProductBatchVOByProductID(productID);
			String batchNumber = M2Util.getString("QualityCardUI.BatchNumber");
			String weight = M2Util.getString("QualityCardUI.Weight");
			// Without a batch record, the batch-number and weight labels print with nothing after
			// them.
			if (batch != null) {
				batchNumber = batchNumber + batch.getBatchNumber();
				weight = weight + batch.getWeight();
			}
			PdfPTable leftTable = new PdfPTable(1);
			leftTable.addCell(getValue(batchNumber));
			leftTable.addCell(getValue(weight));
			// This empty borderless row pads the left column beneath batch and weight.
			PdfPCell cell = new PdfPCell(getValue(""));
			cell.setBorder(0);
			leftTable.addCell(cell);
			table.addCell(leftTable);
			
			PdfPTable rightTable = new PdfPTable(1);
			ArrayList<ProductCopperVO> copperList = QCardUtil.findProductCopperByProductID(productID);
			String copper1 = "", copper2 = "", copper3 = "", copper4 = "";
			// Copper numbers are placed by seq, not by list order. Seq 1 to 4 fill the four
			// columns after the label, other seq values are dropped, and a later entry with the
			// same seq overwrites an earlier one. For example, a list with seqs 3 and 1 prints in
			// columns 1 and 3 and leaves 2 and 4 blank.
			if (copperList != null && copperList.size() > 0) {
				for (ProductCopperVO copper : copperList) {
					if (copper == null) {
						continue;
					}
					if (copper.getSeq() == 1) {
						copper1 = copper.getCopperNumber();
					} else if (copper.getSeq() == 2) {
						copper2 = copper.getCopperNumber();
					} else if (copper.getSeq() == 3) {
						copper3 = copper.getCopperNumber();
					} else if (copper.getSeq() == 4) {
						copper4 = copper.getCopperNumber();
					}
				}
			}
			// 右半边的表格,copper表格
			PdfPTable rightTopTable = new PdfPTable(5);
			rightTopTable.addCell(getValue(M2Util.getString("QualityCardUI.CopperNo")));
			rightTopTable.addCell(getValue(copper1));
			rightTopTable.addCell(getValue(copper2));
			rightTopTable.addCell(getValue(copper3));
			rightTopTable.addCell(getValue(copper4));
			rightTable.addCell(rightTopTable);

			
			// 预硫化
			PreVulcanizingVO preVulVO = QCardUtil.getPreVulcanizingByProductID(productID);
			String preTemp = "";
			String preTime = "";
			String preExtPress = "";
			String preInnerPress = "";
			if (preVulVO != null) {
				// Appending to "" turns whatever the getters return into text for the cells.
				preTemp = preTemp + preVulVO.getTemp();
				preTime = preTime + preVulVO.getTimes();
				preExtPress = preExtPress + preVulVO.getExter_press();
				preInnerPress = preInnerPress + preVulVO.getInner_press();
			}
			
			// Four columns: the first four cells form the header row and the next four the value
			// row beneath it.
			PdfPTable rightBottomTable = new PdfPTable(4);
			rightBottomTable.addCell(getValue(M2Util.getString("QualityCardUI.Temperature")));
			rightBottomTable.addCell(getValue(M2Util.getString("QualityCardUI.Time")));
			rightBottomTable.addCell(getValue(M2Util.getString("QualityCardUI.ExternalPressure")));
			rightBottomTable.addCell(getValue(M2Util.getString("QualityCardUI.InnerPressure")));
			rightBottomTable.addCell(getValue(preTemp));
			rightBottomTable.addCell(getValue(preTime));
			rightBottomTable.addCell(getValue(preExtPress));
			rightBottomTable.addCell(getValue(preInnerPress));
			rightTable.addCell(rightBottomTable);
			table.addCell(rightTable);
			document.add(table);
			document.add(new Paragraph(" "));
			// 开始打印table
			table = new PdfPTable(2);
			table.setWidthPercentage(100f);

			String w0 = "", w1 = "", w2 = "", w3 = "", w4 = "";
			// Weights are placed by seq the same way as the copper numbers, here for seq 0 to 4,
			// with each weight converted to text; unmatched seq values are ignored.
			ArrayList<AirSacShapingVO> list = QCardUtil.fingAirSacShapingByProductID(productID);
			if (list != null && list.size() > 0) {
				for (AirSacShapingVO airSac : list) {
					if (airSac == null) {
						continue;
					}
					if (airSac.getSeq() == 0) {
						w0 = "" + airSac.getWeight();
					} else if (airSac.getSeq() == 1) {
						w1 = "" + airSac.getWeight();
					} else if (airSac.getSeq() == 2) {
						w2 = "" + airSac.getWeight();
					} else if (airSac.getSeq() == 3) {
						w3 = "" + airSac.getWeight();
					} else if (airSac.getSeq() == 4) {
						w4 = "" + airSac.getWeight();
					}
				}
			}

			// The label column takes a fifth of the width and the values take the rest.
			float[] widths = new float[] { 0.2f, 0.8f };
			PdfPTable airSacTable = new PdfPTable(widths);
			PdfPCell airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.Shaping")));
			airCell.setBorder(0);
			// The first row holds the section title and the weight column heading. Five
			// label/value rows follow for seq 0 to 4, in that order.
			airSacTable.addCell(airCell);
			
			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUIWeightPane.Weight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			
			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.InnerWeight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			airSacTable.addCell(getValue(w0));

			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.FirstLayoutWeight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			airSacTable.addCell(getValue(w1));

			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.SecondLayoutWeight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			airSacTable.addCell(getValue(w2));
			
			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.ThirdLayoutWeight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			airSacTable.addCell(getValue(w3));

			airCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.OutsideWeight")));
			airCell.setBorder(0);
			airSacTable.addCell(airCell);
			airSacTable.addCell(getValue(w4));
			
			// This cell spans both columns, so it forms a whole blank row at the bottom. The
			// table's 14 cell slots make exactly seven rows.
			airCell = new PdfPCell(getValue(""));
			airCell.setBorder(0);
			airCell.setColspan(2);
			airSacTable.addCell(airCell);

			table.addCell(airSacTable);
			
			String temp0 = "", temp1 = "", ext1 = "", inner1 = "", temp2 = "", ext2 = "", inner2 = "", temp3 = "", ext3 = "", inner3 = "", temp4 = "", ext4 = "", inner4 = "", temp5 = "", ext5 = "", inner5 = "", temp6 = "", ext6 = "", inner6 = "";
			ArrayList<VulcanizingVO> vulList = QCardUtil.fingVulcanizingByProductID(productID);
			if (vulList != null && vulList.size() > 0) {
				// Seq 0 supplies only a temperature, while seq 1 to 6 each supply temperature,
				// external pressure and inner pressure. Separate ifs give the same result as
				// else-if here, because each element matches at most one seq.
				for (VulcanizingVO vulcan : vulList) {
					if (vulcan == null) {
						continue;
					}
					if (vulcan.getSeq() == 0) {
						temp0 = "" + vulcan.getTemp();
					}
					
					if (vulcan.getSeq() == 1) {
						temp1 = "" + vulcan.getTemp();
						ext1 = "" + vulcan.getExter_press();
						inner1 = "" + vulcan.getInner_press();
					}
					if (vulcan.getSeq() == 2) {
						temp2 = "" + vulcan.getTemp();
						ext2 = "" + vulcan.getExter_press();
						inner2 = "" + vulcan.getInner_press();
					}
					
					if (vulcan.getSeq() == 3) {
						temp3 = "" + vulcan.getTemp();
						ext3 = "" + vulcan.getExter_press();
						inner3 = "" + vulcan.getInner_press();
					}
					
					if (vulcan.getSeq() == 4) {
						temp4 = "" + vulcan.getTemp();
						ext4 = "" + vulcan.getExter_press();
						inner4 = "" + vulcan.getInner_press();
					}
					
					if (vulcan.getSeq() == 5) {
						temp5 = "" + vulcan.getTemp();
						ext5 = "" + vulcan.getExter_press();
						inner5 = "" + vulcan.getInner_press();
					}
					if (vulcan.getSeq() == 6) {
						temp6 = "" + vulcan.getTemp();
						ext6 = "" + vulcan.getExter_press();
						inner6 = "" + vulcan.getInner_press();
					}
				}
			}

			// 硫化,单独一个表格
			widths = new float[] { 0.1f,0.3f,0.3f,0.3f };
			// A narrow first column holds the row label, followed by three equal columns for
			// temperature, external pressure and inner pressure.
			PdfPTable vulTable = new PdfPTable(widths);
			PdfPCell vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.Number")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.Temperature")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.ExternalPressure")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.InnerPressure")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			// The mold-entry row has only one value, so a blank cell spanning two columns
			// completes its four slots and keeps the following rows aligned.
			vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.EnterstheMold")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp0));
			vulCell = new PdfPCell(getValue(""));
			vulCell.setBorder(0);
			vulCell.setColspan(2);
			vulTable.addCell(vulCell);

			// The row labels 0, 20, 40, 60 and 80 are printed as literal text and map, in order,
			// to seq 1 through 5; seq 6 goes on the cooling row.
			vulCell = new PdfPCell(getValue("0"));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp1));
			vulTable.addCell(getValue(ext1));
			vulTable.addCell(getValue(inner1));

			vulCell = new PdfPCell(getValue("20"));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp2));
			vulTable.addCell(getValue(ext2));
			vulTable.addCell(getValue(inner2));

			vulCell = new PdfPCell(getValue("40"));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp3));
			vulTable.addCell(getValue(ext3));
			vulTable.addCell(getValue(inner3));

			vulCell = new PdfPCell(getValue("60"));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp4));
			vulTable.addCell(getValue(ext4));
			vulTable.addCell(getValue(inner4));
			
			vulCell = new PdfPCell(getValue("80"));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp5));
			vulTable.addCell(getValue(ext5));
			vulTable.addCell(getValue(inner5));
			
			vulCell = new PdfPCell(getValue(M2Util.getString("QualityCardUI.Cooling")));
			vulCell.setBorder(0);
			vulTable.addCell(vulCell);
			vulTable.addCell(getValue(temp6));
			vulTable.addCell(getValue(ext6));
			vulTable.addCell(getValue(inner6));

			table.addCell(vulTable);
			document.add(table);
			document.add(new Paragraph(" "));

			// 单独成一个表格,打印comments
			String comments = "";
			// A missing log leaves the comment box, a single full-width cell, empty.
			InspectLogVO logVO = QCardUtil.getInspectLogByProductID(productID);
			if (logVO != null) {
				comments = logVO.getInspectLog();
			}
			table = new PdfPTable(1);
			table.setWidthPercentage(100f);
			table.addCell(getValue(comments));
			document.add(table);
			
			// 页脚
			paragraph = new Paragraph();
			// The footer repeats the four part labels and values as consecutive phrases in one
			// justified paragraph.
			paragraph.add(getValue(M2Util.getString("QualityCardUI.PartSeq")));
			paragraph.add(getValue(seq));
			paragraph.add(getValue(M2Util.getString("QualityCardUI.PartType")));
			paragraph.add(getValue(partType));
			paragraph.add(getValue(M2Util.getString("QualityCardUI.PartNumber")));
			paragraph.add(getValue(partNumber));
			paragraph.add(getValue(M2Util.getString("QualityCardUI.PartName")));
			paragraph.add(getValue(partDesc));
			paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
			document.add(paragraph);
			// Closing writes out the end of the PDF, so it must happen before toByteArray;
			// otherwise the bytes would form an unfinished file.
			document.close();
			// The buffered PDF is written to a file built from the given name prefix and suffix
			// and then opened.
			ClientUtil.createAndOpenFile(parent, "tempQalityCard", ".pdf", outStream.toByteArray());
		} catch (Exception e) {
			ClientUtil.showException(e);
		} finally {
			// This also runs when an exception cut the body short, so the document is closed in
			// that case too; it is null only if the failure came before it was created.
			if (document != null)
				document.close();
			
			// Hiding is queued after the show request made at the start, so the dialog does not
			// stay up after either success or failure.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					waiting.setVisible(false);
				}
			});
		}
	}

	/**
	 * Every value and most labels use this same phrase style; only the corner number and the title
	 * use other fonts.
	 */
	private static Phrase getValue(String text) {
		return TemplateGenerator.getPhraseFromText(text, PrintConstant.VALUE_FONT_8);
	}
}
