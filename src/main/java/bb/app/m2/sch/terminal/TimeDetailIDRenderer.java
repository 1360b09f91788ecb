/*
 * Draws a time-detail ID as a centered hyperlink cell, and when its action fires it opens the
 * matching work order item time detail in a new main-window tab. The ID is first looked up on the
 * server. Its work order and item numbers then form the key used to fetch the full time-detail
 * result, which fills a new WorkOrderItemTimeDetailUI.
 */
package bb.app.m2.sch.terminal;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.wo.workorder.WorkOrderItemTimeDetailUI;

import free.MainUI;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TimeDetailIDRenderer extends CenteredHyperRenderer implements ActionRenderer {

	public TimeDetailIDRenderer() {
		super(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass prepares the cell first; vertical centering is then forced on top of it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setVerticalAlignment(SwingConstants.CENTER);
		return this;
	}
	
	@Override
	public void actionPerformed(Component parent, Object value) {
		// Only Long values do anything; any other value, including null, is silently ignored.
		if(value instanceof Long)
		{
			Long id = ((Long) value);
			
			try {
				WorkOrderItemTimeDetailVO vo= WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(id);
				
				if(vo != null)
				{
					String wo = vo.getWorkOrderNumber();
					String wi = vo.getWorkOrderItemNumber();
					WorkOrderItemPK pk = new WorkOrderItemPK(wo, wi);
					
					WorkOrderItemTimeDetailResult result =WorkOrderServerActionManager.getInstance().getTimeDetailResult(pk);
					WorkOrderItemTimeDetailUI ui = new WorkOrderItemTimeDetailUI();
					ui.setVO(result);
					MainUI.getInstance().showTab(ui);
				}else
				{
					// An ID with no matching record shows the no-data message anchored to this
					// renderer.
					CommonUI.showNoData(this);
				}
			} catch (ServerActionException e) {
				// Server failures from either lookup are reported against the parent component.
				ClientUtil.showException(parent, e);
			}
		}
		
	}
	
	

}
