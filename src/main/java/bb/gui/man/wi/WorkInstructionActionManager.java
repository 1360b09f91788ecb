/*
 * Opens the default work instruction of a part in a tab of the main window. A blank part number
 * stops the call at once and a null part type is sent as an empty text. The server is first asked
 * how many sequences there are; with none a message names the part and type. Otherwise an
 * anonymous WorkInstructionListUI is built that reads its count and its pages from the server with
 * the same part, type and source, so its paging matches the first check.
 */
package bb.gui.man.wi;

import bb.common.PartPK;
import bb.gui.AbstractMainUI;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.AbstractDetailThread;

import java.awt.Component;
import java.util.Collection;

/**
 * Opens work instructions of parts.
 */
public class WorkInstructionActionManager {

	private WorkInstructionActionManager() {
	}

	/**
	 * Shows the default work instruction of the part (its sequences for the part list, or for the
	 * tool room when toolRoom) in a tab; a part without one is reported.
	 */
	public static void showDefaultWorkInstruction(final Component parent, final PartPK pk, boolean toolRoom) {
		if (pk == null || pk.getPartNumber() == null || pk.getPartNumber().trim().length() == 0) {
			return;
		}
		final String partNumber = pk.getPartNumber();
		final String partType = pk.getPartType() == null ? "" : pk.getPartType();
		// The source passed to the server: "TOOL ROOM" when toolRoom is true, otherwise
		// "INVENTORY".
		final String partFrom = toolRoom ? "TOOL ROOM" : "INVENTORY";
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				return Integer.valueOf(ManServerActionManager.getInstance().getWorkInstructionsCountByPartLike(
						partNumber, true, partType, partFrom, "", "", true));
			}

			// Expects the Integer built by queryFromServer.
			public void actionPerformed(Object count) throws Exception {
				if (((Integer) count).intValue() == 0) {
					// The message argument joins number and type with a comma, so a part with no
					// type reads "number,".
					CommonUI.showMessage(parent, ManufacturingUtil.getString(
							"WorkInstructionActionManager.NoDefaultWorkInstruction", partNumber + "," + partType));
					return;
				}
				WorkInstructionListUI ui = new WorkInstructionListUI() {
					private static final long serialVersionUID = 1L;

					// Asks the server again instead of reusing the first count, so each refresh of
					// the list sees the current number.
					public int getTotalCount() throws ServerActionException {
						return ManServerActionManager.getInstance().getWorkInstructionsCountByPartLike(partNumber,
								true, partType, partFrom, "", "", true);
					}

					public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
						return ManServerActionManager.getInstance().findWorkInstructionsByPartLike(partNumber,
								partType, partFrom, "", "", true, firstIndex, maxLength);
					}
				};
				// The title fills in part number, type and source, and the same text becomes the
				// header.
				ui.setTitle(ManufacturingUtil.getString("WorkInstructionActionManager.Title",
						new String[] { partNumber, partType, partFrom }));
				ui.setHeaderTitle(ui.getTitle());
				// The tab opens only when initialize returns true.
				if (ui.initialize()) {
					AbstractMainUI.getInstance().showTab(ui);
				}
			}
		}.execute();
	}
}
