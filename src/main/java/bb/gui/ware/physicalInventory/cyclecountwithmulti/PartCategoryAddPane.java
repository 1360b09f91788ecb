/*
 * Form for adding a part category. The user enters a code, and add() checks it is present, is a
 * single uppercase letter and is not already on the server before it sends the new category. The
 * VO returned by the server is kept, and getFollowingUI uses its ID to open the update wizard.
 * That means getFollowingUI is only meaningful after add() has returned true.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;

import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class PartCategoryAddPane extends AddActionPane {

	// 零件分类代码
	private JLabel lbId = new JLabel(WareHouseUtil.getString("PartCategoryAddPane.ID"));
	private JTextField txtId = new JTextField();
	private JLabel lbNote = new JLabel();
	/**
	 * Holds the server lookup result first, then the VO returned by addPartCategory.
	 */
	PartCategoryVO vo = null;

	/**
	 * 准备界面，初始化UI
	 */
	public PartCategoryAddPane() {
		// Components are added with null constraints, so their add order alone decides where they
		// go. The blank label takes the cell before the red note.
		setLayout(new TableLayout());

		add(lbId, null);
		add(txtId, null);
		add(new JLabel(), null);
		add(lbNote, null);

		lbNote.setText("<html><font color=red>"
				+ WareHouseUtil.getString("PartCategoryAddPane.IDmustbeuppercaseletter")
				+ "</font></html>");
		ClientUtil.setRequisiteLabel(lbId);
	}

	public boolean add() throws Exception {
		// 编号
		String id = txtId.getText();
		if (ClientUtil.isNullString(WareHouseUtil.getString("PartCategoryAddPane.ID"), txtId,
				this))
			return false;
		// 正则表达式，零件分类代码必须为单个大写英文字母，若不符合，返回
		if (!Pattern.matches("[A-Z]", id)) {
			// Pattern.matches has to match the whole input: "A" passes, while "AB", "a" and " A"
			// are all rejected with the same note text.
			CommonUI.showMessage(this, WareHouseUtil.getString("PartCategoryAddPane.IDmustbeuppercaseletter"));
			return false;
		}
		// 从服务器获取该零件分类对象信息，若已经存在该零件分类，返回
		vo = WarehouseServerActionManager.getInstance().getPartCategoryByID(id);
		// A non-null result means the code already exists, so nothing is added.
		if (vo != null) {
			CommonUI.showMessage(this, WareHouseUtil
					.getString("PartClassAddPane.PartCategoryhasexist", id));
			return false;
		}
		// 创建零件分类对象
		vo = new PartCategoryVO();
		vo.setId(id);

		// 向服务器添加该零件分类对象
		vo = WarehouseServerActionManager.getInstance().addPartCategory(vo);
		// True tells the add flow to continue, and vo now holds the object the server returned.
		return true;
	}

	/**
	 * @see bb.gui.base.AddActionPane#getFollowingUI()
	 */
	public ClientUI getFollowingUI() throws Exception {
		// Opens the update wizard for the category that was just added, reading vo set by add().
		return PartCategoryActionManager.createUpdateUI(this, vo.getId());
	}
}
