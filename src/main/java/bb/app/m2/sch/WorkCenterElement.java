/*
 * Represents one work center as a Follower node in the schedule view, drawn by WorkCenterElementUI
 * through custom drawing. With a WorkCenterVO, its name and tooltip are HTML built from the ID and
 * description, with the tooltip also showing the total scheduled time. Its layer is "wcg" when the
 * VO has a group ID and "wc" otherwise. Without a VO it is labelled by its ID alone. Linking to a
 * group element makes that element its parent and host and flags it as a group. Setting the
 * scheduled time rebuilds the labels, and setting the bottleneck rate refreshes the UI.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.awt.Point;

import twaver.Follower;
import twaver.Node;

public class WorkCenterElement extends Follower {
	
	private WorkCenterVO vo = null;
	private Point originalLocation = null;
	private boolean workCenterExist = true;	
	private Color workCenterColor = Color.green.darker();
	private WorkCenterElement wcGroup = null;
	private int totalScheduledTime = 0;
	private int bottleneckRate = 0;	
	private boolean isGroup = false;		

	public WorkCenterElement(String workCenterID) {
		super(workCenterID);
		init();
	}
	
	/**
	 * vo must be non-null, because its ID is read to become the element ID.
	 */
	public WorkCenterElement(WorkCenterVO vo) {
		super(vo.getWorkCenterId());
		this.vo = vo;
		init();
	}
	
	private void init(){
		putLabelFont(SchUtil.getSchFont());
		putLabelPosition(12);
		putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
		
		// Borrows the default icon URL of a plain Node.
		setIcon(new Node().getIconURL());		
		putCustomDraw(true);
		putCustomDrawGradient(false);
		putCustomDrawFill(false);
		putCustomDrawOutline(false);
		putCustomDrawShapeFactory(2);
		setSize(60, 4);
		putBorderVisible(false);		
		updateName();
	}
	
	/**
	 * The scheduled total appears only in the tooltip and only when it is above zero. A blank or
	 * null description is shown as a red placeholder. For example, ID "WC1" with description "
	 * Lathe " gives "<html><b>WC1</b><br>Lathe".
	 */
	private void updateName(){		
		if (vo != null){					
			String label = "<html><b>" + vo.getWorkCenterId() + "</b>";
			String labelToolTip = label;
			
			if (totalScheduledTime > 0){
				String scheduledTotal = M2Util.getString("WorkCenterElement.ScheduledTime", ClientUtil.getNumberString(Integer.valueOf(totalScheduledTime)));
				labelToolTip += " - [<font color=green>" + scheduledTotal + "</font>]"; 
			}
					
			label += "<br>";			
			labelToolTip += "<br>";
			if (vo.getDescription() != null && !vo.getDescription().trim().isEmpty()){				
				label += vo.getDescription().trim();						
				labelToolTip += vo.getDescription().trim();					
			}else{
				label += "<font color=red>[" + M2Util.getString("WorkCenterElement.MissName") + "]</font>";				
				labelToolTip += "<font color=red>[" + M2Util.getString("WorkCenterElement.MissName") + "]</font>";
			}
					
			setName(label);
			setToolTipText(labelToolTip);	
			if (vo.getWorkCenterGroupId() != null && !vo.getWorkCenterGroupId().trim().isEmpty()){
				setLayerID("wcg");		
			}else{
				setLayerID("wc");		
			}
		}else{
			setName(getID().toString());
		}		
	}
	
	public WorkCenterVO getWorkCenterVO(){
		return vo;
	}
	
	public Point getOriginalLocation(){
		return originalLocation;
	}
	
	public void setOriginalLocation(Point originalLocation){
		this.originalLocation = originalLocation;
	}
	
	public boolean isWorkCenterExist(){
		return workCenterExist;
	}

	public void setWorkCenterExist(boolean workCenterExist){
		this.workCenterExist = workCenterExist;
	}
	
	public Color getWorkCenterColor() {
		return workCenterColor;
	}

	public void setWorkCenterColor(Color workCenterColor) {
		this.workCenterColor = workCenterColor;
	}

	/**
	 * wcGroup must be non-null, since it is marked as a group here.
	 */
	public void setWorkCenterGroup(WorkCenterElement wcGroup) {
		this.wcGroup = wcGroup;
		setParent(wcGroup);
		setHost(wcGroup);
		wcGroup.setGroup(true);
	}
	
	public WorkCenterElement getWorkCenterGroup(){
		return wcGroup;
	}
	
	public int getTotalScheduledTime() {
		return totalScheduledTime;
	}

	public void setTotalScheduledTime(int totalScheduledTime) {
		this.totalScheduledTime = totalScheduledTime;
		updateName();
	}

	public int getBottleneckRate() {
		return bottleneckRate;
	}

	public void setBottleneckRate(int bottlenetRate) {
		this.bottleneckRate = bottlenetRate;
		updateUI();
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	
	public boolean isGroup(){
		return isGroup;
	}
	
	@Override
	public String getUIClassID(){
		return WorkCenterElementUI.class.getName();
	}
}
