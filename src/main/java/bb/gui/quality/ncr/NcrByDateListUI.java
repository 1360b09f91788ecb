/*
 * A paged, read-only table of non-conformance report rows whose subclasses supply the rows and
 * their count. createTable registers one column for each row key that NcrActionManager also reads.
 * createActionManager connects the double click and edit actions to NcrActionManager, bound to
 * this list.
 */
package bb.gui.quality.ncr;

import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;

import java.util.ArrayList;
import java.util.List;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A page-by-page list of non-conformance reports (rows with ncrNumber, ncrDate, partNumber,
 * partType, partFrom, vendorId, workOrderNumber, purchaseOrderNumber, status, problemDescription,
 * partsPulledFromStock, partsPulledFromStockDate, inspectedQty). The subclass gives the reports and
 * their count; a double click opens the report, edit opens its update wizard. The first page is
 * loaded by initData, refresh or when the list is shown.
 */
public abstract class NcrByDateListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public NcrByDateListUI() {
		// false means no page is loaded while the list is being built.
		super(false);
		setTitle(ManufacturingUtil.getString("NcrByDateListUI.Title"));
		// The add button is hidden because NcrActionManager.getAddUI returns null.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected AbstractActionManager createActionManager() {
		// Each manager is bound to this list, so edit messages use the list as their parent.
		return new NcrActionManager(this);
	}

	@Override
	protected TTable createTable() {
		// Columns appear in the order they are added. Each reads "bb2." plus a report row key.
		// Only problemDescription takes the spare width.
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(column("ncrNumber", "NcrByDateListUI.NcrNumber", CenteredRenderer.class, false));
		attributes.add(column("ncrDate", "NcrByDateListUI.NcrDate", DateRenderer.class, false));
		attributes.add(column("status", "NcrByDateListUI.Status", StatusRenderer.class, false));
		attributes.add(column("partNumber", "NcrByDateListUI.PartNumber", LeftRenderer.class, false));
		attributes.add(column("partType", "NcrByDateListUI.PartType", LeftRenderer.class, false));
		attributes.add(column("partFrom", "NcrByDateListUI.PartFrom", CenteredRenderer.class, false));
		attributes.add(column("workOrderNumber", "NcrByDateListUI.WorkOrder", LeftRenderer.class, false));
		// The vendor id is drawn with CVAddressRenderer instead of plain text.
		attributes.add(column("vendorId", "NcrByDateListUI.Vendor", CVAddressRenderer.class, false));
		attributes.add(column("partsPulledFromStock", "NcrByDateListUI.PulledQty", NumberRenderer.class, false));
		attributes.add(column("inspectedQty", "NcrByDateListUI.InspectedQty", NumberRenderer.class, false));
		attributes.add(column("problemDescription", "NcrByDateListUI.Problem", LeftRenderer.class, true));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		// Called after the attributes are registered, so the extendable problem column is known
		// when it runs.
		table.initExtendColumn();
		return table;
	}

	/**
	 * Builds one column from a row key, a ManufacturingUtil resource title, a renderer class name
	 * and the flag for extra width.
	 */
	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}
}
