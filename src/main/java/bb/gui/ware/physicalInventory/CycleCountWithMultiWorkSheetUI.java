/*
 * Shows one page of a cycle-count-with-multi worksheet in a table and lets the user move to
 * another worksheet or page, edit or cancel an open worksheet, open a cost view, and print. Every
 * navigation button writes the target worksheet and page into the two lookup text fields and
 * clicks the lookup button, so btnLookup_Action is the one place where input is checked, the
 * server is queried and setVO is called. setVO copies the worksheet number, page, page count and
 * rows into fields that all the listeners read, then refreshes the label, title and table and
 * shows or hides the edit and cancel controls by worksheet status. Printing needs
 * getConcretSettingPane to run before getConcretGenerator, because the generator is built from the
 * pane the first call stores.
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

@SuppressWarnings("serial")
public class CycleCountWithMultiWorkSheetUI extends ClientUI implements DetailUI, PrintableDetailUI
{
    /**
     * Its rows are replaced wholesale in setVO; the four flags are passed through unchanged to the
     * action manager.
     */
    HyperElementTable table =
        CycleCountWithMultiActionManager.initCycleCountWithMultiWorkSheetTable(false, true, false, true);
  
    ButtonPane windowButtonPane =
        ButtonPaneFactory.createButtonPane(
            "help,print,refresh@false,edit".concat("|close")
    );
    JPanel mainPane = new JPanel(new BorderLayout());
    /**
     * Added to the left button pane only when the cost permission holds at build time; clicking it
     * opens the detail view for the current worksheet and page with the last argument true.
     */
    BB2UIButton btnByCost = new BB2UIButton();//will get cost info
    JPanel lookupPane = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
    JLabel lbWs = new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.WorkSheet"));
    JTextField txtWorkSheetNumber = new JTextField(10);
    JLabel lbPage = new JLabel(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page"));
    JTextField txtPageNumber = new JTextField(10);
    private BB2UIButton btnLookup = new BB2UIButton();
    
    CycleCountWithMultiWorkSheetUIPrintSettingPane settingPane;
    
    /**
     * These three fields and vo describe the page on screen; the navigation listeners, the edit
     * and cancel handlers and retrieveVO all read them.
     */
    int workSheetNumber;
    int pageNumber;
    int pageCounts;
    /**
     * The same collection is installed into the table and handed to printing by
     * getTemplatePrintData, so it is null until setVO runs.
     */
    Collection vo ;

    JPanel northPane = new JPanel(new BorderLayout(0,10));
    JPanel pagePane = new JPanel(new FlowLayout());
    private NavigateButton firstButton = new NavigateButton(NavigateButton.FIRST);
    private NavigateButton previousButton = new NavigateButton(NavigateButton.PREVIOUS);
    private NavigateButton nextButton = new NavigateButton(NavigateButton.NEXT);
    private NavigateButton lastButton = new NavigateButton(NavigateButton.LAST);
    private JTextField txtGoto = new JTextField(5);
    private NavigateButton gotoButton = new NavigateButton(NavigateButton.GOTO);
    BB2UIButton cancelButton = new BB2UIButton(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.CancelButton"),IconStore.CANCEL_ICON);
    
    /**
     * No data is loaded here; the table stays empty and the fields stay 0 until setVO is called.
     */
    public CycleCountWithMultiWorkSheetUI() throws ServerActionException
    {
        init();
        ClientUtil.setHighlightComponent(txtWorkSheetNumber);
        ClientUtil.setupWindow(this);
    }
    
    public void setVO(CycleCountWithMultiWorkSheetVO vo) throws ServerActionException
    {
        // The parameter shadows the field, so this.vo receives the inner row collection, not the
        // wrapper.
        this.vo = vo.getVo();
        this.workSheetNumber = vo.getWorkSheetNumber();
        this.pageNumber = vo.getPageNumber();
        this.pageCounts = vo.getPageCounts();
        // For page 2 of 5 the label ends in "2/5):".
        lbPage.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.PageCurrentPage")+pageNumber+"/"+pageCounts+"):");
        this.setTitle(WareHouseUtil.getString("CycleCountWithMultiWorkSheetUI.CycleCountWithMultiforWorkSheet")+workSheetNumber+"."+WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page")+pageNumber);
        txtWorkSheetNumber.setText(workSheetNumber+"");
        txtPageNumber.setText(pageNumber+"");
        // Clearing first keeps rows from the previous page from staying in the table.
        table.getDataBox().clear();
        table.installTableData(this.vo);
        // only open worksheets can be edited or cancelled
        String status = WarehouseServerActionManager.getInstance().getWorksheetStatus(String.valueOf(workSheetNumber));
        boolean open = "OPEN".equals(status);
        cancelButton.setVisible(open);
        cancelButton.setEnabled(open);
        windowButtonPane.getUpdateButton().setVisible(open);
        // The focus request is queued on the event dispatch thread so it runs after the current
        // updates finish.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                txtPageNumber.requestFocus();
            }
        });
    }

    @Override
    public Object retrieveVO(Object pk) throws ServerActionException
    {
        // The pk argument is ignored; the current worksheet and page are fetched again and the
        // stored page count is reused without asking the server.
        ArrayList vo = (ArrayList)WarehouseServerActionManager.getInstance().
        findCycleCountWithMultiListResults(workSheetNumber, pageNumber, 0, Integer.MAX_VALUE);
        return new CycleCountWithMultiWorkSheetVO(vo, workSheetNumber, pageNumber, pageCounts);
    }

    @Override
    public Object getLookUpPK(String lookUpValue)
    {
        // The lookup text is returned unchanged as the key.
        return lookUpValue;
    }

    private void init()
    {
        btnLookup.setToolTipText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.2LookUp"));
        btnLookup.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.2LookUp"));
        btnLookup.setIcon(IconStore.SEARCH_ICON);
        btnLookup.setMnemonic('L');
        btnByCost.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.ByCost"));
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        
        pagePane.add(firstButton);
        pagePane.add(previousButton);
        pagePane.add(nextButton);
        pagePane.add(lastButton);
        pagePane.add(txtGoto);
        pagePane.add(gotoButton);
        northPane.add(pagePane,BorderLayout.WEST);
        
        add(northPane,BorderLayout.NORTH);
        add(mainPane);
        add(windowButtonPane, BorderLayout.SOUTH);

        mainPane.add(new JScrollPane(table));
        // The permission is checked once here, so a change in permission needs a new window.
        if (PermissionPanel.haveCostPermission())
            windowButtonPane.getLeftButtonPane().add(btnByCost);
        
        windowButtonPane.getUpdateButton().addActionListener(new ActionListener(){ 
 
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the update view for the page on screen with the last argument false,
				// unlike the cost button, which opens the detail view with true.
				CycleCountWithMultiActionManager.showCycleCountWithMultiUpdateUI(CycleCountWithMultiWorkSheetUI.this, workSheetNumber, pageNumber, false);
			}
        });
        
        btnByCost.addActionListener(new ActionListener(){ 
            
			@Override
			public void actionPerformed(ActionEvent e) {
				CycleCountWithMultiActionManager.showCycleCountWithMultiDetailUI(CycleCountWithMultiWorkSheetUI.this, workSheetNumber, pageNumber, true);
			}
	       });
        
        cancelButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				// The edit button and this button are disabled before the server call and are
				// restored if it throws, so a failed cancel leaves the window editable.
				windowButtonPane.getUpdateButton().setVisible(false);
				cancelButton.setEnabled(false);
				try {
					// On success the edit button stays hidden and this button stays disabled; the
					// table is not reloaded.
					WarehouseServerActionManager.getInstance().updateCycleCountWithMultiWorksheetStatus(String.valueOf(workSheetNumber), "CANCEL");
				} catch (Exception e1) {
					e1.printStackTrace();
					windowButtonPane.getUpdateButton().setVisible(true);
					cancelButton.setEnabled(true);
					// String.valueOf turns a null message into the text "null" instead of passing
					// null on.
					CommonUI.showMessage(CycleCountWithMultiWorkSheetUI.this, String.valueOf(e1.getMessage()));
				}
				
			}

        });      
        
        windowButtonPane.getLeftButtonPane().add(lookupPane);
        windowButtonPane.getLeftButtonPane().add(cancelButton);
        lookupPane.add(lbWs);
        lookupPane.add(txtWorkSheetNumber);
        lookupPane.add(lbPage);
        lookupPane.add(txtPageNumber);
        lookupPane.add(btnLookup);
        lookupPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        ClientUtil.setupEnterKey(lookupPane, btnLookup);
        
        firstButton.addActionListener(new ActionListener(){ 
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // Already on the first page, so no lookup is made.
                if( pageNumber == 1 )
                    return;
                txtWorkSheetNumber.setText(workSheetNumber+"");
                txtPageNumber.setText("1");
                btnLookup.doClick();
            }
           });
        
        previousButton.addActionListener(new ActionListener(){ 
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The previous page is written into the text box and the lookup reads it from
                // there; at page 1 nothing happens.
                if( pageNumber == 1 )
                    return;
                txtWorkSheetNumber.setText(workSheetNumber+"");
                txtPageNumber.setText((pageNumber - 1)+"");
                btnLookup.doClick();
            }
           });
        
        nextButton.addActionListener(new ActionListener(){ 
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // At the last page nothing happens; on page 2 of 3 the text box gets "3".
                if( pageNumber == pageCounts )
                    return;
                txtWorkSheetNumber.setText(workSheetNumber+"");
                txtPageNumber.setText((pageNumber + 1)+"");
                btnLookup.doClick();
            }
           });
        
        lastButton.addActionListener(new ActionListener(){ 
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The target is the stored page count, so it is only as current as the last setVO.
                if( pageNumber == pageCounts )
                    return;
                txtWorkSheetNumber.setText(workSheetNumber+"");
                txtPageNumber.setText(pageCounts+"");
                btnLookup.doClick();
            }
           });
        
        gotoButton.addActionListener(new ActionListener(){ 
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // The local pageNumber shadows the field; the text is copied as typed and left for
                // the lookup to check, so "abc" parses to 0 and is reported as an invalid page.
                String pageNumber = txtGoto.getText();
                txtWorkSheetNumber.setText(workSheetNumber+"");
                txtPageNumber.setText(pageNumber+"");
                btnLookup.doClick();
            }
           });
        
        btnLookup.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLookup_Action();
            }
        });
        

    }
    
    // non-numeric text counts as 0 so that it is reported as invalid
    private static int parseNumber(String text)
    {
        try
        {
            return Integer.parseInt(text);
        }
        catch(NumberFormatException e)
        {
            return 0;
        }
    }
    
    private void btnLookup_Action()
    {
        // The locals shadow the fields, which keep the old page until the server confirms the new
        // one, so each error path can restore the text boxes from them.
        int workSheetNumber = parseNumber(txtWorkSheetNumber.getText());
        int pageNumber = parseNumber(txtPageNumber.getText());
        // The worksheet is checked before the page, and each failure shows a message, restores the
        // text and moves focus there.
        if(workSheetNumber < 1)
        {
            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidWorkSheetNumber") + " "
                    + txtWorkSheetNumber.getText());
            txtWorkSheetNumber.setText(this.workSheetNumber+"");
            txtWorkSheetNumber.requestFocus();
            return;
        }
        if(pageNumber < 1)
        {
            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.InvalidPageNumber") + " "
                    + txtPageNumber.getText());
            txtPageNumber.setText(this.pageNumber+"");
            txtPageNumber.requestFocus();
            return;
        }
        // This check uses the page count of the worksheet on screen, so it applies only when the
        // typed worksheet is that one; other worksheets are checked by the server below.
        if(workSheetNumber == this.workSheetNumber && pageNumber > pageCounts)
        {
            CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page")+ pageNumber
                    +WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.shouldnotmorethan")+ pageCounts+".");
            txtPageNumber.setText(this.pageNumber+"");
            txtPageNumber.requestFocus();
            return;
        }
        try
        {
            // The existence check runs before any field changes; when the page is missing the
            // typed text is left in place.
            boolean isExist = WarehouseServerActionManager.getInstance().
                isCycleWithMultiWorkSheetPageExist(workSheetNumber, pageNumber);
            if(!isExist)
            {
                CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.WorkSheet") + workSheetNumber
                        + WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.andPage") + pageNumber
                        + WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.doesnotexist"));
                return;
            }
            // The fields change before the rows are fetched, so the fetch and setVO see the new
            // worksheet and page.
            this.workSheetNumber = workSheetNumber;
            this.pageNumber = pageNumber;
            ArrayList vo = (ArrayList)WarehouseServerActionManager.getInstance().
            findCycleCountWithMultiListResults(workSheetNumber, pageNumber, 0, Integer.MAX_VALUE);
            // The page count is fetched for the target worksheet because the stored one may belong
            // to another. Going from worksheet 7 with 4 pages to worksheet 9 with 12 pages, page
            // 10 skips the local check and the label then reads "10/12):".
            int localPageCounts = WarehouseServerActionManager.getInstance().getCycleWithMultiWorkSheetTotalPagesNumber(workSheetNumber);
            setVO(new CycleCountWithMultiWorkSheetVO(vo, workSheetNumber, pageNumber, localPageCounts));
        }
        catch(ServerActionException e1)
        {
            // This also catches the ServerActionException that setVO can throw from its status
            // query.
            ClientUtil.showException(this, e1);
        }
    }


	@Override
	public PrintSettingPane getConcretSettingPane() {
		// A new pane is made on each call and kept in settingPane; getConcretGenerator reads that
		// field, so calling it first passes null.
		settingPane = new CycleCountWithMultiWorkSheetUIPrintSettingPane(this);
        return settingPane;
	}

	@Override
	public TemplateGenerator getConcretGenerator() {
		return new CycleCountWithMultiWorkSheetUIPrintGenerator(settingPane);
	}
   
    @Override
    public Object[] getTemplatePrintData(){
    	// The rows collection is wrapped as the single element of the print data array.
    	return new Object[] {vo};
    }
}
