/*
 * Editable combo box filled once, at construction, with every part code from the server, with an
 * empty entry first. Being editable, it also accepts a code that isn't in the list.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.WorkOrderServerActionManager;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class PartCodeComboBox extends JComboBox{

	/**
	 * Default Constructor
	 */

	public PartCodeComboBox() {
		super();
		init();
	}

	private void init(){
		String[] options = getUnits();
		DefaultComboBoxModel model = new DefaultComboBoxModel(options);
		this.setModel(model);
		this.setEditable(true);
	}

	public static String[] getUnits(){
		String[] result = new String[0];
		try
		{
			// Asks for everything from index 0 with Integer.MAX_VALUE as the length, so no page
			// limit applies.
			Collection partCodes = WorkOrderServerActionManager.getInstance().findAllPartCode(0, Integer.MAX_VALUE);

			// With no codes, the result is a zero-length array and has no leading blank entry.
			if (partCodes == null || partCodes.isEmpty()){
                return result;
            }
			// One slot more than the number of codes, for the leading blank. Three codes give ["",
			// c1, c2, c3].
			result = new String[partCodes.size() + 1];
			result[0] = "";
			int i = 1;
			for (Iterator it = partCodes.iterator(); it.hasNext();i++)
			{
				PartCodeVO vo = (PartCodeVO) it.next();
				result[i] = vo.getPartCode();
			}
		}
		catch (ServerActionException se)
		{
			// Only findAllPartCode throws here, before the array is built, so a failure shows the
			// error and returns the empty array.
			ClientUtil.showException(se);
		}
		return result;
	}
}
