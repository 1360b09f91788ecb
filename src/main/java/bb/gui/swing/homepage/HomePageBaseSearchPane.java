package bb.gui.swing.homepage;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ColorStore;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.swing.HomePageBrowsePane;
import bb.gui.swing.JDatePicker;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import twaver.swing.LabelValueLayout;

/**
 * One entry of a home page: a link-like button (and, in the subclasses, the inputs it searches
 * with). The button runs getSearchResultUI and shows the screen it returns in a tab of the main
 * window; a list screen is tied to this pane, so its getValue(i) reads input i here, and loads its
 * first page before it is shown.
 */
public abstract class HomePageBaseSearchPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * It is wired here but not added; a subclass that wants it adds it.
	 */
	protected JButton helpButton = new JButton("?");

	private final JButton searchButton = new JButton();

	public HomePageBaseSearchPane(String buttonText) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Not opaque, so the home page shows through.
		setOpaque(false);
		setBackground(ColorStore.BACKGROUND_HOMEPAGE);
		searchButton.setText(buttonText);
		// No border or fill, so the button looks like a link.
		searchButton.setBorderPainted(false);
		searchButton.setContentAreaFilled(false);
		searchButton.setFocusPainted(false);
		searchButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		searchButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		searchButton.setForeground(new Color(0, 51, 153));
		searchButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});
		helpButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		helpButton.setFocusPainted(false);
		helpButton.setToolTipText(BB2Translator.getString("HelpButton.Help"));
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The message names the class of the pane.
				JOptionPane.showMessageDialog(HomePageBaseSearchPane.this, BB2Translator.getString("HelpButton.NoHelp")
						+ " " + getClass().getSimpleName(), BB2Translator.getString("HelpButton.Help"),
						JOptionPane.INFORMATION_MESSAGE);
			}
		});
		add(searchButton);
	}

	/**
	 * The screen the button opens, or null to open none (the pane has told the user why). A
	 * pane without a screen of its own opens none.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		return null;
	}

	public JButton getSearchButton() {
		return searchButton;
	}

	/** The layout of the label and input rows: labels left, inputs right. */
	protected LayoutManager createLabelValueLayout() {
		return new LabelValueLayout(5, 3);
	}

	/** The number of input slots of the pane. */
	public int getInputComponentCount() {
		return 0;
	}

	/** The input in slot index. */
	public JComponent getInputComponent(int index) {
		// With no slots, every index fails. A subclass that raises the count must also override
		// this.
		throw new IndexOutOfBoundsException("input " + index + " of " + getInputComponentCount());
	}

	/**
	 * The value of input index: what a browse pane gives, the date of a date picker, the value of
	 * an input that has getValue(), the state of a check box or radio button, the item of a combo
	 * box, the trimmed text of a text field; null for an empty slot.
	 */
	public Object getValue(int index) {
		return getComponentValue(getInputComponent(index));
	}

	static Object getComponentValue(JComponent c) {
		if (c == null) {
			return null;
		}
		// Browse panes and date pickers are checked first, so their own accessors win over a
		// getValue found by reflection.
		if (c instanceof HomePageBrowsePane) {
			return ((HomePageBrowsePane) c).getValue();
		}
		if (c instanceof JDatePicker) {
			return ((JDatePicker) c).getSelectedDate();
		}
		Object value = invokeGetter(c, "getValue");
		if (value != NO_VALUE) {
			return value;
		}
		if (c instanceof AbstractButton) {
			return Boolean.valueOf(((AbstractButton) c).isSelected());
		}
		if (c instanceof JComboBox) {
			// An editable box gives its typed text also before it loses the focus (a search link
			// takes none), so a typed product code filters the first search.
			JComboBox box = (JComboBox) c;
			return box.isEditable() ? box.getEditor().getItem() : box.getSelectedItem();
		}
		if (c instanceof JTextComponent) {
			// Text fields give their text trimmed.
			return ((JTextComponent) c).getText().trim();
		}
		value = invokeGetter(c, "getText");
		if (value != NO_VALUE) {
			// A null text stays null.
			return value == null ? null : value.toString().trim();
		}
		return null;
	}

	/**
	 * Tells "no such getter" apart from a getter that returns null; it is compared by identity.
	 */
	private static final Object NO_VALUE = new Object();

	/** Calls a public no-argument method that the component's own classes (not Swing's) declare. */
	private static Object invokeGetter(JComponent c, String name) {
		try {
			// Public methods only, inherited ones included. Getters declared by java or javax
			// classes, such as JLabel.getText, are skipped, so a plain Swing component ends up
			// null.
			Method m = c.getClass().getMethod(name);
			String owner = m.getDeclaringClass().getName();
			if (owner.startsWith("javax.") || owner.startsWith("java.")) {
				return NO_VALUE;
			}
			return m.invoke(c);
		} catch (NoSuchMethodException e) {
			return NO_VALUE;
		} catch (Exception e) {
			// Other failures, such as an exception thrown by the getter, are wrapped rather than
			// swallowed.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * What the button does: opens the result screen of the inputs in a tab, titled after the
	 * list's header or the button when it has no title of its own.
	 */
	protected void search() {
		// The wait cursor is cleared in finally on every exit, early returns included.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			ClientUI ui = getSearchResultUI();
			if (ui == null) {
				return;
			}
			if (ui instanceof AbstractListUI) {
				AbstractListUI list = (AbstractListUI) ui;
				// Tied before initialize, so the list can read the inputs while loading its first
				// page.
				list.setSearchPane(this);
				// A list that fails to initialize opens no tab.
				if (!list.initialize()) {
					return;
				}
				// The title falls back in order: the screen's own title, then the list's header,
				// then the button text.
				if (ui.getTitle().length() == 0 && list.getHeaderTitle() != null) {
					ui.setTitle(list.getHeaderTitle());
				}
			}
			if (ui.getTitle().length() == 0 && searchButton.getText() != null) {
				ui.setTitle(searchButton.getText());
			}
			AbstractMainUI.getInstance().showTab(ui);
		} catch (Exception ex) {
			// An error is shown and no tab opens.
			ClientUtil.showException(this, ex);
		} finally {
			setCursor(null);
		}
	}
}
