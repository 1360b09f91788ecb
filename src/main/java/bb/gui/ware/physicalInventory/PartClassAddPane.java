/*
 * Collects a class id, a yearly count and comments, and checks them in order: the id is not empty,
 * the id is one uppercase letter, the count is a positive whole number, and the id is not yet on
 * the server. Only then is the class added on the server. add keeps the VO the server returns, and
 * getFollowingUI opens the detail of that VO, so it relies on add having returned true first.
 */
package bb.gui.ware.physicalInventory;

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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Adds a part class: an id of one uppercase letter, how many times a year its parts are counted,
 * and comments.
 */
public class PartClassAddPane extends AddActionPane {
	private JLabel lbId = new JLabel(WareHouseUtil.getString("PartClassDetailUI.ID"));
	private JTextField txtId = new JTextField();
	private JLabel lbTimes = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.Times"));
	/**
	 * Starts at 1, the smallest count the check in add accepts.
	 */
	private JTextField txtTimes = new JTextField("1");
	private JTextArea txtComments = new JTextArea(3, 20);
	private PartCategoryVO vo;

	public PartClassAddPane() {
		setLayout(new TableLayout());
		add(lbId);
		add(txtId);
		add(lbTimes);
		add(txtTimes);
		add(new JLabel(WareHouseUtil.getString("PartClassDetailUI.Comments")));
		add(new JScrollPane(txtComments));
		ClientUtil.setRequisiteLabel(new JLabel[] { lbId, lbTimes });
	}

	public boolean add() throws Exception {
		String id = txtId.getText().trim();
		// isNullString is given the field itself; when it returns true, add returns false and
		// nothing is sent.
		if (ClientUtil.isNullString(WareHouseUtil.getString("PartClassDetailUI.ID"), txtId, this)) {
			return false;
		}
		// Exactly one character from A to Z, so "a", "AB" and "1" are refused; because of the trim
		// above, " B " passes as "B".
		if (!Pattern.matches("[A-Z]", id)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("PartCategoryAddPane.IDmustbeuppercaseletter"));
			return false;
		}
		// A whole number from 1 up with no leading zero: "12" passes, while "0", "012" and "-3"
		// fail. A digit string beyond int range still matches, and then parseInt below throws
		// NumberFormatException out of add.
		if (!Pattern.matches("[1-9][0-9]*", txtTimes.getText().trim())) {
			CommonUI.showMessage(this, WareHouseUtil.getString("CycleWithMultiSettingAddPane.BeDegit", lbTimes.getText()));
			return false;
		}
		// A duplicate id is refused before anything is sent to addPartClass.
		if (WarehouseServerActionManager.getInstance().getPartClassByID(id) != null) {
			CommonUI.showMessage(this, WareHouseUtil.getString("PartClassAddPane.PartClasshasexist", id));
			return false;
		}
		vo = new PartCategoryVO();
		vo.setId(id);
		vo.setTimes(Integer.parseInt(txtTimes.getText().trim()));
		vo.setComments(txtComments.getText());
		// The VO the server returns replaces the local one, and that is the VO getFollowingUI
		// shows.
		vo = WarehouseServerActionManager.getInstance().addPartClass(vo);
		return true;
	}

	public ClientUI getFollowingUI() throws Exception {
		return PartClasses.createDetailUI(vo);
	}
}
