package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.swing.ActionRenderer;

import java.lang.reflect.Method;

import twaver.Element;

/**
 * A hyper renderer of a quantity column (on hand, on order, demand...) whose link works on the
 * part of the clicked row: when the link is clicked, the table hands
 * {@link #actionPerformed(java.awt.Component, Object)} the row's part, as found by
 * {@link #getPart(Object)}, instead of the quantity.
 */
public interface MRPActionRenderer extends ActionRenderer {

	/**
	 * The part of a row: the row object itself when it is a BB2Part or PartPK, else the value of
	 * its part property ("part", "partPk", "partPK" or "bB2Part"), else a PartPK made of its
	 * partNumber and partType. A twaver element stands for its user object (or for itself when it
	 * has none). Returns null when the row names no part.
	 */
	static Object getPart(Object row) {
		// An element with no user object is kept as the row itself.
		if (row instanceof Element && ((Element) row).getUserObject() != null) {
			row = ((Element) row).getUserObject();
		}
		if (row == null || row instanceof BB2Part || row instanceof PartPK) {
			return row;
		}
		// The getters are tried in this order. The first one that returns a BB2Part or PartPK
		// wins; any other result is ignored.
		String[] getters = { "getPart", "getPartPk", "getPartPK", "getBB2Part" };
		for (String name : getters) {
			Object value = invokeGetter(row, name);
			if (value instanceof BB2Part || value instanceof PartPK) {
				return value;
			}
		}
		Object number = invokeGetter(row, "getPartNumber");
		Object type = invokeGetter(row, "getPartType");
		// Both properties must be Strings. A missing or null number or type means the row names no
		// part.
		if (number instanceof String && type instanceof String) {
			return new PartPK((String) number, (String) type);
		}
		return null;
	}

	private static Object invokeGetter(Object bean, String name) {
		try {
			// Only public no-argument getters are found. Any failure counts as no value: a missing
			// method, no access, or an exception thrown by the getter.
			Method m = bean.getClass().getMethod(name);
			return m.invoke(bean);
		} catch (Exception e) {
			return null;
		}
	}
}
