/*
 * Looks up a purchase order by number and shows it as a read-only screen in a tab of the main
 * window. showPurchaseOrder gives an AbstractDetailThread the trimmed number to load through
 * loadPurchaseOrder. loadPurchaseOrder returns the order's header row with its item rows stored
 * under "items". PurchaseOrderDetailUI.setVO then fills three display fields and adds one table
 * node per item row. The screen's retrieveVO calls loadPurchaseOrder again, using the number that
 * setVO stored last.
 */
package bb.gui.pur.po;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * Opens purchase orders: the purchase order screen shows the order's vendor and its items.
 */
public class PurchaseOrderActionManager {

	/**
	 * Private, so the class is used only through its static methods and its nested screen.
	 */
	private PurchaseOrderActionManager() {
	}

	/** Shows the purchase order in a tab of the main window; an unknown order is reported. */
	public static void showPurchaseOrder(final Component parent, final String purchaseOrderNumber) {
		// A null or blank number does nothing: no query and no message. Any other number is
		// trimmed before it is queried.
		if (purchaseOrderNumber == null || purchaseOrderNumber.trim().length() == 0) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				// A null result means no po row matched the trimmed number.
				return loadPurchaseOrder(purchaseOrderNumber.trim());
			}

			public void actionPerformed(Object vo) throws Exception {
				// With no order found, the user gets a message naming the number as it was passed,
				// and no tab is opened.
				if (vo == null) {
					CommonUI.showMessage(parent, PurchasingUtil.getString("PurchaseOrderActionManager.NotExist",
							purchaseOrderNumber));
					return;
				}
				// A new screen is built for each call, so opening two orders gives two tabs.
				PurchaseOrderDetailUI ui = new PurchaseOrderDetailUI();
				ui.setVO((Map) vo);
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}

	/** The order's row (po, vendor id and name) with its item rows under "items"; null when none. */
	static Map loadPurchaseOrder(String purchaseOrderNumber) throws ServerActionException {
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PO", purchaseOrderNumber);
		// The left join keeps an order whose id has no ab row, and coalesce turns the missing
		// vendor name into an empty string instead of null.
		Collection rows = server.findAppDataBySql("select po.po, po.id, coalesce(ab.name, '') as vendor_name"
				+ " from po left join ab on ab.id = po.id where po.po = :PO", params, 0, 1);
		// A missing or empty result is the only case that returns null. Only the first returned
		// row is used.
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		// The header row is copied into a new HashMap, so adding "items" does not change the map
		// the server returned.
		Map<String, Object> order = new HashMap<String, Object>((Map) rows.iterator().next());
		// The PO parameter is reused. rcv is renamed rec and open_qty is derived so the names
		// match the table's columns. For example, qty 10 and rcv 4 give open_qty 6.
		// Integer.MAX_VALUE asks for every item, ordered by pi.
		order.put("items", server.findAppDataBySql("select pi, pn, pa, description, qty, rcv as rec, qty - rcv as open_qty,"
				+ " delivery, status from poi where po = :PO order by pi", params, 0, Integer.MAX_VALUE));
		return order;
	}

	/** The purchase order screen. */
	public static class PurchaseOrderDetailUI extends ClientUI implements DetailUI {

		private static final long serialVersionUID = 1L;

		/**
		 * Set by setVO. retrieveVO uses it whenever it is given a key that is not a String.
		 */
		private String purchaseOrderNumber;

		private final DisplayTextField txtPurchaseOrder = new DisplayTextField();
		private final DisplayTextField txtVendor = new DisplayTextField();
		private final DisplayTextField txtVendorName = new DisplayTextField();

		/**
		 * Holds one BB2Node per item row. setVO rebuilds its contents.
		 */
		private final HyperElementTable table = new HyperElementTable();

		PurchaseOrderDetailUI() {
			super();
			JPanel generalPane = new JPanel(new LabelValueLayout(5, 3));
			generalPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			addField(generalPane, "PurchaseOrderActionManager.PO", txtPurchaseOrder);
			addField(generalPane, "PurchaseOrderActionManager.VendorID", txtVendor);
			addField(generalPane, "PurchaseOrderActionManager.VendorName", txtVendorName);

			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			// Each column reads "bb2." plus a key, and these keys must match the column aliases of
			// the item query in loadPurchaseOrder. Only the description column takes the spare
			// width.
			attributes.add(column("pi", "PurchaseOrderActionManager.Item", CenteredRenderer.class, false));
			attributes.add(column("pn", "PurchaseOrderActionManager.PartNumber", LeftRenderer.class, false));
			attributes.add(column("pa", "PurchaseOrderActionManager.PartType", LeftRenderer.class, false));
			attributes.add(column("description", "PurchaseOrderActionManager.Description", LeftRenderer.class, true));
			attributes.add(column("qty", "PurchaseOrderActionManager.Qty", NumberRenderer.class, false));
			attributes.add(column("rec", "PurchaseOrderActionManager.Received", NumberRenderer.class, false));
			attributes.add(column("open_qty", "PurchaseOrderActionManager.OpenQty", NumberRenderer.class, false));
			attributes.add(column("delivery", "PurchaseOrderActionManager.Delivery", DateRenderer.class, false));
			attributes.add(column("status", "PurchaseOrderActionManager.Status", StatusRenderer.class, false));
			// The columns apply to BB2Node elements, which are what setVO adds.
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();

			JPanel mainPane = new JPanel(new BorderLayout());
			mainPane.add(generalPane, BorderLayout.NORTH);
			JPanel itemPane = new JPanel(new BorderLayout());
			itemPane.setBorder(ClientUtil.createTitleBorder(PurchasingUtil.getString("PurchaseOrderActionManager.Items")));
			itemPane.add(new JScrollPane(table), BorderLayout.CENTER);
			mainPane.add(itemPane, BorderLayout.CENTER);
			add(mainPane, BorderLayout.CENTER);
			// The button pane is given this screen as its DetailUI, which is how retrieveVO and
			// getLookUpPK are reached.
			ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
			buttonPane.setDetailUI(this);
			add(buttonPane, BorderLayout.SOUTH);
		}

		/**
		 * Builds one table column. The property is "bb2." plus the row key, and the title is the
		 * resource text for titleKey.
		 */
		private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
			ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
					PurchasingUtil.getString(titleKey), false);
			attribute.setRendererClass(renderer.getName());
			attribute.setExtraWidthAssignable(extend);
			return attribute;
		}

		/**
		 * The label is added just before its field, so each label stays next to its value in
		 * LabelValueLayout.
		 */
		private static void addField(JPanel pane, String key, Component field) {
			pane.add(new JLabel(PurchasingUtil.getString(key)));
			pane.add(field);
		}

		private static String text(Object value) {
			// null becomes an empty string. Any other value is shown as its trimmed toString.
			return value == null ? "" : value.toString().trim();
		}

		/** Shows an order loaded by loadPurchaseOrder. */
		public void setVO(Map order) {
			// Can be called again on the same screen. The data box is cleared before item rows are
			// added, so a refresh does not duplicate rows. If "items" is not a Collection, the
			// table stays empty.
			purchaseOrderNumber = text(order.get("po"));
			setTitle(PurchasingUtil.getString("PurchaseOrderActionManager.Title", purchaseOrderNumber));
			txtPurchaseOrder.setText(purchaseOrderNumber);
			txtVendor.setText(text(order.get("id")));
			txtVendorName.setText(text(order.get("vendor_name")));
			table.getDataBox().clear();
			if (order.get("items") instanceof Collection) {
				for (Object row : (Collection) order.get("items")) {
					BB2Node node = new BB2Node();
					node.setUserObject(row);
					table.getDataBox().addElement(node);
				}
			}
		}

		public Object retrieveVO(Object key) throws ServerActionException {
			// Returns null when no order matches, as loadPurchaseOrder does.
			return loadPurchaseOrder(key instanceof String ? (String) key : purchaseOrderNumber);
		}

		public Object getLookUpPK(String text) {
			// A null or blank lookup text gives null. Any other text is trimmed and used as the
			// order number.
			return text == null || text.trim().length() == 0 ? null : text.trim();
		}
	}
}
