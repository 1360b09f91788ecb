package bb.gui.print;

/**
 * A screen whose print button prints it: getConcretSettingPane gives the options pane shown in
 * the print dialog (asked first), getConcretGenerator the generator that writes the report with
 * those options, and getTemplatePrintData the data handed to the options pane.
 */
public interface PrintableDetailUI {

	/**
	 * PrintDetailSettingUI.print asks for this first and fills its data from getTemplatePrintData
	 * only when the data is empty.
	 */
	PrintSettingPane getConcretSettingPane();

	TemplateGenerator getConcretGenerator();

	Object[] getTemplatePrintData();
}
