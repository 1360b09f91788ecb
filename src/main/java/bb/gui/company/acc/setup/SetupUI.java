/*
 * Builds the accounting setup window: a header showing the selected step's title and description,
 * above a tree where each node holds one SetupPane. Constructing the window lays out the header at
 * once, then a detail thread whose query returns nothing calls initPages. initPages adds the step
 * panes in a fixed order, selects a node and hides nodes whose pane is not visible for the current
 * accounting settings and configuration. Each added pane gets its tree icon and alarm from
 * updateAlarm, and showPage refreshes the header when a node is shown. Node lookups scan the
 * tree's data box and compare user objects by identity.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.common.CompanyVO;
import bb.gui.AbstractMainUI;
import bb.gui.BBConfiguration;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.DetailUI;
import bb.gui.base.PreferencesUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

import twaver.AlarmSeverity;
import twaver.Element;
import twaver.Node;
import twaver.tree.TTree;

public class SetupUI extends PreferencesUI implements DetailUI{
	public static final String ICON_ERROR = "/free/images/error_status.png";
	/**
	 * Resolved once when the class loads: uses IMAGE_URL_PREFIX from the configuration when
	 * present, otherwise the bundled image path.
	 */
	public static final String ICON_OK = getOkStatusIcon();

	private JLabel lbTitle = new JLabel();
	private JTextArea lbDescription = new JTextArea();
	JPanel titlePane = new JPanel(new BorderLayout(5, 5));
	JPanel headerPane = new JPanel(new BorderLayout());
	JLabel lbIcon = new JLabel(ClientUtil.getImageIcon("setup_wizard_header.png"));

	public SetupUI() {
		init();
		// initPages runs from the detail thread's actionPerformed callback instead of directly in
		// the constructor; queryFromServer fetches nothing and returns null.
		new AbstractDetailThread(this) {
			@Override
			public void actionPerformed(Object vo) throws Exception {
				initPages();
			}

			@Override
			public Object queryFromServer() throws ServerActionException {
				return null;
			}
		}.execute();
	}
	
	public SetupUI(boolean isChangeColor) {
		// Same setup as the no-argument constructor, except the flag goes to the superclass first.
		super(isChangeColor);
		init();
		new AbstractDetailThread(this) {
			@Override
			public void actionPerformed(Object vo) throws Exception {
				initPages();
			}

			@Override
			public Object queryFromServer() throws ServerActionException {
				return null;
			}
		}.execute();
	}

	private void init() {
		buttonPane.getRefreshButton().setVisible(true);
		resetButton.setVisible(false);
		// Makes the window 200 pixels smaller than the main window in each dimension, e.g. a
		// 1400x900 main window gives 1200x700.
		setSize(AbstractMainUI.getInstance().getWidth() - 200, AbstractMainUI.getInstance().getHeight() - 200);
		setTitle(CompanySettingsUtil.getString("SetupUI.CompanyAccountingSetup"));

		headerPane.setOpaque(true);
		headerPane.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.SOUTH);

		titlePane.setOpaque(true);
		titlePane.setBackground(Color.white);
		titlePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
		titlePane.add(lbTitle, BorderLayout.NORTH);
		titlePane.add(lbDescription, BorderLayout.CENTER);
		lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD));
		lbDescription.setEditable(false);
		lbDescription.setLineWrap(true);
		lbDescription.setWrapStyleWord(true);
		lbDescription.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		lbDescription.setOpaque(false);
		headerPane.add(titlePane, BorderLayout.CENTER);
		headerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(headerPane, BorderLayout.NORTH);
	}
	
	/**
	 * Fetches the accounting configuration and settings once, then asks each node holding a
	 * SetupPane whether it should be shown; other nodes keep their visibility. Any exception,
	 * including one from the server calls, stops the pass and is shown in a dialog.
	 */
	public void updateTreeNodeVisible(){
		try {
			AccountingConfigurationVO localVO = CompanySettingServerActionManager.getInstance().getAccountingConfiguration();
			AccountingSettingsVO settingVO = CompanySettingServerActionManager.getInstance().getAccountingSettings();
			Iterator it = tree.getDataBox().iterator();
			while(it.hasNext()){
				Element element = (Element) it.next();
				if(element instanceof Node){
					Node node = (Node)element;
					Object o = node.getUserObject();
					if(o instanceof SetupPane){
						SetupPane step = (SetupPane) o;
						boolean visible = step.isVisibleNode(settingVO, localVO);
						element.setVisible(visible);
					}
				}
			}
		} catch (Exception ex) {
			CommonUI.showException(this, ex);
		}
	}
	
	@Override
	protected void initPage() {
	}

	/**
	 * Subclasses return true to skip the built-in step list; initPages then only recomputes node
	 * visibility.
	 */
	protected boolean isCustom() {
		return false;
	}
	
	/**
	 * Steps appear in the tree in the order added. Two depend on the configuration: the
	 * current-year profit step is added only when carry-over P&L is used, and the GL lock date
	 * step only when close entries are not used. A server failure stops adding further steps, but
	 * the steps already added stay, and a node is still selected before visibility is updated.
	 */
	protected void initPages() {
		if (!isCustom()) {
			addStepPane(new PageCurrencyPane(this));
			addStepPane(new PageAccountingConfigurePane(this));
			addStepPane(new PageFiscalYearPane(this));
			addStepPane(new PageRetainedEarningPane(this));
			try {
				if (CompanySettingServerActionManager.getInstance().getAccountingConfiguration().isUseCarryOverPL())
					addStepPane(new PageProfitForTheCurrentYearPane(this));
				
				addStepPane(new PageInventoryCostMethodPane(this));
				addStepPane(new PageWoReceiveDebitAccountPane(this));
				addStepPane(new WorkOrderWIPDatePane(this));
				addStepPane(new PageWoIssueWipDebitAccountPane(this));
				addStepPane(new PagePurchaseReceiveDebitAccountPane(this));
				addStepPane(new PageValueAddedTaxPane(this));
				// The boolean picks between two forms of the same pane; the true and false
				// instances are separate steps at different places in the list.
				addStepPane(new PageAppArpAccountPane(this,true));
				addStepPane(new PagePurchaseInboundFreightAccountPane(this));
				addStepPane(new PagePurchaseManufacturerAccountPane(this));
				addStepPane(new PageSalesSoldCreditAccountPane(this));
				addStepPane(new PageAppArpAccountPane(this,false));
				addStepPane(new PageSalesOutboundFreightAccountPane(this));
				addStepPane(new PageCogsAccountPane(this));
				addStepPane(new PageCogsScrapAccountPane(this));
				addStepPane(new PageAccumulatedDepreciationAccountPane(this));
				addStepPane(new PageAddLaborCostPane(this));
				addStepPane(new PageEmployeeLaborAccountPane(this));
				addStepPane(new PageAddMachineCostPane(this));
				addStepPane(new PageCostOfMachineAccountPane(this));
				addStepPane(new PageBusinessIncomeAccountPane(this));
				addStepPane(new PageArApAccountPane(this,false));
				addStepPane(new PageVendorPaymentVarianceAccountPane(this));
				addStepPane(new PageArApAccountPane(this,true));
				addStepPane(new PageArBankTransferFeeAccountPane(this));
				addStepPane(new PageExchangeGainLossAccountPane(this));
				addStepPane(new PageCheckingAccountPane(this));
				addStepPane(new PageNextCheckNumberPane(this));
				addStepPane(new PageGlBatchNumberPane(this));
				addStepPane(new PageAcceptZeroPane(this));
				addStepPane(new PageAcceptTransactionBackDaysPane(this));
				addStepPane(new PageUnbilledAccountPane(this));
				addStepPane(new PageUnbilledIncomeAccountPane(this));
				if (!CompanySettingServerActionManager.getInstance().getAccountingConfiguration().isUseCloseEntry()) {
					addStepPane(new PageGlLockDatePane(this));
				}
				addStepPane(new PageCheckPrintPane(this));
				addStepPane(new PageZipTaxRatePane(this));
				addStepPane(new PageValuationStorageAccountPane(this));
				addStepPane(new PageDepreciationReservesAccountPane(this));
				addStepPane(new PageFinancingExpensesAccountPane(this));
				addStepPane(new PageMannufacturingCostAccountPane(this));
			} catch (ServerActionException e) {
				ClientUtil.showException(e);
			}
			((Element)tree.getDataBox().iteratorReverse().next()).setSelected(true);
		}
		updateTreeNodeVisible();
	}

	/**
	 * addPage must come first, because updateAlarm finds the node by searching the tree for this
	 * pane instance.
	 */
	protected void addStepPane(SetupPane pane) {
		addPage(pane.getTitle(), pane);
		updateAlarm(pane);
	}

	@Override
	protected void showPage(Element element) {
		super.showPage(element);
		// Nodes without a SetupPane leave the header text as it was.
		if (element != null && element.getUserObject() instanceof SetupPane) {
			SetupPane step = (SetupPane) element.getUserObject();
			lbTitle.setText(step.getTitle());
			lbDescription.setText(step.getDescription());
		}
	}

	/**
	 * Clears the node's alarms, then sets the error icon and adds the pane's highest alarm, or
	 * sets the OK icon when the pane reports none. Does nothing if the pane has no node in the
	 * tree.
	 */
	public void updateAlarm(SetupPane pane) {
		Element treeNode = getSetupPaneNode(pane);
		if (treeNode != null) {
			AlarmSeverity highestSeverity = pane.getHighestAlarm();
			treeNode.getAlarmState().clear();
			if (highestSeverity != null) {
				treeNode.getAlarmState().addNewAlarm(highestSeverity);
				treeNode.setIcon(ICON_ERROR);
			} else {
				treeNode.setIcon(ICON_OK);
			}
		}
	}

	/**
	 * Linear scan by reference, so only this exact pane instance matches; returns null when it is
	 * absent.
	 */
	private Element getSetupPaneNode(SetupPane pane) {
		Iterator<Element> it = tree.getDataBox().iterator();
		while (it.hasNext()) {
			Element element = it.next();
			if (element.getUserObject() == pane) {
				return element;
			}
		}
		return null;
	}

	public Object getLookUpPK(String keyword) {
		return null;
	}
	
	public void setVO(CompanyVO vo) {
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		// Clears the manager's cache before reading the company settings.
		CompanySettingServerActionManager.clearCache();
		return CompanySettingServerActionManager.getInstance().getCompanySettings();
	}
	
	
	public ButtonPane getButtonPane() {
		return buttonPane;
	}

	public TTree getTree() {
		return tree;
	}

	@Override
	public void setPaneBorder() {
		super.setPaneBorder();
		// Removes the header's empty border after the superclass has adjusted the pane borders.
		headerPane.setBorder(null);
	}

	private static String getOkStatusIcon(){
		Properties p = BBConfiguration.getProperties();
		String imageUrl = "/free/images/ok_status.png";
		// A missing configuration and a missing prefix both fall back to the default path. The
		// prefix is joined directly to the file name, so it must end with any separator it needs.
		if(p!=null){
			String imageUrlPrefix = p.getProperty("IMAGE_URL_PREFIX");
			if(imageUrlPrefix!=null){
				imageUrl = imageUrlPrefix+"ok_status.png";
			}
		}
		
		return imageUrl;
	}

}
