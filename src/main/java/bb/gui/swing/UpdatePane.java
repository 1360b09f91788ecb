/*
 * Runs a paged wizard in which steps and holders are parallel lists by index and current marks the
 * page shown. showStep swaps a page's holder into stepPane, sets Back and Next from the page's
 * position and Finish and Cancel from the page's own answers, then calls afterActive. Next and
 * Finish both require the current page's beforeLeave to pass. Finish then polls every page's
 * beforeFinish, submits on a worker, and replaces the wizard with the action's detail screen.
 */
package bb.gui.swing;

import bb.gui.base.ClientUI;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An update wizard screen: shows its {@link UpdateStep} pages one at a time (each in a scroll
 * pane) with Help, Back, Next, Finish and Cancel. Finish lets the current page check and store its
 * fields, asks every page's beforeFinish, submits the record through the
 * {@link UpdateFinishAction} off the event thread, opens the action's detail screen with the saved
 * record and closes the wizard.
 */
public class UpdatePane extends ClientUI {

	private static final long serialVersionUID = 1L;

	/**
	 * Index i here and in holders refer to the same page; removeScrollPane replaces holders in
	 * place so the two stay aligned.
	 */
	private final List<UpdateStep> steps = new ArrayList<UpdateStep>();
	/** What is shown for each step: its scroll pane, or the step itself once unwrapped. */
	private final List<Component> holders = new ArrayList<Component>();
	private final UpdateFinishAction finishAction;
	private final JPanel stepPane = new JPanel(new BorderLayout());
	private final JButton btnHelp = new BB2UIButton(BB2Translator.getString("HelpButton.Help"), BB2UIButton.loadIcon("help.png"));
	private final JButton btnBack = new BB2UIButton(BB2Translator.getString("UpdatePane.Back"), BB2UIButton.loadIcon("previous.png"));
	private final JButton btnNext = new BB2UIButton(BB2Translator.getString("UpdatePane.Next"), BB2UIButton.loadIcon("next.png"));
	private final JButton btnFinish = new BB2UIButton(BB2Translator.getString("UpdatePane.Finish"), BB2UIButton.loadIcon("ok.png"));
	private final JButton btnCancel = new CancelButton();
	/**
	 * This is -1 until a page is shown, and stays -1 for a wizard with no pages; Help and finish
	 * check for that before indexing.
	 */
	private int current = -1;

	public UpdatePane(String title, Vector<UpdateStep> steps, UpdateFinishAction finishAction) {
		super();
		this.finishAction = finishAction;
		setTitle(title);
		setLayout(new BorderLayout());
		for (UpdateStep step : steps) {
			this.steps.add(step);
			// Each step must also be a Component, or this cast throws.
			JScrollPane scroll = new JScrollPane((Component) step);
			scroll.setBorder(BorderFactory.createEmptyBorder());
			holders.add(scroll);
		}
		stepPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(stepPane, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new BorderLayout());
		buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		left.add(btnHelp);
		JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		right.add(btnBack);
		right.add(btnNext);
		right.add(btnFinish);
		right.add(btnCancel);
		buttons.add(left, BorderLayout.WEST);
		buttons.add(right, BorderLayout.EAST);
		add(buttons, BorderLayout.SOUTH);

		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current >= 0) {
					steps().get(current).doHelp();
				}
			}
		});
		btnBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Back needs no check on the page; on the first page showStep ignores index -1.
				showStep(current - 1);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Moves on only when the page accepts and stores its fields.
				if (steps().get(current).beforeLeave()) {
					showStep(current + 1);
				}
			}
		});
		btnFinish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finish();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Showing page 0 here sets current and the button states; an empty list leaves the content
		// area blank.
		if (!this.steps.isEmpty()) {
			showStep(0);
		}
	}

	private List<UpdateStep> steps() {
		return steps;
	}

	/** The wizard's pages, in order. */
	public List<UpdateStep> getSteps() {
		// A copy, so a caller's changes cannot reorder the wizard's pages.
		return new ArrayList<UpdateStep>(steps);
	}

	public UpdateFinishAction getFinishAction() {
		return finishAction;
	}

	/** Shows the given page straight, without the scroll pane around it. */
	public void removeScrollPane(Component step) {
		// The component is matched against the steps with equals; one not among them is ignored.
		int index = steps.indexOf(step);
		if (index < 0) {
			return;
		}
		holders.set(index, step);
		// Only the shown page must be swapped now; other pages pick up their new holder the next
		// time showStep shows them.
		if (index == current) {
			stepPane.removeAll();
			stepPane.add(step, BorderLayout.CENTER);
			stepPane.revalidate();
			stepPane.repaint();
		}
	}

	private void showStep(int index) {
		if (index < 0 || index >= steps.size()) {
			return;
		}
		current = index;
		stepPane.removeAll();
		stepPane.add(holders.get(index), BorderLayout.CENTER);
		stepPane.revalidate();
		stepPane.repaint();
		UpdateStep step = steps.get(index);
		// With three pages, page index 2 gets Back on and Next off, since 2 is not below 3 - 1.
		btnBack.setEnabled(index > 0);
		btnNext.setEnabled(index < steps.size() - 1);
		btnFinish.setEnabled(step.isFinishable());
		btnCancel.setEnabled(step.isCancelable());
		step.afterActive();
	}

	private void finish() {
		// The current page stores its latest values through beforeLeave before any page's
		// beforeFinish runs; with no pages nothing happens.
		if (current < 0 || !steps.get(current).beforeLeave()) {
			return;
		}
		for (UpdateStep step : steps) {
			if (!step.beforeFinish()) {
				return;
			}
		}
		// Disabled so a second click cannot submit twice while the worker runs.
		btnFinish.setEnabled(false);
		new AbstractDetailThread(this) {
			@Override
			public Object queryFromServer() throws bb.gui.ServerActionException {
				try {
					return finishAction.submitToServer();
				} catch (Exception ex) {
					// a failed submit leaves the wizard open for another try
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							btnFinish.setEnabled(true);
						}
					});
					if (ex instanceof bb.gui.ServerActionException) {
						throw (bb.gui.ServerActionException) ex;
					}
					// Other failures are wrapped, keeping their message and cause.
					throw new bb.gui.ServerActionException(ex.getMessage(), ex);
				}
			}

			@Override
			public void actionPerformed(Object vo) throws Exception {
				// The detail screen is built before the wizard is disposed.
				ClientUI detail = finishAction.getDetailUI();
				dispose();
				if (detail != null) {
					// A null result leaves the detail screen without a record set.
					if (vo != null) {
						ButtonPane.invokeSetVO(detail, vo);
					}
					detail.setVisible();
				}
			}

			@Override
			protected void cancelPerformed() {
				// A cancelled submit also re-enables Finish for another try.
				btnFinish.setEnabled(true);
			}
		}.execute();
	}
}
