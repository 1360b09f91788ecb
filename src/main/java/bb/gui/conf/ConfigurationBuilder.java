package bb.gui.conf;

import bb.gui.ClientConst;
import bb.gui.i18n.BB2Translator;
import bb.gui.swing.HyperElementTable;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import twaver.ElementAttribute;

/**
 * Builds the columns of list tables. The columns of a record class come from the resource
 * /bb/gui/conf/resource/&lt;Class&gt;.xml when it exists:
 *
 * <pre>
 * &lt;table bundle="AccountingAccess"&gt;
 *   &lt;column name="bb2.date" title="GeneralLedgerByDateListResult.DATE"
 *           renderer="bb.gui.swing.DateRenderer" printWidth="30"/&gt;
 * &lt;/table&gt;
 * </pre>
 *
 * A column has a name (the "bb2." client property it shows), a title key read from the bundle of
 * the column or the table (a bundle name of BB2Translator, or the resource path of a properties
 * bundle such as "/bb/app/m2/i18n", read for the client's locale), and optionally renderer and
 * editor class names, editable, extraWidth, notPrint and printWidth (the units the column spans
 * on paper). Without such a file the columns are the simple properties
 * of the record class, in the order the class declares them.
 */
public final class ConfigurationBuilder {

	/**
	 * Keyed by the resolved path. Holds null for a missing file, so the lookup is not repeated.
	 */
	private static final Map<String, List<Map<String, String>>> CACHE = new HashMap<String, List<Map<String, String>>>();

	private ConfigurationBuilder() {
	}

	/**
	 * The columns for a record class.
	 *
	 * @param fileName a resource path ("/bb/gui/conf/resource/X.xml"), a file name under
	 *            /bb/gui/conf/resource/, or null for the file named after the class
	 * @param voClass the record class; may be null when a file is given
	 * @return a new list of new attributes, which the caller may change
	 */
	public static ArrayList<ElementAttribute> getElementTableAttribute(String fileName, Class voClass) {
		// A file with no column elements gives an empty list and does not fall back to the class
		// fields.
		String path = resolvePath(fileName, voClass);
		List<Map<String, String>> specs = path == null ? null : readColumns(path);
		ArrayList<ElementAttribute> result = new ArrayList<ElementAttribute>();
		// The cached specs are only read here. Each call builds new attributes, so callers cannot
		// alter the cache.
		if (specs != null) {
			for (Map<String, String> spec : specs) {
				result.add(createAttribute(spec));
			}
		} else if (voClass != null) {
			for (Map<String, String> spec : columnsOfClass(voClass)) {
				result.add(createAttribute(spec));
			}
		}
		return result;
	}

	private static String resolvePath(String fileName, Class voClass) {
		// Empty counts as not given. With neither a file nor a class, the result is an empty list.
		if (fileName == null || fileName.length() == 0) {
			// Uses the simple name, so classes of the same name in different packages share one
			// file.
			return voClass == null ? null : ClientConst.RESOURCE_PATH + voClass.getSimpleName() + ".xml";
		}
		// A leading slash is taken as a full resource path.
		if (fileName.startsWith("/")) {
			return fileName;
		}
		return ClientConst.RESOURCE_PATH + fileName;
	}

	private static synchronized List<Map<String, String>> readColumns(String path) {
		if (CACHE.containsKey(path)) {
			return CACHE.get(path);
		}
		List<Map<String, String>> columns = null;
		// Resources resolve relative to this class's loader.
		InputStream in = ConfigurationBuilder.class.getResourceAsStream(path);
		if (in != null) {
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document doc = builder.parse(in);
				// DOM returns "" when the table has no bundle attribute.
				String bundle = doc.getDocumentElement().getAttribute("bundle");
				columns = new ArrayList<Map<String, String>>();
				// Finds column elements at any depth, in document order.
				NodeList list = doc.getElementsByTagName("column");
				for (int i = 0; i < list.getLength(); i++) {
					org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
					Map<String, String> spec = new HashMap<String, String>();
					for (int a = 0; a < e.getAttributes().getLength(); a++) {
						org.w3c.dom.Node attr = e.getAttributes().item(a);
						spec.put(attr.getNodeName(), attr.getNodeValue());
					}
					// A column's own bundle wins over the table's.
					if (!spec.containsKey("bundle") && bundle.length() > 0) {
						spec.put("bundle", bundle);
					}
					columns.add(spec);
				}
			} catch (Exception ex) {
				// A bad file is not cached, so each call fails again the same way.
				throw new IllegalStateException("Cannot read column file " + path, ex);
			} finally {
				try {
					in.close();
				} catch (java.io.IOException ignore) {
					// nothing left to do
				}
			}
		}
		CACHE.put(path, columns);
		return columns;
	}

	private static ElementAttribute createAttribute(Map<String, String> spec) {
		String name = spec.get("name");
		// Adds the prefix only once: "date" and "bb2.date" give the same property.
		if (!name.startsWith(ClientConst.BB2_CLIENT_PROPERTY_PREFIX)) {
			name = ClientConst.BB2_CLIENT_PROPERTY_PREFIX + name;
		}
		String title = spec.get("title");
		String text;
		// A "text" attribute, set by columnsOfClass, is used as is without translation.
		if (spec.containsKey("text")) {
			text = spec.get("text");
		} else if (title == null) {
			// Without a title, the text comes from the last segment of the name, e.g.
			// "bb2.workOrderNumber" gives "Work Order Number".
			text = humanize(name.substring(name.lastIndexOf('.') + 1));
		} else {
			text = translate(spec.get("bundle"), title);
		}
		// Only "true", in any case, turns on editable, extraWidth and notPrint. Any other text or
		// a missing attribute means false.
		boolean editable = "true".equalsIgnoreCase(spec.get("editable"));
		ElementAttribute attribute = HyperElementTable.createClientProperty(name, text, editable);
		if (spec.get("renderer") != null) {
			attribute.setRendererClass(spec.get("renderer"));
		}
		if (spec.get("editor") != null) {
			attribute.setEditorClass(spec.get("editor"));
		}
		attribute.setExtraWidthAssignable("true".equalsIgnoreCase(spec.get("extraWidth")));
		Map params = new HashMap();
		if (spec.get(ClientConst.PRINTWIDTH) != null) {
			// A printWidth that is not a whole number throws NumberFormatException.
			params.put(ClientConst.PRINTWIDTH, Integer.valueOf(spec.get(ClientConst.PRINTWIDTH)));
		}
		if ("true".equalsIgnoreCase(spec.get(ClientConst.NOTPRINT))) {
			params.put(ClientConst.NOTPRINT, Boolean.TRUE);
		}
		// Parameters are set only when there is something to set.
		if (!params.isEmpty()) {
			attribute.setParams(params);
		}
		return attribute;
	}

	/**
	 * Keyed by path and locale, so a change of locale loads the files again.
	 */
	private static final Map<String, java.util.Properties> PATH_BUNDLES = new HashMap<String, java.util.Properties>();

	/** The text of a key in a BB2Translator bundle or a properties bundle given by path. */
	private static String translate(String bundle, String key) {
		if (bundle == null) {
			return BB2Translator.getString(key);
		}
		// A name without a leading slash is a BB2Translator bundle name.
		if (!bundle.startsWith("/")) {
			return BB2Translator.getString(bundle, key);
		}
		String text = getPathBundle(bundle).getProperty(key);
		// A key missing from the files shows as the key itself.
		return text == null ? key : text;
	}

	private static synchronized java.util.Properties getPathBundle(String path) {
		java.util.Locale locale = bb.gui.ClientContext.getLocale();
		String cacheKey = path + "_" + locale;
		java.util.Properties props = PATH_BUNDLES.get(cacheKey);
		if (props == null) {
			props = new java.util.Properties();
			// Later files override earlier keys. For de_CH the order is path.properties,
			// path_de.properties, then path_de_CH.properties. For a locale without a country, the
			// last two names are the same file.
			for (String name : new String[] { path + ".properties", path + "_" + locale.getLanguage() + ".properties",
					path + "_" + locale + ".properties" }) {
				InputStream in = ConfigurationBuilder.class.getResourceAsStream(name);
				if (in != null) {
					try {
						// Read as UTF-8, not the ISO-8859-1 that Properties.load uses for a
						// stream.
						props.load(new java.io.InputStreamReader(in, "UTF-8"));
					} catch (java.io.IOException e) {
						throw new IllegalStateException("Cannot read " + name, e);
					} finally {
						try {
							in.close();
						} catch (java.io.IOException ignore) {
							// nothing left to do
						}
					}
				}
			}
			// Missing files are skipped. With none found, the cached set is empty and every key
			// shows as itself.
			PATH_BUNDLES.put(cacheKey, props);
		}
		return props;
	}

	/** The columns of the simple properties of a record class, superclass fields first. */
	private static List<Map<String, String>> columnsOfClass(Class voClass) {
		List<Class> chain = new ArrayList<Class>();
		// Built root first, so superclass fields come before subclass fields.
		for (Class c = voClass; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		// Keeps the first place of a name. A field hidden by a subclass stays where the superclass
		// declared it.
		Set<String> names = new LinkedHashSet<String>();
		// A later put wins, so a hiding field's type is the subclass's.
		Map<String, Class> types = new HashMap<String, Class>();
		for (Class c : chain) {
			for (Field f : c.getDeclaredFields()) {
				// Getters are looked up on the record class itself, so inherited public getters
				// count.
				if (Modifier.isStatic(f.getModifiers()) || !isSimple(f.getType()) || !hasGetter(voClass, f.getName())) {
					continue;
				}
				names.add(f.getName());
				types.put(f.getName(), f.getType());
			}
		}
		List<Map<String, String>> columns = new ArrayList<Map<String, String>>();
		String bundleKeyPrefix = voClass.getSimpleName() + ".";
		for (String name : names) {
			Map<String, String> spec = new HashMap<String, String>();
			spec.put("name", ClientConst.BB2_CLIENT_PROPERTY_PREFIX + name);
			// Bundle key "<SimpleName>.<field>", e.g. "WorkOrderVO.number" when the class is named
			// WorkOrderVO.
			String key = bundleKeyPrefix + name;
			String text = BB2Translator.getString(key);
			// BB2Translator gives the key back when it has no text, so the field name is humanized
			// instead.
			spec.put("text", key.equals(text) ? humanize(name) : text);
			Class type = types.get(name);
			// Dates use the date renderer. Numbers, including the primitives int, long, double and
			// float, use the number renderer.
			if (Date.class.isAssignableFrom(type)) {
				spec.put("renderer", "bb.gui.swing.DateRenderer");
			} else if (Number.class.isAssignableFrom(type) || type == int.class || type == long.class
					|| type == double.class || type == float.class) {
				spec.put("renderer", "bb.gui.swing.NumberRenderer");
			}
			// Case-insensitive, so "lineDescription" and "Comments" both get the extra width.
			if (name.toLowerCase().contains("desc") || name.toLowerCase().contains("comment")) {
				spec.put("extraWidth", "true");
			}
			columns.add(spec);
		}
		return columns;
	}

	/**
	 * Primitives, String, Number and Date subtypes, and Boolean are accepted. Other types get no
	 * column.
	 */
	private static boolean isSimple(Class type) {
		return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
				|| Date.class.isAssignableFrom(type) || type == Boolean.class || type == BigDecimal.class;
	}

	/**
	 * Only public methods count, found through getMethod.
	 */
	private static boolean hasGetter(Class type, String field) {
		// "active" gives getActive or isActive.
		String suffix = Character.toUpperCase(field.charAt(0)) + field.substring(1);
		for (String prefix : new String[] { "get", "is" }) {
			try {
				type.getMethod(prefix + suffix);
				return true;
			} catch (NoSuchMethodException e) {
				// try the next form
			}
		}
		return false;
	}

	/** "workOrderNumber" gives "Work Order Number". */
	private static String humanize(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (i == 0) {
				sb.append(Character.toUpperCase(c));
			} else {
				// Capitals that follow a capital stay together: "vatID" gives "Vat ID". An empty
				// name gives "".
				if (Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
					sb.append(' ');
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
