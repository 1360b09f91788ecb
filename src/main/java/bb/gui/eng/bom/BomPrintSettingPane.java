/*
 * Adds a chooser of 1 to 10 levels to the shared print settings. Every other method gives a fixed
 * answer: input is always accepted, the client's locale is used, and both the dialog title and the
 * file name are the BOM tree title.
 */
package bb.gui.eng.bom;

import bb.gui.ClientContext;
import bb.gui.eng.EngineeringUtil;
import bb.gui.print.PrintSettingPane;

import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/** The print settings of a bill of material: how many levels of the tree are printed. */
public class BomPrintSettingPane extends PrintSettingPane {

	private static final long serialVersionUID = 1L;

	private final JComboBox cbLevel = new JComboBox(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" });

	public BomPrintSettingPane() {
		super(true);
		add(new JLabel(EngineeringUtil.getString("BomPrintSettingPane.Level")));
		add(cbLevel);
	}

	public int getLevel() {
		// The items are the strings "1" to "10" and the combo box starts with the first one
		// selected, so this returns a value from 1 to 10.
		return Integer.parseInt((String) cbLevel.getSelectedItem());
	}

	public boolean checkInputAndGetData() {
		return true;
	}

	public Locale getSelectedLocale() {
		return ClientContext.getLocale();
	}

	public String getPrintDialogTitle() {
		return EngineeringUtil.getString("BomTreeViewPane.title");
	}

	public String getPrintFileName() {
		return EngineeringUtil.getString("BomTreeViewPane.title");
	}
}
