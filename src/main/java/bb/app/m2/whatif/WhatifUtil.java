/*
 * Runs named-parameter SQL searches over open work-order items, purchase-order items, the part
 * lines of a work-order item and the items of a bill, and turns each result row into a
 * TrialElement. It also lists, inserts, updates and deletes what-if worksheet rows in
 * app_m2_whatif_sheet. The list and count searches share one prepare step, which adds a clause and
 * its parameter for each non-blank filter, so the SQL text and the parameter map name the same
 * placeholders. The two variants differ only in the select head and in whether an order-by tail is
 * added. All queries go through CompanySettingServerActionManager, except the bill lookup, which
 * uses EngServerActionManager. The rest are GUI helpers for image paths, layer order, table
 * styling and per-element row IDs.
 */
package bb.app.m2.whatif;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillPK;
import bb.common.WorkCenterVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;

import free.FreeTableHeaderRenderer;
import free.FreeUtil;

import java.awt.Color;
import java.awt.Image;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

import twaver.Element;
import twaver.Layer;
import twaver.TDataBox;
import twaver.TWaverUtil;
import twaver.table.TTable;

/**
 * GUI utility class
 */
public class WhatifUtil {
	/**
	 * Resolved once at class load from the package path. For bb.app.m2.whatif.WhatifUtil,
	 * getBasePath returns "/bb/app/m2/whatif", so PATH is "/bb/app/m2/whatif/images/".
	 */
	private static final String PATH = getBasePath() + "/images/";

	/**
	 * Prepended in place of the column list. The FROM constants start with a space, so the result
	 * reads "select count(*)  from ...".
	 */
	private static final String QUERY_COUNT_SELECT = "select count(*) ";

	/**
	 * The bracketed aliases become the keys of each row map read by createWoiElement. Distinct
	 * collapses rows that the refdoc join repeats, because no refdoc column is selected.
	 */
	private static final String QUERY_WOI_SELECT = "select distinct woi.wo as [orderNumber], "
			+ "woi.wi as [orderItemNumber], " + "woi.pn as [partNumber], " + "woi.pa as [partType], "
			+ "woi.description as [partDescription], " + "woi.qty as [quantity], " + "woi.asm as [quantityReceived], "
			+ "pt.onhand as [quantityOnhand], " + "wo.id as [vendorID], " + "ab.name as [vendorName], "
			+ "woi.delivery as [dueDate], " + "ps.buyer as [buyerCode], " + "woi.status as [status], "
			+ "ps.make_buy as [makeBuy], " + "pt.sit as [inSit] ";

	/**
	 * Ends with a WHERE that already holds a condition, so every filter appended later can start
	 * with " and".
	 */
	private static final String QUERY_WOI_FROM_WHERE = " from woi "
			+ "left join wo on woi.wo=wo.wo left join ab on wo.id=ab.id left join ps on woi.pn=ps.pn and woi.pa = ps.pa left join pt on woi.pn=pt.pn and woi.pa = pt.pa left join refdoc on woi.wo = refdoc.forder and woi.wi = refdoc.fitem where woi.status='open' ";

	/**
	 * Same joins as the plain WOI clause, but it keeps only items with no refdoc row, or whose
	 * refdoc.torder does not begin with "W". It is chosen in getWoiElement when masterWoi is true.
	 */
	private static final String QUERY_MASTER_WOI_FROM_WHERE = " from woi "
			+ "left join wo on woi.wo=wo.wo left join ab on wo.id=ab.id left join ps on woi.pn=ps.pn and woi.pa = ps.pa left join pt on woi.pn=pt.pn and woi.pa = pt.pa left join refdoc on woi.wo = refdoc.forder and woi.wi = refdoc.fitem where woi.status='open'  and (refdoc.torder is null or refdoc.torder not like 'W%')";

	/**
	 * Sorts by earliest delivery first, then order and item. A row limit therefore keeps the
	 * earliest-due items.
	 */
	private static final String ORDERBY_QUERY_WOI = " order by woi.delivery, woi.wo, woi.wi ";

	/**
	 * Same aliases as the WOI select, so createPoiElement reads the same map keys. There is no
	 * distinct here and no refdoc join.
	 */
	private static final String QUERY_POI_SELECT = "select poi.po as [orderNumber], " + "poi.pi as [orderItemNumber], "
			+ "poi.pn as [partNumber], " + "poi.pa as [partType], " + "poi.description as [partDescription], "
			+ "poi.qty as [quantity], " + "poi.rcv as [quantityReceived], " + "pt.onhand as [quantityOnhand], "
			+ "po.id as [vendorID], " + "ab.name as [vendorName], " + "poi.delivery as [dueDate], "
			+ "ps.buyer as [buyerCode], " + "poi.status as [status], " + "ps.make_buy as [makeBuy], "
			+ "pt.sit as [inSit] ";

	/**
	 * Like the WOI clause, it ends in a WHERE condition, so appended filters start with " and".
	 */
	private static final String QUERY_POI_FROM_WHERE = " from poi "
			+ "left join po on poi.po=po.po left join ab on po.id=ab.id left join ps on poi.pn=ps.pn and poi.pa = ps.pa left join pt on poi.pn=pt.pn and poi.pa = pt.pa "
			+ "where poi.status='open'";

	private static final String ORDERBY_QUERY_POI = " order by poi.delivery, poi.po, poi.pi ";

	/**
	 * Selects every part line of one work-order item by exact order and item. The refdoc alias is
	 * what findWoiPartElements inspects to detect a sub work order.
	 */
	private static final String QUERY_WOI_PART_DETAIL = "select wois.wo as [orderNumber], "
			+ "wois.wi as [orderItemNumber], " + "wois.pn as [partNumber], " + "wois.pa as [partType], "
			+ "wois.description as [partDescription], " + "wois.qty as [quantity], " + "wois.isu as [issuedQuatity], "
			+ "pt.onhand as [quantityOnhand], " + "ps.buyer as [buyerCode], " + "ps.make_buy as [makeBuy], "
			+ "ps.bom as [bom], " + "wois.ref_doc1 as [refdoc], " + "pt.sit as [inSit] " + "from wois "
			+ "left join ps on wois.pn=ps.pn and wois.pa = ps.pa left join pt on wois.pn=pt.pn and wois.pa = pt.pa where wois.wo=:orderNumber and wois.wi=:orderItemNumber";

	/**
	 * Shared instance used by the worksheet methods. executeQuery and executeCountQuery fetch
	 * their own instance on each call.
	 */
	private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	/**
	 * Turns the class name into a slash path and drops the last segment, the simple class name,
	 * leaving the package directory with a leading slash.
	 */
	private static String getBasePath() {
		String path = WhatifUtil.class.getName().replace(".", "/");
		path = path.substring(0, path.lastIndexOf("/"));
		return "/" + path;
	}

	/**
	 * Setup the row flag ID.
	 */
	public static void setupRowFlagID(Element element, WorkCenterVO vo) {
		if (element != null) {
			String workCenterGroupID = vo.getWorkCenterGroupId();
			if (workCenterGroupID == null || workCenterGroupID.trim().isEmpty()) {
				workCenterGroupID = vo.getWorkCenterId();
			}
			element.putClientProperty("rowID", workCenterGroupID);
		}
	}

	/**
	 * Get the row flag ID.
	 */
	public static String getRowFlagID(Element element) {
		// Returns the value stored by setupRowFlagID, or null if the element is null or was never
		// set up.
		if (element != null) {
			return (String) element.getClientProperty("rowID");
		}
		return null;
	}

	/**
	 * Get the Icon according to an Icon's name
	 * 
	 * @param iconName
	 *            The Icon's name
	 */
	public static Icon getIcon(String iconName) {
		// Looks the name up relative to PATH, so iconName is a file name inside the images folder,
		// such as "x.png".
		return TWaverUtil.getIcon(PATH + iconName);
	}

	/**
	 * get the ImageIcon according to an image's name
	 */
	public static ImageIcon getImageIcon(String imageIconName) {
		// Same PATH prefix as getIcon, but asks TWaverUtil for an ImageIcon.
		return TWaverUtil.getImageIcon(PATH + imageIconName);
	}

	/**
	 * get the image according to an image's name
	 */
	public static Image getImage(String imageName) {
		// Same PATH prefix as getIcon, returned as a plain Image.
		return TWaverUtil.getImage(PATH + imageName);
	}

	/**
	 * Get the image's url
	 */
	public static String getImageURL(String imageName) {
		// Returns only the joined path string; nothing is loaded.
		return PATH + imageName;
	}

	/**
	 * get the table's focus row, which may differ from the selected row.
	 * 
	 * @return the focus row, if the table is not a right table, then return -1;
	 */
	public static int getTableFocusRow(JTable table) {
		// Only the two Hyper table types track a focus row. Any other JTable, including null,
		// yields -1.
		if (table instanceof HyperTTreeTable) {
			return ((HyperTTreeTable) table).getFocusRow();
		} else if (table instanceof HyperElementTable) {
			return ((HyperElementTable) table).getFocusRow();
		} else {
			return -1;
		}
	}

	/**
	 * Setup layers
	 */
	public static void setupLayers(TDataBox box) {
		// Adds five named layers, then reorders them. Each moveToTop lifts a layer above those
		// moved before it, and each moveToBottom pushes one below. The final order from top is wc,
		// wcg, day, seq, link.
		Layer layerDay = new Layer("day");
		box.getLayerModel().addLayer(layerDay);

		Layer layerSeq = new Layer("seq");
		box.getLayerModel().addLayer(layerSeq);

		Layer layerLink = new Layer("link");
		box.getLayerModel().addLayer(layerLink);

		Layer layerWorkCenter = new Layer("wc");
		box.getLayerModel().addLayer(layerWorkCenter);

		Layer layerWorkCenterGroup = new Layer("wcg");
		box.getLayerModel().addLayer(layerWorkCenterGroup);

		box.getLayerModel().moveToTop(layerDay);
		box.getLayerModel().moveToTop(layerWorkCenterGroup);
		box.getLayerModel().moveToTop(layerWorkCenter);
		box.getLayerModel().moveToBottom(layerSeq);
		box.getLayerModel().moveToBottom(layerLink);
	}

	/**
	 * Set up table.
	 */
	public static void setupTable(TTable table) {
		// Shows vertical grid lines only, in white, with no row margin and the shared 12-point
		// plain font.
		table.setFont(FreeUtil.getFont12Plain());
		table.getTableHeader().setDefaultRenderer(new FreeTableHeaderRenderer(table));
		table.setBorder(null);
		table.setRowSelectionAllowed(true);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(true);
		table.setGridColor(Color.white);
		table.setRowMargin(0);
	}

	/**
	 * Wraps the single statement in a list and asks for rows starting at offset 0, up to limit
	 * rows. Each returned element is a row map keyed by column alias.
	 */
	private static Collection<Object> executeQuery(String sql, HashMap<String, Object> params, int limit)
			throws ServerActionException {
		ArrayList<String> sqls = new ArrayList<String>();
		sqls.add(sql);
		CompanySettingServerActionManager manager = CompanySettingServerActionManager.getInstance();
		Collection<Object> data = manager.findCustomSearchResult(sqls, params, null, 0, limit);
		return data;
	}

	/**
	 * Same single-statement wrapping as executeQuery, but returns only the server's row count.
	 */
	private static int executeCountQuery(String sql, HashMap<String, Object> params) throws ServerActionException {
		ArrayList<String> sqls = new ArrayList<String>();
		sqls.add(sql);
		CompanySettingServerActionManager manager = CompanySettingServerActionManager.getInstance();
		return manager.getCustomSearchResultCount(sqls, params);
	}

	/**
	 * Returns a two-element array: index 0 is the SQL string, index 1 is the parameter map. A
	 * filter is skipped when it is null or blank after trimming, but a non-blank value is bound
	 * untrimmed. Text filters use LIKE, so wildcards come from the caller. For example, partNumber
	 * "AB%" appends " and woi.pn like :partNumber" and puts "AB%" under partNumber.
	 */
	private static Object[] prepareWoiQuery(String workOrderNumber, String partNumber, String vendorID, Date dueDateFrom,
			Date dueDateTo, boolean countQuery) throws ServerActionException {
		// Prepare query sql
		String sql = WhatifUtil.QUERY_WOI_FROM_WHERE;
		// A count query swaps the column list for count(*) while keeping the same FROM and WHERE,
		// so counts match the list search.
		if (countQuery) {
			sql = WhatifUtil.QUERY_COUNT_SELECT + sql;
		} else {
			sql = WhatifUtil.QUERY_WOI_SELECT + sql;
		}
		// Prepare params
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (workOrderNumber != null && !workOrderNumber.trim().isEmpty()) {
			sql += " and woi.wo like :workOrderNumber";
			params.put("workOrderNumber", workOrderNumber);
		}
		if (partNumber != null && !partNumber.trim().isEmpty()) {
			sql += " and woi.pn like :partNumber";
			params.put("partNumber", partNumber);
		}
		if (vendorID != null && !vendorID.trim().isEmpty()) {
			sql += " and wo.id like :vendorID";
			params.put("vendorID", vendorID);
		}
		// Both date bounds are inclusive and are bound as java.sql.Date, built from the same
		// millisecond value.
		if (dueDateFrom != null) {
			sql += " and woi.delivery >= :dueDateFrom";
			params.put("dueDateFrom", new java.sql.Date(dueDateFrom.getTime()));
		}
		if (dueDateTo != null) {
			sql += " and woi.delivery <= :dueDateTo";
			params.put("dueDateTo", new java.sql.Date(dueDateTo.getTime()));
		}
		// The count query returns a single row, so only the list variant gets the ordering.
		if (!countQuery) {
			sql += WhatifUtil.ORDERBY_QUERY_WOI;
		}
		return new Object[] { sql, params };
	}

	/**
	 * Passes limit straight to the server, so at most limit rows, earliest-due first, become
	 * elements. A null result yields an empty list.
	 */
	public static Collection<TrialElement> findWoiElements(String workOrderNumber, String partNumber, String vendorID,
			Date dueDateFrom, Date dueDateTo, int limit) throws ServerActionException {

		Collection<Object> data = null;
		Object[] conditions = WhatifUtil.prepareWoiQuery(workOrderNumber, partNumber, vendorID, dueDateFrom, dueDateTo,
				false);
		String sql = (String) conditions[0];
		HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
		data = WhatifUtil.executeQuery(sql, params, limit);

		ArrayList<TrialElement> nodes = new ArrayList<TrialElement>();
		Collection<Object> items = data;
		if (items != null) {
			for (Object item : items) {
				HashMap map = (HashMap) item;
				TrialElement node = WhatifUtil.createWoiElement(map);
				nodes.add(node);
			}
		}
		return nodes;
	}

	/**
	 * Uses the same filters as findWoiElements with no limit, giving the total that a limited list
	 * may cut short.
	 */
	public static int getWoiCount(String workOrderNumber, String partNumber, String vendorID, Date dueDateFrom,
			Date dueDateTo) throws ServerActionException {
		Object[] conditions = WhatifUtil.prepareWoiQuery(workOrderNumber, partNumber, vendorID, dueDateFrom, dueDateTo,
				true);
		String sql = (String) conditions[0];
		HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
		return WhatifUtil.executeCountQuery(sql, params);
	}

	/**
	 * Order and item numbers go through toString, so any column type works, but both must be
	 * non-null. The BigDecimal and Date casts require the server to return those types for the
	 * numeric and date columns, or a ClassCastException follows.
	 */
	private static TrialElement createWoiElement(HashMap map) {
		String orderNumber = map.get("orderNumber").toString();
		String orderItemNumber = map.get("orderItemNumber").toString();
		TrialElement node = new TrialElement(orderNumber, orderItemNumber);
		node.setType(TrialElement.TYPE_WORK_ORDER);
		node.setPartNumber((String) map.get("partNumber"));
		node.setPartType((String) map.get("partType"));
		node.setPartDescription((String) map.get("partDescription"));
		node.setVendorID((String) map.get("vendorID"));
		node.setVendorName((String) map.get("vendorName"));
		node.setQuantity((BigDecimal) map.get("quantity"));
		node.setQuantityReceived((BigDecimal) map.get("quantityReceived"));
		node.setQuantityOnhand((BigDecimal) map.get("quantityOnhand"));
		node.setDueDate((Date) map.get("dueDate"));
		node.setBuyerCode((String) map.get("buyerCode"));
		node.setMakeBuy((String) map.get("makeBuy"));
		node.setStatus((String) map.get("status"));
		return node;
	}

	/**
	 * Looks up one item by exact order and item number against the plain open-item clause, not the
	 * master variant.
	 */
	public static TrialElement getWoiElement(String workOrderNumber, String workOrderItemNumber)
			throws ServerActionException {
		return WhatifUtil.getWoiElement(workOrderNumber, workOrderItemNumber, false);
	}

	/**
	 * Uses exact "=" matches instead of LIKE and a limit of 1, so it returns the first row in
	 * delivery order, or null when nothing matches.
	 */
	private static TrialElement getWoiElement(String workOrderNumber, String workOrderItemNumber, boolean masterWoi)
			throws ServerActionException {
		String sql = WhatifUtil.QUERY_WOI_SELECT;
		if (masterWoi) {
			sql += QUERY_MASTER_WOI_FROM_WHERE;
		} else {
			sql += QUERY_WOI_FROM_WHERE;
		}
		// Prepare params
		sql += " and woi.wo = :workOrderNumber";
		sql += " and woi.wi = :workOrderItemNumber";
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (workOrderNumber != null && !workOrderNumber.trim().isEmpty()) {
			params.put("workOrderNumber", workOrderNumber);
		}
		if (workOrderItemNumber != null && !workOrderItemNumber.trim().isEmpty()) {
			params.put("workOrderItemNumber", workOrderItemNumber);
		}
		sql += WhatifUtil.ORDERBY_QUERY_WOI;
		Collection data = WhatifUtil.executeQuery(sql, params, 1);
		// create the element.
		TrialElement node = null;
		if (!data.isEmpty()) {
			HashMap map = (HashMap) data.iterator().next();
			node = WhatifUtil.createWoiElement(map);
		}
		return node;
	}

	/**
	 * Same rules as prepareWoiQuery, applied to the poi columns: blank filters are skipped, text
	 * filters use LIKE, and dates are inclusive.
	 */
	private static Object[] preparePoiQuery(String purchaseOrderNumber, String partNumber, String vendorID,
			Date dueDateFrom, Date dueDateTo, boolean countQuery) throws ServerActionException {
		// Prepare query sql
		String sql = WhatifUtil.QUERY_POI_FROM_WHERE;
		if (countQuery) {
			sql = WhatifUtil.QUERY_COUNT_SELECT + sql;
		} else {
			sql = WhatifUtil.QUERY_POI_SELECT + sql;
		}
		// Prepare params
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (purchaseOrderNumber != null && !purchaseOrderNumber.trim().isEmpty()) {
			sql += " and poi.po like :purchaseOrderNumber";
			params.put("purchaseOrderNumber", purchaseOrderNumber);
		}
		if (partNumber != null && !partNumber.trim().isEmpty()) {
			sql += " and poi.pn like :partNumber";
			params.put("partNumber", partNumber);
		}
		if (vendorID != null && !vendorID.trim().isEmpty()) {
			sql += " and po.id like :vendorID";
			params.put("vendorID", vendorID);
		}
		if (dueDateFrom != null) {
			sql += " and poi.delivery >= :dueDateFrom";
			params.put("dueDateFrom", new java.sql.Date(dueDateFrom.getTime()));
		}
		if (dueDateTo != null) {
			sql += " and poi.delivery <= :dueDateTo";
			params.put("dueDateTo", new java.sql.Date(dueDateTo.getTime()));
		}
		if (!countQuery) {
			sql += WhatifUtil.ORDERBY_QUERY_POI;
		}
		return new Object[] { sql, params };
	}

	/**
	 * Maps up to limit rows, earliest delivery first, to purchase-order elements. A null result
	 * gives an empty list.
	 */
	public static Collection<TrialElement> findPoiElements(String purchaseOrderItem, String partNumber, String vendor,
			Date dueDateFrom, Date dueDateTo, int limit) throws ServerActionException {
		Collection<Object> data = null;
		Object[] conditions = WhatifUtil.preparePoiQuery(purchaseOrderItem, partNumber, vendor, dueDateFrom, dueDateTo,
				false);
		String sql = (String) conditions[0];
		HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
		data = WhatifUtil.executeQuery(sql, params, limit);
		ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
		Collection<Object> items = data;
		if (items != null) {
			for (Object item : items) {
				HashMap map = (HashMap) item;

				TrialElement node = WhatifUtil.createPoiElement(map);
				elements.add(node);
			}
		}
		return elements;
	}

	/**
	 * Shares the filters of findPoiElements, so its count covers all rows that search could
	 * return.
	 */
	public static int getPoiCount(String purchaseOrderItem, String partNumber, String vendor, Date dueDateFrom,
			Date dueDateTo) throws ServerActionException {
		Object[] conditions = WhatifUtil.preparePoiQuery(purchaseOrderItem, partNumber, vendor, dueDateFrom, dueDateTo,
				true);
		String sql = (String) conditions[0];
		HashMap<String, Object> params = (HashMap<String, Object>) conditions[1];
		return WhatifUtil.executeCountQuery(sql, params);
	}

	/**
	 * Same mapping as createWoiElement, but the type is TYPE_PURCHASE_ORDER and the inSit column
	 * is also copied.
	 */
	private static TrialElement createPoiElement(HashMap map) {
		String orderNumber = map.get("orderNumber").toString();
		String orderItemNumber = map.get("orderItemNumber").toString();
		TrialElement node = new TrialElement(orderNumber, orderItemNumber);
		node.setType(TrialElement.TYPE_PURCHASE_ORDER);
		node.setPartNumber((String) map.get("partNumber"));
		node.setPartType((String) map.get("partType"));
		node.setPartDescription((String) map.get("partDescription"));
		node.setVendorID((String) map.get("vendorID"));
		node.setVendorName((String) map.get("vendorName"));
		node.setQuantity((BigDecimal) map.get("quantity"));
		node.setQuantityReceived((BigDecimal) map.get("quantityReceived"));
		node.setQuantityOnhand((BigDecimal) map.get("quantityOnhand"));
		node.setDueDate((Date) map.get("dueDate"));
		node.setBuyerCode((String) map.get("buyerCode"));
		node.setMakeBuy((String) map.get("makeBuy"));
		node.setStatus((String) map.get("status"));
		node.setInSit((BigDecimal) map.get("inSit"));
		return node;
	}

	/**
	 * Exact match on order and item with a limit of 1. Returns null when no open item matches.
	 */
	public static TrialElement getPoiElement(String purchaseOrderNumber, String purchaseOrderItemNumber)
			throws ServerActionException {
		// Prepare query sql
		String sql = WhatifUtil.QUERY_POI_SELECT + QUERY_POI_FROM_WHERE;
		// Prepare params
		sql += " and poi.po = :purchaseOrderNumber";
		sql += " and poi.pi = :purchaseOrderItemNumber";
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (purchaseOrderNumber != null && !purchaseOrderNumber.trim().isEmpty()) {
			params.put("purchaseOrderNumber", purchaseOrderNumber);
		}
		if (purchaseOrderItemNumber != null && !purchaseOrderItemNumber.trim().isEmpty()) {
			params.put("purchaseOrderItemNumber", purchaseOrderItemNumber);
		}
		sql += WhatifUtil.ORDERBY_QUERY_POI;
		Collection data = WhatifUtil.executeQuery(sql, params, 1);
		// create the element.
		TrialElement node = null;
		if (!data.isEmpty()) {
			HashMap map = (HashMap) data.iterator().next();
			node = WhatifUtil.createPoiElement(map);
		}
		return node;
	}

	/**
	 * Binds both keys unconditionally and asks for Integer.MAX_VALUE rows, so every part line of
	 * the item is returned.
	 */
	private static Collection<Object> findWoiParts(String workOrderNumber, String workOrderItemNumber)
			throws ServerActionException {
		Collection<Object> data = null;
		String sql = WhatifUtil.QUERY_WOI_PART_DETAIL;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderNumber", workOrderNumber);
		params.put("orderItemNumber", workOrderItemNumber);
		data = WhatifUtil.executeQuery(sql, params, Integer.MAX_VALUE);
		return data;
	}

	/**
	 * Each part line becomes a TYPE_PART_DETAIL element named by its part number. The bom flag is
	 * true when the bom column trims to "bom", ignoring case.
	 */
	public static Collection<TrialElement> findWoiPartElements(String workOrderNumber, String workOrderItemNumber,
			boolean isIncludeInSit) throws ServerActionException {

		Collection<Object> data = WhatifUtil.findWoiParts(workOrderNumber, workOrderItemNumber);

		ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
		Collection<Object> items = data;
		if (items != null) {
			for (Object item : items) {

				TrialElement node = new TrialElement();
				HashMap map = (HashMap) item;

				node.setIncludeInSit(isIncludeInSit);
				node.setOrderNumber((String) map.get("orderNumber"));
				node.setOrderItemNumber((String) map.get("orderItemNumber"));
				node.setType(TrialElement.TYPE_PART_DETAIL);
				node.setPartNumber((String) map.get("partNumber"));
				node.setPartType((String) map.get("partType"));
				node.setPartDescription((String) map.get("partDescription"));
				// map.get is called twice, first to guard against null and then to read the text.
				boolean isBill = map.get("bom") != null && map.get("bom").toString().trim().equalsIgnoreCase("bom");
				node.setBom(isBill);
				node.setQuantity((BigDecimal) map.get("quantity"));
				node.setQuantityIssued((BigDecimal) map.get("issuedQuatity"));
				node.setQuantityOnhand((BigDecimal) map.get("quantityOnhand"));
				node.setBuyerCode((String) map.get("buyerCode"));
				node.setMakeBuy((String) map.get("makeBuy"));
				node.setName(node.getPartNumber());
				node.setInSit((BigDecimal) map.get("inSit"));
				// handle sub WO
				String refdoc = (String) map.get("refdoc");
				// A refdoc starting with "w" or "W" is treated as a sub work order written
				// "order.item". The prefix test runs on the untrimmed value, before the trim that
				// follows.
				if (refdoc != null && !refdoc.trim().isEmpty() && refdoc.toLowerCase().startsWith("w")) {
					refdoc = refdoc.trim();
					node.setSubWorkOrder(refdoc);
					// there is a sub wo, then query the sub wo for
					// dueDate/vendor
					String[] refdocSplit = refdoc.split("[.]");
					TrialElement subWoiElement = WhatifUtil.getWoiElement(refdocSplit[0], refdocSplit[1]);

					// The sub order's due date, vendor, status and received quantity are copied
					// only when the lookup finds an open item; otherwise those fields stay unset.
					// This makes one extra server query for each row with a sub order.
					if (subWoiElement != null) {

						node.setDueDate(subWoiElement.getDueDate());
						node.setVendorID(subWoiElement.getVendorID());
						node.setVendorName(subWoiElement.getVendorName());
						node.setStatus(subWoiElement.getStatus());
						node.setQuantityReceived(subWoiElement.getQuantityReceived());
					}
				}
				elements.add(node);
			}
		}
		return elements;
	}

	/**
	 * Builds part-detail elements from the items of one bill in the client's language. There is no
	 * real order behind them, so order and item are set to "na".
	 */
	public static Collection<TrialElement> findBomItemElements(String bomNumber, String bomType,
			boolean isIncludeInSit) throws ServerActionException {
		BillPK pk = new BillPK(bomNumber, bomType);
		String language = ClientContext.getLanguageCode();
		Collection<BillItemOnHandWithPartInfoResult> items = EngServerActionManager.getInstance()
				.findBillItemOnHandWithPartInfoByBillPk(pk, language, false, "");
		ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
		if (items != null && !items.isEmpty()) {
			for (BillItemOnHandWithPartInfoResult item : items) {
				TrialElement node = new TrialElement();
				node.setIncludeInSit(isIncludeInSit);
				node.setOrderNumber("na");
				node.setOrderItemNumber("na");
				node.setType(TrialElement.TYPE_PART_DETAIL);
				node.setPartNumber(item.getPartPk().getPartNumber());
				node.setPartType(item.getPartPk().getPartType());
				node.setPartDescription(item.getDescription());
				node.setBom(item.getBill() != null && item.getBill().trim().equalsIgnoreCase("bom"));
				// Null quantity, on-hand and inSit become zero, and issued and received always
				// start at zero.
				node.setQuantity(item.getPartQuantity() == null ? BigDecimal.ZERO : item.getPartQuantity());
				node.setQuantityIssued(BigDecimal.ZERO);
				node.setQuantityReceived(BigDecimal.ZERO);
				node.setQuantityOnhand(item.getOnhand() == null ? BigDecimal.ZERO : item.getOnhand());
				node.setMakeBuy(item.getMakeBuy());
				node.setBuyerCode(item.getBuyerCode());
				node.setName(item.getPartPk().getPartNumber());
				node.setInSit(item.getInSit() == null ? BigDecimal.ZERO : item.getInSit());
				elements.add(node);
			}
		}
		return elements;
	}

	/**
	 * Returns the current user's worksheets, newest id first.
	 */
	public static Collection<WhatifWorksheetVO> findMyWhatifWorksheets() throws ServerActionException {
		String sql = "select * from app_m2_whatif_sheet";
		sql += " where owner = :owner";
		sql += " order by id desc";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("owner", ClientContext.getUserName());
		return queryWhatifWorksheets(sql, params);
	}

	/**
	 * Takes no parameters; it matches every row whose public flag is true, newest id first.
	 */
	public static Collection<WhatifWorksheetVO> findPublicWhatifWorksheets() throws ServerActionException {
		String sql = "select * from app_m2_whatif_sheet";
		sql += " where public = true ";
		sql += " order by id desc";
		HashMap<String, Object> params = new HashMap<String, Object>();
		return queryWhatifWorksheets(sql, params);
	}

	/**
	 * Maps each row to a WhatifWorksheetVO with no row limit. The id is read through Number, so
	 * any numeric column type works. The last-change date is read under the key "LDATE".
	 */
	@SuppressWarnings("unchecked")
	private static Collection<WhatifWorksheetVO> queryWhatifWorksheets(String sql, HashMap<String, Object> params)
			throws ServerActionException {

		Collection<Map> maps = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		ArrayList<WhatifWorksheetVO> result = new ArrayList<WhatifWorksheetVO>();
		for (Map map : maps) {
			WhatifWorksheetVO vo = new WhatifWorksheetVO();
			vo.setId(((Number) map.get("id")).intValue());
			vo.setName((String) map.get("name"));
			vo.setData((String) map.get("data"));
			vo.setComments((String) map.get("comments"));
			vo.setPublicVisible((Boolean) map.get("public"));
			vo.setOwner((String) map.get("owner"));
			vo.setLastChangeDate((Date) map.get("LDATE"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Replaces a null name, data or comments with "" on the caller's own vo, and stamps its owner
	 * with the current user. The public flag is sent as "1" or "0", and ldate comes from the
	 * server's now().
	 */
	public static int addWhatifWorksheet(WhatifWorksheetVO vo) throws ServerActionException {
		String sql = "insert into app_m2_whatif_sheet";
		sql += " (name, data, comments, public, owner, ldate) ";
		sql += " VALUES ";
		sql += " (:name, :data, :comments, :public, :owner, now())";
		if (vo.getName() == null) {
			vo.setName("");
		}
		if (vo.getData() == null) {
			vo.setData("");
		}
		if (vo.getComments() == null) {
			vo.setComments("");
		}
		vo.setOwner(ClientContext.getUserName());
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("name", vo.getName());
		params.put("data", vo.getData());
		params.put("comments", vo.getComments());
		params.put("public", vo.isPublicVisible() ? "1" : "0");
		params.put("owner", vo.getOwner());
		server.updateAppData(sql, params);

		// After the insert, returns the highest id in the table, read back as text and parsed to
		// an int.
		sql = "select max(id) as id from app_m2_whatif_sheet";
		Collection data = WhatifUtil.executeQuery(sql, new HashMap<String, Object>(), 1);

		return Integer.valueOf(((Map) data.iterator().next()).get("id").toString());
	}

	/**
	 * Blank-fills null fields on the caller's vo and sets its owner to the current user. The row
	 * is matched by id, and ldate is refreshed by the server's now().
	 */
	public static void updateWhatifWorksheet(WhatifWorksheetVO vo) throws ServerActionException {
		String sql = "update app_m2_whatif_sheet";
		sql += " set name=:name, comments=:comments, public=:public, ldate=now(), data=:data ";
		sql += " where id=:id";
		if (vo.getName() == null) {
			vo.setName("");
		}
		if (vo.getData() == null) {
			vo.setData("");
		}
		if (vo.getComments() == null) {
			vo.setComments("");
		}
		if (vo.getData() == null) {
			vo.setData("");
		}
		vo.setOwner(ClientContext.getUserName());

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", vo.getId());
		params.put("name", vo.getName());
		params.put("comments", vo.getComments());
		params.put("public", vo.isPublicVisible() ? "1" : "0");
		params.put("data", vo.getData());
		server.updateAppData(sql, params);
	}

	/**
	 * Removes the row whose id matches; other worksheets are left untouched.
	 */
	public static void deleteWhatifWorksheet(int id) throws ServerActionException {
		String sql = "delete from app_m2_whatif_sheet";
		sql += " where id = :id ";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		server.updateAppData(sql, params);
	}

}
