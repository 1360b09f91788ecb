/*
 * Holds one log entry as a plain bean whose strings start empty rather than null and whose ldate
 * starts null. Setters store whatever they get, null included.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

/**
 * The inspection log text of a quality card, with who wrote it when.
 */
public class InspectLogVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productID = "";
	/**
	 * The whole log is one string of any length; nothing here trims or limits it.
	 */
	private String inspectLog = "";
	private String luser = "";
	private Date ldate;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getInspectLog() {
		return inspectLog;
	}

	public void setInspectLog(String inspectLog) {
		this.inspectLog = inspectLog;
	}

	public String getLuser() {
		return luser;
	}

	public void setLuser(String luser) {
		this.luser = luser;
	}

	public Date getLdate() {
		return ldate;
	}

	public void setLdate(Date ldate) {
		this.ldate = ldate;
	}
}
