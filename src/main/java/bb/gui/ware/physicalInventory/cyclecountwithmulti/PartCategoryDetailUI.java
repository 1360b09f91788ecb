/*
 * Read-only detail window for one part category, showing its code, its count and its comments.
 * setVO fills the fields, sets the title and copies the code into the lookup pane. Lookups go
 * through getLookUpPK and retrieveVO, which fetch by ID from the server. The update button hands
 * the current ID to PartCategoryActionManager.createUpdateUI. setVO must run before the update
 * button or a null-key retrieveVO is used.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.ClientUtil;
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
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PartCategoryDetailUI extends ClientUI implements
		DetailUI {

	// 零件分类代码
	private JLabel lbId = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.ID"));
	private JTextField txtId = new DisplayTextField();

	// 盘点次数 
	private JLabel lbTimes = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.Times"));
	private JTextField txtTimes = new DisplayTextField();

	// 备注信息
	private JLabel lbComments = new JLabel(WareHouseUtil.getString("PartClassDetailUI.Comments"));
	/**
	 * A plain text area is used here rather than a display field, so the constructor sets it to
	 * read-only.
	 */
	private JTextArea txtComments = new JTextArea();

	private JPanel mainPane = new JPanel();

	/** 按钮面板 */
	ButtonPane buttonPane = ButtonPaneFactory
			.createStandardDetailUIButtonPaneWithoutAddPrintButton(this);
	/**
	 * Two columns by three rows: code, count and comments, one row each.
	 */
	TableLayoutEx tablelayout = new TableLayoutEx(
			new double[] { -2.0, -1.0 },
			new double[] { -2.0, -2.0, -2.0 }, 5, 5);

	// 包含对象信息
	private PartCategoryVO vo = null;

	public PartCategoryDetailUI() {
		JPanel mPane = new JPanel(new BorderLayout());
		mPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		mPane.add(mainPane);

		setLayout(new BorderLayout());
		add(mPane);
		add(buttonPane, BorderLayout.SOUTH);

		// 设置主面板属性
		mainPane.setBorder(ClientUtil.createTitleBorder("",
				new Insets(5, 0, 0, 0)));
		mainPane.setLayout(tablelayout);

		mainPane.add(lbId, "0,0");
		mainPane.add(txtId, "1,0");

		mainPane.add(lbTimes, "0,1");
		mainPane.add(txtTimes, "1,1");
		
		mainPane.add(lbComments, "0,2,l,t");
		txtComments.setEditable(false);
		// Ten rows sets the visible height of the area, and the scroll pane around it takes care
		// of longer comments.
		txtComments.setRows(10);
		mainPane.add(new JScrollPane(txtComments), "1,2");

		// 设置修改按钮
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Needs the VO that setVO stored.
				ClientUI ui = PartCategoryActionManager.createUpdateUI(
						PartCategoryDetailUI.this, vo.getId());
				// 服务器出错时已提示异常，不再显示
				if (ui != null) {
					ui.setVisible();
				}
			}
		});
	}

	/**
	 * 设置当前界面显示的对象
	 */
	public void setVO(PartCategoryVO vo) {
		// The title is the localized category label, a space, then the ID. The VO must not be
		// null.
		setTitle(WareHouseUtil.getString("PartCategoryDetailUI.PartCategory") + " " + vo.getId()); // 零件分类: 
		this.vo = vo;
		txtId.setText(vo.getId());
		txtTimes.setText(String.valueOf(vo.getTimes()));
		txtComments.setText(vo.getComments());

		// 设置查询条件为当前vo的编号
		buttonPane.getLookUpPane().setLookupText(vo.getId());
	}

	/**
	 * The lookup text is used as the key unchanged.
	 */
	public Object getLookUpPK(String text) {
		return text;
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		String id = "";
		// A null key re-reads the category now on display.
		if (key != null)
			id = (String) key;
		else
			id = vo.getId();
		// Any ServerActionException goes up to the caller.
		return WarehouseServerActionManager.getInstance()
				.getPartCategoryByID(id);
	}
}
