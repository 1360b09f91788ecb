package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.main.MainTabCloseListener;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintableDetailUI;
import bb.gui.swing.ButtonPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A screen of the client: a panel with a title and an icon that the main window shows in one of
 * its tabs (or that sits in a window of its own). Listeners added with addTabCloseListener are
 * asked before the screen closes and told after it closed.
 */
public class ClientUI extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Never null: setTitle turns null into "".
	 */
	private String title = "";

	private Icon icon;

	private final List<MainTabCloseListener> tabCloseListeners = new ArrayList<MainTabCloseListener>();

	/**
	 * addNotify runs again each time the screen is re-added to a container. Without the flag every
	 * button would gain another listener, and one click would open a screen twice.
	 */
	private boolean buttonsWired = false;

	public ClientUI() {
		super(new BorderLayout());
	}

	public String getTitle() {
		return title;
	}

	/** Sets the title, and the text of the tab or window that already shows this screen. */
	public void setTitle(String title) {
		this.title = title == null ? "" : title;
		JTabbedPane tabs = getHostTabbedPane();
		if (tabs != null) {
			// The tab index belongs to the direct child of the tabbed pane, which may be a wrapper
			// around this screen.
			tabs.setTitleAt(tabs.indexOfComponent(getTabComponent(tabs)), this.title);
		} else {
			Window window = getHostWindow();
			if (window instanceof Frame) {
				((Frame) window).setTitle(this.title);
			} else if (window instanceof Dialog) {
				((Dialog) window).setTitle(this.title);
			}
		}
	}

	public Icon getIcon() {
		return icon;
	}

	/** Sets the icon, and the icon of the tab that already shows this screen. */
	public void setIcon(Icon icon) {
		this.icon = icon;
		JTabbedPane tabs = getHostTabbedPane();
		if (tabs != null) {
			tabs.setIconAt(tabs.indexOfComponent(getTabComponent(tabs)), icon);
		}
	}

	/** Shows this screen in a tab of the main window (or brings its tab to the front). */
	public void setVisible() {
		AbstractMainUI.getInstance().showTab(this);
	}

	public void addTabCloseListener(MainTabCloseListener listener) {
		// Null and duplicates are ignored, so each listener is asked only once.
		if (listener != null && !tabCloseListeners.contains(listener)) {
			tabCloseListeners.add(listener);
		}
	}

	public void removeTabCloseListener(MainTabCloseListener listener) {
		tabCloseListeners.remove(listener);
	}

	/**
	 * Asks every close listener whether the screen may close.
	 *
	 * @return false as soon as one listener refuses
	 */
	public boolean fireTabClosing() {
		// Loops over a copy so a listener may add or remove listeners while it is being called
		// without breaking the loop.
		for (MainTabCloseListener l : new ArrayList<MainTabCloseListener>(tabCloseListeners)) {
			if (!l.tabClosing()) {
				return false;
			}
		}
		return true;
	}

	/** Tells every close listener that the screen has been closed. */
	public void fireTabClosed() {
		for (MainTabCloseListener l : new ArrayList<MainTabCloseListener>(tabCloseListeners)) {
			l.tabClosed();
		}
	}

	/**
	 * Closes the screen: when its close listeners agree, its tab is removed from the main window
	 * (or its own window is closed) and the listeners are told.
	 */
	public void dispose() {
		// On refusal nothing is removed and no closed event is sent.
		if (!fireTabClosing()) {
			return;
		}
		JTabbedPane tabs = getHostTabbedPane();
		if (tabs != null) {
			tabs.remove(getTabComponent(tabs));
		} else {
			Window window = getHostWindow();
			if (window != null) {
				window.dispose();
			} else if (getParent() != null) {
				Container parent = getParent();
				parent.remove(this);
				parent.revalidate();
				parent.repaint();
			}
		}
		// Also sent when the screen had no parent to close.
		fireTabClosed();
	}

	/**
	 * When first shown, ties the standard buttons of the screen's button panes to what the
	 * screen is: print prints a {@link bb.gui.print.PrintableDetailUI}, edit and add open the
	 * screens of an {@link UpdateableUI}.
	 */
	public void addNotify() {
		super.addNotify();
		if (!buttonsWired) {
			buttonsWired = true;
			wireButtons(this);
		}
	}

	private void wireButtons(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof ClientUI) {
				// A nested screen wires its own button panes in its own addNotify. Skipping it
				// keeps the outer screen from tying them to itself.
				continue;
			}
			// A button pane is wired as a whole; its children are not searched.
			if (c instanceof ButtonPane) {
				wireButtonPane((ButtonPane) c);
			} else if (c instanceof Container) {
				wireButtons((Container) c);
			}
		}
	}

	private void wireButtonPane(ButtonPane pane) {
		if (this instanceof PrintableDetailUI && pane.getPrintButton() != null) {
			pane.getPrintButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PrintDetailSettingUI.print(ClientUI.this, (PrintableDetailUI) ClientUI.this);
				}
			});
		}
		if (this instanceof UpdateableUI) {
			final UpdateableUI updateable = (UpdateableUI) this;
			if (pane.getUpdateButton() != null) {
				pane.getUpdateButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						showScreen(updateable.getUpdateUI());
					}
				});
			}
			if (pane.getAddButton() != null) {
				pane.getAddButton().addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						showScreen(updateable.getAddUI());
					}
				});
			}
		}
	}

	private static void showScreen(ClientUI ui) {
		if (ui != null) {
			AbstractMainUI.getInstance().showTab(ui);
		}
	}

	/**
	 * The tabbed pane whose tab holds this screen, or null (also when the screen sits inside
	 * another screen).
	 */
	protected JTabbedPane getHostTabbedPane() {
		for (Component c = this; c.getParent() != null; c = c.getParent()) {
			// The walk stops at the nearest enclosing screen, so setTitle and dispose on a nested
			// screen leave the outer screen's tab alone.
			if (c != this && c instanceof ClientUI) {
				return null;
			}
			if (c.getParent() instanceof JTabbedPane) {
				JTabbedPane tabs = (JTabbedPane) c.getParent();
				// Only a component that is a tab of the pane counts.
				return tabs.indexOfComponent(c) >= 0 ? tabs : null;
			}
		}
		return null;
	}

	private Component getTabComponent(JTabbedPane tabs) {
		Component c = this;
		// Called only after getHostTabbedPane returned this pane, so the walk reaches it before
		// running out of parents.
		while (c.getParent() != tabs) {
			c = c.getParent();
		}
		return c;
	}

	/** The window that holds nothing but this screen, or null when it sits in a larger window. */
	private Window getHostWindow() {
		Window window = javax.swing.SwingUtilities.getWindowAncestor(this);
		if (window == null) {
			return null;
		}
		if (window instanceof javax.swing.RootPaneContainer
				&& isContentOf(((javax.swing.RootPaneContainer) window).getContentPane())) {
			return window;
		}
		return null;
	}

	private boolean isContentOf(Container content) {
		if (content == this) {
			return true;
		}
		// Only a window whose content is this screen alone counts. Disposing any other window
		// would close content that is not this screen's.
		return content.getComponentCount() == 1 && content.getComponent(0) == this;
	}
}
