/*
 * Builds the read-only table that lists cycle-count worksheet lines, one row per part on a
 * worksheet page, for subclasses whose rows are CycleCountWithMultiListResult values. createTable
 * registers a fixed column list against BB2Node, keyed by "bb2."-prefixed property paths. It then
 * hooks the table's data box so each node added afterwards also carries its page and row numbers
 * under unprefixed keys. The worksheet-number column uses a nested hyperlink renderer whose click
 * handler opens the detail view for that worksheet number.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleCountWithMultiListResult;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.renderer.PartRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.CycleCountWithMultiActionManager;
import bb.gui.ware.physicalInventory.PhysicalInventoryNewLocationRenderer;
import bb.gui.ware.physicalInventory.PhysicalInventoryVarianceRenderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JTable;

import twaver.DataBoxAdapter;
import twaver.DataBoxEvent;
import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class CycleCountWithMultiWorkSheetAndPartListUI extends
		AbstractListUI {
	protected Class getVOClass() {
		return CycleCountWithMultiListResult.class;
	}

	
	public TTable createTable() {
		// These two keys start unprefixed and get the "bb2." prefix below, so the keys registered
		// are "bb2.newOnhand" and "bb2.newLocation"; every other column writes the prefix inline.
		String	newOnhandKey	= "newOnhand";
		String	newLocation	= "newLocation";
		
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		

		 newOnhandKey	= "bb2."	+ newOnhandKey;
		 newLocation	= "bb2." + newLocation;

		// The worksheet number is read under the "bb2.pk." path here, whereas the worksheet list
		// UI reads it from "bb2.workSheetNumber"; the order of the adds below is the column order.
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.workSheetNumber",WareHouseUtil
				.getString("PhysicalInventoryWorkSheetListUI.WorkSheetNumber"),
				false,new CycleWithMultiWorkSheetRenderer(),Integer.valueOf(20)));
		
		
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.pageNumber",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Page"),
				false, Integer.class,new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.pk.rowNumber",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Item"),
				false, Integer.class,new CenteredRenderer()));
		
		attributes.add(HyperElementTable.createClientProperty("bb2.partCategory",
				WareHouseUtil.getString("PartCategoryDetailUI.PartCategory"),
				false, new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.startDate",
				WareHouseUtil.getString("PhysicalInventoryActionManager.StartDate"),
				false, new DateRenderer()));
		
		
		// Unlike the plain property keys, this path names PartPK together with partNumber and
		// partType, and its cell is drawn by PartRenderer.
		attributes.add(HyperElementTable.createClientProperty("bb2.Object:bb.common.PartPK:partNumber+partType",WareHouseUtil
				.getString("PhysicalInventoryActionManager.Part"), false,new PartRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.description",
				WareHouseUtil.getString("PhysicalInventoryActionManager.Description"),
				false, true));
		attributes.add(HyperElementTable.createClientProperty("bb2.unit", WareHouseUtil
				.getString("PhysicalInventoryActionManager.Unit"), false,  new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty(
				"bb2.location",WareHouseUtil
				.getString("PhysicalInventoryActionManager.OldLocation"), false,
				new CenteredRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.totalAvgCost",WareHouseUtil
				.getString("PhysicalInventoryActionManager.totalAvgCost"),
				false,  new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.totalStandardCost",WareHouseUtil
				.getString("PhysicalInventoryActionManager.totalStandardCost"),
				false,  new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty(newLocation,WareHouseUtil
				.getString("PhysicalInventoryActionManager.NewLocation"), true,
				new PhysicalInventoryNewLocationRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.systemOnhand",
				WareHouseUtil.getString("PhysicalInventoryActionManager.SystemOnHand"),
				false,  new RightRenderer()));
		// The count and variance columns declare BigDecimal as their column class, and the
		// committed column below declares Boolean and pairs it with BooleanRenderer.
		attributes.add(HyperElementTable.createClientProperty(
				newOnhandKey,WareHouseUtil
				.getString("PhysicalInventoryActionManager.PhysicalInventoryCount"), true,
				BigDecimal.class, new RightRenderer()));
		attributes.add(HyperElementTable.createClientProperty(
				"bb2.diffcount",WareHouseUtil
				.getString("PhysicalInventoryActionManager.Variance"), false,
				BigDecimal.class, new PhysicalInventoryVarianceRenderer()));
		attributes.add(HyperElementTable.createClientProperty(
				"bb2.committed",WareHouseUtil
				.getString("PhysicalInventoryActionManager.committed"), false,
				Boolean.class, new BooleanRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.avgCost",WareHouseUtil
				.getString("PhysicalInventoryActionManager.AvgCost"),
				false,  new RightRenderer()));
		
		table.registerElementClassAttributes(BB2Node.class, attributes);
		// copy the page and row numbers to unprefixed keys on every added node
		table.getDataBox().addDataBoxListener(new DataBoxAdapter(){
			public void elementAdded(DataBoxEvent e){
				// The cast assumes every element added to this data box is a BB2Node; any other
				// element type would throw ClassCastException here.
				BB2Node node = (BB2Node)e.getElement();
				node.putClientProperty("pk.rowNumber",node.getClientProperty("bb2.pk.rowNumber"));
				node.putClientProperty("pk.pageNumber",node.getClientProperty("bb2.pk.pageNumber"));
			}
		});
		table.initExtendColumn();
		table.setEditable(false);
		return table;
	}
	
	
	/**
	 * Hyperlink-style renderer for the worksheet-number cell; as an ActionRenderer it also handles
	 * a click on that cell.
	 */
	public static class CycleWithMultiWorkSheetRenderer extends CenteredHyperRenderer  implements   ActionRenderer{
		public CycleWithMultiWorkSheetRenderer(){
			super(false);
		}
		
		
		public void actionPerformed(Component parent,Object value) {
			// The cell value must be the text of a decimal integer: other text makes new Integer
			// throw NumberFormatException, and a null value throws NullPointerException before the
			// detail view is asked for.
			CycleCountWithMultiActionManager.showCycleCountWithMultiDetailUI(parent,new Integer(value.toString()),1,false);	
		}
		
		public Component getTableCellRendererComponent(
	            JTable table, Object value,
	            boolean isSelected, boolean hasFocus, int row, int column) {
	        // The superclass sets up the base look first, so the steps below can override its
	        // text, background and tooltip.
	        super.getTableCellRendererComponent(table, value,
	                isSelected, hasFocus, row, column);
	        // Text is replaced only when the superclass left some text: a null value becomes an
	        // empty string, and any other value is wrapped by getRendererHtmlText with the current
	        // selection state.
	        if(getText()!=null){
	            if(value==null){
	                setText("");
	            }else{
	                setText(getRendererHtmlText(value.toString(),isSelected));
	            }
	        }
	         // Unselected cells are forced to white, overriding whatever background the superclass
	         // chose.
	         if(!isSelected){
	            setBackground(Color.white);
	         }
	         // The tooltip repeats the rendered text, except for a null value or a value whose
	         // text is exactly that HTML literal; in those cases the tooltip set by an earlier
	         // call on this reused renderer stays.
	         if(value!=null &&!value.toString().equals("<html><br></html>")){
	            setToolTipText(getText());
	        }
	        return this;
	    }

	}

}
