/*
 * Assembles the main frame: the content pane holds a root panel and, at the bottom, the status
 * bar, and the root panel's centre holds either the tab panel alone or a split pane of menu tree
 * and tab panel. Menu items open screens by class through openHomePage, which either selects a tab
 * of that exact class or builds the screen by reflection and passes it to showTab; showTab adds a
 * TabHeader with a close button. The menu tree is built from the menu bar after initMenuBar has
 * filled it, and a tree entry runs by clicking its menu item. A closed event calls
 * MainUIActionManager.closeMainUI at most once, guarded by the closed flag.
 */
package free;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.company.QuickActionCodeAssistUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.main.AboutUI;
import bb.gui.main.MainUIActionManager;
import bb.gui.mes.schedule.MESScheduleHomePage;
import bb.gui.mes.whatif.MESWhatifHomePage;
import bb.gui.company.acc.setup.SetupUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import bb.gui.man.timecard.TimeCardHomePage;
import bb.gui.man.workcenter.WorkCenterHomePage;
import bb.gui.acc.ap.APHomePage;
import bb.gui.acc.pa.PAHomePage;
import bb.gui.pur.po.PurchaseOrderHomePage;
import bb.gui.pur.rfq.RfqHomePage;
import bb.gui.sales.quote.QuoteHomePage;
import bb.gui.sales.so.SalesOrderHomePage;
import bb.gui.ware.receiving.ReceivingHomePage;
import bb.gui.ware.shipping.ShippingHomePage;
import bb.gui.eng.part.PartHomePage;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePage;
import bb.gui.ware.inventory.AccountingInventoryHomePage;

/**
 * The main window: a menu bar that initMenuBar fills (applications override it with their own
 * menus), a centre of closable tabs in which the screens open, and a status bar. Closing the
 * window asks before the client ends; logout and exit go through MainUIActionManager.
 */
public class MainUI extends AbstractMainUI {

	private static final long serialVersionUID = 1L;

	/** Client property: show the tree of the main menu on the left (preferences). */
	public static final String MAIN_TREE_PROPERTY = "PopupMainTree";

	/**
	 * Filled by initMenuBar in the constructor; buildMenuTree reads it when the tree is shown, so
	 * menus added later appear only when the tree is built again.
	 */
	private final FreeMenuBar menubar = new FreeMenuBar();

	/**
	 * Scroll tab layout keeps many open screens on one row with scroll arrows instead of stacking
	 * rows of tabs.
	 */
	private final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

	/**
	 * setMainTreeVisible moves this panel between rootPane and treeSplit; the tabs always stay
	 * inside it.
	 */
	private final JPanel centerPane = new JPanel(new BorderLayout());

	private final FreeStatusBar statusBar = new FreeStatusBar();

	/**
	 * Its centre holds centerPane while the tree is hidden and treeSplit while it is shown.
	 */
	private final JPanel rootPane = new JPanel(new BorderLayout());

	/**
	 * Non-null exactly while the tree is shown; setMainTreeVisible uses it as the visibility
	 * state.
	 */
	private JSplitPane treeSplit = null;

	/**
	 * Set by the first windowClosed event so that closeMainUI runs only once.
	 */
	private boolean closed = false;

	public MainUI() {
		setTitle(getAppTitle());
		if (FreeIconStore.BB2_FRAME_ICON != null) {
			setIconImage(FreeIconStore.BB2_FRAME_ICON);
		}
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		centerPane.setBackground(FreeUtil.CONTENT_PANE_BACKGROUND);
		centerPane.add(tabbedPane, BorderLayout.CENTER);
		rootPane.add(centerPane, BorderLayout.CENTER);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(rootPane, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setJMenuBar(menubar);

		// Must come before setMainTreeVisible below, which builds the tree from the filled menu
		// bar. initMenuBar is overridable, so an override runs while the subclass's own fields are
		// not yet initialised.
		initMenuBar(menubar);

		statusBar.setUserText(BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "MainUI.StatusUser",
				new Object[] { ClientContext.getBizBoxUserPairString(), ClientContext.getServer() }));
		// equalsIgnoreCase(null) is false, so a missing property leaves the tree hidden; "TRUE" or
		// "true" shows it.
		setMainTreeVisible("true".equalsIgnoreCase(ClientUtil.readClientProperty(MAIN_TREE_PROPERTY)));

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The window stays open unless the user answers Yes; only then is exitClient
				// called.
				if (CommonUI.showYesNoConfirm(MainUI.this, BB2Translator.getString("MainUI.ExitConfirm"))) {
					MainUIActionManager.exitClient();
				}
			}

			/**
			 * Logout sends this event while the window is still open; the session is then closed
			 * once. The event of the disposed window that follows finds it closed.
			 */
			@Override
			public void windowClosed(WindowEvent e) {
				if (!closed) {
					closed = true;
					MainUIActionManager.closeMainUI();
				}
			}
		});

		// With no display a fixed 1280 x 860 rectangle is used; otherwise the usable screen area.
		Rectangle screen = GraphicsEnvironment.isHeadless() ? new Rectangle(0, 0, 1280, 860)
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// Each side is the scaled default, capped by the screen: if getDpiScaledSize(1280)
		// returned 1920 on an area 1600 wide, the width would be 1600.
		setSize(Math.min(ClientUtil.getDpiScaledSize(1280), screen.width), Math.min(ClientUtil.getDpiScaledSize(860), screen.height));
		ClientUtil.setupWindow(this);
	}

	public static MainUI getInstance() {
		// The cast fails with ClassCastException if the window registered in AbstractMainUI is not
		// a MainUI.
		return (MainUI) AbstractMainUI.getInstance();
	}

	/** The title of the window. */
	public String getAppTitle() {
		return BB2Translator.getString("MainUI.Title");
	}

	/**
	 * Fills the menu bar. The client's own menus: System (preferences, quick action, print screen,
	 * logout, exit), the home pages, and Help (about).
	 */
	protected void initMenuBar(FreeMenuBar menubar) {
		FreeRootMenu menuSystem = new FreeRootMenu(BB2Translator.getString("MainUI.SystemMenu"));

		JMenuItem item = new JMenuItem(GeneralUtil.getString("SystemMenu.Preferences"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FreePreferencesUI ui = new FreePreferencesUI(MainUI.this);
				ui.setVisible(true);
			}
		});
		menuSystem.add(item);
		// The accounting setup screen opens in a tab through the same path as the home pages.
		addHomePageItem(menuSystem, "MainUI.CompanyAccountingSetup", SetupUI.class);

		item = new JMenuItem(BB2Translator.getString("MainUI.QuickAction"));
		// Ctrl+Q opens the quick action assist over this window.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				QuickActionCodeAssistUI.getInstance().showAssist(MainUI.this);
			}
		});
		menuSystem.add(item);

		item = new JMenuItem(BB2Translator.getString("MainUI.PrintScreen"));
		// Ctrl+Shift+P prints the selected tab.
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printScreen();
			}
		});
		menuSystem.add(item);
		menuSystem.addSeparator();

		item = new JMenuItem(BB2Translator.getString("MainUI.Logout"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.logoutWithConfirm();
			}
		});
		menuSystem.add(item);

		item = new JMenuItem(BB2Translator.getString("MainUI.Exit"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainUIActionManager.exitWithConfirm();
			}
		});
		menuSystem.add(item);
		menubar.add(menuSystem);

		FreeRootMenu menuPages = new FreeRootMenu(BB2Translator.getString("MainUI.HomePageMenu"));
		addHomePageItem(menuPages, "MainUI.MESScheduleHomePage", MESScheduleHomePage.class);
		addHomePageItem(menuPages, "MainUI.MESWhatifHomePage", MESWhatifHomePage.class);
		addHomePageItem(menuPages, "MainUI.TimeCardHomePage", TimeCardHomePage.class);
		addHomePageItem(menuPages, "MainUI.WorkCenterHomePage", WorkCenterHomePage.class);
		addHomePageItem(menuPages, "MainUI.APHomePage", APHomePage.class);
		addHomePageItem(menuPages, "MainUI.PAHomePage", PAHomePage.class);
		addHomePageItem(menuPages, "MainUI.PurchaseOrderHomePage", PurchaseOrderHomePage.class);
		addHomePageItem(menuPages, "MainUI.RfqHomePage", RfqHomePage.class);
		addHomePageItem(menuPages, "MainUI.QuoteHomePage", QuoteHomePage.class);
		addHomePageItem(menuPages, "MainUI.SalesOrderHomePage", SalesOrderHomePage.class);
		addHomePageItem(menuPages, "MainUI.ReceivingHomePage", ReceivingHomePage.class);
		addHomePageItem(menuPages, "MainUI.ShippingHomePage", ShippingHomePage.class);
		addHomePageItem(menuPages, "MainUI.PartHomePage", PartHomePage.class);
		addHomePageItem(menuPages, "MainUI.PhysicalInventoryHomePage", PhysicalInventoryHomePage.class);
		addHomePageItem(menuPages, "MainUI.AccountingInventoryHomePage", AccountingInventoryHomePage.class);
		menubar.add(menuPages);

		FreeRootMenu menuHelp = new FreeRootMenu(BB2Translator.getString("MainUI.HelpMenu"));
		item = new JMenuItem(BB2Translator.getString("MainUI.About"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AboutUI ui = new AboutUI(MainUI.this);
				ui.setTitle(BB2Translator.getString("MainUI.About"));
				ui.setVisible(true);
			}
		});
		menuHelp.add(item);
		menubar.add(menuHelp);
	}

	/**
	 * The title is translated once and captured; the same text labels the menu item and, through
	 * openHomePage, the tab of a page that has no title of its own.
	 */
	private void addHomePageItem(JMenu menu, String textKey, final Class<? extends Component> pageClass) {
		final String title = BB2Translator.getString(textKey);
		JMenuItem item = new JMenuItem(title);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openHomePage(pageClass, title);
			}
		});
		menu.add(item);
	}

	/**
	 * Opens the home page of the given class in a tab; when it is open already its tab comes to
	 * the front.
	 */
	protected void openHomePage(Class<? extends Component> pageClass, String title) {
		// Matches the exact class, so a tab holding a subclass of pageClass does not count as
		// already open.
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			if (tabbedPane.getComponentAt(i).getClass() == pageClass) {
				tabbedPane.setSelectedIndex(i);
				return;
			}
		}
		try {
			// Needs an accessible no-argument constructor; any failure to build the page ends in
			// one of the catch blocks below and is shown to the user.
			Component page = pageClass.getDeclaredConstructor().newInstance();
			if (page instanceof ClientUI) {
				ClientUI ui = (ClientUI) page;
				// A screen that set its own title keeps it; the menu text is used only for an
				// empty title.
				if (ui.getTitle() == null || ui.getTitle().length() == 0) {
					ui.setTitle(title);
				}
				showTab(ui);
			} else {
				showTab(title, null, page);
			}
		} catch (java.lang.reflect.InvocationTargetException ex) {
			// An exception thrown inside the page's constructor arrives wrapped, so its cause is
			// shown instead; a cause that is an Error falls back to the wrapper.
			ClientUtil.showException(this, ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex);
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	// ------------------------------------------------------------------ tabs

	/** The pane in the centre of the window; the tabs sit in its centre. */
	public JPanel getCenterPane() {
		return centerPane;
	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	@Override
	public FreeStatusBar getStatusBar() {
		return statusBar;
	}

	@Override
	public void showTab(ClientUI ui) {
		if ((ui.getTitle() == null || ui.getTitle().length() == 0) && ui instanceof bb.gui.base.AbstractListUI) {
			// a list opened straight from a menu is titled after its header, as from a search pane
			ui.setTitle(((bb.gui.base.AbstractListUI) ui).getHeaderTitle());
		}
		showTab(ui.getTitle(), ui.getIcon(), ui);
	}

	private void showTab(String title, Icon icon, Component c) {
		// A component already in a tab is only selected again, with no second tab.
		int index = tabbedPane.indexOfComponent(c);
		if (index < 0) {
			tabbedPane.addTab(title, icon, c);
			// The tab's own title is replaced by a TabHeader, which draws the title and icon
			// stored on the tab; the tooltip repeats the title.
			index = tabbedPane.indexOfComponent(c);
			tabbedPane.setTabComponentAt(index, new TabHeader());
			tabbedPane.setToolTipTextAt(index, title);
		}
		tabbedPane.setSelectedIndex(index);
		// toFront is skipped while the window is hidden.
		if (isVisible()) {
			toFront();
		}
	}

	/**
	 * Closes the tab of the component: a screen is asked first (its close listeners may keep it
	 * open) and told after; another component is just removed.
	 *
	 * @return true when the tab was closed
	 */
	public boolean closeTab(Component c) {
		// The result is read from the tab panel afterwards, not from dispose, so a screen whose
		// close listeners kept it open reports false.
		if (c instanceof ClientUI) {
			((ClientUI) c).dispose();
		} else {
			tabbedPane.remove(c);
		}
		return tabbedPane.indexOfComponent(c) < 0;
	}

	/** The head of a tab: the icon and title of the screen and a button that closes it. */
	private class TabHeader extends JPanel {

		private static final long serialVersionUID = 1L;

		TabHeader() {
			super(new FlowLayout(FlowLayout.LEFT, 0, 0));
			setOpaque(false);
			JLabel label = new JLabel() {
				private static final long serialVersionUID = 1L;

				@Override
				public String getText() {
					// Text and icon are read from the tab each time the label asks for them, so a
					// later setTitleAt or setIconAt on the tab shows in the header; a header not
					// in any tab shows nothing.
					int i = tabbedPane.indexOfTabComponent(TabHeader.this);
					return i < 0 ? "" : tabbedPane.getTitleAt(i);
				}

				@Override
				public Icon getIcon() {
					int i = tabbedPane.indexOfTabComponent(TabHeader.this);
					return i < 0 ? null : tabbedPane.getIconAt(i);
				}
			};
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
			add(label);
			// A multiplication sign drawn without border or filled area, so it looks like plain
			// text; it takes no focus, so clicking it leaves focus where it was.
			JButton close = new JButton("\u00d7");
			close.setToolTipText(BB2Translator.getString("MainUI.CloseTab"));
			close.setMargin(new java.awt.Insets(0, 3, 0, 3));
			close.setFocusable(false);
			close.setBorderPainted(false);
			close.setContentAreaFilled(false);
			close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The index is looked up at click time because tabs before this one may have
					// closed since the header was created.
					int i = tabbedPane.indexOfTabComponent(TabHeader.this);
					if (i >= 0) {
						closeTab(tabbedPane.getComponentAt(i));
					}
				}
			});
			add(close);
			// With its own mouse listener the header takes the clicks over it, so selecting the
			// tab is done here; a middle click (BUTTON2) closes it instead.
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int i = tabbedPane.indexOfTabComponent(TabHeader.this);
					if (i < 0) {
						return;
					}
					if (e.getButton() == MouseEvent.BUTTON2) {
						closeTab(tabbedPane.getComponentAt(i));
					} else {
						tabbedPane.setSelectedIndex(i);
					}
				}
			});
		}
	}

	// ------------------------------------------------------------------ tree of the main menu

	/**
	 * Shows or hides, left of the tabs, a tree of the menu bar's menus; a double click (or Enter)
	 * on an entry runs it like the menu item.
	 */
	public void setMainTreeVisible(boolean visible) {
		// Nothing changes when the tree is already in the requested state.
		if (visible == (treeSplit != null)) {
			return;
		}
		if (visible) {
			// A snapshot of the menu bar at this moment.
			final JTree tree = new JTree(new DefaultTreeModel(buildMenuTree()));
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			// getRowCount grows as rows expand, so the loop also opens the nested sub-menus that
			// appear below the current row.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			tree.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						runTreeEntry(tree.getPathForLocation(e.getX(), e.getY()));
					}
				}
			});
			// Enter runs the selected entry, like a double click.
			tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "bb.run");
			tree.getActionMap().put("bb.run", new javax.swing.AbstractAction() {
				private static final long serialVersionUID = 1L;

				public void actionPerformed(ActionEvent e) {
					runTreeEntry(tree.getSelectionPath());
				}
			});
			JScrollPane scroll = new JScrollPane(tree);
			// The divider cannot be dragged narrower than the scaled 120 pixels, so the tree never
			// disappears completely.
			scroll.setMinimumSize(new Dimension(ClientUtil.getDpiScaledSize(120), 0));
			// centerPane leaves rootPane before it becomes the right side of the split.
			rootPane.remove(centerPane);
			treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scroll, centerPane);
			treeSplit.setBorder(BorderFactory.createEmptyBorder());
			treeSplit.setDividerLocation(ClientUtil.getDpiScaledSize(220));
			rootPane.add(treeSplit, BorderLayout.CENTER);
		} else {
			// Hiding reverses the steps: the split is dropped and centerPane goes back into
			// rootPane's centre.
			rootPane.remove(treeSplit);
			treeSplit.remove(centerPane);
			treeSplit = null;
			rootPane.add(centerPane, BorderLayout.CENTER);
		}
		// Children were swapped, possibly while the window is already showing, so layout and
		// painting are redone.
		rootPane.revalidate();
		rootPane.repaint();
	}

	private DefaultMutableTreeNode buildMenuTree() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (int i = 0; i < menubar.getMenuCount(); i++) {
			JMenu menu = menubar.getMenu(i);
			// getMenu returns null for a menu bar entry that is not a JMenu, and such entries are
			// skipped.
			if (menu != null) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(menu.getText());
				addMenuItems(node, menu);
				root.add(node);
			}
		}
		return root;
	}

	private void addMenuItems(DefaultMutableTreeNode node, JMenu menu) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			// A sub-menu becomes a branch labelled with its text and is walked recursively; a
			// plain item becomes a leaf holding a MenuEntry.
			if (item instanceof JMenu) {
				DefaultMutableTreeNode sub = new DefaultMutableTreeNode(item.getText());
				addMenuItems(sub, (JMenu) item);
				node.add(sub);
			} else if (item != null) {
				node.add(new DefaultMutableTreeNode(new MenuEntry(item)));
			}
		}
	}

	private void runTreeEntry(TreePath path) {
		if (path == null) {
			return;
		}
		// A branch holds the menu text as a String, so double-clicking it runs nothing.
		Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		if (value instanceof MenuEntry) {
			((MenuEntry) value).item.doClick();
		}
	}

	/** An entry of the menu tree: the menu item it runs, shown by its text. */
	private static class MenuEntry {
		final JMenuItem item;

		MenuEntry(JMenuItem item) {
			this.item = item;
		}

		@Override
		public String toString() {
			return item.getText();
		}
	}

	// ------------------------------------------------------------------ print screen

	/**
	 * Prints the screen of the selected tab as it is drawn, on one page, with the page settings of
	 * the preferences.
	 */
	public void printScreen() {
		final Component c = tabbedPane.getSelectedComponent();
		if (c == null) {
			CommonUI.showNoData(this);
			return;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		final PageFormat format = FreePreferencesUIPrintPane.getPageFormat(job);
		job.setPrintable(new Printable() {
			public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
				// Everything goes on page 0; any later page index tells the job there are no more
				// pages.
				if (pageIndex > 0) {
					return NO_SUCH_PAGE;
				}
				Graphics2D g2 = (Graphics2D) g;
				// The origin moves to the printable area so that nothing is drawn into the
				// margins.
				g2.translate(pf.getImageableX(), pf.getImageableY());
				double scale = 1.0;
				if (FreePreferencesUIPrintPane.isFitToPage()) {
					// Takes the smaller ratio and never enlarges: a 1000 x 500 screen on a 500 x
					// 700 area gives min(0.5, 1.4) = 0.5, kept by min(0.5, 1.0). Math.max(..., 1)
					// avoids dividing by zero for a component of size 0.
					scale = Math.min(pf.getImageableWidth() / Math.max(c.getWidth(), 1), pf.getImageableHeight() / Math.max(c.getHeight(), 1));
					scale = Math.min(scale, 1.0);
				}
				g2.scale(scale, scale);
				if (c instanceof JComponent) {
					((JComponent) c).printAll(g2);
				} else {
					c.printAll(g2);
				}
				return PAGE_EXISTS;
			}
		}, format);
		// Printing starts only when the user confirms the print dialog; a printer failure is shown
		// in a dialog.
		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException ex) {
				ClientUtil.showException(this, ex);
			}
		}
	}
}
