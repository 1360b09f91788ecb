/*
 * Edits the general attributes of a part held in a PartVO as one step of an UpdateStep sequence.
 * The constructor builds the form through init, then copies the VO's values into the controls.
 * beforeLeave validates the numeric fields, asks for confirmation if the part unit changed, and
 * writes every control back into the same VO passed in. Document listeners on the part unit editor
 * and the PO unit field call unit_actiong on each edit; it rebuilds the "1 PO unit = rate part
 * unit" text around the rate field and moves the HS code fields. Company settings decide whether
 * the recoil controls and the HS code fields are added.
 */
package bb.gui.eng.part;

import bb.common.PartVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.StringUtil;
import bb.gui.base.BuyerCodeComboBox;
import bb.gui.base.MakeBuyComboBox;
import bb.gui.base.PartUnitComboBox;
import bb.gui.base.VolumnUnitComboBox;
import bb.gui.base.WeightUnitComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.QualityInspectionTypeComboBox;
import bb.gui.swing.TableLayout;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.UpdateStep;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UWPartGeneralPane extends JPanel implements UpdateStep {

	JTextField txtModel = new JTextField();

	JLabel lbModel = new JLabel();

	JPanel centerPane = new JPanel();

	BorderLayout layout = new BorderLayout();

	JLabel lbShippingWeight = new JLabel();

	JComboBox shippingWeightUnitComBox = new WeightUnitComboBox();

	TableLayout paneTwoLayout1 = new TableLayout(10, 0);

	JPanel paneOne = new JPanel();

	JTextField txtShippingWeight = new JTextField();

	JTextField txtShippingVolumeWidth = new JTextField();

	JTextField txtShippingVolumeLength = new JTextField();

	JTextField txtShippingVolumeDepth = new JTextField();

	JTextField txtCommodityCode = new JTextField();

	JLabel lbPartUnit = new JLabel();

	PartUnitComboBox cbPartUnit = new PartUnitComboBox();

	JComboBox buyerCodeComBox = new BuyerCodeComboBox();

	JLabel lbMakeBuy = new JLabel();

	JLabel lbBuyerCode = new JLabel();

	JLabel lbCommodityCode = new JLabel();

	JComboBox cbMakeBuyX = new MakeBuyComboBox();

	JLabel lbShippingWeightUnit = new JLabel();

	/**
	 * Set only by the constructor. When it is null, beforeLeave skips all checks and writes and
	 * returns true, while getDescription needs it non-null.
	 */
	private PartVO vo = null;

	BorderLayout centerLayout = new BorderLayout();

	JPanel cbPane = new JPanel();

	GridLayout cbLayout = new GridLayout();

	JCheckBox cbTraceable = new JCheckBox();

	JCheckBox cbNewPart = new JCheckBox();

	JPanel topPane = new JPanel(new BorderLayout());

	JSeparator separator = new JSeparator();

	JLabel lbVolume = new JLabel();

	JLabel lbVolumeUnit = new JLabel();

	JTextField txtVolume = new JTextField();

	VolumnUnitComboBox txtVolumeUnit = new VolumnUnitComboBox();

	JLabel lbPOUnit = new JLabel(EngineeringUtil
			.getString("PartUIGeneralPane.POUnit"));

	JTextField txtPOUnit = new JTextField();

	JLabel lbPOUnitRate = new JLabel(EngineeringUtil
			.getString("PartUIGeneralPane.POUnitRate"));

	JTextField txtPOUnitRate = new JTextField();

	GridLayout gridlayout = new GridLayout(1, 5);

	/**
	 * Eight columns hold four label and field pairs per row, matching the column indexes 0 to 7
	 * used in the constraints in init.
	 */
	private double[] columns = { -2.0, -1.0, -2.0, -1.0, -2.0, -1.0, -2.0,
			-1.0 };

	private double[] rows = { -2.0, -2.0, -2.0, -2.0, -2.0 };

	TableLayoutEx tablelayout = new TableLayoutEx(columns, rows, 5, 0);

	JLabel lbProductCode = new JLabel(EngineeringUtil
			.getString("UWPartGeneralPane.ProductCode"));

	JComboBox productCodeComboBox = new ProductCodeComboBox();

	private JPanel poUnitRatePane = new JPanel();

	private JLabel lbFirst = new JLabel();

	private JLabel lbLast = new JLabel();
	
	JComboBox txtQualityInspectionType = new QualityInspectionTypeComboBox();
	
	JCheckBox cbRecoil = new JCheckBox(EngineeringUtil
			.getString("UWPartGeneralPane.Recoil"));
	JPanel radioPane = new JPanel();
	JRadioButton rbBackflush = new JRadioButton(EngineeringUtil
			.getString("PartUI.Backflush"));
	JRadioButton rbDeduct = new JRadioButton(EngineeringUtil
			.getString("PartUI.Preflush"));
	JTextField txtHSCode = new JTextField();
	JLabel lbHSCode = new JLabel(EngineeringUtil.getString("PartGeneralPane.HSCode"));



	public UWPartGeneralPane(PartVO vo) {
		// init runs first so every control exists before values are loaded. Setting the PO unit
		// text below fires its document listener, so the unit text around the rate field is
		// refreshed as the VO loads.
		init();
		this.vo = vo;
		if (vo != null) {
			// Checked when the stored flag is non-null and non-empty. beforeLeave writes it back
			// as a fixed marker string or an empty string.
			cbNewPart.setSelected((vo.getNewPart() != null && !vo.getNewPart()
					.equalsIgnoreCase("")));
			// Checked unless the stored value is exactly empty. A null value also checks it,
			// because equalsIgnoreCase(null) returns false.
			cbTraceable.setSelected(!"".equalsIgnoreCase(vo.getTraceable()));
			txtShippingWeight.setText("" + vo.getShippingWeight());
			shippingWeightUnitComBox.setSelectedItem(vo.getShippingWeightUnit());
			cbPartUnit.setSelectedItem(vo.getPartUnit());
			txtCommodityCode.setText(vo.getCommodityCode());
			buyerCodeComBox.setSelectedItem(vo.getBuyerCode());
			cbMakeBuyX.setSelectedItem(vo.getMakeBuy());
			txtModel.setText(vo.getModelNumber());
			txtVolume.setText(ClientUtil.getNumberString(vo.getVolume()));
			txtVolumeUnit.setSelectedItem(vo.getVolumeUnit());
			txtShippingVolumeDepth.setText(ClientUtil
					.getStringNumber(vo.getShippingDepth().toString()));
			txtShippingVolumeLength.setText(ClientUtil
					.getStringNumber(vo.getShippingLength().toString()));
			txtShippingVolumeWidth
					.setText(ClientUtil.getStringNumber(vo.getShippingWidth()
							.toString()));

			productCodeComboBox.setSelectedItem(vo.getProductCode());
			txtPOUnit.setText(vo.getPartPoUnit());
			txtPOUnitRate.setText(ClientUtil.getStringNumber(String
					.valueOf(vo.getPartPoUnitRate())));
			txtHSCode.setText(vo.getHsCode());
			txtQualityInspectionType.setSelectedItem(vo.getIrType());
			cbRecoil.setSelected(vo.isRecoil());
			// Both radios are driven from one flag, so exactly one of them ends up selected.
			rbBackflush.setSelected(vo.isUseBackflush());
			rbDeduct.setSelected(!vo.isUseBackflush());
			// The backflush/deduct choice is visible only for recoil parts, matching the listener
			// on cbRecoil.
			radioPane.setVisible(vo.isRecoil());
		}

	}

	private void init() {
		this.setLayout(layout);
		lbShippingWeight.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Shipping_Weight"));
		paneOne.setLayout(tablelayout);
		lbPartUnit.setText(EngineeringUtil.getString("UWPartGeneralPane.Unit"));
		lbMakeBuy.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Make_Buy_X"));
		lbBuyerCode.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Buyer_Code"));
		lbCommodityCode.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Commodity_Code"));
		lbShippingWeightUnit.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Shipping_Weight_Unit"));
		centerPane.setLayout(centerLayout);
		gridlayout.setHgap(8);
		lbModel.setText(EngineeringUtil.getString("UWPartGeneralPane.Model"));
		cbTraceable.setMargin(new Insets(2, 0, 2, 2));
		cbTraceable.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Traceable"));
		cbNewPart.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 10));
		cbNewPart.setMargin(new Insets(2, 0, 2, 2));
		cbNewPart.setText(EngineeringUtil
				.getString("UWPartGeneralPane.Engineering_New_Part"));
		lbVolume.setText(EngineeringUtil.getString("PartUIGeneralPane.Volume"));
		lbVolumeUnit.setText(EngineeringUtil
				.getString("PartUIGeneralPane.VolumeUnit"));
		cbPane.setLayout(cbLayout);
		cbLayout.setColumns(3);
		cbLayout.setHgap(5);
		cbPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		topPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		// Default text for a new part, which the constructor overwrites when a VO is given.
		txtShippingWeight.setText("0.0000");

		cbPane.add(cbNewPart);
		cbPane.add(cbTraceable);
		// The recoil checkbox and its radio pane are added to the form only when the company uses
		// recoil consumables. Their listeners are attached either way.
		if(CompanySettingsUtil.isUseRecoilConsumable()){
		cbPane.add(cbRecoil);
		cbPane.add(radioPane);
		}
		topPane.add(separator, BorderLayout.SOUTH);
		// block 1
		paneOne.add(lbShippingWeight, "0,0");
		paneOne.add(txtShippingWeight, "1,0");
		paneOne.add(lbShippingWeightUnit, "0,1");
		paneOne.add(shippingWeightUnitComBox, "1,1");
		paneOne.add(lbVolumeUnit, "6,1");
		paneOne.add(txtVolumeUnit, "7,1");

		// Block 2
		paneOne.add(lbMakeBuy, "2,0");
		paneOne.add(cbMakeBuyX, "3,0");
		paneOne.add(lbBuyerCode, "2,1");
		paneOne.add(buyerCodeComBox, "3,1");

		// Block 3
		paneOne.add(lbModel, "4,0");
		paneOne.add(txtModel, "5,0");
		paneOne.add(lbProductCode, "4, 1");
		paneOne.add(productCodeComboBox, "5, 1");

		// Block 4
		paneOne.add(new JLabel(EngineeringUtil
				.getString("PartUIGeneralPane.Length")), "0,2");
		paneOne.add(txtShippingVolumeLength, "1,2");
		paneOne.add(new JLabel(EngineeringUtil
				.getString("PartUIGeneralPane.Width")), "2,2");
		paneOne.add(txtShippingVolumeWidth, "3,2");
		paneOne.add(new JLabel(EngineeringUtil
				.getString("PartUIGeneralPane.Height")), "4,2");
		paneOne.add(txtShippingVolumeDepth, "5,2");
		paneOne.add(new JLabel(EngineeringUtil
				.getString("PartUIGeneralPane.QualityInspectionType")), "6,2");
		paneOne.add(txtQualityInspectionType, "7,2");

		// Block 5
		paneOne.add(lbCommodityCode, "6,0");
		paneOne.add(txtCommodityCode, "7,0");
		paneOne.add(lbPartUnit, "0,3");
		paneOne.add(cbPartUnit, "1,3");
		paneOne.add(lbPOUnit, "2, 3");
		paneOne.add(txtPOUnit, "3, 3");
		poUnitRatePane.setLayout(new BorderLayout());
		poUnitRatePane.add(lbFirst, BorderLayout.WEST);
		poUnitRatePane.add(txtPOUnitRate, BorderLayout.CENTER);
		poUnitRatePane.add(lbLast, BorderLayout.EAST);
		// The HS code starts at columns 6 and 7, but unit_actiong repositions it whenever the
		// units change.
		if (CompanySettingsUtil.getCompanySettingBooleanValue("showHSCode")) {
			paneOne.add(lbHSCode, "6,3");
			paneOne.add(txtHSCode, "7,3");
		}
		// The rate pane spans columns 4 to 5 of row 3. When it is hidden, unit_actiong moves the
		// HS code into that space.
		paneOne.add(poUnitRatePane, "4,3,5,3");

		// The group makes backflush and deduct mutually exclusive.
		ButtonGroup group = new ButtonGroup();
		group.add(rbBackflush);
		group.add(rbDeduct);
		// Block 6
		radioPane.add(rbDeduct);
		radioPane.add(rbBackflush);
		
		// Toggling traceable either way clears recoil and hides the radio pane. The recoil
		// checkbox stays visible only while traceable is unchecked.
		cbTraceable.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				cbRecoil.setSelected(false);
				cbRecoil.setVisible(!cbTraceable.isSelected());
				radioPane.setVisible(false);
			}
		});
		
		// A ChangeListener also fires on press and rollover, but visibility only mirrors the
		// selection, so repeated calls are harmless.
		cbRecoil.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				radioPane.setVisible(cbRecoil.isSelected());
			}
		});

		System.out.println(cbPartUnit.getEditor().getEditorComponent());
		((JTextField) cbPartUnit.getEditor().getEditorComponent())
				.getDocument().addDocumentListener(new DocumentListener() {

					@Override
					public void changedUpdate(DocumentEvent e) {
						unit_actiong();
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						unit_actiong();
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						unit_actiong();
					}
				});

		// Any edit to the PO unit also refreshes the conversion text and the HS code position.
		txtPOUnit.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) {
				unit_actiong();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				unit_actiong();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				unit_actiong();
			}
		});

		centerPane.add(topPane, BorderLayout.NORTH);
		topPane.add(cbPane, BorderLayout.WEST);
		add(centerPane, BorderLayout.CENTER);
		centerPane.add(paneOne, BorderLayout.CENTER);
		ClientUtil.setRequisiteLabel(lbPartUnit);

		// Initial call with empty units hides the rate pane and places the HS code before any VO
		// is loaded.
		unit_actiong();
	}

	// Refreshes the PO unit conversion labels and moves the HS code fields
	// depending on whether the conversion rate is shown.
	private void unit_actiong() {
		String poUnit = txtPOUnit.getText();
		String firstText = "";
		// With PO unit "BOX" and part unit "EA", the pane reads "(1BOX = ", then the rate field,
		// then " EA)".
		if (poUnit != null && !"".equals(poUnit))
			firstText = "(1" + poUnit + " = ";
		String lastText = "";
		String partUnit = ((JTextField) cbPartUnit.getEditor()
				.getEditorComponent()).getText();
		if (!"".equals(partUnit))
			lastText = " " + partUnit + ")";
		lbFirst.setText(firstText);
		lbLast.setText(lastText);
		// The rate pane is shown only when both units are non-empty; otherwise both labels and the
		// rate field are hidden together.
		boolean show = !"".equals(firstText) && !"".equals(lastText);
		poUnitRatePane.setVisible(show);
		if (CompanySettingsUtil.getCompanySettingBooleanValue("showHSCode")) {
			// Removing and re-adding moves the HS code to columns 6 and 7 when the rate pane
			// occupies columns 4 and 5, and into columns 4 and 5 when the pane is hidden. This
			// runs on every keystroke in either unit field.
			paneOne.remove(txtHSCode);
			paneOne.remove(lbHSCode);

			if (show) {
				paneOne.add(lbHSCode, "6,3");
				paneOne.add(txtHSCode, "7,3");
			} else {
				paneOne.add(lbHSCode, "4,3");
				paneOne.add(txtHSCode, "5,3");
			}
		}
	}

	@Override
	public void afterActive() {
	}

	@Override
	public boolean beforeFinish() {
		// No checks are made here; all validation and saving happen in beforeLeave.
		return true;
	}

	public String getDescription() {
		// Inserts the part number from the VO's key into the description text, so the VO must be
		// non-null.
		return EngineeringUtil.getString(
				"UWPartGeneralPane.General_Information",
				new String[] { vo.getPk().getPartNumber() });
	}

	public String getTitle() {
		return EngineeringUtil.getString("UWPartGeneralPane.Title");
	}

	@Override
	public void doHelp() {
	}

	@Override
	public boolean isCancelable() {
		return true;
	}

	@Override
	public boolean isFinishable() {
		return true;
	}

	@Override
	public boolean beforeLeave() {
		// Text fields are trimmed first, so surrounding spaces are neither validated nor stored.
		ClientUtil.trimWindowTextFields(this);
		if (vo != null) {
			// The label text without its trailing colon is passed as the field name. Any failed
			// check returns false, so the step is not left.
			if (!ClientUtil.isDoubleDigit(StringUtil.removeLastColon(
					EngineeringUtil.getString("UWPartGeneralPane.Shipping_Weight")),
					txtShippingWeight, this)){
				return false;
			}
			if (!ClientUtil.isDoubleDigit(StringUtil.removeLastColon(
					EngineeringUtil.getString("PartUIGeneralPane.Volume")),
					txtVolume, this)){
				return false;
			}
			// Dimensions may be left blank; only non-blank entries are validated, and blanks are
			// stored as zero below.
			JTextField[] dims = { txtShippingVolumeLength, txtShippingVolumeWidth,
					txtShippingVolumeDepth };
			String[] dimKeys = { "PartUIGeneralPane.Length", "PartUIGeneralPane.Width",
					"PartUIGeneralPane.Height" };
			for (int i = 0; i < dims.length; i++) {
				if (!dims[i].getText().trim().equals("")
						&& !ClientUtil.isDoubleDigit(StringUtil.removeLastColon(
								EngineeringUtil.getString(dimKeys[i])), dims[i].getText(), this, true)) {
					return false;
				}
			}
			// Confirmation is asked only when the selected unit differs, ignoring case, from the
			// stored one and the stored unit is not the empty string. A part with an empty stored
			// unit therefore changes unit without a prompt. Declining returns false before
			// anything is written.
			if (!cbPartUnit.getSelectedItem().toString().equalsIgnoreCase(
					vo.getPartUnit())
					&& (null == vo.getPartUnit() || !vo.getPartUnit()
							.equalsIgnoreCase(""))) {
				if (!CommonUI
						.showYesNoConfirm(this, EngineeringUtil
								.getString("UWPartGeneralPane.PartUnitChange"))) {
					return false;
				}
			}
			// Writes start only after every check has passed, so a rejected leave leaves the VO
			// unchanged.
			vo.setNewPart(cbNewPart.isSelected() ? "ENGINEERING USE ONLY" : "");
			vo.setTraceable(cbTraceable.isSelected() ? "TRACEABLE" : "");
			vo.setRecoil(cbRecoil.isSelected());
			vo.setUseBackflush(rbBackflush.isSelected());
			vo.setShippingWeight(new Float(ClientUtil
					.getStringNumber(txtShippingWeight.getText())));
			vo.setShippingWeightUnit(shippingWeightUnitComBox
					.getSelectedItem() == null ? ""
					: shippingWeightUnitComBox.getSelectedItem().toString());

			vo.setPartUnit(cbPartUnit.getSelectedItem() == null ? "" : cbPartUnit
					.getSelectedItem().toString());
			vo.setCommodityCode(txtCommodityCode.getText());

			vo.setBuyerCode(buyerCodeComBox.getSelectedItem() == null ? ""
					: buyerCodeComBox.getSelectedItem().toString());

			vo.setMakeBuy(cbMakeBuyX.getSelectedItem().toString());
			vo.setModelNumber(txtModel.getText());
			vo.setVolume(new BigDecimal(ClientUtil
					.getStringNumber(txtVolume.getText())));
			vo.setVolumeUnit(txtVolumeUnit.getSelectedItem() == null ? ""
					: txtVolumeUnit.getSelectedItem().toString());

			// Blank dimensions are stored as zero; non-blank ones have already passed the numeric
			// check above.
			if (txtShippingVolumeDepth.getText().trim().equals(""))
				vo.setShippingDepth(BigDecimal.ZERO);
			else
				vo.setShippingDepth(new BigDecimal(ClientUtil
						.getStringNumber(txtShippingVolumeDepth.getText())));

			if (txtShippingVolumeLength.getText().trim().equals(""))
				vo.setShippingLength(BigDecimal.ZERO);
			else
				vo.setShippingLength(new BigDecimal(ClientUtil
						.getStringNumber(txtShippingVolumeLength.getText())));

			if (txtShippingVolumeWidth.getText().trim().equals(""))
				vo.setShippingWidth(BigDecimal.ZERO);
			else
				vo.setShippingWidth(new BigDecimal(ClientUtil
						.getStringNumber(txtShippingVolumeWidth.getText())));

			vo.setProductCode(productCodeComboBox.getSelectedItem() == null ? ""
					: productCodeComboBox.getSelectedItem().toString());

			// A blank rate is stored as one. Non-blank text that fails the numeric check leaves
			// the VO's previous rate in place.
			if (txtPOUnitRate.getText().trim().equals(""))
				vo.setPartPoUnitRate(BigDecimal.ONE);
			else if (ClientUtil.isDoubleDigit(txtPOUnitRate.getText(), false))
				vo.setPartPoUnitRate(new BigDecimal(ClientUtil
						.getStringNumber(txtPOUnitRate.getText())));
			// The PO unit is always stored in upper case, whatever was typed.
			vo.setPartPoUnit(txtPOUnit.getText().toUpperCase());
			vo.setIrType(txtQualityInspectionType.getSelectedItem().toString());
			vo.setHsCode(txtHSCode.getText());
		}
		return true;
	}
}
