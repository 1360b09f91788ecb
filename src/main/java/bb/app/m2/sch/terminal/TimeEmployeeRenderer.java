/*
 * Renders an employee cell as a bold id with the name on a second line, preferring the TimeVO
 * behind the row over the cell value. The tooltip joins id and name with a dash.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.sch.TimeVO;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import twaver.Element;

/**
 * Who worked a time of a job: the employee id and, under it, the employee's name, read from the
 * row's TimeVO.
 */
public class TimeEmployeeRenderer extends LeftRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		// The cell value is only a fallback id, used when the row has no TimeVO or its employee id
		// is null.
		String id = value == null ? "" : value.toString();
		String name = null;
		// The cast ties this renderer to a HyperElementTable; installed in any other JTable it
		// throws ClassCastException.
		Element element = ((HyperElementTable) table).getElementByRowIndex(row);
		if (element != null && element.getUserObject() instanceof TimeVO) {
			TimeVO vo = (TimeVO) element.getUserObject();
			if (vo.getEmployeeID() != null) {
				id = vo.getEmployeeID();
			}
			name = vo.getEmployeeName();
		}
		String text = "<html><font size=4><b>" + id + "</b>";
		String tip = id;
		if (name != null && !name.trim().isEmpty()) {
			text += "<br>" + name.trim();
			tip += " - " + name.trim();
		}
		// With both id and name empty the text is cleared, so a blank row shows nothing rather
		// than an empty bold tag.
		setText(id.isEmpty() && (name == null || name.trim().isEmpty()) ? "" : text + "</font></html>");
		setToolTipText(tip.isEmpty() ? null : tip);
		return this;
	}
}
