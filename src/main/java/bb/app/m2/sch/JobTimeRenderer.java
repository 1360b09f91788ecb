/*
 * Formats a numeric time value as a clock string in the same way on screen, in an Excel sheet and
 * in a PDF cell, since every path goes through formatValue.
 */
package bb.app.m2.sch;

import bb.gui.print.TemplateGenerator;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.PrintInfoRenderer;

import com.lowagie.text.Font;
import com.lowagie.text.pdf.PdfPCell;

import java.awt.Component;

import javax.swing.JTable;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public class JobTimeRenderer extends CenteredHyperRenderer implements PrintInfoRenderer {
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       	setText(formatValue(value));
       	setToolTipText(formatValue(value));
        return this;
    }
    
    public void addPrintExcelCell(int colum, int row, Object vo, Object value, WritableCellFormat format, WritableSheet sheet) throws Exception{
    	// Each Excel cell is written with an 8-point Arial text format built here.
    	WritableCellFormat textCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL,8));
		Label cell = new Label(colum, row, formatValue(value)+"",textCellFormat);
		sheet.addCell(cell);
    }
	
	public PdfPCell getPrintCell(Object vo, Object value, Font font) throws Exception{
		PdfPCell cell = new PdfPCell();
		// A null value yields an empty PDF cell.
		if(value != null) {
			cell.setPhrase(TemplateGenerator.getPhraseFromText((formatValue(value))+"", font));
		}
		return cell;
	}
    
    /**
     * Non-numbers and zero give an empty string. Other values are multiplied by 60 × 1000, the
     * minutes-to-milliseconds factor, so 90 becomes 5,400,000 before SchUtil.getTimeClockString
     * formats it.
     */
    public String formatValue(Object value){
		if(value instanceof Number){
			long time = ((Number)value).longValue();
			if(time != 0){
				time = time * 60 * 1000;
				return SchUtil.getTimeClockString(time);
			}
		}
		return "";
    }
}
