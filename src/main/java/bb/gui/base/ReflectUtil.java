package bb.gui.base;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes bean properties by name, as the list columns name them: a dotted path such
 * as "pk.workOrderNumber", a fixed text "text:Finish", or a value built from several properties,
 * "Object:bb.common.PartPK:partNumber+partType" (the constructor's parameter types may be given
 * in brackets after the class name).
 */
public final class ReflectUtil {

	public static final String TEXT_PREFIX = "text:";

	public static final String OBJECT_PREFIX = "Object:";

	private ReflectUtil() {
	}

	/**
	 * The value of a property path of the bean: "a.b" reads getA() then getB(). A Map bean is
	 * read by key. A null anywhere along the path gives null.
	 */
	public static Object getObjectBeanValue(Object bean, String path) throws Exception {
		Object value = bean;
		// The dot is escaped because split takes a regular expression: "pk.workOrderNumber" reads
		// getPk() then getWorkOrderNumber().
		for (String name : path.split("\\.")) {
			// A null bean or null step gives null; a missing property throws
			// NoSuchMethodException.
			if (value == null) {
				return null;
			}
			value = getProperty(value, name);
		}
		return value;
	}

	/**
	 * The value a column expression gives for the bean; see the class comment for the forms.
	 */
	public static Object getExpressionValue(Object bean, String expression) throws Exception {
		// "text:Finish" gives "Finish" without reading the bean.
		if (expression.startsWith(TEXT_PREFIX)) {
			return expression.substring(TEXT_PREFIX.length());
		}
		if (expression.startsWith(OBJECT_PREFIX)) {
			// "Object:bb.common.PartPK:partNumber+partType" passes
			// "bb.common.PartPK:partNumber+partType" on.
			return createObject(bean, expression.substring(OBJECT_PREFIX.length()));
		}
		return getObjectBeanValue(bean, expression);
	}

	/**
	 * True when the bean has a readable property path of that name. The path is followed through
	 * the values it reads, as getObjectBeanValue does (a getter declared Object may hold a bean);
	 * past a null value, through the getters' declared types.
	 */
	public static boolean hasProperty(Object bean, String path) {
		if (bean == null) {
			return false;
		}
		Object value = bean;
		Class<?> type = bean.getClass();
		for (String name : path.split("\\.")) {
			// The runtime class is used while values exist; after a null the declared return type
			// is used.
			if (value != null) {
				type = value.getClass();
			}
			// A Map accepts any key, so the rest of the path is not checked.
			if (Map.class.isAssignableFrom(type)) {
				return true;
			}
			PropertyDescriptor pd = findDescriptor(type, name);
			if (pd == null || pd.getReadMethod() == null) {
				return false;
			}
			type = pd.getReadMethod().getReturnType();
			try {
				// A getter that fails counts as null, and checking goes on by declared types.
				value = value == null ? null : getProperty(value, name);
			} catch (Exception e) {
				value = null;
			}
		}
		return true;
	}

	/**
	 * Writes a property path of the bean through its setter, turning the value into the setter's
	 * type when it is a String, a Number or a Boolean of another kind.
	 *
	 * @return false when the bean has no such writable property
	 */
	public static boolean setObjectBeanValue(Object bean, String path, Object value) throws Exception {
		// "pk.workOrderNumber" reads getPk() and writes workOrderNumber on it; a name without a
		// dot is set on the bean itself.
		int dot = path.lastIndexOf('.');
		Object target = bean;
		String name = path;
		if (dot > 0) {
			target = getObjectBeanValue(bean, path.substring(0, dot));
			name = path.substring(dot + 1);
		}
		// A null object along the path gives false rather than an exception.
		if (target == null) {
			return false;
		}
		if (target instanceof Map) {
			((Map) target).put(name, value);
			return true;
		}
		PropertyDescriptor pd = findDescriptor(target.getClass(), name);
		if (pd == null || pd.getWriteMethod() == null) {
			return false;
		}
		Method setter = pd.getWriteMethod();
		// An exception thrown by the setter arrives wrapped in an InvocationTargetException.
		setter.invoke(target, convert(value, setter.getParameterTypes()[0]));
		return true;
	}

	/** Turns a value into the given type where that is a plain conversion. */
	public static Object convert(Object value, Class<?> type) {
		if (value == null) {
			// For a null value, boolean gets false and int, long, short, float and double get
			// zero.
			if (type == boolean.class) {
				return Boolean.FALSE;
			}
			if (type.isPrimitive()) {
				return convert("0", type);
			}
			return null;
		}
		Class<?> boxed = box(type);
		// A value that already has the right type is returned unchanged.
		if (boxed.isInstance(value)) {
			return value;
		}
		String text = value.toString().trim();
		if (boxed == String.class) {
			return text;
		}
		if (boxed == Boolean.class) {
			return Boolean.valueOf(text);
		}
		// Blank text gives null for a wrapper and zero for a primitive.
		if (Number.class.isAssignableFrom(boxed) && text.length() == 0) {
			return type.isPrimitive() ? convert("0", type) : null;
		}
		if (boxed == Integer.class) {
			// Parsing through BigDecimal accepts decimals and exponents: "12.7" gives 12, "1E3"
			// gives 1000.
			return Integer.valueOf(new BigDecimal(text).intValue());
		}
		if (boxed == Long.class) {
			return Long.valueOf(new BigDecimal(text).longValue());
		}
		if (boxed == Double.class) {
			// Text that is not a number throws NumberFormatException.
			return Double.valueOf(text);
		}
		if (boxed == Float.class) {
			return Float.valueOf(text);
		}
		if (boxed == Short.class) {
			return Short.valueOf(new BigDecimal(text).shortValue());
		}
		if (boxed == BigDecimal.class) {
			return new BigDecimal(text);
		}
		// Other types are passed through unconverted.
		return value;
	}

	private static Class<?> box(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == int.class) {
			return Integer.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == char.class) {
			return Character.class;
		}
		// byte is the only primitive left.
		return Byte.class;
	}

	/**
	 * "bb.common.PartPK:partNumber+partType" or "bb.gui.base.WeightUnit(java.lang.Float,
	 * java.lang.String):weight+weightUnit": the object made from the values of the named
	 * properties, or null when all of them are null.
	 */
	private static Object createObject(Object bean, String spec) throws Exception {
		int colon = spec.lastIndexOf(':');
		String classPart = spec.substring(0, colon);
		// "+" is escaped for the regular expression: "weight+weightUnit" gives weight and
		// weightUnit.
		String[] properties = spec.substring(colon + 1).split("\\+");
		Object[] args = new Object[properties.length];
		boolean allNull = true;
		for (int i = 0; i < properties.length; i++) {
			args[i] = getObjectBeanValue(bean, properties[i].trim());
			allNull &= args[i] == null;
		}
		// A row that has none of the values gets no object.
		if (allNull) {
			return null;
		}
		String className = classPart;
		Class<?>[] parameterTypes = null;
		int bracket = classPart.indexOf('(');
		if (bracket > 0) {
			className = classPart.substring(0, bracket);
			// "WeightUnit(java.lang.Float, java.lang.String)" gives Float and String; the names
			// must be fully qualified for Class.forName.
			String inner = classPart.substring(bracket + 1, classPart.lastIndexOf(')'));
			List<Class<?>> types = new ArrayList<Class<?>>();
			for (String t : inner.split(",")) {
				if (t.trim().length() > 0) {
					types.add(Class.forName(t.trim()));
				}
			}
			parameterTypes = types.toArray(new Class<?>[types.size()]);
		}
		Class<?> type = Class.forName(className);
		Constructor<?> constructor = null;
		if (parameterTypes != null) {
			// Only a public constructor with exactly these types is found.
			constructor = type.getConstructor(parameterTypes);
		} else {
			// getConstructors has no fixed order, so give the types when several constructors
			// could match.
			for (Constructor<?> c : type.getConstructors()) {
				if (c.getParameterTypes().length == args.length && accepts(c.getParameterTypes(), args)) {
					constructor = c;
					break;
				}
			}
			if (constructor == null) {
				throw new NoSuchMethodException(className + " has no constructor for " + args.length + " values");
			}
		}
		Class<?>[] types = constructor.getParameterTypes();
		for (int i = 0; i < args.length; i++) {
			// Example: a weight read as Double 2.5 becomes Float 2.5 for WeightUnit.
			args[i] = convert(args[i], types[i]);
		}
		return constructor.newInstance(args);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			// A null fits any parameter; String and numeric parameters take any value, since
			// convert turns it.
			if (args[i] != null && !box(types[i]).isInstance(args[i]) && box(types[i]) != String.class
					&& !Number.class.isAssignableFrom(box(types[i]))) {
				return false;
			}
		}
		return true;
	}

	private static Object getProperty(Object bean, String name) throws Exception {
		if (bean instanceof Map) {
			return ((Map) bean).get(name);
		}
		PropertyDescriptor pd = findDescriptor(bean.getClass(), name);
		if (pd == null || pd.getReadMethod() == null) {
			throw new NoSuchMethodException(bean.getClass().getName() + " has no property " + name);
		}
		Method getter = pd.getReadMethod();
		// Lets public getters of non-public classes be called.
		getter.setAccessible(true);
		return getter.invoke(bean);
	}

	private static PropertyDescriptor findDescriptor(Class<?> type, String name) {
		try {
			BeanInfo info = Introspector.getBeanInfo(type);
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				// An exact name wins over a case-insensitive match.
				if (pd.getName().equals(name)) {
					return pd;
				}
			}
			// Getters such as getADate give the property "ADate"; the column may say "aDate".
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				if (pd.getName().equalsIgnoreCase(name)) {
					return pd;
				}
			}
		} catch (IntrospectionException e) {
			// A class that cannot be introspected has no properties.
			return null;
		}
		return null;
	}
}
