package bb.gui.i18n;

import bb.gui.CacheManager;
import bb.gui.ClientContext;
import bb.gui.server.CompanySettingServerActionManager;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads the client's text bundles: "/bb/gui/i18n/&lt;bundle&gt;_&lt;locale&gt;.properties", then
 * "/bb/gui/i18n/&lt;bundle&gt;.properties", falling back to the key itself. The default bundle is
 * "BB2". Text is passed through the company's custom translations once a user is logged in.
 */
public class BB2Translator {

	public static final String DEFAULT_BUNDLE = "BB2";

	private static final String BUNDLE_PATH = "/bb/gui/i18n/";

	/** bundle name + "_" + locale -> loaded bundle; a bundle that is absent maps to null. */
	private static final Map<String, ResourceBundle> bundles = new HashMap<String, ResourceBundle>();

	/** Company custom translations (original text -> text to show), loaded after login. */
	private static Map<String, String> customTranslations = null;

	static {
		// clearCache is registered by name, so renaming that method must change this string.
		CacheManager.registerCache(BB2Translator.class, "clearCache");
	}

	public static String getString(String key) {
		return getString(DEFAULT_BUNDLE, key);
	}

	public static String getString(String bundle, String key) {
		return filterTranslation(bundle, lookup(bundle, key));
	}

	public static String getString(String bundle, String key, String arg) {
		return getString(bundle, key, new Object[] { arg });
	}

	public static String getString(String bundle, String key, Object[] args) {
		String text = lookup(bundle, key);
		// Without arguments the pattern is not formatted, so braces and quotes stay as written.
		if (args != null && args.length > 0) {
			try {
				// Once formatted, a single quote escapes: "can't" loses its quote unless written
				// "can''t".
				text = MessageFormat.format(text, args);
			} catch (IllegalArgumentException ex) {
				// a pattern that MessageFormat cannot read is shown as written
			}
		}
		return filterTranslation(bundle, text);
	}

	/**
	 * Replaces every original text of the company's custom translations found in the given text
	 * by its custom text. The bundle may be null; the translations apply to all bundles.
	 */
	public static String filterTranslation(String bundle, String text) {
		// Null and empty text pass through unchanged.
		if (text == null || text.length() == 0) {
			return text;
		}
		Map<String, String> translations = getCustomTranslations();
		if (translations == null || translations.isEmpty()) {
			return text;
		}
		// A custom text for the whole string wins before any partial replacement.
		String exact = translations.get(text);
		if (exact != null) {
			return exact;
		}
		String result = text;
		// Replacements follow HashMap order, which is not fixed. When keys overlap, or a custom
		// text holds another key, the result depends on that order.
		for (Iterator<Map.Entry<String, String>> it = translations.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it.next();
			// Empty keys are skipped, since replacing "" would insert the value between every
			// character.
			if (entry.getKey() != null && entry.getKey().length() > 0 && entry.getValue() != null) {
				result = result.replace(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Loads the custom translations from the company settings the first time text is asked for
	 * while a user is logged in. Before login there are none.
	 */
	private static synchronized Map<String, String> getCustomTranslations() {
		// An empty map is cached too, so a failed load is not retried until clearCache.
		if (customTranslations != null) {
			return customTranslations;
		}
		// Nothing is cached before login, so the first call after login loads the translations.
		if (ClientContext.getUserName() == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			Map found = CompanySettingServerActionManager.getInstance().findAllCustomTranslation();
			if (found != null) {
				for (Iterator it = found.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					if (entry.getKey() != null && entry.getValue() != null) {
						// Keys and values are kept as strings; entries with a null key or value
						// are dropped.
						map.put(entry.getKey().toString(), entry.getValue().toString());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		customTranslations = map;
		return customTranslations;
	}

	public static synchronized void clearCache() {
		customTranslations = null;
	}

	private static String lookup(String bundle, String key) {
		// A null key gives null, which filterTranslation passes on.
		if (key == null) {
			return null;
		}
		// The trimmed key is looked up, but a missing key is returned untrimmed.
		String trimmed = key.trim();
		Locale locale = ClientContext.getLocale();
		// The full locale name is tried, e.g. "BB2_zh_CN.properties", then the file without
		// locale. There is no language-only step between them.
		ResourceBundle rb = getBundle(bundle, locale.toString());
		if (rb != null) {
			try {
				return rb.getString(trimmed);
			} catch (MissingResourceException ex) {
				// try the bundle without locale below
			}
		}
		rb = getBundle(bundle, null);
		if (rb != null) {
			try {
				return rb.getString(trimmed);
			} catch (MissingResourceException ex) {
				// the key itself is shown
			}
		}
		// Each missing lookup is printed again, since misses are not cached.
		System.out.println("missing i18n key(bundle='" + bundle + "'): " + key);
		return key;
	}

	private static ResourceBundle getBundle(String bundle, String locale) {
		String name = BUNDLE_PATH + bundle + (locale == null ? "" : "_" + locale) + ".properties";
		// Locking the map lets only one thread read a given file; later calls use the cached
		// result.
		synchronized (bundles) {
			if (bundles.containsKey(name)) {
				return bundles.get(name);
			}
			ResourceBundle rb = null;
			InputStream in = BB2Translator.class.getResourceAsStream(name);
			if (in != null) {
				try {
					rb = new PropertyResourceBundle(in);
				} catch (Exception ex) {
					// A file that fails to parse is cached as null, like an absent one.
					ex.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (Exception ex) {
						// nothing to do
					}
				}
			}
			bundles.put(name, rb);
			return rb;
		}
	}
}
