/*
 * A home-page add pane for work centers. AddWorkCenterPane lays out the form, checks it in add()
 * and saves through ManServerActionManager.addWorkCenter. A successful add records the new id in
 * added. getFollowingUI then reloads that id with WorkCenterActionManager.loadWorkCenter and
 * returns the work center screen filled by setVO.
 */
package bb.gui.man.workcenter;

import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.base.DepartmentComboBox;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.homepage.HomePageAddPane;

import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/**
 * Home-page entry that adds a work center: its number (required, refused when it exists),
 * description, department, cost center, type, equipment, specification, days per week and the
 * machine and worker counts and hours per day. The new work center's screen follows.
 */
public class WorkCenterHomePageAddWorkCenterPane extends HomePageAddPane {

	private static final long serialVersionUID = 1L;

	public AddActionPane getAddActionPane() {
		return new AddWorkCenterPane();
	}

	public String getAddUiTitle() {
		return ManufacturingUtil.getString("WorkCenterHomePageAddWorkCenterPane.Title");
	}

	public String getButtonText() {
		return ManufacturingUtil.getString("WorkCenterHomePageAddWorkCenterPane.2AddWorkCenter");
	}

	/** The form of a new work center. */
	static class AddWorkCenterPane extends AddActionPane {

		private static final long serialVersionUID = 1L;

		final JTextField txtWC = new JTextField(10);
		final JTextField txtDescription = new JTextField(30);
		final DepartmentComboBox cbDepartment = new DepartmentComboBox();
		final JTextField txtCostCenter = new JTextField();
		final JTextField txtType = new JTextField();
		final JTextField txtEquipment = new JTextField();
		final JTextField txtSpec = new JTextField();
		final NumberTextField txtDaysPerWeek = new NumberTextField();
		final NumberTextField txtMachineQty = new NumberTextField();
		final NumberTextField txtMachineHours = new NumberTextField();
		final NumberTextField txtWorkerQty = new NumberTextField();
		final NumberTextField txtWorkerHours = new NumberTextField();

		/**
		 * The id saved by the last successful add(). It stays null until then, and getFollowingUI
		 * reads it.
		 */
		private String added;

		AddWorkCenterPane() {
			super();
			setLayout(new LabelValueLayout(5, 3));
			// Defaults are 5 days a week, one worker at 8 hours and no machines. With a machine
			// count of 0, the load search works out day hours from the workers, 1 × 8 = 8.
			txtDaysPerWeek.setText("5");
			txtWorkerQty.setText("1");
			txtWorkerHours.setText("8");
			txtMachineQty.setText("0");
			txtMachineHours.setText("0");
			JLabel lbWC = new JLabel(ManufacturingUtil.getString("WorkCenterActionManager.WorkCenter"));
			ClientUtil.setRequisiteLabel(lbWC);
			add(lbWC);
			add(txtWC);
			add(new JLabel(ManufacturingUtil.getString("WorkCenterHomePageAddWorkCenterPane.Description")));
			add(txtDescription);
			// The keys and fields arrays are parallel: the label "WorkCenterActionManager." plus
			// keys[i] goes before fields[i]. Both must keep the same length and order.
			String[] keys = { "Department", "CostCenter", "Type", "Equipment", "Spec", "DaysPerWeek", "MachineQty",
					"MachineHours", "WorkerQty", "WorkerHours" };
			JComponent[] fields = { cbDepartment, txtCostCenter, txtType, txtEquipment, txtSpec,
					txtDaysPerWeek, txtMachineQty, txtMachineHours, txtWorkerQty, txtWorkerHours };
			for (int i = 0; i < keys.length; i++) {
				add(new JLabel(ManufacturingUtil.getString("WorkCenterActionManager." + keys[i])));
				add(fields[i]);
			}
		}

		public boolean add() throws Exception {
			String wc = txtWC.getText().trim();
			// The check runs after trimming, so a number made only of spaces counts as empty.
			if (wc.length() == 0) {
				CommonUI.showMessage(this, ManufacturingUtil.getString("WorkCenterHomePageAddWorkCenterPane.WorkCenterRequired"));
				txtWC.requestFocus();
				return false;
			}
			// The server is asked before any number is checked, so a duplicate id is refused
			// first.
			if (ManServerActionManager.getInstance().isWorkCenterExist(wc)) {
				CommonUI.showMessage(this, ManufacturingUtil.getString("WorkCenterHomePageAddWorkCenterPane.WorkCenterExists", wc));
				txtWC.requestFocus();
				return false;
			}
			// labels, numbers and values share indexes. values[0] to values[4] go to the setters
			// below in that order, days per week first.
			String[] labels = { "DaysPerWeek", "MachineQty", "MachineHours", "WorkerQty", "WorkerHours" };
			NumberTextField[] numbers = { txtDaysPerWeek, txtMachineQty, txtMachineHours, txtWorkerQty, txtWorkerHours };
			BigDecimal[] values = new BigDecimal[numbers.length];
			for (int i = 0; i < numbers.length; i++) {
				// Stops at the first field that fails isDoubleDigit, with nothing saved. The label
				// is passed for that check's use.
				if (!ClientUtil.isDoubleDigit(ManufacturingUtil.getString("WorkCenterActionManager." + labels[i]),
						numbers[i], this)) {
					return false;
				}
				values[i] = numbers[i].getTextNumberZero();
			}
			WorkCenterVO vo = new WorkCenterVO();
			vo.setWorkCenterId(wc);
			vo.setDescription(txtDescription.getText().trim());
			// With no department selected, an empty text is stored.
			vo.setDepartment(cbDepartment.getSelectedItem() == null ? "" : cbDepartment.getSelectedItem().toString());
			vo.setCostCenter(txtCostCenter.getText().trim());
			vo.setWorkCenterType(txtType.getText().trim());
			vo.setEquipmentID(txtEquipment.getText().trim());
			vo.setSpecific(txtSpec.getText().trim());
			vo.setDaysPerWeek(values[0]);
			vo.setMachineQty(values[1]);
			vo.setMachineHoursPerDay(values[2]);
			vo.setWorkerQty(values[3]);
			vo.setWorkerHoursPerDay(values[4]);
			ManServerActionManager.getInstance().addWorkCenter(vo);
			// added is set only when addWorkCenter returns without throwing.
			added = wc;
			return true;
		}

		public ClientUI getFollowingUI() throws Exception {
			Object[] data = WorkCenterActionManager.loadWorkCenter(added);
			// If the new work center cannot be read back, no screen follows.
			if (data == null) {
				return null;
			}
			WorkCenterActionManager.WorkCenterDetailUI ui = new WorkCenterActionManager.WorkCenterDetailUI();
			ui.setVO(data);
			return ui;
		}
	}
}
