/*
 * Abstract base for tables of product codes: it supplies the action manager, the title, the record
 * class and a two-column table of code and description, while subclasses supply the server query
 * and count. The quick-search pane is removed in the constructor, so rows come only from the
 * subclass query.
 */
package bb.gui.eng.part;

import bb.common.ProductCodeVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.StringLeftRenderer;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 *  产品码查询面板管理
 */
public abstract class ProductCodeListUI extends AbstractListUI {
	
	/**
	 * Holds the table built by the latest createTable call.
	 */
	HyperElementTable table;
	
    @Override
   protected AbstractActionManager createActionManager(){
       return new ProductActionManager(this);
   }
    
   /**
    * Built with each list, separate from the instance that createActionManager returns.
    */
   ProductActionManager actionManager = new ProductActionManager(this);
    
    public String getHeaderTitle(){
       return EngineeringUtil.getString("ProductCodeListUI.ProductCode");
    }
   
   	protected Class getVOClass() {
        return ProductCodeVO.class;
    }
    
    public ProductCodeListUI(){
        getOperationPane().deleteQuickSearchPane();
    }
    
    /**
     * Rows are BB2Node elements. The code column reads the bb2.productCode property and the
     * description column reads bb2.description, and only the description column takes leftover
     * width.
     */
    public TTable createTable() {
        HyperElementTable table = new HyperElementTable();
		table.setRowHeight(30);
        ArrayList<ElementAttribute> attribute = new ArrayList<ElementAttribute>(); //属性集合 productcode 
        ElementAttribute attrProductCode = HyperElementTable.createClientProperty("bb2.productCode", EngineeringUtil.getString("ProductCodeListUI.ProductCode"), false, new StringLeftRenderer());
        attribute.add(attrProductCode);
        ElementAttribute attrDescription = HyperElementTable.createClientProperty("bb2.description", EngineeringUtil.getString("ProductCodeListUI.Description"), false, new LeftRenderer());
        attrDescription.setExtraWidthAssignable(true);
        attribute.add(attrDescription);
        table.initExtendColumn();
        table.setEditable(true);
        table.registerElementClassAttributes(BB2Node.class, attribute);
        table.initExtendColumn();

		this.table = table;
        return table;
    }
    
    
}
