/*
 * Defines the worksheet-level list for cycle counts, one row per CycleCountWithMultiStatusVO, with
 * quick search by worksheet number. The data hook parses the typed value as an integer and fetches
 * one page of server results using offset and length, and the count hook asks the server for the
 * total for the same number. A value that isn't an integer short-circuits both hooks without a
 * server call. createTable lays out the worksheet columns, and its nested renderer lets a click on
 * a worksheet number open that worksheet's detail view.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleCountWithMultiStatusVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.WorksheetTypeRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.CycleCountWithMultiActionManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JTable;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class CycleCountWithMultiWorkSheetListUI extends AbstractListUI {
	protected Class getVOClass() {
		return CycleCountWithMultiStatusVO.class;
	}
	
	
    /**
     * The title is fixed; the search value is ignored.
     */
    public String getQuickSearchTitle(String value) {
        return WareHouseUtil.getString("CycleCountWithMultiHomePageSearchWorkSheet.CycleCountWithMultiWorkSheet");
    }
    
    /**
     * Returns null rather than an empty collection when the value isn't an integer, so callers
     * must accept null; otherwise the integer and the page window go straight to the server.
     */
    public Collection getDataOnQuickSearch(String value, int offset, int length) throws ServerActionException {
        if(!ClientUtil.isInteger(value,false)){
            return null;
        }
        // Example: value "42" with offset 0 and length 20 asks the server for the first 20 results
        // for 42.
        return WarehouseServerActionManager.getInstance().findCycleWithMultiWorkSheetListResults(Integer.valueOf(value).intValue(),offset,length);
    }
    
    /**
     * Uses the same integer check as the data query and returns 0 for non-integers, so count and
     * data agree on an empty result.
     */
    public int getCountOnQuickSearch(String value) throws ServerActionException {
        if(!ClientUtil.isInteger(value,false)){
            return 0;
        }
        return WarehouseServerActionManager.getInstance().getCycleWithMultiWorkSheetListResultsCount(Integer.valueOf(value).intValue());
    }
    

    public TTable createTable(){
    	 HyperElementTable table=new HyperElementTable();
    	 ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
    	 // Reads the worksheet number from "bb2.workSheetNumber" directly, whereas the
    	 // worksheet-and-part list reads it under "bb2.pk."; both lists nest a renderer of the
    	 // same name, but they are separate classes.
    	 attributes.add(HyperElementTable.createClientProperty("bb2.workSheetNumber",WareHouseUtil
                 .getString("PhysicalInventoryWorkSheetListUI.WorkSheetNumber"),
                 false,new CycleWithMultiWorkSheetRenderer(),Integer.valueOf(20)));
    	 attributes.add(HyperElementTable.createClientProperty("bb2.partCategory",
                 WareHouseUtil.getString("PartCategoryDetailUI.PartCategory"),
                 false, new CenteredRenderer()));
    	 // The start-date column is filled from createDate and drawn by
    	 // TimeWithoutTimeZoneRenderer.
    	 attributes.add(HyperElementTable.createClientProperty("bb2.createDate",
				WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.StartDate"),
				false, new TimeWithoutTimeZoneRenderer(),Integer.valueOf(30)));
         attributes.add(HyperElementTable.createClientProperty("bb2.creator",WareHouseUtil
                 .getString("PhysicalInventoryWorkSheetListUI.Creator"),
                 false, new CenteredRenderer(),Integer.valueOf(20)));
         attributes.add(HyperElementTable.createClientProperty("bb2.totalPages",WareHouseUtil
                 .getString("PhysicalInventoryWorkSheetListUI.TotalPageCount"),
                 false, new CenteredRenderer(),Integer.valueOf(20)));
         attributes.add(HyperElementTable.createClientProperty("bb2.sheetType",
                 WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.SheetType"),
                 false, new WorksheetTypeRenderer(),Integer.valueOf(20)));
         attributes.add(HyperElementTable.createClientProperty("bb2.description",
                 WareHouseUtil.getString("PhysicalInventoryWorkSheetListUI.Description"),
                 false, true,Integer.valueOf(70)));
         attributes.add(HyperElementTable.createClientProperty("bb2.status",WareHouseUtil
                 .getString("PhysicalInventoryWorkSheetListUI.Status"),
                 false, new CenteredRenderer(),Integer.valueOf(20)));
         // Unlike the worksheet-and-part list, no data box listener and no setEditable call follow
         // registration here.
         table.registerElementClassAttributes(BB2Node.class, attributes);
         table.initExtendColumn();
         return table;
    }
    
    /**
     * Renders and handles clicks the same way as the renderer nested in the worksheet-and-part
     * list.
     */
    public static class CycleWithMultiWorkSheetRenderer extends CenteredHyperRenderer  implements ActionRenderer{
		public CycleWithMultiWorkSheetRenderer(){
			super(false);
		}
		
		public void actionPerformed(Component parent, Object value) {
			// The cell value must be a decimal integer string: non-numeric text throws
			// NumberFormatException and null throws NullPointerException.
			CycleCountWithMultiActionManager.showCycleCountWithMultiDetailUI(parent,new Integer(value.toString()),1,false);
		}
		
		public Component getTableCellRendererComponent(
	            JTable table, Object value,
	            boolean isSelected, boolean hasFocus, int row, int column) {
	        super.getTableCellRendererComponent(table, value,
	                isSelected, hasFocus, row, column);
	        // Text is replaced only when the superclass set some: null becomes empty, anything
	        // else goes through getRendererHtmlText with the selection state.
	        if(getText()!=null){
	            if(value==null){
	                setText("");
	            }else{
	                setText(getRendererHtmlText(value.toString(),isSelected));
	            }
	        }
	         if(!isSelected){
	            setBackground(Color.white);
	         }
	         // A null value, or text exactly equal to that HTML literal, leaves the tooltip from
	         // an earlier call on this reused renderer in place.
	         if(value!=null &&!value.toString().equals("<html><br></html>")){
	            setToolTipText(getText());
	        }
	        return this;
	    }

	}

}
