/*
 * Loads a part by number and type and opens its screens as tabs of the main window. loadPart reads
 * the part list row joined with its stock, or else the tool room row. For a part-list part it also
 * adds the bill of material items under "components". showPart and the update's finish action both
 * hand that map to a PartDetailUI. The detail screen's buttons open the BOM tree, the update
 * screen and the part's purchase orders. getPartDescription reads the description from the tool or
 * the ps table, chosen by the part's origin.
 */
package bb.gui.eng.part;

import bb.common.BB2Part;
import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.common.PartPK;
import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.eng.bom.BomTreeViewPane;
import bb.gui.pur.po.PurchaseOrderForPartActionManager;
import bb.common.PartVO;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.renderer.BB2PartRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * Opens parts: the part screen (its engineering data, its stock and the components of its bill of
 * material) and the part description in the client's language.
 */
public class PartActionManager {

	protected PartActionManager() {
	}

	/**
	 * Shows the part in a tab of the main window. A part that is neither in the part list nor in
	 * the tool room is reported.
	 */
	public static void showPart(final Component parent, final PartPK pk) {
		// A null key or a blank part number opens nothing and shows no message.
		if (pk == null || pk.getPartNumber() == null || pk.getPartNumber().trim().length() == 0) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				// Its result, a map or null, is what actionPerformed below receives.
				return loadPart(pk);
			}

			public void actionPerformed(Object vo) throws Exception {
				// Null means neither ps nor tool has the part. A null type is shown as "" in the
				// message.
				if (vo == null) {
					CommonUI.showMessage(parent, EngineeringUtil.getString("PartActionManager.PartNotExist",
							new String[] { pk.getPartNumber(), pk.getPartType() == null ? "" : pk.getPartType() }));
					return;
				}
				// Each call opens a new tab, even when the part is already shown.
				PartDetailUI ui = new PartDetailUI();
				ui.setVO((Map) vo);
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}

	/**
	 * The description of the part. Part texts are kept in one language, so every language code
	 * (the empty code too) gives that text; null when the part does not exist.
	 */
	public static String getPartDescription(BB2Part part, String languageCode) {
		if (part == null) {
			return null;
		}
		// "TOOL ROOM" in any letter case selects the tool table; any other origin, null included,
		// selects ps.
		String table = "TOOL ROOM".equalsIgnoreCase(part.getPartFrom()) ? "tool" : "ps";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", part.getPartNumber());
		// A null type is sent as "", so it matches rows whose pa is empty.
		params.put("PA", part.getPartType() == null ? "" : part.getPartType());
		try {
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select description from " + table + " where pn = :PN and pa = :PA", params, 0, 1);
			if (rows == null || rows.isEmpty()) {
				return null;
			}
			Object description = ((Map) rows.iterator().next()).get("description");
			// A null description becomes "", so callers can tell an existing part without text
			// from a missing part, which gives null.
			return description == null ? "" : description.toString();
		} catch (ServerActionException ex) {
			// A server error is shown, and null is returned just as for a missing part.
			ClientUtil.showException(ex);
			return null;
		}
	}

	/**
	 * The part's row with its stock (from the part list, else from the tool room) and, under
	 * "components", the items of its bill of material; null when the part exists in neither.
	 */
	static Map loadPart(PartPK pk) throws ServerActionException {
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", pk.getPartNumber());
		params.put("PA", pk.getPartType() == null ? "" : pk.getPartType());
		// The left join keeps a part that has no pt row. Its stock columns then read 0 and its
		// location ''. part_from is set to 'INVENTORY'.
		Collection rows = server.findAppDataBySql("select ps.pn, ps.pa, 'INVENTORY' as part_from, ps.description,"
				+ " ps.unit, ps.make_buy, ps.product_code, ps.buyer, ps.rv, ps.list_price, ps.cost, ps.bom, ps.wi,"
				+ " ps.dwf, ps.isdeleted, coalesce(pt.onhand, 0) as onhand, coalesce(pt.sit, 0) as sit,"
				+ " coalesce(pt.min_qty, 0) as min_qty, coalesce(pt.max_qty, 0) as max_qty,"
				+ " coalesce(pt.location, '') as location, coalesce(pt.avg_cost, 0) as avg_cost,"
				+ " ps.LDATE as ldate, ps.LUSER as luser"
				+ " from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa where ps.pn = :PN and ps.pa = :PA",
				params, 0, 1);
		if (rows == null || rows.isEmpty()) {
			// Tried only when ps has no row. Tool rows have no stock, list price, make/buy or
			// last-change columns, so those keys are absent from the map.
			rows = server.findAppDataBySql("select pn, pa, 'TOOL ROOM' as part_from, description, unit, rv, cost"
					+ " from tool where pn = :PN and pa = :PA", params, 0, 1);
		}
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		// Copied into a new map so that "components" can be added.
		Map<String, Object> part = new HashMap<String, Object>((Map) rows.iterator().next());
		Collection<BillItemOnHandWithPartInfoResult> components = new ArrayList<BillItemOnHandWithPartInfoResult>();
		// Only a part-list part is read as a bill; a tool-room part keeps the empty list.
		if ("INVENTORY".equals(part.get("part_from"))) {
			BillPK billPk = new BillPK();
			billPk.setBillNumber(pk.getPartNumber());
			billPk.setBillType(pk.getPartType() == null ? "" : pk.getPartType());
			components = EngServerActionManager.getInstance().findBillItemOnHandWithPartInfoByBillPk(billPk,
					ClientContext.getLanguageCode(), false, "");
		}
		// "components" is always a collection, possibly empty, never null.
		part.put("components", components);
		return part;
	}

	/**
	 * The BOM tree of the part (its bill of material, items expanded on demand), in a tab of the
	 * main window.
	 */
	public static void showBomTree(PartPK pk) {
		// pk must not be null; its number is passed both as the bill's part number and as a later
		// argument.
		BomTreeViewPane ui = new BomTreeViewPane();
		ui.setVo(null, null, pk.getPartNumber(), pk.getPartType(), ClientContext.getLanguageCode(), "", "",
				pk.getPartNumber(), 0, 30);
		AbstractMainUI.getInstance().showTab(ui);
	}

	/**
	 * The update of a part: its general step (UWPartGeneralPane); finishing saves it and shows the
	 * part screen. Null (after a message) for a part that is not in the part list.
	 */
	public static ClientUI createUpdateUI(Component parent, final PartPK pk) {
		try {
			// A part the server does not return as a PartVO, a tool-room part for one, gets the
			// not-exist message and no screen.
			PartVO vo = EngServerActionManager.getInstance().getPartByPk(pk);
			if (vo == null) {
				CommonUI.showMessage(parent, EngineeringUtil.getString("PartActionManager.PartNotExist",
						new String[] { pk.getPartNumber(), pk.getPartType() }));
				return null;
			}
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			// The update has a single step, the general pane, which edits vo.
			steps.add(new UWPartGeneralPane(vo));
			return UpdateUIFactory.createUpdateUI(EngineeringUtil.getString("PartActionManager.UpdatePart",
					pk.getPartNumber()), steps, new AbstractFinishAction(vo, parent) {
				public Object submitToServer() throws ServerActionException {
					// Saves the vo held by the finish action, then reloads through loadPart so the
					// detail screen gets stock and components too.
					EngServerActionManager.getInstance().updatePart((PartVO) this.vo);
					return loadPart(pk);
				}

				public ClientUI getDetailUI() {
					// A fresh detail screen each time it is asked for.
					return new PartDetailUI();
				}
			});
		} catch (ServerActionException e) {
			// Callers must handle null, as the Update button below does.
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * The part screen: general data and stock on top, the components of the bill of material
	 * below. The lookup field takes "number" or "number,type".
	 */
	public static class PartDetailUI extends ClientUI implements DetailUI {

		private static final long serialVersionUID = 1L;

		/**
		 * Set by setVO, and null until then. The BOM tree, update and purchase order buttons all
		 * act on it.
		 */
		private PartPK pk;

		private final DisplayTextField txtPartNumber = new DisplayTextField();
		private final DisplayTextField txtPartType = new DisplayTextField();
		private final DisplayTextField txtPartFrom = new DisplayTextField();
		private final DisplayTextField txtDescription = new DisplayTextField();
		private final DisplayTextField txtRevision = new DisplayTextField();
		private final DisplayTextField txtUnit = new DisplayTextField();
		private final DisplayTextField txtMakeBuy = new DisplayTextField();
		private final DisplayTextField txtProductCode = new DisplayTextField();
		private final DisplayTextField txtBuyer = new DisplayTextField();
		private final DisplayTextField txtListPrice = new DisplayTextField();
		private final DisplayTextField txtCost = new DisplayTextField();
		private final DisplayTextField txtOnHand = new DisplayTextField();
		private final DisplayTextField txtInSit = new DisplayTextField();
		private final DisplayTextField txtMinQty = new DisplayTextField();
		private final DisplayTextField txtMaxQty = new DisplayTextField();
		private final DisplayTextField txtLocation = new DisplayTextField();
		private final DisplayTextField txtAvgCost = new DisplayTextField();
		private final DisplayTextField txtLastChange = new DisplayTextField();

		private final HyperElementTable table = new HyperElementTable();

		PartDetailUI() {
			super();
			// The left column holds the general data; the right column holds prices, stock and the
			// last change.
			JPanel left = new JPanel(new LabelValueLayout(5, 3));
			JPanel right = new JPanel(new LabelValueLayout(5, 3));
			addField(left, "PartActionManager.PartNumber", txtPartNumber);
			addField(left, "PartActionManager.PartType", txtPartType);
			addField(left, "PartActionManager.PartFrom", txtPartFrom);
			addField(left, "PartActionManager.Description", txtDescription);
			addField(left, "PartActionManager.Revision", txtRevision);
			addField(left, "PartActionManager.Unit", txtUnit);
			addField(left, "PartActionManager.MakeBuy", txtMakeBuy);
			addField(left, "PartActionManager.ProductCode", txtProductCode);
			addField(left, "PartActionManager.Buyer", txtBuyer);
			addField(right, "PartActionManager.ListPrice", txtListPrice);
			addField(right, "PartActionManager.Cost", txtCost);
			addField(right, "PartActionManager.OnHand", txtOnHand);
			addField(right, "PartActionManager.InSit", txtInSit);
			addField(right, "PartActionManager.MinQty", txtMinQty);
			addField(right, "PartActionManager.MaxQty", txtMaxQty);
			addField(right, "PartActionManager.Location", txtLocation);
			addField(right, "PartActionManager.AvgCost", txtAvgCost);
			addField(right, "PartActionManager.LastChange", txtLastChange);
			// One row of two cells, side by side, with a 20-pixel gap between them.
			JPanel generalPane = new JPanel(new GridLayout(1, 2, 20, 0));
			generalPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			generalPane.add(left);
			generalPane.add(right);

			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			attributes.add(column("billItemPk.billItemNumber", "PartActionManager.Item", LeftRenderer.class, false));
			attributes.add(column("partPk", "PartActionManager.Component", BB2PartRenderer.class, false));
			attributes.add(column("description", "PartActionManager.Description", LeftRenderer.class, true));
			attributes.add(column("partQuantity", "PartActionManager.Qty", NumberRenderer.class, false));
			attributes.add(column("bill", "PartActionManager.Bill", LeftRenderer.class, false));
			attributes.add(column("makeBuy", "PartActionManager.MakeBuy", LeftRenderer.class, false));
			attributes.add(column("onhand", "PartActionManager.OnHand", NumberRenderer.class, false));
			attributes.add(column("inSit", "PartActionManager.InSit", NumberRenderer.class, false));
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();

			JPanel componentPane = new JPanel(new BorderLayout());
			componentPane.setBorder(ClientUtil.createTitleBorder(EngineeringUtil.getString("PartActionManager.Components")));
			componentPane.add(new JScrollPane(table), BorderLayout.CENTER);

			// General data on top, able to scroll; components below. A resize weight of 0.5 shares
			// extra height evenly between them.
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(generalPane), componentPane);
			split.setBorder(BorderFactory.createEmptyBorder());
			split.setResizeWeight(0.5);
			add(split, BorderLayout.CENTER);
			ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
			// The button pane gets this screen as its DetailUI, whose retrieveVO and getLookUpPK
			// are defined below.
			buttonPane.setDetailUI(this);
			BB2UIButton btnBomTree = new BB2UIButton(EngineeringUtil.getString("PartActionManager.BomTree"));
			btnBomTree.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showBomTree(pk);
				}
			});
			BB2UIButton btnUpdate = new BB2UIButton(EngineeringUtil.getString("PartActionManager.Update"));
			btnUpdate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ClientUI ui = createUpdateUI(PartDetailUI.this, pk);
					// Null means the part was not found or the read failed; a message has already
					// been shown.
					if (ui != null) {
						AbstractMainUI.getInstance().showTab(ui);
					}
				}
			});
			BB2UIButton btnPurchaseOrders = new BB2UIButton(EngineeringUtil.getString("PartActionManager.PurchaseOrders"));
			btnPurchaseOrders.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The origin comes from the field shown, so it is the loaded row's
						// part_from: "INVENTORY" or "TOOL ROOM".
						PurchaseOrderForPartActionManager.getPOResultUI(PartDetailUI.this,
								new BB2Part(pk.getPartNumber(), pk.getPartType(), txtPartFrom.getText()));
					} catch (ServerActionException ex) {
						ClientUtil.showException(PartDetailUI.this, ex);
					}
				}
			});
			buttonPane.getLeftButtonPane().add(btnBomTree);
			buttonPane.getLeftButtonPane().add(btnUpdate);
			buttonPane.getLeftButtonPane().add(btnPurchaseOrders);
			add(buttonPane, BorderLayout.SOUTH);
		}

		/**
		 * Builds a column the same way as in DwfDrawingListUI: the client property "bb2." plus
		 * property, a bundle title, a renderer, and whether it takes extra width.
		 */
		private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
			ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
					EngineeringUtil.getString(titleKey), false);
			attribute.setRendererClass(renderer.getName());
			attribute.setExtraWidthAssignable(extend);
			return attribute;
		}

		private static void addField(JPanel pane, String key, Component field) {
			pane.add(new JLabel(EngineeringUtil.getString(key)));
			pane.add(field);
		}


		/** Shows the part row loaded by {@link PartActionManager#loadPart(PartPK)}. */
		public void setVO(Map part) {
			// pk is rebuilt from the row itself, so refresh, update and the other buttons act on
			// the part shown.
			pk = new PartPK(ClientUtil.getDisplayText(part.get("pn")), ClientUtil.getDisplayText(part.get("pa")));
			setTitle(EngineeringUtil.getString("PartActionManager.Title", pk.getPartNumber()));
			txtPartNumber.setText(pk.getPartNumber());
			txtPartType.setText(pk.getPartType());
			txtPartFrom.setText(ClientUtil.getDisplayText(part.get("part_from")));
			txtDescription.setText(ClientUtil.getDisplayText(part.get("description")));
			txtRevision.setText(ClientUtil.getDisplayText(part.get("rv")));
			txtUnit.setText(ClientUtil.getDisplayText(part.get("unit")));
			txtMakeBuy.setText(ClientUtil.getDisplayText(part.get("make_buy")));
			txtProductCode.setText(ClientUtil.getDisplayText(part.get("product_code")));
			txtBuyer.setText(ClientUtil.getDisplayText(part.get("buyer")));
			// List price, cost and average cost are shown through PermissionPanel rather than as
			// raw text.
			txtListPrice.setText(PermissionPanel.getPrice(ClientUtil.getDisplayText(part.get("list_price"))));
			txtCost.setText(PermissionPanel.getCost(ClientUtil.getDisplayText(part.get("cost"))));
			txtOnHand.setText(ClientUtil.getDisplayText(part.get("onhand")));
			txtInSit.setText(ClientUtil.getDisplayText(part.get("sit")));
			txtMinQty.setText(ClientUtil.getDisplayText(part.get("min_qty")));
			txtMaxQty.setText(ClientUtil.getDisplayText(part.get("max_qty")));
			txtLocation.setText(ClientUtil.getDisplayText(part.get("location")));
			txtAvgCost.setText(PermissionPanel.getCost(ClientUtil.getDisplayText(part.get("avg_cost"))));
			String change = ClientUtil.getDisplayText(part.get("ldate"));
			String user = ClientUtil.getDisplayText(part.get("luser"));
			// With a user, the text is the date, a space and the user; with an empty user, only
			// the date.
			txtLastChange.setText(user.length() == 0 ? change : change + " " + user);
			// Cleared before filling, so a refresh replaces the rows instead of adding a second
			// copy.
			table.getDataBox().clear();
			Object components = part.get("components");
			// A missing or non-collection value leaves the component table empty.
			if (components instanceof Collection) {
				for (Object item : (Collection) components) {
					BB2Node node = new BB2Node();
					node.setUserObject(item);
					table.getDataBox().addElement(node);
				}
			}
		}

		public Object retrieveVO(Object key) throws ServerActionException {
			// A PartPK key loads that part; any other key reloads the part shown now.
			return loadPart(key instanceof PartPK ? (PartPK) key : pk);
		}

		public Object getLookUpPK(String text) {
			if (text == null || text.trim().length() == 0) {
				return null;
			}
			// The text is split at the first comma only. "A-100, B" gives number "A-100" and type
			// "B"; "A-100" gives type ""; "A,B,C" gives type "B,C".
			String[] parts = text.trim().split(",", 2);
			return new PartPK(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "");
		}
	}
}
