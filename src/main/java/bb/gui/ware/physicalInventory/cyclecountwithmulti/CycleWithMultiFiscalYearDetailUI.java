/*
 * Read-only detail window for one fiscal year's cycle-count settings: the fiscal year and five
 * frequency values, from daily to semiannually. setVO fills every field, sets the title and copies
 * the fiscal year into the lookup pane. A lookup typed there goes through getLookUpPK and
 * retrieveVO, which fetch a fresh object from WarehouseServerActionManager by fiscal year. The
 * update button opens an edit window for the current fiscal year through
 * CycleWithMultiFiscalYearActionManager. setVO must run before the update button or a null-key
 * retrieveVO is used, since both read the stored VO.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleWithMultiFiscalYearVO;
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
import javax.swing.JTextField;

public class CycleWithMultiFiscalYearDetailUI extends ClientUI implements
		DetailUI {

	// 财年
	private JLabel lbFiscalYear = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.FiscalYear")); 
	/**
	 * All value fields are display text fields, and only setVO writes to them.
	 */
	private JTextField txtFiscalYear = new DisplayTextField();

	private JLabel lbDaily = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Daily"));
	private JTextField txtDaily = new DisplayTextField();

	private JLabel lbWeekly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Weekly"));
	private JTextField txtWeekly = new DisplayTextField();

	private JLabel lbMonthly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Monthly"));
	private JTextField txtMonthly = new DisplayTextField();

	private JLabel lbQuarterly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Quarterly"));
	private JTextField txtQuarterly = new DisplayTextField();

	private JLabel lbSemiannually = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Semiannually"));
	private JTextField txtSemiannually = new DisplayTextField();

	private JPanel mainPane = new JPanel();

	/** 按钮面板 */
	ButtonPane buttonPane = ButtonPaneFactory
			.createStandardDetailUIButtonPaneWithoutAddPrintButton(this);
	/**
	 * Two columns by six rows: each row pairs a label in column 0 with its value in column 1,
	 * placed below through "column,row" constraint strings.
	 */
	TableLayoutEx tablelayout = new TableLayoutEx(
			new double[] { -2.0, -1.0 },
			new double[] { -2.0, -2.0, -2.0, -2.0, -2.0, -2.0 }, 5, 5);

	// 包含对象信息
	private CycleWithMultiFiscalYearVO vo = null;

	/**
	 * The content panel is wrapped in mPane with a 10-pixel empty border on the top, left and
	 * right and none at the bottom, so the button pane in the south slot sits directly under it.
	 */
	public CycleWithMultiFiscalYearDetailUI() {
		JPanel mPane = new JPanel(new BorderLayout());
		mPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		mPane.add(mainPane);
		
		setLayout(new BorderLayout());
		add(mPane);
		add(buttonPane, BorderLayout.SOUTH);

		// 设置主面板属性
		mainPane.setBorder(ClientUtil.createTitleBorder("",
				new Insets(5, 0, 0, 0)));
		// The layout is set before any component is added, because the "column,row" strings passed
		// to add are read by this layout.
		mainPane.setLayout(tablelayout);

		mainPane.add(lbFiscalYear, "0,0");
		mainPane.add(txtFiscalYear, "1,0");

		mainPane.add(lbDaily, "0,1");
		mainPane.add(txtDaily, "1,1");

		mainPane.add(lbWeekly, "0,2");
		mainPane.add(txtWeekly, "1,2");

		mainPane.add(lbMonthly, "0,3");
		mainPane.add(txtMonthly, "1,3");

		mainPane.add(lbQuarterly, "0,4");
		mainPane.add(txtQuarterly, "1,4");

		mainPane.add(lbSemiannually, "0,5");
		mainPane.add(txtSemiannually, "1,5");

		// 设置修改按钮
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Reads the fiscal year from the stored VO, so this only works after setVO. A null
				// result means no edit window could be built, and nothing is shown.
				ClientUI ui = CycleWithMultiFiscalYearActionManager
						.createUpdateUI(CycleWithMultiFiscalYearDetailUI.this,
								vo.getFiscalYear());
				if (ui != null) {
					ui.setVisible();
				}
			}
		});
	}

	/**
	 * 设置当前界面显示的对象
	 */
	public void setVO(CycleWithMultiFiscalYearVO vo) {
		// The title is the localized fiscal-year label, a space, then the fiscal year itself. The
		// VO must not be null, because its fields are read straight away.
		setTitle(WareHouseUtil.getString("CycleWithMultiFiscalYearDetailUI.FiscalYear") + " " + vo.getFiscalYear()); // 财年
		this.vo = vo;
		txtFiscalYear.setText(vo.getFiscalYear());
		// String.valueOf turns each frequency value into text, so a zero appears as "0" rather
		// than as an empty field.
		txtDaily.setText(String.valueOf(vo.getDaily()));
		txtWeekly.setText(String.valueOf(vo.getWeekly()));
		txtMonthly.setText(String.valueOf(vo.getMonthly()));
		txtQuarterly.setText(String.valueOf(vo.getQuarterly()));
		txtSemiannually.setText(String.valueOf(vo.getSemiannually()));
		
		// 设置查询条件为当前vo的编号
		buttonPane.getLookUpPane().setLookupText(vo.getFiscalYear());
	}
	
	/**
	 * The text typed in the lookup pane is used unchanged as the key, and retrieveVO casts it back
	 * to String.
	 */
	public Object getLookUpPK(String text) {
		return text;
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		String fiscalYear = "";
		// A null key re-reads the fiscal year now on display, which refreshes this window.
		if (key != null) {
			fiscalYear = (String) key;
		} else {
			fiscalYear = vo.getFiscalYear();
		}
		// ServerActionException from the server call goes up to the caller and is not handled
		// here.
		return WarehouseServerActionManager.getInstance()
				.getCycleWithMultiFiscalYear(fiscalYear);
	}
}
