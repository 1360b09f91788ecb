/*
 * Window for changing an existing product code's description: the id and the code are shown
 * read-only, and only the description can be edited. The constructor builds the layout, fills the
 * fields from the record, then sets up the window. Pressing OK trims the text fields, copies the
 * description into the record object that was passed in, sends it to the server, refreshes the
 * list it came from if there is one, opens the record's detail view in a tab and closes this
 * window. A server error is shown and the window stays open.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProductCodeEditUI extends ClientUI{
	BorderLayout layout = new BorderLayout();//UI布局管理器  
	/**
	 * Standard edit buttons without a close button; only the OK button gets a listener here.
	 */
	ButtonPane buttonPane = ButtonPaneFactory.createStandardEditWithoutCloseUIButtonPane(); //编辑界面的buttonPane
	BorderLayout mainPaneLayout = new BorderLayout();  

	JPanel pane = new JPanel();//主panel放置主要元素
	TableLayout paneLayout = new TableLayout();//主panel的布局管理器
	JLabel productCodeId = new JLabel();
	DisplayTextField txtProductCodeID = new DisplayTextField(); 
	JLabel productCode = new JLabel();
	DisplayTextField txtProductCode = new DisplayTextField(); 
	JLabel lbDescription = new JLabel();
	JTextField txtDescription = new JTextField();	
	
	
	/**
	 * The record passed in is changed in place by editAction, so the caller's object carries the
	 * new description even when the server update then fails.
	 */
	ProductCodeVO vo = null;//需要修改的产品码记录vo
	
	// 传入当前表格以及需要修改的vo
	ProductCodeListUI listUI = null;

	public ProductCodeEditUI(ProductCodeListUI listUI,ProductCodeVO vo){
		this.vo = vo;
		this.listUI = listUI;
		init();
		setVO(vo);
		ClientUtil.setupWindow(this);
	}
    //初始化ui
    private void init(){
    	this.setTitle(EngineeringUtil.getString("ProductCodeEditUI.UpdateProductCode"));
		pane.setBorder(ClientUtil.createTitleBorder("",new Insets(10,10,10,10)));
		pane.setLayout(paneLayout);
		productCodeId.setText(EngineeringUtil.getString("ProductCodeEditUI.ID"));
		productCode.setText(EngineeringUtil.getString("ProductCodeAddPane.ProductCode"));
		lbDescription.setText(EngineeringUtil.getString("ProductCodeAddPane.Description"));    	

		JPanel mainPane = new JPanel();
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.setLayout(new BorderLayout());
		mainPane.add(pane,BorderLayout.CENTER);

		this.add(mainPane,BorderLayout.CENTER);
		pane.add(productCodeId,null);
		pane.add(txtProductCodeID,null);
    	pane.add(productCode,null);
    	pane.add(txtProductCode,null);
    	pane.add(lbDescription,null);
    	pane.add(txtDescription,null);
    	
    	this.add(buttonPane,BorderLayout.SOUTH);
		buttonPane.getOkButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				editAction(); //编辑产品码
			}
		});
		
		ClientUtil.setUpdateHighlightBorder(this);
    }
    //将该ui的内容按制定的vo进行显示
    private void setVO(ProductCodeVO vo){
        // A null record leaves all three fields blank.
        if (vo != null){
        	// The numeric id is turned into text by appending an empty string.
        	txtProductCodeID.setText(vo.getId() + "");
            txtProductCode.setText(vo.getProductCode());
            txtDescription.setText(vo.getDescription());
        }      
    } 
    //编辑产品码
    private void editAction(){
       // Trimming runs before the description is read, so leading and trailing spaces are not
       // saved.
       ClientUtil.trimWindowTextFields(this);
       vo.setDescription(txtDescription.getText());
    

       try{      
            EngServerActionManager.getInstance().updateProductCode(vo);
            // With no list, no refresh happens; otherwise the list's refresh action is fired with
            // a null event.
            if(listUI!=null)
            	listUI.getActionManager().getRefreshAction()
            	.actionPerformed(null);
            ProductCodeUI ui = new  ProductCodeUI();
            ui.setVO(vo);
            // The detail view opens only after a successful update, and this window is disposed
            // last.
            AbstractMainUI.getInstance().showTab(ui);    		
	    	this.dispose();
            
      }catch(ServerActionException ex){ 
           // On failure the error is shown and the window stays open with the entered text.
           CommonUI.showException(this, ex);
      }       

   }


   
   
}
