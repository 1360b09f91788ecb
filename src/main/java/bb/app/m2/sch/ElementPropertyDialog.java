/*
 * Shows a modal, read-only summary of a schedule item over the main window. The constructor lays
 * out a grid of label and value rows, a wrapped description area and a button pane. It then fills
 * them according to the runtime type of the passed object: a work center, a sequence record or a
 * work order item element. Each show method sets the title, adds rows through addStringProperty
 * and puts a longer text into the description area. An object of none of these types, including
 * null, leaves the dialog without title or rows.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.swing.ButtonPaneFactory;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import twaver.TWaverUtil;
import twaver.swing.LabelValueLayout;

public class ElementPropertyDialog extends JDialog {
	private JPanel centerPane = new JPanel();
	private JLabel lbTitle = new JLabel();
	private JPanel mainPane = new JPanel(new LabelValueLayout(10,2,false));
	private JTextArea txtDescription = createDescription();

	public ElementPropertyDialog(Object vo) {
		super(MainUI.getInstance(), true);
		init();
		// The three type checks are independent rather than else-if, so an object matching more
		// than one type would receive rows from each.
		if (vo instanceof WorkCenterVO) {
			showWorkCenterProperty((WorkCenterVO)vo);
		}
		if (vo instanceof AppBaseVO) {
			showSequenceProperty((AppBaseVO)vo);
		}
		if (vo instanceof WorkOrderItemElement) {
			showWorkOrderItemProperty((WorkOrderItemElement)vo);
		}
		ClientUtil.setupWindow(this);
		TWaverUtil.centerWindow(this);
	}
	
	private void init() {
		// DISPOSE_ON_CLOSE releases the window when it is closed rather than just hiding it.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setSize(600, 400);
		this.add(centerPane, BorderLayout.CENTER);
		
		centerPane.setLayout(new BorderLayout());
		// Rows sit at the top at their preferred height while the description takes the remaining
		// space.
		centerPane.add(mainPane, BorderLayout.NORTH);
		centerPane.add(txtDescription, BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		lbTitle.setHorizontalAlignment(SwingConstants.CENTER);
		lbTitle.setForeground(Color.cyan.darker());
		this.add(ButtonPaneFactory.createButtonPane("|ok"), BorderLayout.SOUTH);
	}
	private void addStringProperty(String name, Object value) {
		// Null values show as an empty field instead of failing in the trim below; every
		// two-argument call resolves to this overload, whatever the value's static type.
		String valueString = "";
		if (value != null) {
			valueString = value.toString();
		}
		addStringProperty(name, valueString, false);
	}
	
	private void setDescription(String description) {
		txtDescription.setText(description);
	}
	private void addStringProperty(String name, String value, boolean multiline) {
		// Both strings are trimmed, so name must be non-null; value is non-null when reached
		// through the two-argument overload.
		name = name.trim();
		value = value.trim();
		JLabel label = new JLabel(); 
		label.setText(name);
		// Each label is added just before its value, so the two stay paired in the order mainPane
		// receives components.
		mainPane.add(label);
		JTextComponent txtComponent = null;
		// multiline picks a wrapping text area instead of a single-line field.
		if (multiline) {
			txtComponent = new JTextArea();
			((JTextArea)txtComponent).setLineWrap(true);
			((JTextArea)txtComponent).setWrapStyleWord(false);
		} else {
			txtComponent = new JTextField();
		}
		txtComponent.setText(value.toString());
		// Values are read-only and use the label's background with only an underline border.
		txtComponent.setEditable(false);	
		txtComponent.setBackground(label.getBackground());
		txtComponent.setBorder(new UnderlineBorder());
		mainPane.add(txtComponent);
	}
	
	private void showWorkOrderItemProperty(WorkOrderItemElement woElement) {
		if (woElement != null) {
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			// The title joins the work order number and item number with a dot.
			setTitle(pk.getWorkOrderNumber()+"."+pk.getWorkOrderItemNumber());
			addStringProperty(M2Util.getString("ElementPropertyDialog.PN"), woElement.getPartNumber()+", "+woElement.getPartType());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Quantity"), woElement.getQuantity().toString());
			addStringProperty(M2Util.getString("ElementPropertyDialog.DueDate"), ClientUtil.getDateLocalString(woElement.getDueDate()));
			
			setDescription(woElement.getPartDescription());
		}
	}

	private void showSequenceProperty(AppBaseVO vo) {
		if (vo != null) {
			String title = vo.getWorkOrderNumber()+"."+vo.getWorkOrderItemNumber();
			// Sequence titles add the sequence number after " - #", giving order.item - #seq.
			title = title + " - #" + vo.getSeqNumber();
			setTitle(title);
			addStringProperty(M2Util.getString("ElementPropertyDialog.PN"), vo.getPartNumber()+", "+vo.getPartType());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Description"), vo.getPartDescription());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Quantity"), vo.getQuantity());
			addStringProperty(M2Util.getString("ElementPropertyDialog.DueDate"), ClientUtil.getDateLocalString(vo.getDueDate()));
			addStringProperty(M2Util.getString("ElementPropertyDialog.WorkCenter"), vo.getWorkCenterID());
			addStringProperty(M2Util.getString("ElementPropertyDialog.RunTime"), vo.getRunTime());
			addStringProperty(M2Util.getString("ElementPropertyDialog.SetupTime"), vo.getSetupTime());
			
			setDescription(vo.getSeqDescription());
		}
	}
	
	private void showWorkCenterProperty(WorkCenterVO vo) {
		if (vo != null) {
			setTitle(vo.getWorkCenterId());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Department"), vo.getDepartment());
			addStringProperty(M2Util.getString("ElementPropertyDialog.WCG"), vo.getWorkCenterGroupId());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Type"), vo.getWorkCenterType());
			addStringProperty(M2Util.getString("ElementPropertyDialog.DaysPerWeek"), vo.getDaysPerWeek().toString());
			addStringProperty(M2Util.getString("ElementPropertyDialog.Performance"), vo.getMachinePerformance().toString());
			
			setDescription(vo.getDescription());
		}
	}

	/**
	 * Runs as a field initializer, so the area exists before init places it; it is styled like the
	 * single-line values.
	 */
	private JTextArea createDescription() {
		JTextArea txtComponent = new JTextArea();
		txtComponent.setLineWrap(true);
		txtComponent.setWrapStyleWord(false);
		txtComponent.setEditable(false);	
		txtComponent.setBackground(new JLabel().getBackground());
		txtComponent.setBorder(new UnderlineBorder());
		return txtComponent;
	}
}
