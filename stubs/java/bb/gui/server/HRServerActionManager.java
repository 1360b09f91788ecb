/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.EmployeeCardVO;
import bb.gui.ServerActionException;

import java.util.Collection;

/**
 * Stand-in for the application server: employee cards (emp_id).
 */
public class HRServerActionManager {
	private static final HRServerActionManager instance = new HRServerActionManager();

	private static final String CARD_SELECT = "select id, user_name, name_first as first_name,"
			+ " name_middle as middle_name, name_last as last_name, department, status, email, start_date,"
			+ " temp_worker from emp_id";

	private HRServerActionManager() {
	}

	public static HRServerActionManager getInstance() {
		return instance;
	}

	/** Employee cards by id. */
	public Collection<EmployeeCardVO> findAllEmployeeCards(int firstIndex, int maxLength) throws ServerActionException {
		return Db.query(EmployeeCardVO.class, CARD_SELECT + " order by id", null, firstIndex, maxLength);
	}

	public int getAllEmployeeCardCount() throws ServerActionException {
		return Db.count("select count(*) from emp_id", null);
	}

	/** The card of the employee the logged-in user stands for, or null. */
	public EmployeeCardVO getEmployeeSelf() throws ServerActionException {
		return Db.queryOne(EmployeeCardVO.class, CARD_SELECT + " where id = (select ref_id from bizbox_user"
				+ " where username = :USERNAME)", Db.params("USERNAME", FacadeWrapper.getInstance().requireUser()));
	}

	public boolean isEmployeeExistent(String id) throws ServerActionException {
		return Db.count("select count(*) from emp_id where id = :ID", Db.params("ID", id)) > 0;
	}
}
