/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.CustomerVendorAddressInfoVO;
import bb.common.CustomerVendorAddressVO;
import bb.gui.ServerActionException;

/**
 * Stand-in for the application server: the address book (ab) of customers and vendors (type CV)
 * and departments (type DEPARTMENT).
 */
public class AddressServerActionManager {
	private static final AddressServerActionManager instance = new AddressServerActionManager();

	private AddressServerActionManager() {
	}

	public static AddressServerActionManager getInstance() {
		return instance;
	}

	private static void add(CustomerVendorAddressVO vo, String type) throws ServerActionException {
		if (vo.getId() == null || vo.getId().trim().isEmpty()) {
			throw new ServerActionException("Enter an address id.");
		}
		if (getInstance().isAddressExistent(vo.getId().trim())) {
			throw new ServerActionException("The address " + vo.getId().trim() + " already exists.");
		}
		Db.update("insert into ab (id, type, name, currency, LUSER) values (:ID, :TYPE, :NAME,"
				+ " (select currency from co where co_key = 1), :USER)", Db.params("ID", vo.getId().trim(), "TYPE", type,
				"NAME", vo.getName() == null ? "" : vo.getName(), "USER", CompanySettingServerActionManager.user()));
		LogServerActionManager.record("addAddress", vo.getId());
	}

	public void addCustomerVendorAddress(CustomerVendorAddressVO vo) throws ServerActionException {
		add(vo, "CV");
	}

	public void addDepartment(CustomerVendorAddressVO vo) throws ServerActionException {
		add(vo, "DEPARTMENT");
	}

	/** The address (any type), or null. */
	public CustomerVendorAddressInfoVO getCustomerVendorInfoVoById(String id) throws ServerActionException {
		return Db.queryOne(CustomerVendorAddressInfoVO.class, "select id, name, address1 as address, address2, city,"
				+ " state, zip, country, currency from ab where id = :ID", Db.params("ID", id));
	}

	public boolean isAddressExistent(String id) throws ServerActionException {
		return Db.count("select count(*) from ab where id = :ID", Db.params("ID", id)) > 0;
	}

	/** True for a customer/vendor address (not a department). */
	public boolean isVendorExist(String id) throws ServerActionException {
		return Db.count("select count(*) from ab where id = :ID and type = 'CV'", Db.params("ID", id)) > 0;
	}
}
