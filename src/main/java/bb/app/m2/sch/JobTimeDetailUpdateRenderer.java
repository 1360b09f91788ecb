/*
 * Renders a table cell as a link-style action for correcting the start and stop times of one time
 * record. Each render stores the row's TimeVO in a field. actionPerformed later reads that field
 * and shows a dialog with the old times next to spinners that step by the second. It checks the
 * new range, saves it to the linked time detail on the server and reloads the enclosing
 * JobTimeDetailUI.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightHyperRenderer;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;

import twaver.Element;
import twaver.swing.LabelValueLayout;

public class JobTimeDetailUpdateRenderer extends RightHyperRenderer implements ActionRenderer {
	
	/**
	 * Set by the latest getTableCellRendererComponent call and read by actionPerformed. It is null
	 * when the rendered row held no TimeVO.
	 */
	private TimeVO vo = null;
		
	public JobTimeDetailUpdateRenderer() {
		super();
	}
	public Component getTableCellRendererComponent(JTable table, Object value,
		      boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Cleared first, so a row without a TimeVO leaves nothing from an earlier row behind.
		vo = null;
		if(table instanceof HyperElementTable){
			HyperElementTable t = (HyperElementTable) table;
			Element element = t.getElementByRowIndex(row);
			if(element.getUserObject() instanceof TimeVO){
				vo = (TimeVO)element.getUserObject();
			}
		}
		return this;
	}
	
	private JSpinner createSpinner(){
	      SpinnerDateModel model = new SpinnerDateModel();
	      // Arrow steps change the seconds field, and the editor shows the full date and time down
	      // to the second.
	      model.setCalendarField(Calendar.SECOND);
	      JSpinner spinner = new JSpinner();
	      spinner.setModel( model );
	      spinner.setEditor( new JSpinner.DateEditor( spinner, "yyyy-MM-dd HH:mm:ss" ) );
	      return spinner;
	}
	
	@Override
	public void actionPerformed(Component parent, Object value) {
		if(vo!=null){
			// Components are added as label/value pairs. The two blank labels form one pair that
			// spaces the start fields from the stop fields.
			JPanel message = new JPanel(new LabelValueLayout(10, 2, false));

			message.add(new JLabel(M2Util.getString("JobTimeDetailUpdateRenderer.StartTime")));
			DisplayTextField txtOldStartTime = new DisplayTextField();
			txtOldStartTime.setColumns(20);
			txtOldStartTime.setText(ClientUtil.getTimeLocalString(vo.getBeginTime(),false));
			message.add(txtOldStartTime);
			
			message.add(new JLabel(M2Util.getString("JobTimeDetailUpdateRenderer.NewStartTime")));
			JSpinner txtNewStartTime = createSpinner();
			txtNewStartTime.setValue(vo.getBeginTime());
			message.add(txtNewStartTime);
			
			message.add(new JLabel(" "));
			message.add(new JLabel(" "));
			
			message.add(new JLabel(M2Util.getString("JobTimeDetailUpdateRenderer.StopTime")));
			DisplayTextField txtOldEndTime = new DisplayTextField();
			txtOldEndTime.setText(ClientUtil.getTimeLocalString(vo.getEndTime(),false));
			message.add(txtOldEndTime);
			
			message.add(new JLabel(M2Util.getString("JobTimeDetailUpdateRenderer.NewStopTime")));
			JSpinner txtNewEndTime = createSpinner();
			// A record with no end time keeps the spinner's starting value, which for a default
			// SpinnerDateModel is the current time.
			if(vo.getEndTime() != null){
				txtNewEndTime.setValue(vo.getEndTime());
			}
			message.add(txtNewEndTime);
			
			int option = JOptionPane.showConfirmDialog(parent, message, M2Util.getString("JobTimeDetailUpdateRenderer.TitleChangeTime"), JOptionPane.OK_CANCEL_OPTION);
			if(option==JOptionPane.OK_OPTION){
				Date from = (Date)txtNewStartTime.getValue();
				Date end = (Date)txtNewEndTime.getValue();
				if(from== null){
					CommonUI.showMessage(parent, M2Util.getString("JobTimeDetailUpdateRenderer.StartTimeRequired"));
					return;
				}else if(end == null){
					CommonUI.showMessage(parent, M2Util.getString("JobTimeDetailUpdateRenderer.StopTimeRequired"));
					return;
				}else if(end.before(from)){
					CommonUI.showMessage(parent, M2Util.getString("JobTimeDetailUpdateRenderer.EndShouldLater"));
					return;
				}
				
				try{
					Long timeDetailID = vo.getTimeDetailID();
					// A record without a time detail ID is not saved, but the window below is
					// still reloaded.
					if(timeDetailID != null){
						WorkOrderItemTimeDetailVO detailVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(timeDetailID);
						detailVO.setTimeOn(from);
						detailVO.setTimeOff(end);
						// Hours are recomputed from the new range, so they match the stored on and
						// off times.
						detailVO.setHours(SchUtil.getTimeDetailHours(from, end));
						
						WorkOrderServerActionManager.getInstance().updateWorkOrderItemTimeDetail(detailVO);
					}
					// Reloads only when the clicked cell sits inside a JobTimeDetailUI; anywhere
					// else the table is left as it was.
					ClientUI ui = ClientUtil.getClientUIForComponent(parent);
					if(ui instanceof JobTimeDetailUI){
						JobTimeDetailUI detailUI = (JobTimeDetailUI)ui;
						detailUI.reloadData();
					}
				} catch (ServerActionException ex) {
		            ClientUtil.showException(parent, ex);
				}
			}
		}
	}
	
}
