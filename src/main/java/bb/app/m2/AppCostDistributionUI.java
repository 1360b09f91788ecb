package bb.app.m2;

import bb.app.m2.sch.acc.WorksheetManagerUI;
import bb.gui.ClientUtil;
import bb.gui.Main;
import bb.gui.main.MainUIActionManager;

import free.FreeMenuBar;
import free.FreeRootMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

/**
 * Cost distribution: a window of its own that opens on the list of cost distribution worksheets
 * (WorksheetManagerUI), from which each worksheet opens in a tab. The System menu opens the list
 * again once it was closed, logs out and exits. The scheduling application must be installed
 * first, as for the planning application.
 */
public class AppCostDistributionUI extends AppM2ManagerUI {

	private static final long serialVersionUID = 1L;

	public AppCostDistributionUI() {
		init();
	}

	/**
	 * A failing install check shows its exception and leaves the window empty. The list opens only
	 * when tryInitApp returns true.
	 */
	private void init() {
		boolean installed = false;
		try {
			installed = tryInitApp();
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		if (installed) {
			showWorksheetManagerUI();
		}
	}

	/** Brings the worksheet list to the front, opening it when it is not open. */
	private void showWorksheetManagerUI() {
		JTabbedPane tab = getTabbedPane();
		// Keeps at most one worksheet list open: an open list is selected rather than a second one
		// added.
		for (int i = 0; i < tab.getTabCount(); i++) {
			Component c = tab.getComponentAt(i);
			if (c instanceof WorksheetManagerUI) {
				tab.setSelectedIndex(i);
				return;
			}
		}
		showTab(new WorksheetManagerUI());
	}

	@Override
	protected void initMenuBar(FreeMenuBar menubar) {
		FreeRootMenu menuSystem = new FreeRootMenu(M2Util.getString("AppTrialUI.SystemMenu"));
		menubar.add(menuSystem);

		JMenuItem item = new JMenuItem(M2Util.getString("CostDistributionWorksheetManagerUI.Title"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The install check runs again on every use, so the menu opens nothing while
					// the check fails or throws.
					if (tryInitApp()) {
						showWorksheetManagerUI();
					}
				} catch (Exception ex) {
					ClientUtil.showException(AppCostDistributionUI.this, ex);
				}
			}
		});
		menuSystem.add(item);
		menuSystem.addSeparator();

		// Logout and exit both ask for confirmation first.
		item = new JMenuItem(M2Util.getString("AppTrialUI.Logout"));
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
		return M2Util.getString("AppTrialUI.CostDistribution");
	}

	public static void main(String[] args) {
		// Starts the client with this class as the main window and the M2 configuration.
		Main.launchBizBox(AppCostDistributionUI.class.getName(), args, "/bb/app/m2/app.conf", true);
	}
}
