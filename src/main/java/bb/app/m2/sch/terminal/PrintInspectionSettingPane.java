/*
 * Builds the print settings for the work order inspection report: it removes the XLS format, adds
 * a show-info checkbox that gates the revision, date and by fields, and adds a page-range subpanel
 * sized from the work order quantity. Callers read the header texts, the info flag and the lower
 * and upper page numbers through getters. getMinPage and getMaxPage parse the range text
 * themselves, while the inner pane can also turn a comma-separated list of pages and ranges into
 * PrintConfigParameters. The page size is fixed at A4.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.print.DefaultPrintSettingPane;
import bb.gui.print.PrintConfigParameters;
import bb.gui.print.PrintFormatItem;
import bb.gui.swing.TableLayout;
import bb.gui.swing.VerticalLayout;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import twaver.TWaverUtil;

public class PrintInspectionSettingPane extends DefaultPrintSettingPane{

	PrintPagePane rangePane ;
	
	JTextField txtRevision = new JTextField();
	
	JTextField txtDate = new JTextField();
	
	JTextField txtBy = new JTextField();
	
	JCheckBox cbShowInfo = new JCheckBox();
	
	public PrintInspectionSettingPane(WorkOrderInspectionUI parent, boolean needPrintXls)
	{
		super(parent, needPrintXls);
		cbReportType.removeItem(PrintFormatItem.XLS_FORMAT);

		add(new JLabel(M2Util.getString("PrintInspectionSettingPane.printInfo")));
		cbShowInfo.setSelected(true);
		add(cbShowInfo);
		
		add(new JLabel(M2Util.getString("PrintInspectionSettingPane.revision")));
		add(txtRevision);
		
		add(new JLabel(M2Util.getString("PrintInspectionSettingPane.dated")));
		add(txtDate);
		
		add(new JLabel(M2Util.getString("PrintInspectionSettingPane.by")));
		add(txtBy);
		
		add(new JLabel(BB2Translator.getString("PrintSettingUI.PrintRange")));
		// The pane starts on all pages, with the range text prefilled from 1 to the quantity, so a
		// quantity of 12 shows "1-12".
		rangePane = new PrintPagePane(1, parent.getWoiVO().getQuantity().intValue(), true);
		add(rangePane);
		
		cbShowInfo.addChangeListener(new ChangeListener(){

			public void stateChanged(ChangeEvent e) {
				setCompentEnable();				
			}});
		
		// Called once directly so the three fields match the checkbox's initial checked state
		// before any change event fires.
		setCompentEnable();
	}
	
	/**
	 * The three header fields are enabled and editable exactly while the info checkbox is checked.
	 */
	private void setCompentEnable() {
		boolean enabled = cbShowInfo.isSelected();
		txtRevision.setEnabled(enabled);
		txtDate.setEnabled(enabled);
		txtBy.setEnabled(enabled);
		txtRevision.setEditable(enabled);
		txtDate.setEditable(enabled);
		txtBy.setEditable(enabled);
	}
	
	public String getTitleDate()
	{
		return txtDate.getText();
	}
	
	public String getTitleRevision()
	{
		return txtRevision.getText();
	}
	
	public String getTitleBy()
	{
		return txtBy.getText();
	}
	
	public boolean isPrintInfo()
	{
		return cbShowInfo.isSelected();
	}
	
	@Override
	public Rectangle getPageSize() {
		return PageSize.A4;
	}

	
	/**
	 * Takes the second dash-separated part of the range text, so "3-7" gives 7. All pages, a
	 * single page such as "4" (no index 1), or text that is not a plain number there (such as
	 * "1-3,5", whose second part is "3,5") all reach the catch and give Integer.MAX_VALUE.
	 */
	public int getMaxPage() {
		try
		{
			if(rangePane.rbAllPage.isSelected())
			{
				return Integer.MAX_VALUE;
			}
			return Integer.valueOf(rangePane.txtPageRange.getText().split("-")[1].trim());
		}
		catch(Exception e)
		{
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Takes the first dash-separated part, so "3-7" gives 3 and "4" gives 4. All pages, or text
	 * that does not parse, gives 0.
	 */
	public int getMinPage() {
		try
		{
			if(rangePane.rbAllPage.isSelected())
			{
				return 0;
			}
			return Integer.valueOf(rangePane.txtPageRange.getText().split("-")[0].trim());
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	@Override
	public String getPrintFileName() {
		return "job-inspection-report-"+TWaverUtil.getRandomInt(10000);
	}

	/**
	 * Offers a choice between all pages and a typed range; the range text field is editable and
	 * enabled only while the range button is selected.
	 */
	public class PrintPagePane extends JPanel {
		
		ButtonGroup rangeGroup = new ButtonGroup();

		JRadioButton rbAllPage = new JRadioButton(BB2Translator.getString("PrintSettingUI.AllPages"));

		JRadioButton rbPageRange = new JRadioButton(BB2Translator.getString("PrintSettingUI.PageRange"));

		JTextField txtPageRange = new JTextField();

		JPanel pageRangePane = new JPanel(new TableLayout(10, 10));

		private int currentPage, pageCount;
		
		public PrintPagePane(int minPage, int maxPage) {
			this(minPage, maxPage, false);
		}

		/**
		 * The change listener on the range button and the direct call at the end keep the text
		 * field's enabled state in step with the selection.
		 */
		public PrintPagePane(int minPage, int maxPage, boolean selectAll) {
			currentPage = minPage;
			pageCount = maxPage;
			txtPageRange.setText(minPage+"-"+maxPage);
			pageRangePane.add(rbPageRange, null);
			pageRangePane.add(txtPageRange, null);
			setBorder(ClientUtil.createTitleBorder(""));
			rbPageRange.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					rbPageRange_stateChanged();
				}
			});
			if (selectAll) {
				rbAllPage.setSelected(true);
			}
			rbPageRange.setVerticalAlignment(SwingConstants.CENTER);
			rangeGroup.add(rbAllPage);
			rangeGroup.add(rbPageRange);
			setLayout(new VerticalLayout());
			add(rbAllPage, null);
			add(pageRangePane, null);
			rbPageRange_stateChanged();
		}

		/**
		 * All pages maps to one span from 0 to pageCount. A typed range goes through validation
		 * and can come back null, so callers must check the result.
		 */
		public PrintConfigParameters getPrintParas() {
			if (rbPageRange.isSelected()) {
				return addTxtPageRangeToPrintParas();
			}else{
				PrintConfigParameters printParas = new PrintConfigParameters();
				printParas.addPage(0, pageCount);
				return printParas;
			}
		}

		/**
		 * Returns null and focuses the field when the text is empty or fails the pattern. The
		 * pattern accepts comma-separated items, each a number or number-dash-number, with
		 * optional spaces. Page numbers are converted from 1-based to 0-based: "2, 4-6" adds page
		 * 1 and the span 3 to 5.
		 */
		private PrintConfigParameters addTxtPageRangeToPrintParas() {

			if (ClientUtil.isNullString(BB2Translator.getString("PrintSettingUI.PageRange"), txtPageRange,
					PrintPagePane.this)) {
				txtPageRange.requestFocus();
				return null;
			}
			String paras = txtPageRange.getText().trim();
			if (!paras.matches("(\\d{1,}|(\\d{1,}\\s*\\-\\s*\\d{1,}))(\\s*,\\s*(\\d{1,}|(\\d{1,}\\s*\\-\\s*\\d{1,})))*")) {
				CommonUI.showMessage(PrintPagePane.this, BB2Translator.getString("PrintSettingUI.Invalidpagerange"));
				txtPageRange.requestFocus();
				return null;
			}
			PrintConfigParameters printParas = new PrintConfigParameters();
			StringTokenizer st = new StringTokenizer(paras, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
				if (token.indexOf("-") == -1) {
					printParas.addPage(new Integer(token) - 1);
				} else {
					String[] splits = token.split("-");
					int start = new Integer(splits[0].trim()).intValue();
					// After validation, a ranged token holds exactly one dash, so the last piece
					// is the end number.
					int end = new Integer(splits[splits.length - 1].trim()).intValue();
					printParas.addPage(start - 1, end - 1);
				}
			}
			
			return printParas;
		}

		private void rbPageRange_stateChanged() {
			if (rbPageRange.isSelected()) {
				txtPageRange.setEditable(true);
				txtPageRange.setEnabled(true);
			} else {
				txtPageRange.setEditable(false);
				txtPageRange.setEnabled(false);
			}
		}

	}

}
