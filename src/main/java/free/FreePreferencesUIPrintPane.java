package free;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Preferences page "Print": how the main window prints a screen (System menu, Print Screen): the
 * page orientation and whether the screen is shrunk to fit the page.
 */
public class FreePreferencesUIPrintPane extends JPanel implements PreferencesPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as "landscape" or "portrait".
	 */
	public static final String ORIENTATION_PROPERTY = "ScreenPrintOrientation";

	/**
	 * Stored as "true" or "false".
	 */
	public static final String FIT_TO_PAGE_PROPERTY = "ScreenPrintFitToPage";

	private final JRadioButton rbPortrait = new JRadioButton(GeneralUtil.getString("FreePreferencesUIPrintPane.Portrait"));

	private final JRadioButton rbLandscape = new JRadioButton(GeneralUtil.getString("FreePreferencesUIPrintPane.Landscape"));

	private final JCheckBox cbFitToPage = new JCheckBox(GeneralUtil.getString("FreePreferencesUIPrintPane.FitToPage"));

	public FreePreferencesUIPrintPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		group.add(rbPortrait);
		group.add(rbLandscape);
		JPanel pane = new JPanel(new GridLayout(0, 1, 5, 5));
		pane.add(new JLabel(GeneralUtil.getString("FreePreferencesUIPrintPane.Orientation")));
		pane.add(rbPortrait);
		pane.add(rbLandscape);
		pane.add(cbFitToPage);
		add(pane);
		// Both buttons come from one reading, and the group keeps exactly one selected.
		rbLandscape.setSelected(isLandscape());
		rbPortrait.setSelected(!isLandscape());
		cbFitToPage.setSelected(isFitToPage());
	}

	public boolean apply() {
		ClientUtil.saveClientProperty(ORIENTATION_PROPERTY, rbLandscape.isSelected() ? "landscape" : "portrait");
		ClientUtil.saveClientProperty(FIT_TO_PAGE_PROPERTY, String.valueOf(cbFitToPage.isSelected()));
		return true;
	}

	public void reset() {
		// Landscape and fit to page are also what apply when nothing is saved. The group deselects
		// portrait.
		rbLandscape.setSelected(true);
		cbFitToPage.setSelected(true);
	}

	/** Landscape unless portrait was chosen. */
	public static boolean isLandscape() {
		// A missing value, or any value other than "portrait", means landscape.
		return !"portrait".equalsIgnoreCase(ClientUtil.readClientProperty(ORIENTATION_PROPERTY));
	}

	/** Shrink the screen to the page, unless the user turned it off. */
	public static boolean isFitToPage() {
		// Only "false" (any case) turns it off.
		return !"false".equalsIgnoreCase(ClientUtil.readClientProperty(FIT_TO_PAGE_PROPERTY));
	}

	/** The job's default page in the chosen orientation. */
	public static PageFormat getPageFormat(PrinterJob job) {
		// defaultPage returns a new PageFormat, so the orientation set here does not change the
		// job's default.
		PageFormat format = job.defaultPage();
		format.setOrientation(isLandscape() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}
}
