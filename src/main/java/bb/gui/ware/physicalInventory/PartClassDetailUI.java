/*
 * Shows one part class read-only, with the standard detail buttons. setVO stores the VO and fills
 * the fields, the title and the look-up text. The update button builds its editor from the stored
 * VO's id, and retrieveVO fetches a class by the looked-up key, or by the stored VO's id when the
 * key is null. setVO must run before update is pressed or before retrieveVO gets a null key,
 * because both read the stored VO.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryVO;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Detail of a part class: its id, counts a year and comments; update opens its editor.
 */
public class PartClassDetailUI extends ClientUI implements DetailUI {
	private JTextField txtId = new DisplayTextField();
	private JTextField txtTimes = new DisplayTextField();
	private JTextArea txtComments = new JTextArea(5, 30);
	private ButtonPane buttonPane = ButtonPaneFactory.createStandardDetailUIButtonPaneWithoutAddPrintButton(this);
	private PartCategoryVO vo;

	public PartClassDetailUI() {
		// Two columns and three rows with 5-pixel gaps; the cell strings below address them as
		// column,row.
		JPanel mainPane = new JPanel(new TableLayoutEx(new double[] { -2.0, -1.0 }, new double[] { -2.0, -2.0, -2.0 }, 5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(new JLabel(WareHouseUtil.getString("PartClassDetailUI.ID")), "0,0");
		mainPane.add(txtId, "1,0");
		mainPane.add(new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.Times")), "0,1");
		mainPane.add(txtTimes, "1,1");
		// The extra "l,t" sets this label's alignment in its cell, unlike the other labels.
		mainPane.add(new JLabel(WareHouseUtil.getString("PartClassDetailUI.Comments")), "0,2,l,t");
		// Comments are display only; changes go through the editor opened by update.
		txtComments.setEditable(false);
		mainPane.add(new JScrollPane(txtComments), "1,2");
		add(mainPane);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// createUpdateUI may return null, in which case nothing opens.
				ClientUI ui = PartClasses.createUpdateUI(PartClassDetailUI.this, vo.getId());
				if (ui != null) {
					ui.setVisible();
				}
			}
		});
	}

	public void setVO(PartCategoryVO vo) {
		setTitle(WareHouseUtil.getString("PartClassDetailUI.PartClass") + " " + vo.getId());
		this.vo = vo;
		txtId.setText(vo.getId());
		txtTimes.setText(String.valueOf(vo.getTimes()));
		txtComments.setText(vo.getComments());
		// Keeps the look-up box showing the id of the class on screen.
		buttonPane.getLookUpPane().setLookupText(vo.getId());
	}

	/**
	 * The typed look-up text is used unchanged as the key, which retrieveVO casts to String.
	 */
	public Object getLookUpPK(String text) {
		return text;
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		return WarehouseServerActionManager.getInstance().getPartClassByID(key != null ? (String) key : vo.getId());
	}
}
