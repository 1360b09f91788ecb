package free;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PreferencesPane;
import bb.gui.main.MainTaskManager;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Preferences page "Note for disconnection": whether the client tells the user with a message
 * when the server stops answering (client property "NoteForDisconnection", on by default). The
 * status bar tells it in any case.
 */
public class FreePreferencesNoteDisconnectionPane extends JPanel implements PreferencesPane {

	private static final long serialVersionUID = 1L;

	private final JCheckBox cbNote = new JCheckBox(GeneralUtil.getString("FreePreferencesNoteDisconnectionPane.ShowNote"));

	public FreePreferencesNoteDisconnectionPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		// Only "false" (any case) turns it off, so a missing or other value means on.
		cbNote.setSelected(!"false".equalsIgnoreCase(ClientUtil.readClientProperty(MainTaskManager.NOTE_FOR_DISCONNECTION)));
		add(cbNote);
	}

	public boolean apply() {
		// Stored as "true" or "false".
		ClientUtil.saveClientProperty(MainTaskManager.NOTE_FOR_DISCONNECTION, String.valueOf(cbNote.isSelected()));
		return true;
	}

	public void reset() {
		// Sets only the box back to the default (on). Nothing is saved until apply.
		cbNote.setSelected(true);
	}
}
