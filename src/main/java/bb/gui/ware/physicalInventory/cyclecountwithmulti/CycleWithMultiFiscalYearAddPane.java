/*
 * Form for adding a cycle-count fiscal-year setting: a year chosen from a combo box plus five
 * positive whole-number fields that start with defaults. add validates the fields in a fixed
 * order, first that none is empty and then that each is a positive integer, and then asks the
 * server whether the year already exists. Only if it doesn't does add build a
 * CycleWithMultiFiscalYearVO, send it, and keep the server's returned copy in vo. The labels and
 * textFields arrays run in parallel, offset by one, because labels starts with the fiscal-year
 * label while textFields has no entry for the combo box.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageSetCycleWithMulti;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CycleWithMultiFiscalYearAddPane extends AddActionPane {

	private JLabel lbFiscalYear = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.FiscalYear"));
	private JComboBox cbFiscalYear = new JComboBox();

	private JLabel lbDaily = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.Daily"));
	/**
	 * Each count field starts pre-filled, so add can succeed without any typing as long as the
	 * chosen year is new.
	 */
	private JTextField txtDaily = new JTextField("" + 252);

	private JLabel lbWeekly = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.Weekly"));
	private JTextField txtWeekly = new JTextField("" + 52);
	private JLabel lbMonthly = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.Monthly"));
	private JTextField txtMonthly = new JTextField("" + 12);
	private JLabel lbQuarterly = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.Quarterly"));
	private JTextField txtQuarterly = new JTextField("" + 4);
	private JLabel lbSemiannually = new JLabel(WareHouseUtil
			.getString("CycleWithMultiSettingAddPane.Semiannually"));
	private JTextField txtSemiannually = new JTextField("" + 2);

	/**
	 * labels[0] is the fiscal-year label; labels[i + 1] names textFields[i] in the validation
	 * messages.
	 */
	private JLabel[] labels;
	private JTextField[] textFields;

	CycleWithMultiFiscalYearVO vo = null;

	public CycleWithMultiFiscalYearAddPane() {
		this.setLayout(new TableLayout());
		this.add(lbFiscalYear, null);
		this.add(cbFiscalYear, null);
		this.add(lbDaily, null);
		this.add(txtDaily, null);
		this.add(lbWeekly, null);
		this.add(txtWeekly, null);
		this.add(lbMonthly, null);
		this.add(txtMonthly, null);
		this.add(lbQuarterly, null);
		this.add(txtQuarterly, null);
		this.add(lbSemiannually, null);
		this.add(txtSemiannually, null);

		this.add(new JLabel(), null);

		labels = new JLabel[] { lbFiscalYear, lbDaily, lbWeekly, lbMonthly,
				lbQuarterly, lbSemiannually };
		textFields = new JTextField[] { txtDaily, txtWeekly, txtMonthly,
				txtQuarterly, txtSemiannually };
		// All six labels, the fiscal-year label included, are marked as required.
		ClientUtil.setRequisiteLabel(labels);

		init();
	}

	public void init() {
		// Years are added as boxed Integer items, and the upper bound is exclusive, so the last
		// year offered is one below it.
		for (int year = 1990; year < 2070; year++) {
			cbFiscalYear.addItem(year);
		}
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int currentYear = c.get(Calendar.YEAR);
		// currentYear is boxed to an Integer equal to one of the items and so becomes the
		// selection; if it fell outside the range, a non-editable JComboBox would keep its first
		// item selected.
		cbFiscalYear.setSelectedItem(currentYear);
	}

	public boolean add() throws Exception {
		// String.valueOf turns the selected Integer into its decimal text, which is the form used
		// for the existence check and stored in the VO.
		String fiscalYear = String.valueOf(cbFiscalYear.getSelectedItem());
		// && short-circuits, so the digit check runs only when no field is empty, and the user
		// sees at most one message per attempt.
		if (checkDataNotNull()
				&& checkDataIsDegit()) {
			// The existence check runs before the VO is built; a duplicate year shows a message
			// and returns false without adding anything.
			boolean isexist = WarehouseServerActionManager.getInstance()
					.isCycleWithMultiFiscalYearExist(fiscalYear);
			if (isexist) {
				CommonUI.showMessage(this, WareHouseUtil.getString(
						"CycleWithMultiSettingAddPane.FiscalYearhasexist",
						fiscalYear));
				return false;
			}
			vo = new CycleWithMultiFiscalYearVO();
			vo.setFiscalYear(fiscalYear);
			// Integer.valueOf accepts the optional leading '+' the pattern allows, so "+52"
			// becomes 52; a value with more digits than an int holds, such as "9999999999", passes
			// the pattern but throws NumberFormatException out of add.
			vo.setDaily(Integer.valueOf(txtDaily.getText().trim()));
			vo.setWeekly(Integer.valueOf(txtWeekly.getText().trim()));
			vo.setMonthly(Integer.valueOf(txtMonthly.getText().trim()));
			vo.setQuarterly(Integer.valueOf(txtQuarterly.getText().trim()));
			vo.setSemiannually(Integer.valueOf(txtSemiannually.getText().trim()));

			// vo is replaced by the object the server returns.
			vo = WarehouseServerActionManager.getInstance()
					.addCycleWithMultiFiscalYear(vo);
			return true;
		} else
			return false;
	}

	public boolean checkDataNotNull() {
		for (int i = 0; i < textFields.length; i++) {
			// Text is trimmed first, so a field of only spaces counts as empty. Example: if
			// txtWeekly (i = 1) is blank, the message names labels[2], the weekly label, and later
			// fields are not checked.
			if (!ClientUtil.isNotNullString(textFields[i].getText().trim())) {
				CommonUI
						.showMessage(
								this,
								WareHouseUtil
										.getString(
												"CycleWithMultiSettingAddPane.NotNull",
												labels[i + 1].getText().trim()));
				return false;
			}
		}
		return true;
	}
	
	public boolean checkDataIsDegit() {
		for (int i = 0; i < textFields.length; i++) {
			// The pattern allows an optional '+' followed by a first digit from 1 to 9, so "12"
			// and "+12" pass while "0", "012", "-3" and "1.5" fail; the check stops at the first
			// failing field.
			if (!Pattern.matches("^\\+?[1-9][0-9]*$",textFields[i].getText().trim())) {
				CommonUI
						.showMessage(
								this,
								WareHouseUtil
										.getString(
												"CycleWithMultiSettingAddPane.BeDegit",
												labels[i + 1].getText().trim()));
				return false;
			}
		}
		return true;
	}

	public ClientUI getFollowingUI() throws Exception {
		// Each call builds a new PhysicalInventoryHomePageSetCycleWithMulti and returns its search
		// result UI.
		return new PhysicalInventoryHomePageSetCycleWithMulti().getSearchResultUI();
	}
}
