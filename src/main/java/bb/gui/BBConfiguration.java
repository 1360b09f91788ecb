package bb.gui;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application configuration: the properties file (class path resource, e.g.
 * /bb/app/m2/app.conf) that the start reads before login. Empty until one is loaded.
 */
public class BBConfiguration {

	private static Properties properties = new Properties();

	private static String resource = null;

	/**
	 * Reads the configuration from the given class path resource. A null resource leaves an empty
	 * configuration.
	 */
	public static synchronized void load(String confResource) throws IOException {
		// The new set is only swapped in after reading succeeds, so a failed read keeps the
		// previous configuration.
		Properties p = new Properties();
		if (confResource != null) {
			InputStream in = BBConfiguration.class.getResourceAsStream(confResource);
			// A named resource that is missing is an error, unlike a null name, which gives an
			// empty configuration.
			if (in == null) {
				throw new IOException("Configuration resource not found: " + confResource);
			}
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		properties = p;
		resource = confResource;
	}

	/**
	 * Returns the live set, not a copy; changes made to it are seen by every reader.
	 */
	public static synchronized Properties getProperties() {
		return properties;
	}

	public static synchronized String getProperty(String key) {
		return properties.getProperty(key);
	}

	public static synchronized String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	/** The resource the configuration was read from; null when none was given. */
	public static synchronized String getResource() {
		return resource;
	}
}
