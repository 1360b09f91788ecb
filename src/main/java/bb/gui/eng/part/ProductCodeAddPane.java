/*
 * Form shown inside the add dialog for a new product code: it takes a code and a description,
 * checks them, saves the record through the server and then offers a view of the saved record. add
 * checks in order for an empty code, then the length, then uniqueness. It stops at the first
 * failure with a message and puts focus back on the code field. Only after all checks pass is the
 * record sent, and the returned record replaces vo, so getFollowingUI shows what the server
 * stored.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.TableLayout;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class ProductCodeAddPane extends AddActionPane{
	TableLayout layout = new TableLayout(); //布局管理器
	JLabel lbProductCode = new JLabel();
	JTextField txtProductCode = new JTextField();
	JLabel lbDescription = new JLabel();
	JTextField txtDescription = new JTextField();	
		
	/**
	 * Filled before validation, so it already holds the entered values even when add returns
	 * false.
	 */
	ProductCodeVO vo = new ProductCodeVO();//存储添加产品码对象
	Integer length = 0;
	public ProductCodeAddPane(){
		init();
	}

	private void init(){
		lbProductCode.setText(EngineeringUtil.getString("ProductCodeAddPane.ProductCode"));
		setLayout(layout);
	    txtProductCode.setPreferredSize(new Dimension(120,22));
		add(lbProductCode,null);
		add(txtProductCode,null);
		ClientUtil.setRequisiteLabel(lbProductCode);
		lbDescription.setText(EngineeringUtil.getString("ProductCodeAddPane.Description"));
		add(lbDescription,null);
		add(txtDescription,null);
	}
	
		
	public boolean add() throws Exception {
	   //从界面获取添加对象的各个属性
       String productCode = txtProductCode.getText().trim();
       String description = txtDescription.getText().trim();
       // Measured on the field text as typed; a 51-character entry fails the 1 to 50 range check
       // below.
       length = txtProductCode.getText().length(); 
       vo.setProductCode(productCode);
       vo.setDescription(description);
      
       if(productCode.equals("")) {
           CommonUI.showMessage(this,EngineeringUtil.getString("ProductCodeAddPane.ProductCodeIsEmpty"));
           txtProductCode.requestFocus();
           return false;
       }  
       if(length < 1 || length > 50){
       		CommonUI.showMessage(this,EngineeringUtil.getString("ProductCodeAddPane.Illegalproductcodeformat"));
       	    txtProductCode.requestFocus();
       	    return false;
       }     
       
       // Asks the server whether the code already exists; a duplicate is refused before any save.
       if(isProductCodeExist(productCode)){
       	    CommonUI.showMessage(this, EngineeringUtil.getString("ProductCodeAddPane.ProductCodeExist", productCode));
       	    txtProductCode.requestFocus();
   	        return false;
       }
       
       vo = EngServerActionManager.getInstance().addProductCode(vo);
       return true;
	}
	
   //判断产品码是否存在
   private boolean isProductCodeExist(String productCode){
   	// A server failure is printed and counted as not existing, so add goes on to the save call.
   	boolean isExist = false;
   	try{
   		isExist = EngServerActionManager.getInstance().isProductCodeExist(productCode);
   	}catch(ServerActionException e){
   		e.printStackTrace();
   	}
   	return isExist;
   }
   
   /**
    * Shows the record returned by the server after add; returns null only when that record is
    * null.
    */
   public ClientUI getFollowingUI() throws Exception {
       //返回创建成功后跟随的UI
       if(vo!=null){    
           ProductCodeUI ui = new ProductCodeUI();
           ui.setVO(vo);
           return ui;
       }
       return null;
   }
}
