package bb.gui.main;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * The background work of the main window while a user is logged in: it looks for unread
 * messages of the user (NoticeCheckTask) and checks that the server still answers, telling the
 * user when it does not and the preference "NoteForDisconnection" asks for it. Started after
 * login, stopped when the main window closes.
 */
public class MainTaskManager {

	/** Client property: tell the user when the connection to the server is lost ("true"/"false"). */
	public static final String NOTE_FOR_DISCONNECTION = "NoteForDisconnection";

	private static final long NOTICE_PERIOD_SECONDS = 300;

	private static final long CONNECTION_PERIOD_SECONDS = 60;

	private static MainTaskManager instance = null;

	private ScheduledExecutorService executor = null;

	private final NoticeCheckTask noticeCheckTask = new NoticeCheckTask();

	private final ConnectionCheckTask connectionCheckTask = new ConnectionCheckTask();

	private MainTaskManager() {
	}

	public static synchronized MainTaskManager getInstance() {
		if (instance == null) {
			instance = new MainTaskManager();
		}
		return instance;
	}

	/** Starts the periodic checks (again); the first message check runs at once. */
	public synchronized void start() {
		stop();
		executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "main-tasks");
				t.setDaemon(true);
				return t;
			}
		});
		connectionCheckTask.reset();
		executor.scheduleWithFixedDelay(noticeCheckTask, 0, NOTICE_PERIOD_SECONDS, TimeUnit.SECONDS);
		executor.scheduleWithFixedDelay(connectionCheckTask, CONNECTION_PERIOD_SECONDS, CONNECTION_PERIOD_SECONDS, TimeUnit.SECONDS);
	}

	/** Stops the checks; nothing runs after the main window closed. */
	public synchronized void stop() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	public NoticeCheckTask getNoticeCheckTask() {
		return noticeCheckTask;
	}

	private synchronized void submit(Runnable task) {
		if (executor != null) {
			executor.execute(task);
		}
	}

	private static void showStatus(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AbstractMainUI main = AbstractMainUI.getInstance();
				if (main != null && main.isDisplayable()) {
					main.getStatusBar().showMessage(message);
				}
			}
		});
	}

	/**
	 * Counts the unread messages sent to the logged-in user and shows the count in the status
	 * bar.
	 */
	public class NoticeCheckTask implements Runnable {

		/** Checks now, in the background. */
		public void check() {
			submit(this);
		}

		public void run() {
			String user = ClientContext.getUserName();
			if (user == null) {
				return;
			}
			try {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("RECEIVER", user);
				int unread = CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
						"select count(*) from message where receiver = :RECEIVER and is_read = 0", params);
				if (unread > 0) {
					showStatus(BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "MainTaskManager.UnreadMessages", String.valueOf(unread)));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for its time; the first failure after a working connection is told to the
	 * user (status bar, and a message when the preference asks for it).
	 */
	private class ConnectionCheckTask implements Runnable {

		private boolean connected = true;

		void reset() {
			connected = true;
		}

		public void run() {
			try {
				FacadeWrapper.getInstance().getServerTime();
				if (!connected) {
					connected = true;
					showStatus(BB2Translator.getString("MainTaskManager.Reconnected"));
				}
			} catch (Exception ex) {
				if (!connected) {
					return;
				}
				connected = false;
				final String message = BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "MainTaskManager.Disconnected",
						ClientUtil.getExceptionMessage(ex));
				showStatus(message);
				if (!"false".equalsIgnoreCase(ClientUtil.readClientProperty(NOTE_FOR_DISCONNECTION))) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							CommonUI.showWarning(AbstractMainUI.getInstance(), message);
						}
					});
				}
			}
		}
	}
}
