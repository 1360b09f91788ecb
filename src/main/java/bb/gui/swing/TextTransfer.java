/*
 * Wraps the AWT system clipboard. Writes put a StringSelection on it with this object registered
 * as owner. Reads take plain string data only, and turn a missing flavor or a failed read into an
 * empty string.
 */
package bb.gui.swing;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Copies text to and reads text from the system clipboard.
 */
public class TextTransfer implements ClipboardOwner {

	public void setClipboardContents(String text) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Null is replaced by empty text before wrapping, so the clipboard always receives a
		// string.
		clipboard.setContents(new StringSelection(text == null ? "" : text), this);
	}

	/** The text on the clipboard, or "" when it holds no text. */
	public String getClipboardContents() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The clipboard may hand back null when it holds nothing, which the next check covers.
		Transferable contents = clipboard.getContents(null);
		if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				return (String) contents.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException ex) {
				return "";
			} catch (IOException ex) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Losing ownership to another program needs no cleanup here.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
}
