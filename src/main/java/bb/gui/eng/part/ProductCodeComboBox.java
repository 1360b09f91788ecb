/*
 * Editable combo box listing every product code, loaded from the server once when it is created.
 * An empty entry is put first and selected, so no code is chosen by default.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.ServerActionException;
import bb.gui.server.EngServerActionManager;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ProductCodeComboBox extends JComboBox {
	public ProductCodeComboBox(){
		init();
	}
	private void init(){
        String[] productCodesArray = null;
		try{
	       	// An empty pattern, first index 0 and Integer.MAX_VALUE rows ask for all product codes
	       	// in one call.
	       	Collection<ProductCodeVO> productCodes = EngServerActionManager.getInstance().findProductCodeByProductCodeLike("", 0, Integer.MAX_VALUE);
	       	productCodesArray = new String[productCodes.size()]; //初始化array大小
	       	int i = 0;
	       	for(Iterator<ProductCodeVO> it = productCodes.iterator();it.hasNext();) {
        	    productCodesArray[i] = it.next().getProductCode();
        	    i++;
	        }
		}catch(ServerActionException e){
			e.printStackTrace();
		}
        // If the load failed, the array stays null and the box keeps its initial empty model; the
        // blank entry is still inserted, so the box then holds only that blank.
        if(productCodesArray != null){
	    	  DefaultComboBoxModel model = new DefaultComboBoxModel(productCodesArray);
	          this.setModel(model);
        }    	
	    this.insertItemAt("", 0);
	    this.setSelectedIndex(0);
	    this.setEditable(true);
	}


}
