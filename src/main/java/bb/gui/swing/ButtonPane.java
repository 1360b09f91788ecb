package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.help.HelpTarget;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The bar of standard buttons at the bottom of a screen. It has a left group (help, print,
 * refresh, edit, add, delete, lookup ...) and a right group (ok, cancel, close ...); between them
 * sits the "right-left" pane where screens add buttons of their own next to the right group.
 * Panes are built by {@link ButtonPaneFactory} from a spec such as "help,refresh|ok,cancel".
 * <p>
 * Behaviour the pane gives its buttons: ok, cancel, addCancel and close close the screen after the
 * screen's own listeners ran (okWithoutClose does not); on a {@link DetailUI} screen refresh
 * reloads the shown record and the lookup field loads the record typed in; help shows the screen's
 * help key.
 */
public class ButtonPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel leftButtonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	private final JPanel rightLeftButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
	private final JPanel rightButtonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));

	private JButton helpButton;
	private JButton printButton;
	private JButton refreshButton;
	private JButton updateButton;
	private JButton addButton;
	private JButton deleteButton;
	private JButton okButton;
	private JButton cancelButton;
	private JButton closeButton;
	private LookUpPane lookUpPane;

	/** The detail screen the pane serves; when null it is looked up among the parents. */
	private DetailUI detailUI;

	/**
	 * The right group sits at EAST of an inner pane, with the screen's own right-side buttons in
	 * its CENTER, so they line up just left of ok/cancel.
	 */
	public ButtonPane() {
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel rightPane = new JPanel(new BorderLayout());
		rightPane.add(rightLeftButtonPane, BorderLayout.CENTER);
		rightPane.add(rightButtonPane, BorderLayout.EAST);
		rightPane.setOpaque(false);
		leftButtonPane.setOpaque(false);
		rightLeftButtonPane.setOpaque(false);
		rightButtonPane.setOpaque(false);
		super.add(leftButtonPane, BorderLayout.WEST);
		super.add(rightPane, BorderLayout.EAST);
	}

	/** Pane of the left group; screens add buttons of their own here too. */
	public JPanel getLeftButtonPane() {
		return leftButtonPane;
	}

	/** Pane left of the right group, for screen buttons that belong with ok/cancel. */
	public JPanel getRightLeftButtonPane() {
		return rightLeftButtonPane;
	}

	/** Pane of the right group. */
	public JPanel getRightButtonPane() {
		return rightButtonPane;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

	public JButton getPrintButton() {
		return printButton;
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	/** The edit button ("edit" or "editWithoutClose"). */
	public JButton getUpdateButton() {
		return updateButton;
	}

	public JButton getAddButton() {
		return addButton;
	}

	public JButton getDeleteButton() {
		return deleteButton;
	}

	/** The OK button ("ok" or "okWithoutClose"). */
	public JButton getOkButton() {
		return okButton;
	}

	/** The cancel button ("cancel" or "addCancel"). */
	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	/** The lookup field ("lookup"), or null when the spec has none. */
	public LookUpPane getLookUpPane() {
		return lookUpPane;
	}

	/** Ties the refresh button and the lookup field to the given detail screen. */
	public void setDetailUI(DetailUI detailUI) {
		this.detailUI = detailUI;
	}

	/**
	 * Adds the named standard button (see {@link ButtonPaneFactory}) to the left or right group.
	 * Unknown names are refused.
	 */
	void addStandardButton(String name, boolean visible, boolean right) {
		// Each name assigns its field, so if a spec names both "edit" and "editWithoutClose", the
		// getter returns the one added last.
		JPanel target = right ? rightButtonPane : leftButtonPane;
		Component component;
		if ("help".equals(name)) {
			helpButton = new BB2UIButton(BB2Translator.getString("HelpButton.Help"), BB2UIButton.loadIcon("help.png"));
			helpButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showHelp();
				}
			});
			component = helpButton;
		} else if ("print".equals(name)) {
			component = printButton = new PrintButton();
		} else if ("refresh".equals(name)) {
			refreshButton = new RefreshButton();
			refreshButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					reloadDetail(null, false);
				}
			});
			component = refreshButton;
		} else if ("edit".equals(name)) {
			component = updateButton = new UpdateButton();
		} else if ("editWithoutClose".equals(name)) {
			component = updateButton = new EditWithoutCloseButton();
		} else if ("add".equals(name)) {
			component = addButton = new AddButton();
		} else if ("delete".equals(name)) {
			component = deleteButton = new DeleteButton();
		} else if ("lookup".equals(name)) {
			component = lookUpPane = new LookUpPane();
		} else if ("ok".equals(name)) {
			component = okButton = closing(new OKButton());
		} else if ("okWithoutClose".equals(name)) {
			// Not wrapped in closing(), so the screen stays open after OK.
			component = okButton = new OKWithoutCloseButton();
		} else if ("cancel".equals(name) || "addCancel".equals(name)) {
			// addCancel is the same closing Cancel button.
			component = cancelButton = closing(new CancelButton());
		} else if ("close".equals(name)) {
			component = closeButton = closing(new CloseButton());
		} else {
			// A misspelt name in a spec fails when the pane is built, not later.
			throw new IllegalArgumentException("Unknown button name: " + name);
		}
		// Hidden buttons are still built and reachable through the getters, so a screen can show
		// them later.
		component.setVisible(visible);
		target.add(component);
	}

	/**
	 * Registers the closing listener first: Swing notifies the listeners added last first, so the
	 * screen's own listeners have run when the screen closes.
	 */
	private JButton closing(JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeScreen();
			}
		});
		return button;
	}

	/** Closes the screen holding this pane: its ClientUI, else its window. */
	void closeScreen() {
		ClientUI ui = ClientUtil.getClientUIForComponent(this);
		if (ui != null) {
			ui.dispose();
			return;
		}
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}

	/**
	 * The screen set with setDetailUI wins; otherwise the nearest parent that is a DetailUI; null
	 * before the pane is placed in one.
	 */
	private DetailUI findDetailUI() {
		if (detailUI != null) {
			return detailUI;
		}
		for (Component c = getParent(); c != null; c = c.getParent()) {
			if (c instanceof DetailUI) {
				return (DetailUI) c;
			}
		}
		return null;
	}

	/**
	 * Reloads the record of the detail screen: retrieveVO(key) off the event thread, then the
	 * screen's setVO with the result. A lookup whose record is missing says so.
	 */
	private void reloadDetail(final Object key, final boolean lookup) {
		final DetailUI ui = findDetailUI();
		if (ui == null) {
			return;
		}
		// The thread is tied to the screen when it is a Component, else to this pane.
		new AbstractDetailThread((Component) (ui instanceof Component ? ui : this)) {
			@Override
			public Object queryFromServer() throws ServerActionException {
				return ui.retrieveVO(key);
			}

			@Override
			public void actionPerformed(Object vo) throws Exception {
				// Only a lookup reports a missing record.
				if (vo == null) {
					if (lookup) {
						JOptionPane.showMessageDialog(ButtonPane.this,
								BB2Translator.getString("LookUpPane.NotFound"));
					}
					return;
				}
				invokeSetVO(ui, vo);
			}
		}.execute();
	}

	/** Calls the screen's public setVO(X) whose parameter type accepts the record. */
	static void invokeSetVO(Object ui, Object vo) throws Exception {
		for (Method m : ui.getClass().getMethods()) {
			if ("setVO".equals(m.getName()) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0].isInstance(vo)) {
				m.invoke(ui, vo);
				return;
			}
		}
	}

	/**
	 * The key comes from the nearest HelpTarget, starting at this pane. When there is none, or its
	 * key is null, the ClientUI's simple class name is used, or "" without a ClientUI.
	 */
	private void showHelp() {
		String key = null;
		for (Component c = this; c != null; c = c.getParent()) {
			if (c instanceof HelpTarget) {
				key = ((HelpTarget) c).getHelpKey();
				break;
			}
		}
		if (key == null) {
			ClientUI ui = ClientUtil.getClientUIForComponent(this);
			key = ui != null ? ui.getClass().getSimpleName() : "";
		}
		JOptionPane.showMessageDialog(this, BB2Translator.getString("HelpButton.NoHelp") + " " + key,
				BB2Translator.getString("HelpButton.Help"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The lookup field of a detail screen: the user types a key and presses Enter or the lookup
	 * button; the screen turns the text into its key (getLookUpPK) and the record is loaded.
	 */
	public class LookUpPane extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JTextField txtLookup = new JTextField(10);
		private final JButton btnLookup = new BB2UIButton(BB2Translator.getString("LookUpPane.LookUp"),
				BB2UIButton.loadIcon("search.png"));

		LookUpPane() {
			super(new BorderLayout(5, 0));
			setOpaque(false);
			add(new JLabel(BB2Translator.getString("LookUpPane.Label")), BorderLayout.WEST);
			add(txtLookup, BorderLayout.CENTER);
			add(btnLookup, BorderLayout.EAST);
			ActionListener lookupAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lookup();
				}
			};
			// Enter in the field and the button run the same lookup.
			txtLookup.addActionListener(lookupAction);
			btnLookup.addActionListener(lookupAction);
		}

		public void setLookupText(String text) {
			txtLookup.setText(text);
		}

		public String getLookupText() {
			return txtLookup.getText();
		}

		public JButton getLookupButton() {
			return btnLookup;
		}

		private void lookup() {
			// Surrounding spaces are dropped; blank text, or no screen, does nothing.
			String text = txtLookup.getText().trim();
			DetailUI ui = findDetailUI();
			if (ui == null || text.length() == 0) {
				return;
			}
			Object key = ui.getLookUpPK(text);
			// A text the screen cannot turn into a key is reported at once, without going to the
			// server.
			if (key == null) {
				JOptionPane.showMessageDialog(ButtonPane.this, BB2Translator.getString("LookUpPane.NotFound"));
				return;
			}
			reloadDetail(key, true);
		}
	}
}
