/*
 * Shows a count work sheet's lines in a table with a Commit or Final Commit button and print
 * support; for a final commit the table is read-only. setVO must be called after construction. It
 * stores the lines, the sheet number and the uncommitted-only flag, fills the table, and enables
 * the button only when the server reports the sheet OPEN. commit sends its work to the server and
 * then runs setVO again with freshly fetched lines. The print methods hand the same line list to
 * the print template.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountWithMultiAgent;
import bb.common.CycleCountWithMultiListResult;
import bb.common.CycleCountWithMultiStatusVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The lines of a count work sheet (of a kind: PI, CC or CCM) to commit: counts and found
 * locations are entered in the table and Commit commits the counted lines; the final commit
 * screen instead commits the whole sheet, which sets the parts' on-hand quantities. Print prints
 * the lines as the commit work sheet.
 */
public class CountCommitWorkSheetUI extends ClientUI implements PrintableDetailUI {
	/**
	 * Passed to every server call, so the screen works only with sheets of this kind.
	 */
	final String kind;
	final boolean finalCommit;
	/**
	 * commit reads the edits made in this table back through getAllObjectToList.
	 */
	HyperElementTable table = new CycleCountWithMultiWorkSheetTable();
	ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("help,print|close");
	BB2UIButton btnCommit = new BB2UIButton();
	int workSheetNumber;
	boolean unCommittedOnly;
	/**
	 * The raw line list from the last setVO, shared by the table and by getTemplatePrintData.
	 */
	List vo;
	/**
	 * It is set only when getConcretSettingPane runs, and getConcretGenerator reads it. The
	 * setting pane must be created first, or the generator gets null.
	 */
	CycleCountWithMultiCommitWorkSheetPrintSettingPane settingPane;

	public CountCommitWorkSheetUI(String kind, boolean finalCommit) {
		this.kind = kind;
		this.finalCommit = finalCommit;
		// A final commit shows the counts without letting them change.
		table.setEditable(!finalCommit);
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(new JScrollPane(table));
		add(mainPane);
		add(windowButtonPane, BorderLayout.SOUTH);
		btnCommit.setText(WareHouseUtil.getString(finalCommit ? "CountCommitWorkSheetUI.FinalCommit"
				: "CountCommitWorkSheetUI.Commit"));
		windowButtonPane.getLeftButtonPane().add(btnCommit);
		btnCommit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		ClientUtil.setupWindow(this);
	}

	public void setVO(CycleCountWithMultiWorkSheetVO vo) throws ServerActionException {
		this.vo = vo.getVo();
		workSheetNumber = vo.getWorkSheetNumber();
		unCommittedOnly = vo.isShowUnCommitOnly();
		setTitle(WareHouseUtil.getString(finalCommit ? "CountCommitWorkSheetUI.FinalCommitTitle"
				: "CountCommitWorkSheetUI.CommitTitle", String.valueOf(workSheetNumber)));
		table.installTableData(this.vo);
		CycleCountWithMultiStatusVO sheet = WarehouseServerActionManager.getInstance().getCountSheet(kind, workSheetNumber);
		// A missing sheet, or any status other than OPEN, disables the button.
		btnCommit.setEnabled(sheet != null && "OPEN".equals(sheet.getStatus()));
	}

	/** Commits the lines counted on screen (or, final, the whole sheet) and shows the lines again. */
	void commit() {
		try {
			WarehouseServerActionManager server = WarehouseServerActionManager.getInstance();
			if (finalCommit) {
				// A final commit needs a yes; a no returns before any server call.
				if (!CommonUI.showYesNoConfirm(this, WareHouseUtil.getString("CountCommitWorkSheetUI.ConfirmFinalCommit",
						String.valueOf(workSheetNumber)))) {
					return;
				}
				server.finalCommitCountSheet(kind, workSheetNumber);
			} else {
				ArrayList<CycleCountWithMultiAgent> agents = new ArrayList<CycleCountWithMultiAgent>();
				for (Object o : table.getAllObjectToList()) {
					CycleCountWithMultiListResult line = (CycleCountWithMultiListResult) o;
					// Only lines not yet committed and with a count entered are sent. A line with
					// a new location but no count is skipped, and so is an already committed line
					// even if edited.
					if (!line.isCommitted() && line.getNewOnhand() != null) {
						CycleCountWithMultiAgent agent = new CycleCountWithMultiAgent();
						agent.setPk(line.getPk());
						agent.setPhysicalCount(line.getNewOnhand());
						agent.setLocation(line.getNewLocation());
						agents.add(agent);
					}
				}
				// With nothing to send, the server is not called and the table stays as it is.
				if (agents.isEmpty()) {
					CommonUI.showMessage(this, WareHouseUtil.getString("CountCommitWorkSheetUI.NothingToCommit"));
					return;
				}
				server.updateCountLines(kind, agents, true);
			}
			setVO(new CycleCountWithMultiWorkSheetVO(server.findCountSheetLines(kind, workSheetNumber, unCommittedOnly),
					workSheetNumber, unCommittedOnly));
		} catch (ServerActionException e) {
			// On a server failure before the refresh, the error is shown and the table keeps its
			// unsent edits.
			ClientUtil.showException(this, e);
		}
	}

	public PrintSettingPane getConcretSettingPane() {
		return settingPane = new CycleCountWithMultiCommitWorkSheetPrintSettingPane(this);
	}

	public TemplateGenerator getConcretGenerator() {
		return new CycleCountWithMultiCommitWorkSheetPrintGenerator(settingPane);
	}

	public Object[] getTemplatePrintData() {
		return new Object[] { vo };
	}
}
