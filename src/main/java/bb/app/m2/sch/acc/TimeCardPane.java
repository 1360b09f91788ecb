/*
 * Lists the work order items in WIP for one department over a date range and shows their total
 * time cost in a label above the list. The range comes from the department pane's worksheet
 * period, or the current month when there is none. The inner list UI pages rows from CDUtil using
 * the department ID and dates stored on this pane. Its anonymous subclass recomputes the total
 * label on every count query, so each refresh also updates the total and notifies the department
 * pane.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.common.WOCostStatisticsReportListResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.TimeCartRenderer;
import bb.gui.swing.renderer.VendorRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class TimeCardPane extends JPanel
{
	
	private String accountNumber = null;
	private String departmentID = null;
	private DepartmentPane departmentPane = null;
	private JLabel lbTotalTimeCardCostAmount = new JLabel();
	/**
	 * Holds the last total time cost fetched. It is reset to zero at the start of each update, so
	 * a failed fetch leaves zero.
	 */
	private BigDecimal totalTimeCardCost = BigDecimal.ZERO;
	/**
	 * The date range used by every list, count and total query: the worksheet period's bounds,
	 * otherwise the first and last day of the current month.
	 */
	private Date monthStart = null;
	private Date monthEnd = null;
	
	public TimeCardPane( DepartmentPane departmentPane, String departmentID )
	{
		if ( departmentPane != null
				&& departmentPane.getWorksheetUI() != null
				&& departmentPane.getWorksheetUI().getWorksheetVO() != null )
		{
			String period = departmentPane.getWorksheetUI().getWorksheetVO().getPeriod();
			monthStart = CDUtil.getPeriodStartDate( period );
			monthEnd = CDUtil.getPeriodEndDate( period );
		}
		// Each bound falls back on its own, so a period that yields only one date still gives a
		// full range.
		if ( monthStart == null )
			monthStart = ClientUtil.getMonthFirstDay();
		if ( monthEnd == null )
			monthEnd = ClientUtil.getMonthEndDay( new Date() );
			
		this.departmentPane = departmentPane;
		this.departmentID = departmentID;
		setLayout( new BorderLayout() );
		// listUI already exists here because field initializers run before the constructor body.
		add( listUI.getMainPaneWithoutTitle(), BorderLayout.CENTER );
		add( lbTotalTimeCardCostAmount, BorderLayout.NORTH );
		lbTotalTimeCardCostAmount.setHorizontalAlignment( SwingConstants.RIGHT );
	}
	
	/**
	 * Refreshing the list asks for the row count again, and the overriding getTotalCount then also
	 * rebuilds the total label.
	 */
	public void reloadData()
	{
		listUI.refresh();
	}
	
	/**
	 * Overrides getTotalCount so the total cost label is refreshed before every count query, then
	 * keeps the parent's count.
	 */
	private TimeCartListUI listUI = new TimeCartListUI()
	{

		public int getTotalCount() throws ServerActionException
		{
			updateTotalTimeCardCostAmount();
			return super.getTotalCount();
		}
		
	};
	
	/**
	 * Pages WIP work order items for this pane's department and dates. The fields are read at
	 * query time, so the current values of departmentID, monthStart and monthEnd apply on each
	 * refresh; the first two filters are always passed as empty strings.
	 */
	public class TimeCartListUI extends AbstractListUI
	{
		
		protected Class getVOClass()
		{
			return WOCostStatisticsReportListResult.class;
		}
		
		public int getTotalCount() throws ServerActionException
		{
			return CDUtil.getWorkOrderItemInWipByDateListCount( "" , 
					"", departmentID, monthStart, monthEnd );
		}
		
		public Collection queryFromServer( int firstIndex, int maxLength ) throws ServerActionException
		{
			return CDUtil.findWorkOrderItemInWipByDateList( "" , 
					"", departmentID, monthStart, monthEnd , firstIndex, maxLength );
		}
		
		/**
		 * Takes the total time cost from the first non-null row of the total query. It returns
		 * zero when the result is null, empty or holds only null rows.
		 */
		public BigDecimal getTotalCost() throws ServerActionException
		{
			List<WOCostStatisticsReportListResult> list =
				CDUtil.findWorkOrderItemInWipByDateListTotal( "" , 
						"", departmentID, monthStart, monthEnd  );
			if ( list == null || list.size() < 1 )
				return BigDecimal.ZERO;
			for ( WOCostStatisticsReportListResult result : list )
			{
				if ( result != null )
					return result.getTotalTimeCost();
			}
			return BigDecimal.ZERO;
		}
		
		/**
		 * Builds the column set for BB2Node rows. Each column reads a "bb2."-prefixed client
		 * property and may carry a printWidth parameter and a renderer.
		 */
		public TTable createTable()
		{
			HyperElementTable table = new HyperElementTable();
			ArrayList<ElementAttribute> atts = new ArrayList<ElementAttribute>();

			String prefix = "bb2.";
			atts.add( HyperElementTable.createClientProperty( prefix + "workOrderNumber",
					AccountingUtil.getString( "WOItemInWipListReportListUI.workOrderNumber" ), false,
					new WORenderer() ) );

			ElementAttribute elementAttribute = HyperElementTable.createClientProperty(
					prefix + "workOrderItemNumber",
					AccountingUtil.getString( "WOItemInWipListReportListUI.workOrderItemNumber" ),
					false );
			Map params = new HashMap();
			params.put( "printWidth", 40 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );
			
			elementAttribute = HyperElementTable.createClientProperty(
					prefix + "Object:bb.common.BB2Part:partNumber+partType+partFrom",
					AccountingUtil.getString( "WOItemInWipListReportListUI.PartNumber" ), false,
					new BB2PartRenderer() );
			atts.add( elementAttribute );

			
			elementAttribute = HyperElementTable.createClientProperty( prefix + "startDate",
					WorkOrderUtil.getString( "BatchUpdateWOShipDateDialog.StartDate" ), false,
					new DateRenderer() );
			params.put( "printWidth", 50 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );

			
			elementAttribute = HyperElementTable.createClientProperty( prefix + "dateRequired",
					WorkOrderUtil.getString( "WorkOrderItemsTable.DateReq" ), false,
					new DateRenderer());

			params.put( "printWidth", 50 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );

			atts.add( HyperElementTable.createClientProperty( prefix + "vendorId",
					WorkOrderUtil.getString( "WorkOrderItemReviewCostResultListUI.VendorId" ), false,
					new VendorRenderer() ) );
			
			elementAttribute = HyperElementTable.createClientProperty(
					prefix + "partDesc",
					AccountingUtil.getString( "WOItemInWipListReportListUI.partDesc" ),
					false );
			// Only the part description column is marked to take extra width.
			elementAttribute.setExtraWidthAssignable( true );
			params = new HashMap();
			params.put( "printWidth", 200 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );

			elementAttribute = HyperElementTable.createClientProperty( prefix + "qty",
					WorkOrderUtil.getString( "WOItemPartDetailNotIssue.Qty" ), false,
					new NumberRenderer() );
			params = new HashMap();
			params.put( "printWidth", 50 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );

			elementAttribute = HyperElementTable.createClientProperty( prefix + "quantityAsm",
					WorkOrderUtil.getString( "WorkOrderItemListResult.QtyAsm" ), false,
					new NumberRenderer() );
			params = new HashMap();
			params.put( "printWidth", 50 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );
			
			atts.add( HyperElementTable.createClientProperty( prefix + "totalTimeCost",
					WorkOrderUtil.getString( "WIPAndTimeCostHomeSearchByDatePane.totalTimeCost" ), false,
					new TimeCartRenderer() ) );

			elementAttribute = HyperElementTable.createClientProperty( prefix + "status",
					WorkOrderUtil.getString( "WorkOrderItemVO.Status" ), false,
					new StatusRenderer() );
			params = new HashMap();
			params.put( "printWidth", 40 );
			elementAttribute.setParams( params );
			atts.add( elementAttribute );
			
			
			// Columns apply only to elements of class BB2Node; initExtendColumn runs after
			// registration so it sees the full attribute list.
			table.registerElementClassAttributes( BB2Node.class, atts );
			table.initExtendColumn();
			return table;
		}
		
	}
	
	/**
	 * Needs departmentPane and its worksheet UI to be non-null, since both are used here without a
	 * check. The label shows the text followed by the currency symbol and the amount in large red
	 * bold.
	 */
	public void updateTotalTimeCardCostAmount()
	{
		totalTimeCardCost = BigDecimal.ZERO;
		try
		{
			totalTimeCardCost = listUI.getTotalCost();
			String title = M2Util.getString( "DepartmentTimeCardPane.TotalTimeCardAmountLabel" );
			title = "<html>" + title + "<font size=6 color=red><b>";
			title += departmentPane.getWorksheetUI().getCurrencySymbol();
			title += ClientUtil.getNumberStringWithTwoDigits( totalTimeCardCost );
			lbTotalTimeCardCostAmount.setText( title );
		}
		catch ( ServerActionException ex )
		{
			ClientUtil.showException( TimeCardPane.this, ex );
		}
		// Runs even when the fetch failed, so the department pane is told about the zero total
		// too.
		departmentPane.totalTimeCardCostUpdated();
	}
	
	public BigDecimal getTotalTimeCardCost()
	{
		return totalTimeCardCost;
	}
	
}
