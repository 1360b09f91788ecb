/*
 * Lists jobs handed in by setData and lets the user reassign one selected job to a work center in
 * an existing worksheet. The choices are the worksheet network's work centers whose group id
 * matches the job's current scheduled work center id. Confirming one adds the job to that center's
 * day element for the job's scheduled date, adds it to the network, re-lays out that day, updates
 * the job's work center and removes it from this table. The sheetUI worksheet supplies the work
 * centers, date and day elements and receives the moved job.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.Generator;
import twaver.VisibleFilter;
import twaver.list.TList;

public class OrphanJobReviewUI extends ClientUI{
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
	private JobTable table = new JobTable();
	/**
	 * Worksheet whose network data box supplies the candidate work centers and receives each fixed
	 * job.
	 */
	private AppJobWorksheetUI sheetUI = null;
	
	public OrphanJobReviewUI(AppJobWorksheetUI sheetUI){
		this.sheetUI = sheetUI;
		init();
		ClientUtil.setupWindow(this);
	}
	private void init(){
		setTitle(M2Util.getString("OrphanJobReviewUI.Title"));
		setLayout(new BorderLayout());
		add(buttonPane,BorderLayout.SOUTH);
		
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		centerPane.add(new JScrollPane(table));
		add(centerPane, BorderLayout.CENTER);
		
		final BB2UIButton btnFix = new BB2UIButton(M2Util.getString("OrphanJobReviewUI.FixSelectedJob"));
		buttonPane.getLeftButtonPane().add(btnFix);
		btnFix.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				fixJob();
			}
		});
		// The fix button is enabled only while exactly one row is selected, and it starts disabled
		// below.
		table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener(){
				public void selectionChanged(DataBoxSelectionEvent e) {
					btnFix.setEnabled(e.getBoxSelectionModel().size() == 1);
				}
		});
		btnFix.setEnabled(false);
	}
	
	private void fixJob(){
		// Each table element wraps a JobElement as its user object, as installed by setData.
		final JobElement job = (JobElement) table.getDataBox().getSelectionModel().lastElement().getUserObject();
		final String currentScheduledWC = job.getScheduledWorkCenterID();
		TList list = new TList(sheetUI.getNetwork().getDataBox());
		// Only WorkCenterElements pass, and only those whose group id equals the job's scheduled
		// work center id ignoring case. For example, a job scheduled on "A" offers every center in
		// group "a" or "A".
		list.addVisibleFilter(new VisibleFilter(){
			public boolean isVisible(Element element) {
				if (element instanceof WorkCenterElement){
					WorkCenterElement wcElement = (WorkCenterElement)element;
					String wcg = wcElement.getWorkCenterVO().getWorkCenterGroupId();
					return wcg.equalsIgnoreCase(currentScheduledWC);				
				}
				return false;
			}
		});
		list.setIconVisible(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Each list entry is labelled with its work center id in upper case.
		list.setElementLabelGenerator(new Generator(){
			public Object generate(Object element) {
				return ((WorkCenterElement)element).getWorkCenterVO().getWorkCenterId().toUpperCase();
			}		
		});
 		Object[]message = {M2Util.getString("OrphanJobReviewUI.SelectNewWC"),new JScrollPane(list)};
		// Choosing OK with nothing selected, or choosing cancel, changes nothing and leaves the
		// job in the table.
		int option = JOptionPane.showConfirmDialog(this, message, M2Util.getString("OrphanJobReviewUI.FixJob"), JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION){
			if (list.getDataBox().getSelectionModel().size() == 1){
				WorkCenterElement wcElement = (WorkCenterElement)list.getDataBox().getSelectionModel().lastElement();
				String newWcID = wcElement.getWorkCenterVO().getWorkCenterId();
				//Add to business model for layout
				Date scheduledDate = job.getScheduledDate();
				DateElement scheduledDateElement = sheetUI.getDateElement(scheduledDate);
				DayElement scheduledDayElement = sheetUI.getDayElement(newWcID, scheduledDateElement);
				scheduledDayElement.addJobElement(job);
				//Add to UI model for display
				sheetUI.getNetwork().getDataBox().addElement(job);
				//Re-layout
				scheduledDayElement.layoutJobElements();
				//Fix work center
				job.setScheduledWorkCenterID(newWcID);
				//Remove from table
				table.getDataBox().removeElement(table.getDataBox().getSelectionModel().lastElement());
			}
	
		}

	}
	/**
	 * Replaces the table's rows with the given jobs, each of which fixJob later reads back as a
	 * user object.
	 */
	public void setData(Collection<JobElement> jobs){
		table.installTableData(jobs);
	}

}
