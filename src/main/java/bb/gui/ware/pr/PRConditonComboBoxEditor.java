package bb.gui.ware.pr;

import bb.common.Constant;
import bb.gui.base.GeneralUtil;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * The editor of the condition of a line to receive: the labels of the receive conditions (the
 * receive dialog turns them back into the condition values).
 */
public class PRConditonComboBoxEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public PRConditonComboBoxEditor() {
		super(new JComboBox(new String[] { label(Constant.ReceiveCondition.NO_DAMAGE_NOTICE),
				label(Constant.ReceiveCondition.OUTSIDE_DAMAGE_NOTICE), label(Constant.ReceiveCondition.NOT_CHECKED),
				label(Constant.ReceiveCondition.SENT_TO_QC) }));
	}

	private static String label(String condition) {
		// The bundle key is the condition with its spaces and slashes removed, so "A / B" reads
		// "ReceiveConditonComboBox.AB".
		return GeneralUtil.getString("ReceiveConditonComboBox." + condition.replaceAll(" ", "").replaceAll("/", ""));
	}
}
