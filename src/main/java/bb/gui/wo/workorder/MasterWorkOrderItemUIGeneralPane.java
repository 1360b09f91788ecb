/*
 * Shows a master work order item's fields in two read-only columns. setVO copies the VO's values
 * in as text.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemVO;
import bb.gui.swing.DisplayTextField;

import java.awt.GridLayout;

import javax.swing.JPanel;

import twaver.swing.LabelValueLayout;

/** The master work order item above its part tree: item, part, description, quantity, status and dates. */
public class MasterWorkOrderItemUIGeneralPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DisplayTextField txtItem = new DisplayTextField();
	private final DisplayTextField txtPart = new DisplayTextField();
	private final DisplayTextField txtDescription = new DisplayTextField();
	private final DisplayTextField txtQty = new DisplayTextField();
	private final DisplayTextField txtStatus = new DisplayTextField();
	private final DisplayTextField txtDateRequired = new DisplayTextField();

	public MasterWorkOrderItemUIGeneralPane() {
		// Two equal columns with a 20-pixel gap between them: item, part and description on the
		// left, the rest on the right.
		super(new GridLayout(1, 2, 20, 0));
		JPanel left = new JPanel(new LabelValueLayout(5, 3));
		JPanel right = new JPanel(new LabelValueLayout(5, 3));
		WorkOrderUI.addField(left, "WorkOrderItemUI.WOItem", txtItem);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Part", txtPart);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Description", txtDescription);
		WorkOrderUI.addField(right, "WorkOrderItemUI.Qty", txtQty);
		WorkOrderUI.addField(right, "WorkOrderItemUI.Status", txtStatus);
		WorkOrderUI.addField(right, "WorkOrderItemUI.DateRequired", txtDateRequired);
		add(left);
		add(right);
	}

	/**
	 * The VO and its key must not be null.
	 */
	public void setVO(WorkOrderItemVO vo) {
		// For example, work order 1001, item 3 shows as "1001.3".
		txtItem.setText(vo.getPk().getWorkOrderNumber() + "." + vo.getPk().getWorkOrderItemNumber());
		String type = WorkOrderUI.text(vo.getPartType());
		// With an empty part type only the part is shown; otherwise it is shown as number and
		// type, for example "P100,A".
		txtPart.setText(type.length() == 0 ? WorkOrderUI.text(vo.getPartNumber()) : vo.getPartNumber() + "," + type);
		txtDescription.setText(WorkOrderUI.text(vo.getDescription()));
		// Quantity, status and date go through the same text helper as the other fields.
		txtQty.setText(WorkOrderUI.text(vo.getQuantity()));
		txtStatus.setText(WorkOrderUI.text(vo.getStatus()));
		txtDateRequired.setText(WorkOrderUI.text(vo.getDateRequired()));
	}
}
