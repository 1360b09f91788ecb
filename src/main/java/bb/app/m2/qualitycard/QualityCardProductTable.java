/*
 * Defines a single-selection table of ProductIDResult rows shown as BB2Node elements, in one of
 * two modes. The checkbox mode makes rows editable so products can be picked. The list mode shows
 * a read-only item-number column listing products in order. Each column reads a "bb2."-prefixed
 * attribute of the node. moveUp and moveDown reorder rows by swapping the selected row's item
 * number with its neighbour's, re-sorting all rows by item number, reinstalling them and
 * reselecting the moved row.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.WORenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ListSelectionModel;

import twaver.ElementAttribute;

/**
 * 機台 product Table
 *
 */
public class QualityCardProductTable extends HyperElementTable {
    
    public QualityCardProductTable(){
        this(false);
    }
    
    /**
     * isAdd picks the first column and whether the table is editable: true gives a Boolean
     * checkbox column stored in the client property "HyperElementTable.Select", false gives the
     * centered item-number column.
     */
    public QualityCardProductTable(boolean isAdd) {
        ArrayList<ElementAttribute> atts = new ArrayList<ElementAttribute>();
        String prefix = "bb2.";
        
        if(isAdd){
			atts.add(createClientProperty("HyperElementTable.Select", GeneralUtil.getString("HyperElementTable.Check"),true
					, Boolean.class, CheckBoxRenderer.class.getName(), BooleanEditor.class.getName()));
        }else{// 加 項次
        	atts.add(createClientProperty(prefix + "item",M2Util.getString("WorkOrderItemTimeCardTable.Item"), false
					 , new CenteredRenderer()));
        }
        
        atts.add(createClientProperty(prefix + "wo", M2Util.getString("WorkOrderItemTimeCardTable.WONumber"), false, new WORenderer()));
        atts.add(createClientProperty(prefix + "wi", M2Util.getString("WorkOrderItemTimeCardTable.WINumber"), false, new CenteredRenderer()));
        atts.add(createClientProperty(prefix + "partNumber", M2Util.getString("WorkOrderItemTimeCardTable.PartNumber"), false, new CenteredRenderer()));
        atts.add(createClientProperty(prefix + "partType", M2Util.getString("WorkOrderItemTimeCardTable.PartType"), false, new CenteredRenderer()));
        atts.add(createClientProperty(prefix + "pDescription", M2Util.getString("WorkOrderItemTimeCardTable.Description"), false, new CenteredRenderer()));        
        
        atts.add(createClientProperty(prefix + "productID", M2Util.getString("QCardTable.ProductID"), false, new CenteredRenderer()));
        atts.add(createClientProperty(prefix + "createDate", M2Util.getString("QCardTable.WODate"), false, new DateRenderer()));
        atts.add(createClientProperty(prefix + "deliveryDate", M2Util.getString("QCardTable.WOIRequire"), false, new DateRenderer()));
        registerElementClassAttributes(BB2Node.class, atts);
        

        // Single selection matches moveUp and moveDown, which act only when exactly one row is
        // selected.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        initExtendColumn();
        
        // Editing is on only in checkbox mode so the select column can be toggled; in list mode
        // the table stays read-only until setEditable is called again.
        setEditable(isAdd);
    }

    /**
     * Rows form a flat list and never show an expand control.
     */
    @Override
    public boolean expandable() {
        return false;
    }
    
    private void moveElement(int index, BB2Node selectedNode){
    }
    
    /**
     * Nothing happens unless exactly one row is selected. Example: the selected row has item 3 and
     * another row has item 2; the loop sets that row to 3 and the selected one to 2, and the sort
     * then puts the selected row one place higher. If no row holds the item just below, nothing is
     * swapped, but the rows are still re-sorted and reinstalled.
     */
    public void moveUp() {
    	if(getDataBox().getSelectionModel().size() == 1){
    		BB2Node selectNode = (BB2Node) getDataBox().getSelectionModel().lastElement();
            ProductIDResult item = (ProductIDResult) selectNode.getUserObject();
            
            Set<ProductIDResult> alldata = getAllObject();
            Iterator<ProductIDResult> iter = alldata.iterator();
            while (iter.hasNext()) {
            	ProductIDResult vo = iter.next();
            	if ( item.getItem()-1 == vo.getItem() ) {
            		vo.setItem(vo.getItem()+1);
                	item.setItem(item.getItem()-1);
                	break;
            	}
            }
            
            ArrayList d = getAllObjectToList();
            
            // Orders rows by item number ascending, so the row order follows the numbers just
            // swapped.
            Collections.sort(d, new Comparator(){
	            public int compare(Object o1, Object o2){
	            	ProductIDResult result1 = (ProductIDResult) o1; 
	            	ProductIDResult result2 = (ProductIDResult) o2;
					if(result1.getItem() == result2.getItem()) {
						return 0; 
					}else if(result1.getItem() > result2.getItem()) {
						return 1; 
					}else{
						return -1;
					}
	            }
	        });
            
            // The row index is read before installTableData, so it is the position before the
            // move.
            int index = getRowIndex(selectNode);
            installTableData(d);
            
            // The moved row is expected one row up; for the top row (index 0) row 0 itself is
            // checked. It is selected only if its product ID matches the moved one, ignoring case.
            BB2Node n = (BB2Node)this.getElementByRowIndex((index==0?1:index)-1);
            if(((ProductIDResult)n.getUserObject()).getProductID().equalsIgnoreCase(((ProductIDResult)selectNode.getUserObject()).getProductID())){
            	n.setSelected(true);
            }

            reloadData();
    	}
    }
    
    /**
     * Mirrors moveUp: with item 3 selected and a row holding item 4, they become 4 and 3, and the
     * selected row moves one place down.
     */
    public void moveDown() {
    	if(getDataBox().getSelectionModel().size() == 1){
    		BB2Node selectNode = (BB2Node) getDataBox().getSelectionModel().lastElement();
            ProductIDResult item = (ProductIDResult) selectNode.getUserObject();
            
            Set<ProductIDResult> alldata = getAllObject();
            Iterator<ProductIDResult> iter = alldata.iterator();
            while (iter.hasNext()) {
            	ProductIDResult vo = iter.next();
            	if ( item.getItem()+1 == vo.getItem() ) {
            		vo.setItem(vo.getItem()-1);
                	item.setItem(item.getItem()+1);
                	break;
            	}
            }
            
            ArrayList d = getAllObjectToList();
            Collections.sort(d, new Comparator(){
	            public int compare(Object o1, Object o2){
	            	ProductIDResult result1 = (ProductIDResult) o1; 
	            	ProductIDResult result2 = (ProductIDResult) o2;
					if(result1.getItem() == result2.getItem()) {
						return 0; 
					}else if(result1.getItem() > result2.getItem()) {
						return 1; 
					}else{
						return -1;
					}
	            }
	        });

            int index = getRowIndex(selectNode);
            installTableData(d);
            // The moved row is expected one row down; when it was already the last row, the last
            // row is checked instead.
            BB2Node n = (BB2Node)this.getElementByRowIndex(index==getRowCount()-1?getRowCount()-1:index+1);
            if(((ProductIDResult)n.getUserObject()).getProductID().equalsIgnoreCase(((ProductIDResult)selectNode.getUserObject()).getProductID())){
            	n.setSelected(true);
            }
            
            reloadData();
    	}
    }
}
