/*
 * Lets a user review and load work order items from the temp_impor_woi staging table through the
 * shared import screen this class extends. Rows are read into ImportDataVO wrappers that hold a
 * WoItemImportResult and are keyed by their ii value; these wrappers are used for paging,
 * duplicate lists and edits. checkFormat checks one row's fields, and checkData marks table nodes
 * with duplicate, existing or reference errors found by SQL. importData groups the staged rows by
 * work order number, creates each work order and attaches its items. It approves a work order only
 * when the current user's approval limit covers its total, removes approved groups from the
 * staging table and leaves rejected ones there.
 */
package bb.app.importwois;

import bb.common.BB2Util;
import bb.common.ImportDataVO;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.ClientContext;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PartNumberEditor;
import bb.gui.swing.PartTypeEditor;
import bb.gui.tools.importdata.AbstractImportDataFromTemporaryUI;
import bb.gui.ware.WareHouseUtil;
import bb.gui.wo.WorkOrderUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twaver.ElementAttribute;

public class ImportWOIFromTemporaryUI extends AbstractImportDataFromTemporaryUI{
	/**
	 * Used for raw SQL against the staging and lookup tables, for count queries and for currency
	 * rates.
	 */
	private CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	/**
	 * Used for work order operations: create, load, update, approve and delete.
	 */
	private WorkOrderServerActionManager woServerAction =  WorkOrderServerActionManager.getInstance();
	
	@Override
	public Collection getDataFromServer(int firstIndex, int maxLength)
			throws ServerActionException
	{
		// Reads one page of staged rows; firstIndex and maxLength are passed straight to the
		// server for paging.
		String sql = " select ii,wo,wi,vendor_id,addby,project,reldoc,wo_date,start_date,req_date,pn,pa,pn_from,qty,comments from temp_impor_woi ";
		Collection<Map> collection = this.server.findAppDataBySql(sql,
				new HashMap(), firstIndex, maxLength);

		// An empty page gives null, not an empty list, so callers must handle null.
		if ((collection == null) || (collection.size() < 1)) {
			return null;
		}

		ArrayList results = new ArrayList();
		for (Iterator<Map> itr = collection.iterator(); 
				itr.hasNext();) {
			Map obj = itr.next();
			WoItemImportResult item = new WoItemImportResult();
			// The ii column is unboxed directly, so a row whose ii is null would throw a
			// NullPointerException here.
			int ii = ((Integer) obj.get("ii")).intValue();
			String wo = (String) obj.get("wo");
			String wi = (String) obj.get("wi");
			String vendorId = (String) obj.get("vendor_id");
			String addby = (String) obj.get("addby");
			String project = (String) obj.get("project");
			String reldoc = (String) obj.get("reldoc");
			String pa = (String) obj.get("pa");
			String pn = (String) obj.get("pn");
			String pnFrom = (String) obj.get("pn_from");
			Date woDate = (Date) obj.get("wo_date");
			Date startDate = (Date) obj.get("start_date");
			Date reqDate = (Date) obj.get("req_date");
			// A null quantity becomes 0. Any other value is parsed from its text, so "12.5" gives
			// 12.5, and text that is not a number throws NumberFormatException.
			BigDecimal qty = new BigDecimal((obj.get("qty") != null ? obj.get("qty").toString() : "0"));
			String comments = (String) obj.get("comments");
			
			// The ii set here is the row key that checkData, deleteData and updateData use to find
			// the staged row again.
			ImportDataVO vo = new ImportDataVO();
			vo.setIi(ii);
			item.setWorkOrderNumber(wo);
			item.setWorkOrderItemNumber(wi);
			item.setVendorId(vendorId);
			item.setAddby(addby);
			item.setProject(project);
			item.setReldoc(reldoc);
			item.setPartType(pa);
			item.setPartFrom(pnFrom);
			item.setPartNumber(pn);
			item.setWoDate(woDate);
			item.setDateRequired(reqDate);
			item.setStartDate(startDate);
			item.setQuantity(qty);
			item.setComments(comments);
			vo.setData(item);
			results.add(vo);
		}
		return results;
	}
	
	@Override
	public int getDataSizeFromServer()
			throws ServerActionException
	{
		// Re-fetches the singleton in case the field is still null, because this method may run
		// before field initialisation has completed.
		if (this.server == null) {
			this.server = CompanySettingServerActionManager.getInstance();
		}
		String sql = "select count(*) as total from temp_impor_woi";
		Object result = this.server.queryBySql(sql);
		// The count comes back as an object whose text holds the "total" alias. After every
		// "total" is removed and the text trimmed, it must be a bare integer, or Integer.valueOf
		// throws NumberFormatException.
		String resultString = result.toString();
		resultString = resultString.replaceAll("total", "");
		resultString = resultString.trim();
		return Integer.valueOf(resultString).intValue();
	}
	
	private static ElementAttribute createAttribute(String key, String displayName, boolean extend)
	{
		// Every table column key gets this prefix, so "data.quantity" becomes "bb2.data.quantity",
		// a property path into the row's ImportDataVO data.
		String prefix = "bb2.";
		return HyperElementTable.createClientProperty(prefix + key, displayName, true, extend);
	}
	
	@Override
	public ArrayList<ElementAttribute> getElementAttributes() {
		// Builds the 14 grid columns. Vendor, part number and part type get lookup editors, and
		// the part source column is read-only.
		ArrayList attrs = new ArrayList();
		
		ElementAttribute attribute = createAttribute("data.workOrderNumber",
				WorkOrderUtil.getString("WOItemPartDetailNotIssue.WO"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.workOrderItemNumber",
				WorkOrderUtil.getString("WOItemPartDetailNotIssue.Item"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.vendorId",
				WorkOrderUtil.getString("WorkOrderListUI.VendorID"), true);
		attribute.setEditorClass(DepartAndVendorEditor.class.getName());
		attrs.add(attribute);
		
		attribute = createAttribute("data.addby",
				WorkOrderUtil.getString("WorkOrderItemListResult.Originator"), true);
		
		attrs.add(attribute);
		
		attribute = createAttribute("data.project",
				WorkOrderUtil.getString("WorkOrderItemListResult.Project"), true);
		
		attrs.add(attribute);
		
		attribute = createAttribute("data.reldoc",
				WorkOrderUtil.getString("WorkOrderUIGeneralPane.RelateDoc"), true);
		
		attrs.add(attribute);
		
		attribute = createAttribute("data.partNumber",
				WorkOrderUtil.getString("WorkOrderItemsTable.PartID"), true);
		attribute.setEditorClass(PartNumberEditor.class.getName());
		attrs.add(attribute);
		
		attribute = createAttribute("data.partType",
				WorkOrderUtil.getString("WorkOrderItemsTable.Type"), true);
		attribute.setEditorClass(PartTypeEditor.class.getName());
		attrs.add(attribute);
		
		attribute = createAttribute("data.partFrom",
				WareHouseUtil.getString("PartIssuedVO.PartFrom"), true);
		// Part source can't be edited in the grid; it only changes through the staging data.
		attribute.setEditable(false);
		attrs.add(attribute);
		
		attribute = createAttribute("data.woDate",
				WorkOrderUtil.getString("WorkOrderCheckListConf.WODate"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.dateRequired",
				WorkOrderUtil.getString("WorkOrderItemsTable.DateReq"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.startDate",
				WorkOrderUtil.getString("WorkOrderItemsTable.StartDate"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.quantity",
				WorkOrderUtil.getString("WorkOrderItemsTable.Qty"), true);
		attrs.add(attribute);
		
		attribute = createAttribute("data.comments",
				WorkOrderUtil.getString("WorkOrderItemsTable.Comments"), true);
		attrs.add(attribute);
		
		return attrs;
	}
	
	/**
	 * Joins the field label, a blank and the localized "cannot be empty" text into one error
	 * message. A null label gives an empty string.
	 */
	private String getCanBeNullStrByName(String name) {
		if (name == null)
			return "";
		String canNotBeNull = name;
		canNotBeNull = canNotBeNull + GeneralUtil.getBlank();
		canNotBeNull = canNotBeNull
				+ CompanySettingsUtil.getString("AbstractPageInputPane.cannotempty");
		return canNotBeNull;
	}
	
	private boolean isContainDigit(String value) {
		// matches() must cover the whole value, so "12" passes while "12a" and "" fail.
		Pattern pt = Pattern.compile("[0-9]+");
		Matcher mt = pt.matcher(value);
		return mt.matches();
	}
	
	@Override
	public String checkFormat(ImportDataVO vo)
	{
		// Checks run in a fixed order and the first failure's message is returned; null means the
		// row passed every check. For example, wo "X100" with all other fields filled fails only
		// at the check for a leading W.
		WoItemImportResult result = (WoItemImportResult) vo.getData();
		String wo = result.getWorkOrderNumber();

		String wi = result.getWorkOrderItemNumber();

		// The blank checks come first so the later trim, startsWith and compareTo calls never see
		// a null value.
		if (BB2Util.isEmptyString(wo)) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WOItemPartDetailNotIssue.WO"));
		}
		if (BB2Util.isEmptyString(wi)) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WOItemPartDetailNotIssue.Item"));
		}
		// The item number must consist only of digits, with no spaces or signs.
		if (!isContainDigit(wi)) {
			return WorkOrderUtil.getString("WorkOrderItemImport.WOItemNumberNotAllDigit");
		}
		if (BB2Util.isEmptyString(result.getVendorId())) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemImport.VendorId"));
		}
		if (BB2Util.isEmptyString(result.getPartFrom())) {
			return getCanBeNullStrByName(WareHouseUtil.getString("PartIssuedVO.PartFrom"));
		}
		if (BB2Util.isEmptyString(result.getPartNumber())) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemsTable.PartID"));
		}
		if (BB2Util.isEmptyString(result.getPartType())) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemsTable.Type"));
		}
		if (result.getWoDate() == null) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderCheckListConf.WODate"));
		}
		if (result.getDateRequired() == null) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemsTable.DateReq"));
		}
		if (result.getStartDate() == null) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemsTable.StartDate"));
		}
		if (result.getQuantity() == null) {
			return getCanBeNullStrByName(WorkOrderUtil.getString("WorkOrderItemsTable.Qty"));
		}
		// The prefix check is case-sensitive and ignores leading spaces, so " W100" passes and
		// "w100" does not.
		if (!wo.trim().startsWith("W")) {
			return WorkOrderUtil.getString("WorkOrderItemImport.WONumberNotStartWithW");
		}

		if (result.getQuantity().compareTo(BigDecimal.ZERO) == -1) { // return<0
			return WorkOrderUtil.getString("WorkOrderItemImport.WOIQuantityLessThanZero");
		}

		if (wo.trim().equals(wi.trim())) {
			return WorkOrderUtil.getString("WorkOrderItemImport.WONumberIsEqualWithWOINumber");
		}

		return null;
	}
	
	@Override
	protected void checkData() {
		// Walks every node in the import grid and stores an error text under the shared error key
		// for each problem the row has.
		Iterator<BB2Node> it = getTable().getDataBox().getAllElementsReverse().iterator();

		while (it.hasNext()) {
			BB2Node node = it.next();
			ImportDataVO vo = (ImportDataVO) node.getUserObject();

			// Duplicate and existing-record lists come from the base class and may be null before
			// they are loaded.
			if ((getDuplicateData() != null) && (getDuplicateData().contains(vo))) {
				node.putClientProperty(getError(), getDuplicate());
			}
			if ((getExistData() != null) && (getExistData().contains(vo))) {
				node.putClientProperty(getError(),
						GeneralUtil.getString("AbstractImportDataFromTemporaryUI.ExistingData"));
			}
			try {
				// The four reference queries in getNotBasicData are executed again for each node
				// in the grid.
				Collection<ImportDataVO> notWOIBasicData = getNotBasicData();
				if (notWOIBasicData != null) {
					Iterator<ImportDataVO> itwoi = notWOIBasicData.iterator();
					while (itwoi.hasNext()) {
						ImportDataVO notBasicDate2 = itwoi.next();
						// Rows are matched by ii, because the tagged VOs built by findTempWOI are
						// new objects, not the ones in the grid.
						if (notBasicDate2.getIi() == vo.getIi()) {
							node.putClientProperty(getError(),
									getNotBasicDateNote(notBasicDate2.getErrorMsg()));
						}
					}
				}
			} catch (ServerActionException e) {
				// A failed lookup is only printed. The node keeps whatever errors it already had
				// and the loop goes on.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected String getNotBasicDateNote(String key) {
		// Rows with no error key get a generic "not a system work order item" message. Other keys
		// are appended to the resource prefix, so "VendorNotExist" looks up
		// "WorkOrderItemImport.VendorNotExist".
		if ((key == null) || (key.isEmpty())) {
			return WorkOrderUtil.getString("WorkOrderItemImport.WOINotSystemWOI");
		}

		return WorkOrderUtil.getString("WorkOrderItemImport." + key);
	}
	
	@Override
	protected Collection<ImportDataVO> getNotBasicData()
			throws ServerActionException
	{
		// Tags staged rows whose work order and item pair is already in woi.
		String sql = "select ti.* from temp_impor_woi ti where (ti.wo,ti.wi) in (select wo,wi from woi)";
		Collection<Map> list = this.server.findAppDataBySql(sql, new HashMap(), 
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		// A row can match more than one of the four queries and then appears once for each match,
		// each copy with its own error key.
		Collection<ImportDataVO> c = findTempWOI(list, "WOAndWOIIsExist");

		// Tags staged rows whose work order number already exists in wo.
		sql = "select ti.* from temp_impor_woi ti where ti.wo in (select wo from wo)";
		list = this.server.findAppDataBySql(sql, new HashMap(), Integer.MIN_VALUE, 
				Integer.MAX_VALUE);
		c.addAll(findTempWOI(list, "WODoesExist"));

		// Under SQL NOT IN rules, a row with a null vendor_id is not returned here; empty vendors
		// are caught by checkFormat instead.
		sql = "select ti.* from temp_impor_woi ti where ti.vendor_id not in (select id from ab)";
		list = this.server.findAppDataBySql(sql, new HashMap(), Integer.MIN_VALUE, 
				Integer.MAX_VALUE);
		c.addAll(findTempWOI(list, "VendorNotExist"));

		// Only INVENTORY rows are checked against parts that are not deleted. TOOL ROOM rows skip
		// this part lookup.
		sql = "select ti.* from temp_impor_woi ti where pn_from='INVENTORY' and (pn,pa) not in (select pn,pa from ps where isdeleted = '0')";

		list = this.server.findAppDataBySql(sql, new HashMap(), Integer.MIN_VALUE, 
				Integer.MAX_VALUE);
		c.addAll(findTempWOI(list, "PartNotExist"));

		return c;
	}
	
	/**
	 * Turns raw staged rows into ImportDataVOs that all carry the same error key. Unlike the
	 * paging readers, quantity is cast as returned, so it stays null when the column is null.
	 */
	private Collection<ImportDataVO> findTempWOI(Collection<Map> list, String errorMsg)
	{
		ArrayList wois = new ArrayList();
		Iterator<Map> it = list.iterator();
		while (it.hasNext()) {
			Map objs = it.next();
			ImportDataVO vo = new ImportDataVO();
			WoItemImportResult item = new WoItemImportResult();
			vo.setIi(((Integer) objs.get("ii")).intValue());
			vo.setData(item);
			String wo = (String) objs.get("wo");
			String wi = (String) objs.get("wi");
			String vendorId = (String) objs.get("vendor_id");
			String pn = (String) objs.get("pn");
			String pa = (String) objs.get("pa");
			String pnFrom = (String) objs.get("pn_from");
			BigDecimal qty = (BigDecimal) objs.get("qty");
			String addby = (String) objs.get("addby");
			String project = (String) objs.get("project");
			String reldoc = (String) objs.get("reldoc");
			Date woDate = (Date) objs.get("wo_date");
			Date startDate = (Date) objs.get("start_date");
			Date dateRequired = (Date) objs.get("req_date");
			String comments = (String) objs.get("comments");
			
			item.setWorkOrderNumber(wo);
			item.setWorkOrderItemNumber(wi);
			item.setVendorId(vendorId);
			item.setPartNumber(pn);
			item.setPartType(pa);
			item.setPartFrom(pnFrom);
			item.setQuantity(qty);
			item.setAddby(addby);
			item.setProject(project);
			item.setReldoc(reldoc);
			item.setWoDate(woDate);
			item.setStartDate(startDate);
			item.setDateRequired(dateRequired);
			item.setComments(comments);
			
			vo.setErrorMsg(errorMsg);
			wois.add(vo);
		}
		return wois;
	}
	
	@Override
	public boolean importData()
			throws ServerActionException
	{
		// Looks up the approval record linked to the logged-in user through bizbox_user.ref_id.
		String userSql = "select * from wo_approval where id = (select ref_id from bizbox_user where username=:USERNAME)";
		
		HashMap userMap = new HashMap();
		userMap.put("USERNAME", ClientContext.getUserName());
		
		Collection<Map> woApprovals = this.server.findAppDataBySql(userSql, userMap, Integer.MIN_VALUE, Integer.MAX_VALUE);
		
		boolean isUserWOApproval = false;
		BigDecimal approvalLimit = BigDecimal.ZERO;
		String currency = "";
		
		// If several approval rows come back, the limit and currency of the last one are used. Any
		// row that forbids approving one's own work orders stops the whole import before anything
		// is written.
		if (!woApprovals.isEmpty()) {
			isUserWOApproval = true;
			for (Iterator itop = woApprovals.iterator(); itop.hasNext();) {
				Map obj = (Map) itop.next();
				String canApproveOwnWO = (String) obj.get("can_approve_own_wo");
				approvalLimit = (BigDecimal) obj.get("approval_limit");
				currency = (String) obj.get("currency");
				
				// can_approve_own_wo must not be null here; equalsIgnoreCase accepts "N" and "n".
				if (canApproveOwnWO.equalsIgnoreCase("N")) {
					CommonUI.showMessage(this,
							WorkOrderUtil.getString("WorkOrderItemImport.NotAuthorizedApproverToApproveSelf"));
					return false;
				}
			}
		}

		if (!isUserWOApproval) {
			CommonUI.showMessage(this,
					WorkOrderUtil.getString("WorkOrderItemImport.WorkorderApprovalNotExist"));
			return false;
		}
		
		// Ordering by wo is what lets the loop treat each change of number as the end of one work
		// order's group.
		String sql = "select wo,vendor_id,addby,project,reldoc,wi,wo_date,start_date,req_date,pn,pa,pn_from,qty,ii,comments  from temp_impor_woi order by wo,wi ";
		Collection<Map> collection = this.server.findAppDataBySql(sql, new HashMap(), 
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		// Holds the number of the group being built; the compare below ignores case and spaces, so
		// "W1" and "w1 " fall into one group.
		String woflag = "";
		WorkOrderVO workOrder = null;
		boolean isAllImportRight = true;
		ArrayList<Integer> groupIis = new ArrayList<Integer>();
		for (Iterator<Map> itr = collection.iterator(); 
				itr.hasNext();) {
			Map obj = itr.next();
			String wo = (String) obj.get("wo");
			String vendorId = (String) obj.get("vendor_id");
			String addBy = (String) obj.get("addby");
			String project = (String) obj.get("project");
			Date woDate = (Date) obj.get("wo_date");
			String relDoc = (String) obj.get("reldoc");

			// Rows with an empty work order number are skipped entirely and stay in the staging
			// table.
			if (!BB2Util.isEmptyString(wo)) {
				// Rows are ordered by wo, so a new number finishes the previous work order.
				if (!woflag.trim().equalsIgnoreCase(wo.trim())) {
					if (workOrder != null) {
						// A work order over the user's limit is deleted. Its staged rows are not
						// removed, so they can be fixed and imported again.
						if (!checkApprovalLimit(workOrder, approvalLimit, currency)) {
							isAllImportRight = false;
							this.woServerAction.deleteWorkOrder(workOrder);
						} else {
							// Saves the attached items and header fields before approval;
							// deleteGroupData runs last, so staged rows are dropped only after
							// approval returns.
							updateWorkOrder(workOrder);

							this.woServerAction.approveWorkOrder(workOrder);
							deleteGroupData(groupIis);
						}
					}
					woflag = wo;
					groupIis.clear();
					
					// This check runs after the previous group is finalised. Groups already
					// approved stay approved, while this and all later rows remain staged when the
					// import stops here.
					if (isWorkOrderExist(wo)) {
						CommonUI.showMessage(this,
								WorkOrderUtil.getString("WorkOrderItemImport.WODoesExist"));
						return false;
					}

					workOrder = createWorkOrder(vendorId, wo, addBy, project, relDoc, woDate);
				}
				
				String wi = (String) obj.get("wi");
				Date startDate = (Date) obj.get("start_date");
				Date reqDate = (Date) obj.get("req_date");
				String pn = (String) obj.get("pn");
				String pa = (String) obj.get("pa");
				String pnFrom = (String) obj.get("pn_from");
				BigDecimal qty =  new BigDecimal((obj.get("qty") != null ? obj.get("qty").toString() : "0"));
				String comments = (String) obj.get("comments");
				
				// Items are built from each row's own values. The header fields of later rows in
				// the same group are ignored, because createWorkOrder reads them only from the
				// first row.
				WorkOrderItemVO item = addWOItem(wo, wi, pn, pa, pnFrom, startDate, reqDate, qty,
						comments);
				
				// The item set is created on first use and filled in place.
				Set set = workOrder.getWorkOrderItem();
				if (set == null) {
					set = new HashSet();
					workOrder.setWorkOrderItem(set);
				}
				set.add(item);
				// Collects the ii values of this group so exactly these staged rows can be removed
				// once the work order is approved.
				groupIis.add((Integer) obj.get("ii"));
			}
		}

		// The loop finalises a group only when the number changes, so the last group is finalised
		// here.
		if (workOrder != null) {
			if (!checkApprovalLimit(workOrder, approvalLimit, currency)) {
				isAllImportRight = false;
				this.woServerAction.deleteWorkOrder(workOrder);
			} else {
				updateWorkOrder(workOrder);
				this.woServerAction.approveWorkOrder(workOrder);
				// Removes the temporary rows of this work order.
				deleteGroupData(groupIis);
			}
		}

		if (!isAllImportRight) {
			CommonUI.showMessage(this,
					WorkOrderUtil.getString("WorkOrderItemImport.SomeWOIDonotImportSuccess"));
		}
		
		// Returns true even when some work orders were deleted for exceeding the limit; that case
		// is only reported by the message above.
		return true;
	}
	
	private WorkOrderVO createWorkOrder(String vendorId, String wo, String addBy, String project,
			String relDoc, Date woDate)
			throws ServerActionException
	{
		// The server creates a work order for the vendor and returns its generated number. That
		// row is then renamed to the imported number and reloaded by it, so the VO carries the
		// imported number.
		String woNumber = this.woServerAction.addWorkOrder(vendorId);

		resetWoNumber(woNumber, wo);

		WorkOrderVO vo = this.woServerAction.getWorkOrderByWo(wo);

		// The entered date comes from the staged wo_date.
		vo.setEntered(woDate);

		// The originator is only replaced when one is given. Project and related document are
		// always overwritten, even with null.
		if ((addBy != null) && (!addBy.isEmpty())) {
			vo.setOriginator(addBy);
		}
		vo.setProject(project);

		vo.setRelatedDoc(relDoc);

		return vo;
	}
	
	// Renames the generated work order number to the imported one.
	private void resetWoNumber(String newWoNumber, String orgWoNumber)
			throws ServerActionException
	{
		// Only the wo row is renamed. No items exist yet at this point, because importData
		// attaches them after createWorkOrder returns.
		String sql = " update wo set wo = :ORGWONUMBER where wo = :NEWWONUMBER ";
		HashMap params = new HashMap();
		params.put("ORGWONUMBER", orgWoNumber);
		params.put("NEWWONUMBER", newWoNumber);
		this.server.updateAppData(sql, params);
	}
	
	private void updateWorkOrder(WorkOrderVO workOrder) throws ServerActionException {
		this.woServerAction.updateWorkOrder(workOrder);
	}
	
	private WorkOrderItemVO addWOItem(String wo, String wi, String pn, String pa, String pnFrom,
			Date startDate, Date reqDate, BigDecimal qty, String comments)
			throws ServerActionException
	{
		PartPK partPk = new PartPK(pn, pa);
		WorkOrderItemVO item = null;
		// "TOOL ROOM" in any case creates a tool item; every other source creates a part item.
		// pnFrom must not be null, which checkFormat enforces for staged rows.
		if (pnFrom.equalsIgnoreCase("TOOL ROOM")) {
			item = this.woServerAction.initWorkOrderItemForTool(wo, wi, partPk, qty);
		} else {
			item = this.woServerAction.initWorkOrderItemForPart(wo, wi, partPk, qty);
		}
		item.setStartDate(startDate);

		item.setDateRequired(reqDate);

		item.setWorkOrderItemComments(comments);

		return item;
	}
	
	private boolean isWorkOrderExist(String wo) throws ServerActionException {
		return WorkOrderServerActionManager.getInstance().isWorkOrderExist(wo);
	}
	
	private boolean isWorkOrderItemExist(String wo, String wi)
			throws ServerActionException
	{
		WorkOrderItemPK pk = new WorkOrderItemPK(wo, wi);
		WorkOrderServerActionManager.getInstance().isWorkOrderItemExist(pk);
		return WorkOrderServerActionManager.getInstance().isWorkOrderItemExist(pk);
	}
	
	private boolean isVenderExist(String venderId) throws ServerActionException {
		return AddressServerActionManager.getInstance().isVendorExist(venderId);
	}
	
	private boolean isPartExist(String partNumber, String partType)
			throws ServerActionException
	{
		PartPK pk = new PartPK(partNumber, partType);
		return EngServerActionManager.getInstance().isPartExist(pk);
	}
	
	private boolean isPartFromExist(String partFrom) throws ServerActionException {
		if ((!partFrom.equals("INVENTORY")) && (!partFrom.equals("TOOL ROOM"))) {
			return false;
		}
		return true;
	}
	
	private WorkOrderVO getWorkOrder(String workOrderNumber)
			throws ServerActionException
	{
		return this.woServerAction.getWorkOrderByWo(workOrderNumber);
	}
	
	@Override
	public void deleteData(ImportDataVO vo)
			throws ServerActionException
	{
		// A null VO is ignored.
		if (vo == null) {
			return;
		}
		String sql = "";
		HashMap params = new HashMap();
		// An ii of -1 clears the whole temporary table.
		if (vo.getIi() == -1) {
			sql = "truncate table temp_impor_woi";
		} else {
			sql = "delete from temp_impor_woi where ii = :II";
			params.put("II", Integer.valueOf(vo.getIi()));
		}
		this.server.updateAppData(sql, params);
	}
	
	@Override
	public void updateData(ImportDataVO vo)
			throws ServerActionException
	{
		if (vo == null) {
			return;
		}
		// Rewrites the row identified by ii with the values in the VO. Nulls are bound as they
		// are, so clearing a grid cell clears the staged column.
		String sql = " update temp_impor_woi ";
		sql = sql + " set wo = :WO ,";
		sql = sql + "     wi = :WI ,";
		sql = sql + "     vendor_id = :VENDORID ,";
		sql = sql + "     addby = :ADDBY ,";
		sql = sql + "     project = :PROJECT ,";
		sql = sql + "     reldoc = :RELDOC ,";
		sql = sql + "     wo_date = :WODATE,";
		sql = sql + "     start_date = :STARTDATE,";
		sql = sql + "     req_date = :REQDATE,";
		sql = sql + "     pn = :PN,";
		sql = sql + "     pa = :PARTTYPE,";
		sql = sql + "     pn_from = :PARTFROM,";
		sql = sql + "     qty = :QTY ";
		sql = sql + " where ii = :II";

		WoItemImportResult item = (WoItemImportResult) vo.getData();

		HashMap params = new HashMap();
		params.put("WO", item.getWorkOrderNumber());
		params.put("WI", item.getWorkOrderItemNumber());
		params.put("VENDORID", item.getVendorId());
		params.put("ADDBY", item.getAddby());
		params.put("PROJECT", item.getProject());
		params.put("RELDOC", item.getReldoc());
		params.put("WODATE", item.getWoDate());
		params.put("STARTDATE", item.getStartDate());
		params.put("REQDATE", item.getDateRequired());
		params.put("PN", item.getPartNumber());
		params.put("PARTTYPE", item.getPartType());
		params.put("PARTFROM", item.getPartFrom());
		params.put("QTY", item.getQuantity());
		params.put("II", Integer.valueOf(vo.getIi()));
		this.server.updateAppData(sql, params);
	}
	
	@Override
	public Collection<ImportDataVO> findDuplicateRecord(int firstIndex, int maxLength)
			throws ServerActionException
	{
		// Returns every copy of each work order and item pair that occurs more than once. Three
		// rows with W1 and 1 give all three rows, so each copy can be marked.
		String sql = " select * from temp_impor_woi twi ,";
		sql = sql + " (select wo,wi from temp_impor_woi ti group by wo,wi having count(*) > 1) a ";
		sql = sql + " where twi.wo = a.wo and twi.wi = a.wi ";

		Collection<Map> collection = this.server.findAppDataBySql(sql, 
				new HashMap(), firstIndex, maxLength);

		ArrayList<ImportDataVO> results = new ArrayList();
		for (Iterator<Map> itr = collection.iterator(); 
				itr.hasNext();) {
			Map obj = itr.next();
			WoItemImportResult item = new WoItemImportResult();
			int ii = ((Integer) obj.get("ii")).intValue();
			String wo = (String) obj.get("wo");
			String wi = (String) obj.get("wi");
			String vendorId = (String) obj.get("vendor_id");
			String addby = (String) obj.get("addby");
			String project = (String) obj.get("project");
			String reldoc = (String) obj.get("reldoc");
			String pa = (String) obj.get("pa");
			String pn = (String) obj.get("pn");
			String pnFrom = (String) obj.get("pn_from");
			Date woDate = (Date) obj.get("wo_date");
			Date startDate = (Date) obj.get("start_date");
			Date reqDate = (Date) obj.get("req_date");
			BigDecimal qty = new BigDecimal((obj.get("qty") != null ? obj.get("qty").toString() : "0"));
			ImportDataVO vo = new ImportDataVO();
			vo.setIi(ii);
			item.setWorkOrderNumber(wo);
			item.setWorkOrderItemNumber(wi);
			item.setVendorId(vendorId);
			item.setAddby(addby);
			item.setProject(project);
			item.setReldoc(reldoc);
			item.setPartType(pa);
			item.setPartFrom(pnFrom);
			item.setPartNumber(pn);
			item.setWoDate(woDate);
			item.setDateRequired(reqDate);
			item.setStartDate(startDate);
			item.setQuantity(qty);
			
			vo.setData(item);
			results.add(vo);
		}

		return results;
	}
	
	@Override
	public int getDuplicateRecordCount()
			throws ServerActionException
	{
		// Counts duplicate pairs, not rows: three copies of W1 and 1 count as 1. The text of the
		// result, with every "count" removed and trimmed, must parse as an integer.
		String sql = "select count(*) as count from (select wo,wi,count(*) from temp_impor_woi ti group by wo,wi having count(*) > 1) a ";
		Object result = this.server.queryBySql(sql);
		String resultString = result.toString();
		resultString = resultString.replaceAll("count", "");
		resultString = resultString.trim();
		return Integer.valueOf(resultString).intValue();
	}
	
	@Override
	public Collection<ImportDataVO> getAlreadyExistRecord()
			throws ServerActionException
	{
		// An inner join with woi on both numbers, so only staged rows whose exact pair already
		// exists are returned.
		String sql = "select ti.* from temp_impor_woi ti ,woi where ti.wo = woi.wo and ti.wi = woi.wi ";
		Collection<Map> collection = this.server.findAppDataBySql(sql, 
				new HashMap(), Integer.MIN_VALUE, Integer.MAX_VALUE);
		ArrayList<ImportDataVO> results = new ArrayList();
		for (Iterator<Map> itr = collection.iterator(); 
				itr.hasNext();) {
			Map obj = itr.next();
			WoItemImportResult item = new WoItemImportResult();
			int ii = ((Integer) obj.get("ii")).intValue();
			String wo = (String) obj.get("wo");
			String wi = (String) obj.get("wi");
			String vendorId = (String) obj.get("vendor_id");
			String addby = (String) obj.get("addby");
			String project = (String) obj.get("project");
			String reldoc = (String) obj.get("reldoc");
			String pa = (String) obj.get("pa");
			String pn = (String) obj.get("pn");
			String pnFrom = (String) obj.get("pn_from");
			Date woDate = (Date) obj.get("wo_date");
			Date startDate = (Date) obj.get("start_date");
			Date reqDate = (Date) obj.get("req_date");
			BigDecimal qty = new BigDecimal((obj.get("qty") != null ? obj.get("qty").toString() : "0"));
			ImportDataVO vo = new ImportDataVO();
			vo.setIi(ii);
			item.setWorkOrderNumber(wo);
			item.setWorkOrderItemNumber(wi);
			item.setVendorId(vendorId);
			item.setAddby(addby);
			item.setProject(project);
			item.setReldoc(reldoc);
			item.setPartType(pa);
			item.setPartFrom(pnFrom);
			item.setPartNumber(pn);
			item.setWoDate(woDate);
			item.setDateRequired(reqDate);
			item.setStartDate(startDate);
			item.setQuantity(qty);
			vo.setData(item);
			results.add(vo);
		}
		return results;
	}
	
	/**
	 * Converts both amounts by dividing by their exchange rates and compares the results. With a
	 * limit of 1000 at rate 2 and a grand total of 600 at rate 1.2, both come to 500, and because
	 * the test is >=, the work order passes.
	 */
	public boolean checkApprovalLimit(WorkOrderVO woVO, BigDecimal approvalLimit, String currency) {
		try {
			BigDecimal approveLimitExchange = this.server.getCurrencyExchangeRate(
					new Date(), currency);
			// A missing rate counts as 1, so the amount is used unconverted.
			if (approveLimitExchange == null) {
				approveLimitExchange = BigDecimal.ONE;
			}
			// The int argument is the rounding mode, so the quotient keeps the scale of the limit.
			BigDecimal approvalLimitWithCurrency = approvalLimit.divide(approveLimitExchange, 4);

			BigDecimal workExchange = BigDecimal.ZERO;
			// The work order's approval date selects the rate when it is set; otherwise today's
			// rate is used.
			if (woVO.getAdate() == null) {
				workExchange = this.server.getCurrencyExchangeRate(new Date(), woVO
						.getCurrency());
			} else {
				workExchange = this.server.getCurrencyExchangeRate(woVO.getAdate(), woVO
						.getCurrency());
			}
			if (workExchange == null) {
				workExchange = BigDecimal.ONE;
			}
			BigDecimal workTotal = woVO.getGrantTotal().divide(workExchange, 4);

			if (approvalLimitWithCurrency.compareTo(workTotal) >= 0) {
				return true;
			}
			return false;
		} catch (ServerActionException e) {
			// Any server failure is printed and counts as over the limit, so importData deletes
			// that work order.
			e.printStackTrace();
		}
		return false;
	}
	
	private void deleteGroupData(Collection<Integer> iis) throws ServerActionException {
		// Only positive ii values are deleted one by one, so this path never reaches the truncate
		// case in deleteData.
		for (Integer ii : iis) {
			if (ii.intValue() > 0) {
				ImportDataVO data = new ImportDataVO();
				data.setIi(ii.intValue());
				deleteData(data);
			}
		}
	}
	
	public void deleteLastData()
			throws ServerActionException
	{
		// Deletes the staged row with the largest ii. The max is read through a derived table, and
		// an empty table deletes nothing.
		String sql = "delete from temp_impor_woi where ii = (select temp.id from (select max(ii) as id from temp_impor_woi) temp) ";

		HashMap params = new HashMap();
		this.server.updateAppData(sql, params);
	}
}
