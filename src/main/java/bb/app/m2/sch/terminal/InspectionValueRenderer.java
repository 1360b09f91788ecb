/*
 * Turns the inspection data stored on a table row into HTML cell text. Each helper gets the row's
 * InspectionItemVO and takes the spec id from the number after the last '-' in the column name,
 * then reads that spec's value, inspector, time and comments. The renderer shows the text with
 * comments shortened and puts the full text in the tooltip. The editor and the print generator
 * call the static helpers directly.
 */
package bb.app.m2.sch.terminal;

import bb.gui.ClientUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

import twaver.Element;

public class InspectionValueRenderer extends CenteredRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call runs first for its selection and alignment setup; the text and
		// tooltip are then replaced.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
				row, column);
		HyperElementTable t = (HyperElementTable) table;
		setText(getFormatCellString(t, row, column, true));
		setToolTipText(getFormatCellString(t, row, column, false));
		return this;
	}

	/**
	 * Returns the raw stored value for the cell's spec, so a column named "x-7" reads spec 7. The
	 * editor uses it to pre-fill its value field.
	 */
	public static String getInspectionValue(HyperElementTable t, int row,
			int column) {
		Element element = t.getElementByRowIndex(row);
		InspectionItemVO vo = (InspectionItemVO) element.getUserObject();
		String columnName = (t.getColumnByIndex(column)).getName();
		int defID = Integer.valueOf(columnName.substring(columnName
				.lastIndexOf("-") + 1));
		return vo.getValue(defID);
	}

	/**
	 * With trimComments true, comments over 20 characters are cut to their first 20 plus "...", so
	 * a 25-character comment shows as 23 characters. With false they stay whole.
	 */
	public static String getFormatCellString(HyperElementTable t, int row,
			int column, boolean trimComments) {
		Element element = t.getElementByRowIndex(row);
		InspectionItemVO vo = (InspectionItemVO) element.getUserObject();
		String columnName = (t.getColumnByIndex(column)).getName();
		int defID = Integer.valueOf(columnName.substring(columnName
				.lastIndexOf("-") + 1));

		String ispValue = vo.getValue(defID);
		String ispInspector = vo.getInspectorID(defID);
		String ispInspectorName = vo.getInspectorName(defID);
		Date ispInspectTime = vo.getInspectTime(defID);
		String comments = vo.getComments(defID);

		int commentsLimit = 20;
		if ((comments != null) && (comments.length() > commentsLimit)
				&& trimComments) {
			comments = comments.substring(0, commentsLimit) + "...";
		}

		String text = "<html>";
		// With no value for the spec the result is just "<html>", so inspector, time and comments
		// appear only once a value has been recorded.
		if (ispValue != null && !ispValue.isEmpty()) {
			// Each part is wrapped in <right> markers, which the print generator strips from its
			// plain text.
			text = text + "<font size=6><b><right>" + ispValue
					+ "</right></b></font>";
			text = text + " <br><font size=3><right>" + ispInspector + " - "
					+ ispInspectorName + "</right></font>";
			text = text + " <br><font size=3><right>"
					+ ClientUtil.getTimeLocalString(ispInspectTime)
					+ "</right></font>";
			text = text
					+ " <br><right><font color='red'>" + comments + "</font></right>";
			text = text + "</html>";
		}

		return text;
	}
	
	/**
	 * Builds a single part: dataType 0 gives the value, 1 the inspector id and name, 2 the time
	 * and 3 the comments. Any other number yields "<html></html>" when a value exists. The
	 * empty-value result and comment shortening are the same as in the four-argument version.
	 */
	public static String getFormatCellString(HyperElementTable t, int row,
			int column, boolean trimComments, int dataType) {
		Element element = t.getElementByRowIndex(row);
		InspectionItemVO vo = (InspectionItemVO) element.getUserObject();
		String columnName = (t.getColumnByIndex(column)).getName();
		int defID = Integer.valueOf(columnName.substring(columnName
				.lastIndexOf("-") + 1));

		String ispValue = vo.getValue(defID);
		String ispInspector = vo.getInspectorID(defID);
		String ispInspectorName = vo.getInspectorName(defID);
		Date ispInspectTime = vo.getInspectTime(defID);
		String comments = vo.getComments(defID);

		int commentsLimit = 20;
		if ((comments != null) && (comments.length() > commentsLimit)
				&& trimComments) {
			comments = comments.substring(0, commentsLimit) + "...";
		}

		String text = "<html>";
		if (ispValue != null && !ispValue.isEmpty()) {
			switch (dataType) {
			    // ispValue
			    case 0:
			    	text = text + "<font size=6><b><right>" + ispValue
				    + "</right></b></font>";
			    break;
			    // ispInspector + ispInspectorName
			    case 1:
			    	text = text + " <br><font size=3><right>" + ispInspector + " - "
				    + ispInspectorName + "</right></font>";
			    break;
			    // ispInspectTime
			    case 2:
			    	text = text + " <br><font size=3><right>"
				    + ClientUtil.getTimeLocalString(ispInspectTime)
				    + "</right></font>";
			    break;
			    // comments
			    case 3:
			    	text = text
				    + " <br><right><font color='red'>" + comments + "</font></right>";
			    break;
			    default:
			    break;
			}

			text = text + "</html>";
		}

		return text;
	}
}
