/*
 * Window that edits an existing part code. The id and the code are shown read-only, and only the
 * account number can change, through the picker. OK trims the window's text fields, requires an
 * account, writes the change to the given VO and sends it to the server. It then refreshes the
 * list, opens the detail tab and closes the window.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AccountPickPane;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PartCodeEditUI extends ClientUI
{

	BorderLayout layout = new BorderLayout();

	ButtonPane buttonPane = ButtonPaneFactory.createStandardEditWithoutCloseUIButtonPane();

	BorderLayout mainPaneLayout = new BorderLayout();

	JPanel pane = new JPanel();

	TableLayout paneLayout = new TableLayout();

	JLabel partCodeId = new JLabel();

	DisplayTextField txtPartCodeID = new DisplayTextField();

	JLabel partCode = new JLabel();

	DisplayTextField txtPartCode = new DisplayTextField();

	JLabel accountNumber = new JLabel();

	AccountPickPane txtAccountNumber = new AccountPickPane();

	/**
	 * The caller's object itself. editAction changes its account number in place.
	 */
	PartCodeVO vo = null;

	PartCodeListUI listUI = null;

	public PartCodeEditUI(PartCodeListUI listUI, PartCodeVO vo)
	{
		this.vo = vo;
		this.listUI = listUI;
		init();
		// Runs after init so the fields are filled once they are in place. setupWindow comes last,
		// after the content exists.
		setVO(vo);
		ClientUtil.setupWindow(this);
	}

	private void init()
	{
		// Typing is blocked, so the account can only be set through the picker.
		txtAccountNumber.getTextField().setEditable(false);
		this.setTitle(WorkOrderUtil.getString("WOWorksheetHomepage.UpdatePartCode"));
		pane.setBorder(ClientUtil.createTitleBorder("", new Insets(10, 10, 10, 10)));
		pane.setLayout(paneLayout);
		partCodeId.setText(WorkOrderUtil.getString("PartCodeUI.ID"));
		partCode.setText(WorkOrderUtil.getString("PartCodeAddPane.PartCode"));
		accountNumber.setText(WorkOrderUtil.getString("PartCodeAddPane.AccountNumber"));

		JPanel mainPane = new JPanel();
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.setLayout(new BorderLayout());
		mainPane.add(pane, BorderLayout.CENTER);
		this.add(mainPane, BorderLayout.CENTER);

		pane.add(partCodeId, null);
		pane.add(txtPartCodeID, null);
		pane.add(partCode, null);
		pane.add(txtPartCode, null);
		pane.add(accountNumber, null);
		pane.add(txtAccountNumber, null);
		this.add(buttonPane, BorderLayout.SOUTH);

		buttonPane.getOkButton().addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editAction();
			}
		});
		ClientUtil.setUpdateHighlightBorder(this);
	}

	private void setVO(PartCodeVO vo)
	{
		if (vo != null)
		{
			txtPartCodeID.setText(vo.getId() + "");
			txtPartCode.setText(vo.getPartCode());
			txtAccountNumber.setText(vo.getAccountNumber());
		}

	}

	private void editAction()
	{
		// Trimming every text field first turns an all-space account into "", which the check
		// below catches.
		ClientUtil.trimWindowTextFields(this);
		if (txtAccountNumber.getText().equals(""))
		{
			CommonUI.showMessage(this, WorkOrderUtil.getString("PartCodeAddPane.AccountNumEmpty"));
			return;
		}

		// Set before the server call, so the VO keeps the new account even when the update fails.
		vo.setAccountNumber(txtAccountNumber.getText());
		try
		{
			WorkOrderServerActionManager.getInstance().updatePartCode(vo);
			// The list may be null, and then only the tab and the window close follow.
			if (listUI != null)
			{
				// Fires the list's refresh action directly, with a null event.
				listUI.getActionManager().getRefreshAction().actionPerformed(null);
			}
			PartCodeUI ui = new PartCodeUI();
			ui.setVO(vo);
			AbstractMainUI.getInstance().showTab(ui);
			// Reached only on success. On a ServerActionException the window stays open and shows
			// the error.
			this.dispose();
		}
		catch (ServerActionException ex)
		{
			CommonUI.showException(this, ex);
		}

	}

}
