/*
 * Lists work centres with single selection, one node per record that the subclass's
 * findWorkCenters returns. Each node holds its record as the user object and gets an icon and an
 * HTML label built from the record's today, overdue and future job counts. The cell renderer pads
 * each cell and gives alternate unselected rows a stripe colour.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import free.FreeUtil;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

import twaver.Element;
import twaver.ResizableNode;
import twaver.list.TList;
import twaver.list.TListCellRenderer;

public abstract class AbstractWorkCenterList extends TList {
	
	public AbstractWorkCenterList() {
		this.setSelectionBackground(FreeUtil.OUTLOOK_LIST_SELECTED_COLOR);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TListCellRenderer renderer = new TListCellRenderer(this) {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				this.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 20));
				// Rows 1, 3, 5 and so on get the stripe colour; a selected row keeps the selection
				// background.
				if (!isSelected && index % 2 == 1) {
					setBackground(SchUtil.INTERVAL_COLOR);
				}
				
				return this;
			}
		};
		setCellRenderer(renderer);
	}
	
	public void loadData() {
		try {
			// Cleared first so a reload replaces the nodes instead of appending. If
			// findWorkCenters throws, the list stays empty and the error is shown.
			getDataBox().clear();
			Collection<WorkCenterBasicVO> data = findWorkCenters();
			Iterator iterator = data.iterator();
			while (iterator.hasNext()) {
				WorkCenterBasicVO item = (WorkCenterBasicVO) iterator.next();
				ResizableNode node = new ResizableNode();
				node.setUserObject(item);
				processElement(node, item);
				getDataBox().addElement(node);
			}
			
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		
	}
	
	private void processElement(Element element, Object vo) throws Exception {
		WorkCenterBasicVO item = (WorkCenterBasicVO) vo;
		// A centre counts as empty only when all three counts are zero; it then gets the grey
		// label and the empty icon.
		boolean empty = item.getJobTodayCount() == 0 && item.getJobOverdueCount() == 0 && item.getJobFutureCount() == 0;
		if (empty) {
			element.setIcon("/bb/app/m2/sch/images/wc-empty.png");
		} else {
			element.setIcon("/bb/app/m2/sch/images/wc.png");
		}
		
		String name = "<html>";
		if (empty) {
			name += "<font color=gray>" + item.getID();
		} else {
			name += "<font color=black><b>" + item.getID() + "</b>";
		}
		
		// Only non-zero counts appear, separated by ", ", with overdue in red and future in blue.
		// Example: today 2, overdue 0 and future 1 gives the ID in bold, then " - (", the today
		// text, ", ", the blue future text and ")".
		if (item.getJobTodayCount() > 0 || item.getJobOverdueCount() > 0 || item.getJobFutureCount() > 0) {
			name += "  -  <b>(";
			if (item.getJobTodayCount() > 0) {
				name += M2Util.getString("AbstractWorkCenterList.TodayCount", item.getJobTodayCount() + "");
				if (item.getJobOverdueCount() > 0 || item.getJobFutureCount() > 0) {
					name += ", ";
				}
			}
			if (item.getJobOverdueCount() > 0) {
				String overdueString = M2Util.getString("AbstractWorkCenterList.OverdueCount", item.getJobOverdueCount() + "");
				name += "<font color=red>" + overdueString + "</font>";
				if (item.getJobFutureCount() > 0) {
					name += ", ";
				}
			}
			
			if (item.getJobFutureCount() > 0) {
				String futureString = M2Util.getString("AbstractWorkCenterList.FutureCount", item.getJobFutureCount() + "");
				name += "<font color=blue>" + futureString + "</font>";
			}
			
			name += ")</b>";
		}
		
		// The description always goes on a second line, whether or not any counts are shown.
		name += "<br>" + item.getDescription();

		element.setName(name);
	}

	/**
	 * Supplies the records for loadData; an exception thrown here is reported to the user there.
	 */
	public abstract Collection<WorkCenterBasicVO> findWorkCenters() throws ServerActionException;
}
