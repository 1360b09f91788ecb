package bb.common;

/**
 * Static holder for release information. The private constructor blocks instances from outside, so
 * toString is reachable only from inside the class.
 */
public class VersionInformation {
	private VersionInformation() {
	}

	/**
	 * Returns the version of this release
	 * @return: the version string	
	 */
	public static String getVersionString() {
		// Returned untrimmed; getVersionInfo trims it before joining.
		return "5.0";
	}

	/**
	 * Returns the link to what is new in this version
	 * @return what's new link
	 */
	public static String getWhatsNew() {
		return "http://203.0.113.10/forum/viewforum.php?f=2";
	}

	/**
	 * Returns the link to what is new in this version
	 * @return what's new link
	 */
	public static String getWhatsNewAdderss() {
		// Returns the same link as getWhatsNew.
		return "http://203.0.113.10/forum/viewforum.php?f=2";
	}

	/**
	 *
	 * @return true if version has an obligatory update true
	 */
	public static boolean isMandatory() {
		// Fixed at false, so getVersionInfo always carries "false" in its middle field.
		return false;
	}

	/**
	 * provides the version - status of mandatory status - what's new
	 * Format: "version"@"mandatory"@"what's new link"
	 */
	public static String getVersionInfo() {
		// Fields are joined with "@", for example "5.0@false@<link>". A reader that splits on "@"
		// gets three fields only while neither the version string nor the link contains "@".
		return getVersionString().trim() + "@" + isMandatory() + "@" + getWhatsNew();
	}

	/**
	 * Provides an overview of the update
	 * @return: a short description
	 */
	@Override
	public String toString() {
		// Shows the version followed by the what's new link in brackets.
		return getVersionString() + "[" + getWhatsNew()+"]";

	}

}
