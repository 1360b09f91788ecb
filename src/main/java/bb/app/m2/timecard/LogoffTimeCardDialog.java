/*
 * A modal dialog shows one toggle button per given time card, in the collection's iteration order,
 * all in one ButtonGroup so at most one is pressed. A single touch records the card and enables
 * OK. A double touch, or OK, calls confirm, which sets okResult and disposes only when a card is
 * chosen. Cancel or closing the window leaves okResult false. The caller reads isOKResult and
 * getSelectedTimeCard after the modal dialog returns.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.TimeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Asks the time card lobby which of an employee's running time cards to log off: one button per
 * card (job, work center, part, logged on since); touching a card and OK, or a double touch, logs
 * it off. When the employee has a single running card it is chosen already.
 */
public class LogoffTimeCardDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
	private ButtonGroup group = new ButtonGroup();
	private ArrayList<JToggleButton> cardButtons = new ArrayList<JToggleButton>();
	private boolean okResult = false;
	/**
	 * Set by a touch on a card, or in init when there is exactly one; while it is null OK stays
	 * disabled.
	 */
	private TimeCardVO selectedTimeCard = null;

	public LogoffTimeCardDialog(HomeLobbyPane lobby, Collection<TimeCardVO> times) {
		super(SwingUtilities.getWindowAncestor(lobby));
		setModal(true);
		setTitle(M2Util.getString("LogoffTimeCardDialog.Title"));
		init(times);
		pack();
		// Width is at least 600; height is at least 250 and at most 700, so a packed height of 900
		// becomes 700 and the card list scrolls.
		setSize(Math.max(getWidth(), 600), Math.min(Math.max(getHeight(), 250), 700));
		setLocationRelativeTo(lobby);
	}

	private void init(Collection<TimeCardVO> times) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		NewUtil.setupEscKey(this);

		String employee = "";
		// Only the first card's employee is shown; an empty collection leaves the name empty.
		if (!times.isEmpty()) {
			TimeCardVO first = times.iterator().next();
			employee = first.getEmpID();
			if (first.getEmpName() != null && !first.getEmpName().trim().isEmpty()) {
				employee += " - " + first.getEmpName().trim();
			}
		}
		JLabel lbMessage = new JLabel("<html><font size=5>" + M2Util.getString("LogoffTimeCardDialog.Message", employee));
		lbMessage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Starts from the client clock and is replaced by server time when that call succeeds, so
		// running durations use the server clock where possible.
		long now = System.currentTimeMillis();
		try {
			now = FacadeWrapper.getInstance().getServerTime();
		} catch (ServerActionException ex) {
			// the client's clock is good enough to tell how long a card has been running
		}

		JPanel cardPane = new JPanel(new GridLayout(0, 1, 10, 10));
		cardPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		for (final TimeCardVO vo : times) {
			// The text is built once, so the shown duration does not advance while the dialog is
			// open.
			final JToggleButton button = new JToggleButton(getCardText(vo, now));
			button.setHorizontalAlignment(SwingConstants.LEADING);
			button.setFocusable(false);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					selectedTimeCard = vo;
					buttonPane.getOkButton().setEnabled(true);
				}
			});
			button.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						// Sets the card here as well, so the double touch does not rely on the
						// action listener having run first.
						selectedTimeCard = vo;
						confirm();
					}
				}
			});
			group.add(button);
			cardButtons.add(button);
			cardPane.add(button);
		}
		// With exactly one card it is preselected and shown pressed; with several, nothing is
		// chosen until a touch.
		if (times.size() == 1) {
			selectedTimeCard = times.iterator().next();
			cardButtons.get(0).setSelected(true);
		}
		// Runs after the preselection, so OK starts disabled whenever no card is chosen, an empty
		// list included.
		buttonPane.getOkButton().setEnabled(selectedTimeCard != null);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(lbMessage, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(cardPane), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		buttonPane.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears the choice too, so getSelectedTimeCard returns null after Cancel even
				// when a card had been touched.
				okResult = false;
				selectedTimeCard = null;
				dispose();
			}
		});
	}

	/**
	 * Builds a card's HTML: the job as order.item with an optional #seq, the type in brackets,
	 * then lines for work center, part and time on. Order W1, item 2, seq 10 gives W1.2 #10.
	 */
	private static String getCardText(TimeCardVO vo, long now) {
		String job = vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber();
		if (vo.getSeq() != null && !vo.getSeq().trim().isEmpty()) {
			job += " #" + vo.getSeq().trim();
		}
		String text = "<html><font size=5><b>" + job + "</b></font>";
		if (vo.getType() != null) {
			text += " (" + vo.getType() + ")";
		}
		String wc = vo.getWorkCenter() == null ? "" : vo.getWorkCenter();
		if (vo.getWorkCenterDescription() != null && !vo.getWorkCenterDescription().trim().isEmpty()) {
			wc += " - " + vo.getWorkCenterDescription().trim();
		}
		text += "<br>" + M2Util.getString("LogoffTimeCardDialog.WorkCenter", wc);
		String part = vo.getPartNumber() == null ? "" : vo.getPartNumber();
		if (vo.getPartDescription() != null && !vo.getPartDescription().trim().isEmpty()) {
			part += " - " + vo.getPartDescription().trim();
		}
		text += "<br>" + M2Util.getString("LogoffTimeCardDialog.Part", part);
		if (vo.getTimeOn() != null) {
			String since = ClientUtil.getTimeLocalString(vo.getTimeOn(), false);
			// A time on later than now is clamped to zero: time on 10:05 with now 10:00 formats 0
			// ms, not minus five minutes.
			String last = TimeCardUtil.getTimeLastString(Math.max(0, now - vo.getTimeOn().getTime()));
			text += "<br>" + M2Util.getString("LogoffTimeCardDialog.TimeOn", since, last);
		}
		return text;
	}

	private void confirm() {
		// With nothing chosen, confirm returns and the dialog stays open with okResult false.
		if (selectedTimeCard == null) {
			return;
		}
		okResult = true;
		dispose();
	}

	/** Whether the dialog was closed with a time card chosen to log off. */
	public boolean isOKResult() {
		return okResult;
	}

	/** The time card chosen to log off, or null. */
	public TimeCardVO getSelectedTimeCard() {
		return selectedTimeCard;
	}
}
