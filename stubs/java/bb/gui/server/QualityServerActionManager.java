/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.NonConformanceReportVO;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the application server: quality. Non-conformance reports (ncr), numbered from a
 * counter.
 */
public class QualityServerActionManager {
	private static final QualityServerActionManager instance = new QualityServerActionManager();

	private QualityServerActionManager() {
	}

	public static QualityServerActionManager getInstance() {
		return instance;
	}

	/** Files the report under the next number, dated now; returns the number. */
	public String addNCR(NonConformanceReportVO vo) throws ServerActionException {
		String number = String.format("%06d", Db.nextCounter("NCR"));
		String user = CompanySettingServerActionManager.user();
		Db.update("insert into ncr (ncr_number, ncr_date, part_number, part_type, part_from, work_order_number,"
				+ " problem_description, parts_pulled_from_stock, parts_pulled_from_stock_date, inspected_qty, originator,"
				+ " LUSER) values (:NCR, now(), :PN, :PA, :FROM, :WO, :PROBLEM, :PULLED, :PULLED_DATE, :INSPECTED, :USER,"
				+ " :USER)", Db.params("NCR", number, "PN", nz(vo.getPartNumber()), "PA", nz(vo.getPartType()), "FROM",
				nz(vo.getPartFrom()), "WO", nz(vo.getWorkOrderNumber()), "PROBLEM", nz(vo.getProblemDescription()),
				"PULLED", WorkOrderServerActionManager.zero(vo.getPartsPulledFromStock()), "PULLED_DATE",
				vo.getPartsPulledFromStockDate(), "INSPECTED", WorkOrderServerActionManager.zero(vo.getInspectedQty()),
				"USER", user));
		LogServerActionManager.record("addNCR", number);
		return number;
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static final String[] FILTERS = { "ncr_number", "part_number", "part_type", "part_from", "vendor_id",
			"work_order_number", "purchase_order_number", "status" };
	private static final String[] MORE_FILTERS = { "customer_id", "sales_order_number", "originator", "inspector",
			"disposition", "defect_code", "responsible", "department", "product_code", "comments" };

	private static String where(String[] values, String dateType, Date from, Date to, String[] more,
			Map<String, Object> p) {
		StringBuilder sql = new StringBuilder(" where 1=1");
		for (int i = 0; i < FILTERS.length; i++) {
			if (values[i] != null && !values[i].isEmpty()) {
				sql.append(" and ").append(FILTERS[i]).append(" = :F").append(i);
				p.put("F" + i, values[i]);
			}
		}
		for (int i = 0; i < MORE_FILTERS.length; i++) {
			if (more[i] != null && !more[i].isEmpty()) {
				sql.append(" and ").append(MORE_FILTERS[i]).append(" = :M").append(i);
				p.put("M" + i, more[i]);
			}
		}
		String dateColumn = "PULLED DATE".equalsIgnoreCase(dateType) ? "parts_pulled_from_stock_date" : "ncr_date";
		if (from != null) {
			sql.append(" and ").append(dateColumn).append(" >= :FROM_DATE");
			p.put("FROM_DATE", WorkOrderServerActionManager.sqlDate(from));
		}
		if (to != null) {
			sql.append(" and ").append(dateColumn).append(" < date_add(:TO_DATE, interval 1 day)");
			p.put("TO_DATE", WorkOrderServerActionManager.sqlDate(to));
		}
		return sql.toString();
	}

	/**
	 * Reports matching every non-empty filter, dated (by "NCR DATE" or "PULLED DATE") within the
	 * days from..to when given, newest first, as rows with the keys ncrNumber, ncrDate, partNumber,
	 * partType, partFrom, vendorId, workOrderNumber, purchaseOrderNumber, status,
	 * problemDescription, partsPulledFromStock, partsPulledFromStockDate, inspectedQty, originator.
	 */
	public Collection findNCRsByDate(String ncrNumber, String partNumber, String partType, String partFrom,
			String vendorId, String workOrderNumber, String purchaseOrderNumber, String status, String dateType,
			Date from, Date to, String customerId, String salesOrderNumber, String originator, String inspector,
			String disposition, String defectCode, String responsible, String department, String productCode,
			String comments, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String where = where(new String[] { ncrNumber, partNumber, partType, partFrom, vendorId, workOrderNumber,
				purchaseOrderNumber, status }, dateType, from, to, new String[] { customerId, salesOrderNumber,
				originator, inspector, disposition, defectCode, responsible, department, productCode, comments }, p);
		return Db.query("select ncr_number as ncrNumber, ncr_date as ncrDate, part_number as partNumber,"
				+ " part_type as partType, part_from as partFrom, vendor_id as vendorId,"
				+ " work_order_number as workOrderNumber, purchase_order_number as purchaseOrderNumber, status,"
				+ " problem_description as problemDescription, parts_pulled_from_stock as partsPulledFromStock,"
				+ " parts_pulled_from_stock_date as partsPulledFromStockDate, inspected_qty as inspectedQty, originator"
				+ " from ncr" + where + " order by ncr_date desc, ncr_number desc", p, firstIndex, maxLength);
	}

	public int getNCRsCountByDate(String ncrNumber, String partNumber, String partType, String partFrom,
			String vendorId, String workOrderNumber, String purchaseOrderNumber, String status, String dateType,
			Date from, Date to, String customerId, String salesOrderNumber, String originator, String inspector,
			String disposition, String defectCode, String responsible, String department, String productCode,
			String comments) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String where = where(new String[] { ncrNumber, partNumber, partType, partFrom, vendorId, workOrderNumber,
				purchaseOrderNumber, status }, dateType, from, to, new String[] { customerId, salesOrderNumber,
				originator, inspector, disposition, defectCode, responsible, department, productCode, comments }, p);
		return Db.count("select count(*) from ncr" + where, p);
	}
}
