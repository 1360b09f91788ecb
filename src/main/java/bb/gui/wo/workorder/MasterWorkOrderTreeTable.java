package bb.gui.wo.workorder;

import bb.common.BillPK;
import bb.common.MasterWorkOrderTreeItemResult;
import bb.common.PartPK;
import bb.common.WorkOrderItemVO;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twaver.ElementAttribute;

/**
 * The bill-of-material tree of a master work order item: the item's part at the root and, below
 * each part, the components of its bill (ps and bom). Each node's record is a
 * {@link MasterWorkOrderTreeItemResult}; the client property "qty" is the node's quantity per one
 * root part (the bill quantities multiplied down the tree), the order quantity that times the
 * item's quantity, and "vendorId" the vendor the user gives the node (an editable column). A part
 * that is its own ancestor is not expanded again; a component missing from the parts is left out.
 */
public class MasterWorkOrderTreeTable extends HyperTTreeTable {

	private static final long serialVersionUID = 1L;

	public MasterWorkOrderTreeTable(BillPK pk, WorkOrderItemVO vo) throws ServerActionException {
		super();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("bb2.partPk.partType", "MasterWorkOrderTreeTable.PartType", new LeftRenderer(), false));
		attributes.add(column("bb2.description", "MasterWorkOrderTreeTable.Description", new LeftRenderer(), true));
		attributes.add(column("bb2.bill", "MasterWorkOrderTreeTable.Bill", new LeftRenderer(), false));
		attributes.add(column("bb2.makeBuy", "MasterWorkOrderTreeTable.MakeBuy", new LeftRenderer(), false));
		attributes.add(column("qty", "MasterWorkOrderTreeTable.Qty", new NumberRenderer(), false));
		attributes.add(column("bb2.orderQty", "MasterWorkOrderTreeTable.OrderQty", new NumberRenderer(), false));
		attributes.add(column("vendorId", "MasterWorkOrderTreeTable.Vendor", new LeftRenderer(), true));
		registerElementClassAttributes(BB2Node.class, attributes);
		getColumnByName(TREE_COLUMN).setDisplayName(WorkOrderUtil.getString("MasterWorkOrderTreeTable.PartNumber"));
		// A missing item quantity counts as zero, which makes every order quantity in the tree
		// zero.
		BigDecimal woQty = vo.getQuantity() == null ? BigDecimal.ZERO : vo.getQuantity();
		Map<String, Object> root = part(pk.getBillNumber(), pk.getBillType());
		// A bill not found among the parts leaves the tree empty.
		if (root != null) {
			// The root counts 1 per root part.
			addNode(null, root, BigDecimal.ONE, woQty);
		}
		// Expanded only after every node is added.
		getTree().expandAll();
	}

	private static ElementAttribute column(String key, String titleKey, javax.swing.table.TableCellRenderer renderer,
			boolean editable) {
		return HyperElementTable.createClientProperty(key, WorkOrderUtil.getString(titleKey), editable, renderer);
	}

	private static Map<String, Object> part(String pn, String pa) throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", pn);
		params.put("PA", pa);
		// One row at most (first index 0, length 1); components counts the bom lines of the part
		// and decides whether it is a bill.
		List rows = new ArrayList(CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select ps.pn, ps.pa, ps.description, ps.make_buy, (select count(*) from bom where bom.pn = ps.pn"
						+ " and bom.pa = ps.pa) as components from ps where ps.pn = :PN and ps.pa = :PA", params, 0, 1));
		return rows.isEmpty() ? null : (Map<String, Object>) rows.get(0);
	}

	private void addNode(BB2Node parent, Map<String, Object> row, BigDecimal qty, BigDecimal woQty)
			throws ServerActionException {
		String pn = (String) row.get("pn");
		String pa = (String) row.get("pa");
		// Read through Number, so any numeric type the query returns works.
		boolean bill = ((Number) row.get("components")).intValue() > 0;
		MasterWorkOrderTreeItemResult result = new MasterWorkOrderTreeItemResult();
		result.setPartPk(new PartPK(pn, pa));
		result.setDescription((String) row.get("description"));
		result.setBill(bill ? pn : "");
		result.setMakeBuy((String) row.get("make_buy"));
		// Item quantity times quantity per root part, kept to 4 decimals half up: 3 × 0.12345 =
		// 0.37035 gives 0.3704.
		result.setOrderQty(woQty.multiply(qty).setScale(4, BigDecimal.ROUND_HALF_UP));
		BB2Node node = new BB2Node();
		node.setUserObject(result);
		node.setName(pn);
		node.putClientProperty("qty", qty);
		// The node joins the data box before its components, so they find their parent there.
		node.setParent(parent);
		getDataBox().addElement(node);
		// A part with no bom lines is a leaf.
		if (!bill) {
			return;
		}
		// Walk up from the parent: a part already on its own path shows once more but is not
		// expanded, which ends the recursion on a cyclic bill.
		for (BB2Node p = parent; p != null; p = (BB2Node) p.getParent()) {
			if (result.getPartPk().equals(((MasterWorkOrderTreeItemResult) p.getUserObject()).getPartPk())) {
				return;
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", pn);
		params.put("PA", pa);
		// All bom lines of the part, in bom item order.
		for (Object o : CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select b.c_pn, b.c_pa, b.qty from bom b where b.pn = :PN and b.pa = :PA order by b.item", params, 0,
				Integer.MAX_VALUE)) {
			Map component = (Map) o;
			Map<String, Object> child = part((String) component.get("c_pn"), (String) component.get("c_pa"));
			// A component not found in ps is left out together with everything below it.
			if (child != null) {
				// A child's per-root quantity is this node's times the bom quantity: 2 per parent
				// under a node of 3 gives 6. The bom qty must come back as BigDecimal for this
				// cast.
				addNode(node, child, qty.multiply((BigDecimal) component.get("qty")), woQty);
			}
		}
	}
}
