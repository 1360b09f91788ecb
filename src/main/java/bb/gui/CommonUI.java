package bb.gui;

import bb.gui.i18n.BB2Translator;

import bb.gui.swing.AbstractDetailThread;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The client's standard dialogs (message, warning, confirmations, success, no data, required
 * input, long text) and the splash window shown while the client starts.
 */
public class CommonUI {

	/**
	 * Null while no splash window is open; showSpalshWindow creates it and closeSplashWindow
	 * clears it together with splashMessage.
	 */
	private static JWindow splashWindow = null;

	private static JLabel splashMessage = null;

	public static void showMessage(Component parent, String message) {
		JOptionPane.showMessageDialog(ClientUtil.getWindowForComponent(parent), message,
				BB2Translator.getString("CommonUI.Message"), JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarning(Component parent, String message) {
		JOptionPane.showMessageDialog(ClientUtil.getWindowForComponent(parent), message,
				BB2Translator.getString("CommonUI.Warning"), JOptionPane.WARNING_MESSAGE);
	}

	public static void showException(Component parent, Exception ex) {
		ClientUtil.showException(parent, ex);
	}

	/** Tells the user that the action succeeded. */
	public static void showSuccess(Component parent) {
		showMessage(parent, BB2Translator.getString("CommonUI.Success"));
	}

	/**
	 * Tells the user that nothing was found. Off the event thread (a detail thread's query that
	 * then returns null) the message goes to the event thread and the thread stops there.
	 */
	public static void showNoData(final Component parent) {
		if (SwingUtilities.isEventDispatchThread()) {
			showMessage(parent, BB2Translator.getString("CommonUI.NoData"));
			return;
		}
		AbstractDetailThread.noDataShown();
		// Runs this method again on the event thread, where the first branch shows the message.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				showNoData(parent);
			}
		});
	}

	/** Asks a yes/no question; true for yes. */
	public static boolean showYesNoConfirm(Component parent, String message) {
		int answer = JOptionPane.showConfirmDialog(ClientUtil.getWindowForComponent(parent), message,
				BB2Translator.getString("CommonUI.Confirm"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		return answer == JOptionPane.YES_OPTION;
	}

	/**
	 * Asks for confirmation with a warning; returns the JOptionPane answer for the option type
	 * (e.g. OK_OPTION for OK_CANCEL_OPTION), CLOSED_OPTION when closed.
	 */
	public static int showWarningConfirm(Component parent, String message, int optionType) {
		return JOptionPane.showConfirmDialog(ClientUtil.getWindowForComponent(parent), message,
				BB2Translator.getString("CommonUI.Warning"), optionType, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * As above with buttons of the given texts; returns the index of the chosen one (index 0 is
	 * YES_OPTION/OK_OPTION), CLOSED_OPTION when closed.
	 */
	public static int showWarningConfirm(Component parent, String message, int optionType, Object[] options, Object initialValue) {
		return JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(parent), message,
				BB2Translator.getString("CommonUI.Warning"), optionType, JOptionPane.WARNING_MESSAGE, null, options, initialValue);
	}

	/**
	 * Tells the user that the field must be filled and puts the focus on it.
	 */
	public static void showInputRequied(JComponent field, String label) {
		showMessage(field, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "CommonUI.InputRequired", label));
		if (field != null) {
			field.requestFocus();
		}
	}

	/**
	 * Checks that every field (text field, combo box or pick pane holding one) is filled; for the
	 * first empty one tells the user, focuses it and returns false.
	 */
	public static boolean showInputRequired(JComponent[] fields, String[] labels) {
		for (int i = 0; i < fields.length; i++) {
			if (isEmpty(fields[i])) {
				// Labels pair with fields by index, so labels needs an entry for every field up to
				// the first empty one. Only that first empty field is reported.
				showInputRequied(fields[i], labels[i]);
				return false;
			}
		}
		return true;
	}

	/**
	 * A component with no text field or combo box inside it, or a null one, counts as filled.
	 */
	private static boolean isEmpty(Component c) {
		Component field = findInputField(c);
		if (field instanceof JTextComponent) {
			return ClientUtil.stringIsEmpty(((JTextComponent) field).getText());
		}
		if (field instanceof JComboBox) {
			Object item = ((JComboBox) field).getSelectedItem();
			// The combo box counts as empty when nothing is selected or the selected item's text
			// is blank.
			return item == null || ClientUtil.stringIsEmpty(item.toString());
		}
		return false;
	}

	/**
	 * The field itself, or for a pane made of a field and buttons (a pick pane) the first text
	 * field or combo box inside it.
	 */
	private static Component findInputField(Component c) {
		// The search goes depth first in component order, so the first matching control inside a
		// pick pane is the one checked.
		if (c instanceof JTextComponent || c instanceof JComboBox) {
			return c;
		}
		if (c instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) c).getComponents()) {
				Component field = findInputField(child);
				if (field != null) {
					return field;
				}
			}
		}
		return null;
	}

	/** Shows a long text in a scrolling area, editable or read-only. */
	public static void showTextArea(Component parent, String title, String text, boolean editable) {
		JTextArea area = new JTextArea(text);
		area.setEditable(editable);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		// Puts the caret at the start, so the view opens at the top of a long text.
		area.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(area);
		// 600 x 400 at scale 1; the size grows with the screen scale.
		scroll.setPreferredSize(new Dimension(ClientUtil.getDpiScaledSize(600), ClientUtil.getDpiScaledSize(400)));
		JOptionPane.showMessageDialog(ClientUtil.getWindowForComponent(parent), scroll, title, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Shows the splash window with the message of the current start step, opening it if needed.
	 * The message is drawn at once, so steps that run on the event thread are seen.
	 */
	public static void showSpalshWindow(String message) {
		if (splashWindow == null) {
			splashWindow = new JWindow();
			JPanel pane = new JPanel(new BorderLayout(0, 10));
			pane.setBackground(Color.WHITE);
			pane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(120, 140, 170)),
					BorderFactory.createEmptyBorder(20, 30, 20, 30)));
			ImageIcon logo = FreeUtil.getImageIcon("splash.png");
			JLabel title = new JLabel(BB2Translator.getString("CommonUI.SplashTitle"), logo, SwingConstants.CENTER);
			// The title is 1.5 times the label font, e.g. 12 pt becomes 18 pt.
			title.setFont(title.getFont().deriveFont(title.getFont().getSize2D() * 1.5f));
			pane.add(title, BorderLayout.CENTER);
			// A blank rather than empty text keeps a line's height for the message row before the
			// first step is shown.
			splashMessage = new JLabel(" ", SwingConstants.CENTER);
			pane.add(splashMessage, BorderLayout.SOUTH);
			splashWindow.setContentPane(pane);
			splashWindow.setSize(ClientUtil.getDpiScaledSize(420), ClientUtil.getDpiScaledSize(160));
			ClientUtil.setupWindow(splashWindow);
		}
		splashMessage.setText(message);
		if (!splashWindow.isVisible()) {
			splashWindow.setVisible(true);
		}
		splashWindow.toFront();
		// The cast holds because the content pane is the JPanel set when the window was built.
		JComponent content = (JComponent) splashWindow.getContentPane();
		// A repaint request would wait while the event thread runs the start step, so the message
		// is painted now.
		content.paintImmediately(0, 0, content.getWidth(), content.getHeight());
	}

	/** Closes the splash window, when it is open. */
	public static void closeSplashWindow() {
		// Does nothing when no window is open, so callers may close it more than once.
		if (splashWindow != null) {
			splashWindow.dispose();
			// Clearing both fields makes the next showSpalshWindow build a new window.
			splashWindow = null;
			splashMessage = null;
		}
	}
}
