package bb.app.m2.sch.terminal;

import bb.app.m2.sch.TimeVO;
import bb.gui.ClientUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import twaver.Element;

/**
 * When a time of a job began and ended, on two lines, read from the row's TimeVO; a time that has
 * not ended shows only its beginning.
 */
public class TimeRangeRenderer extends LeftRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		String text = "";
		// This renderer only works in a HyperElementTable; any other table fails on the cast.
		Element element = ((HyperElementTable) table).getElementByRowIndex(row);
		if (element != null && element.getUserObject() instanceof TimeVO) {
			TimeVO vo = (TimeVO) element.getUserObject();
			// A missing begin or end becomes empty text, so a time that has no end yet reads
			// "begin" then "~ ".
			String begin = vo.getBeginTime() == null ? "" : ClientUtil.getTimeLocalString(vo.getBeginTime(), false);
			String end = vo.getEndTime() == null ? "" : ClientUtil.getTimeLocalString(vo.getEndTime(), false);
			text = "<html><font size=4>" + begin + "<br>~ " + end + "</font></html>";
			setToolTipText(begin + " ~ " + end);
		} else {
			// Rows without a TimeVO get empty text and no tooltip, clearing what the reused
			// component held for the last row.
			setToolTipText(null);
		}
		setText(text);
		return this;
	}
}
