/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Map;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Describes one table column of elements: what it shows, its name (the column name), display
 * name, width, renderer and editor (as instances or class names), comparator, whether it is
 * editable, visible and takes extra width, and free parameters. A column shows the client
 * property of its key when one is set; otherwise the element bean property its name leads to
 * (a path such as "pk.workOrderNumber" when the element has a getter for "pk"), or else the
 * client property of that name (such as "bb2.partNumber"). The column "icon" shows the element's
 * icon as an {@link javax.swing.Icon}.
 */
public class ElementAttribute {
	private String name;
	private String key;
	private String displayName;
	private boolean editable = true;
	private boolean visible = true;
	private boolean sortable = true;
	private boolean extraWidthAssignable;
	private int width = 75;
	private String rendererClass;
	private String editorClass;
	private TableCellRenderer renderer;
	private TableCellEditor editor;
	private Comparator comparator;
	private Map params;

	public ElementAttribute() {
	}

	/** An attribute for the element bean property of that name. */
	public ElementAttribute(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	/** The column name: the attribute's name, or its client property key when it has no name. */
	public String getName() {
		return name != null ? name : key;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The client property key this attribute shows (its name unless a key was set). */
	public String getKey() {
		return key != null ? key : name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isExtraWidthAssignable() {
		return extraWidthAssignable;
	}

	public void setExtraWidthAssignable(boolean extraWidthAssignable) {
		this.extraWidthAssignable = extraWidthAssignable;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getRendererClass() {
		return rendererClass;
	}

	public void setRendererClass(String rendererClass) {
		this.rendererClass = rendererClass;
	}

	public String getEditorClass() {
		return editorClass;
	}

	public void setEditorClass(String editorClass) {
		this.editorClass = editorClass;
	}

	/** The renderer: the instance set, or else a new instance of the renderer class, or null. */
	public TableCellRenderer getRenderer() {
		if (renderer == null && rendererClass != null) {
			renderer = (TableCellRenderer) newInstance(rendererClass);
		}
		return renderer;
	}

	public void setRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
		this.rendererClass = renderer == null ? null : renderer.getClass().getName();
	}

	/** The editor: the instance set, or else a new instance of the editor class, or null. */
	public TableCellEditor getEditor() {
		if (editor == null && editorClass != null) {
			editor = (TableCellEditor) newInstance(editorClass);
		}
		return editor;
	}

	public void setEditor(TableCellEditor editor) {
		this.editor = editor;
		this.editorClass = editor == null ? null : editor.getClass().getName();
	}

	public Comparator getComparator() {
		return comparator;
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	// ---------------------------------------------------------------- values

	/** The value this attribute shows for an element. */
	public Object getValue(Element element) {
		if (key == null && "icon".equals(name)) {
			// the element's icon is shown as the image, not as its path
			return element.getIcon() == null ? null : TWaverUtil.getImageIcon(element.getIcon());
		}
		if (!isBeanProperty(element)) {
			return element.getClientProperty(getKey());
		}
		Object target = element;
		for (String part : getName().split("\\.")) {
			if (target == null) {
				return null;
			}
			Method getter = findGetter(target.getClass(), part);
			if (getter == null) {
				return null;
			}
			try {
				target = getter.invoke(target);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("cannot read " + getName() + " of " + element, ex);
			}
		}
		return target;
	}

	/** Writes a value back: to the client property, or through the bean setter. */
	public void setValue(Element element, Object value) {
		if (!isBeanProperty(element)) {
			element.putClientProperty(getKey(), value);
			return;
		}
		String path = getName();
		int dot = path.lastIndexOf('.');
		Object target = element;
		if (dot > 0) {
			ElementAttribute parent = new ElementAttribute(path.substring(0, dot), null);
			target = parent.getValue(element);
		}
		String property = path.substring(dot + 1);
		if (target != null) {
			String setter = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
			for (Method m : target.getClass().getMethods()) {
				if (m.getName().equals(setter) && m.getParameterCount() == 1
						&& (value == null ? !m.getParameterTypes()[0].isPrimitive() : wrap(m.getParameterTypes()[0]).isInstance(value))) {
					try {
						m.invoke(target, value);
						return;
					} catch (ReflectiveOperationException ex) {
						throw new IllegalStateException("cannot write " + path + " of " + element, ex);
					}
				}
			}
		}
	}

	/** Whether the name leads to an element bean property rather than a client property. */
	private boolean isBeanProperty(Element element) {
		String n = getName();
		if (key != null || n == null || n.isEmpty()) {
			return false;
		}
		int dot = n.indexOf('.');
		return findGetter(element.getClass(), dot < 0 ? n : n.substring(0, dot)) != null;
	}

	private static Method findGetter(Class<?> type, String property) {
		String cap = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				Method m = type.getMethod(prefix + cap);
				if (m.getReturnType() != void.class) {
					return m;
				}
			} catch (NoSuchMethodException ex) {
				// try the next form
			}
		}
		return null;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == boolean.class) return Boolean.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		return Character.class;
	}

	private static Object newInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("cannot make " + className, ex);
		}
	}
}
