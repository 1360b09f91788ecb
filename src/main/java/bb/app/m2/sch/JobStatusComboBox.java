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
		model.addElement(0);
		model.addElement(1);
		model.addElement(2);
		// 21 and 22 are sub-states of stopped and are listed before finished (3) on purpose for
		// display order.
		model.addElement(21);
		model.addElement(22);
		model.addElement(3);
		
        ListCellRenderer r = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, 
            		int index, boolean isSelected,  boolean cellHasFocus) {
            	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            	if(value instanceof Integer){
                	int operateState = (Integer) value;
                    if(operateState == 0){
                    	setText(M2Util.getString("OperateState_PENDING"));
                    }
                    if(operateState == 1){
                    	setText(M2Util.getString("OperateState_RUNNING"));
                    }
                    if(operateState == 2){
                    	setText(M2Util.getString("OperateState_STOPPED"));
                    }
                    if(operateState == 21){
                    	setText(M2Util.getString("OperateState_STOPPEDFORSHORT"));
                    }
                    if(operateState == 22){
                    	setText(M2Util.getString("OperateState_STOPPEDFORQUALITY"));
                    }
                    if(operateState == 3){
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
		// Boxed to Integer, so only the listed state values select an entry.
		model.setSelectedItem(status);
	}	
}
