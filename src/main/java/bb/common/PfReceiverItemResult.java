package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One line of a proforma receiver as it is received box by box: the item, the box it came in, the
 * quantity shipped in that box, the receiving location and the condition found.
 */
public class PfReceiverItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private PfReceiverItemPK pk;
	private String pfReceiverItemNumber;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	private BigDecimal quantity;
	private String status;
	private String location;
	private List<String> locations = new ArrayList<String>();
	private String box;
	private BigDecimal boxShip;
	private String vendorShipperNumber;
	private String receiver;
	private String condition;
	private Map locamap = new HashMap();

	public PfReceiverItemPK getPk() {
		return pk;
	}

	public void setPk(PfReceiverItemPK pk) {
		this.pk = pk;
	}

	public String getPfReceiverItemNumber() {
		return pfReceiverItemNumber;
	}

	public void setPfReceiverItemNumber(String pfReceiverItemNumber) {
		this.pfReceiverItemNumber = pfReceiverItemNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public List<String> getLocations() {
		return locations;
	}

	public void setLocations(List<String> locations) {
		this.locations = locations;
	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;
	}

	public BigDecimal getBoxShip() {
		return boxShip;
	}

	public void setBoxShip(BigDecimal boxShip) {
		this.boxShip = boxShip;
	}

	public String getVendorShipperNumber() {
		return vendorShipperNumber;
	}

	public void setVendorShipperNumber(String vendorShipperNumber) {
		this.vendorShipperNumber = vendorShipperNumber;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public Map getLocamap() {
		return locamap;
	}

	public void setLocamap(Map locamap) {
		this.locamap = locamap;
	}
}
