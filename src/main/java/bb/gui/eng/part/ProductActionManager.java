/*
 * Handles the product code list's actions: opening a code's detail view, opening the add dialog,
 * opening the edit window and deleting. Deletion first asks the server whether the code is in use
 * and deletes by id only when it is not.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;

/**
 * 产品码管理面板事件
 */
public class ProductActionManager extends AbstractActionManager {

    /**
     * Kept so that the in-use warning can be shown over the list.
     */
    ProductCodeListUI productCodeListUI = null;

    public ProductActionManager(ProductCodeListUI ui) {
        super(ui);
        productCodeListUI = ui;
    }


    @Override
    protected ClientUI getDetailUI(Object vo) throws ServerActionException {
        ProductCodeVO productCodeVO = (ProductCodeVO) vo;
        ProductCodeUI ui = new ProductCodeUI();
        ui.setVO(productCodeVO);
        return ui;
    }

    @Override
    protected ClientUI getAddUI() {
        return AddUI.createAddDialog(new ProductCodeAddPane(), EngineeringUtil.getString("ProductCodeAddPane.2AddProductCode"));
    }

    @Override
    protected ClientUI getEditUI(Object vo) {
        ProductCodeListUI listUI = (ProductCodeListUI) getListUI();
        ProductCodeVO productCodeVO = (ProductCodeVO) vo;
        return new ProductCodeEditUI(listUI, productCodeVO);
    }

    @Override
    protected void deleteVO(Object o) throws ServerActionException {
    	// The in-use check goes by the product code text, while the delete at the end goes by the
    	// record id.
    	boolean isUsing=EngServerActionManager.getInstance().isProductCodeUsing(((ProductCodeVO)o).getProductCode());
    	
        // When the code is still in use, the user is told and the method returns without deleting
        // and without throwing.
        if(isUsing){
        	ClientUtil.showMessage(productCodeListUI, EngineeringUtil.getString("PartCodeActionManager.ProductCodeIsBeingUsing"));
        	return;
        }
    	
    	
    	EngServerActionManager.getInstance().deleteProductCode(((ProductCodeVO)o).getId());
    }

    @Override
    protected boolean isDeletable(){
    	return true;
    }
    
}
