/*
 * Shows a numeric used-time value as a blue underlined link on screen and as plain text in Excel
 * and PDF output, with every form produced by formatValue.
 */
package bb.app.m2.sch;

import bb.gui.print.TemplateGenerator;
import bb.gui.swing.DefaultHyperRenderer;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public class JobUseTimeRenderer extends DefaultHyperRenderer implements
		PrintInfoRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// The HTML wrapping is only for the Swing label. The print paths call formatValue alone,
		// so exported cells carry no markup.
		setText("<html><font color='blue'><u>"+formatValue(value)+"</u></font></html>");
        setToolTipText("<html><font color='blue'><u>"+formatValue(value)+"</u></font></html>");
		return this;
	}
	
	public void addPrintExcelCell(int colum, int row, Object vo, Object value, WritableCellFormat format, WritableSheet sheet) throws Exception{
    	WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,8));
		Label cell = new Label(colum, row, formatValue(value)+"",textCellFormat);
		sheet.addCell(cell);
    }
	
	public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception{
		PdfPCell cell = new PdfPCell();
		if(value != null) {
			cell.setPhrase(TemplateGenerator.getPhraseFromText((formatValue(value))+"", font));
		}
		return cell;
	}
	
	/**
	 * Unlike JobTimeRenderer, the number goes to SchUtil.getTimeClockString unscaled. Zero and
	 * non-numbers give an empty string, so a zero shows as an empty link.
	 */
	public String formatValue(Object value){
		if(value instanceof Number){
			long time = ((Number)value).longValue();
			if(time != 0){
				return SchUtil.getTimeClockString(time);
			}
		}
		return "";
    }
}
