/*
 * Holds the desktop client's constants and a few mutable static settings: locales, dialog result
 * codes, page-size choices, resource paths, property keys and a display scale factor. It also
 * resolves per-user storage. getUserHomeDir makes sure a 2bizbox folder exists under the user's
 * home and then derives the returned path from it. Each file-path getter builds on that method.
 * The temp directory path is fixed at class load and created only on request, and the scale fields
 * are plain statics with no synchronization.
 */
package bb.gui;

import java.io.File;
import java.util.Locale;

public class ClientConst {
	public static final Locale DEFAULT_LOCALE = new Locale("en", "US");
	
	public static final Locale CHINESE_LOCALE = new Locale("zh", "CN");
	
	/**
	 * return value for dialogs when OK button pressed
	 */
	public final static int MODEL_RESULT_OK = 0;

	/**
	 * return value for dialogs when Cancel button pressed
	 */
	public final static int MODEL_RESULT_CANCEL = 1;

	public static final String BIZBOX_PRODUCT_NAME = "2BizBox";
	
	/**
	 * Sizes are kept as strings, and the largest entry equals DEFAULT_MAX_PAGE_SIZE.
	 */
	public final static String[] PAGE_SIZES_ARRAY = { "5", "10", "20", "30",
			"50", "100", "200", "1000" };
	
	public static final int DEFAULT_MAX_PAGE_SIZE = 1000;
	
	/**
	 * Computed once when the class loads, so later changes to java.io.tmpdir have no effect; a
	 * tmpdir of /tmp gives /tmp/BB2 on Unix.
	 */
	private static final String TEMP_DIR = System.getProperty("java.io.tmpdir") + File.separatorChar + "BB2";
	
	public static final String CONF_PATH = "/bb/gui/conf/";
	
	public static final String RESOURCE_PATH = "/bb/gui/conf/resource/";
	
	public static final String BB2_CLIENT_PROPERTY_PREFIX = "bb2.";
	
	/**
	 * Evaluates to "bb2.text:".
	 */
	public static final String BB2_TEXT = BB2_CLIENT_PROPERTY_PREFIX + "text:";
	
	public static final String BB2_CLIENT_PROPERTY_CONSTRUCT = "bb.gui.conf.construct.";
	
	public static final String RPC = "RPC";
	
	public static final String EJB = "EJB";
	
	public static final String NOTPRINT = "notPrint";
	
	public static final String PRINTWIDTH = "printWidth";

	public static final String NAME_IN_HOSTS_FILE = "com.servasoftware.server.bb2";
	
	public static final String HDSCREENSCALE = "HDScreenScale";
	
	public static final String BOILERPLATEPRINT = "BoilerplatePrint";
	
	public static float DPI_SCALE = 1.0f;
	
	public static float DPI_SCALE_DEFAULT = 1.0f;
	
	/**
	 * Copied from DPI_SCALE at class load, so it starts at 1.0 and does not follow later changes
	 * to DPI_SCALE.
	 */
	public static float DPI_SCALE_PRE = DPI_SCALE;

	public static final String SHOWONLYMYWORKCENTER = "ShowOnlyMyWorkCenter";

	public static final String APPLYCODE_COMPANYNAME = "ApplyCodeCompanyName";

	public static final String APPLYCODE_COMPANYSHORTNAME = "ApplyCodeCompanyShortName";

	public static final String APPLYCODE_COMPANYADDRESS = "ApplyCodeCompanyAddress";

	public static final String APPLYCODE_CONTRACT = "ApplyCodeContract";

	public static final String APPLYCODE_CONTACTPHONE = "ApplyCodeContactPhone";

	public static final String APPLYCODE_MAIL = "ApplyCodeMail";
	
	/*
	 * @return the dPI_SCALE_DEFAULT
	 */
	public static float getDPI_SCALE_DEFAULT() {
		return DPI_SCALE_DEFAULT;
	}

	/*
	 * @param dPI_SCALE_DEFAULT the dPI_SCALE_DEFAULT to set
	 */
	public static void setDPI_SCALE_DEFAULT(float dPI_SCALE_DEFAULT) {
		ClientConst.DPI_SCALE_DEFAULT = dPI_SCALE_DEFAULT;
	}

	/*
	 * @return the dPI_SCALE
	 */
	public static float getDPI_SCALE() {
		return DPI_SCALE;
	}

	/*
	 * @param dPI_SCALE the dPI_SCALE to set
	 */
	public static void setDPI_SCALE(float dPI_SCALE) {
		ClientConst.DPI_SCALE = dPI_SCALE;
	}
	
	/**
	 * Restores DPI_SCALE from the value saved in DPI_SCALE_PRE, so a caller records a value with
	 * setDPI_SCALE_PRE before it can be restored.
	 */
	public static void setDPI_SCALE() {
		ClientConst.DPI_SCALE = ClientConst.DPI_SCALE_PRE;
	}

	/*
	 * @return the dPI_SCALE_PRE
	 */
	public static float getDPI_SCALE_PRE() {
		return DPI_SCALE_PRE;
	}

	/*
	 * @param dPI_SCALE_PRE the dPI_SCALE_PRE to set
	 */
	public static void setDPI_SCALE_PRE(float dPI_SCALE_PRE) {
		ClientConst.DPI_SCALE_PRE = dPI_SCALE_PRE;
	}

	/**
	 * A non-final key, so setSYSTEM_EMAILASSCOUT can replace it for every later reader.
	 */
	public static String SYSTEM_EMAILASSCOUT = "UseSystemEmailAccount";

	/**
	 * @return the sYSTEM_EMAILASSCOUT
	 */
	public static String getSYSTEM_EMAILASSCOUT() {
		return SYSTEM_EMAILASSCOUT;
	}

	/**
	 * @param sYSTEM_EMAILASSCOUT the sYSTEM_EMAILASSCOUT to set
	 */
	public static void setSYSTEM_EMAILASSCOUT(String sYSTEM_EMAILASSCOUT) {
		SYSTEM_EMAILASSCOUT = sYSTEM_EMAILASSCOUT;
	}

	public static final class PringLogoType {
		public static final String Detail = "Detail";
		public static final String Label = "Label";
		public static final String Report = "Report";
		public static final String Logo = "Logo";
	}
	
	public static String getUserHomeDir() {
		// Each call checks the disk, so the first call on a machine may rename or create a folder.
		String bizboxFileName = System.getProperty("user.home") + File.separatorChar + "2bizbox"; 
		File bizboxFile = new File(bizboxFileName);
		if (!bizboxFile.exists()) {
			String bb2FileName = System.getProperty("user.home") + File.separatorChar + "BB2"; 
			File bb2File = new File(bb2FileName);
			// The first existing candidate, BB2 before BB2Free, is renamed to 2bizbox. Only when
			// neither exists is an empty folder made.
			if (bb2File.exists()) {
				bb2File.renameTo(bizboxFile);
			} else {
				String bb2FreeFileName = System.getProperty("user.home") + File.separatorChar + "BB2Free"; 
				File bb2FreeFile = new File(bb2FreeFileName);
				if (bb2FreeFile.exists()) {
					bb2FreeFile.renameTo(bizboxFile);
				} else {
					bizboxFile.mkdir();
				}
			}
		}
		// A non-null webstart value is appended as a subfolder, giving a path like
		// home/2bizbox/value. That subfolder is not created here.
		if (!ClientUtil.isNullObject(ClientContext.getWebstart())) {
			bizboxFileName = bizboxFileName + File.separatorChar + ClientContext.getWebstart();
		} 
		return bizboxFileName;
	}
	
	/**
	 * Like the other path getters below, it calls getUserHomeDir and so carries the same folder
	 * side effects.
	 */
	public static String getClientPropertyFile() {
		return getUserHomeDir() + File.separatorChar + "Client.properties";
	}
	
	public static String getDashboardLayoutFile() {
		return getUserHomeDir() + File.separatorChar + "DashboardLayout.dat";
	}

	public static String getDashboardNccodesFile() {
		return getUserHomeDir() + File.separatorChar + "DashboardNccodes.dat";
	}

	public static String getLoginMessPropertyFile() {
		return getUserHomeDir() + File.separatorChar + "Login.properties";
	}
	
	public static String getTempDir() {
		return getTempDir(true);
	}
	
	/**
	 * With create false the path is returned even if the folder is missing. mkdir makes only the
	 * last level, so the system temp directory must already exist.
	 */
	public static String getTempDir(boolean create) {
		if(create){
			File dir = new File(TEMP_DIR);
			if (!dir.exists()) {
				dir.mkdir();
			}	
		}
		return TEMP_DIR;
	}
}
