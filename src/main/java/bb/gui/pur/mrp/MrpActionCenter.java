/*
 * Opens two read-only stock views of a part in modeless dialogs. Each public method returns at
 * once for a null part or part number. Otherwise it runs an AbstractDetailThread: queryFromServer
 * loads rows by SQL, and actionPerformed builds the panel from that result and hands it to
 * showDialog. Both queries bind the part through partParams, and both views read the pt stock row
 * through loadStock. The in-transit view also lists the part's open purchase order items in a
 * table.
 */
package bb.gui.pur.mrp;

import bb.common.BB2Part;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.PoRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * Material planning views of a part, opened from the planning tables: its stock on hand, and its
 * stock in transit with the open purchase order items that bring more of it.
 */
public class MrpActionCenter {

	private MrpActionCenter() {
	}

	/** Shows the part's stock record (on hand, in transit, limits, location, average cost). */
	public static void showOnHandUI(final BB2Part part, final Component parent) {
		// Without a part number there is nothing to query by, so no dialog opens.
		if (part == null || part.getPartNumber() == null) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				return loadStock(part);
			}

			// vo is whatever queryFromServer returned, here loadStock's map or null;
			// createStockPane handles the null.
			public void actionPerformed(Object vo) throws Exception {
				JPanel pane = createStockPane(part, (Map) vo);
				showDialog(parent, PurchasingUtil.getString("MrpActionCenter.OnHandTitle", partText(part)), pane);
			}
		}.execute();
	}

	/**
	 * Shows the part's stock in transit and the open purchase order items of the part (ordered,
	 * received and still open quantities).
	 */
	public static void showInSitUI(final BB2Part part, final Component parent) {
		if (part == null || part.getPartNumber() == null) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				Map<String, Object> params = partParams(part);
				// Binds :OPEN in the query; together with qty > rcv, only items still waiting for
				// goods are listed, earliest delivery first.
				params.put("OPEN", "OPEN");
				Collection items = CompanySettingServerActionManager.getInstance().findAppDataBySql(
						"select poi.po, poi.pi, po.id, poi.qty, poi.rcv as rec, poi.qty - poi.rcv as open_qty, poi.delivery"
								+ " from poi left join po on po.po = poi.po where poi.pn = :PN and poi.pa = :PA"
								+ " and poi.status = :OPEN and poi.qty > poi.rcv order by poi.delivery, poi.po, poi.pi",
						params, 0, Integer.MAX_VALUE);
				// Both results travel as one array; actionPerformed reads index 0 as the stock
				// map, which may be null, and index 1 as the item rows.
				return new Object[] { loadStock(part), items };
			}

			public void actionPerformed(Object vo) throws Exception {
				Object[] data = (Object[]) vo;
				Map stock = (Map) data[0];
				JPanel form = new JPanel(new LabelValueLayout(5, 3));
				addField(form, "MrpActionCenter.Part", new DisplayTextField(partText(part)));
				// A part without a pt row shows zero here, as number(null) formats
				// BigDecimal.ZERO.
				addField(form, "MrpActionCenter.InSit", new DisplayTextField(number(stock == null ? null : stock.get("sit"))));
				addField(form, "MrpActionCenter.OnHand", new DisplayTextField(number(stock == null ? null
						: stock.get("onhand"))));

				HyperElementTable table = new HyperElementTable();
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// Each property is a column name or alias of the select above (po, pi, id, qty,
				// rec, open_qty, delivery), which column prefixes with bb2.; only the vendor
				// column passes true for extra width.
				attributes.add(column("po", "MrpActionCenter.PO", PoRenderer.class, false));
				attributes.add(column("pi", "MrpActionCenter.Item", CenteredRenderer.class, false));
				attributes.add(column("id", "MrpActionCenter.Vendor", CVAddressRenderer.class, true));
				attributes.add(column("qty", "MrpActionCenter.Qty", NumberRenderer.class, false));
				attributes.add(column("rec", "MrpActionCenter.Received", NumberRenderer.class, false));
				attributes.add(column("open_qty", "MrpActionCenter.OpenQty", NumberRenderer.class, false));
				attributes.add(column("delivery", "MrpActionCenter.Delivery", DateRenderer.class, false));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				// Each result row becomes the user object of one BB2Node in the table's data box,
				// in the query's order.
				for (Object row : (Collection) data[1]) {
					BB2Node node = new BB2Node();
					node.setUserObject(row);
					table.getDataBox().addElement(node);
				}
				JPanel pane = new JPanel(new BorderLayout(5, 5));
				pane.add(form, BorderLayout.NORTH);
				JScrollPane scroll = new JScrollPane(table);
				scroll.setBorder(ClientUtil.createTitleBorder(PurchasingUtil.getString("MrpActionCenter.OpenPurchaseOrders")));
				pane.add(scroll, BorderLayout.CENTER);
				// The preferred size is what dialog.pack sizes the window to, scaled for screen
				// DPI.
				pane.setPreferredSize(new java.awt.Dimension(ClientUtil.getDpiScaledSize(700),
						ClientUtil.getDpiScaledSize(350)));
				showDialog(parent, PurchasingUtil.getString("MrpActionCenter.InSitTitle", partText(part)), pane);
			}
		}.execute();
	}

	private static Map<String, Object> partParams(BB2Part part) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", part.getPartNumber());
		// A null part type is bound as an empty string, so the query's pa = :PA still gets a
		// value.
		params.put("PA", part.getPartType() == null ? "" : part.getPartType());
		return params;
	}

	/** The stock row of the part (pt), or null when it has none. */
	private static Map loadStock(BB2Part part) throws ServerActionException {
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select onhand, sit, min_qty, max_qty, avg_cost, location from pt where pn = :PN and pa = :PA",
				partParams(part), 0, 1);
		return rows == null || rows.isEmpty() ? null : (Map) rows.iterator().next();
	}

	private static JPanel createStockPane(BB2Part part, Map stock) {
		JPanel form = new JPanel(new LabelValueLayout(5, 3));
		addField(form, "MrpActionCenter.Part", new DisplayTextField(partText(part)));
		// With no stock row, only the part and a zero on hand are shown, followed by a note.
		if (stock == null) {
			addField(form, "MrpActionCenter.OnHand", new DisplayTextField(number(null)));
			// The empty label fills the label slot so the note lands where values go, keeping the
			// label and value alternation that addField keeps.
			form.add(new JLabel(""));
			form.add(new JLabel(PurchasingUtil.getString("MrpActionCenter.NoStock")));
			return form;
		}
		addField(form, "MrpActionCenter.OnHand", new DisplayTextField(number(stock.get("onhand"))));
		addField(form, "MrpActionCenter.InSit", new DisplayTextField(number(stock.get("sit"))));
		addField(form, "MrpActionCenter.MinQty", new DisplayTextField(number(stock.get("min_qty"))));
		addField(form, "MrpActionCenter.MaxQty", new DisplayTextField(number(stock.get("max_qty"))));
		addField(form, "MrpActionCenter.Location", new DisplayTextField(stock.get("location") == null ? ""
				: stock.get("location").toString()));
		addField(form, "MrpActionCenter.AvgCost", new DisplayTextField(PermissionPanel.getCost(number(stock
				.get("avg_cost")))));
		return form;
	}

	/**
	 * Example: number P100 with type " A " gives "P100,A"; a null or blank type gives "P100".
	 */
	private static String partText(BB2Part part) {
		String type = part.getPartType() == null ? "" : part.getPartType().trim();
		return type.length() == 0 ? part.getPartNumber() : part.getPartNumber() + "," + type;
	}

	/**
	 * BigDecimal values go through ClientUtil's number format, null shows as a formatted zero, and
	 * anything else uses toString, e.g. an Integer 5 as "5".
	 */
	private static String number(Object value) {
		if (value instanceof BigDecimal) {
			return ClientUtil.getNumberString((BigDecimal) value);
		}
		return value == null ? ClientUtil.getNumberString(BigDecimal.ZERO) : value.toString();
	}

	/**
	 * Adds one label and then one component, so the form keeps alternating label and value.
	 */
	private static void addField(JPanel pane, String key, Component field) {
		pane.add(new JLabel(PurchasingUtil.getString(key)));
		pane.add(field);
	}

	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				PurchasingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}

	/** Shows the pane in a window of its own, beside the screen it was opened from. */
	private static void showDialog(Component parent, String title, JPanel pane) {
		// Modeless, so the screen it came from stays usable while the dialog is open.
		JDialog dialog = new JDialog(ClientUtil.getWindowForComponent(parent), title,
				Dialog.ModalityType.MODELESS);
		JPanel content = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(pane, BorderLayout.CENTER);
		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");
		content.add(buttonPane, BorderLayout.SOUTH);
		dialog.setContentPane(content);
		// pack must come before setLocationRelativeTo, which centres the dialog on the parent
		// using the packed size.
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}
}
