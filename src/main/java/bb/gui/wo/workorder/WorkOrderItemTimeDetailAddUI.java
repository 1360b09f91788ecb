/*
 * Collects hours, a work center, an optional work-instruction sequence and a start time, then
 * books labour time against the work order item held by the owning edit screen. add() checks the
 * inputs in order, with a server lookup for the work center, and works out the end time from the
 * start time plus the hours. If the company setting "splitLoginRecord" is on and the span passes
 * the next day's boundary, the span is split into one server record per day. After a successful
 * add, getFollowingUI() refreshes the edit screen.
 */
package bb.gui.wo.workorder;

import bb.common.BB2Util;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.security.user.UserActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.TableLayout;
import bb.gui.swing.WorkCenterPickPane;
import bb.gui.wo.WorkOrderUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class WorkOrderItemTimeDetailAddUI extends AddActionPane{

	private JLabel lbHours = new JLabel( WorkOrderUtil.getString( "WorkOrderItemTimeDetailAddUI.Hours" ));
	private NumberTextField txtHours = new NumberTextField();
	private WorkCenterPickPane txtWC = new WorkCenterPickPane();
	private WorkOrderItemTimeDetailVO vo = new WorkOrderItemTimeDetailVO();
	private JLabel lbWC = new JLabel( WorkOrderUtil.getString("WorkOrderItemTimeDetailAddUI.WorkCenter"));
	private JLabel lbWiSeq =  new JLabel( WorkOrderUtil.getString("WorkOrderItemTimeDetailAddUI.WorkInstructionSeq"));
	private JTextField txtWiSeq = new JTextField();
	/**
	 * Parent screen; its value object supplies the work order, item and part keys copied into
	 * every record.
	 */
	private WorkOrderItemTimeEditUI editUI = null;
	/**
	 * Prefilled with the current time so the usual case is "started now".
	 */
	private JTextField txtOnTime = new JTextField( ClientUtil.getTimeLocalString(new Date(), false));
	private JLabel lbOnTime = new JLabel( WorkOrderUtil.getString("AddEmployeelaborPane.OnTime"));
	
	
	public WorkOrderItemTimeDetailAddUI( WorkOrderItemTimeEditUI editUI ) {
		this.editUI = editUI;
		this.setLayout(new TableLayout());
		ClientUtil.setRequisiteLabel(lbWC);
		ClientUtil.setRequisiteLabel(lbHours);
		ClientUtil.setRequisiteLabel(lbOnTime);
		txtWC.getTextField().setColumns(10);
		this.add(lbWC);
		this.add(txtWC);
		this.add( lbWiSeq );
		this.add(txtWiSeq);
		this.add(lbHours);
		this.add(txtHours);
		this.add(lbOnTime);
		this.add(txtOnTime);
		
	}
	
	@Override
	public ClientUI getFollowingUI() throws Exception
	{
		// Returning null stays on the parent screen, which has just reloaded so it shows the new
		// records.
		editUI.refresh();
		return null;
	}
	
	
	@Override
	public boolean add() throws Exception {
		ClientUtil.trimWindowTextFields(this);
		BigDecimal hours = null;
		// isDoubleDigit reports bad input itself, so a false result just ends the add.
		if ((ClientUtil.isDoubleDigit(WorkOrderUtil.getString("WorkOrderItemTimeDetailAddUI.Hours" ), txtHours, this)))
		{
			hours = new BigDecimal(ClientUtil.getStringNumber(txtHours.getText()));
			String wc = txtWC.getText();
			if( ClientUtil.stringIsEmpty(wc) )
			{
				CommonUI.showMessage( this, WorkOrderUtil.getString("WorkOrderItemTimeDetailAddUI.Requiredfieldsincomplete"));
				txtWC.requestFocus();
				return false;
			}
			// Checked on the server so an unknown code is rejected before anything is written.
			boolean workCenterExists = ManServerActionManager.getInstance().isWorkCenterExist( wc );
			if( !workCenterExists )
			{
				CommonUI.showMessage( this, wc + " " + WorkOrderUtil.getString("WorkOrderItemTimeDetailAddUI.theworkCenterisnotexist" ));
				return false;
			}
			vo.setWorkCenter(wc);
			
			Date onTime = new Date();
			try {
				onTime = ClientUtil.DATE_FORMAT_DATE_AND_TIME.parse(txtOnTime.getText().trim() );
			} catch (ParseException ex) {
				CommonUI.showMessage(this, WorkOrderUtil.getString("AddEmployeelaborPane.InvalidOnTime"));
				txtOnTime.requestFocus();
				return false;
			}
			Date offTime = onTime;
			// Hours are turned into milliseconds, e.g. 1.5 h gives 5,400,000 ms.
			Date newDate = addDateTime(onTime,(long)(txtHours.getTextNumberZero().doubleValue()*60*60*1000));
			if( newDate != null )
				offTime = newDate;
			boolean isSplitTime=CompanySettingsUtil.getCompanySettingBooleanValue("splitLoginRecord");
			BigDecimal remainingHours = txtHours.getTextNumberZero();
			// Splitting happens only when the setting is on and the end passes the boundary
			// getDateWithMinTime returns for the following day.
			if( offTime.after(  BB2Util.getDateWithMinTime( BB2Util.getDateAddDay(onTime,1) ) ) && isSplitTime)
			{
				// Declining cancels the whole add, since no record has been written yet.
				boolean yesOrNo = CommonUI.showYesNoConfirm(this, ManufacturingUtil.getString("AddEmployeeLaborPane.DivideHours"));
				if( !yesOrNo )
					return false;
				// The first record is clamped to end at that boundary.
				offTime = BB2Util.getDateWithMinTime( BB2Util.getDateAddDay(onTime,1) );
			}
				
			String employeeId = UserActionManager.getUserBySelf().getRefId();
			employeeId = ClientUtil.isNullObject( employeeId ) ? "" : employeeId;
			long spanMillis = 0;
			BigDecimal hrs = BigDecimal.ZERO;
			// One record per day until all hours are booked
			do {
				spanMillis = offTime.getTime() - onTime.getTime();
				// Zero hours gives a zero span, so the method returns success without writing a
				// record.
				if( spanMillis <=0 )
					return true;
				hrs = new BigDecimal(  spanMillis/(60*60*1000d));
				vo.setHours(hrs);
				vo.setWorkOrderItemNumber( editUI.getVo().getWoItemPk().getWorkOrderItemNumber() );
				vo.setWorkOrderNumber( editUI.getVo().getWoItemPk().getWorkOrderNumber() );
				vo.setWorkInstructionSequence( txtWiSeq.getText() );
				vo.setPartFrom( editUI.getVo().getPartFrom() );
				vo.setPartNumber( editUI.getVo().getPartPk().getPartNumber() );
				vo.setPartType( editUI.getVo().getPartPk().getPartType() );
				vo.setDescription( editUI.getVo().getDescription() );
				vo.setTimeOn( onTime );
				vo.setTimeOff( offTime );
				vo.setEmployeeId( employeeId );
				// The same value object is reused and replaced by the server's result on each
				// pass.
				vo = WorkOrderServerActionManager.getInstance().addWorkOrderItemTimeDetail( vo );
				
				
				remainingHours = remainingHours.subtract(hrs);
				
				onTime=BB2Util.getDateWithMinTime(offTime);
				// More than 24 hours left fills a whole day. Otherwise the rest fits in an int of
				// milliseconds (at most 86,400,000).
				if( remainingHours.compareTo(new BigDecimal(24)) > 0 )
					offTime = BB2Util.getDateWithMinTime( BB2Util.getDateAddDay(onTime,1));
				else
					offTime = BB2Util.getDateTimeAdd(onTime, remainingHours.multiply(new BigDecimal(3600000)).intValue() );
				
			}
			while( remainingHours.compareTo(BigDecimal.ZERO) > 0);
		}	
		else
			return false;
		
		return true;
	}
	
	
	/**
	 * Shifts a date by a signed number of milliseconds.
	 */
	public Date addDateTime( Date onTime, long addTime )
	{
		return new Date( onTime.getTime() + addTime );
	}
}
