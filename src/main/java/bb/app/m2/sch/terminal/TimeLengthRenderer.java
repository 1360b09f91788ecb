/*
 * Right-aligned renderer that shows a row's duration as clock text. It takes the duration from the
 * row element's user object, not from the cell value.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.JobTimeHistoryVO;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.gui.ServerActionException;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;

import java.awt.Component;

import javax.swing.JTable;

import twaver.Element;

public class TimeLengthRenderer extends RightRenderer {
	
	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Assumes the table is a HyperElementTable.
        Element element = ((HyperElementTable)table).getElementByRowIndex(row);
        long time = 0L;
        // In split-labor mode the hours value is multiplied by 1000, so 3 becomes 3000 before
        // formatting; otherwise the raw time is used. If the mode check throws, time stays 0.
        if(element.getUserObject() instanceof TimeVO)
        {
        	TimeVO vo = ((TimeVO)element.getUserObject());
        	try {
        		
        		if(SchUtil.isSplitLabor()){//labor time is split into hours
        			time = vo.getHours()*1000l;
        		}else{
        			time = vo.getTime();
        		}
			} catch (ServerActionException e) {
				e.printStackTrace();
			}
        }
        // A user object of any other type leaves time at 0, so the cell shows the clock text for
        // zero.
        if(element.getUserObject() instanceof JobTimeHistoryVO)
        {
        	JobTimeHistoryVO vo = ((JobTimeHistoryVO)element.getUserObject());
        	time = vo.getTotalTime();
        }
        
        setFont(SchUtil.FONT_CLOCK);
        setText(SchUtil.getTimeClockString(time));
        return this;
	}
}
