package bb.gui.base;

/**
 * A screen about one order that a notice or e-mail can be sent for: it names the order, its kind
 * and the module it belongs to.
 */
public interface NoticeableUI {

	/** The order's ID; "{TYPE}ID" shows only the part after the brace. */
	String getOrderID();

	/** The kind of order, as shown in front of its ID. */
	String getOrderDisplayName();

	/** The module the order belongs to, such as "WO". */
	String getModuelType();
}
