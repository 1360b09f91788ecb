/*
 * Opens the inspection view for one work order sequence: after the permission check it reads and
 * validates three required fields, then checks on a background thread that the work order item
 * exists and, if so, opens the inspection UI in a main tab. The method returns null on every path
 * that does not throw; the view is shown by the thread's actionPerformed, not by the return value.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.WorkOrderInspectionUI;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import free.MainUI;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class MESScheduleHomepageWorkOrderInspection extends HomePageMultiRowSearchPane
{

	public MESScheduleHomepageWorkOrderInspection()
	{
		super(
				new String[] {
						ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionWo")),
						ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionWi")),
						ClientUtil.getRequisiteLabelString(M2Util.getString("AppM2UI.WorkOrderInspectionSeq"))
					},
				new JComponent[] {
						new JTextField(ClientUtil.getSearchPrefixWithYear("W")),
						new JTextField("001"),
						new JTextField("010")
					},
					M2Util.getString("AppM2UI.WorkOrderInspection"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		CompanySettingServerActionManager.getInstance().checkM2WOSequenceInspectionReportPermission();
		
		// Fields are trimmed, so a field that holds only spaces counts as empty and fails the
		// check below.
		String wo   = ((JTextField)components[0]).getText().trim();
		String wi   = ((JTextField)components[1]).getText().trim();
		String seq  = ((JTextField)components[2]).getText().trim();
		
		if(wo.isEmpty() || wi.isEmpty() || seq.isEmpty())
		{   // all three fields are required
			CommonUI.showMessage(this, M2Util.getString("AppM2UI.WorkOrderInspectionInputRequired"));
			return null;
		}
		
		final WorkOrderWorkInstructionSequencePK pk 
				= new WorkOrderWorkInstructionSequencePK(wo,wi,seq);

		// The thread is tied to this pane; the result of queryFromServer is passed to
		// actionPerformed as vo.
		AbstractDetailThread thread = new AbstractDetailThread(MESScheduleHomepageWorkOrderInspection.this) {

			@Override
			public Object queryFromServer() throws ServerActionException
			{
				try
				{
					// Only the work order and item are looked up; the sequence is passed to the
					// inspection UI without being checked here.
					if(WorkOrderServerActionManager.getInstance().getWorkOrderItemById(new WorkOrderItemPK(pk.getWorkOrderNumber(),pk.getWorkOrderItemNumber()) )==null)
					{
						CommonUI.showNoData(MESScheduleHomepageWorkOrderInspection.this);
						return null;
					}
					WorkOrderInspectionUI ui =  new WorkOrderInspectionUI(pk);  
					return ui;
				}
				catch (Exception ex)
				{
					// Any exception, including a runtime one, is wrapped in ServerActionException.
					throw new ServerActionException(ex);
				}
			}

			@Override
			public void actionPerformed(Object vo) throws Exception
			{
				MainUI.getInstance().showTab((WorkOrderInspectionUI) vo);
			}
		};

		// execute does not wait for the lookup to finish, so this method has no UI to return and
		// gives back null.
		thread.execute();
		return null;
	}
}
