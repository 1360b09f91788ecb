/*
 * Turns an Integer operate state into text through SchUtil.getOperateStateString for three
 * outputs: Swing table cells, PDF cells and Excel cells. For values that are not Integers, the
 * Swing cell keeps the default text, the PDF cell is empty, and no Excel cell is written.
 */
package bb.app.m2.sch;

import bb.gui.print.TemplateGenerator;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public class OperateStateRenderer extends DefaultTableCellRenderer implements PrintInfoRenderer{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call sets the default colours, selection and text first, so only the text is
		// replaced afterwards.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		if (value instanceof Integer){
			int operateState = ((Integer)value).intValue();
			String text = SchUtil.getOperateStateString(operateState);
			setText(text);
		}
		return this;
	}
	public PdfPCell getPrintCell(Object vo, Object value, Font font)
			throws Exception {
		// An empty cell is still returned for a value that is not an Integer, so the PDF row keeps
		// its column.
		PdfPCell cell = new PdfPCell();
		if (value instanceof Integer){
			cell.setPhrase(TemplateGenerator.getPhraseFromText(SchUtil.getOperateStateString(((Integer)value).intValue()), font));
		}
		return cell;
	}
	public void addPrintExcelCell(int column, int row, Object vo, Object value,
			WritableCellFormat format, WritableSheet sheet) throws Exception {
		// Excel cells use their own 8-point Arial format in place of the format argument.
		WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,8));
		if(value instanceof Integer){
			Label cell = new Label(column,row,SchUtil.getOperateStateString(((Integer)value).intValue()),textCellFormat);
			sheet.addCell(cell);
		}
	}
}
