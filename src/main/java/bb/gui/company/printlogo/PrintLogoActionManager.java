package bb.gui.company.printlogo;

import bb.gui.CacheManager;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The company's logos for printouts, by kind (ClientConst.PringLogoType: Detail, Label, Report,
 * Logo). A logo is an image kept Base64-encoded in the application property "PrintLogo.&lt;kind&gt;";
 * logos are read once per session.
 */
public class PrintLogoActionManager {

	/**
	 * Followed by the kind, as in "PrintLogo.Report".
	 */
	private static final String PROPERTY_PREFIX = "PrintLogo.";

	/**
	 * Also holds null for a kind without a logo, so the server is not asked again for it.
	 */
	private static final Map<String, byte[]> logos = new HashMap<String, byte[]>();

	static {
		// Registered by method name, so renaming clearCache must change this string too.
		CacheManager.registerCache(PrintLogoActionManager.class, "clearCache");
	}

	/** The image data (PNG, JPEG ...) of the logo of the kind; null when the company has none. */
	public static byte[] getPrintLogoVOfromName(String name) throws ServerActionException {
		synchronized (logos) {
			// containsKey rather than a null test, so a cached "no logo" counts as a hit.
			if (logos.containsKey(name)) {
				return logos.get(name);
			}
		}
		// The lock is not held during the server call. Two callers may both fetch, and the later
		// put stores the same data.
		String encoded = CompanySettingServerActionManager.getInstance().getAppProperty(PROPERTY_PREFIX + name);
		byte[] data = null;
		// A missing or blank property means no logo.
		if (encoded != null && encoded.trim().length() > 0) {
			try {
				// The MIME decoder ignores line breaks and other characters outside the Base64
				// alphabet.
				data = Base64.getMimeDecoder().decode(encoded.trim());
			} catch (IllegalArgumentException ex) {
				// A failed decode is not cached, so the next call tries again.
				throw new ServerActionException("The print logo " + name + " is not a valid image.", ex);
			}
		}
		synchronized (logos) {
			logos.put(name, data);
		}
		return data;
	}

	public static void clearCache() {
		synchronized (logos) {
			logos.clear();
		}
	}
}
