/*
 * Drives a Swing screen for recording a per-product quality card: a lazily loaded tree of WO
 * nodes, wo.wi nodes and product-ID nodes on the left, and on the right the batch, copper-number
 * and pre-vulcanizing, air-sac shaping, vulcanizing and inspection-log sections of the selected
 * product. Selecting a product node stores its ID in productID and runs changeData, which fetches
 * each section's saved records through QCardUtil, fills the fields, locks rows that already hold
 * data and titles each border with a date and user. Each input button sends a value object through
 * QCardUtil and then refreshes only its own section. Whether the Finished button is enabled serves
 * as the product's finished flag, and every section refresh reads it to decide whether the section
 * becomes read-only. A toolkit-wide key listener, present only while the screen is displayed,
 * turns an Enter release in an input field into a click on that field's button.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.common.BB2Part;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.BB2NumberFormatException;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.PrintButton;
import bb.gui.swing.TableLayout;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.VerticalLayout;
import bb.gui.swing.browserpane.WIBrowserPane;

import free.FreeSplitPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.TDataBox;
import twaver.tree.LazyLoader;
import twaver.tree.TTree;

/**
 * All sections share productID, productIDVO and status, and they read btnFinished.isEnabled() as
 * the finished flag, so anything that changes selection or status must keep those fields in step
 * before the section refreshes run.
 */
public class QualityCardUI extends ClientUI{

	/**
	 * Holds the roots added by loadData and the children added on demand by addChildNode; element
	 * IDs are the WO, wo.wi or the product ID, and the search code looks nodes up by those same
	 * IDs.
	 */
	private TTree woListPane = new TTree();
	//产品ID
	private JTextField txtProductID = new DisplayTextField();
	//材料类型
	private JTextField txtPartType = new DisplayTextField();
	//规格型号
	private JTextField txtPartNumber = new DisplayTextField();
	//作业指导书
	private WIBrowserPane wiDetailPane = new WIBrowserPane();
	//品名
	private JTextField txtPartDesc = new DisplayTextField();
	//序列号
	private String productID = "";
	//打印按钮
	private JButton btnPrint = new PrintButton();
	//状态
	private String status = "";
	//完成按钮
	private JButton btnFinished = new JButton(M2Util.getString("QualityCardUI.Finished"));
	
	/**
	 * The user object of the last selected BB2Node, or null; the Finished action updates its
	 * status locally so the tree's value matches what was saved on the server.
	 */
	private ProductIDVO productIDVO = null;

	/**
	 * All field initializers, including those declared further down the class, run before this
	 * body, so init can use every component; initTree must run before loadData so the lazy loader
	 * and the selection listener are in place when the roots are added.
	 */
	public QualityCardUI() {
		init();
		initTree();
		loadData();
	}
	
	/**
	 * Rewritten by the selection listener to show the selected product's number and status; it
	 * falls back to the bare prefix when a non-product node is selected.
	 */
	private JLabel lbNo = new JLabel("<html><font size=3> NO.");

	/**
	 * The Enter-key shortcut. It is registered with the toolkit while the screen is displayed.
	 */
	private AWTEventListener al;

	/**
	 * Builds the whole layout, hooks up the print and finish buttons, and creates the
	 * application-wide Enter-key shortcut, which is active while the screen is displayed.
	 */
	private void init(){
		// The layout is built top to bottom: title and product header, then a two-by-two grid of
		// input sections with the log pane below, then the print and finish buttons, and finally a
		// split pane with the status filter, tree and search on the left.
		setTitle(M2Util.getString("AppM2TimeCardUI.QualityCard"));
		JPanel rightPanel = new JPanel (new BorderLayout());
		JPanel topPane = new JPanel(new BorderLayout());
		
		//--TitlePane--//
		JPanel titlePane = new JPanel(new BorderLayout());
		lbNo.setForeground(Color.red);
		titlePane.add(lbNo,BorderLayout.WEST);
		
		JLabel lbTitle = new JLabel("<html><font size=6>"+M2Util.getString("QualityCardUI.QualityCard", ""), SwingConstants.CENTER);
		titlePane.add(lbTitle,BorderLayout.CENTER);
		
		topPane.add(titlePane,BorderLayout.NORTH);
		//--End TitlePane--//
		
		//--ProductMessagePane--//
		JPanel prodMessPane= new JPanel();
		TableLayoutEx layout = new TableLayoutEx(
				new double[]{-2.0, -1.0, -2.0, -1.0,
						-2.0, -1.0, -2.0, -1.0,
						-2.0, -1.0},
				new double[]{-2.0},
				5, 5);
		prodMessPane.setLayout(layout);
		prodMessPane.add(new JLabel(M2Util.getString("QualityCardUI.PartSeq")), "0,0");
		prodMessPane.add(txtProductID, "1,0");
		prodMessPane.add(new JLabel(M2Util.getString("QualityCardUI.PartType")), "2,0");
		prodMessPane.add(txtPartType, "3,0");
		prodMessPane.add(new JLabel(M2Util.getString("QualityCardUI.PartNumber")), "4,0");
		prodMessPane.add(txtPartNumber, "5,0");
		prodMessPane.add(new JLabel(EngineeringUtil.getString("PartUIGeneralPane.Has_WI")), "6,0");
		prodMessPane.add(wiDetailPane, "7,0");
		prodMessPane.add(new JLabel(M2Util.getString("QualityCardUI.PartName")), "8,0");
		prodMessPane.add(txtPartDesc, "9,0");
		prodMessPane.setBounds(10, 1, 1, 1);
		topPane.add(prodMessPane,BorderLayout.CENTER);
		//--End ProductMessagePane--//
		
		//--MainPane--//
		JPanel mainPane = new JPanel();
		rightPanel.add(topPane,BorderLayout.NORTH);
		rightPanel.add(mainPane,BorderLayout.CENTER);
		
		mainPane.setLayout(new BorderLayout());
		
		//批次及初步硫化输入面板
		JPanel mainTopPane = new JPanel(new GridLayout(1, 2,5, 5));
		mainTopPane.add(createBatPane());
		mainTopPane.add(createPreVulcanizingPane());
		
		mainPane.add(mainTopPane,BorderLayout.NORTH);
		
		JPanel mainCenterPane = new JPanel(new GridLayout(1, 2,5, 5));
		mainCenterPane.add(createAirSacShipingPane());
		mainCenterPane.add(createVulcanizingPane());
		mainPane.add(mainCenterPane,BorderLayout.CENTER);
		mainPane.add(createLogPane(),BorderLayout.SOUTH);
		//--End MainPane--//
		
		//打印和完成按钮
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		btnPrint.setText(M2Util.getString("QualityCardUI.Print"));
		buttonPane.add(btnPrint);
		buttonPane.add(btnFinished);
		
		rightPanel.add(buttonPane,BorderLayout.SOUTH);
		
		//--LeftPane--//
		JPanel listAndSearchPane = new JPanel(new BorderLayout());
		listAndSearchPane.add(createStatusPane(),BorderLayout.NORTH);
		listAndSearchPane.add(new JScrollPane(woListPane),BorderLayout.CENTER);
		listAndSearchPane.add(createSearchPane(),BorderLayout.SOUTH);
		
		// The left pane holds the filter, tree and search panels, and the right pane holds the
		// product sections.
		FreeSplitPane listSplit = new FreeSplitPane(true,true,listAndSearchPane,rightPanel);
		int listSplitLocation = 280;
		// Deferred to the event queue so the divider is positioned after the constructor finishes
		// and the split pane has been added, rather than while it is still being assembled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listSplit.setDividLocation(listSplitLocation);
			}
		});
		//--End LeftPane--//
		add(listSplit);
		//--Listener--//
		
		btnPrint.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				try{
					// The whole screen is passed in, so printing works from whatever the fields
					// currently show for the selected product, including its getProductID value.
					QualityCardPrint.generate(QualityCardUI.this);
				}catch (Exception e1) {
					ClientUtil.showException(e1);
				}
				
			}
		});
		
		//完成
		btnFinished.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try{
					// Without a selected product there is nothing to mark; WO and wo.wi nodes
					// leave productID empty, so this guard also covers them.
					if (BB2Util.isEmptyString(productID)) {
						ClientUtil.showMessage(QualityCardUI.this, M2Util.getString("QCardUtil.SelectPruductID"));
						return;
					}
					
					int result = JOptionPane.showConfirmDialog(QualityCardUI.this,M2Util.getString("QualityCardUI.Finished"),
							M2Util.getString("AppM2TimeCardUI.QualityCard"),JOptionPane.YES_NO_OPTION);
					if(result == JOptionPane.YES_OPTION){
						// The server is updated first; the local VO and the button change only if
						// this call does not throw, so a failure leaves the screen still editable.
						QCardUtil.updateProductStatus(productID, "FINISHED");
						
						
						// Disabling btnFinished is what the section refreshes read as the finished
						// lock; only the button changes here, and the section inputs pick up the
						// lock the next time changeData runs.
						if(productIDVO != null){
							productIDVO.setStatus("FINISHED");
							btnFinished.setEnabled(false);
						}
						
					}
				}catch (Exception e1) {
					ClientUtil.showException(e1);
				}
			}
		});
		
		//全局Enter快捷键输入值；
		al = new AWTEventListener() {  
    	// Registered on the Toolkit, so it sees key events from every window of the application,
    	// not just this panel; the isFocusOwner checks limit its effect to this screen's fields.
    	public void eventDispatched(AWTEvent event) {  
	        if(event instanceof KeyEvent){  
	        KeyEvent e = (KeyEvent) event;  
	        if(e.getKeyChar() == '\n'){  
	        	// Pressing Enter produces pressed, typed and released events; reacting only to the
	        	// release makes one keystroke fire one click.
	        	if(e.getID() == KeyEvent.KEY_RELEASED){//只捕获键盘放开的事件
	        		//如果批次和重量输入框获得焦点，点击收集批次
					if(txtBatNumber.isFocusOwner() || txtBatWeight.isFocusOwner()){
						// Focus moves to the button before the click, so the field no longer owns
						// focus and a later Enter will not match it again until the user returns
						// to it.
						btInputBat.requestFocus();
						btInputBat.doClick();
					//如果铜号输入框获得焦点，点击初步硫化收集铜号。
					}else if(txtCopNo1.isFocusOwner()||txtCopNo2.isFocusOwner()||txtCopNo3.isFocusOwner()||txtCopNo4.isFocusOwner()){
						btnInputCopper.requestFocus();
						btnInputCopper.doClick();
					//如果初步硫化输入框获得焦点，点击初步硫化收集温度。
					}else if(txtCopperTemp.isFocusOwner()||txtCopperTime.isFocusOwner()||txtCopperExtPress.isFocusOwner()||txtCopperInnerPress.isFocusOwner()){
						btnInputCopperTemp.requestFocus();
						btnInputCopperTemp.doClick();
					//如果空气袋成型重量输入框获得焦点，点击空气袋成型按钮收集空气袋重量
					}else if(txtWeight0.isFocusOwner()){
						btnWeight0.requestFocus();
						btnWeight0.doClick();
					}else if(txtWeight1.isFocusOwner()){
						btnWeight1.requestFocus();
						btnWeight1.doClick();
					}else if(txtWeight2.isFocusOwner()){
						btnWeight2.requestFocus();
						btnWeight2.doClick();
					}else if(txtWeight3.isFocusOwner()){
						btnWeight3.requestFocus();
						btnWeight3.doClick();
					}else if(txtWeight4.isFocusOwner()){
						btnWeight4.requestFocus();
						btnWeight4.doClick();
					//如果硫化输入框获得焦点，点击硫化收集硫化值
					}else if(txtVulTemp0.isFocusOwner()){
						btnVul0.requestFocus();
						btnVul0.doClick();
					}else if(txtVulTemp1.isFocusOwner() || txtVulExtPress1.isFocusOwner()||txtVulInnerPress1.isFocusOwner()){
						btnVul1.requestFocus();
						btnVul1.doClick();
					}else if(txtVulTemp2.isFocusOwner() || txtVulExtPress2.isFocusOwner()||txtVulInnerPress2.isFocusOwner()){
						btnVul2.requestFocus();
						btnVul2.doClick();
					}else if(txtVulTemp3.isFocusOwner() || txtVulExtPress3.isFocusOwner()||txtVulInnerPress3.isFocusOwner()){
						btnVul3.requestFocus();
						btnVul3.doClick();
					}else if(txtVulTemp4.isFocusOwner() || txtVulExtPress4.isFocusOwner()||txtVulInnerPress4.isFocusOwner()){
						btnVul4.requestFocus();
						btnVul4.doClick();
					}else if(txtVulTemp5.isFocusOwner() || txtVulExtPress5.isFocusOwner()||txtVulInnerPress5.isFocusOwner()){
						btnVul5.requestFocus();
						btnVul5.doClick();
					}else if(txtVulTemp6.isFocusOwner() || txtVulExtPress6.isFocusOwner()||txtVulInnerPress6.isFocusOwner()){
						btnVul6.requestFocus();
						btnVul6.doClick();
					//如果查询输入框获得焦点，点击查询按钮进行查询
					}else if(txtInput.isFocusOwner()){
						btnSearch.requestFocus();
						btnSearch.doClick();
					}
					
	        		}
	        	}
	        }  
	      }  
	    };  
	}

	/**
	 * The listener exists only while the component is displayable; pairing this with removeNotify
	 * stops a closed screen from still reacting to Enter anywhere in the application.
	 */
	public void addNotify(){
		super.addNotify();
		Toolkit.getDefaultToolkit().addAWTEventListener(al,AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Removing before super.removeNotify ensures no key event reaches the listener while the
	 * components are being torn down.
	 */
	public void removeNotify(){
		Toolkit.getDefaultToolkit().removeAWTEventListener(al);
		super.removeNotify();
	}
	//----End Main
	//--查询面板--//
	private JPanel searchPane = new JPanel();
	private JRadioButton rbBatch = new JRadioButton(M2Util.getString("QualityCardUI.Batch"));
	private JRadioButton rbProductID = new JRadioButton(M2Util.getString("QCardTable.ProductID"));
	private JRadioButton rbCopperNumber = new JRadioButton(M2Util.getString("QualityCardUI.CopperNumber"));
	private JRadioButton rbWoNumber = new JRadioButton(M2Util.getString("JobOverdueReviewUI.WOID"));
	private JTextField txtInput = new JTextField();
	private JButton btnSearch = new BB2UIButton(M2Util.getString("QualityCardUI.Search"));
	
	//查询面板
	private JPanel createSearchPane(){
		// The four radio buttons share one ButtonGroup, so exactly one search mode is active, with
		// Batch selected by default.
		searchPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.Search")));
		searchPane.setLayout(new BorderLayout());
		
		JPanel inputPane = new JPanel();
		inputPane.setLayout(new TableLayoutEx(new double[]{-1.0,-1.0},
                new double[]{-2.0, -2.0,-2.0},5,5));
		
		//新建一个装单选框的buttonGroup
		ButtonGroup group = new ButtonGroup();
		group.add(rbBatch);
		group.add(rbProductID);
		group.add(rbCopperNumber);
		group.add(rbWoNumber);
		rbBatch.setSelected(true);
		
		inputPane.add(rbBatch,"0,0");
		inputPane.add(rbProductID,"1,0");
		inputPane.add(rbCopperNumber,"0,1");
		inputPane.add(rbWoNumber,"1,1");
		inputPane.add(txtInput,"0,2,1,2");
		
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPane.add(btnSearch);
		
		searchPane.add(inputPane,BorderLayout.CENTER);
		searchPane.add(buttonPane,BorderLayout.SOUTH);
		
		btnSearch.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				searchAction();
			}
		});
		
		return searchPane;
	}
	//查询按钮
	private void searchAction(){
		// Every mode clears the current selection before searching, so a lookup that finds nothing
		// leaves no node selected and the right-hand sections keep their previous content.
		try{
			String strInput = txtInput.getText().trim();
			
			// Blank input (after trimming) does nothing, so an Enter in an empty search box
			// triggers no server call.
			if(BB2Util.isEmptyString(strInput)){
				return;
			}
			
			// Batch and copper modes first ask the server which product owns the number and then
			// select that product; a null result means nothing is found and nothing is selected.
			if(rbBatch.isSelected()){
				ProductBatchVO batchVO = QCardUtil.getProductBatchByBatchNumber(strInput);
				if(batchVO != null){
					selectElementByProductID(batchVO.getProductID());
				}
			}else if(rbProductID.isSelected()){
				selectElementByProductID(strInput);
			}else if(rbCopperNumber.isSelected()){
				ProductCopperVO copperVO = QCardUtil.getProductCopperByCopperNumber(strInput);
				if(copperVO != null){
					selectElementByProductID(copperVO.getProductID());
				}
			}else if(rbWoNumber.isSelected()){
				// In WO mode the input is upper-cased because WO root IDs are compared exactly;
				// for example "ab12" searches for the element "AB12".
				TDataBox box = woListPane.getDataBox();
				box.getSelectionModel().clearSelection();
				// An empty wi makes expandWoWi expand only the WO root, so the WO's children are
				// listed and the root itself is then selected.
				expandWoWi(strInput.toUpperCase(),"");
				Element element = box.getElementByID(strInput.toUpperCase());
				if(element != null){
					box.getSelectionModel().appendSelection(element);
				}
			}
			
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}
	
	/**
	 * Selects a product node, loading its branch from the server if it is not yet in the tree;
	 * adding it to the selection fires the selection listener, which fills all sections.
	 */
	private void selectElementByProductID(String productID) throws ServerActionException{
		TDataBox box = woListPane.getDataBox();
		// Cleared first so a product that cannot be found leaves nothing selected instead of the
		// previous product.
		box.getSelectionModel().clearSelection();
		
		if(BB2Util.isEmptyString(productID)){
			return;
		}
		
		// A product node exists only once its wo.wi parent has been expanded and loaded, so a miss
		// here is expected for branches the user has not opened.
		Element element = box.getElementByID(productID);
		if(element == null){
			
			// The server record supplies the WO and wi under which the product sits, so the right
			// branch can be opened; a null record means the product is unknown and the search
			// ends.
			ProductIDVO proVo = QCardUtil.getProductIDByPk(productID);
			if(proVo == null){
				return ;
			}
			expandWoWi(proVo.getWo(),proVo.getWi());
			// Looked up again because expanding adds the child nodes to the data box through
			// addChildNode; if the product is filtered out by the current status it can still be
			// missing.
			element = box.getElementByID(productID);
		}
		if(element != null){
			box.getSelectionModel().appendSelection(element);
		}
		
	}
	
	/**
	 * Opens the branch for a WO and optionally one of its wi groups, using the same IDs
	 * addChildNode gives its nodes; an empty wo does nothing and an empty wi stops after the WO
	 * level.
	 */
	private void expandWoWi(String wo,String wi){
		if(BB2Util.isEmptyString(wo)){
			return ;
		}
		TDataBox box = woListPane.getDataBox();
		Element grand = box.getElementByID(wo);
		if(grand != null){
			woListPane.expandAll(grand);
		}
		if(BB2Util.isEmptyString(wi)){
			return;
		}
		// Child group IDs are built as wo + "." + wi, for example WO "W1" and wi "3" give "W1.3",
		// matching the key built in addChildNode.
		Element parent = box.getElementByID(wo+"."+wi);
		if(parent != null){
			woListPane.expandAll(parent);
		}
	}
	//--End 查询面板--//
	
	//--初步硫化面板--//
	private JTextField txtCopNo1 = new JTextField();
	private JTextField txtCopNo2 = new JTextField();
	private JTextField txtCopNo3 = new JTextField();
	private JTextField txtCopNo4 = new JTextField();
	private JButton btnInputCopper = new JButton(M2Util.getString("QualityCardUI.Verify"));

	//铜号面板
	
	private JPanel createPreVulcanizingPane(){
		// Two rows: copper numbers with their confirm button on top, and temperature, time and
		// both pressures with their own confirm button below.
		preVulcanizingPane.setLayout(new GridLayout(2,1));
		preVulcanizingPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.PreVulcanizing")));
		JPanel topPane = new JPanel(new BorderLayout());
		JPanel topTxtFieldPane = new JPanel();
		TableLayoutEx tableLayout = new TableLayoutEx(
				new double[]{-2.0,-1.0,-1.0
						,-1.0,-1.0},
				new double[]{-2.0},5,15);
		topTxtFieldPane.setLayout(tableLayout);
		topTxtFieldPane.add(new JLabel(M2Util.getString("QualityCardUI.CopperNo")),"0,0");
		topTxtFieldPane.add(txtCopNo1,"1,0");
		topTxtFieldPane.add(txtCopNo2,"2,0");
		topTxtFieldPane.add(txtCopNo3,"3,0");
		topTxtFieldPane.add(txtCopNo4,"4,0");
		
		topPane.add(topTxtFieldPane,BorderLayout.CENTER);
		topPane.add(btnInputCopper,BorderLayout.EAST);
		
		preVulcanizingPane.add(topPane);
		
		btnInputCopper.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				inputCopper();
			}
		});
		
		//初步硫化面板的下半部分******Begin
		JPanel bottomPane = new JPanel(new BorderLayout());
		TableLayoutEx tableLayout1 = new TableLayoutEx(new double[]{-1.0,-1.0
				,-1.0,-1.0},
				new double[]{-2.0,-2.0},10,5);
		JPanel bottonLeftPane = new JPanel(tableLayout1);
		bottonLeftPane.add(new JLabel(M2Util.getString("QualityCardUI.Temperature")),"0,0");
		bottonLeftPane.add(new JLabel(M2Util.getString("QualityCardUI.Time")),"1,0");
		bottonLeftPane.add(new JLabel(M2Util.getString("QualityCardUI.ExternalPressure")),"2,0");
		bottonLeftPane.add(new JLabel(M2Util.getString("QualityCardUI.InnerPressure")),"3,0");
		bottonLeftPane.add(txtCopperTemp,"0,1");
		bottonLeftPane.add(txtCopperTime,"1,1");
		bottonLeftPane.add(txtCopperExtPress,"2,1");
		bottonLeftPane.add(txtCopperInnerPress,"3,1");
		
		bottomPane.add(bottonLeftPane,BorderLayout.CENTER);
		bottomPane.add(btnInputCopperTemp,BorderLayout.EAST);
		
		btnInputCopperTemp.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				inputPreVul();
			}
		});
		
		//初步硫化面板的下半部分******End
		
		preVulcanizingPane.add(bottomPane);
		
		return preVulcanizingPane;
	}
	/**
	 * Collects the editable, non-empty copper fields into value objects with seq 1 to 4 and saves
	 * them, then reloads the copper and pre-vulcanizing rows from the server.
	 */
	private void inputCopper(){
		try{
			Set<ProductCopperVO> coppers = new HashSet<ProductCopperVO>();
			if(BB2Util.isEmptyString(productID)){
				return;
			}
			
			// The employee who last recorded pre-vulcanizing for this product is reused; the
			// dialog appears only when none is stored, and cancelling or invalid input ends the
			// action.
			String empId = QCardUtil.getPreVulcanizingLastUser(productID);
			if(BB2Util.isEmptyString(empId)){
				empId = showInputEmpDialog();
			}
			
			if(BB2Util.isEmptyString(empId)){
				return;
			}
			
			String copper1 = txtCopNo1.getText();
			String copper2 = txtCopNo2.getText();
			String copper3 = txtCopNo3.getText();
			String copper4 = txtCopNo4.getText();
			
			// Locked fields are skipped even if they show text, so numbers already stored are not
			// sent again; each copper number is trimmed and upper-cased, for example " cu7 "
			// becomes "CU7".
			if(BB2Util.isNotEmptyString(copper1) && txtCopNo1.isEditable()){
				ProductCopperVO copper = new ProductCopperVO();
				copper.setProductID(productID);
				copper.setCopperNumber(copper1.trim().toUpperCase());
				copper.setSeq(1);
				copper.setLuser(empId);
				coppers.add(copper);
			}
			
			if(BB2Util.isNotEmptyString(copper2) && txtCopNo2.isEditable()){
				ProductCopperVO copper = new ProductCopperVO();
				copper.setProductID(productID);
				copper.setCopperNumber(copper2.trim().toUpperCase());
				copper.setSeq(2);
				copper.setLuser(empId);
				coppers.add(copper);
			}
			
			if(BB2Util.isNotEmptyString(copper3) && txtCopNo3.isEditable()){
				ProductCopperVO copper = new ProductCopperVO();
				copper.setProductID(productID);
				copper.setCopperNumber(copper3.trim().toUpperCase());
				copper.setSeq(3);
				copper.setLuser(empId);
				coppers.add(copper);
			}
			
			if(BB2Util.isNotEmptyString(copper4) && txtCopNo4.isEditable()){
				ProductCopperVO copper = new ProductCopperVO();
				copper.setProductID(productID);
				copper.setCopperNumber(copper4.trim().toUpperCase());
				copper.setSeq(4);
				copper.setLuser(empId);
				coppers.add(copper);
			}
			
			// Reached when every field is empty or locked; for example with fields 1 and 2 stored
			// and locked and fields 3 and 4 blank, the user is told a copper number is required.
			if(coppers == null || coppers.size() < 1){
				CommonUI.showMessage(this, M2Util.getString("QualityCardUI.CopperRequired"));
				return;
			}
			
			// canUpdateQCard chooses between updating the existing copper rows and adding new
			// ones; the same flag keeps stored fields editable in setCopperValue.
			if(QCardUtil.canUpdateQCard()){
				QCardUtil.updateProductCoppers(coppers);
			}else{
				QCardUtil.addProductCopper(coppers);
			}
			setCopperValue();
			
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
		
	}
	
	/**
	 * Resets the four copper fields, refills them by seq from the server, locks stored ones unless
	 * updates are allowed, and passes the first date and user found on to the pre-vulcanizing
	 * refresh.
	 */
	private void setCopperValue() throws ServerActionException{
		String lastUser = "";
		Date lastDate = null;
		ArrayList<ProductCopperVO> copperList = QCardUtil.findProductCopperByProductID(productID);
		// Everything is reset to empty and enabled first, so the values of a previously selected
		// product never remain when the new one has fewer coppers.
		btnInputCopper.setEnabled(true);
		
		txtCopNo1.setText("");
		txtCopNo1.setEditable(true);
		txtCopNo2.setText("");
		txtCopNo2.setEditable(true);
		txtCopNo3.setText("");
		txtCopNo3.setEditable(true);
		txtCopNo4.setText("");
		txtCopNo4.setEditable(true);
		
		if(copperList != null && copperList.size() > 0){
			for (ProductCopperVO copper : copperList) {
				if(copper == null){
					continue;
				}
				
				// The first non-empty user and the first non-null date in list order are kept;
				// which row wins therefore depends on the order the server returns.
				if(BB2Util.isEmptyString(lastUser) && BB2Util.isNotEmptyString(copper.getLuser())){
					lastUser = copper.getLuser();
				}
				
				if(copper.getLdate() != null && lastDate == null){
					lastDate = copper.getLdate();
				}
				
				// Rows whose seq is outside 1 to 4 still contribute their date and user but are
				// not shown in any field.
				if(copper.getSeq() == 1){
					txtCopNo1.setText(copper.getCopperNumber());
					if(!QCardUtil.canUpdateQCard()){
						txtCopNo1.setEditable(false);
					}
				}else if (copper.getSeq() == 2){
					txtCopNo2.setText(copper.getCopperNumber());
					if(!QCardUtil.canUpdateQCard()){
						txtCopNo2.setEditable(false);
					}
				}else if (copper.getSeq() == 3){
					txtCopNo3.setText(copper.getCopperNumber());
					if(!QCardUtil.canUpdateQCard()){
						txtCopNo3.setEditable(false);
					}
				}else if (copper.getSeq() == 4){
					txtCopNo4.setText(copper.getCopperNumber());
					if(!QCardUtil.canUpdateQCard()){
						txtCopNo4.setEditable(false);
					}
				}
			}
		}
		
		// A finished product locks all four fields and the button regardless of the update
		// permission applied above.
		if(!btnFinished.isEnabled()){
			txtCopNo1.setEditable(false);
			txtCopNo2.setEditable(false);
			txtCopNo3.setEditable(false);
			txtCopNo4.setEditable(false);
			btnInputCopper.setEnabled(false);
		}
		
		// The copper date and user are handed over because the pre-vulcanizing border title covers
		// both the copper numbers and the measurements.
		setPreVulcanizingValue(lastDate,lastUser);
		
		//----End  初步硫化中的铜号输入，初步硫化中铜号的初始

	}
	//初步硫化的温度及压力收集框
	private JButton btnInputCopperTemp = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JTextField txtCopperTemp = new JTextField();
	private NumberTextField txtCopperTime = new NumberTextField();
	private NumberTextField txtCopperExtPress = new NumberTextField();
	private NumberTextField txtCopperInnerPress = new NumberTextField();
	private JPanel preVulcanizingPane = new JPanel();
	
	/**
	 * Shows the single pre-vulcanizing record and builds the section title from it and from the
	 * copper date and user passed in; either argument may be null.
	 */
	private void setPreVulcanizingValue(Date lastDate,String lastUser) throws ServerActionException{

		// Reset first so that selecting a product without a record shows empty, editable fields
		// and the plain OK label.
		btnInputCopperTemp.setText(M2Util.getString("QualityCardUI.OK"));
		btnInputCopperTemp.setEnabled(true);
		txtCopperTemp.setText("");
		txtCopperTemp.setEditable(true);
		txtCopperTime.setText("");
		txtCopperTime.setEditable(true);
		txtCopperExtPress.setText("");
		txtCopperExtPress.setEditable(true);
		txtCopperInnerPress.setText("");
		txtCopperInnerPress.setEditable(true);
		
		// Once a record exists all four fields and the button are locked, so the measurements can
		// be entered only once per product.
		PreVulcanizingVO preVulVO = QCardUtil.getPreVulcanizingByProductID(productID);
		if(preVulVO != null){
			Date vLdate = preVulVO.getLdate();
			if(vLdate != null){
				btnInputCopperTemp.setText(ClientUtil.getTimeOnlyLocalString(vLdate));
				
				// The record's date replaces the copper date only when it is later, and then its
				// user replaces the copper user too; for example copper 08:00 by A and record
				// 09:30 by B gives date 09:30 and user B.
				if(lastDate != null && lastDate.before(vLdate)){
					lastDate = vLdate;
					if(BB2Util.isNotEmptyString(preVulVO.getLuser())){
						lastUser = preVulVO.getLuser();
					}
				}
				
				// With no copper date the record's date is used, but in that case the user stays
				// the copper user if one was found.
				if(lastDate == null){
					lastDate = vLdate;
				}
				
			}
			
			// Fills in the user when neither the copper rows nor the date comparison supplied one.
			if(BB2Util.isNotEmptyString(preVulVO.getLuser()) && BB2Util.isEmptyString(lastUser)){
				lastUser = preVulVO.getLuser();
			}
			
			// Time and both pressures are shown with two decimals, while temperature is shown
			// exactly as it was stored.
			btnInputCopperTemp.setEnabled(false);
			txtCopperTemp.setText(preVulVO.getTemp());
			txtCopperTemp.setEditable(false);
			txtCopperTime.setText(ClientUtil.getNumberString(preVulVO.getTimes(), 2));
			txtCopperTime.setEditable(false);
			txtCopperExtPress.setText(ClientUtil.getNumberString(preVulVO.getExter_press(),2));
			txtCopperExtPress.setEditable(false);
			txtCopperInnerPress.setText(ClientUtil.getNumberString(preVulVO.getInner_press(), 2));
			txtCopperInnerPress.setEditable(false);
		}
		
		// For example copper date 09:30 and user "L12" give the title
		// "<PreVulcanizing>-<date>-L12"; either part is left out when missing.
		String title = M2Util.getString("QualityCardUI.PreVulcanizing");
		if(lastDate != null){
			title += "-"+ClientUtil.getDateLocalString(lastDate);
		}
		
		if(BB2Util.isNotEmptyString(lastUser)){
			title += "-"+lastUser.trim();
		}
		preVulcanizingPane.setBorder(ClientUtil.createTitleBorder(title));
		
		// Applied last so the finished lock wins over the editable state set during the reset.
		if(!btnFinished.isEnabled()){
			btnInputCopperTemp.setEnabled(false);
			txtCopperTemp.setEditable(false);
			txtCopperTime.setEditable(false);
			txtCopperExtPress.setEditable(false);
			txtCopperInnerPress.setEditable(false);
		}
	}
	
	/**
	 * Saves temperature, time and both pressures for the selected product as one record; it runs
	 * only with a product selected and an employee ID available.
	 */
	private void inputPreVul(){
		try{
			
			if(BB2Util.isEmptyString(productID)){
				return;
			}
			// Shares the last-user lookup with inputCopper, so both rows of the section are
			// attributed to the same employee without asking again.
			String empID = QCardUtil.getPreVulcanizingLastUser(productID);
			if(BB2Util.isEmptyString(empID)){
				empID = showInputEmpDialog();
			}
			if(BB2Util.isEmptyString(empID)){
				return;
			}
			
			String temp = txtCopperTemp.getText();
			// Temperature is stored as entered text while time and pressures are read as numbers
			// and saved as doubles.
			BigDecimal times = txtCopperTime.getTextNumberZero();
			BigDecimal exter_press = txtCopperExtPress.getTextNumberZero();
			BigDecimal inner_press = txtCopperInnerPress.getTextNumberZero();
			
			PreVulcanizingVO preVulVO = new PreVulcanizingVO();
			preVulVO.setProductID(productID);
			preVulVO.setTemp(temp);
			preVulVO.setTimes(times.doubleValue());
			preVulVO.setInner_press(inner_press.doubleValue());
			preVulVO.setExter_press(exter_press.doubleValue());
			preVulVO.setLuser(empID);
			
			QCardUtil.addPreVulcanizing(preVulVO);
			
			// Passing null, null means the refreshed title comes from the new record alone until
			// the next full refresh adds the copper date and user back.
			setPreVulcanizingValue(null,null);
			
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}
	//初步硫化面板******End
	
	//--空气袋成型框******Begin--//
	private NumberTextField txtWeight0 = new NumberTextField();
	private NumberTextField txtWeight1 = new NumberTextField();
	private NumberTextField txtWeight2 = new NumberTextField();
	private NumberTextField txtWeight3 = new NumberTextField();
	private NumberTextField txtWeight4 = new NumberTextField();
	
	private JButton btnWeight0 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnWeight1 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnWeight2 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnWeight3 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnWeight4 = new JButton(M2Util.getString("QualityCardUI.OK"));
	
	private JPanel airSacShipingPane = new JPanel();
	
	
	/**
	 * Five weight rows, numbered 0 to 4, each with its own field and button; the button's number
	 * is passed to inputAirSacShiping as seq.
	 */
	private JPanel createAirSacShipingPane(){
		airSacShipingPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.AirSacShaping")));
		TableLayoutEx layout = new TableLayoutEx(new double[] { -2.0, -1.0,-2.0},
				new double[] { -2.0, -2.0, -2.0, -2.0, -2.0,-2.0},5,10);
		airSacShipingPane.setLayout(layout);
		
		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.Shaping")),"0,0");
		airSacShipingPane.add(new JLabel((M2Util.getString("QualityCardUIWeightPane.Weight"))),"1,0");
		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.InnerWeight")),"0,1");
		airSacShipingPane.add(txtWeight0,"1,1");
		airSacShipingPane.add(btnWeight0,"2,1");
        
		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.FirstLayoutWeight")),"0,2");
		airSacShipingPane.add(txtWeight1,"1,2");
		airSacShipingPane.add(btnWeight1,"2,2");
        
		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.SecondLayoutWeight")),"0,3");
		airSacShipingPane.add(txtWeight2,"1,3");
		airSacShipingPane.add(btnWeight2,"2,3");

		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.ThirdLayoutWeight")),"0,4");
		airSacShipingPane.add(txtWeight3,"1,4");
		airSacShipingPane.add(btnWeight3,"2,4");

		airSacShipingPane.add(new JLabel(M2Util.getString("QualityCardUI.OutsideWeight")),"0,5");
		airSacShipingPane.add(txtWeight4,"1,5");
		airSacShipingPane.add(btnWeight4,"2,5");
		
		// Each button sends its fixed row number, so the row order on screen and the seq stored on
		// the server always match.
		btnWeight0.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputAirSacShiping(0);
			}
		});
		btnWeight1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputAirSacShiping(1);
			}
		});
		btnWeight2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputAirSacShiping(2);
			}
		});
		btnWeight3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputAirSacShiping(3);
			}
		});
		btnWeight4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputAirSacShiping(4);
			}
		});
		
		return airSacShipingPane;
	}
	/**
	 * Saves one weight row; seq must be 0 to 4 and selects the field to read, and any other value
	 * returns immediately.
	 */
	private void inputAirSacShiping(int seq){
		if(seq < 0 || seq > 4){
			return;
		}
		
		try{
			if(BB2Util.isEmptyString(productID)){
				return ;
			}
			String strWeight = "";
			NumberTextField temWeight = null;
			// The checks are separate ifs rather than else-ifs, but at most one can match a given
			// seq, so exactly one field is chosen.
			if(seq == 0){
				strWeight = txtWeight0.getText();
				temWeight = txtWeight0;
			}if(seq == 1){
				strWeight = txtWeight1.getText();
				temWeight = txtWeight1;
			}if(seq == 2){
				strWeight = txtWeight2.getText();
				temWeight = txtWeight2;
			}if(seq == 3){
				strWeight = txtWeight3.getText();
				temWeight = txtWeight3;
			}if(seq == 4){
				strWeight = txtWeight4.getText();
				temWeight = txtWeight4;
			}
			
			// Checked before the employee prompt, so a blank weight never opens the dialog.
			if(BB2Util.isEmptyString(strWeight)){
				CommonUI.showMessage(this, M2Util.getString("QualityCardUI.WeightRequired"));
				return;
			}
			
			// The last user of this section for the product is reused, so only the first weight of
			// a product asks for an employee ID.
			String empID = QCardUtil.getAirSacShipingLastUser(productID);
			
			if(BB2Util.isEmptyString(empID)){
				empID = showInputEmpDialog();
			}
			if(BB2Util.isEmptyString(empID)){
				return;
			}
			
			// The text already passed the empty check; a value that is not a number surfaces as
			// the BB2NumberFormatException shown below.
			BigDecimal weight = temWeight.getTextNumberZero();
			
			AirSacShapingVO airSac = new AirSacShapingVO();
			airSac.setProductID(productID);
			airSac.setSeq(seq);
			airSac.setLuser(empID);
			airSac.setWeight(weight.doubleValue());
			QCardUtil.addAirSacShaping(airSac);
			
			// Reloading locks the row just saved and replaces its OK label with the recording
			// time.
			setAirSacShipingValue();
		}catch (BB2NumberFormatException e1) {
			ClientUtil.showException(this, e1);
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
		
	}
	/**
	 * Resets all five rows, then refills and locks each row found on the server; rows without data
	 * stay editable unless the product is finished.
	 */
	private void setAirSacShipingValue() throws ServerActionException{
		
		txtWeight0.setText("");
		txtWeight0.setEditable(true);
		txtWeight1.setText("");
		txtWeight1.setEditable(true);
		txtWeight2.setText("");
		txtWeight2.setEditable(true);
		txtWeight3.setText("");
		txtWeight3.setEditable(true);
		txtWeight4.setText("");
		txtWeight4.setEditable(true);
		btnWeight0.setText(M2Util.getString("QualityCardUI.OK"));
		btnWeight0.setEnabled(true);
		btnWeight1.setText(M2Util.getString("QualityCardUI.OK"));
		btnWeight1.setEnabled(true);
		btnWeight2.setText(M2Util.getString("QualityCardUI.OK"));
		btnWeight2.setEnabled(true);
		btnWeight3.setText(M2Util.getString("QualityCardUI.OK"));
		btnWeight3.setEnabled(true);
		btnWeight4.setText(M2Util.getString("QualityCardUI.OK"));
		btnWeight4.setEnabled(true);
		airSacShipingPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.AirSacShaping")));
		
		// With no rows the title keeps only the section name set above, and the finished check
		// still runs before returning.
		ArrayList<AirSacShapingVO> list = QCardUtil.fingAirSacShapingByProductID(productID);
		// An empty list is handled like null, so a product with no weights skips the loop and the
		// title suffix.
		if(list == null || list.size() < 1){
			setAirSacShipingIsFinished();
			return;
		}
		Date lastDate = null;
		String lastUser = "";
		for (AirSacShapingVO airSac : list) {
			if(airSac == null ){
				continue;
			}
			
			// The title takes the first date and the first non-empty user in list order, not the
			// latest ones.
			if(lastDate == null && airSac.getLdate() != null){
				lastDate = airSac.getLdate();
			}
			
			if(BB2Util.isEmptyString(lastUser) && BB2Util.isNotEmptyString(airSac.getLuser())){
				lastUser = airSac.getLuser();
			}
			
			// A recorded row's button shows its time instead of OK; rows stored without a date
			// keep OK but are still disabled.
			String strBtn = M2Util.getString("QualityCardUI.OK");
			if(airSac.getLdate() != null){
				strBtn = ClientUtil.getTimeOnlyLocalString(airSac.getLdate());
			}
				
			if(airSac.getSeq() == 0){
				txtWeight0.setText(ClientUtil.getNumberString(airSac.getWeight(), 2));
				txtWeight0.setEditable(false);
				btnWeight0.setText(strBtn);
				btnWeight0.setEnabled(false);
			}else if(airSac.getSeq() == 1){
				txtWeight1.setText(ClientUtil.getNumberString(airSac.getWeight(), 2));
				txtWeight1.setEditable(false);
				btnWeight1.setText(strBtn);
				btnWeight1.setEnabled(false);
			}else if(airSac.getSeq() == 2){
				txtWeight2.setText(ClientUtil.getNumberString(airSac.getWeight(), 2));
				txtWeight2.setEditable(false);
				btnWeight2.setText(strBtn);
				btnWeight2.setEnabled(false);
			}else if(airSac.getSeq() == 3){
				txtWeight3.setText(ClientUtil.getNumberString(airSac.getWeight(), 2));
				txtWeight3.setEditable(false);
				btnWeight3.setText(strBtn);
				btnWeight3.setEnabled(false);
			}else if(airSac.getSeq() == 4){
				txtWeight4.setText(ClientUtil.getNumberString(airSac.getWeight(), 2));
				txtWeight4.setEditable(false);
				btnWeight4.setText(strBtn);
				btnWeight4.setEnabled(false);
			}
				
		}
		
		// For example a first row dated D by user "SJS5" gives "<AirSacShaping>-D-SJS5".
		String borderTitle = M2Util.getString("QualityCardUI.AirSacShaping");
		if(lastDate != null){
			borderTitle += "-"+ClientUtil.getDateLocalString(lastDate);
		}
		if(BB2Util.isNotEmptyString(lastUser)){
			borderTitle += "-"+lastUser.trim();
		}
		
		airSacShipingPane.setBorder(ClientUtil.createTitleBorder(borderTitle)); 
		
		setAirSacShipingIsFinished();	
		
	}
	/**
	 * Locks every weight row and button when the product is finished; called on both exit paths of
	 * the refresh so the lock applies even with no stored rows.
	 */
	private void setAirSacShipingIsFinished(){
		if(!btnFinished.isEnabled()){
			txtWeight0.setEditable(false);
			btnWeight0.setEnabled(false);
			txtWeight1.setEditable(false);
			btnWeight1.setEnabled(false);
			txtWeight2.setEditable(false);
			btnWeight2.setEnabled(false);
			txtWeight3.setEditable(false);
			btnWeight3.setEnabled(false);
			txtWeight4.setEditable(false);
			btnWeight4.setEnabled(false);
		}
	}
	//--End 空气袋框******End--//
	
	//--Begin 硫化面板
	private JTextField txtVulTemp0 = new JTextField();
	private JTextField txtVulTemp1 = new JTextField();
	private JTextField txtVulTemp2 = new JTextField();
	private JTextField txtVulTemp3 = new JTextField();
	private JTextField txtVulTemp4 = new JTextField();
	private JTextField txtVulTemp5 = new JTextField();
	private JTextField txtVulTemp6 = new JTextField();
	
	private NumberTextField txtVulExtPress1 = new NumberTextField();
	private NumberTextField txtVulExtPress2 = new NumberTextField();
	private NumberTextField txtVulExtPress3 = new NumberTextField();
	private NumberTextField txtVulExtPress4 = new NumberTextField();
	private NumberTextField txtVulExtPress5 = new NumberTextField();
	private NumberTextField txtVulExtPress6 = new NumberTextField();
	
	private NumberTextField txtVulInnerPress1 = new NumberTextField();
	private NumberTextField txtVulInnerPress2 = new NumberTextField();
	private NumberTextField txtVulInnerPress3 = new NumberTextField();
	private NumberTextField txtVulInnerPress4 = new NumberTextField();
	private NumberTextField txtVulInnerPress5 = new NumberTextField();
	private NumberTextField txtVulInnerPress6 = new NumberTextField();
	
	private JButton btnVul0 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul1 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul2 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul3 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul4 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul5 = new JButton(M2Util.getString("QualityCardUI.OK"));
	private JButton btnVul6 = new JButton(M2Util.getString("QualityCardUI.OK"));
	
	private JPanel vulcanizingPane = new JPanel();
	
	/**
	 * Seven rows: row 0 has only a temperature, rows 1 to 6 have temperature and both pressures,
	 * and each button sends its row number to inputVulcanizing.
	 */
	private JPanel createVulcanizingPane(){
		vulcanizingPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.Vulcanizing")));
		TableLayoutEx layout = new TableLayoutEx(new double[] { -2.0, -1.0,-1.0,
						-1.0,-2.0},
				new double[] { -2.0, -2.0, -2.0, -2.0, -2.0,
						-2.0,-2.0,-2.0},5,10);
		vulcanizingPane.setLayout(layout);
		
		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.Number")),"0,0");
		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.Temperature")),"1,0");
		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.ExternalPressure")),"2,0");
		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.InnerPressure")),"3,0");
		
		// Row 0 has no pressure fields, which is why its tempInner and tempExt stay null in
		// inputVulcanizing and its pressures are saved as zero.
		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.EnterstheMold")),"0,1");
		vulcanizingPane.add(txtVulTemp0,"1,1");
		vulcanizingPane.add(btnVul0,"4,1");
		
		vulcanizingPane.add(new JLabel("0"),"0,2");
		vulcanizingPane.add(txtVulTemp1,"1,2");
		vulcanizingPane.add(txtVulExtPress1,"2,2");
		vulcanizingPane.add(txtVulInnerPress1,"3,2");
		vulcanizingPane.add(btnVul1,"4,2");
		
		vulcanizingPane.add(new JLabel("20"),"0,3");
		vulcanizingPane.add(txtVulTemp2,"1,3");
		vulcanizingPane.add(txtVulExtPress2,"2,3");
		vulcanizingPane.add(txtVulInnerPress2,"3,3");
		vulcanizingPane.add(btnVul2,"4,3");
		
		vulcanizingPane.add(new JLabel("40"),"0,4");
		vulcanizingPane.add(txtVulTemp3,"1,4");
		vulcanizingPane.add(txtVulExtPress3,"2,4");
		vulcanizingPane.add(txtVulInnerPress3,"3,4");
		vulcanizingPane.add(btnVul3,"4,4");
		
		vulcanizingPane.add(new JLabel("60"),"0,5");
		vulcanizingPane.add(txtVulTemp4,"1,5");
		vulcanizingPane.add(txtVulExtPress4,"2,5");
		vulcanizingPane.add(txtVulInnerPress4,"3,5");
		vulcanizingPane.add(btnVul4,"4,5");

		vulcanizingPane.add(new JLabel("80"),"0,6");
		vulcanizingPane.add(txtVulTemp5,"1,6");
		vulcanizingPane.add(txtVulExtPress5,"2,6");
		vulcanizingPane.add(txtVulInnerPress5,"3,6");
		vulcanizingPane.add(btnVul5,"4,6");

		vulcanizingPane.add(new JLabel(M2Util.getString("QualityCardUI.Cooling")),"0,7");
		vulcanizingPane.add(txtVulTemp6,"1,7");
		vulcanizingPane.add(txtVulExtPress6,"2,7");
		vulcanizingPane.add(txtVulInnerPress6,"3,7");
		vulcanizingPane.add(btnVul6,"4,7");
		
		btnVul0.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(0);
			}
		});
		btnVul1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(1);
			}
		});
		btnVul2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(2);
			}
		});
		btnVul3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(3);
			}
		});
		btnVul4.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(4);
			}
		});
		btnVul5.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(5);
			}
		});
		btnVul6.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputVulcanizing(6);
			}
		});
		return vulcanizingPane;
	}
	/**
	 * Saves one vulcanizing row; seq must be 0 to 6 and picks the temperature and pressure fields,
	 * and any other value returns immediately.
	 */
	private void inputVulcanizing(int seq){
		if(seq < 0 || seq > 6){
			return;
		}
		
		try{
			if(BB2Util.isEmptyString(productID)){
				return;
			}
			
			String strTemp = "";
			String strInnerPress = "";
			String strExterPress = "";
			JTextField tempTemp = null;
			NumberTextField tempInner = null;
			NumberTextField tempExt = null;
			
			// The three text values are used only for the emptiness check below; the values
			// actually saved are read again from the field references set alongside.
			if(seq == 0){
				strTemp = txtVulTemp0.getText();
				tempTemp = txtVulTemp0;
			}if(seq == 1){
				strTemp = txtVulTemp1.getText();
				strInnerPress = txtVulExtPress1.getText();
				strExterPress = txtVulInnerPress1.getText();
				
				tempTemp = txtVulTemp1;
				tempInner = txtVulInnerPress1;
				tempExt = txtVulExtPress1;
			}if(seq == 2){
				strTemp = txtVulTemp2.getText();
				strInnerPress = txtVulExtPress2.getText();
				strExterPress = txtVulInnerPress2.getText();
				
				tempTemp = txtVulTemp2;
				tempInner = txtVulInnerPress2;
				tempExt = txtVulExtPress2;
			}if(seq == 3){
				strTemp = txtVulTemp3.getText();
				strInnerPress = txtVulExtPress3.getText();
				strExterPress = txtVulInnerPress3.getText();
				
				tempTemp = txtVulTemp3;
				tempInner = txtVulInnerPress3;
				tempExt = txtVulExtPress3;
			}if(seq == 4){
				strTemp = txtVulTemp4.getText();
				strInnerPress = txtVulExtPress4.getText();
				strExterPress = txtVulInnerPress4.getText();
				
				tempTemp = txtVulTemp4;
				tempInner = txtVulInnerPress4;
				tempExt = txtVulExtPress4;
			}if(seq == 5){
				strTemp = txtVulTemp5.getText();
				strInnerPress = txtVulExtPress5.getText();
				strExterPress = txtVulInnerPress5.getText();
				
				tempTemp = txtVulTemp5;
				tempInner = txtVulInnerPress5;
				tempExt = txtVulExtPress5;
			}if(seq == 6){
				strTemp = txtVulTemp6.getText();
				strInnerPress = txtVulExtPress6.getText();
				strExterPress = txtVulInnerPress6.getText();
				
				tempTemp = txtVulTemp6;
				tempInner = txtVulInnerPress6;
				tempExt = txtVulExtPress6;
			}
			
			// A row is rejected only if all three texts are empty, so a row with just a
			// temperature, or just one pressure, is accepted.
			if(BB2Util.isEmptyString(strTemp) && BB2Util.isEmptyString(strInnerPress)
					&& BB2Util.isEmptyString(strExterPress)){
				CommonUI.showMessage(this, M2Util.getString("QualityCardUI.CannotbeEmpty"));
				return;
			}
			
			// Reuses the last vulcanizing employee for this product; the dialog appears only for
			// the first row, and cancelling aborts the save.
			String empID = QCardUtil.getVulcanizingLastUser(productID);
			if(BB2Util.isEmptyString(empID)){
				empID = showInputEmpDialog();
			}
			
			if(BB2Util.isEmptyString(empID)){
				return;
			}
			
			// Defaults for row 0, which has no pressure fields: its pressures are saved as zero.
			String tempe ="";
			BigDecimal innerPress= BigDecimal.ZERO;
			BigDecimal exterPress = BigDecimal.ZERO;
			
			// Temperature is upper-cased before saving, for example "180c" is stored as "180C".
			if(tempTemp != null){
				tempe = tempTemp.getText().toUpperCase();
			}
			if(tempInner != null){
				innerPress = tempInner.getTextNumberZero();
			}
			if(tempExt != null){
				exterPress = tempExt.getTextNumberZero();
			}
			
			VulcanizingVO vulcanizing = new VulcanizingVO();
			vulcanizing.setProductID(productID);
			vulcanizing.setSeq(seq);
			// The row number becomes seq, which setVulcanizingValue uses to place the record back
			// into the same row.
			vulcanizing.setTemp(tempe);
			vulcanizing.setLuser(empID);
			
			vulcanizing.setInner_press(innerPress.doubleValue());
			vulcanizing.setExter_press(exterPress.doubleValue());
			
			QCardUtil.addVulcanizing(vulcanizing);
			setVulcanizingValue();
			
		} catch (BB2NumberFormatException e) {
			ClientUtil.showException(this, e);
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}
	/**
	 * Clears all seven rows, then fills and locks each row returned for the product, and titles
	 * the border with the first date and user in list order.
	 */
	private void setVulcanizingValue() throws ServerActionException{
		
		// Clearing first makes rows that have no stored record editable and empty even if the
		// previous product had data there.
		clearVulcanizingValue();
		
		ArrayList<VulcanizingVO> list = QCardUtil.fingVulcanizingByProductID(productID);
		
		// With no records the finished lock is still applied, so a finished product without data
		// stays read-only.
		if(list == null || list.size() < 1){
			setVulcanzingIsFinished();
			return;
		}
		Date lastDate = null;
		String lastUser = "";
		for (VulcanizingVO vulcan : list) {
			if(vulcan == null ){
				continue;
			}
			
			// Only the first non-null date and first non-empty user are kept, so a later row does
			// not change the title.
			if(vulcan.getLdate() != null && lastDate == null){
				lastDate = vulcan.getLdate();
			}
			
			if(BB2Util.isNotEmptyString(vulcan.getLuser()) && BB2Util.isEmptyString(lastUser)){
				lastUser = vulcan.getLuser();
			}
			
			String strTime = M2Util.getString("QualityCardUI.OK");
			if(vulcan.getLdate() != null){
				strTime = ClientUtil.getTimeOnlyLocalString(vulcan.getLdate());
			}
			
			// Independent ifs on seq; a record with a seq outside 0 to 6 affects only the title,
			// not any row.
			if( vulcan.getSeq() == 0){
				txtVulTemp0.setText(vulcan.getTemp());
				txtVulTemp0.setEditable(false);
				btnVul0.setText(strTime);
				btnVul0.setEnabled(false);
			}
			if( vulcan.getSeq() == 1){
				txtVulTemp1.setText(vulcan.getTemp());
				txtVulTemp1.setEditable(false);
				txtVulExtPress1.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress1.setEditable(false);
				txtVulInnerPress1.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress1.setEditable(false);
				btnVul1.setText(strTime);
				btnVul1.setEnabled(false);
			}
			if( vulcan.getSeq() == 2){
				txtVulTemp2.setText(vulcan.getTemp());
				txtVulTemp2.setEditable(false);
				txtVulExtPress2.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress2.setEditable(false);
				txtVulInnerPress2.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress2.setEditable(false);
				btnVul2.setText(strTime);
				btnVul2.setEnabled(false);
			}
			if( vulcan.getSeq() == 3){
				txtVulTemp3.setText(vulcan.getTemp());
				txtVulTemp3.setEditable(false);
				txtVulExtPress3.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress3.setEditable(false);
				txtVulInnerPress3.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress3.setEditable(false);
				btnVul3.setText(strTime);
				btnVul3.setEnabled(false);
			}
			if( vulcan.getSeq() == 4){
				txtVulTemp4.setText(vulcan.getTemp());
				txtVulTemp4.setEditable(false);
				txtVulExtPress4.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress4.setEditable(false);
				txtVulInnerPress4.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress4.setEditable(false);
				btnVul4.setText(strTime);
				btnVul4.setEnabled(false);
			}
			if( vulcan.getSeq() == 5){
				txtVulTemp5.setText(vulcan.getTemp());
				txtVulTemp5.setEditable(false);
				txtVulExtPress5.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress5.setEditable(false);
				txtVulInnerPress5.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress5.setEditable(false);
				btnVul5.setText(strTime);
				btnVul5.setEnabled(false);
			}
			if( vulcan.getSeq() == 6){
				txtVulTemp6.setText(vulcan.getTemp());
				txtVulTemp6.setEditable(false);
				txtVulExtPress6.setText(ClientUtil.getNumberString(vulcan.getExter_press(), 2));
				txtVulExtPress6.setEditable(false);
				txtVulInnerPress6.setText(ClientUtil.getNumberString(vulcan.getInner_press(), 2));
				txtVulInnerPress6.setEditable(false);
				btnVul6.setText(strTime);
				btnVul6.setEnabled(false);
			}
			
		}
		
		String vulcanTitle = M2Util.getString("QualityCardUI.Vulcanizing");
		if(lastDate != null){
			vulcanTitle += "-"+ClientUtil.getDateLocalString(lastDate);
		}
		if(BB2Util.isNotEmptyString(lastUser)){
			vulcanTitle += "-"+lastUser.trim();
		}
		
		vulcanizingPane.setBorder(ClientUtil.createTitleBorder(vulcanTitle));
		setVulcanzingIsFinished();
	}
	
	/**
	 * Locks every vulcanizing field and button when btnFinished is disabled; when it is enabled,
	 * nothing changes, so rows locked by stored data stay locked.
	 */
	private void setVulcanzingIsFinished(){
		if(!btnFinished.isEnabled()){
			txtVulTemp0.setEditable(false);
			btnVul0.setEnabled(false);
			txtVulTemp1.setEditable(false);
			txtVulExtPress1.setEditable(false);
			txtVulInnerPress1.setEditable(false);
			btnVul1.setEnabled(false);
			txtVulTemp2.setEditable(false);
			txtVulExtPress2.setEditable(false);
			txtVulInnerPress2.setEditable(false);
			btnVul2.setEnabled(false);
			txtVulTemp3.setEditable(false);
			txtVulExtPress3.setEditable(false);
			txtVulInnerPress3.setEditable(false);
			btnVul3.setEnabled(false);
			txtVulTemp4.setEditable(false);
			txtVulExtPress4.setEditable(false);
			txtVulInnerPress4.setEditable(false);
			btnVul4.setEnabled(false);
			txtVulTemp5.setEditable(false);
			txtVulExtPress5.setEditable(false);
			txtVulInnerPress5.setEditable(false);
			btnVul5.setEnabled(false);
			txtVulTemp6.setEditable(false);
			txtVulExtPress6.setEditable(false);
			txtVulInnerPress6.setEditable(false);
			btnVul6.setEnabled(false);
		}
	}
	
	/**
	 * Restores every field to empty and editable, every button to OK and enabled, and the border
	 * to the bare section name before a reload.
	 */
	private void clearVulcanizingValue(){
		txtVulTemp0.setText("");
		txtVulTemp0.setEditable(true);
		txtVulTemp1.setText("");
		txtVulTemp1.setEditable(true);
		txtVulTemp2.setText("");
		txtVulTemp2.setEditable(true);
		txtVulTemp3.setText("");
		txtVulTemp3.setEditable(true);
		txtVulTemp4.setText("");
		txtVulTemp4.setEditable(true);
		txtVulTemp5.setText("");
		txtVulTemp5.setEditable(true);
		txtVulTemp6.setText("");
		txtVulTemp6.setEditable(true);
		
		txtVulExtPress1.setText("");
		txtVulExtPress1.setEditable(true);
		txtVulExtPress2.setText("");
		txtVulExtPress2.setEditable(true);
		txtVulExtPress3.setText("");
		txtVulExtPress3.setEditable(true);
		txtVulExtPress4.setText("");
		txtVulExtPress4.setEditable(true);
		txtVulExtPress5.setText("");
		txtVulExtPress5.setEditable(true);
		txtVulExtPress6.setText("");
		txtVulExtPress6.setEditable(true);
		
		txtVulInnerPress1.setText("");
		txtVulInnerPress1.setEditable(true);
		txtVulInnerPress2.setText("");
		txtVulInnerPress2.setEditable(true);
		txtVulInnerPress3.setText("");
		txtVulInnerPress3.setEditable(true);
		txtVulInnerPress4.setText("");
		txtVulInnerPress4.setEditable(true);
		txtVulInnerPress5.setText("");
		txtVulInnerPress5.setEditable(true);
		txtVulInnerPress6.setText("");
		txtVulInnerPress6.setEditable(true);
		
		btnVul0.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul0.setEnabled(true);
		btnVul1.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul1.setEnabled(true);
		btnVul2.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul2.setEnabled(true);
		btnVul3.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul3.setEnabled(true);
		btnVul4.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul4.setEnabled(true);
		btnVul5.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul5.setEnabled(true);
		btnVul6.setText(M2Util.getString("QualityCardUI.OK"));
		btnVul6.setEnabled(true);
	
		
		vulcanizingPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.Vulcanizing")));
	}

	//----End 硫化面板
	private JTextArea txtLog = new JTextArea(3,0);
	/**
	 * Its border title is rebuilt by setLogValue with the last log date and user.
	 */
	private JPanel logPane = new JPanel();
	/**
	 * Its enabled state mirrors btnFinished, so a finished product's log can be read but not
	 * extended.
	 */
	private JButton btnAddLog = new JButton(M2Util.getString("QualityCardUI.Append"));

	private JPanel createLogPane(){
		// The panel's text area is display-only; new text is entered only in the dialog opened by
		// inputInspectLog.
		txtLog.setEditable(false);
		logPane.setLayout(new BorderLayout());
		logPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.InspectLog")));
		logPane.add(new JScrollPane(txtLog),BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new VerticalLayout());
		buttonPane.add(btnAddLog);

		logPane.add(buttonPane,BorderLayout.EAST);

		btnAddLog.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				inputInspectLog();
			}
		});

		return logPane;
	}
	/**
	 * Appends one entry to the product's inspection log by rewriting the full text: old log, new
	 * text and a signature line are joined and saved as one record.
	 */
	private void inputInspectLog(){
		try{
			if(BB2Util.isEmptyString(productID)){
				return;
			}

			// Unlike the other sections, the employee is always asked for, so each log entry names
			// whoever wrote it.
			String empID = showInputEmpDialog();
			if(BB2Util.isEmptyString(empID)){
				return;
			}

			String originalLog = "";

			JPanel mainPane = new JPanel(new TableLayout());
			mainPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
			JTextArea txtOldLog = new JTextArea();
			JTextArea txtAppendLog = new JTextArea();
			txtOldLog.setRows(5);
			txtOldLog.setEditable(false);

			txtAppendLog.setRows(5);
			txtAppendLog.setColumns(20);
			txtAppendLog.setBackground(Color.white);
			txtAppendLog.setLineWrap(true);
			txtAppendLog.setWrapStyleWord(true);
			mainPane.setLayout(new TableLayout());
			mainPane.add(new JLabel(M2Util.getString("QualityCardUI.InspectLogs")));
			mainPane.add(new JScrollPane(txtOldLog));
			mainPane.add(new JLabel(M2Util.getString("QualityCardUI.AppendInspectLog")));
			JScrollPane appScroll = new JScrollPane();
			appScroll.getViewport().add(txtAppendLog, null);
			mainPane.add(appScroll);

			// The existing log is shown read-only in the dialog and kept in originalLog so the new
			// text can be added after it.
			InspectLogVO logVO = QCardUtil.getInspectLogByProductID(productID);

			if(logVO != null){
				originalLog = logVO.getInspectLog();
				txtOldLog.setText(originalLog);
			}
			// Cancelling or closing the dialog stops here without saving anything.
			int type = JOptionPane.showOptionDialog(
					QualityCardUI.this,
					mainPane,
					M2Util.getString("QualityCardUI.InspectLog"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, new ImageIcon(),null, null);
			// Any choice other than OK, including closing the window, discards the typed text.
			if(type != JOptionPane.OK_OPTION){
				return;
			}

			String appendLog = txtAppendLog.getText().trim();
			if(BB2Util.isEmptyString(appendLog)){
				return;
			}

			// The server's clock, not the local machine's, stamps the entry, so entries from
			// different clients share one time base.
			long serverTime = FacadeWrapper.getInstance().getServerTime();
			Date serverDate = new Date(serverTime);
			appendLog = appendLog +"\n";

			// For example text "Surface ok" by "L12" becomes "Surface ok\n   --> L12 at <time>".
			appendLog = appendLog +"   --> "+empID+" at "+ClientUtil.getTimeLocalString(serverDate,false);

			// A newline separates old and new text only when an old log exists, so the first entry
			// does not start with a blank line.
			if(BB2Util.isNotEmptyString(originalLog)){
				originalLog = originalLog +"\n";
			}else{
				originalLog = "";
			}

			// The result is the whole log; the server receives the complete text, not just the new
			// entry.
			originalLog += appendLog;

			InspectLogVO inspectLogVO = new InspectLogVO();

			inspectLogVO.setProductID(productID);
			inspectLogVO.setInspectLog(originalLog);
			inspectLogVO.setLuser(empID);

			// After saving, the log pane is reloaded so the panel shows the same text the server
			// holds.
			QCardUtil.addInspectLog(inspectLogVO);

			setLogValue();
			
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}

	/**
	 * Shows the stored log text, titles the pane with its date and user, and enables appending
	 * only while the product is not finished.
	 */
	private void setLogValue() throws ServerActionException{

		txtLog.setText("");
		
		String strInspectTitle = M2Util.getString("QualityCardUI.InspectLog");
		InspectLogVO logVO = QCardUtil.getInspectLogByProductID(productID);
		if(logVO != null){
			txtLog.setText(logVO.getInspectLog());
			if(logVO.getLdate() != null){
				strInspectTitle+= "-"+ClientUtil.getDateLocalString(logVO.getLdate());
			}
			if(BB2Util.isNotEmptyString(logVO.getLuser())){
				strInspectTitle+= "-"+logVO.getLuser();
			}
			
		}
		
		logPane.setBorder(ClientUtil.createTitleBorder(strInspectTitle));
		
		// Kept in step with btnFinished on every refresh, since the Finished action itself does
		// not touch this button.
		btnAddLog.setEnabled(btnFinished.isEnabled());
	}
	
	
	//Status 过滤
	private JRadioButton rbAll = new JRadioButton(M2Util.getString("QualityCardUI.All"));
	/**
	 * The four status buttons set the status value that loadData and addChildNode send to the
	 * server as the filter.
	 */
	private JRadioButton rbUndo = new JRadioButton(M2Util.getString("QualityCardUI.Undo"));
	private JRadioButton rbRunning = new JRadioButton(M2Util.getString("QualityCardUI.Runing"));
	private JRadioButton rbFinished = new JRadioButton(M2Util.getString("QualityCardUI.Finished"));
	
	/**
	 * Builds the four-way status filter; All is selected before the listeners are attached, so the
	 * initial selection does not trigger a reload.
	 */
	private JPanel createStatusPane(){
		TableLayoutEx layout = new TableLayoutEx(
				new double[]{-1.0,-1.0,-1.0,-1.0},
				new double[]{-2.0}, 5, 5);
		JPanel statusPane = new JPanel(layout);
		statusPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.StatusFilter")));
		
		ButtonGroup group = new ButtonGroup();
		group.add(rbAll);
		group.add(rbUndo);
		group.add(rbRunning);
		group.add(rbFinished);
		// Because the listeners are added afterwards, status keeps its initial empty string until
		// the user picks a filter.
		rbAll.setSelected(true);
		
		statusPane.add(rbAll,"0,0");
		statusPane.add(rbUndo,"1,0");
		statusPane.add(rbRunning,"2,0");
		statusPane.add(rbFinished,"3,0");
		
		// Only the button that becomes selected reloads, so a click runs loadData once.
		rbAll.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					statusChanged();
			}
		});
		
		rbUndo.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					statusChanged();
			}
		});
		
		rbRunning.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					statusChanged();
			}
		});
		
		rbFinished.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					statusChanged();
			}
		});
		
		return statusPane;
	}
	/**
	 * Maps the selected button to a status string ("ALL", "UNDO", "RUNNING" or "FINISHED") and
	 * rebuilds the tree with it.
	 */
	private void statusChanged(){
		if(rbAll.isSelected()){
			status = "ALL";
		}else if(rbUndo.isSelected()){
			status = "UNDO";
		}else if(rbFinished.isSelected()){
			status = "FINISHED";
		}else if(rbRunning.isSelected()){
			status = "RUNNING";
		}
		
		// Rebuilding clears the tree; the right-hand sections keep the last product's data until
		// another node is selected.
		loadData();
	}

	/**
	 * Installs the lazy loader that fetches children on expansion and the selection listener that
	 * loads a product into the right-hand sections.
	 */
	private void initTree(){
		
		// Nodes are loaded in two levels below the WO roots: wo.wi groups, then product IDs, each
		// fetched only when its parent is first opened.
		woListPane.setLazyLoader(new LazyLoader(){
			// A node with a product ID is a leaf; WO and wo.wi nodes carry VOs with an empty
			// product ID, so they can be expanded.
			public boolean isLeaf(Element element) {
				if(null == element){
					return true;
				}

				ProductIDVO itemVO = (ProductIDVO)element.getUserObject();
				if(itemVO == null){
					return true;
				}

				// For example a VO with wo "W1", wi "2" and no product ID is a branch, while one
				// with product ID "P9" is a leaf.
				if(BB2Util.isNotEmptyString(itemVO.getProductID())){
					return true;
				}

				return false;
			}

			// The "isLoaded" client property is set only by load or addChildNode, so a node
			// without it is asked to load again on the next expansion.
			public boolean isLoaded(Element element) {
				if(null == element){
					return true;
				}
				return element.getClientProperty("isLoaded") != null;
			}

			// Leaves and nodes without a VO are just marked loaded; other nodes get their children
			// from addChildNode, which sets the marker itself when it succeeds.
			public void load(Element element) {
				if(null == element){
					element.putClientProperty("isLoaded", Boolean.TRUE);
				}

				ProductIDVO result = (ProductIDVO)element.getUserObject();

				// A product node never has children, so it is marked loaded without a server call.
				if((result == null) || BB2Util.isNotEmptyString(result.getProductID())){
					element.putClientProperty("isLoaded", Boolean.TRUE);
				}else{
					addChildNode(element);
				}
			}

		});

		// Runs on every selection change, including those made by the search code; it reads the
		// last selected element rather than the event.
		woListPane.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener(){
			public void selectionChanged(DataBoxSelectionEvent arg0) {

				TDataBox dataBox = woListPane.getDataBox();
				Element element = dataBox.getLastSelectedElement();

				// Elements that are not BB2Node are ignored, leaving the current product and
				// sections unchanged.
				if((element == null) || !(element instanceof BB2Node)){
					return ;
				}

				ProductIDVO itemVO = (ProductIDVO)element.getUserObject();

				// Assigned before the null check, so selecting a node without a VO clears
				// productIDVO but leaves productID as it was.
				productIDVO = itemVO;
				
				if(itemVO == null){
					return;
				}

				// WO and wo.wi nodes set productID to their empty product ID, so the input actions
				// and the Finished button refuse to act until a product is chosen.
				productID = itemVO.getProductID();

				txtProductID.setText(itemVO.getProductID());
				txtPartType.setText(itemVO.getPartType());
				txtPartNumber.setText(itemVO.getPartNumber());

				BB2Part part = new BB2Part(itemVO.getPartNumber(),
						itemVO.getPartType(),itemVO.getPartFrom());

				wiDetailPane.setBB2Part(part,itemVO.getWork_instructur());

				txtPartDesc.setText(itemVO.getPDescription());
				txtPartDesc.setToolTipText(itemVO.getPDescription());

				// The button state must be set before changeData, because every section refresh
				// reads it to decide whether to lock its inputs.
				if(BB2Util.isNotEmptyString(itemVO.getStatus()) && "FINISHED".equalsIgnoreCase(itemVO.getStatus())){
					btnFinished.setEnabled(false);
				}else{
					btnFinished.setEnabled(true);
				}
				
				// The number and status are appended only for products; a missing or "UNDO" status
				// shows the Undo label, and the value from getIi follows "NO.".
				String noText = "<html><font size=3> NO.";
				if(BB2Util.isNotEmptyString(productID)){
					noText = noText+itemVO.getIi();
					if(BB2Util.isEmptyString(itemVO.getStatus()) || itemVO.getStatus().equalsIgnoreCase("UNDO")){
						noText += "  ("+M2Util.getString("QualityCardUI.Undo")+")";
					}else if(itemVO.getStatus().equalsIgnoreCase("RUNNING")){
						noText += "  ("+M2Util.getString("QualityCardUI.Runing")+")";
					}else if(itemVO.getStatus().equalsIgnoreCase("FINISHED")){
						noText += "  ("+M2Util.getString("QualityCardUI.Finished")+")";
					}
				}
				
				lbNo.setText(noText);
				// Refreshes all sections for the new productID, even when the node is a group node
				// with no product ID.
				changeData();
			}

		});
	}

	/**
	 * Rebuilds the tree from scratch: one root per WO returned for the current status, with
	 * children added later by the lazy loader.
	 */
	private void loadData(){
		try{
			woListPane.setRootVisible(false);
			woListPane.setIconVisible(false);

			TDataBox box = woListPane.getDataBox();
			// Clearing also discards every loaded child and selection, so previously expanded
			// branches are fetched again when reopened.
			box.clear();

			// The server applies the status filter; before the user picks one, status is the empty
			// string.
			ArrayList<ProductIDVO> woList = QCardUtil.findAllQCardIDWO(status);

			if((woList == null) || (woList.size() < 1)){
				return;
			}

			for(ProductIDVO itemVO : woList){
				if(itemVO == null || BB2Util.isEmptyString(itemVO.getWo())){
					continue;
				}
				// The WO is used both as the element ID, which expandWoWi and the WO search look
				// up, and as the displayed name.
				BB2Node node = new BB2Node(itemVO.getWo());
				node.setName(itemVO.getWo());
				node.setUserObject(itemVO);

				box.addElement(node);
			}

		}catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/**
	 * Loads one level of children for a WO or wo.wi node, adds them to both the parent and the
	 * data box, and marks the parent loaded.
	 */
	private void addChildNode(Element parent){
		try{
			if(parent == null){
				return;
			}

			ProductIDVO useObj = (ProductIDVO)parent.getUserObject();
			if(useObj == null){
				return;
			}

			String wo = useObj.getWo();
			String wi = useObj.getWi();
			ArrayList<ProductIDVO> woList = null;

			// A parent without wi is a WO root, so its wi groups are fetched; a parent with wi is
			// a group, so its product IDs are fetched.
			if(BB2Util.isEmptyString(wi)){
				woList = QCardUtil.findAllQCardIDWIByWO(wo,status);
			}else{
				woList = QCardUtil.findAllQCardIDByWoWi(wo, wi,status);
			}

			if((woList == null) || (woList.size() < 1)){
				return;
			}

			for(ProductIDVO itemVO : woList){
				if(itemVO == null || BB2Util.isEmptyString(itemVO.getWo())){
					continue;
				}

				// IDs are built as wo, then wo.wi, then replaced by the product ID when present;
				// for example W1, wi 3, product P9 gives "P9", and without a product gives "W1.3".
				String key = itemVO.getWo();
				String displayName = "";
				if(BB2Util.isNotEmptyString(itemVO.getWi())){
					key += "."+itemVO.getWi();
					if(BB2Util.isNotEmptyString(itemVO.getPartNumber())){
						displayName = key+"("+itemVO.getPartNumber()+")";
					}
				}

				// Product IDs serve as element IDs so that selectElementByProductID can find a
				// product node directly by its ID.
				if(BB2Util.isNotEmptyString(itemVO.getProductID())){
					key = itemVO.getProductID();
				}

				BB2Node node = new BB2Node(key);
				// Group nodes show "wo.wi(partNumber)" when a part number exists, for example
				// "W1.3(PN-7)"; product nodes and groups without a part number show their key.
				if(BB2Util.isNotEmptyString(displayName) && BB2Util.isEmptyString(itemVO.getProductID())){
					node.setName(displayName);
				}else{
					node.setName(key);
				}

				node.setUserObject(itemVO);

				parent.addChild(node);
				// Each child must be added to the data box as well as to the parent, otherwise
				// getElementByID would not find it.
				woListPane.getDataBox().addElement(node);
			}

			// Reached only when children were returned; an empty or null result leaves the parent
			// unmarked, so isLoaded keeps reporting false for it.
			parent.putClientProperty("isLoaded", Boolean.TRUE);

		}catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}
	
	/**
	 * Refreshes every section for the current productID; the sections run in order and the first
	 * server error stops the rest, leaving them showing older data.
	 */
	private void changeData(){
		try{
			setBatchValue();
			setCopperValue();
			setAirSacShipingValue();
			setVulcanizingValue();
			setLogValue();
		}catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}
	//批次面板
	private JTextField txtBatNumber = new JTextField();
	private NumberTextField txtBatWeight = new NumberTextField();
	private JButton btInputBat = new JButton(M2Util.getString("QualityCardUI.OK"));
	/**
	 * Built once here; createBatPane only lays it out and setBatchValue changes its border title.
	 */
	JPanel batPanel = new JPanel(new BorderLayout());
	/**
	 * Batch number and weight sit on the left and the confirm button on the right; the button is
	 * also clicked by Enter from either field.
	 */
	private JPanel createBatPane(){
		batPanel.setLayout(new BorderLayout());
		batPanel.setBorder(ClientUtil.createTitleBorder(M2Util.getString("QualityCardUI.Batch")));
		
		JPanel leftPane = new JPanel();
		TableLayoutEx layout = new TableLayoutEx(new double[] { -2.0, -1.0},
				new double[] { -2.0, -2.0},5,5);
		leftPane.setLayout(layout);
		leftPane.add(new JLabel(M2Util.getString("QualityCardUI.BatchNumber")),"0,0");
		leftPane.add(txtBatNumber,"1,0");
		
		leftPane.add(new JLabel(M2Util.getString("QualityCardUI.Weight")),"0,1");
		leftPane.add(txtBatWeight,"1,1");
		
		batPanel.add(leftPane);
		batPanel.add(btInputBat,BorderLayout.EAST);
		btInputBat.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				inputBat();
			}
		});
		
		return batPanel;
	}
	
	/**
	 * Records one batch number and weight for the selected product, always asking for the
	 * employee, and then locks the batch row.
	 */
	private void inputBat(){
		try{
			if(BB2Util.isEmptyString(productID)){
				return ;
			}
			String batchNumber = txtBatNumber.getText();
			// The weight is read before the batch-number check and stored as a float.
			float weight = txtBatWeight.getTextNumberZero().floatValue();
			if(BB2Util.isEmptyString(batchNumber)){
				CommonUI.showMessage(this, M2Util.getString("QualityCardUI.BatchNumberRequired"));
				return;
			}
			// Batch numbers are stored upper-cased, for example "b-12" becomes "B-12", so the
			// batch search finds them regardless of case.
			batchNumber = batchNumber.toUpperCase();
			// Always prompts for the employee; cancelling or an invalid ID saves nothing.
			String empID = showInputEmpDialog();
			if(BB2Util.isEmptyString(empID)){
				return;
			}
			
			ProductBatchVO batch = new ProductBatchVO();
			batch.setProductID(productID);
			batch.setBatchNumber(batchNumber);
			batch.setWeight(weight);
			batch.setLuser(empID);
			
			QCardUtil.addProductBatchVO(batch);
			setBatchValue();
			
		}catch (ServerActionException e) {
			ClientUtil.showException(this, e);
		}
	}
	
    /**
     * Shows the product's single batch record, or empty editable fields when none exists, and
     * titles the border with its date and user.
     */
    private void setBatchValue() throws ServerActionException{
		ProductBatchVO batch = QCardUtil.getProductBatchVOByProductID(productID);
		String title = M2Util.getString("QualityCardUI.Batch");
		String ltime = "";
		// A null record means no batch is stored yet, so the row is reset for entry.
		if(batch == null){
			txtBatNumber.setText("");
			txtBatNumber.setEditable(true);
			txtBatWeight.setText("");
			txtBatWeight.setEditable(true);
			btInputBat.setText(M2Util.getString("QualityCardUI.OK"));
			btInputBat.setEnabled(true);
		}
		else{
			if(batch.getLdate() != null){
				title+="-"+ClientUtil.getDateLocalString(batch.getLdate());
				ltime = ClientUtil.getTimeOnlyLocalString(batch.getLdate());
			}
			
			if(BB2Util.isNotEmptyString(batch.getLuser())){
				title+="-"+batch.getLuser();
			}
			
			txtBatNumber.setText(batch.getBatchNumber());
			txtBatNumber.setEditable(false);
			txtBatWeight.setText(ClientUtil.getNumberString(batch.getWeight(), 2));
			txtBatWeight.setEditable(false);
			btInputBat.setText(ltime);
			btInputBat.setEnabled(false);
		}
		
		// The finished lock is applied after either branch, so a finished product without a batch
		// is also read-only.
		if(!btnFinished.isEnabled()){
			txtBatNumber.setEditable(false);
			txtBatWeight.setEditable(false);
			btInputBat.setEnabled(false);
		}
		batPanel.setBorder(ClientUtil.createTitleBorder(title));
	}
	
	//用户输入窗口
	private String showInputEmpDialog(){
		// Returns an upper-cased employee ID, or the empty string on cancel, blank input or a
		// rejected format; callers treat the empty string as "stop".
		JTextField txtEmp = new JTextField();
		Object[] obj = {M2Util.getString("JobTimeDetailUI.EmployeeID"),txtEmp};
		int type = JOptionPane.showOptionDialog(this, obj,M2Util.getString("QualityCardUI.InputEmpNumber"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, 
				new ImageIcon(),null, null);
		// Any result other than OK, including closing the dialog, returns the empty string without
		// a message.
		if(type == JOptionPane.OK_OPTION){
			String empId = txtEmp.getText().trim();
			if(BB2Util.isEmptyString(empId)){
				CommonUI.showMessage(this, M2Util.getString("JobDetailUI.EmpIdRequired"));
				return "";
			}
			// Upper-cased before matching, so "l12" is accepted as "L12".
			empId = empId.toUpperCase();
			
			// Accepts IDs such as "SJS42" or "L7"; "X9" is rejected with a message and the empty
			// string is returned.
			String regEx="^(SJS[0-9]+)|^(L[0-9]+)$";
			Pattern pat = Pattern.compile(regEx);
			Matcher mat = pat.matcher(empId);
			boolean rs = mat.find();
			if(rs){
				return empId;
			}else{
				CommonUI.showMessage(this, M2Util.getString("QualityCardUI.IllegalEmpIdFormat"));
				return "";
			}
		}
		// Reached on cancel or close; callers cannot tell this apart from invalid input.
		return "";
	}
	
	/**
	 * Returns the ID of the selected product, or an empty or null value when a WO or wo.wi node is
	 * selected or nothing has been selected yet.
	 */
	public String getProductID() {
		return productID;
	}
}
