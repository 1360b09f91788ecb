package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Opens the client's file and folder choosers, starting in the folder chosen last time.
 */
public class FileChooserManager {

	/**
	 * Shared by all choosers; null at first, so the first one opens in the chooser's default
	 * folder.
	 */
	private static File lastDirectory;

	private FileChooserManager() {
	}

	/** Lets the user pick a folder; null when cancelled. */
	public static File getSelectedDirectory(Component parent) {
		JFileChooser chooser = new JFileChooser(lastDirectory);
		chooser.setDialogTitle(BB2Translator.getString("FileChooserManager.SelectDirectory"));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Folders only, without the All Files filter.
		chooser.setAcceptAllFileFilterUsed(false);
		if (chooser.showDialog(parent, BB2Translator.getString("FileChooserManager.Select")) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// A chosen folder becomes the next start folder itself.
		lastDirectory = file;
		return file;
	}

	/** Lets the user pick a file to open; null when cancelled. */
	public static File getSelectedFile(Component parent) {
		JFileChooser chooser = new JFileChooser(lastDirectory);
		if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// For a file, the next chooser starts in its parent folder.
		lastDirectory = file.getParentFile();
		return file;
	}
}
