/*
 * A combo box for choosing a job operate state. Its model holds the String "ALL" followed by six
 * SchUtil operate state values, and a custom renderer shows each state under its localized name.
 * getStatus and setStatus read and set the selection as an int.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.base.GeneralUtil;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JobStatusComboBox extends JComboBox {

	/**
	 * combobox's model.
	 */
	private DefaultComboBoxModel model  = new DefaultComboBoxModel();
	
	public JobStatusComboBox() {
		setModel(model);
		// operate states: pending, running, stopped, stopped for short, stopped for quality, finished
		model.addElement("ALL");
		// These values are boxed as Integer items, which the renderer's instanceof test and
		// getStatus's cast both rely on.
		model.addElement(SchUtil.OPERATE_STATE_WAITING);
		model.addElement(SchUtil.OPERATE_STATE_RUNNING);
		model.addElement(SchUtil.OPERATE_STATE_STOPPED);
		model.addElement(SchUtil.OPERATE_STATE_STOPPEDFORSHORT);
		model.addElement(SchUtil.OPERATE_STATE_STOPPEDFORQUALITY);
		model.addElement(SchUtil.OPERATE_STATE_FINISHED);
		
        ListCellRenderer r = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, 
            		int index, boolean isSelected,  boolean cellHasFocus) {
            	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            	// The state checks are separate ifs, not else-ifs. An Integer that matches none of
            	// them keeps the text set by the default renderer.
            	if(value instanceof Integer){
                	int operateState = (Integer) value;
                    if(operateState == SchUtil.OPERATE_STATE_WAITING){
                    	setText(M2Util.getString("OperateState_PENDING"));
                    }
                    if(operateState == SchUtil.OPERATE_STATE_RUNNING){
                    	setText(M2Util.getString("OperateState_RUNNING"));
                    }
                    if(operateState == SchUtil.OPERATE_STATE_STOPPED){
                    	setText(M2Util.getString("OperateState_STOPPED"));
                    }
                    if(operateState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT){
                    	setText(M2Util.getString("OperateState_STOPPEDFORSHORT"));
                    }
                    if(operateState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY){
                    	setText(M2Util.getString("OperateState_STOPPEDFORQUALITY"));
                    }
                    if(operateState == SchUtil.OPERATE_STATE_FINISHED){
                    	setText(M2Util.getString("OperateState_FINISHED"));
                    }            		
            	}else{
                	setText(GeneralUtil.getString("GeneralComboBox.ALL"));
            	}
            	return this;
            }
        };
        setRenderer(r);
	}
	
	public int getStatus(){
		return (Integer) getSelectedItem();
	}
	
	public void setStatus(int status){
		// The int is boxed and passed to the model, which selects it even if it is not one of the
		// listed states.
		model.setSelectedItem(status);
	}	
}
