/*
 * Shows one work order item's part in header fields and the parts issued to it in a table. setVO
 * fills both from a WorkOrderItemPartDetailResult. retrieveVO fetches such a result from the
 * server for an item key, and getLookUpPK turns typed text into that key through
 * WorkOrderItemUI.parseItemKey. The button pane is given this screen as its DetailUI, and
 * WorkOrderItemUI also places getTable in a tab of its own and fills it through setVO.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CostNumberwithTwoRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * The part details of a work order item: the item's part and the parts issued to it (one row per
 * WorkOrderItemPartDetailItemResult: item, part, description, source, issue document, unit cost
 * and quantity issued, the quantity last).
 */
public class WorkOrderItemPartDetailUI extends ClientUI implements DetailUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The result last passed to setVO, which is null until then; retrieveVO falls back to its item
	 * key when it gets no key.
	 */
	private WorkOrderItemPartDetailResult vo;

	private final DisplayTextField txtItem = new DisplayTextField();
	private final DisplayTextField txtPart = new DisplayTextField();
	private final DisplayTextField txtDescription = new DisplayTextField();

	private final HyperElementTable table = new HyperElementTable();

	public WorkOrderItemPartDetailUI() {
		super();
		// The title starts with an empty item text, and setVO resets it once an item is known.
		setTitle(WorkOrderUtil.getString("WorkOrderItemPartDetailUI.Title", ""));
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The issue item number and the issue number both come from the nested itemIssuePk of each
		// row.
		attributes.add(WorkOrderUI.column("itemIssuePk.issueItemNumber", "WorkOrderItemPartDetailUI.Item",
				CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("partPk", "WorkOrderItemPartDetailUI.Part", BB2PartRenderer.class, false));
		attributes.add(WorkOrderUI.column("description", "WorkOrderItemPartDetailUI.Description", LeftRenderer.class,
				true));
		attributes.add(WorkOrderUI.column("partFrom", "WorkOrderItemPartDetailUI.PartFrom", CenteredRenderer.class,
				false));
		attributes.add(WorkOrderUI.column("itemIssuePk.issueNumber", "WorkOrderItemPartDetailUI.IssueDoc",
				CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("cost", "WorkOrderItemPartDetailUI.Cost", CostNumberwithTwoRenderer.class,
				false));
		attributes.add(WorkOrderUI.column("quantityIssued", "WorkOrderItemPartDetailUI.QtyIssued",
				NumberRenderer.class, false));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();

		JPanel generalPane = new JPanel(new LabelValueLayout(5, 3));
		WorkOrderUI.addField(generalPane, "WorkOrderItemPartDetailUI.WOItem", txtItem);
		WorkOrderUI.addField(generalPane, "WorkOrderItemPartDetailUI.Part", txtPart);
		WorkOrderUI.addField(generalPane, "WorkOrderItemPartDetailUI.Description", txtDescription);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(generalPane, BorderLayout.NORTH);
		mainPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);
		// The spec names refresh and close but not lookup, which the time detail and item screens
		// include.
		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|close");
		buttonPane.setDetailUI(this);
		add(buttonPane, BorderLayout.SOUTH);
	}

	/** The table of the issued parts; each row's user object is its WorkOrderItemPartDetailItemResult. */
	public HyperElementTable getTable() {
		return table;
	}

	/** Shows the item's part and the parts issued to it. */
	public void setVO(WorkOrderItemPartDetailResult vo) {
		this.vo = vo;
		// The table is cleared before the null check, so setVO(null) empties the rows but leaves
		// the header fields and title as they were.
		table.getDataBox().clear();
		if (vo == null) {
			return;
		}
		WorkOrderItemPK pk = vo.getWoItemPk();
		// A key of work order 1001, item 2 gives "1001.2", and a null key gives an empty item text
		// in both the title and the field.
		String item = pk == null ? "" : pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber();
		setTitle(WorkOrderUtil.getString("WorkOrderItemPartDetailUI.Title", item));
		txtItem.setText(item);
		if (vo.getPartPk() != null) {
			String type = WorkOrderUI.text(vo.getPartPk().getPartType());
			// Part P-10 with type A shows "P-10,A", and an empty type shows only the number; a
			// null partPk leaves the earlier text in place.
			txtPart.setText(type.length() == 0 ? WorkOrderUI.text(vo.getPartPk().getPartNumber())
					: vo.getPartPk().getPartNumber() + "," + type);
		}
		txtDescription.setText(WorkOrderUI.text(vo.getDescription()));
		// Each detail becomes one row node, in the order the result's collection gives, and a null
		// collection leaves the table empty.
		if (vo.getItems() != null) {
			for (Object detail : vo.getItems()) {
				BB2Node node = new BB2Node();
				node.setUserObject(detail);
				table.getDataBox().addElement(node);
			}
		}
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		// An explicit item key wins; any other argument uses the key of the result shown now, and
		// with no result the method returns null without a server call.
		WorkOrderItemPK pk = key instanceof WorkOrderItemPK ? (WorkOrderItemPK) key : vo == null ? null : vo
				.getWoItemPk();
		return pk == null ? null : WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
	}

	public Object getLookUpPK(String text) {
		// Text such as "1001.2" becomes the item key, while text without an item part yields null.
		return WorkOrderItemUI.parseItemKey(text);
	}
}
