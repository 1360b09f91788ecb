/*
 * Shows work-order items with their time-card totals and cost distribution in a table with one row
 * per WorkOrderItemTimeCardVO. Each column is a client property keyed "bb2." plus a property name
 * on BB2Node elements, and five time-card columns share one grouped header. Editing a row's
 * distribute amount fires a property change that re-sums the open distributed cost over all rows.
 * The new total is written back into each row's TimeCardTotalInfo, so percentage columns read it,
 * and then the owning DepartmentPane is told and the table is repainted.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.TimeDetailIDRenderer;
import bb.common.PartPK;
import bb.gui.base.BB2Node;
import bb.gui.eng.part.PartActionManager;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.ColumnGroup;
import bb.gui.swing.GroupableTableColumnModel;
import bb.gui.swing.GroupableTableHeaderUI;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.NumberwithTwoRenderer;
import bb.gui.swing.PercentRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;

import twaver.Element;
import twaver.ElementAttribute;

public class WorkOrderItemTimeCardTable extends HyperElementTable {


	
	/**
	 * Sum of distributeCostAmount over rows whose status is OPEN, ignoring case; rebuilt from zero
	 * on each recalculation.
	 */
	private BigDecimal totalDistributedCost = BigDecimal.ZERO;
	
	/**
	 * Receives totalDistributedCostChanged after every recalculation.
	 */
	private DepartmentPane pane = null;
	
	/**
	 * Shows the work order and item as "order.item", so order 1234 with item 2 reads "1234.2"; a
	 * click opens the work order.
	 */
	public static class WorkOrderRenderer extends CenteredHyperRenderer implements CustomRenderer{

		@Override
		public void actionPerformed(Component parent, Object value) {
			// The clicked value is expected to be the row's VO, not the cell text.
			WorkOrderItemTimeCardVO vo = (WorkOrderItemTimeCardVO)value;
			WorkOrderActionManager.showWorkOrder(this,vo.getPk().getWorkOrderNumber());
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			HyperElementTable tcTable = (HyperElementTable)table;
			// The text comes from the row element's VO rather than the cell value, so this
			// renderer works only inside a HyperElementTable.
			WorkOrderItemTimeCardVO vo = 
				(WorkOrderItemTimeCardVO)
					tcTable.getElementByRowIndex(row).getUserObject();
			setText(getRendererHtmlText(vo.getPk().getWorkOrderNumber()+"."+vo.getPk().getWorkOrderItemNumber(), isSelected));
			return this;
		}
	}
	
	public static class PartRenderer extends LeftHyperRenderer implements CustomRenderer{
		
		@Override
		public void actionPerformed(Component parent, Object value) {
			// Opens the part named by the row's part number and part type together.
			WorkOrderItemTimeCardVO vo = (WorkOrderItemTimeCardVO)value;
			PartActionManager.showPart(this, new PartPK(vo.getPartNumber(),vo.getPartType()));
		}
		
	}
	
	public WorkOrderItemTimeCardTable( DepartmentPane pane ){
	
		this.pane = pane;
		
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		
		// Work Order Number
		attributes.add(createElementAttribute("pk.workOrderNumber",
				M2Util.getString("WorkOrderItemTimeCardTable.WONumber"), new WorkOrderRenderer(), false));
		
		// Vendor
		attributes.add(createElementAttribute("vendor",
				M2Util.getString("WorkOrderItemTimeCardTable.Vendor"), new CVAddressRenderer(), false));
		

		// Part Number
		attributes.add(createElementAttribute("partNumber",
				M2Util.getString("WorkOrderItemTimeCardTable.PartNumber"), new PartRenderer(), false));

		// Part Type
		attributes.add(createElementAttribute("partType",
				M2Util.getString("WorkOrderItemTimeCardTable.PartType"), new LeftRenderer(), false));

		// Description
		attributes.add(createElementAttribute("description",
				M2Util.getString("WorkOrderItemTimeCardTable.Description"), new LeftRenderer(), true));

		// Qty
		attributes.add(createElementAttribute("quantity", 
				M2Util.getString("WorkOrderItemTimeCardTable.Quantity"), new NumberRenderer(), false));


		
		// asm qty
		attributes.add(createElementAttribute("quantityAsm", 
				M2Util.getString("WorkOrderItemTimeCardTable.AsmQuantity"), new NumberRenderer(), false));

		// cost per unit
		attributes.add(createElementAttribute("costPerUnit", 
				M2Util.getString("WorkOrderItemTimeCardTable.CostPerUnit"), new NumberRenderer(), false));
		
		// total avg cost
		attributes.add(createElementAttribute("totalAvgCost", 
				M2Util.getString("WorkOrderItemTimeCardTable.TotalAvgCost"), new NumberRenderer(), false));
		
		// total avg cost percent
		attributes.add(createElementAttribute("totalAvgCostPercent", 
				M2Util.getString("WorkOrderItemTimeCardTable.TotalAvgCostPercent"), new PercentRenderer(), false));
		

		// Total Time Card Count
		attributes.add(
				createElementAttribute(
						"totalTimeCardCount",
						M2Util.getString("WorkOrderItemTimeCardTable.TotalTimeCardCount"),
						new IntegerRenderer(),
						false
						)
						)
		;
		// Total Time Card Hour
		attributes.add(createElementAttribute(
				"totalTimeCardHour", 
				M2Util.getString("WorkOrderItemTimeCardTable.TotalTimeCardHour"),
				new NumberRenderer(),
				false
				)
				)
				;
		
		// Time Card Hour Percent
		attributes.add(createElementAttribute(
				"timeCardHourPercent", 
				M2Util.getString("WorkOrderItemTimeCardTable.TimeCardHourPercent"),
				new PercentRenderer(),
				false
				)
				)
				;
		
		// Total time card cost
		attributes.add(createElementAttribute(
				"totalTimeCardCost",
				M2Util.getString("WorkOrderItemTimeCardTable.TotalTimeCardCost"),
				new NumberwithTwoRenderer(),
				false
				)
				)
				;
		
		// Time Card Cost Percent
		attributes.add(createElementAttribute(
				"timeCardCostPercent", 
				M2Util.getString("WorkOrderItemTimeCardTable.TimeCardCostPercent"),
				new PercentRenderer(),
				false
				)
				)
				;
		
		// Distribute Cost Percent
		attributes.add(createElementAttribute(
				"distributeCostPercent",
				M2Util.getString("WorkOrderItemTimeCardTable.DistributeCostPercent"),
				new PercentRenderer(),
				false
				)
				)
				;
		
		// DistributeAmount
		ElementAttribute distributeCostColumn = createElementAttribute(
				"distributeCostAmount",
				M2Util.getString("WorkOrderItemTimeCardTable.DistributeAmount"),
				new NumberwithTwoRenderer(),
				true
				);
		// The only column in this table marked editable; it also takes spare width, like
		// description.
		distributeCostColumn.setEditable(true);
		attributes.add(distributeCostColumn);
		attributes.add(createElementAttribute("distributeStatus",M2Util.getString("WorkOrderItemTimeCardTable.DistributeStatus"),new StatusRenderer(),false));

		attributes.add(createElementAttribute("refID",M2Util.getString("WorkOrderItemTimeCardTable.RefID"),new TimeDetailIDRenderer(),false));

		
		// Editing is enabled for the whole table, but cells stay read-only unless their attribute
		// is editable.
		setEditable(true);
		
		registerElementClassAttributes(BB2Node.class,attributes);
		
		// Columns must exist before setupColumnGroup, which indexes into the column model.
		initExtendColumn();
		
		setupColumnGroup();
		
		setRowHeight(30);
		
		// Client property changes arrive with the "CP:" prefix on the full "bb2." key; only the
		// distribute amount triggers a re-sum.
		getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if( event.getPropertyName().equals("CP:bb2.distributeCostAmount") ){
					recalculateTotalDistributedCost();
				}
			}
		});
		
	}
	
	/**
	 * Copies the current columns into a new groupable model and installs the grouping header UI,
	 * so it can run again after a refresh.
	 */
	private void setupColumnGroup(  ){
		
		GroupableTableColumnModel newModel = new GroupableTableColumnModel();
		
		TableColumnModel oldModel = getColumnModel();
		
		for( int i = 0; i < oldModel.getColumnCount(); i++ ){
			newModel.addColumn(oldModel.getColumn(i));
		}
		
		setColumnModel(newModel);
		
		getTableHeader().setUI(new GroupableTableHeaderUI());
		
		ColumnGroup timeCardGroup = new ColumnGroup( M2Util.getString("WorkOrderItemTimeCardTable.TimeCard") );
		
		// Indices 10 to 14 are, in registration order, time card count, hours, hours percent, cost
		// and cost percent; adding or removing an earlier column shifts which columns fall in this
		// group.
		timeCardGroup.add(newModel.getColumn(10));
		timeCardGroup.add(newModel.getColumn(11));
		timeCardGroup.add(newModel.getColumn(12));
		timeCardGroup.add(newModel.getColumn(13));
		timeCardGroup.add(newModel.getColumn(14));
		
		
		newModel.addColumnGroup(timeCardGroup);
		
	}
	
	/**
	 * Only the editor's class name is stored, so the editor instance must be non-null and its
	 * class is what gets created later.
	 */
	private ElementAttribute createEditableElementAttribute(
			String key,
			String title,
			DefaultTableCellRenderer renderer,
			TableCellEditor editor,
			boolean expend
			){
		ElementAttribute attr = createElementAttribute(key, title, renderer, expend);
		attr.setEditable(true);
		attr.setEditorClass(editor.getClass().getName());
		return attr;
	}
	
	private ElementAttribute createElementAttribute(
			String key,
			String title,
			DefaultTableCellRenderer renderer,
			boolean expend
			) {
		// The "bb2." prefix ties the column to the element's client property of the same name;
		// false is passed for the third argument in every column.
		ElementAttribute att = createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}
	
	/**
	 * Two passes are needed because every row's percentage uses the full total, which is known
	 * only after all rows are summed. For example, OPEN rows of 100 and 40 plus a CLOSED row of 60
	 * give 140, so the first row shows about 71.4%.
	 */
	public void recalculateTotalDistributedCost(  ) {
		totalDistributedCost = BigDecimal.ZERO;
		for( int i = 0; i < getRowCount(); i++  ){
			Element element = getElementByRowIndex(i);
			WorkOrderItemTimeCardVO vo = (WorkOrderItemTimeCardVO)element.getUserObject();
			BigDecimal distributedCost = vo.getDistributeCostAmount();
			// Rows with a null amount or any status other than OPEN add nothing.
			if( distributedCost != null && "OPEN".equalsIgnoreCase(vo.getDistributeStatus())){
				totalDistributedCost = totalDistributedCost.add(distributedCost);
			}
		}
		for( int i = 0; i < getRowCount(); i++  ){
			Element element = getElementByRowIndex(i);
			WorkOrderItemTimeCardVO vo = (WorkOrderItemTimeCardVO)element.getUserObject();
			// Each row's total info gets the same total, which getDistributeCostPercent divides
			// by.
			vo.getTimeCardTotalInfo().setTotalDistributedCost(totalDistributedCost);
		}
		
		// The pane is told before the repaint is queued.
		pane.totalDistributedCostChanged();
		updateTableUI();
	}
	
	public void updateTableUI(){
		// Deferred to the event thread; setupColumnGroup runs after updateUI so the grouped header
		// is rebuilt on the refreshed table.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				updateUI();
				setupColumnGroup();
			}
		});
	}

	/**
	 * Returns the value from the last recalculation, which starts at zero.
	 */
	public BigDecimal getTotalOpenDistributedCost(){
		return this.totalDistributedCost;
	}
	
}
