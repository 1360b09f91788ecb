/*
 * Offers every font size from FontStyle.MIN_FONT_SIZE to MAX_FONT_SIZE and preselects the current
 * size. apply saves a changed size, sets up the look and feel again, and refreshes the component
 * tree of every displayable window. reset only selects the default size; nothing is saved until
 * apply runs.
 */
package free;

import bb.gui.ClientUtil;
import bb.gui.FontStyle;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Preferences page "Display": the size of the client's fonts (client property "FontSize"). A new
 * size takes effect at once in all open windows.
 */
public class FreePreferencesUIFontPane extends JPanel implements PreferencesPane {

	private static final long serialVersionUID = 1L;

	private final JComboBox<Integer> cbFontSize = new JComboBox<Integer>();

	public FreePreferencesUIFontPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		// The range is inclusive at both ends.
		for (int size = FontStyle.MIN_FONT_SIZE; size <= FontStyle.MAX_FONT_SIZE; size++) {
			cbFontSize.addItem(Integer.valueOf(size));
		}
		// The combo box is not editable, so if the current size is outside the range this call
		// leaves the selection unchanged (the first size).
		cbFontSize.setSelectedItem(Integer.valueOf(FontStyle.getInstance().getFontSize()));
		JPanel pane = new JPanel(new GridLayout(0, 1, 5, 5));
		pane.add(new JLabel(GeneralUtil.getString("FreePreferencesUIFontPane.FontSize")));
		pane.add(cbFontSize);
		pane.add(new JLabel(GeneralUtil.getString("FreePreferencesUIFontPane.FontSizeTips", String.valueOf(FontStyle.DEFAULT_FONT_SIZE))));
		add(pane);
	}

	public boolean apply() {
		Integer size = (Integer) cbFontSize.getSelectedItem();
		// An unchanged size returns without saving or refreshing, so pressing apply again costs
		// nothing.
		if (size == null || size.intValue() == FontStyle.getInstance().getFontSize()) {
			return true;
		}
		ClientUtil.saveClientProperty(FontStyle.FONT_SIZE_PROPERTY, size.toString());
		// The look and feel is set up before the windows are walked, so updateComponentTreeUI
		// picks up the new UI defaults.
		ClientUtil.setupLookAndFeel();
		for (Window window : Window.getWindows()) {
			// Disposed windows are no longer displayable and are skipped.
			if (window.isDisplayable()) {
				SwingUtilities.updateComponentTreeUI(window);
			}
		}
		return true;
	}

	public void reset() {
		cbFontSize.setSelectedItem(Integer.valueOf(FontStyle.DEFAULT_FONT_SIZE));
	}
}
