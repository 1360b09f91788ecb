package bb.gui;

import bb.common.BB2TimeFactory;
import bb.common.CompanyVO;
import bb.gui.base.ClientUI;
import bb.gui.company.license.LicenseUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.RefreshAction;
import bb.gui.swing.UpdatePane;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import free.FreeIconStore;
import free.FreeUtil;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * The client's shared helpers: messages for errors, date and number texts, the client properties
 * file, window placement, borders and input checks.
 */
public class ClientUtil {

	/** Custom property of the company settings that names the company's time zone (Java id). */
	public static final String COMPANY_TIME_ZONE = "TimeZone";

	public static final String DATE_PATTERN = "yyyy-MM-dd";

	public static final String DATE_AND_TIME_PATTERN = "yyyy-MM-dd HH:mm";

	public static final String DATE_TIME_AND_ZONE_PATTERN = "yyyy-MM-dd HH:mm:ss z";

	public static final String TIME_ONLY_PATTERN = "HH:mm";

	/**
	 * Reads and writes date and time texts as getTimeLocalString(date, false) writes them, e.g.
	 * "2024-03-05 14:30".
	 */
	public static final DateFormat DATE_FORMAT_DATE_AND_TIME = new SimpleDateFormat(DATE_AND_TIME_PATTERN) {
		{
			// Not lenient, so an impossible time such as "2024-02-30 10:00" fails to parse instead
			// of rolling over to 1 March.
			setLenient(false);
		}

		// the company's time zone becomes the default only at login, so it is taken at each use
		@Override
		public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			setTimeZone(TimeZone.getDefault());
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public Date parse(String text, ParsePosition pos) {
			setTimeZone(TimeZone.getDefault());
			return super.parse(text, pos);
		}
	};

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static Properties clientProperties = null;

	private static Font[] baseFonts = null;

	private static Object[] fontKeys = null;

	// ------------------------------------------------------------------ messages

	public static void showException(Throwable ex) {
		showException(null, ex);
	}

	/**
	 * Prints the exception and tells the user its message in an error dialog over the window of
	 * the given component. Safe to call from any thread.
	 */
	public static void showException(final Component parent, final Throwable ex) {
		if (ex == null) {
			return;
		}
		// Printed on the calling thread first; the dialog itself must run on the event dispatch
		// thread.
		ex.printStackTrace();
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showExceptionDialog(parent, ex);
				}
			});
		} else {
			showExceptionDialog(parent, ex);
		}
	}

	private static void showExceptionDialog(Component parent, Throwable ex) {
		JOptionPane.showMessageDialog(getWindowForComponent(parent), getExceptionMessage(ex),
				BB2Translator.getString("ClientUtil.Error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The message of the exception; for a wrapper without a message of its own, the message of
	 * its cause; the class name when there is none.
	 */
	public static String getExceptionMessage(Throwable ex) {
		Throwable t = ex;
		while (t != null) {
			String message = t.getMessage();
			// A wrapper built from a cause alone has the cause's toString() as its message. For
			// example, new RuntimeException(ioEx) carries "java.io.IOException: disk full", so the
			// loop moves on and returns "disk full".
			if (message != null && message.trim().length() > 0 && (t.getCause() == null || !message.equals(t.getCause().toString()))) {
				return message;
			}
			if (t.getCause() == null) {
				break;
			}
			t = t.getCause();
		}
		// No exception in the chain has a usable message: the name of the deepest class is
		// returned. t is only null when ex was null, which gives "null".
		return t == null ? String.valueOf(ex) : t.getClass().getName();
	}

	public static void showMessage(Component parent, String message) {
		CommonUI.showMessage(parent, message);
	}

	// ------------------------------------------------------------------ windows

	/**
	 * The window that holds the component (the component itself when it is one); the main window
	 * when the component is null or not inside a window.
	 */
	public static Window getWindowForComponent(Component c) {
		if (c instanceof Window) {
			return (Window) c;
		}
		Window window = c == null ? null : SwingUtilities.getWindowAncestor(c);
		if (window == null) {
			window = AbstractMainUI.getInstance();
		}
		return window;
	}

	/** The screen (ClientUI) that holds the component, or null. */
	public static ClientUI getClientUIForComponent(Component c) {
		if (c == null) {
			return null;
		}
		if (c instanceof ClientUI) {
			return (ClientUI) c;
		}
		return (ClientUI) SwingUtilities.getAncestorOfClass(ClientUI.class, c);
	}

	/**
	 * Prepares a window or panel for showing: the text direction of the client's locale for the
	 * component and its children; for a window also a size that fits the screen, a place in the
	 * middle of its owner (or of the screen), the frame icon, and for a dialog Escape to close.
	 */
	public static void setupWindow(Component c) {
		if (c == null) {
			return;
		}
		c.applyComponentOrientation(ComponentOrientation.getOrientation(ClientContext.getLocale()));
		if (!(c instanceof Window)) {
			return;
		}
		Window window = (Window) c;
		// Only a window that was never sized is packed, so a size set by the caller is kept.
		if (window.getWidth() == 0 || window.getHeight() == 0) {
			window.pack();
		}
		Rectangle screen = getScreenBounds();
		int width = Math.min(window.getWidth(), screen.width);
		int height = Math.min(window.getHeight(), screen.height);
		// Clamped to the usable screen area (without the task bar), so the window is never larger
		// than the screen.
		if (width != window.getWidth() || height != window.getHeight()) {
			window.setSize(width, height);
		}
		Window owner = window.getOwner();
		if (owner != null && owner.isShowing()) {
			window.setLocationRelativeTo(owner);
		} else {
			// Centred on the screen when there is no visible owner to centre on.
			window.setLocation(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2);
		}
		if (window instanceof Frame && ((Frame) window).getIconImage() == null && FreeIconStore.BB2_FRAME_ICON != null) {
			((Frame) window).setIconImage(FreeIconStore.BB2_FRAME_ICON);
		}
		if (window instanceof JDialog) {
			final JDialog dialog = (JDialog) window;
			dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "bb.closeDialog");
			dialog.getRootPane().getActionMap().put("bb.closeDialog", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					// Sends the same event as the close button, so the dialog's close handling and
					// default close operation apply to Escape too.
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				}
			});
		}
	}

	private static Rectangle getScreenBounds() {
		if (GraphicsEnvironment.isHeadless()) {
			// No screen exists in a headless environment; a fixed size stands in so placement
			// still works.
			return new Rectangle(0, 0, 1024, 768);
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	/** Pressing Enter anywhere inside the pane clicks the button. */
	public static void setupEnterKey(JComponent pane, final JButton button) {
		pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "bb.enter");
		pane.getActionMap().put("bb.enter", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// A disabled button is not clicked, so Enter cannot get round a disabled action.
				if (button.isEnabled()) {
					button.doClick();
				}
			}
		});
	}

	/** Gives the component the given width (scaled to the screen), keeping its height. */
	public static void setPreferredWidth(JComponent c, int width) {
		Dimension size = c.getPreferredSize();
		c.setPreferredSize(new Dimension(getDpiScaledSize(width), size.height));
	}

	/** Shows the step pane of an update wizard without the scroll pane around it. */
	public static void removeUpdateUIScrollPane(UpdatePane updateUI, Component stepPane) {
		updateUI.removeScrollPane(stepPane);
	}

	/**
	 * Runs the refresh after the current event, when the window that asked for it has been
	 * closed.
	 */
	public static void invokeRefresh(Component parent, final RefreshAction action) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed();
			}
		});
	}

	/** A size in pixels scaled to the screen (ClientConst.DPI_SCALE). */
	public static int getDpiScaledSize(int size) {
		return Math.round(size * ClientConst.DPI_SCALE);
	}

	/**
	 * Sets the look and feel of the client: the screen scale chosen in the preferences
	 * ("HDScreenScale"), and fonts of the chosen size ("FontSize") scaled to it. Can be called
	 * again after the preferences changed.
	 */
	public static void setupLookAndFeel() {
		String scale = readClientProperty(ClientConst.HDSCREENSCALE);
		if (scale != null) {
			try {
				float value = Float.parseFloat(scale.trim());
				// Only scales from 1 to 3 are accepted; other values keep the current scale.
				if (value >= 1.0f && value <= 3.0f) {
					ClientConst.setDPI_SCALE(value);
					ClientConst.setDPI_SCALE_PRE(value);
				}
			} catch (NumberFormatException ex) {
				// an unreadable value leaves the scale as it is
			}
		}
		try {
			String lnf = UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getClass().getName();
			String cross = UIManager.getCrossPlatformLookAndFeelClassName();
			if (lnf == null || !lnf.equals(cross)) {
				UIManager.put("swing.boldMetal", Boolean.FALSE);
				UIManager.setLookAndFeel(cross);
				// A new look and feel has its own fonts, so the cached base sizes are read again
				// from it.
				baseFonts = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		FontStyle.reload();
		// The factor is the chosen font size relative to FontStyle.DEFAULT_FONT_SIZE.
		applyFontSize(FontStyle.getInstance().getScaledFontSize() / FontStyle.DEFAULT_FONT_SIZE);
		IconStore.reloadIcon();
	}

	/** Sizes every font of the look and feel to its original size times the factor. */
	private static void applyFontSize(float factor) {
		// The original sizes are cached on the first call and each call scales from them. With a
		// base of 12 and a factor of 1.25, every call gives 15, not 15 and then 18.75.
		if (baseFonts == null) {
			java.util.List<Object> keys = new java.util.ArrayList<Object>();
			java.util.List<Font> fonts = new java.util.ArrayList<Font>();
			for (Enumeration<Object> e = UIManager.getLookAndFeelDefaults().keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				Object value = UIManager.getLookAndFeelDefaults().get(key);
				if (value instanceof Font) {
					keys.add(key);
					fonts.add((Font) value);
				}
			}
			// fontKeys and baseFonts are parallel arrays: index i of one belongs to index i of the
			// other.
			fontKeys = keys.toArray();
			baseFonts = fonts.toArray(new Font[fonts.size()]);
		}
		for (int i = 0; i < fontKeys.length; i++) {
			Font base = baseFonts[i];
			// Wrapped in FontUIResource so that changing the look and feel can replace these fonts
			// again.
			UIManager.put(fontKeys[i], new javax.swing.plaf.FontUIResource(base.deriveFont(base.getSize2D() * factor)));
		}
	}

	// ------------------------------------------------------------------ borders and labels

	public static Border createTitleBorder(String title) {
		return createTitleBorder(title, new Insets(5, 5, 5, 5));
	}

	/** A titled line border with the given space inside it. */
	public static Border createTitleBorder(String title, Insets insets) {
		TitledBorder titled = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
		return BorderFactory.createCompoundBorder(titled,
				BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
	}

	/** The frame of a group of fields that has no title. */
	public static Border createGeneralTitleBorder() {
		return createGeneralTitleBorder(new Insets(5, 5, 5, 5));
	}

	public static Border createGeneralTitleBorder(Insets insets) {
		return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
	}

	public static Border createEmptyBorder() {
		return BorderFactory.createEmptyBorder(5, 5, 5, 5);
	}

	/** Gives a text component the normal border of a text field again. */
	public static void setTextFieldBorder(JComponent c) {
		Border border = UIManager.getBorder("TextField.border");
		if (border != null) {
			c.setBorder(border);
		}
	}

	/** Frames a screen that changes an existing record, so the user tells it from a view. */
	public static void setUpdateHighlightBorder(JComponent c) {
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ColorStore.UPDATE_HIGHLIGHT, 2), c.getBorder()));
	}

	/** Frames a screen that adds a new record. */
	public static void setAddHighlightBorder(JComponent c) {
		c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(ColorStore.ADD_HIGHLIGHT, 2), c.getBorder()));
	}

	/** Marks the field the user should fill first. */
	public static void setHighlightComponent(JComponent c) {
		c.setBackground(ColorStore.HIGHLIGHT_FIELD_BACKGROUND);
	}

	/** The label text with the mark of a required field, e.g. "Work Order*" with a red star. */
	public static String getRequisiteLabelString(String text) {
		String plain = text == null ? "" : text;
		// An outer <html> wrapper is removed first, so the result is not nested inside a second
		// <html>.
		if (plain.regionMatches(true, 0, "<html>", 0, 6)) {
			plain = plain.substring(6);
			if (plain.toLowerCase().endsWith("</html>")) {
				plain = plain.substring(0, plain.length() - 7);
			}
		}
		// The colour is written as "#rrggbb", e.g. pure red gives "#ff0000".
		String color = String.format("#%02x%02x%02x", ColorStore.REQUISITE.getRed(), ColorStore.REQUISITE.getGreen(), ColorStore.REQUISITE.getBlue());
		return "<html>" + plain + "<font color=\"" + color + "\">*</font></html>";
	}

	public static void setRequisiteLabel(JLabel label) {
		// A label that already ends with the star is left alone, so calling this twice adds only
		// one star.
		if (label.getText() != null && label.getText().endsWith("*</font></html>")) {
			return;
		}
		label.setText(getRequisiteLabelString(label.getText()));
	}

	public static void setRequisiteLabel(JLabel[] labels) {
		for (JLabel label : labels) {
			setRequisiteLabel(label);
		}
	}

	/** Trims the text of every editable text field inside the container. */
	public static void trimWindowTextFields(Container container) {
		for (Component c : container.getComponents()) {
			// Password fields are skipped, so spaces in a password are kept.
			if (c instanceof JTextField && !(c instanceof JPasswordField)) {
				JTextField field = (JTextField) c;
				String text = field.getText();
				// Only editable fields are trimmed, and only when trimming changes the text, so
				// unchanged fields fire no document events.
				if (field.isEditable() && text != null && !text.equals(text.trim())) {
					field.setText(text.trim());
				}
			} else if (c instanceof Container) {
				trimWindowTextFields((Container) c);
			}
		}
	}

	// ------------------------------------------------------------------ input checks

	public static boolean isNullObject(Object o) {
		// Any object whose string form is blank counts as null, e.g. a combo item whose toString
		// is "  ".
		return o == null || o.toString().trim().length() == 0;
	}

	public static boolean stringIsEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotNullString(String s) {
		return !stringIsEmpty(s);
	}

	/**
	 * True when the value is a number (grouping separators allowed); negative numbers only when
	 * allowNegative.
	 */
	public static boolean isDoubleDigit(String value, boolean allowNegative) {
		BigDecimal number = getStringBigDeciaml(value);
		// Parsed through getStringBigDeciaml, so grouping and the locale's decimal mark are
		// accepted: "1,234.5" passes.
		return number != null && (allowNegative || number.signum() >= 0);
	}

	/**
	 * Checks that the field holds a number not below zero; otherwise tells the user, focuses the
	 * field and returns false.
	 */
	public static boolean isDoubleDigit(String label, JTextField field, Component parent) {
		if (isDoubleDigit(label, field.getText(), parent, false)) {
			return true;
		}
		field.requestFocus();
		return false;
	}

	public static boolean isDoubleDigit(String label, String text, Component parent, boolean allowNegative) {
		if (isDoubleDigit(text, allowNegative)) {
			return true;
		}
		CommonUI.showMessage(parent, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "ClientUtil.InvalidNumber", StringUtil.removeLastColon(label)));
		return false;
	}

	/** True when the value is a whole number; negative numbers only when allowNegative. */
	public static boolean isInteger(String value, boolean allowNegative) {
		BigDecimal number = getStringBigDeciaml(value);
		if (number == null) {
			return false;
		}
		try {
			// Throws only when the fraction is not zero, so "12.0" counts as whole and "12.5" does
			// not.
			number.toBigIntegerExact();
		} catch (ArithmeticException ex) {
			return false;
		}
		return allowNegative || number.signum() >= 0;
	}

	/**
	 * Checks that the field holds a whole number not below zero; otherwise tells the user,
	 * focuses the field and returns false.
	 */
	public static boolean isInteger(String label, JTextField field, Component parent) {
		if (isInteger(field.getText(), false)) {
			return true;
		}
		CommonUI.showMessage(parent, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "ClientUtil.InvalidInteger", StringUtil.removeLastColon(label)));
		field.requestFocus();
		return false;
	}

	/**
	 * True when the field (text field or combo box) is empty; then the user is told that it is
	 * required and the field gets the focus.
	 */
	public static boolean isNullString(String label, JComponent field, Component parent) {
		String value = null;
		if (field instanceof JTextComponent) {
			value = ((JTextComponent) field).getText();
		} else if (field instanceof JComboBox) {
			Object item = ((JComboBox) field).getSelectedItem();
			value = item == null ? null : item.toString();
		} else if (field != null) {
			// Any other component is checked through its ClientConst.BB2_TEXT client property.
			Object text = field.getClientProperty(ClientConst.BB2_TEXT);
			value = text == null ? null : text.toString();
		}
		if (!stringIsEmpty(value)) {
			return false;
		}
		CommonUI.showInputRequied(field, StringUtil.removeLastColon(label));
		return true;
	}

	/** As isNullString, for a choice (combo box) that has nothing chosen. */
	public static boolean isNull(String label, JComponent field, Component parent) {
		return isNullString(label, field, parent);
	}

	/**
	 * False, after telling the user, when the text of the field is longer than maxLength
	 * characters.
	 */
	public static boolean checkStringLength(String label, int maxLength, JTextComponent field, Component parent) {
		String text = field.getText();
		// Length is counted in Java chars.
		if (text == null || text.length() <= maxLength) {
			return true;
		}
		CommonUI.showMessage(parent, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "ClientUtil.TooLong",
				new Object[] { StringUtil.removeLastColon(label), String.valueOf(maxLength) }));
		field.requestFocus();
		return false;
	}

	// ------------------------------------------------------------------ numbers

	private static DecimalFormat createFormat(String pattern) {
		DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(ClientContext.getLocale()));
		// HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.345 at two decimals shows as
		// "2.35" rather than "2.34".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}

	private static BigDecimal toBigDecimal(Number n) {
		if (n instanceof BigDecimal) {
			return (BigDecimal) n;
		}
		// NaN and infinity have no BigDecimal; null tells the callers to print them as they are.
		if (n instanceof Float || n instanceof Double) {
			double d = n.doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return null;
			}
			// Going through toString keeps the decimal value as printed. 0.1 stays 0.1 instead of
			// its binary expansion 0.1000000000000000055...
			return new BigDecimal(n.toString());
		}
		return new BigDecimal(n.toString());
	}

	/** The number with grouping and as many decimals as it has, e.g. "1,234.5"; "" for null. */
	/**
	 * The text a detail screen shows for a value: empty for null, numbers and dates in the
	 * client's formats, anything else as its trimmed string.
	 */
	public static String getDisplayText(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal) {
			return getNumberString((BigDecimal) value);
		}
		if (value instanceof java.util.Date) {
			return getTimeLocalString((java.util.Date) value);
		}
		return value.toString().trim();
	}

	/**
	 * Grouping and up to ten decimals, with trailing zeros dropped: 1234.50 gives "1,234.5". Null
	 * gives "" and NaN gives "NaN".
	 */
	public static String getNumberString(Number n) {
		if (n == null) {
			return "";
		}
		BigDecimal value = toBigDecimal(n);
		if (value == null) {
			return n.toString();
		}
		return createFormat("#,##0.##########").format(value);
	}

	/** The number with grouping and exactly the given decimals, e.g. "1,234.50" for 2. */
	public static String getNumberString(Number n, int digits) {
		if (n == null) {
			return "";
		}
		BigDecimal value = toBigDecimal(n);
		if (value == null) {
			return n.toString();
		}
		StringBuilder pattern = new StringBuilder("#,##0");
		if (digits > 0) {
			pattern.append('.');
			for (int i = 0; i < digits; i++) {
				pattern.append('0');
			}
		}
		// Rounded HALF_UP before formatting; a negative digits value is taken as 0. For example
		// 1234.505 with 2 gives "1,234.51".
		return createFormat(pattern.toString()).format(value.setScale(Math.max(digits, 0), RoundingMode.HALF_UP));
	}

	public static String getNumberString(double n, int digits) {
		return getNumberString(Double.valueOf(n), digits);
	}

	public static String getNumberString(float n) {
		return getNumberString(Float.valueOf(n));
	}

	public static String getNumberString(double n) {
		return getNumberString(Double.valueOf(n));
	}

	public static String getNumberString(long n) {
		return getNumberString(Long.valueOf(n));
	}

	/** Money and totals: grouping and two decimals, e.g. "1,234.50". */
	public static String getNumberStringWithTwoDigits(Number n) {
		return getNumberString(n, 2);
	}

	/**
	 * Costs and quantities in reports: grouping, at least two and at most four decimals, e.g.
	 * "1,234.50" or "0.1235".
	 */
	public static String getNumberStringControlledDecimal(Number n) {
		if (n == null) {
			return "";
		}
		BigDecimal value = toBigDecimal(n);
		// For example 0.12345 gives "0.1235" and 5 gives "5.00".
		return value == null ? n.toString() : createFormat("#,##0.00##").format(value);
	}

	/**
	 * The text of a number as typed or shown, without grouping separators and blanks, and with "."
	 * as its decimal mark.
	 */
	public static String getStringNumber(String text) {
		if (text == null) {
			return "";
		}
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(ClientContext.getLocale());
		char grouping = symbols.getGroupingSeparator();
		char decimal = symbols.getDecimalSeparator();
		StringBuilder sb = new StringBuilder();
		for (char ch : text.trim().toCharArray()) {
			// The decimal mark is tested before the grouping separator. With a decimal comma,
			// "1.234,5" gives "1234.5". In that locale a typed "." is taken as grouping and
			// dropped, so "1.5" reads as 15.
			if (ch == decimal) {
				sb.append('.');
			} else if (ch != grouping && ch != ',' && !Character.isWhitespace(ch)) {
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/** The number in the text, or null when the text is empty or not a number. */
	public static BigDecimal getStringBigDeciaml(String text) {
		String number = getStringNumber(text);
		if (number.length() == 0) {
			return null;
		}
		try {
			return new BigDecimal(number);
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	// ------------------------------------------------------------------ dates

	/** The date as "yyyy-MM-dd" in the company's time zone; "" for null. */
	public static String getDateLocalString(Date date) {
		return format(date, DATE_PATTERN);
	}

	/** Date, time and time zone, e.g. "2024-03-05 14:30:00 CET"; "" for null. */
	public static String getTimeLocalString(Date date) {
		return getTimeLocalString(date, true);
	}

	/**
	 * Date and time, with seconds and the time zone when showTimeZone, else as
	 * DATE_FORMAT_DATE_AND_TIME reads it: "2024-03-05 14:30".
	 */
	public static String getTimeLocalString(Date date, boolean showTimeZone) {
		return format(date, showTimeZone ? DATE_TIME_AND_ZONE_PATTERN : DATE_AND_TIME_PATTERN);
	}

	/** The time of day, "14:30"; "" for null. */
	public static String getTimeOnlyLocalString(Date date) {
		return format(date, TIME_ONLY_PATTERN);
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new format is made on each call and takes TimeZone.getDefault(), which holds the
		// company's zone only after login.
		SimpleDateFormat format = new SimpleDateFormat(pattern, ClientContext.getLocale());
		return format.format(date);
	}

	/** The first day of the current month (server time), at midnight. */
	public static Date getMonthFirstDay() {
		Calendar cal = Calendar.getInstance();
		// The day comes from the server's clock, read in this machine's default time zone.
		cal.setTime(BB2TimeFactory.getBB2Time());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setStartOfDay(cal);
		return cal.getTime();
	}

	/** The last moment of the last day of the month of the date. */
	public static Date getMonthEndDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date == null ? BB2TimeFactory.getBB2Time() : date);
		// getActualMaximum follows the month's length, e.g. any day of February 2024 gives 29
		// February 23:59:59.999.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	private static void setStartOfDay(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * Calendar days from the first date to the second (negative when the second is earlier); 0
	 * when one of them is missing.
	 */
	public static long getDaysBetween(Date from, Date to) {
		if (from == null || to == null) {
			return 0;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(from);
		// Both dates are cut to midnight, so only the dates count: 23:00 to 01:00 the next day is
		// 1 day.
		setStartOfDay(a);
		Calendar b = Calendar.getInstance();
		b.setTime(to);
		setStartOfDay(b);
		// rounding absorbs the hour a daylight saving change adds or takes
		return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) DAY_MILLIS);
	}

	/** Calendar days from today (server time) to the date. */
	public static long getDaysFromNow(Date date) {
		return getDaysBetween(BB2TimeFactory.getBB2Time(), date);
	}

	/**
	 * The start of a document number of this year, e.g. "W24" for prefix "W" in 2024: numbers are
	 * the prefix, the two-digit year and a running number.
	 */
	public static String getSearchPrefixWithYear(String prefix) {
		// "yy" uses the default time zone, so around New Year the year follows the company's zone
		// after login.
		return (prefix == null ? "" : prefix) + new SimpleDateFormat("yy").format(BB2TimeFactory.getBB2Time());
	}

	/**
	 * The time zone of the company settings (custom property "TimeZone"), else the time zone of
	 * this machine.
	 */
	public static TimeZone getCompanyTimeZone() {
		try {
			CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			Map properties = vo == null ? null : vo.getCustomProperties();
			Object id = properties == null ? null : properties.get(COMPANY_TIME_ZONE);
			if (id != null && id.toString().trim().length() > 0) {
				// TimeZone.getTimeZone returns GMT for an id it does not know, rather than
				// failing.
				return TimeZone.getTimeZone(id.toString().trim());
			}
		} catch (ServerActionException ex) {
			// When the settings cannot be read, this machine's zone is used.
			ex.printStackTrace();
		}
		return TimeZone.getDefault();
	}

	/** True when the licence is of the A2 edition. */
	public static boolean isA2() {
		try {
			return "A2".equalsIgnoreCase(LicenseUtil.getLicenseProperty("version"));
		} catch (Exception ex) {
			// Any failure to read the licence counts as not A2.
			return false;
		}
	}

	// ------------------------------------------------------------------ texts

	/** Replaces every occurrence of from by to; null text stays null. */
	public static String replaceString(String text, String from, String to) {
		// An empty search text is refused, because String.replace would insert the replacement
		// between every character. A null replacement deletes the matches.
		if (text == null || from == null || from.length() == 0) {
			return text;
		}
		return text.replace(from, to == null ? "" : to);
	}

	public static String replaceStringNew(String text, String from, String to) {
		return replaceString(text, from, to);
	}

	/** The plain text of an HTML text: tags removed, line breaks kept, entities read. */
	public static String getStringFromHtml(String html) {
		if (html == null) {
			return null;
		}
		// Line breaks are turned into newlines before the tags are stripped; otherwise they would
		// vanish with the tags.
		String text = html.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("(?i)</p>", "\n");
		text = text.replaceAll("<[^>]*>", "");
		text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&amp;", "&");
		return text.trim();
	}

	/** The class name of the object without its package, e.g. "PickerUI". */
	public static String getClassNameWithoutPackage(Object o) {
		// A Class is named itself, not "Class". A nested class keeps its "Outer$Inner" form.
		String name = o instanceof Class ? ((Class) o).getName() : o.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	// ------------------------------------------------------------------ images

	/** An image of /free/images/ as an icon; null when it does not exist. */
	public static ImageIcon getImageIcon(String name) {
		return FreeUtil.getImageIcon(name);
	}

	public static Icon getIcon(String name) {
		return FreeUtil.getImageIcon(name);
	}

	/** Forgets the loaded images, so they are loaded again at the current screen scale. */
	public static void clearImpageCache() {
		FreeUtil.clearImageCache();
	}

	// ------------------------------------------------------------------ client properties

	/**
	 * The user's settings on this machine (ClientConst.getClientPropertyFile()); an empty set when
	 * there are none yet.
	 */
	public static synchronized Properties loadClientProperties() {
		// Read from disk once, then served from the cache. A failed read leaves an empty or
		// partial set, and that set is cached.
		if (clientProperties == null) {
			Properties p = new Properties();
			File file = new File(ClientConst.getClientPropertyFile());
			if (file.exists()) {
				InputStream in = null;
				try {
					in = new FileInputStream(file);
					p.load(in);
				} catch (IOException ex) {
					ex.printStackTrace();
				} finally {
					closeQuietly(in);
				}
			}
			clientProperties = p;
		}
		// A copy is returned, so callers' changes reach the cache and file only through
		// saveClientProperties.
		Properties copy = new Properties();
		copy.putAll(clientProperties);
		return copy;
	}

	/** Replaces the user's settings on this machine by the given ones and writes them. */
	public static synchronized void saveClientProperties(Properties p) {
		Properties copy = new Properties();
		copy.putAll(p);
		OutputStream out = null;
		try {
			out = new FileOutputStream(ClientConst.getClientPropertyFile());
			copy.store(out, "client settings");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			closeQuietly(out);
		}
		// The cache takes the new values even when writing failed, so this session still uses
		// them.
		clientProperties = copy;
	}

	/** Stores one setting; a null value removes it. */
	public static synchronized void saveClientProperty(String key, String value) {
		// Read, change and write happen under one lock, so two settings saved at the same time do
		// not overwrite each other.
		Properties p = loadClientProperties();
		if (value == null) {
			p.remove(key);
		} else {
			p.setProperty(key, value);
		}
		saveClientProperties(p);
	}

	/** One setting of the user on this machine; null when not set. */
	public static String readClientProperty(String key) {
		return loadClientProperties().getProperty(key);
	}

	public static String getClientProperty(String key) {
		return readClientProperty(key);
	}

	public static String loadClientProperty(String key) {
		return readClientProperty(key);
	}

	// ------------------------------------------------------------------ files

	/** Copies the stream to the other and closes both. */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.flush();
		} finally {
			// Both streams are closed even when the copy fails.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * Writes the data into a new file of the client's temporary folder and opens it with the
	 * program the desktop uses for its type.
	 */
	public static File createAndOpenFile(Component parent, String prefix, String suffix, byte[] data) throws IOException {
		File dir = new File(ClientConst.getTempDir());
		// A temporary name keeps a new file from replacing one that is still open in a viewer. The
		// prefix must be at least three characters long.
		File file = File.createTempFile(prefix, suffix, dir);
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closed before opening, so the other program sees all the data.
			out.close();
		}
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Desktop.getDesktop().open(file);
		} else {
			// Without desktop support the file is still written, and the user is told where it is.
			CommonUI.showMessage(parent, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "ClientUtil.FileSaved", file.getAbsolutePath()));
		}
		return file;
	}

	/** Opens the address in the web browser; tells the user the address when that cannot be done. */
	public static void openHttpUrl(Component parent, String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url.trim()));
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		CommonUI.showMessage(parent, BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "ClientUtil.CannotOpenUrl", url));
	}

	/** Deletes the files of the client's temporary folder. */
	public static void clearTemDir() {
		// Only the files inside are removed; the folder itself stays.
		File dir = new File(ClientConst.getTempDir(false));
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteRecursively(f);
		}
	}

	private static void deleteRecursively(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		// A folder can only be deleted once it is empty, so children go first. Files still in use
		// are deleted when the JVM exits instead.
		if (!f.delete()) {
			f.deleteOnExit();
		}
	}

	/**
	 * A PDF of one page that shows the screen as it is drawn now, for sending it as an
	 * attachment. Throws IllegalStateException when the PDF cannot be made.
	 */
	public static byte[] getPdfAttachment(Component screen) {
		// At least 1 pixel each way, because BufferedImage refuses a width or height of 0.
		int width = Math.max(screen.getWidth(), 1);
		int height = Math.max(screen.getHeight(), 1);
		// A screen that was never shown has no size, so its preferred size is used and it is laid
		// out before printing.
		if (screen.getWidth() == 0 || screen.getHeight() == 0) {
			Dimension size = screen.getPreferredSize();
			width = Math.max(size.width, 1);
			height = Math.max(size.height, 1);
			screen.setSize(width, height);
			if (screen instanceof Container) {
				((Container) screen).doLayout();
			}
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			// An RGB image starts black; the white fill gives the page a white background behind
			// transparent parts.
			g.setColor(java.awt.Color.WHITE);
			g.fillRect(0, 0, width, height);
			screen.printAll(g);
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The page is the image plus 72 points, and the 36-point margins take exactly those 72, so
		// the image fits at one point per pixel.
		Document document = new Document(new com.lowagie.text.Rectangle(width + 72, height + 72), 36, 36, 36, 36);
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			document.add(Image.getInstance(image, null));
			document.close();
		} catch (DocumentException | IOException ex) {
			throw new IllegalStateException("Cannot make the PDF of the screen: " + ex.getMessage(), ex);
		}
		return out.toByteArray();
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				// Errors on close are ignored; the data was already written or read.
				c.close();
			} catch (IOException ex) {
				// nothing to do
			}
		}
	}
}
