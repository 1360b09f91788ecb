/*
 * Builds the right-click menu for the work order list network. A menu appears only when exactly
 * one element is selected and it is a WorkOrderItemElement. The menu offers opening the work
 * order, showing its properties, and removing it after a confirmation. Its last item depends on
 * the element's state: a scheduled item gets "cancel schedule" with a confirmation, and any other
 * item gets "schedule this". Each action is carried out through the owning WorkOrderListPane,
 * which is also the source of the selection.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkOrderItemPK;
import bb.gui.wo.workorder.WorkOrderActionManager;

import free.MainUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import twaver.Element;
import twaver.PopupMenuGenerator;
import twaver.TView;

public class WorkOrderListPopupMenuGenerator implements PopupMenuGenerator {
	private WorkOrderListPane pane = null;
	public WorkOrderListPopupMenuGenerator(WorkOrderListPane pane){
		this.pane = pane;
	}
	
	/**
	 * The selection is read from the pane's own data box, not from the view that was passed in.
	 * Any selection size other than one produces no items, so the null branch at the end is taken.
	 */
	public JPopupMenu generate(TView view, MouseEvent e) { 
		JPopupMenu menu = new JPopupMenu(); 
		if (pane.getNetwork().getDataBox().getSelectionModel().size()== 1){
			// This is final so the anonymous listeners below can capture it. It is assigned once
			// the selected element is confirmed to be a WorkOrderItemElement.
			final WorkOrderItemElement woElement ;
			JMenuItem item = new JMenuItem();
			Element element = pane.getNetwork().getDataBox().getSelectionModel().lastElement();
			if (element instanceof WorkOrderItemElement){ 
				woElement = (WorkOrderItemElement)element;
			} else {
				// A single selected element of any other type gets no menu at all.
				return null;
			}
			item.setText(M2Util.getString("WorkOrderListPopupMenuGenerator.GotoWorkOrder"));
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					 WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
					 String woNumber = pk.getWorkOrderNumber();
					 // Only the work order number of the item's key is used, so this action opens
					 // the whole work order, not a single item.
					 WorkOrderActionManager.showWorkOrder(pane,woNumber);
				}
			});
			menu.add(item);
			item = new JMenuItem();
			item.setText(M2Util.getString("WorkOrderListPopupMenuGenerator.WorkOrderProperties"));
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					 ElementPropertyDialog ui = new ElementPropertyDialog(woElement);
					 ui.setVisible(true);
				}
			});
			
			menu.add(item);
			
			menu.addSeparator();
			item = new JMenuItem();
			item.setText(M2Util.getString("WorkOrderListPopupMenuGenerator.RemovetheWO"));
			item.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					String confirmTitle = M2Util.getString("TimeDetailReportUI.ConfirmTitle");
					String confirm = M2Util.getString("WorkOrderListPopupMenuGenerator.CancelScheduleConfirm");
					
					int option = JOptionPane.showConfirmDialog( MainUI.getInstance(), confirm, confirmTitle,
						      JOptionPane.OK_CANCEL_OPTION);
					// The item is removed only when the user presses OK; Cancel or closing the
					// dialog leaves the list unchanged.
					if (option == JOptionPane.OK_OPTION){
						pane.removeWorkOrderItem(woElement);
					}
				}
			});
			menu.add(item);
			// Exactly one of the next two items is added, so a valid selection always yields four
			// items and one separator.
			if (woElement.isScheduled()){ 
				item = new JMenuItem();
				item.setText(M2Util.getString("WorkOrderListPopupMenuGenerator.CancelSchedule"));
				item.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						String confirm = M2Util.getString("WorkOrderListPopupMenuGenerator.CancelScheduleConfirm");
						String confirmTitle = M2Util.getString("TimeDetailReportUI.ConfirmTitle");
						int option = JOptionPane.showConfirmDialog( MainUI.getInstance(), confirm, confirmTitle,
							      JOptionPane.OK_CANCEL_OPTION);
						if (option == JOptionPane.OK_OPTION){
							pane.cancelWorkOrderItemJobs(woElement);
						}
					}
				});
				menu.add(item);
			} else {
				item = new JMenuItem();
				item.setText(M2Util.getString("WorkOrderListPopupMenuGenerator.ScheduleThis"));
				item.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// This opens the scheduler dialog reached through the main UI's sequence
						// chart pane. The selected element is not passed to it.
						pane.getMainUI().getSeqChartPane().getAutoScheduler().showScheduleDialog(false);
					}
				});
				menu.add(item);
			}
		}
		 
		// When the menu is empty, null is returned instead of an empty popup.
		if (menu.getComponentCount() > 0){
			return menu;
		} else {
			return null;
		}
	}
	
}
