/*
 * Offers the main window's menu items as runnable actions, found by typing. showAssist walks the
 * current menu bar into a list of enabled items named by their menu path, then opens the modal
 * dialog. Each edit of the text field calls filter, which refills the visible list and selects its
 * first entry. Up and Down in the field move the selection. Enter anywhere in the dialog, or a
 * double click, hides the dialog and clicks the selected item. getInstance creates and then reuses
 * the single instance.
 */
package bb.gui.company;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Quick action: the user types part of the name of an action of the main window's menus, picks
 * it from the list of matching actions and runs it with Enter. One instance, built at login.
 */
public class QuickActionCodeAssistUI extends JDialog {

	private static final long serialVersionUID = 1L;

	private static QuickActionCodeAssistUI instance = null;

	private final JTextField txtCode = new JTextField(30);

	private final DefaultListModel<Action> model = new DefaultListModel<Action>();

	private final JList<Action> list = new JList<Action>(model);

	/**
	 * All collected items. The list model holds only the ones that match the typed words.
	 */
	private final List<Action> actions = new ArrayList<Action>();

	private QuickActionCodeAssistUI() {
		// Modal: setVisible(true) in showAssist blocks until the dialog is hidden, by runSelected
		// or by closing it.
		setModal(true);
		setTitle(BB2Translator.getString("QuickActionCodeAssistUI.Title"));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(12);
		JComponent pane = (JComponent) getContentPane();
		pane.setLayout(new BorderLayout(5, 5));
		pane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		pane.add(txtCode, BorderLayout.NORTH);
		pane.add(new JScrollPane(list), BorderLayout.CENTER);

		// Every insert or removal re-runs filter, so the list follows each keystroke.
		txtCode.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			public void changedUpdate(DocumentEvent e) {
				filter();
			}
		});
		// Arrow keys are handled in the text field so focus stays where the user types. The bounds
		// checks stop at the ends; with three matches and the last one selected, Down does
		// nothing.
		txtCode.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int index = list.getSelectedIndex();
				if (e.getKeyCode() == KeyEvent.VK_DOWN && index < model.getSize() - 1) {
					list.setSelectedIndex(index + 1);
					list.ensureIndexIsVisible(index + 1);
				} else if (e.getKeyCode() == KeyEvent.VK_UP && index > 0) {
					list.setSelectedIndex(index - 1);
					list.ensureIndexIsVisible(index - 1);
				}
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					runSelected();
				}
			}
		});
		// Bound on the root pane for the whole focused window, so Enter runs the selection whether
		// focus is in the text field or in the list.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "bb.run");
		getRootPane().getActionMap().put("bb.run", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				runSelected();
			}
		});
		// Sized once, from the field's 30 columns and the list's 12 visible rows.
		pack();
	}

	public static synchronized QuickActionCodeAssistUI getInstance() {
		if (instance == null) {
			instance = new QuickActionCodeAssistUI();
		}
		return instance;
	}

	/** Opens the dialog over the parent with the actions of the current main window's menus. */
	public void showAssist(Component parent) {
		// Rebuilt on every opening, so items added, removed, enabled or disabled since the last
		// time are taken into account.
		actions.clear();
		AbstractMainUI main = AbstractMainUI.getInstance();
		// Without a main window or a menu bar the action list stays empty.
		JMenuBar menubar = main == null ? null : main.getJMenuBar();
		if (menubar != null) {
			for (MenuElement e : menubar.getSubElements()) {
				collect(e, "", actions);
			}
		}
		// Setting empty text fires no event when the field is already empty, so filter is called
		// directly to show the full list.
		txtCode.setText("");
		filter();
		Window owner = ClientUtil.getWindowForComponent(parent);
		setLocationRelativeTo(owner);
		txtCode.requestFocusInWindow();
		// Blocks here until the dialog is hidden.
		setVisible(true);
	}

	/**
	 * JMenu is itself a JMenuItem, so it is tested first; otherwise the menus themselves would
	 * become actions. A menu only extends the path, and an item is added under the path so far.
	 * Other elements, such as a menu's popup, pass the path on unchanged. For example, the item
	 * Preferences inside the menu System becomes "System > Preferences". Disabled items and items
	 * without text are left out.
	 */
	private static void collect(MenuElement e, String path, List<Action> result) {
		String name = path;
		if (e instanceof JMenu) {
			name = path.length() == 0 ? ((JMenu) e).getText() : path + " > " + ((JMenu) e).getText();
		} else if (e instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) e;
			if (item.isEnabled() && item.getText() != null) {
				result.add(new Action(item, path.length() == 0 ? item.getText() : path + " > " + item.getText()));
			}
		}
		for (MenuElement sub : e.getSubElements()) {
			collect(sub, name, result);
		}
	}

	/** Keeps the actions whose name contains every word typed, ignoring case. */
	private void filter() {
		// For example, "sys pref" gives the words "sys" and "pref", which both occur in "system >
		// preferences". Empty text splits into one empty word, and the length check lets every
		// action through.
		String[] words = txtCode.getText().trim().toLowerCase().split("\\s+");
		model.clear();
		for (Action a : actions) {
			String name = a.name.toLowerCase();
			boolean match = true;
			for (String w : words) {
				if (w.length() > 0 && !name.contains(w)) {
					match = false;
					break;
				}
			}
			if (match) {
				model.addElement(a);
			}
		}
		// The first match is selected so that Enter runs it at once. When nothing matches, nothing
		// is selected and runSelected does nothing.
		if (model.getSize() > 0) {
			list.setSelectedIndex(0);
		}
	}

	private void runSelected() {
		Action a = list.getSelectedValue();
		if (a == null) {
			return;
		}
		// The dialog is hidden first, which ends the modal wait in showAssist. doClick then fires
		// the item's listeners as a user's click would.
		setVisible(false);
		a.item.doClick();
	}

	/** A menu item with its menu path, e.g. "System > Preferences". */
	private static class Action {
		final JMenuItem item;
		final String name;

		Action(JMenuItem item, String name) {
			this.item = item;
			this.name = name;
		}

		/**
		 * JList shows an element by its toString, so the list rows display the menu path.
		 */
		@Override
		public String toString() {
			return name;
		}
	}
}
