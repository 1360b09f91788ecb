/*
 * Renders inspection-table cells from the InspectionItemElementVO attached to each row, and
 * exposes the same formatting as static helpers that the editor reuses for its button text and
 * starting value. Row 0 is a header row with localised titles for columns 0 to 2. Other rows show
 * the index, the name, or a multi-line HTML block with value, inspector and time.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;

import javax.swing.JTable;

import twaver.Element;

public class InspectionItemElementValueRenderer extends CenteredRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) 
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		HyperElementTable t = (HyperElementTable) table;
		// Cell text and tooltip both come from getFormatCellString.
		this.setText(getFormatCellString(t, row, column, true));
		this.setToolTipText(getFormatCellString(t, row, column, false));
		
		return this;
	}

    
    /**
     * Raw value without HTML; the editor uses it as the dialog's starting text.
     */
    public static String getInspectionValue(HyperElementTable table, int row, int column){
       Element element = table.getElementByRowIndex(row);
       InspectionItemElementVO vo = (InspectionItemElementVO) element.getUserObject();
       return vo.getInspectionValue();
    } 
    
    public static String getFormatCellString(HyperElementTable table, int row, int column, boolean trimComments) {
		Element element = table.getElementByRowIndex(row);
		InspectionItemElementVO vo = (InspectionItemElementVO) element.getUserObject();
		String result = null;
		// The header is recognised by position alone; columns past 2 are blank in every row.
		if (row == 0) {
			switch (column) {
				case 0 : return "<html><font size=6><b><right>" + M2Util.getString("InspectionPrintGenerator.Index") + "</right></b></font><html>";
				case 1 : return "<html><font size=6><b><right>" + M2Util.getString("InspectionPrintGenerator.SpecificationName") + "</right></b></font><html>";
				case 2 : return "<html><font size=6><b><right>" + M2Util.getString("InspectionPrintGenerator.InspectedValue") + "</right></b></font><html>";
				default : return "";
			}
		} else {
			switch (column) {
				case 0 : result = vo.getIndex(); break;
				case 1 : result = vo.getInspectionName(); break;
				case 2 : {
					String value = vo.getInspectionValue();
					String inspector = vo.getInspector();
					String inspectorName = vo.getInspectorName();
					String inspectTime = ClientUtil.getTimeLocalString(vo.getInspectorTime());
					result = "<html>";

					result += "<font size=6><b><right>" + value + "</right></b></font>";
					if (BB2Util.isNotEmptyString(inspector) || BB2Util.isNotEmptyString(inspectorName)) {
						result += " <br><font size=3><right>" + inspector + " - " + inspectorName + "</right></font>";
					}
					result += " <br><font size=3><right>" + inspectTime + "</right></font>";
					result += "</html>";
					break;
				}
				default : result = "";
			}
		}
		return result;
	}

}
