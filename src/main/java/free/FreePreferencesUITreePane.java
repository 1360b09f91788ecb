package free;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Preferences page "Main tree": whether the main window shows the tree of its menus left of the
 * tabs (client property "PopupMainTree"). Takes effect at once.
 */
public class FreePreferencesUITreePane extends JPanel implements PreferencesPane {

	private static final long serialVersionUID = 1L;

	private final JCheckBox cbShowTree = new JCheckBox(GeneralUtil.getString("FreePreferencesUITreePane.ShowMainTree"));

	public FreePreferencesUITreePane() {
		super(new FlowLayout(FlowLayout.LEFT));
		// Unlike the other pages, this is off unless the value is "true", so a missing value hides
		// the tree.
		cbShowTree.setSelected("true".equalsIgnoreCase(ClientUtil.readClientProperty(MainUI.MAIN_TREE_PROPERTY)));
		add(cbShowTree);
	}

	public boolean apply() {
		ClientUtil.saveClientProperty(MainUI.MAIN_TREE_PROPERTY, String.valueOf(cbShowTree.isSelected()));
		// Takes effect at once only when the main window is a MainUI. Otherwise the value is only
		// saved.
		if (AbstractMainUI.getInstance() instanceof MainUI) {
			((MainUI) AbstractMainUI.getInstance()).setMainTreeVisible(cbShowTree.isSelected());
		}
		return true;
	}

	public void reset() {
		// Off is also what applies when nothing is saved.
		cbShowTree.setSelected(false);
	}
}
