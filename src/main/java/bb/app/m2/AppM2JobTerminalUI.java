package bb.app.m2;

import bb.app.m2.sch.terminal.JobConsoleUI;
import bb.gui.ClientUtil;
import bb.gui.Main;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.main.MainUIActionManager;

import free.FreeMenuBar;
import free.FreeRootMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The workshop console: a window of its own whose screen is the job console in worker mode (the
 * worker's running jobs and the jobs of the worker's work centers), which cannot be closed. Its
 * menu only logs out and exits. The scheduling application must be installed first, as for the
 * planning application.
 */
public class AppM2JobTerminalUI extends AppM2ManagerUI {

	private static final long serialVersionUID = 1L;

	public AppM2JobTerminalUI() {
		init();
	}

	private void init() {
		boolean installed = false;
		try {
			installed = tryInitApp();
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		// If the application is not installed, or the check threw, the window stays without a
		// console.
		if (!installed) {
			return;
		}
		// true gives the worker mode described above.
		final JobConsoleUI console = new JobConsoleUI(true);
		// In worker mode the console is the whole application: its tab stays.
		console.addTabCloseListener(new MainTabCloseAdapter() {
			@Override
			public boolean tabClosing() {
				// The console's own isCloseable decides whether this tab may close.
				return console.isCloseable();
			}
		});
		showTab(console);
	}

	@Override
	protected void initMenuBar(FreeMenuBar menubar) {
		FreeRootMenu menuSystem = new FreeRootMenu(M2Util.getString("AppTrialUI.SystemMenu"));
		menubar.add(menuSystem);

		// The menu holds only logout and exit, as the console is the only screen.
		JMenuItem item = new JMenuItem(M2Util.getString("AppTrialUI.Logout"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}
		});
		menuSystem.add(item);

		item = new JMenuItem(M2Util.getString("AppTrialUI.Exit"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}
		});
		menuSystem.add(item);
	}

	@Override
	public String getAppTitle() {
		return M2Util.getString("AppJobConsoleUI.Title");
	}

	public static void main(String[] args) {
		// Starts the client with this class as the main window and the M2 configuration.
		Main.launchBizBox(AppM2JobTerminalUI.class.getName(), args, "/bb/app/m2/app.conf", true);
	}
}
