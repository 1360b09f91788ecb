/*
 * Shows a paged, server-backed, read-only list of work-order progress rows. It is filtered by a
 * work-order field and a part-number field placed in the bottom button pane. The search button
 * calls refresh. Counting and paging go through getTotalCount and queryFromServer, and both send
 * the same three filters to TimeCardUtil. The add, edit and delete buttons are removed, and the
 * action manager builds no detail or add window. Navigation happens through the hyperlink
 * renderers, which open the work order, the work-order item or the part behind a row.
 */
package bb.app.m2.timecard;

import bb.app.lite2.eng.part.PartActionManager;
import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.InspectionSpecVO;
import bb.common.PartPK;
import bb.common.ProgressVO;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class ProgressListUI extends AbstractListUI {

    /**
     * init fills the left side of this pane with the search labels, fields and button.
     */
    private ButtonPane buttonPane = ButtonPaneFactory
	    .createButtonPane("|ok");
    private JTextField txtWorkOrderNumber = new JTextField();
    private JTextField txtPartNumber = new JTextField();
    private BB2UIButton btnSearch = new BB2UIButton(M2Util
	    .getString("ProgressListUI.ButtonSearch"));

    /**
     * Shows the row's work order as "number.item", for example 1234.5, and its action opens the
     * whole work order.
     */
    public static class WorkOrderRenderer extends CenteredHyperRenderer
	    implements CustomRenderer {

	@Override
	public void actionPerformed(Component parent, Object value) {
	    ProgressVO vo = (ProgressVO) value;
	    WorkOrderActionManager.showWorkOrder(this, vo.getPk()
		    .getWorkOrderNumber());
	}

	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    super.getTableCellRendererComponent(table, value, isSelected,
		    hasFocus, row, column);
	    // The text comes from the row's user object rather than from value. The table must
	    // therefore be a HyperElementTable whose elements carry ProgressVO objects, or the casts
	    // fail.
	    HyperElementTable tTable = (HyperElementTable) table;
	    ProgressVO vo = (ProgressVO) tTable.getElementByRowIndex(row)
		    .getUserObject();
	    setText(getRendererHtmlText(vo.getPk().getWorkOrderNumber()
		    + "." + vo.getPk().getWorkOrderItemNumber(), isSelected));
	    return this;
	}
    }

    /**
     * Keeps the inherited display of the sequence column. Its action copies the row's work-order
     * and item numbers into a new WorkOrderItemPK and opens that item.
     */
    public static class SeqRenderer extends CenteredHyperRenderer implements
	    CustomRenderer {

	@Override
	public void actionPerformed(Component parent, Object value) {
	    ProgressVO vo = (ProgressVO) value;
	    WorkOrderItemPK pk = new WorkOrderItemPK();
	    pk.setWorkOrderNumber(vo.getPk().getWorkOrderNumber());
	    pk.setWorkOrderItemNumber(vo.getPk().getWorkOrderItemNumber());
	    WorkOrderActionManager.showWorkOrderWI(this, pk);
	}

    }

    /**
     * Accepts either an InspectionSpecVO or a ProgressVO. The part opens only when both part
     * number and part type are non-null, and any other value does nothing.
     */
    public static class PartRenderer extends LeftHyperRenderer implements
	    CustomRenderer {

	@Override
	public void actionPerformed(Component parent, Object value) {
	    String pn = null;
	    String pa = null;
	    if (value instanceof InspectionSpecVO) {
		InspectionSpecVO vo = (InspectionSpecVO) value;
		pn = vo.getPartNumber();
		pa = vo.getPartType();
	    }
	    if (value instanceof ProgressVO) {
		ProgressVO vo = (ProgressVO) value;
		pn = vo.getPartNumber();
		pa = vo.getPartType();
	    }
	    if (pn != null && pa != null) {
		PartActionManager.showPart(this, new PartPK(pn, pa));
	    }

	}

    }

    public ProgressListUI() {
	super(false);
	init();
	ClientUtil.setupWindow(this);
	addComponentListener(new ComponentAdapter() {
	    @Override
	    public void componentShown(ComponentEvent arg0) {
		// Deferred with invokeLater so the main window's default button is set after the show
		// event is handled. Enter then triggers the search.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			MainUI.getInstance().getRootPane()
				.setDefaultButton(btnSearch);
		    }
		});
	    }
	});
    }

    private void init() {
	setTitle(M2Util.getString("ProgressListUI.Title"));
	// With these removed, the list offers no way to create, change or delete records.
	getOperationPane().remove(getOperationPane().getAddButton());
	getOperationPane().remove(getOperationPane().getEditButton());
	getOperationPane().remove(getOperationPane().getDeleteButton());
	this.add(buttonPane, BorderLayout.SOUTH);
	buttonPane.getLeftButtonPane().add(
		new JLabel(M2Util.getString("ProgressListUI.WorkOrderNumber")));
	buttonPane.getLeftButtonPane().add(new JLabel(" "));
	txtWorkOrderNumber.setColumns(10);
	buttonPane.getLeftButtonPane().add(txtWorkOrderNumber);
	txtPartNumber.setColumns(10);
	buttonPane.getLeftButtonPane().add(new JLabel(" "));
	buttonPane.getLeftButtonPane().add(
		new JLabel(M2Util.getString("ProgressListUI.PartNumber")));
	buttonPane.getLeftButtonPane().add(new JLabel(" "));
	buttonPane.getLeftButtonPane().add(txtPartNumber);
	btnSearch.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		refresh();
	    }

	});
	// Zero margins shrink the button to its label so it fits beside the text fields.
	btnSearch.setMargin(new Insets(0, 0, 0, 0));
	buttonPane.getLeftButtonPane().add(new JLabel(" "));
	buttonPane.getLeftButtonPane().add(btnSearch);

    }

    // input is "workOrder" or "workOrder.item"
    private WorkOrderItemPK getWorkOrderPK() {
	// Splits at the first dot. "1234.5" gives order 1234 and item 5, and "1234.5.6" gives order
	// 1234 and item "5.6". Text without a dot leaves the item unset, and an empty field yields an
	// empty order number.
	WorkOrderItemPK pk = new WorkOrderItemPK();
	String input = txtWorkOrderNumber.getText().trim();
	if (input.contains(".")) {
	    int index = input.indexOf(".");
	    pk.setWorkOrderNumber(input.substring(0, index));
	    pk.setWorkOrderItemNumber(input.substring(index + 1));
	} else {
	    pk.setWorkOrderNumber(input);
	}
	return pk;
    }

    private String getPartNumber() {
	// Returned untrimmed, unlike the work-order text.
	return txtPartNumber.getText();
    }

    protected bb.gui.base.AbstractActionManager createActionManager() {
	// Both factory methods return null, so no detail or add window exists for this list.
	return new AbstractActionManager(this) {

	    @Override
	    protected ClientUI getDetailUI(Object vo)
		    throws ServerActionException {
		return null;
	    }

	    @Override
	    protected ClientUI getAddUI() {
		return null;
	    }

	};
    }

    @Override
    public int getTotalCount() throws ServerActionException {
	// Filters are read from the fields when this runs, not saved when Search was pressed. Editing
	// a field therefore changes the next count even without a new search.
	return TimeCardUtil.getProgressItemCount(this.getWorkOrderPK()
		.getWorkOrderNumber(), this.getWorkOrderPK()
		.getWorkOrderItemNumber(), getPartNumber());
    }

    @Override
    public Collection queryFromServer(int firstIndex, int maxLength)
	    throws ServerActionException {
	// firstIndex and maxLength are passed through unchanged for paging, with the same filters as
	// the count.
	return TimeCardUtil.findProgressItems(this.getWorkOrderPK()
		.getWorkOrderNumber(), this.getWorkOrderPK()
		.getWorkOrderItemNumber(), getPartNumber(), firstIndex, maxLength);
    }

    @Override
    protected Class getVOClass() {
	return ProgressVO.class;
    }

    @Override
    protected TTable createTable() {
	HyperElementTable table = new HyperElementTable();
	ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
	// Each column binds a ProgressVO property path, such as pk.workOrderNumber, to a title and a
	// renderer. The work-order, sequence and part columns use the clickable renderers above.
	attributes.add(createElementAttribute("pk.workOrderNumber", M2Util
		.getString("ProgressListUI.WO"), new WorkOrderRenderer(), false)); // Renderer:
	// 打开工单
	attributes.add(createElementAttribute("pk.workInstructionSequence",
		M2Util.getString("ProgressListUI.Seq"), new SeqRenderer(), false));
	attributes.add(createElementAttribute("vendor", M2Util
		.getString("ProgressListUI.Vendor"), new CVAddressRenderer(),
		false));
	attributes.add(createElementAttribute("partNumber", M2Util
		.getString("ProgressListUI.Pn"), new PartRenderer(), false));
	// 零件类
	attributes.add(createElementAttribute("partType", M2Util
		.getString("ProgressListUI.PartType"), new LeftRenderer(), false));
	// 零件描述
	attributes.add(createElementAttribute("partDescription", M2Util
		.getString("ProgressListUI.PartDesc"), new LeftRenderer(), true));
	attributes.add(createElementAttribute("workOrderQty", M2Util
		.getString("ProgressListUI.Qty"), new NumberRenderer(), false));
	
	// Finished quantity uses TotalFinishedQtyRenderer, and the rejected column takes its title
	// from a TimeCardTable key.
	attributes.add(createElementAttribute("seqTotalFinishedQty", M2Util
		.getString("ProgressListUI.FinishedQty"), new TotalFinishedQtyRenderer(), false));
	attributes.add(createElementAttribute("seqTotalRejectedQty", M2Util
		.getString("TimeCardTable.RejectedQty"), new NumberRenderer(), false));
	// 工作中心
	attributes.add(createElementAttribute("workCenter", M2Util
		.getString("ProgressListUI.WC"), new WCRenderer(), false));
	// 工序描述
	attributes.add(createElementAttribute("seqDescription", M2Util
		.getString("ProgressListUI.SeqDesc"), new LeftRenderer(), true));
	// 工序状态
	attributes.add(createElementAttribute("mfgStatus", M2Util
		.getString("ProgressListUI.MfgStatus"), new CenteredRenderer(), false));
	// 工单状态
	attributes
		.add(createElementAttribute("workOrderItemStatus", M2Util
			.getString("ProgressListUI.Status"), new CenteredRenderer(),
			false));

	// Of all the columns, only the two description columns passed true, so only they may take
	// extra width.
	table.registerElementClassAttributes(attributes);
	table.initExtendColumn();
	return table;
    }

    private ElementAttribute createElementAttribute(String key, String title,
	    DefaultTableCellRenderer renderer, boolean expend) {
	// The key gets a "bb2." prefix, so "partNumber" becomes "bb2.partNumber". The expend flag
	// decides whether the column may take extra width.
	ElementAttribute att = HyperElementTable.createClientProperty("bb2."
		+ key, title, false, renderer);
	att.setExtraWidthAssignable(expend);
	return att;
    }

}
