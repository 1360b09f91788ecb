/*
 * Print-options panel for the trial schedule, offering an only-short filter, an include-inSit
 * option and an output language that defaults to the client locale. TrialPrintGenerator reads the
 * live checkbox states when it builds its table, and reaches the worksheet UI through getTrialUI.
 * Input needs no validation, and the export file name is a fixed prefix followed by the current
 * date in local format.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.base.LanguageComboBox;
import bb.gui.print.PrintSettingPane;
import bb.gui.swing.TableLayout;

import java.util.Date;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class TrialPrintSettingPane extends PrintSettingPane {

	private LanguageComboBox cbLanguage = new LanguageComboBox();
	private JCheckBox cbOnlyOnShort = new JCheckBox(
			M2Util.getString("TrialPrintSettingPane.CheckOnlyShort"));
	/**
	 * The worksheet that owns the data box the generator prints.
	 */
	private WhatifWorksheetUI parent = null;
	private JCheckBox cbInSit = new JCheckBox();

	public TrialPrintSettingPane(WhatifWorksheetUI parent) {
		super(true);
		this.parent = parent;
		this.setLayout(new TableLayout(10, 10));
		add((new JLabel(M2Util.getString("TrialPrintSettingPane.LabelShortPrediction"))));
		add(this.cbOnlyOnShort);
		add(new JLabel(M2Util.getString("TrialPrintSettingPane.IncludeInSit")));
		add(cbInSit);
		add((new JLabel(M2Util.getString("TrialPrintSettingPane.LabelLanguage"))),
				null);
		add(this.cbLanguage, null);
		cbLanguage.setSelectedLocal(ClientContext.getLocale());
	}

	/**
	 * Read at export time, so ticking or unticking changes the next print without rebuilding the
	 * pane.
	 */
	public boolean getCbInSit() {
		return this.cbInSit.isSelected();
	}

	@Override
	public boolean checkInputAndGetData() throws Exception {
		return true;
	}

	@Override
	public Locale getSelectedLocale() {
		return this.cbLanguage.getSelectedLocale();
	}

	@Override
	public String getPrintDialogTitle() {
		return M2Util.getString("TrialPrintSettingPane.PrintDialogTitle");
	}

	@Override
	public String getPrintFileName() {
		return "wo_trial_schedule_"
				+ ClientUtil.getDateLocalString(new Date());
	}

	public WhatifWorksheetUI getTrialUI() {
		return this.parent;
	}
	
	public boolean isOnlyPrintOnShort(){
	    return this.cbOnlyOnShort.isSelected();
	}

}
