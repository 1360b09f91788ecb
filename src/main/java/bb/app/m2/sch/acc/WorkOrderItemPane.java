/*
 * Lists a department's open work order items with their time cost for a period, and spreads the
 * department's pending cost over them. Loading fetches the items, then copies the saved amount,
 * status and refID from the period's worksheet items onto rows with the same work order and item
 * number. The three distribute methods zero every row, give each row the pending total times its
 * own percent, rounded to cents, then recompute the table total and repaint.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import twaver.Element;

/**
 * 进行W/O Item总成本的分配
 * @see DepartmentPane
 */

public class WorkOrderItemPane extends JPanel
{
	
	/**
	 * Created before the dates are set and before init, because init places it in the tab and
	 * reloadData fills it.
	 */
	private WorkOrderItemTimeCardTable table = null;
	private DepartmentPane pane = null;
	/**
	 * Date range for the open item query, derived as in the department pane: the worksheet period,
	 * otherwise the current month.
	 */
	private Date offTimeFrom = null;
	private Date offTimeTo = null;

	public WorkOrderItemPane( DepartmentPane pane )
	{
		this.pane = pane;
		table = new WorkOrderItemTimeCardTable( pane );
		
		if ( pane != null
				&& pane.getWorksheetUI() != null
				&& pane.getWorksheetUI().getWorksheetVO() != null )
		{
			String period = pane.getWorksheetUI().getWorksheetVO().getPeriod();
			offTimeFrom = CDUtil.getPeriodStartDate( period );
			offTimeTo = CDUtil.getPeriodEndDate( period );
		}
		
		if ( offTimeFrom == null )
			offTimeFrom =  ClientUtil.getMonthFirstDay();
		if ( offTimeTo == null )
			offTimeTo =  ClientUtil.getMonthEndDay( new Date() );

		init();
		reloadData();
		ClientUtil.setupWindow( this );
	}
	
	private void init()
	{
		setLayout( new BorderLayout() );
		JTabbedPane tab = new JTabbedPane();
		tab.addTab( M2Util.getString( "WorkOrderItemPane.TabTitle" ) , new JScrollPane( table ) );
		add( tab , BorderLayout.CENTER );
	}
	
	/**
	 * Needs pane and its department to be non-null. Without a worksheet, no worksheet items are
	 * fetched and rows keep the values from the server.
	 */
	public void reloadData()
	{
		try
		{
			String departmentID = pane.getDepartmentVO().getId();
			boolean hasSheet = pane.getWorksheetUI() != null
				&& pane.getWorksheetUI().getWorksheetVO() != null;
			boolean closedSheet  = hasSheet && pane.getWorksheetUI().isReadonlyWorksheet();
			String period = hasSheet ? pane.getWorksheetUI().getWorksheetVO().getPeriod() : null;
			Collection <WorkOrderItemTimeCardVO> data = 
				CDUtil.findOpenWoiTimeCost( departmentID , offTimeFrom, offTimeTo );
			Collection <WorksheetItemVO> items = hasSheet
				? CDUtil.findWorksheetItems(  period , departmentID )
				: new ArrayList<WorksheetItemVO>();
			// Keys join work order and item number with a dot, e.g. order W100 item 2 gives
			// "W100.2". A duplicate key keeps the last worksheet item read.
			HashMap<String, WorksheetItemVO> itemMap = new HashMap<String, WorksheetItemVO>();
			for ( WorksheetItemVO item : items )
			{
				itemMap.put( item.getWorkOrderNumber() + "." + 
						item.getWorkOrderItemNumber(), item );
			}
			for ( WorkOrderItemTimeCardVO vo : data )
			{
				String key = vo.getPk().getWorkOrderNumber() + "." +
				vo.getPk().getWorkOrderItemNumber() ;
				WorksheetItemVO item = itemMap.get( key );
				// Rows with no matching worksheet item keep their own amount and status.
				if ( item != null )
				{
					vo.setDistributeCostAmount( item.getAmount() );
					vo.setDistributeStatus( item.getDistributeStatus() );
					vo.setRefID( item.getRefID() );
				}
			}
			ArrayList<WorkOrderItemTimeCardVO> cleanData = new ArrayList<WorkOrderItemTimeCardVO>();
			if ( closedSheet )
			{
				// a closed worksheet only shows items that received a non-zero share
				for ( WorkOrderItemTimeCardVO vo : data )
				{
					if ( vo.getDistributeCostAmount() != null
							&& vo.getDistributeCostAmount().compareTo( BigDecimal.ZERO ) != 0 )
					cleanData.add( vo );
				}
			}
			else
				cleanData.addAll( data );
			// The total is recomputed after installing the data so it matches the filtered rows.
			table.installTableData( cleanData );	
			table.recalculateTotalDistributedCost();
		}
		catch ( ServerActionException ex )
		{
			ClientUtil.showException( WorkOrderItemPane.this, ex );
		}
	}
	
	public WorkOrderItemTimeCardTable getTable()
	{
		return table;
	}
	
	/**
	 * Every row's user object must be a WorkOrderItemTimeCardVO, as installed by reloadData.
	 */
	public void resetToZero()
	{
		for ( int i = 0; i < table.getRowCount(); i++ )
		{
			Element element = table.getElementByRowIndex( i );
			WorkOrderItemTimeCardVO vo =
				( WorkOrderItemTimeCardVO ) element.getUserObject();
			vo.setDistributeCostAmount( BigDecimal.ZERO );
		}
		table.recalculateTotalDistributedCost();
		table.updateTableUI();
	}
	
	/**
	 * Distributes by time card cost percent. Each share is rounded on its own, so the shares need
	 * not add up exactly to the pending total.
	 */
	public void distributeByCostPercent()
	{
		resetToZero();
		
		BigDecimal totalPending = pane.getTotalPendingCost();
		
		for ( int i = 0; i < table.getRowCount(); i++ )
		{
			Element element = table.getElementByRowIndex( i );
			WorkOrderItemTimeCardVO vo =
				( WorkOrderItemTimeCardVO ) element.getUserObject();
			float percent = vo.getTimeCardCostPercent();
			// Percent is on a 0–100 scale. For example, 12.5 times 0.01F gives about 0.125, so a
			// pending total of 1000.00 gives about 125.0. The float product carries binary error,
			// which the rounding to two places removes here, giving 125.00.
			BigDecimal distributedCost = totalPending.multiply( new BigDecimal( percent * 0.01F ) );
			distributedCost = distributedCost.setScale( 2, BigDecimal.ROUND_HALF_UP );
			vo.setDistributeCostAmount( distributedCost );
		}
		table.recalculateTotalDistributedCost();
		table.updateTableUI();
	}
	
	/**
	 * Same steps as distributeByCostPercent, but the weight is each row's share of time card
	 * hours.
	 */
	public void distributeByHourPercent()
	{
		resetToZero();
		
		BigDecimal totalPending = pane.getTotalPendingCost();
		
		for ( int i = 0; i < table.getRowCount(); i++ )
		{
			Element element = table.getElementByRowIndex( i );
			WorkOrderItemTimeCardVO vo =
				( WorkOrderItemTimeCardVO ) element.getUserObject();
			float percent = vo.getTimeCardHourPercent();
			BigDecimal distributedCost = totalPending.multiply( new BigDecimal( percent * 0.01F ) );
			distributedCost = distributedCost.setScale( 2, BigDecimal.ROUND_HALF_UP );
			vo.setDistributeCostAmount( distributedCost );
		}
		table.recalculateTotalDistributedCost();
		table.updateTableUI();
	}
	
	/**
	 * Same steps again, weighted by each row's share of total average cost.
	 */
	public void distributeByWoiCostPercent()
	{
		resetToZero();
		
		BigDecimal totalPending = pane.getTotalPendingCost();
		
		for ( int i = 0; i < table.getRowCount(); i++ )
		{
			Element element = table.getElementByRowIndex( i );
			WorkOrderItemTimeCardVO vo =
				( WorkOrderItemTimeCardVO ) element.getUserObject();
			float percent = vo.getTotalAvgCostPercent();
			BigDecimal distributedCost = totalPending.multiply( new BigDecimal( percent * 0.01F ) );
			distributedCost = distributedCost.setScale( 2, BigDecimal.ROUND_HALF_UP );
			vo.setDistributeCostAmount( distributedCost );
		}
		table.recalculateTotalDistributedCost();
		table.updateTableUI();
	}
	
}
