package bb.gui;

import bb.gui.main.ClientInitializer;
import bb.gui.main.MainTaskManager;
import bb.gui.main.MainUIActionManager;
import bb.gui.main.SystemFinalizer;
import bb.gui.server.FacadeWrapper;

import free.LoginUI;
import free.MainUI;

import java.util.Locale;

import javax.swing.SwingUtilities;

/**
 * The start of the client: reads the application configuration, sets the look, shows the login
 * window and, once the user is logged in, initialises the session (ClientInitializer, with its
 * company, trial and fiscal-year checks) and opens the main window of the class named at launch.
 * <p>
 * The configuration is a properties resource (e.g. /bb/app/m2/app.conf) kept in BBConfiguration;
 * the start reads its key "locale" (e.g. en_US, the default).
 */
public class Main {

	/** Configuration key: the locale of the client's texts, e.g. "en_US". */
	public static final String CONF_LOCALE = "locale";

	/**
	 * Both fields are set by launchBizBox before the login window opens, and login reads them.
	 */
	private static String mainClassName = MainUI.class.getName();

	private static boolean defaultInit = true;

	/**
	 * Keeps repeated launches from adding the finalizer more than once.
	 */
	private static boolean finalizerRegistered = false;

	public static void main(String[] args) {
		launchBizBox(MainUI.class.getName(), args);
	}

	/** Starts the client with the given main window class and the configuration read before. */
	public static void launchBizBox(String mainClassName, String[] args) {
		launchBizBox(mainClassName, args, null, true);
	}

	/**
	 * Starts the client: reads the configuration resource (when given), shows the login window,
	 * and after login opens a main window of the class mainClassName. defaultInit is passed to
	 * ClientInitializer.initBB2 at each login.
	 */
	public static void launchBizBox(final String mainClassName, final String[] args, final String confResource, final boolean defaultInit) {
		Runnable start = new Runnable() {
			public void run() {
				try {
					if (confResource != null) {
						BBConfiguration.load(confResource);
					}
				} catch (Exception ex) {
					ClientUtil.showException(ex);
					// A configuration that cannot be read ends the process with status 1.
					System.exit(1);
				}
				String locale = BBConfiguration.getProperty(CONF_LOCALE);
				// A missing or blank locale keeps the ClientContext default.
				if (locale != null && locale.trim().length() > 0) {
					ClientContext.setLocale(toLocale(locale.trim()));
				}
				ClientUtil.setupLookAndFeel();
				Main.mainClassName = mainClassName;
				Main.defaultInit = defaultInit;
				registerFinalizer();
				LoginUI.getInstance().setVisible(true);
			}
		};
		// The start always runs on the event thread: directly when already there, otherwise
		// queued.
		if (SwingUtilities.isEventDispatchThread()) {
			start.run();
		} else {
			SwingUtilities.invokeLater(start);
		}
	}

	/**
	 * Logs the user in and opens the main window. A wrong user name or password is told to the
	 * user and the login window stays; so does a failing initialisation, after which the server
	 * session is closed again.
	 *
	 * @return true when the main window is open
	 */
	public static boolean login(LoginUI loginUI, String userName, String password) {
		try {
			FacadeWrapper.getInstance().login(userName, password);
		} catch (ServerActionException ex) {
			String message = ClientUtil.getExceptionMessage(ex);
			loginUI.showMessage(message);
			CommonUI.showMessage(loginUI, message);
			return false;
		}
		// Cleared before the new user name is set, so nothing of an earlier session remains.
		ClientContext.clearUser();
		ClientContext.setUserName(FacadeWrapper.getInstance().getLoginUserName());
		loginUI.setVisible(false);
		try {
			ClientInitializer.initBB2(defaultInit);
			// The finally block closes the splash window again on every path; closing twice does
			// nothing.
			CommonUI.closeSplashWindow();
			AbstractMainUI mainUI = (AbstractMainUI) Class.forName(mainClassName).getDeclaredConstructor().newInstance();
			mainUI.setVisible(true);
			MainTaskManager.getInstance().start();
			return true;
		} catch (Throwable ex) {
			// The reflective constructor wraps its exceptions in InvocationTargetException; the
			// inner cause is what the user sees.
			Throwable cause = ex instanceof java.lang.reflect.InvocationTargetException && ex.getCause() != null ? ex.getCause() : ex;
			try {
				// A failing logout is only printed, so the user still gets the initialisation
				// error.
				FacadeWrapper.getInstance().logout();
			} catch (Exception logoutFailure) {
				logoutFailure.printStackTrace();
			}
			ClientContext.clearUser();
			CacheManager.clear();
			CommonUI.closeSplashWindow();
			loginUI.setVisible(true);
			ClientUtil.showException(loginUI, cause);
			return false;
		} finally {
			CommonUI.closeSplashWindow();
		}
	}

	/** Once per process: at the end of each session the user of the session is forgotten. */
	private static synchronized void registerFinalizer() {
		if (finalizerRegistered) {
			return;
		}
		finalizerRegistered = true;
		MainUIActionManager.addSysteFinalizer(new SystemFinalizer() {
			public void cleanup() {
				ClientContext.clearUser();
			}
		});
	}

	/** "en_US" -> Locale("en", "US"). */
	private static Locale toLocale(String text) {
		// Splits on underscore or hyphen: "en_US" gives ("en", "US"), "de" gives ("de"), and parts
		// beyond the third are dropped.
		String[] parts = text.split("[_-]");
		if (parts.length >= 3) {
			return new Locale(parts[0], parts[1], parts[2]);
		}
		if (parts.length == 2) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0]);
	}
}
