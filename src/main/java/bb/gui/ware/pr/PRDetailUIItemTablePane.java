/*
 * Builds a two-tab panel for a proforma receiver's details: an item table and a packing-box table,
 * each scrolled and bound to BB2Node elements. The constructor does all the work. It registers the
 * column list of each table, then prepares the extra column and adds both tables to the tabs.
 * Titles come from the warehouse bundle through the column helper, which also sets each column's
 * renderer. The tables are created empty, and rows are added through the two fields.
 */
package bb.gui.ware.pr;

import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.PoRenderer;
import bb.gui.swing.renderer.RevRenderer;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import twaver.ElementAttribute;

/**
 * The items (PfReceiverItemVO) and the packing boxes (PrPackingBoxVO) of a proforma receiver, one
 * tab each.
 */
public class PRDetailUIItemTablePane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so other classes in this package can fill the item rows.
	 */
	HyperElementTable itemTable = new HyperElementTable();

	/**
	 * Holds the packing-box rows and is filled the same way as the item table.
	 */
	HyperElementTable boxTable = new HyperElementTable();

	public PRDetailUIItemTablePane() {
		super(new BorderLayout());
		ArrayList<ElementAttribute> items = new ArrayList<ElementAttribute>();
		items.add(column("bb2.pfReceiverItemNumber", "PRDetailUIItemTable.Item", new CenteredRenderer()));
		items.add(column("bb2.pk.purchaseOrderNumber", "PRDetailUIItemTable.PO", new PoRenderer()));
		items.add(column("bb2.pk.purchaseOrderItemNumber", "PRDetailUIItemTable.POItem", new CenteredRenderer()));
		// A single column draws the part through one renderer, using the attribute name exactly as
		// written.
		items.add(column("bb2.Object:bb.common.BB2Part:partNumber+partType+partFrom", "PRDetailUIItemTable.Part",
				new BB2PartRenderer()));
		items.add(column("bb2.revision", "PRDetailUIItemTable.Rev", new RevRenderer()));
		items.add(column("bb2.quantity", "PRDetailUIItemTable.QtyOrdered", new RightRenderer()));
		items.add(column("bb2.location", "PRDetailUIItemTable.Location", new CenteredRenderer()));
		items.add(column("bb2.status", "PRDetailUIItemTable.Status", new StatusRenderer()));
		// Registers the columns for BB2Node elements, so only nodes of that class show these
		// values.
		itemTable.registerElementClassAttributes(BB2Node.class, items);
		itemTable.initExtendColumn();
		ArrayList<ElementAttribute> boxes = new ArrayList<ElementAttribute>();
		boxes.add(column("bb2.packingBoxNumber", "PRDetailUIItemTable.box", new CenteredRenderer()));
		ElementAttribute description = column("bb2.description", "PRDetailUIItemTable.Description", new LeftRenderer());
		// Only the description column is flagged to take extra width, so the box number column
		// keeps its size.
		description.setExtraWidthAssignable(true);
		boxes.add(description);
		boxTable.registerElementClassAttributes(BB2Node.class, boxes);
		boxTable.initExtendColumn();
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(WareHouseUtil.getString("PRDetailUIItemTablePane.Items"), new JScrollPane(itemTable));
		tabs.addTab(WareHouseUtil.getString("PRDetailUIItemTablePane.Boxes"), new JScrollPane(boxTable));
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * The false here is the flag that the tree table's helper passes as its editable value.
	 */
	private static ElementAttribute column(String name, String key, javax.swing.table.TableCellRenderer renderer) {
		return HyperElementTable.createClientProperty(name, WareHouseUtil.getString(key), false, renderer);
	}
}
