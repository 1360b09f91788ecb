package bb.app.m2.sch;

import free.FreeUnderlineBorder;

/**
 * The line under the read-only fields of the property sheets, so they read as text rather than
 * inputs: the client's underline border under the name the schedule screens use.
 */
public class UnderlineBorder extends FreeUnderlineBorder {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps every default of the base border; nothing is changed here.
	 */
	public UnderlineBorder() {
		super();
	}
}
