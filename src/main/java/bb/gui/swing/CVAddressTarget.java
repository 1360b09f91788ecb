/*
 * Gives a picker paged address-book rows that match the typed text, optionally narrowed to one
 * address kind. The list query and the count query share the same WHERE clause from where() and
 * the same parameters from params(), so the count and the pages always agree. Each result row, a
 * map of column values, is copied into a CustomerVendorAddressInfoVO, and the chosen VO is handed
 * back unchanged.
 */
package bb.gui.swing;

import bb.common.Constant;
import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.picker.PickerTarget;
import bb.gui.swing.picker.PickerUI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import twaver.ElementAttribute;

/**
 * Picks an address of the address book (customers, vendors, departments) of one kind
 * (Constant.CVAddressType; ALL for every kind): rows whose id starts with, or whose name contains,
 * the typed text, handed back as CustomerVendorAddressInfoVO. Addresses of kind "CV" are both
 * customers and vendors.
 */
public class CVAddressTarget implements PickerTarget {

	private final String addressType;

	public CVAddressTarget(String addressType) {
		// A null kind is treated as ALL, so where() then adds no type condition and the window
		// title key still gets a suffix.
		this.addressType = addressType == null ? Constant.CVAddressType.ALL : addressType;
	}

	public String getAddressType() {
		return addressType;
	}

	private String where() {
		// The clause starts with " from" so that getObjects and getObjectsCount can each put their
		// own select list in front of it.
		String where = " from ab where (id like :ID or name like :NAME)";
		// A customer or vendor search also matches rows of kind 'CV'; any other kind except ALL
		// needs an exact match; for ALL the TYPE parameter is put but the SQL never references it.
		if (Constant.CVAddressType.CUSTOMER.equals(addressType) || Constant.CVAddressType.VENDOR.equals(addressType)) {
			where += " and type in (:TYPE, 'CV')";
		} else if (!Constant.CVAddressType.ALL.equals(addressType)) {
			where += " and type = :TYPE";
		}
		return where;
	}

	private Map<String, Object> params(String input) {
		// Null input becomes "", giving ID "%" and NAME "%%", which match every row; input " 10 "
		// gives ID "10%" (id starts with 10) and NAME "%10%" (name contains 10).
		String text = input == null ? "" : input.trim();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ID", text + "%");
		params.put("NAME", "%" + text + "%");
		params.put("TYPE", addressType);
		return params;
	}

	public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
		// Ordering by id keeps the rows in the same order from one page to the next.
		String sql = "select id, name, address1, address2, city, state, zip, country, currency" + where()
				+ " order by id";
		// The offset is pageCount times pageSize, so pageCount works as a zero-based page index:
		// page 2 of size 20 starts at row 40.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(sql, params(input),
				pageCount * pageSize, pageSize);
		ArrayList<CustomerVendorAddressInfoVO> result = new ArrayList<CustomerVendorAddressInfoVO>();
		// A null result from the server gives an empty list instead of null.
		if (rows != null) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				CustomerVendorAddressInfoVO vo = new CustomerVendorAddressInfoVO();
				vo.setId((String) row.get("id"));
				vo.setName((String) row.get("name"));
				// The first address line, address1, goes into setAddress; address2 goes into
				// setAddress2.
				vo.setAddress((String) row.get("address1"));
				vo.setAddress2((String) row.get("address2"));
				vo.setCity((String) row.get("city"));
				vo.setState((String) row.get("state"));
				vo.setZip((String) row.get("zip"));
				vo.setCountry((String) row.get("country"));
				vo.setCurrency((String) row.get("currency"));
				result.add(vo);
			}
		}
		return result;
	}

	public int getObjectsCount(String input) throws Exception {
		return CompanySettingServerActionManager.getInstance().getAppDataCountBySql("select count(*)" + where(),
				params(input));
	}

	public Object getResult(Object selectedObject) {
		return selectedObject;
	}

	public void setupComponent(PickerUI view) {
		view.setLabelText(GeneralUtil.getString("CVAddressTarget.Search"));
	}

	public ArrayList<ElementAttribute> getColumns() {
		ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
		columns.add(PickerUI.createColumn("bb2.id", GeneralUtil.getString("CVAddressTarget.ID"), false));
		columns.add(PickerUI.createColumn("bb2.name", GeneralUtil.getString("CVAddressTarget.Name"), true));
		columns.add(PickerUI.createColumn("bb2.city", GeneralUtil.getString("CVAddressTarget.City"), false));
		columns.add(PickerUI.createColumn("bb2.country", GeneralUtil.getString("CVAddressTarget.Country"), false));
		return columns;
	}

	public String getWindowTitle() {
		// The title key depends on the kind, e.g. "CVAddressTarget.Title." followed by the ALL
		// constant when no kind was given.
		return GeneralUtil.getString("CVAddressTarget.Title." + addressType);
	}
}
