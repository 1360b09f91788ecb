/*
 * Collects a new part's fields in a form and, once the server has stored the part, opens that
 * part's detail screen. getAddActionPane gives a fresh form each time. The form's add checks the
 * number, asks the server whether the key exists, builds a PartVO and sends it, then keeps the
 * key. getFollowingUI reloads the part by that key, so it depends on a successful add first.
 */
package bb.gui.eng.part;

import bb.common.PartPK;
import bb.common.PartVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.base.MakeBuyComboBox;
import bb.gui.base.PartUnitComboBox;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/** Adds a part: number, type, description, unit, make/buy and product code; then shows it. */
public class PartHomePageAddPartPane extends bb.gui.swing.homepage.HomePageAddPane {

	private static final long serialVersionUID = 1L;

	public AddActionPane getAddActionPane() {
		return new PartAddPane();
	}

	public String getAddUiTitle() {
		return EngineeringUtil.getString("PartHomePageAddPartPane.Title");
	}

	public String getButtonText() {
		return EngineeringUtil.getString("PartHomePageAddPartPane.Button");
	}

	/** The form of a new part. */
	static class PartAddPane extends AddActionPane {

		private static final long serialVersionUID = 1L;

		final JTextField txtPartNumber = new JTextField(20);
		final JComboBox cbPartType = new PartTypeComboBox();
		final JTextField txtDescription = new JTextField(30);
		final PartUnitComboBox cbUnit = new PartUnitComboBox();
		final MakeBuyComboBox cbMakeBuy = new MakeBuyComboBox();
		final ProductCodeComboBox cbProductCode = new ProductCodeComboBox();
		/**
		 * Set only when add succeeds, so it stays null until then; getFollowingUI loads the part
		 * by it.
		 */
		private PartPK pk;

		PartAddPane() {
			setLayout(new LabelValueLayout(5, 3));
			// Editable so that a type not in the list can be typed, which is why text reads the
			// editor.
			cbPartType.setEditable(true);
			JLabel lbPartNumber = new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.PartNumber"));
			ClientUtil.setRequisiteLabel(lbPartNumber);
			add(lbPartNumber);
			add(txtPartNumber);
			add(new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.PartType")));
			add(cbPartType);
			add(new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.Description")));
			add(txtDescription);
			add(new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.Unit")));
			add(cbUnit);
			add(new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.MakeBuy")));
			add(cbMakeBuy);
			add(new JLabel(EngineeringUtil.getString("PartHomePageAddPartPane.ProductCode")));
			add(cbProductCode);
		}

		private static String text(JComboBox box) {
			// Typed text in an editable box may not be the committed selection yet, so the
			// editor's item is read. Null gives an empty string; any other value is trimmed and
			// upper-cased, so " ab " becomes "AB".
			Object item = box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
			return item == null ? "" : item.toString().trim().toUpperCase();
		}

		/** Refuses an empty part number and a part that exists; else adds the part. */
		public boolean add() throws Exception {
			String number = txtPartNumber.getText().trim().toUpperCase();
			if (number.length() == 0) {
				CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageAddPartPane.PartNumberIsEmpty"));
				txtPartNumber.requestFocus();
				return false;
			}
			// The existence check and the stored part share this key: the upper-cased number and
			// the type text, which is empty when no type is given.
			PartPK newPk = new PartPK(number, text(cbPartType));
			if (EngServerActionManager.getInstance().isPartExist(newPk)) {
				CommonUI.showMessage(this, EngineeringUtil.getString("PartHomePageAddPartPane.PartExist", number));
				return false;
			}
			PartVO vo = new PartVO();
			vo.setPk(newPk);
			vo.setDescription(txtDescription.getText().trim());
			vo.setPartUnit(text(cbUnit));
			vo.setMakeBuy(cbMakeBuy.getSelectedItem().toString());
			vo.setProductCode(text(cbProductCode));
			EngServerActionManager.getInstance().addPart(vo);
			// Assigned only after addPart returns, so a failing call leaves pk as it was.
			pk = newPk;
			return true;
		}

		public ClientUI getFollowingUI() throws Exception {
			Map part = PartActionManager.loadPart(pk);
			PartActionManager.PartDetailUI ui = new PartActionManager.PartDetailUI();
			ui.setVO(part);
			return ui;
		}
	}
}
