package bb.gui.swing.browserpane;

import bb.common.BB2Part;
import bb.gui.CommonUI;
import bb.gui.base.GeneralUtil;
import bb.gui.man.wi.WorkInstructionActionManager;
import bb.gui.swing.BrowserPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the work instruction of a part; the browse button opens the part's default work
 * instruction (the tool room's for a tool).
 */
public class WIBrowserPane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	/** The part whose work instruction is shown. */
	private BB2Part part = null;

	public WIBrowserPane() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWorkInstruction();
			}
		});
	}

	/** Shows the work instruction wi of the part. */
	public void setBB2Part(BB2Part part, String wi) {
		this.part = part;
		// A null wi shows as empty text.
		setText(wi == null ? "" : wi);
	}

	public BB2Part getBB2Part() {
		return part;
	}

	private void showWorkInstruction() {
		// A part with a non-blank number is needed; without one the user gets a message instead.
		if (part == null || part.getPartNumber() == null
				|| part.getPartNumber().trim().length() == 0) {
			CommonUI.showMessage(this, GeneralUtil.getString("WIBrowserPane.NoPart"));
			return;
		}
		// A part from "TOOL ROOM" (any case) opens the tool room's instruction. The text shown is
		// not used to pick the instruction.
		boolean toolRoom = "TOOL ROOM".equalsIgnoreCase(part.getPartFrom());
		WorkInstructionActionManager.showDefaultWorkInstruction(this, part.getPartPk(), toolRoom);
	}
}
