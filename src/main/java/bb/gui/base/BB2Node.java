package bb.gui.base;

import bb.gui.ClientConst;

import twaver.Node;

/**
 * The element that list and tree tables show for one record. The record is its user object;
 * a client property named "bb2." plus a column expression (see {@link ReflectUtil}) reads the
 * record, so "bb2.partNumber" is the record's partNumber. Writing such a property writes the
 * record's property when it has one; otherwise the value is kept on the node itself.
 */
public class BB2Node extends Node {

	public BB2Node() {
		super();
	}

	public BB2Node(Object id) {
		super(id);
	}

	@Override
	public Object getClientProperty(Object key) {
		// A value stored on the node wins over the record. The record is read only when nothing is
		// stored and the key has the prefix.
		Object value = super.getClientProperty(key);
		if (value != null || !isRecordKey(key)) {
			return value;
		}
		String expression = ((String) key).substring(ClientConst.BB2_CLIENT_PROPERTY_PREFIX.length());
		Object record = getUserObject();
		// A text expression returns the rest of the expression as a literal, even when there is no
		// record.
		if (expression.startsWith(ReflectUtil.TEXT_PREFIX)) {
			return expression.substring(ReflectUtil.TEXT_PREFIX.length());
		}
		if (record == null) {
			return null;
		}
		// "name:property" (one colon, as the PO-for-WO list's "refDoc2:refDocTwoes")
		// reads the property after the colon
		if (expression.indexOf(':') > 0 && expression.indexOf(':') == expression.lastIndexOf(':')
				&& !expression.startsWith(ReflectUtil.OBJECT_PREFIX) && expression.indexOf('.') < 0) {
			// "refDoc2:refDocTwoes" becomes "refDocTwoes". Expressions with a dot, more than one
			// colon or the object prefix stay whole.
			expression = expression.substring(expression.indexOf(':') + 1);
		}
		try {
			// A plain path the record lacks gives null, and any error while reading gives null
			// too, so a table cell never throws.
			if (expression.startsWith(ReflectUtil.OBJECT_PREFIX) || ReflectUtil.hasProperty(record, expression)) {
				return ReflectUtil.getExpressionValue(record, expression);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	@Override
	public void putClientProperty(Object key, Object value) {
		if (isRecordKey(key) && getUserObject() != null) {
			String path = ((String) key).substring(ClientConst.BB2_CLIENT_PROPERTY_PREFIX.length());
			Object record = getUserObject();
			if (!path.startsWith(ReflectUtil.TEXT_PREFIX) && !path.startsWith(ReflectUtil.OBJECT_PREFIX)
					&& ReflectUtil.hasProperty(record, path)) {
				// Read before the write so the change event carries the previous value.
				Object old = getClientProperty(key);
				try {
					if (ReflectUtil.setObjectBeanValue(record, path, value)) {
						// The event is named "CP:" plus the full key, prefix included.
						firePropertyChange("CP:" + key, old, value);
						return;
					}
				} catch (Exception e) {
					// the record refuses the value: keep it on the node instead
				}
			}
		}
		// Reached for keys without the prefix, text or object expressions, a missing record or
		// property, and a setter that returned false or threw.
		super.putClientProperty(key, value);
	}

	private static boolean isRecordKey(Object key) {
		return key instanceof String && ((String) key).startsWith(ClientConst.BB2_CLIENT_PROPERTY_PREFIX);
	}
}
