/*
 * Represents one work order item as a twaver Text element whose ID is its WorkOrderItemPK. It
 * stores the quantity, part data, due date and status, and shows them as a two-line HTML label.
 * The scheduled, wiExist, topoLoaded and scheduledState setters each call updateUI so
 * WorkOrderItemElementUI redraws. scheduledState and databasePropertyChanged also fire
 * property-change events. The tooltip adds the job's customers, fetched through SchUtil each time
 * it is requested.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.HashMap;

import twaver.Text;

public class WorkOrderItemElement extends Text {
	private boolean databasePropertyChanged = false;
	private int scheduledState = 0;

	private WorkOrderItemPK pk = null;
	private BigDecimal quantity = null;
	private String partNumber = null;
	private String partType = null;
	private String partDescription = null;
	private String status = null;
	private java.util.Date dueDate = null;
	private boolean scheduled = false;
	private boolean wiExist = true;
	private boolean topoLoaded = false;

	public WorkOrderItemElement(WorkOrderItemPK pk, BigDecimal quantity,
			String partNumber, String partType, String partDescription,
			java.util.Date dueDate,
			String status) {
		super(pk);

		this.pk = pk;
		this.quantity = quantity;
		this.partNumber = partNumber;
		this.partType = partType;
		this.partDescription = partDescription;
		this.dueDate = dueDate;
		this.status = status;		
		
		init();
	}

	private void init() {
		putLabelFont(SchUtil.getSchFont());
		putLabelPosition(5);
		putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		putLabelXOffset(2);
		updateName();
		updateUI();		
	}

	/**
	 * Builds "<html><b>order.item</b> - quantity - due date<br>part - description". quantity must
	 * be non-null. For example, order A1, item 2 and quantity 5 start with "<b>A1.2</b> - 5".
	 */
	private void updateName() {
		String newName = "<html>";		
		newName += "<b>" + pk.getWorkOrderNumber();
		newName += "." + pk.getWorkOrderItemNumber();
		newName += "</b>";
		newName += " - " + quantity.toString();
		newName += " - " + ClientUtil.getDateLocalString(dueDate);
		newName += "<br>";
		newName += partNumber + " - " + partDescription;
		setName(newName);
	}
	
	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
		updateUI();
	}

	public boolean isWiExist() {
		return wiExist;
	}

	/**
	 * Clearing the flag also moves the state to SCHEDULE_STATE_NO_WI, which fires its own change
	 * event. Setting it back to true leaves the state as it is.
	 */
	public void setWiExist(boolean wiExist) {
		this.wiExist = wiExist;
		if (!wiExist) {
			// 此数据库里已经没有该工单
			setScheduledState(SchUtil.SCHEDULE_STATE_NO_WI);
		}
		updateUI();
	}
	
	public boolean isTopoLoaded(){
		return this.topoLoaded;
	}
	
	public void setTopoLoaded(boolean loaded){
		this.topoLoaded = loaded;
		updateUI();
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public String getPartNumber() {
		return partNumber;
	}
	
	public String getPartType(){
		return partType;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public java.util.Date getDueDate() {
		return dueDate;
	}

	public String getWorkOrderNumber() {
		return pk.getWorkOrderNumber();
	}

	public String getWorkOrderItemNumber() {
		return pk.getWorkOrderItemNumber();
	}

	public WorkOrderItemPK getWorkOrderItemPK() {
		return pk;
	}

	public String getStatus() {
		return status;
	}

	public int getScheduledState() {
		return scheduledState;
	}

	/**
	 * Passes the previous and new state to listeners, then redraws so getScheduledStateColor is
	 * reapplied.
	 */
	public void setScheduledState(int scheduledState) {
		int oldValue = this.scheduledState;
		int newValue = scheduledState;
		this.scheduledState = scheduledState;
		firePropertyChange("scheduledState", oldValue, newValue);
		updateUI();
	}

	public Color getScheduledStateColor() {
		return SchUtil.getScheduledStateColor(scheduledState);
	}

	public boolean isDatabasePropertyChanged() {
		return databasePropertyChanged;
	}

	/**
	 * Reports the old value as the opposite of the new one rather than the stored previous value.
	 */
	public void setDatabasePropertyChanged(boolean propertyChanged) {
		this.databasePropertyChanged = propertyChanged;
		firePropertyChange("databasePropertyChanged", !propertyChanged,
				propertyChanged);
	}
	
	@Override
	public String getUIClassID() {
		return WorkOrderItemElementUI.class.getName();
	}
	
	@Override
	public String getToolTipText(){
		String tip = getName();
		try {
			HashMap<String, String> customers = SchUtil.getJobCustomers(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
			if (customers != null && !customers.isEmpty()){
				tip += "<hr>";
				tip += SchUtil.getJobCustomerString(customers, "<br>");
			}
		} catch (Exception ex) {
			ClientUtil.showException(ex);
		}		
		
		return tip;
	}	
}
