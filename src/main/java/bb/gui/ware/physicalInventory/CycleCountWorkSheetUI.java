/*
 * Shows one page of a cycle-count worksheet in a table, with fields for choosing a worksheet and
 * page, page navigation buttons, an update button, a cancel button and, for users with cost
 * permission, a cost button. Every page change (first, previous, next, last, goto or the lookup
 * button) writes its target into the two lookup text fields and clicks btnLookup, so
 * btnLookup_Action is the one path that checks the input, asks the server whether the page exists,
 * fetches its rows and page total, and passes them to setVO. setVO gives the fields
 * workSheetNumber, pageNumber, pageCounts and vo their shown values, and shows or hides the cancel
 * and update buttons according to the worksheet's server status. retrieveVO rebuilds the same kind
 * of VO from the stored worksheet and page, and the print methods reuse vo.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NavigateButton;
import bb.gui.swing.PermissionPanel;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CycleCountWorkSheetUI extends ClientUI implements DetailUI,PrintableDetailUI{
	HyperElementTable table = CycleCountActionManager.initCycleCountWorkSheetTable(false,true,false, true);
    ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("help,print,refresh@false,edit|close"); //show the close button
    JPanel mainPane = new JPanel(new BorderLayout());
    BB2UIButton btnByCost = new BB2UIButton();//"按成本更新"
    JPanel lookupPane = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));

    JLabel lbWs = new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.WorkSheet"));
    JTextField txtWorkSheetNumber = new JTextField(10);
    JLabel lbPage = new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page"));
    JTextField txtPageNumber = new JTextField(10);
    private BB2UIButton btnLookup = new BB2UIButton();//显示

    CycleCountWorkSheetUIPrintSettingPane settingPane;

    /**
     * workSheetNumber, pageNumber and pageCounts describe the page on screen; the navigation
     * buttons compare against them, and a rejected lookup restores the text fields from them.
     */
    int workSheetNumber;
    int pageNumber;
    int pageCounts;
    /**
     * Rows of the page on screen, installed into the table and also handed out as print data.
     */
    Collection vo;
    
    JPanel  northPane = new JPanel(new BorderLayout(0,10));
    JPanel pagePane = new JPanel(new FlowLayout());
    private NavigateButton firstButton = new NavigateButton(NavigateButton.FIRST);
    private NavigateButton previousButton = new NavigateButton(NavigateButton.PREVIOUS);
    private NavigateButton nextButton = new NavigateButton(NavigateButton.NEXT);
    private NavigateButton lastButton = new NavigateButton(NavigateButton.LAST);
    private JTextField txtGoto = new JTextField(5);
    private NavigateButton gotoButton = new NavigateButton(NavigateButton.GOTO);
    
    BB2UIButton cancelButton = new BB2UIButton(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.CancelButton"), IconStore.CANCEL_ICON);

    public CycleCountWorkSheetUI() {
    	
        init();
        ClientUtil.setHighlightComponent(txtWorkSheetNumber);
        ClientUtil.setupWindow(this);
    }
    /**
     * Copies the worksheet, page, page total and rows into the fields, then refreshes the label,
     * window title, lookup fields and table from them. The data box is emptied before the new rows
     * are installed.
     */
    public void setVO(CycleCountWorkSheetVO vo) {
		
        this.vo = vo.getVo();
        this.workSheetNumber = vo.getWorkSheetNumber();
        this.pageNumber = vo.getPageNumber();
        this.pageCounts = vo.getPageCounts();
        
        // For page 2 of 5 the label ends in "2/5):" after the localized prefix.
        lbPage.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.PageCurrentPage")+pageNumber+"/"+pageCounts+"):");
        setTitle(WareHouseUtil.getString("CycleCountWorkSheetUI.CycleCountforWorkSheet")+workSheetNumber+"."+WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page")+pageNumber);
        txtWorkSheetNumber.setText(""+workSheetNumber);
        txtPageNumber.setText(""+pageNumber);
        
        table.getDataBox().clear();
        table.installTableData(this.vo);
        
        //判断盘点表的状态，OPEN状态下才能取消盘点和修改盘点数量
        try {
			// Only a status exactly equal to "OPEN" keeps cancel and update visible; any other
			// status, null included, hides them. If the status call throws, the trace is printed
			// and both buttons keep their previous visibility.
			if(!"OPEN".equals(WarehouseServerActionManager.getInstance().getCycleCountStatusVO(workSheetNumber).getStatus())){
				cancelButton.setVisible(false);
				windowButtonPane.getUpdateButton().setVisible(false);
			} else {
				cancelButton.setVisible(true);
				// Re-enabling here undoes the disable left by an earlier successful cancel click
				// on another worksheet.
				cancelButton.setEnabled(true);
				windowButtonPane.getUpdateButton().setVisible(true);
			}
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		
		// Queued with invokeLater so the focus request runs after the current event has been
		// handled.
		SwingUtilities.invokeLater(new Runnable() {//set default focus
			public void run() {
				txtPageNumber.requestFocus();
			}});
    }
    /**
     * The key is ignored. Rows for the stored worksheet and page are fetched from index 0 with
     * Integer.MAX_VALUE as the length, so the whole page comes back; pageCounts is reused as
     * stored rather than asked of the server again.
     */
    public Object retrieveVO(Object key) throws ServerActionException {
    	ArrayList vo = (ArrayList)WarehouseServerActionManager.getInstance().findCycleCountListResults(workSheetNumber, pageNumber,0, Integer.MAX_VALUE);
		return new CycleCountWorkSheetVO(vo, workSheetNumber,pageNumber,pageCounts);
	}
    //get from data(lookup)
    public Object getLookUpPK(String formData) {
        return formData;
    }
    /**
     * Places the navigation row at the top, the scrolling table in the centre and the button pane
     * at the bottom, with the lookup fields and cancel button on the button pane's left side, then
     * wires every listener.
     */
    private void init(){
    	
    	btnLookup.setToolTipText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.2LookUp"));//显示
        btnLookup.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.2LookUp"));
        btnLookup.setIcon(IconStore.SEARCH_ICON);
        btnLookup.setMnemonic('L');
    	
        btnByCost.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.ByCost"));
        mainPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
        pagePane.add(firstButton);
        pagePane.add(previousButton);
        pagePane.add(nextButton);
        pagePane.add(lastButton);
        pagePane.add(txtGoto);
        pagePane.add(gotoButton);
        
        northPane.add(pagePane,BorderLayout.WEST);
        this.add(northPane, BorderLayout.NORTH);
        
        this.add(mainPane);
        this.add(windowButtonPane,BorderLayout.SOUTH);

        mainPane.add(new JScrollPane(table));
  
       
        // Without cost permission btnByCost is created and wired but never placed on screen.
        if (PermissionPanel.haveCostPermission()) {
            windowButtonPane.getLeftButtonPane().add(btnByCost);
        }

        windowButtonPane.getUpdateButton().addActionListener(new ActionListener() {
        	
            public void actionPerformed(ActionEvent e) {
			    CycleCountActionManager.showCycleCountUpdateUI(CycleCountWorkSheetUI.this,
			    		workSheetNumber, pageNumber, false);                
            }

        });
 
        btnByCost.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
            	CycleCountActionManager.showCycleCountDetailUI(CycleCountWorkSheetUI.this,
			    		workSheetNumber, pageNumber, true);
                

            }
        });
       
        
        
        
        // The update and cancel buttons are locked before the server call. On success they stay
        // locked; on any exception they are restored and the exception's message is shown.
        cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				//锁定cancelbtn和updatebtn
				windowButtonPane.getUpdateButton().setVisible(false);
				cancelButton.setEnabled(false);
				
				try{
				// The worksheet number is sent as a string, with "CANCEL" as the new status.
				WarehouseServerActionManager.getInstance().updateCycleCountWorksheetStatus(String.valueOf(workSheetNumber), "CANCEL");
				}catch( Exception e1 ){
					e1.printStackTrace();
					windowButtonPane.getUpdateButton().setVisible(true);
					cancelButton.setEnabled(true);
					CommonUI.showMessage(CycleCountWorkSheetUI.this, e1.getMessage());
				}
			}
           	
           });
    
        
         //Lookup
        
        windowButtonPane.getLeftButtonPane().add(lookupPane);
        // lookupPane is added before the cancel button, so it sits to its left.
        windowButtonPane.getLeftButtonPane().add(cancelButton);
         // workSheetNumber
        lookupPane.add(lbWs);
        lookupPane.add(txtWorkSheetNumber);
        // Page
        lookupPane.add(lbPage);
        lookupPane.add(txtPageNumber);
        // Lookup btn
        lookupPane.add(btnLookup);
        
        lookupPane.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
        
        ClientUtil.setupEnterKey(lookupPane, btnLookup);
        
        // Does nothing on page 1. Otherwise the worksheet field is reset to the shown worksheet,
        // so anything typed there is discarded, and page 1 is looked up.
        firstButton.addActionListener(new ActionListener(){
  			public void actionPerformed(ActionEvent e) {
  				if(pageNumber==1)
  					return;
  				txtWorkSheetNumber.setText(""+workSheetNumber);
  				txtPageNumber.setText("1");
  				btnLookup.doClick();
  			}
         });
          
          previousButton.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e) {
    				if(pageNumber==1)
    					return;
    				// The previous page is written into the text box and the lookup reads it from
    				// there, so pageNumber changes only when the lookup succeeds.
    				txtWorkSheetNumber.setText(""+workSheetNumber);
    				txtPageNumber.setText(""+(pageNumber-1));
    				btnLookup.doClick();
    			}
           });
          nextButton.addActionListener(new ActionListener(){
  			public void actionPerformed(ActionEvent e) {
  				if(pageNumber==pageCounts)
  					return;
  				// As with the previous-page button, the lookup moves the field ahead once it
  				// confirms the page. Reaching the last page relies on exact equality with
  				// pageCounts.
  				txtWorkSheetNumber.setText(""+workSheetNumber);
  				txtPageNumber.setText(""+(pageNumber+1));
  				btnLookup.doClick();
  			}
           });
          // The target is pageCounts from the last load, e.g. 5 when the title shows page 2 of 5.
          lastButton.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e) {
    				if(pageNumber==pageCounts)
    					return;
    				txtWorkSheetNumber.setText(""+workSheetNumber);
    				txtPageNumber.setText(""+pageCounts);
    				btnLookup.doClick();
    			}
             });
          
          // The local String pageNumber shadows the int field. No check is made here: the goto
          // text is copied as is, and btnLookup_Action rejects empty, non-numeric, zero, negative
          // or out-of-range values.
          gotoButton.addActionListener(new ActionListener(){
      			public void actionPerformed(ActionEvent e) {
      				String pageNumber = txtGoto.getText();
      				txtWorkSheetNumber.setText(""+workSheetNumber);
      				txtPageNumber.setText(""+pageNumber);
      				btnLookup.doClick();
      			}
               });
          
          
          btnLookup.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	            	btnLookup_Action();
	            }
        });
    }
    /**
     * when lookUp btn is clicked,call back to find the cycleCount result
     */
    private void btnLookup_Action() {
	        // Non-numeric input in either field is reported here, before any check below runs,
	        // and the lookup stops.
	        int workSheetNumber;
	        // These locals shadow the fields, so this.workSheetNumber and this.pageNumber keep
	        // naming the page on screen and are used to restore the text fields on each rejection.
	        int pageNumber;
	        try {
	            // new Integer(String) throws NumberFormatException for empty text, a value with
	            // surrounding spaces such as " 3", or text like "3a".
	            workSheetNumber = (new Integer(txtWorkSheetNumber.getText())).intValue();
	        } catch (NumberFormatException nfe) {
	            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidWorkSheetNumber")+' ' + txtWorkSheetNumber.getText());
	            txtWorkSheetNumber.setText(this.workSheetNumber+"");
	            txtWorkSheetNumber.requestFocus();
	            return;
	        }
	        try {
	            pageNumber = (new Integer(txtPageNumber.getText())).intValue();
	        } catch (NumberFormatException nfe) {
	            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidPageNumber")+' ' + txtPageNumber.getText());
	            txtPageNumber.setText(this.pageNumber+"");
	            txtPageNumber.requestFocus();
	            return;
	        }
	
	        // Zero and negative values pass the parse but are rejected here, and the field is
	        // reset to the shown worksheet.
	        if (workSheetNumber < 1) {
	            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidWorkSheetNumber")+' ' + txtWorkSheetNumber.getText());
	            txtWorkSheetNumber.setText(this.workSheetNumber+"");
	            txtWorkSheetNumber.requestFocus();
	            return;
	        }
	        if (pageNumber < 1) {
	            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidPageNumber")+' ' + txtPageNumber.getText());
	            txtPageNumber.setText(this.pageNumber+"");
	            txtPageNumber.requestFocus();
	            return;
	        }
	        // pageCounts is the total from the last load, so a page added on the server since then
	        // is rejected until the worksheet is looked up again. It applies only to the worksheet shown.
	        if (workSheetNumber == this.workSheetNumber && pageNumber > pageCounts) {
	            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page")+pageNumber+WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.shouldnotmorethan")+pageCounts +".");
	            txtPageNumber.setText(this.pageNumber+"");
	            txtPageNumber.requestFocus();
	            return;
	        }
	     
	        try {
	        	// For any other worksheet this server check is the only range check. Unlike the
	        	// earlier branches, a missing page leaves both text fields as typed.
	        	boolean isExist = WarehouseServerActionManager.getInstance().isCycleWorkSheetPageExist(workSheetNumber, pageNumber);
	        	if( !isExist ){
	        		CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.WorkSheet")+workSheetNumber+WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.andPage")+ pageNumber + WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.doesnotexist"));
	                return;	
	        	}	        		        	 	
            	this.workSheetNumber = workSheetNumber;
	            this.pageNumber = pageNumber;

		        ArrayList vo = (ArrayList)WarehouseServerActionManager.getInstance().findCycleCountListResults(workSheetNumber, pageNumber,0, Integer.MAX_VALUE);
	            // The page total is fetched again on each successful lookup, so pageCounts follows
	            // the server here, unlike in retrieveVO.
	            int localPageCounts = WarehouseServerActionManager.getInstance().getCycleWorkSheetTotalPagesNumber(workSheetNumber);
	            setVO(new CycleCountWorkSheetVO(vo,workSheetNumber,pageNumber,localPageCounts));
	        
	        } catch( ServerActionException e1 ){
	            // Server failures from the existence check or the fetches are shown in a dialog
	            // and the lookup ends.
	            ClientUtil.showException(this, e1);
	        }
    }
    public PrintSettingPane getConcretSettingPane() {
    	// Each call builds a new setting pane and stores it; getConcretGenerator uses whichever
    	// pane was stored last, or null if none has been built yet.
    	settingPane = new CycleCountWorkSheetUIPrintSettingPane(this);
		return settingPane;
	}

	public TemplateGenerator getConcretGenerator() {
		return new CycleCountWorkSheetUIPrintGenerator(settingPane);
	}

	/**
	 * Print data is a one-element array that wraps the current page's rows.
	 */
	public Object[] getTemplatePrintData() {
		return new Object[] { vo };

	}
}
