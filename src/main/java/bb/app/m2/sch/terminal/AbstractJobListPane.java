/*
 * Shows a vertical list of job panes built from records that a subclass fetches, and keeps the
 * enclosing tab's title in step with the job count. loadData calls findJobs and rebuilds one
 * JobItemPane per record, or shows a centred no-data label when there are none. On its first
 * successful lookup it also records the tab, the tab's index and its original title. update later
 * re-adds only the still-visible panes from the stored set and rewrites the selected tab's title
 * with a count the caller supplies, so loadData must have found the tab first.
 */
package bb.app.m2.sch.terminal;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.SingleFiledLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

public abstract class AbstractJobListPane extends JPanel {
	
	private JobConsoleUI consoleUI = null;
	private int jobCount = 0;
	
	/**
	 * Tab title as first found; once non-null, the walk up the parent chain is not repeated on
	 * later reloads.
	 */
	private String originTabString = null;
	private JTabbedPane tab = null;
	private Set<JobItemPane> itemPanes = null;
	/**
	 * Stays -1 until an enclosing JTabbedPane is found.
	 */
	private int tabIndex = -1;
	
	public AbstractJobListPane(JobConsoleUI consoleUI) {
		this.consoleUI = consoleUI;
		setLayout(new SingleFiledLayout(0, 2, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setBackground(Color.white);
	}

	public abstract Collection<Map> findJobs() throws ServerActionException;
	
	public abstract String getNoDataString();
	
	public void loadData() {
		try {
			this.removeAll();
			if (itemPanes == null) {
				// Panes are ordered by getIndex(). A TreeSet treats a comparator result of 0 as a
				// duplicate, so a second pane with an index already present would not be added.
				// The set is created once and cleared on each reload, so getItemPanes keeps
				// returning the same instance.
				itemPanes = new TreeSet<JobItemPane>(new Comparator<JobItemPane>(){
					public int compare(JobItemPane o1, JobItemPane o2) {
						if (o1 == null || o2 == null) {
							return 0;
						}
						return o1.getIndex() - o2.getIndex();
					}
					
				});
			} else {
				itemPanes.clear();
			}
			
			// Reset before findJobs, so an exception from it leaves the count at 0.
			jobCount = 0;
			Collection<Map> items = findJobs();
			// The layout is set again because the empty case below switches it to BorderLayout.
			this.setLayout(new SingleFiledLayout(0, 2, 10));

			if (items != null) {
				jobCount = items.size();
				// Indices start at 1, so three records give panes 1, 2 and 3.
				int index = 1;
				for (Map item : items) {
					JobItemPane pane = new JobItemPane(this, item, index);
					add(pane);
					itemPanes.add(pane);
					index++;
				}
			}
			// Covers both a null result and an empty collection.
			if (this.getComponentCount() == 0) {
				this.setLayout(new BorderLayout());
				JLabel lbNoData = new JLabel(this.getNoDataString());
				lbNoData.setHorizontalAlignment(SwingConstants.CENTER);
				lbNoData.setBackground(Color.white);
				lbNoData.setOpaque(true);
				lbNoData.setHorizontalAlignment(SwingConstants.CENTER);
				add(lbNoData, BorderLayout.CENTER);
			}
			
			if (this.originTabString == null) {
				Container c = this;
				// Climbs parents until one is a JTabbedPane; the component directly under it is
				// the tab whose index is recorded.
				while (true) {
					if (c.getParent() == null) {
						break;
					}
					if (c.getParent() instanceof JTabbedPane) {
						tab = (JTabbedPane) c.getParent();
						tabIndex = tab.indexOfComponent(c);
						break;
					}
					c = c.getParent();
				}
				
				if (tab != null && tabIndex >= 0) {
					originTabString = tab.getTitleAt(tabIndex);
				}
			}
			
			if (originTabString != null && tab != null && tabIndex >= 0) {
				// Example: original title Running with 3 jobs becomes "<html><b>Running (3)"; with
				// 0 jobs it is "<html>Running", without bold.
				String newTitle = "<html>";
				if (jobCount > 0) {
					newTitle = newTitle + "<b>" + originTabString + " (" + jobCount + ")";
				} else {
					newTitle = newTitle + originTabString;
				}
				tab.setTitleAt(tabIndex, newTitle);
			}
			
		} catch (Exception ex) {
			// Any failure, including one from findJobs, is shown to the user, and the refresh
			// steps below still run.
			ClientUtil.showException(this, ex);
		}
		this.revalidate();
		this.repaint();
		// When the pane sits in a scroll pane, the view returns to the top after each reload.
		if (this.getParent() instanceof JViewport) {
			JViewport port = (JViewport)this.getParent();
			port.setViewPosition(new Point(0, 0));
		}
	}
	
	public JobConsoleUI getJobConsoleUI() {
		return consoleUI;
	}

	public int getJobCount() {
		return jobCount;
	}
	
	public Set<JobItemPane> getItemPanes() {
		return itemPanes;
	}

	/**
	 * Does not call findJobs: panes hidden with setVisible(false) are dropped from view, and the
	 * title uses the given count with no HTML or bold.
	 */
	public void update(int count) {
		this.removeAll();
		
		if (count > 0) {
			tab.setTitleAt(tab.getSelectedIndex(), originTabString + " (" + count + ")");
		} else {
			tab.setTitleAt(tab.getSelectedIndex(), originTabString);
		}
		this.setLayout(new SingleFiledLayout(0, 2, 10));
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setBackground(Color.white);
		if (itemPanes != null && itemPanes.size() > 0) {
			for(JobItemPane item : itemPanes) {
				if (item.isVisible()) {
					add(item);
				}
			}
		}
		if (this.getComponentCount() == 0) {
			this.setLayout(new BorderLayout());
			JLabel lbNoData = new JLabel(this.getNoDataString());
			lbNoData.setHorizontalAlignment(SwingConstants.CENTER);
			lbNoData.setBackground(Color.white);
			lbNoData.setOpaque(true);
			lbNoData.setHorizontalAlignment(SwingConstants.CENTER);
			add(lbNoData, BorderLayout.CENTER);
		}
	}

}
