package bb.gui.base;

import bb.gui.swing.homepage.HomePageTabPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A module's home page: tabs of home-page entries. The first tab ("Home") is made by the
 * constructor with the given number of group panes side by side; more tabs are added with
 * addTabPane.
 */
public class BaseHomePage extends ClientUI {

	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private final List<HomePageTabPane> tabPanes = new ArrayList<HomePageTabPane>();

	/** @param groupCount the number of group panes of the first tab */
	public BaseHomePage(int groupCount) {
		add(tabbedPane, BorderLayout.CENTER);
		// Added through addTabPane so that Home is index 0 of getTabPane.
		addTabPane(new HomePageTabPane(1, groupCount), GeneralUtil.getString("BaseHomePage.Home"));
	}

	/** The tab pane added index-th (the first tab is 0); info center tabs are not counted. */
	public HomePageTabPane getTabPane(int index) {
		return tabPanes.get(index);
	}

	public void addTabPane(HomePageTabPane tabPane, String title) {
		tabPanes.add(tabPane);
		tabbedPane.addTab(title, tabPane);
	}

	/** Adds a tab with the module's information pane to the home page. */
	protected static void addInfoCenterTab(BaseHomePage homePage, Component infoPane) {
		// Goes straight to the tabbed pane and not into tabPanes, so getTabPane indexes skip it.
		// Tab positions and those indexes differ once later tabs follow it.
		homePage.tabbedPane.addTab(GeneralUtil.getString("BaseHomePage.InfoCenter"), infoPane);
	}
}
