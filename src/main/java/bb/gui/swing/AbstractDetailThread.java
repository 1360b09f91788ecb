package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Loads data for a screen without freezing it: {@link #execute()} runs {@link #queryFromServer()}
 * on a background thread, then hands its result to {@link #actionPerformed(Object)} on the event
 * thread. While the query runs the owner's window shows a wait cursor, and a query that takes
 * longer than a moment opens a small wait box whose Cancel button drops the result and calls
 * {@link #cancelPerformed()}. Exceptions of either step are shown to the user.
 */
public abstract class AbstractDetailThread {

	/** Milliseconds before the wait box appears. */
	private static final int WAIT_BOX_DELAY = 600;

	private final Component owner;
	private volatile boolean cancelled = false;
	private SwingWorker<Object, Object> worker;
	private JDialog waitBox;
	private Timer waitTimer;
	/** Set by CommonUI.showNoData on the query's thread: the query's null result goes no further. */
	private static final ThreadLocal<Boolean> NO_DATA = new ThreadLocal<Boolean>();
	/**
	 * Written on the query's thread and read in done() on the event thread.
	 */
	private volatile boolean noData = false;

	public AbstractDetailThread(Component owner) {
		this.owner = owner;
	}

	/** Runs on a background thread; its result goes to actionPerformed. */
	public abstract Object queryFromServer() throws ServerActionException;

	/** Runs on the event thread with the result of queryFromServer. */
	public abstract void actionPerformed(Object vo) throws Exception;

	/** Called on the event thread when the user cancelled the wait; the result is dropped. */
	protected void cancelPerformed() {
	}

	/** Called by CommonUI.showNoData off the event thread, inside a query. */
	public static void noDataShown() {
		NO_DATA.set(Boolean.TRUE);
	}

	/** Runs the query; a null result after "no data" was shown marks the thread stopped. */
	private Object query() throws ServerActionException {
		// Query threads are pooled, so a flag left by an earlier query on this thread is cleared
		// first.
		NO_DATA.remove();
		Object result = queryFromServer();
		// Both are needed. A null result without the flag still goes to actionPerformed, and so
		// does a non-null result after the flag.
		noData = result == null && NO_DATA.get() != null;
		// Cleared again so the pooled thread carries nothing to its next query.
		NO_DATA.remove();
		return result;
	}

	public Component getOwner() {
		return owner;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Starts the query; may be called from any thread. Off the event thread the query runs on the
	 * calling thread and this returns once actionPerformed has run, so a caller's next step sees
	 * its result (the worksheet's scheduler saves each item's jobs before the next item is
	 * scheduled, or the next save sends the same new jobs again).
	 */
	public void execute() {
		// Off the event thread there is no cursor, timer or wait box; the call blocks until the
		// result is handled.
		if (!SwingUtilities.isEventDispatchThread()) {
			Object result = null;
			Throwable failure = null;
			try {
				result = query();
			} catch (Throwable ex) {
				failure = ex;
			}
			// After "no data" was shown, neither actionPerformed nor an error message follows.
			if (noData) {
				return;
			}
			final Object done = result;
			final Throwable failed = failure;
			try {
				// invokeAndWait returns only after actionPerformed has finished, which is what
				// lets the caller's next step see the result.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							if (failed != null) {
								showError(failed);
							} else {
								actionPerformed(done);
							}
						} catch (Throwable ex) {
							showError(ex);
						}
					}
				});
			} catch (Exception ex) {
				// Interruption of the wait, or a failure to hand the work over to the event
				// thread, is shown as an error.
				showError(ex);
			}
			return;
		}
		final Window window = owner == null ? null : (owner instanceof Window ? (Window) owner
				: SwingUtilities.getWindowAncestor(owner));
		// Saved so that the same cursor is put back when the wait ends.
		final Cursor oldCursor = window == null ? null : window.getCursor();
		if (window != null) {
			window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		worker = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				return query();
			}

			@Override
			protected void done() {
				// Runs first, so the cursor and the wait box are restored even when the result is
				// dropped or fails.
				stopWaiting(window, oldCursor);
				// After a cancel, cancelPerformed has already run and the result is dropped. get()
				// would throw CancellationException here.
				if (cancelled || noData) {
					return;
				}
				Object result;
				try {
					result = get();
				} catch (InterruptedException ex) {
					return;
				} catch (ExecutionException ex) {
					// Shows the query's own exception, not the ExecutionException that wraps it.
					showError(ex.getCause() != null ? ex.getCause() : ex);
					return;
				}
				try {
					actionPerformed(result);
				} catch (Throwable ex) {
					showError(ex);
				}
			}
		};
		// Without a showing window there is no timer, so no wait box either.
		if (window != null && window.isShowing()) {
			waitTimer = new Timer(WAIT_BOX_DELAY, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Queries that end or are cancelled within WAIT_BOX_DELAY (600 ms) never show
					// the box.
					if (!worker.isDone() && !cancelled) {
						showWaitBox(window);
					}
				}
			});
			// Fires once; the box is opened at most once per execute.
			waitTimer.setRepeats(false);
			waitTimer.start();
		}
		worker.execute();
	}

	/** Cancels the running query: its result is dropped and cancelPerformed is called. */
	public void cancel() {
		// Does nothing if nothing was started, it has already finished or it was already
		// cancelled. So cancelPerformed runs at most once.
		if (cancelled || worker == null || worker.isDone()) {
			return;
		}
		// Set before worker.cancel so that done(), which still runs after the cancel, returns
		// before calling get().
		cancelled = true;
		worker.cancel(true);
		Window window = waitBox == null ? null : waitBox.getOwner();
		// With no box shown, window is null and the cursor is left to done(), which puts back the
		// saved one.
		stopWaiting(window, null);
		cancelPerformed();
	}

	private void showWaitBox(Window window) {
		waitBox = new JDialog(window, BB2Translator.getString("AbstractDetailThread.Title"),
				Dialog.ModalityType.MODELESS);
		// The close button does nothing; only Cancel ends the wait.
		waitBox.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel pane = new JPanel(new BorderLayout(10, 10));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pane.add(new JLabel(BB2Translator.getString("AbstractDetailThread.Loading")), BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		pane.add(bar, BorderLayout.CENTER);
		JButton btnCancel = new CancelButton();
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(btnCancel);
		pane.add(buttons, BorderLayout.SOUTH);
		waitBox.setContentPane(pane);
		waitBox.pack();
		waitBox.setLocationRelativeTo(window);
		waitBox.setVisible(true);
	}

	private void stopWaiting(Window window, Cursor oldCursor) {
		if (waitTimer != null) {
			waitTimer.stop();
		}
		if (waitBox != null) {
			waitBox.dispose();
			waitBox = null;
		}
		if (window != null) {
			window.setCursor(oldCursor != null ? oldCursor : Cursor.getDefaultCursor());
		}
	}

	private void showError(Throwable ex) {
		// ClientUtil.showException takes an Exception, so Errors are wrapped in one.
		Exception e = ex instanceof Exception ? (Exception) ex : new Exception(ex);
		if (owner != null) {
			ClientUtil.showException(owner, e);
		} else {
			ClientUtil.showException(e);
		}
	}
}
