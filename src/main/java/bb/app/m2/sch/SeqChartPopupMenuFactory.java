/*
 * Builds the right-click menu for a sequence element on the chart. Outside monitoring mode, and
 * only for a sequence the chart pane lets be dragged, it adds one submenu per related non-group
 * work center, each listing up to 40 dates whose day offset is not negative. Choosing a date
 * passes the sequence and that work center's day to chartPane.scheduleSeq, and hovering over a
 * date highlights that day and scrolls the main network to it. Every menu then ends with
 * change-time, property and open-work-instruction items that act on the same sequence.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SeqChartPopupMenuFactory {
	private SeqChartPane chartPane = null;

	public SeqChartPopupMenuFactory(SeqChartPane chartPane) {
		this.chartPane = chartPane;
	}

	public JPopupMenu createPopupMenu(final SeqElement seq) {
		AppJobWorksheetUI mainUI = chartPane.getMainUI();
		JPopupMenu popupMenu = new JPopupMenu();
		// The scheduling submenus appear only when both tests pass; otherwise the menu holds just
		// the fixed items added at the end.
		if (!mainUI.isMonitoringMode() && chartPane.isSeqDraggable(seq)) {
			String workcenterID = seq.getVO().getWorkCenterID();
			Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(workcenterID);

			if (wcElements != null && wcElements.size() > 0) {
				ArrayList<DateElement> legalDateElements = new ArrayList<DateElement>();
				// The date list is built once, walking the data box in reverse, and the same list
				// is shared by every work-center submenu; dates with a negative day offset are
				// left out.
				Iterator iterator = mainUI.getNetwork().getDataBox().iteratorReverse();
				while (iterator.hasNext()) {
					Object o = iterator.next();
					if (o instanceof DateElement) {
						DateElement dateElement = (DateElement) o;
						if (dateElement.getDayOffset() >= 0) {
							legalDateElements.add(dateElement);
						}
					}
				}

				for (WorkCenterElement wcElement : wcElements) {
					// A work center counts as a group when its group flag is non-blank and it has
					// no host; a group gets no submenu of its own.
					boolean isGroup = wcElement.getWorkCenterVO().getWorkCenterGroupFlag() != null && !wcElement.getWorkCenterVO().getWorkCenterGroupFlag().trim().isEmpty() && wcElement.getHost() == null;
					if(isGroup) continue;
					String wcID = wcElement.getWorkCenterVO().getWorkCenterId();
					JMenu item = new JMenu(wcID);
					item.setFont(SchUtil.FONT_DEFAULT);
					popupMenu.add(item);

					final int limit = 40;
					// For example, 55 legal dates give count 40 and trimmed true, so a disabled
					// entry is appended after the 40th date; 12 dates give count 12 and no extra
					// entry.
					int count = legalDateElements.size() > limit ? limit : legalDateElements.size();
					boolean trimmed = legalDateElements.size() > count;

					for (int i = 0; i < count; i++) {
						final DateElement dateElement = legalDateElements.get(i);
						String dateString = "+" + dateElement.getDayOffset() + " " + dateElement.getDateString();
						// For offset zero the "+N date" label is replaced by a bold HTML label
						// holding the date and the localized today text.
						if (dateElement.getDayOffset() == 0) {
							dateString = "<html><b>" + dateElement.getDateString() + " " + M2Util.getString("SeqChartPopupMenuFactory.Today");
						}
						final JMenuItem childItem = new JMenuItem(dateString);
						childItem.setFont(SchUtil.FONT_DEFAULT);
						// The day is looked up per work center and date, so each entry schedules
						// onto its own work center's row; both listeners below capture it.
						final DayElement day = mainUI.getDayElement(wcID, dateElement);
						childItem.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent e) {
								chartPane.scheduleSeq(seq, day, true);
							}
						});
						childItem.addChangeListener(new ChangeListener() {
							@Override
							public void stateChanged(ChangeEvent e) {
								// The highlight follows the armed state, so it turns on while the
								// entry is hovered and turns off when the pointer leaves.
								boolean armed = childItem.isArmed();
								day.setHighlight(armed);
								mainUI.getNetwork().ensureVisible(day);	//focus on the day
							}
						});
						// Dates after the work order item's due date are shown in red as a
						// warning, but they can still be chosen.
						if (day.getDateElement().getDate().after(chartPane.getWorkOrderItemElement().getDueDate())) {
							childItem.setForeground(Color.red);
						}
						item.add(childItem);
					}
					
					if (trimmed) {
						JMenuItem childItem = new JMenuItem(M2Util.getString("SeqChartPopupMenuFactory.OmitMoreDays"));
						childItem.setEnabled(false);
						childItem.setFont(SchUtil.FONT_DEFAULT);
						item.add(childItem);
					}
				}
			}
		}

		popupMenu.add(createChangeTimeMenuItem(seq));

		popupMenu.addSeparator();
		popupMenu.add(createSeqPropertyMenuItem(seq));
		popupMenu.add(createOpenWIMenuItem(seq));
		return popupMenu;
	}

	private JMenuItem createOpenWIMenuItem(final SeqElement seq) {
		JMenuItem item = new JMenuItem(M2Util.getString("SeqChartPopupMenuFactory.OpenWI"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				WorkOrderItemPK pk = seq.getVO().getWorkOrderItemPK();
				WorkOrderActionManager.showWorkOrderWI(chartPane, pk);
			}
		});
		return item;
	}

	private JMenuItem createChangeTimeMenuItem(final SeqElement seq) {
		JMenuItem item = new JMenuItem(M2Util.getString("SeqChartPopupMenuFactory.ChangeTime"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					chartPane.changeEstTime(seq);
				} catch (Exception ex) {
					ClientUtil.showException(chartPane, ex);
				}
			}
		});
		return item;
	}

	private JMenuItem createSeqPropertyMenuItem(final SeqElement seq) {
		JMenuItem item = new JMenuItem(M2Util.getString("SeqChartPopupMenuFactory.SeqProperty"));
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ElementPropertyDialog ui = new ElementPropertyDialog(seq.getVO());
				ui.setVisible(true);
			}
		});
		return item;
	}

}
