/*
 * Models one row of the what-if trial tree: a work-order item, a purchase-order item or a part
 * detail, with its quantities, vendor, make/buy flag and optional sub work order. The type code
 * selects the row's icon and decides whether getPrediction yields a number. getPrediction computes
 * on-hand minus outstanding quantity, then adds inSit (when included) and variable, and marks the
 * node with a critical alarm when the result is negative. The checked and loaded setters fire
 * property changes only when the value actually changes. A sub-work-order string of the form
 * "number.item" renames the node and is split by the two sub-work-order number getters.
 */
package bb.app.m2.whatif;

import bb.common.PartPK;
import bb.gui.base.BB2Node;

import java.math.BigDecimal;
import java.util.Date;

import twaver.AlarmSeverity;

public class TrialElement extends BB2Node {
	/**
	 * Type codes held in type; new nodes start as work-order items, and setType is the only path
	 * that also updates the icon.
	 */
	public static final int TYPE_WORK_ORDER = 1;
	public static final int TYPE_PURCHASE_ORDER = 2;
	public static final int TYPE_PART_DETAIL = 3;

	private int type = TYPE_WORK_ORDER;
	private String orderNumber = null;
	private String orderItemNumber = null;
	private boolean checked = false;
	private boolean loaded = false;

	private String partDescription = null;
	private String partNumber = null;
	private String partType = null;
	private boolean bom = false;

	private String vendorID = null;
	private String vendorName = null;
	private BigDecimal quantity = BigDecimal.ZERO;
	private BigDecimal quantityIssued = BigDecimal.ZERO;
	private BigDecimal quantityReceived = BigDecimal.ZERO;
	private BigDecimal quantityOnhand = BigDecimal.ZERO;

	private BigDecimal variable = BigDecimal.ZERO;
	private Date dueDate = null;
	private String buyerCode = null;
	private String status = null;

	private String subWorkOrder = null;
	private String makeBuy = null;
	private BigDecimal inSit = BigDecimal.ZERO;

	/**
	 * When false, getPrediction returns null for a loaded BOM part marked MAKE; TrialTreeLoader
	 * sets it after loading that part's children.
	 */
	private boolean visableBomPrediction = false;

	/**
	 * Re-entry guard: a nested getPrediction call made while the alarm count is being set skips
	 * the alarm step instead of repeating it.
	 */
	private boolean adjusting = false;
	private boolean isIncludeInSit = false;

	private TrialTreeTable treeTable = null;

	public boolean isIncludeInSit() {
		return isIncludeInSit;
	}

	public void setIncludeInSit(boolean isIncludeInSit) {
		this.isIncludeInSit = isIncludeInSit;
	}

	public BigDecimal getInSit() {
		return inSit;
	}

	public void setInSit(BigDecimal inSit) {
		this.inSit = inSit;
	}

	public TrialElement() {
	}

	/**
	 * The node ID and display name join both numbers with a dot, e.g. "W100" and "2" give
	 * "W100.2".
	 */
	public TrialElement(String orderNumber, String orderItemNumber) {
		super(orderNumber + "." + orderItemNumber);
		this.orderNumber = orderNumber;
		this.orderItemNumber = orderItemNumber;
		setName(getID().toString());
	}

	public TrialTreeTable getTrialTreeTable() {
		return treeTable;
	}

	public void setTrialTreeTable(TrialTreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public boolean isWorkOrderItem() {
		return this.type == TYPE_WORK_ORDER;
	}

	public boolean isPurchaseOrderItem() {
		return this.type == TYPE_PURCHASE_ORDER;
	}

	public boolean isPartDetail() {
		return this.type == TYPE_PART_DETAIL;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public String getVendorID() {
		return vendorID;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public BigDecimal getQuantityIssued() {
		return quantityIssued;
	}

	public BigDecimal getQuantityReceived() {
		return quantityReceived;
	}

	public BigDecimal getQuantityOnhand() {
		return quantityOnhand;
	}

	/**
	 * The alarm is cleared first, so a node whose prediction stops being negative loses its old
	 * critical alarm even when null is returned; partNumber must be set before this runs, since it
	 * is compared directly.
	 */
	public BigDecimal getPrediction() {
		this.getAlarmState().clear();
		if (this.getPartNumber().equalsIgnoreCase("na")) {
			return null;
		}

		if (this.isWorkOrderItem()) {
			return null;
		}

		if (this.isPurchaseOrderItem()) {
			return null;
		}

		if (this.isPartDetail()) {
			if (this.subWorkOrder != null
					|| this.partNumber.equalsIgnoreCase("na")) {
				return null;
			}

			// A loaded BOM part marked MAKE hides its own figure until the loader sets the visable
			// flag.
			if (this.isBom() && this.isLoaded() && this.isMake()
					&& !this.isVisableBomPrediction()) {
				return null;
			}
		}

		// Example: on hand 10, quantity 15, issued 3 gives 10 - (15 - 3) = -2; with inSit 5
		// included it is 3, and a variable of -4 brings it to -1, which raises the alarm.
		BigDecimal result = this.quantityOnhand.subtract(this.quantity
				.subtract(this.quantityIssued));
		if (isIncludeInSit) {
			result = result.add(this.inSit);
		}
		// setVariable accepts null, so a null variable is simply skipped here; inSit gets no such
		// check.
		if (this.variable != null) {
			result = result.add(this.variable);
		}

		if (!this.adjusting) {
			this.adjusting = true;
			if (result.compareTo(BigDecimal.ZERO) < 0) {
				this.getAlarmState().setNewAlarmCount(AlarmSeverity.CRITICAL, 1);

			}
			this.adjusting = false;
		}

		return result;
	}

	public boolean isVisableBomPrediction() {
		return visableBomPrediction;
	}

	public void setVisableBomPrediction(boolean visableBomPrediction) {
		this.visableBomPrediction = visableBomPrediction;
	}

	/**
	 * Goes through getPrediction, so it also refreshes the node's alarm state; a null prediction
	 * counts as not short.
	 */
	public boolean isPredictionShort() {
		BigDecimal qtyPrediction = getPrediction();
		if (qtyPrediction != null) {
			return qtyPrediction.compareTo(BigDecimal.ZERO) < 0;
		}
		return false;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void setChecked(boolean checked) {
		// The event's old value is !checked, which holds because the guard ensures the value
		// really flipped.
		if (this.checked != checked) {
			this.checked = checked;
			this.firePropertyChange("checked",
					!checked, checked);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		if (this.loaded != loaded) {
			this.loaded = loaded;
			this.firePropertyChange("loaded",
					!loaded, loaded);
		}
		// The UI refresh runs even when loaded did not change.
		this.updateUI();
	}

	public BigDecimal getVariable() {
		return variable;
	}

	public void setVariable(BigDecimal variable) {
		this.variable = variable;
		this.updateUI();
	}

	public Date getDueDate() {
		return dueDate;
	}

	public int getType() {
		return type;
	}

	/**
	 * Unknown type codes keep the previous icon; switching to a part detail resets the icon to
	 * part.png, so setType must come before setBom for a BOM icon to stick.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == TYPE_WORK_ORDER) {
			this.setIcon(WhatifUtil.getImageURL("wo.png"));
		}
		if (type == TYPE_PURCHASE_ORDER) {
			this.setIcon(WhatifUtil.getImageURL("po.png"));
		}
		if (type == TYPE_PART_DETAIL) {
			this.setIcon(WhatifUtil.getImageURL("part.png"));
		}
		this.putElementTreeIcon(getIcon());
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	public String getOrderItemNumber() {
		return orderItemNumber;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public void setQuantityIssued(BigDecimal quantityIssued) {
		this.quantityIssued = quantityIssued;
	}

	public void setQuantityOnhand(BigDecimal quantityOnhand) {
		this.quantityOnhand = quantityOnhand;
	}

	public void setQuantityReceived(BigDecimal quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setOrderItemNumber(String orderItemNumber) {
		this.orderItemNumber = orderItemNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubWorkOrder() {
		return this.subWorkOrder;
	}

	public void setSubWorkOrder(String subWorkOrder) {
		this.subWorkOrder = subWorkOrder;
		// Only a non-null value renames the node and gives it the work-order icon; setting null
		// leaves both as they were.
		if (hasSubWorkOrder()) {
			this.setIcon(WhatifUtil.getImageURL("wo.png"));
			this.setName(this.getSubWorkOrder());
		}
	}

	public boolean hasSubWorkOrder() {
		return subWorkOrder != null;
	}

	public String getSubWorkOrderNumber() {
		if (this.isPartDetail()) {
			if (this.hasSubWorkOrder()) {
				// The "[.]" regex splits on a literal dot, so "W200.3" yields "W200" here and "3"
				// from the item-number getter, which needs the dotted form to have a second
				// segment.
				String[] numbers = this.subWorkOrder.split("[.]");
				return numbers[0];
			}
		}
		return null;
	}

	public String getSubWorkOrderItemNumber() {
		if (this.isPartDetail()) {
			if (this.hasSubWorkOrder()) {
				String[] numbers = this.subWorkOrder.split("[.]");
				return numbers[1];
			}
		}
		return null;
	}

	public String getMakeBuy() {
		return this.makeBuy;
	}

	public void setMakeBuy(String makeBuy) {
		this.makeBuy = makeBuy;
	}

	/**
	 * All three make/buy checks ignore case and are false when makeBuy is null.
	 */
	public boolean isBuy() {
		return "BUY".equalsIgnoreCase(makeBuy);
	}

	public boolean isX() {
		return "X".equalsIgnoreCase(makeBuy);
	}

	public boolean isMake() {
		return "MAKE".equalsIgnoreCase(makeBuy);
	}

	/**
	 * Builds a new key from the current part number and type on every call.
	 */
	public PartPK getPartPK() {
		return new PartPK(partNumber, partType);
	}

	public boolean isBom() {
		return bom;
	}

	public void setBom(boolean bom) {
		this.bom = bom;
		// The BOM icon is switched only for part details; other types keep their own icon.
		if (type == TYPE_PART_DETAIL) {
			if (bom) {
				this.setIcon(WhatifUtil.getImageURL("bom.png"));
			} else {
				this.setIcon(WhatifUtil.getImageURL("part.png"));
			}
		}
	}
}
