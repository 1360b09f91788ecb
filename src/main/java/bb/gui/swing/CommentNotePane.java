/*
 * Shows a record's comments and notes in two word-wrapped text areas laid out side by side in a
 * one-row grid with a 10-pixel gap. Each area sits in a titled scroll pane. The setters load text
 * and scroll back to the top, and setEditable switches both areas at once.
 */
package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The comments and notes of a record side by side, each in a titled, read-only text area.
 */
public class CommentNotePane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextArea txtComment = createArea();
	private final JTextArea txtNote = createArea();

	public CommentNotePane() {
		super(new GridLayout(1, 2, 10, 0));
		add(titled(txtComment, BB2Translator.getString("CommentNotePane.Comments")));
		add(titled(txtNote, BB2Translator.getString("CommentNotePane.Notes")));
	}

	private static JTextArea createArea() {
		// Three rows by twenty columns is only the preferred size; the scroll pane shows any
		// longer text.
		JTextArea area = new JTextArea(3, 20);
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		return area;
	}

	private static JScrollPane titled(JTextArea area, String title) {
		JScrollPane scroll = new JScrollPane(area);
		scroll.setBorder(BorderFactory.createTitledBorder(title));
		return scroll;
	}

	public void setComment(String comment) {
		// Null becomes empty text, so getComment never returns null after this call.
		txtComment.setText(comment == null ? "" : comment);
		// The caret is moved to the start so that long text shows its beginning.
		txtComment.setCaretPosition(0);
	}

	public String getComment() {
		return txtComment.getText();
	}

	public void setNote(String note) {
		txtNote.setText(note == null ? "" : note);
		txtNote.setCaretPosition(0);
	}

	public String getNote() {
		return txtNote.getText();
	}

	public void setEditable(boolean editable) {
		txtComment.setEditable(editable);
		txtNote.setEditable(editable);
	}
}
