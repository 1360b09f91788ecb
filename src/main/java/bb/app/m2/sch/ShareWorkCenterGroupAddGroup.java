/*
 * Form for creating a shared work center group. add() trims the entered name and stops with a
 * message if the name is empty or already exists. Otherwise it saves the name and description
 * through SchUtil. After a successful add, getFollowingUI opens a fresh group list with its first
 * row selected.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.BillPK;
import bb.common.BillVO;
import bb.common.ShareWorkCenterGroupVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.swing.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ShareWorkCenterGroupAddGroup extends AddActionPane
{

	TableLayout layout = new TableLayout(5, 5);
	JLabel lbGroupName = new JLabel();
	JTextField txtGropName = new JTextField();

	JLabel lbDescription = new JLabel();
	JTextArea txtDescription = new JTextArea();
	JScrollPane scroll = new JScrollPane();
	JPanel descPane = new JPanel();

	BillVO resultVO = null;
	BillPK billPk = null;

	public ShareWorkCenterGroupAddGroup()
	{
		init();
	}

	/**
	 * Builds the form as two label and field rows. The description is a line-wrapping text area in
	 * a scroll pane, held by a 250x100 panel, and the name label is marked as required.
	 */
	private void init()
	{
		lbGroupName.setText(M2Util.getString("ShareWorkCenterGroupAddGroup.GroupName"));

		setLayout(layout);
		lbDescription.setText(M2Util.getString("ShareWorkCenterGroupAddGroup.Description"));

		descPane.setLayout(new BorderLayout());
		descPane.setPreferredSize(new Dimension(250, 100));
		txtDescription.setLineWrap(true);
		txtDescription.setBackground(Color.white);

		this.add(lbGroupName, null);
		this.add(txtGropName, null);
		this.add(lbDescription, null);
		this.add(descPane, null);

		descPane.add(scroll, BorderLayout.CENTER);
		scroll.getViewport().add(txtDescription);

		ClientUtil.setRequisiteLabel(lbGroupName);
	}

	@Override
	public boolean add() throws Exception
	{
		// Trimming first means a name of only spaces counts as empty. The trimmed text is what
		// gets checked for duplicates and stored, while the description is stored untrimmed.
		String swc = txtGropName.getText().trim();
		if (BB2Util.isEmptyString(swc))
		{
			CommonUI.showMessage(this, M2Util.getString("ShareWorkCenterGroupAddGroup.GroupNameRequired"));//组名不能为空，请输入组名！ 
			return false;
		} else
		{
			if (SchUtil.checkShareWorkCenterGroupExists(swc))
			{
				CommonUI.showMessage(this, M2Util.getString("ShareWorkCenterGroupAddGroup.GroupNameExists"));//输入的组名已存在，无法继续操作，请修改组名！
				return false;
			}
		}

		ShareWorkCenterGroupVO vo = new ShareWorkCenterGroupVO();
		vo.setSwc(swc);
		vo.setDescription(txtDescription.getText());
		SchUtil.addShareWorkCenterGroup(vo);
		return true;
	}

	@Override
	public ClientUI getFollowingUI() throws Exception
	{
		// Index 0 makes the new list select its first group.
		ShareWorkCenterGroupUI ui = new ShareWorkCenterGroupUI(0);
		return ui;
	}
}
