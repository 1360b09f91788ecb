/*
 * Form that creates a part code. It has a code text field and an account picker whose text field
 * can't be typed in, so the account comes only from the picker. add validates the input, sends the
 * VO to the server and keeps the VO the server returns. getFollowingUI then opens a PartCodeUI for
 * that result.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AccountPickPane;
import bb.gui.swing.TableLayout;
import bb.gui.wo.WorkOrderUtil;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class PartCodeAddPane extends AddActionPane
{
	TableLayout layout = new TableLayout();

	JLabel lbPartCode = new JLabel();

	JTextField txtPartCode = new JTextField();

	JLabel lbAccountNumber = new JLabel();

	AccountPickPane accPickPane = new AccountPickPane();

	PartCodeVO vo = new PartCodeVO();

	/**
	 * Length of the untrimmed text, measured in add.
	 */
	Integer length = 0;

	public PartCodeAddPane()
	{
		init();
	}

	private void init()
	{
		accPickPane.getTextField().setEditable(false);
		lbPartCode.setText(WorkOrderUtil.getString("PartCodeAddPane.PartCode"));
		this.setLayout(layout);

		txtPartCode.setPreferredSize(new Dimension(120, 22));
		this.add(lbPartCode, null);
		this.add(txtPartCode, null);
		ClientUtil.setRequisiteLabel(lbPartCode);

		lbAccountNumber.setText(WorkOrderUtil.getString("PartCodeAddPane.AccountNumber"));
		this.add(lbAccountNumber, null);
		this.add(accPickPane, null);
		ClientUtil.setRequisiteLabel(lbAccountNumber);
	}

	public boolean add() throws Exception
	{
		String partCode = txtPartCode.getText().trim();
		String accNumber = accPickPane.getText().trim();
		// Measured before trimming. For "  AB " the length is 5, and a 49-character code with two
		// surrounding spaces gives 51, which is rejected. Since the blank case returns first, this
		// value is always at least 1 by the time it is checked.
		length = txtPartCode.getText().length();
		// The shared vo gets the values before validation runs, so a failed attempt still leaves
		// them in it.
		vo.setPartCode(partCode);
		vo.setAccountNumber(accNumber);

		if (partCode.equals(""))
		{
			CommonUI.showMessage(this, WorkOrderUtil.getString("PartCodeAddPane.PartCodeEmpty"));
			txtPartCode.requestFocus();
			return false;
		}

		if (accNumber.equals(""))
		{
			CommonUI.showMessage(this, WorkOrderUtil.getString("PartCodeAddPane.AccountNumEmpty"));
			accPickPane.requestFocus();
			return false;
		}

		if (length < 1 || length > 50)
		{
			CommonUI.showMessage(this, WorkOrderUtil.getString("PartCodeAddPane.Illegalpartcodeformat"));
			txtPartCode.requestFocus();
			return false;
		}


		PartCodeVO partCodeVO = WorkOrderServerActionManager.getInstance().addPartCode(vo);
		// Replaces vo with the server's copy. If the server returned null, getFollowingUI returns
		// null.
		vo = partCodeVO;
		return true;
	}

	public ClientUI getFollowingUI() throws Exception
	{
		if (vo != null)
		{
			PartCodeUI ui = new PartCodeUI();
			ui.setVO(vo);
			return ui;
		}
		return null;

	}

}
