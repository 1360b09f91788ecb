package bb.gui.swing;

import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The one "please wait" box of the client: a head line telling what runs and a progress bar
 * (indeterminate unless a caller sets a range). Long jobs show it while they run on another thread
 * and hide it when done; it may be shown and hidden from any thread. Each time it is hidden it is
 * reset to its default text and an indeterminate bar.
 */
public class WaitingUI extends JDialog {

	private static final long serialVersionUID = 1L;

	private static WaitingUI instance;

	private final JLabel lbHead = new JLabel();
	private final JProgressBar bar = new JProgressBar();

	/**
	 * The box is created on first use and reused after that. Its owner is fixed at that first
	 * call, even if that window later closes.
	 */
	public static synchronized WaitingUI getInstance() {
		if (instance == null) {
			Window owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			// Walks up from the active window to the first Frame, or to the top window if there is
			// no Frame. With no active window the box has no owner.
			while (owner != null && !(owner instanceof Frame) && owner.getOwner() != null) {
				owner = owner.getOwner();
			}
			instance = new WaitingUI(owner);
		}
		return instance;
	}

	private WaitingUI(Window owner) {
		super(owner, BB2Translator.getString("WaitingUI.Title"), Dialog.ModalityType.MODELESS);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel pane = new JPanel(new BorderLayout(10, 10));
		pane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		pane.add(lbHead, BorderLayout.NORTH);
		pane.add(bar, BorderLayout.CENTER);
		setContentPane(pane);
		// Starts from the default head line and an indeterminate bar, as after each hide.
		reset();
		setResizable(false);
	}

	private void reset() {
		lbHead.setText(BB2Translator.getString("WaitingUI.Waiting"));
		// Only the minimum and value are reset; a maximum set by a caller stays.
		bar.setMinimum(0);
		bar.setValue(0);
		bar.setIndeterminate(true);
	}

	/** The progress bar, for callers that show real progress. */
	public JProgressBar getBar() {
		return bar;
	}

	/** Sets the head line telling what is being done; may be called from any thread. */
	public void setHeadTitle(final String text) {
		if (SwingUtilities.isEventDispatchThread()) {
			lbHead.setText(text);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lbHead.setText(text);
				}
			});
		}
	}

	public String getHeadTitle() {
		return lbHead.getText();
	}

	@Override
	public void setVisible(final boolean visible) {
		// A call from another thread is posted to the event thread and returns before the box is
		// shown or hidden.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setVisible(visible);
				}
			});
			return;
		}
		if (visible) {
			// The box is packed and placed only when it is not already showing, so a repeated show
			// leaves it where it is. It is at least 320 pixels wide.
			if (!isVisible()) {
				pack();
				setSize(Math.max(getWidth(), 320), getHeight());
				setLocationRelativeTo(getOwner());
			}
			super.setVisible(true);
		} else {
			super.setVisible(false);
			// Resets after hiding, so the next job starts from the default text and an
			// indeterminate bar.
			reset();
		}
	}

	@Override
	public void dispose() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dispose();
				}
			});
			return;
		}
		super.dispose();
		reset();
	}
}
