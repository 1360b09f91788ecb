/*
 * Builds the time-card variant of the manager window on top of AppM2ManagerUI. The constructor
 * swaps the inherited tabbed pane for a HomeLobbyPane, and a listener on the tabbed pane switches
 * the center area between lobby and tabs as tabs come and go. initMenuBar fills a system menu and
 * a quality-card menu whose items each open a screen as a tab. main starts the application with
 * the time-card configuration resource.
 */
package bb.app.m2;

import bb.app.m2.qualitycard.AllInputInformationUI;
import bb.app.m2.qualitycard.EmployeeJobStatisticsUI;
import bb.app.m2.qualitycard.GenerateQCardID;
import bb.app.m2.qualitycard.QualityCardProductwithEquipmentManagementUI;
import bb.app.m2.qualitycard.QualityCardUI;
import bb.app.m2.sch.AppConfigUI;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.HomeLobbyPane;
import bb.gui.ClientUtil;
import bb.gui.Main;
import bb.gui.main.MainUIActionManager;
import bb.gui.swing.PermissionPanel;

import free.FreeMenuBar;
import free.FreeRootMenu;
import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AppM2TimeCardUI extends AppM2ManagerUI {

	public AppM2TimeCardUI() {
		init();
	}

	/**
	 * The tabbed pane is taken out of the center pane at once, so the lobby shows from
	 * construction on; the listener below only reacts to later tab additions and removals.
	 */
	private void init() {
		final JPanel parent = getCenterPane();
		final JTabbedPane tab = getTabbedPane();
		final HomeLobbyPane homePane = new HomeLobbyPane();
		parent.remove(tab);
		parent.add(homePane, BorderLayout.CENTER);
		// show the lobby pane whenever no tab is open
		tab.addContainerListener(new ContainerListener() {
			@Override
			public void componentAdded(ContainerEvent arg0) {
				check();
			}

			@Override
			public void componentRemoved(ContainerEvent arg0) {
				check();
			}

			// Runs after each tab addition or removal: with 0 tabs the lobby returns and gets
			// focus through checkFocus, with 1 or more the tabbed pane takes the center.
			// revalidate and repaint are needed because the center pane's children changed after
			// layout.
			private void check() {
				if (tab.getTabCount() == 0) {
					parent.remove(tab);
					parent.add(homePane, BorderLayout.CENTER);
					homePane.checkFocus();
				} else {
					parent.remove(homePane);
					parent.add(tab, BorderLayout.CENTER);
				}
				parent.revalidate();
				parent.repaint();
			}
		});
	}

	protected void initMenuBar(FreeMenuBar menubar) {
		FreeRootMenu menuSystem = new FreeRootMenu(M2Util.getString("AppTrialUI.SystemMenu"));
		menubar.add(menuSystem);

		JMenuItem item = new JMenuItem(M2Util.getString("AppTrialUI.SchedulingSettings"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAppConfUI();
			}
		});
		menuSystem.add(item);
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
		FreeRootMenu qualitySystem = new FreeRootMenu(M2Util.getString("AppM2TimeCardUI.QualityCard"));// 质量看板
		menubar.add(qualitySystem);
		item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.QualityCard"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showQualityCardConfUI();
			}
		});
		qualitySystem.add(item);
		item = new JMenuItem(M2Util.getString("GenerateQCardID.GenerateProductID"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showGenerateQCardIDConfUI();
			}
		});
		// The generate-ID item is built in every case but is attached only when the current user
		// holds the GENERATE_QUALITY_CARD_ID permission.
		if (PermissionPanel.containPermission("GENERATE_QUALITY_CARD_ID")) {
			qualitySystem.add(item);
		}
		// These two screens open through MainUI.getInstance().showTab, while the other quality
		// items use this window's own showTab.
		item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.EmployeeJobStatistics"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new EmployeeJobStatisticsUI());
			}
		});
		qualitySystem.add(item);
		item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.SearchAllInputInformation"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUI.getInstance().showTab(new AllInputInformationUI());
			}
		});
		qualitySystem.add(item);
		item = new JMenuItem(M2Util.getString("AppM2TimeCardUI.QualityCardProductwithEquipmentManagementUI"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTab(new QualityCardProductwithEquipmentManagementUI(0));
			}
		});
		qualitySystem.add(item);
	}

	private void showQualityCardConfUI() {
		QualityCardUI ui = new QualityCardUI();
		showTab(ui);
	}
	private void showGenerateQCardIDConfUI() {
		GenerateQCardID ui = new GenerateQCardID();
		showTab(ui);
	}
	/**
	 * Loads the current configuration into the settings screen before showing it; if loading
	 * throws, the error is shown and the screen still opens as a tab, without the loaded values.
	 */
	private void showAppConfUI() {
		AppConfigUI ui = new AppConfigUI("TimeCard");
		try {
			ui.setVO(SchUtil.getAppConfigVO());
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
		showTab(ui);
	}

	public String getTitle() {
		return M2Util.getString("AppM2TimeCardUI.Title");
	}

	/**
	 * Also reached by reflection from the AppM2UI chooser; hands this class name and the time-card
	 * configuration resource to Main.launchBizBox.
	 */
	public static void main(String[] args) {
		Main.launchBizBox(AppM2TimeCardUI.class.getName(), args, "/bb/app/m2/app-timecard.conf", true);
	}
}
