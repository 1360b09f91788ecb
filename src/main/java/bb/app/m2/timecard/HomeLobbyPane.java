/*
 * Runs a time-clock lobby screen where a scan field starts or ends time cards and a grid of work
 * center buttons shows who is working where. The constructor builds the layout, loads the selected
 * work centers and starts a background loop that refreshes running time card counts every period
 * milliseconds while the pane is showing. Scanned text goes through executeInput, which routes it
 * by how many dot-separated parts it has: one part goes to doEmployeeInput to log off a card, and
 * two or three go to doWorkOrderInput to log on. The buttons map is shared by every refresh and
 * lookup and must be rebuilt by setupWorkCenters before counts can be shown.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.TimeCardVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientUtil;
import bb.gui.FontStyle;
import bb.gui.ServerActionException;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.VerticalLayout;
import bb.gui.wo.workorder.WorkOrderItemUI;
import bb.gui.wo.workorder.WorkOrderUI;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import twaver.TWaverUtil;

public class HomeLobbyPane extends JPanel {
	/**
	 * Delay in milliseconds between background count refreshes; 10000 means one refresh every ten
	 * seconds.
	 */
	private long period = 10000;
	private JTextField txtInput = new JTextField();
	private JPanel workCenterPane = new JPanel();
	private JButton btnWorkCenterSettings = new JButton(M2Util.getString("HomeLobbyPane.BtnWcSetting"));
	private JButton btnEmployeeSettings = new JButton(M2Util.getString("HomeLobbyPane.BtnEmpSetting"));
	private JLabel lbInputMessage = new JLabel();
	/**
	 * Work center buttons keyed by work center id trimmed and upper-cased, holding only the
	 * centers saved as selected; every lookup normalizes its key the same way so that scanned and
	 * server values match.
	 */
	private HashMap<String, WorkCenterButton> buttons = new HashMap<String, WorkCenterButton>();
	private JRadioButton rbSetup = new JRadioButton();
	private JRadioButton rbRun = new JRadioButton();
	private JLabel lbBarcode = new JLabel(SchUtil.getIcon("barcode.png"));

	public HomeLobbyPane() {
		setOpaque(false);
		setLayout(new BorderLayout(10, 10));

		// The client property values are what getSetupOrRun returns and what is stored as the new
		// time card's status.
		this.rbSetup.putClientProperty("value", "SETUP");
		this.rbRun.putClientProperty("value", "RUN");
		this.rbSetup.setOpaque(false);
		this.rbRun.setOpaque(false);

		// Keeping the radio buttons unfocusable means clicking them does not take focus from the
		// scan field.
		this.rbSetup.setFocusable(false);
		this.rbRun.setFocusable(false);

		this.rbSetup.setText("<html><font color=white size=6>" + M2Util.getString("HomeLobbyPane.Setup"));
		this.rbRun.setText("<html><font color=white  size=6>" + M2Util.getString("HomeLobbyPane.Run"));

		ButtonGroup group = new ButtonGroup();
		group.add(this.rbSetup);
		group.add(this.rbRun);
		this.rbRun.setSelected(true);

		JPanel setupRunPane = new JPanel(new BorderLayout(10, 10));
		setupRunPane.setOpaque(false);
		setupRunPane.add(this.rbSetup, BorderLayout.WEST);
		setupRunPane.add(this.rbRun, BorderLayout.EAST);
		this.rbRun.setSelected(true);

		JPanel settingButtonPane = new JPanel(new VerticalLayout(10));
		settingButtonPane.setOpaque(false);

		JPanel rightPane = new JPanel(new BorderLayout(10, 10));
		rightPane.setOpaque(false);
		rightPane.setPreferredSize(new Dimension(300, 200));
		rightPane.setBorder(BorderFactory.createEmptyBorder(30, 10, 30, 10));
		// Only the settings buttons depend on this permission; the scan field and work center grid
		// are added either way, and both counts below are still loaded.
		if (PermissionPanel.containPermission("NEW_TIME_CART_SETTING")) {
			rightPane.add(settingButtonPane, BorderLayout.NORTH);
		}
		this.add(rightPane, BorderLayout.EAST);

		this.txtInput.setFont(FontStyle.getInstance().getLargeFont());

		JPanel inputPane = new JPanel(new VerticalLayout(0, false));
		inputPane.setOpaque(false);
		inputPane.add(setupRunPane);
		this.lbBarcode.setHorizontalAlignment(SwingConstants.CENTER);
		this.lbBarcode.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		inputPane.add(this.lbBarcode);
		inputPane.add(this.txtInput);
		inputPane.add(this.lbInputMessage);
		setInputMessage(M2Util.getString("HomeLobbyPane.ReadyToScan"), false);
		rightPane.add(inputPane, BorderLayout.SOUTH);

		this.workCenterPane.setOpaque(false);
		this.add(new JScrollPane(this.workCenterPane), BorderLayout.CENTER);

		this.btnWorkCenterSettings.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/jobs.png"));
		this.btnWorkCenterSettings.setHorizontalAlignment(SwingConstants.LEADING);
		this.btnWorkCenterSettings.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The settings screen is built in queryFromServer and opened as a main tab in
				// actionPerformed.
				AbstractDetailThread thread = new AbstractDetailThread(HomeLobbyPane.this) {
					@Override
					public Object queryFromServer() throws ServerActionException {
						return new SelectWorkCenterUI(HomeLobbyPane.this);
					}

					@Override
					public void actionPerformed(Object vo) throws Exception {
						MainUI.getInstance().showTab((SelectWorkCenterUI) vo);
					}
				};
				thread.execute();
			}

		});
		settingButtonPane.add(this.btnWorkCenterSettings);

		this.btnEmployeeSettings.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/employee.png"));
		this.btnEmployeeSettings.setHorizontalAlignment(SwingConstants.LEADING);
		this.btnEmployeeSettings.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				AbstractDetailThread thread = new AbstractDetailThread(HomeLobbyPane.this) {
					@Override
					public Object queryFromServer() throws ServerActionException {
						return new SelectEmployeeUI(HomeLobbyPane.this);
					}

					@Override
					public void actionPerformed(Object vo) throws Exception {
						MainUI.getInstance().showTab((SelectEmployeeUI) vo);
					}
				};
				thread.execute();
			}

		});
		settingButtonPane.add(this.btnEmployeeSettings);

		this.loadWorkCenters();
		this.updateEmployeeButton();

		// Loops forever with no exit, skipping the fetch while the pane is not on screen; an
		// interrupt only cuts one sleep short because the exception is ignored.
		Thread refresher = new Thread() {
			@Override
			public void run() {
				while (true) {
					if (HomeLobbyPane.this.isShowing()) {
						HomeLobbyPane.this.loadTimeCardCounts();
					}
					try {
						Thread.sleep(HomeLobbyPane.this.period);
					} catch (Exception ex) {
					}
				}
			}
		};

		refresher.start();

		// Focus is asked for now and again after pending events, since a request made before the
		// pane is displayed may have no effect.
		this.txtInput.requestFocus();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				HomeLobbyPane.this.txtInput.requestFocus();
			}

		});
		// Whenever the scan field loses focus it asks for it back after pending events, so scanner
		// keystrokes keep landing in this field.
		this.txtInput.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						HomeLobbyPane.this.txtInput.requestFocus();
					}

				});
			}

			@Override
			public void focusGained(FocusEvent e) {
			}

		});
		// Every show, resize, move or hide event asks for focus again for the same reason.
		this.addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
				HomeLobbyPane.this.checkFocus();
			}

			@Override
			public void componentResized(ComponentEvent e) {
				HomeLobbyPane.this.checkFocus();
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				HomeLobbyPane.this.checkFocus();
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				HomeLobbyPane.this.checkFocus();
			}

		});
		// Enter in the field, as a scanner usually sends after a code, triggers the scan handling.
		this.txtInput.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				HomeLobbyPane.this.executeInput();
			}

		});
	}

	public void checkFocus() {
		this.txtInput.requestFocus();
	}

	/**
	 * Fetches all work centers, then on completion rebuilds the grid from the selected ones and
	 * loads counts, which must follow because counts are written into the rebuilt buttons.
	 */
	public void loadWorkCenters() {
		AbstractDetailThread thread = new AbstractDetailThread(this) {
			@SuppressWarnings("unchecked")
			@Override
			public Object queryFromServer() throws ServerActionException {
				return NewUtil.findAllWorkCenters();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(Object vo) throws Exception {
				HomeLobbyPane.this.txtInput.requestFocus();
				Collection<WorkCenterVO> wcs = (Collection<WorkCenterVO>) vo;
				HomeLobbyPane.this.setupWorkCenters(wcs);
				HomeLobbyPane.this.loadTimeCardCounts();
			}

		};
		thread.execute();
	}

	/**
	 * Runs both lookups on the calling thread and shows the selected and total employee counts on
	 * the settings button; any failure is shown in an error dialog.
	 */
	public void updateEmployeeButton() {
		try {
			int selectedCount = NewUtil.readSelectedEmployees().size();
			int totalCount = HRServerActionManager.getInstance().getAllEmployeeCardCount();
			this.btnEmployeeSettings.setText(M2Util.getString("HomeLobbyPane.EmpSettingsCount", selectedCount + "", totalCount + ""));
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * The query runs on whichever thread calls this, the refresher loop or the event thread, while
	 * the button updates are always posted to the event thread.
	 */
	public void loadTimeCardCounts() {
		try {
			final Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCardsCount();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					HomeLobbyPane.this.setupTimeCardCounts(data);
				}
			});

		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Tallies time cards per work center; the count is cards, not people. Example: two cards by E1
	 * and one by E2 at WC1 give a count of 3 and a user set of two names.
	 */
	private void setupTimeCardCounts(Collection<TimeCardVO> data) {
		HashMap<String, Integer> counts = new HashMap<String, Integer>();
		for (TimeCardVO vo : data) {
			String wc = vo.getWorkCenter().trim().toUpperCase();
			if (counts.containsKey(wc)) {
				counts.put(wc, counts.get(wc).intValue() + 1);
			} else {
				counts.put(wc, 1);
			}
		}

		HashMap<String, HashSet<String>> users = new HashMap<String, HashSet<String>>();
		for (TimeCardVO vo : data) {
			String wc = vo.getWorkCenter().trim().toUpperCase();
			if (!users.containsKey(wc)) {
				users.put(wc, new HashSet<String>());
			}
			HashSet<String> userSet = users.get(wc);
			// A name is the employee id, or "id-name" when a non-blank name is present; the set
			// drops repeats of the same employee at one center.
			String name = vo.getEmpID();
			if ((vo.getEmpName() != null) && (!vo.getEmpName().trim().isEmpty())) {
				name = name + "-" + vo.getEmpName();
			}
			userSet.add(name);
		}

		// Every button is first reset to zero and disabled, so centers whose cards have all ended
		// go idle.
		for (WorkCenterButton button : this.buttons.values()) {
			button.setTimeCardCount(0);
			button.setUsers(null);
			button.setEnabled(false);
		}

		for (String wc : counts.keySet()) {
			// Centers with running cards but no button, because they are not selected, are
			// skipped.
			WorkCenterButton button = getWorkCenterButton(wc);
			if (button != null) {
				button.setTimeCardCount(counts.get(wc).intValue());
				button.setEnabled(true);
			}
		}

		for (String wc : users.keySet()) {
			WorkCenterButton button = getWorkCenterButton(wc);
			if (button != null) {
				HashSet<String> userList = users.get(wc);
				String[] names = userList.toArray(new String[0]);
				button.setUsers(names);
				button.setEnabled(true);
			}
		}

		this.txtInput.requestFocus();
	}

	/**
	 * Replaces the grid with buttons for the saved selection only; totalCount keeps the size of
	 * the full list for the settings button text.
	 */
	private void setupWorkCenters(Collection<WorkCenterVO> wcs) {
		int totalCount = wcs.size();

		this.workCenterPane.removeAll();
		this.workCenterPane.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		this.buttons.clear();

		if (wcs != null) {
			HashSet<String> selectedWorkCenterIDs = NewUtil.readSelectedWorkCenters();
			ArrayList<WorkCenterVO> selectedWCs = new ArrayList<WorkCenterVO>();
			for (WorkCenterVO vo : wcs) {
				// Ids are matched after trimming and upper-casing, so the saved selection is
				// compared in that form.
				if (selectedWorkCenterIDs.contains(vo.getWorkCenterId().trim().toUpperCase())) {
					selectedWCs.add(vo);
				}
			}
			wcs = selectedWCs;
			int selectedCount = selectedWCs.size();

			int size = wcs.size();
			// Columns are floor(sqrt(n)) + 1 and rows n / columns + 1, always leaving at least n
			// cells. Example: 5 centers give 3 columns and 2 rows (6 cells); 9 give 4 by 3; 0 give
			// a single empty cell.
			int c = (int) Math.sqrt(size) + 1;
			int r = size / c + 1;

			this.workCenterPane.setLayout(new GridLayout(r, c, 20, 20));

			for (WorkCenterVO vo : wcs) {
				WorkCenterButton button = new WorkCenterButton(this, vo);
				// Buttons start disabled until loadTimeCardCounts finds running cards for them.
				button.setEnabled(false);
				this.workCenterPane.add(button);
				this.buttons.put(vo.getWorkCenterId().trim().toUpperCase(), button);
			}

			this.btnWorkCenterSettings.setText(M2Util.getString("HomeLobbyPane.WCSettingsCount", selectedCount + "", totalCount + ""));
		}

		this.txtInput.requestFocus();
	}

	private WorkCenterButton getWorkCenterButton(String id) {
		return this.buttons.get(id);
	}

	/**
	 * Writes the trimmed, upper-cased text back and selects it, so the next scan replaces it.
	 * Splitting on a literal dot decides the path: "E100" is an employee, "WO1.10" a work order
	 * item, "WO1.10.30" an item with a sequence. Java drops trailing empty parts, so "WO1." counts
	 * as one part and goes to the employee path.
	 */
	private void executeInput() {
		this.txtInput.setText(this.txtInput.getText().trim().toUpperCase());
		this.txtInput.selectAll();
		String input = this.txtInput.getText();

		try {
			if ((input != null) && (!input.isEmpty())) {
				String[] splits = input.split("\\.");
				if (splits.length == 1) {
					doEmployeeInput(input, splits);
				} else if ((splits.length == 3) || (splits.length == 2)) {
					doWorkOrderInput(input, splits);
				} else {
					setInputMessage(M2Util.getString("HomeLobbyPane.EmpOrWoiOrSeq"), true);
				}

			} else {
				setInputMessage(M2Util.getString("HomeLobbyPane.NoInput"), false);
			}
		} catch (Exception ex) {
			setInputMessage(ex.getMessage(), true);
		}
	}

	/**
	 * Logs an employee off one running card: checks the employee exists, filters running cards by
	 * id ignoring case, lets the user pick one, then fetches the stored card by its key before
	 * logging it off.
	 */
	private void doEmployeeInput(String input, String[] splits) throws ServerActionException {
		String empID = splits[0];

		if (!HRServerActionManager.getInstance().isEmployeeExistent(empID)) {
			setInputMessage(M2Util.getString("HomeLobbyPane.NoEmpFound", empID.toUpperCase()), true);
		} else {
			Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCards();
			ArrayList<TimeCardVO> times = new ArrayList<TimeCardVO>();
			if (data != null) {
				for (TimeCardVO time : data) {
					if (time.getEmpID().equalsIgnoreCase(empID)) {
						times.add(time);
					}
				}
			}

			if (times.isEmpty()) {
				setInputMessage(M2Util.getString("HomeLobbyPane.NoRunningTCFound"), true);
			} else {
				LogoffTimeCardDialog dlg = new LogoffTimeCardDialog(this, times);
				dlg.setVisible(true);
				if (dlg.isOKResult()) {
					TimeCardVO time = dlg.getSelectedTimeCard();
					if (time != null) {
						WorkOrderTimeCardVO vo = ManServerActionManager.getInstance().findTimeCardByPk(time.getId());
						if (vo != null) {
							ManServerActionManager.getInstance().logOffTimeCard(vo);

							// After logging off, counts are refreshed, the field is cleared, and
							// the card's work center button flashes cyan.
							loadTimeCardCounts();

							this.txtInput.setText("");
							JButton button = getButton(vo.getWorkCenter());
							ButtonFlasher flasher = new ButtonFlasher(button, Color.cyan.darker());
							flasher.start();
						}
					}
				}
			}
		}
	}

	/**
	 * Logs an employee on to a work order item. The item must exist and have status exactly
	 * "OPEN"; a given sequence must also exist, and a failure of either check shows a message and
	 * stops before any dialog opens.
	 */
	private void doWorkOrderInput(String input, String[] splits) throws ServerActionException {
		String wo = splits[0];
		String wi = splits[1];
		String seq = null;
		if (splits.length == 3) {
			seq = splits[2];
		}

		WorkOrderItemVO woi = TimeCardUtil.getWorkOrderItemById(new WorkOrderItemPK(wo, wi));
		if (woi == null) {
			setInputMessage(M2Util.getString("HomeLobbyPane.WoiNotFound", input), true);
		} else if (!woi.getStatus().equals("OPEN")) {
			setInputMessage(M2Util.getString("HomeLobbyPane.OnlyOpenWoiAllowed"), true);
		} else {
			WorkOrderWorkInstructionSequenceVO seqVO = null;

			if (seq != null) {
				WorkOrderWorkInstructionSequencePK pk = new WorkOrderWorkInstructionSequencePK();
				pk.setWorkInstructionSequence(seq);
				pk.setWorkOrderNumber(wo);
				pk.setWorkOrderItemNumber(wi);
				seqVO = WorkOrderServerActionManager.getInstance().getWorkOrderWorkInstructionSequenceByPk(pk);
				if (seqVO == null) {
					setInputMessage(M2Util.getString("HomeLobbyPane.SeqNotFound", input), true);
					return;
				}
			}

			// With the company confirm setting on, the work order header and item panes are shown
			// in one OK/Cancel dialog, and anything other than OK stops here.
			boolean needConfirmAgain = SchUtil.isConfirmAddTimeCard();
			if (needConfirmAgain) {
				Insets insets = new Insets(10, 10, 10, 10);
				WorkOrderVO woVO = WorkOrderServerActionManager.getInstance().getWorkOrderByWo(wo);
				WorkOrderUI woUI = new WorkOrderUI();
				woUI.setVO(woVO);
				JPanel woGeneralPane = woUI.getGeneralPane().getTopPane();
				woGeneralPane.setBorder(ClientUtil.createTitleBorder(woUI.getTitle(), insets));

				WorkOrderItemPK woItemPk = new WorkOrderItemPK(wo, wi);
				WorkOrderItemVO itemVO = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(woItemPk);
				WorkOrderItemUI itemUI = new WorkOrderItemUI();
				itemUI.setVO(itemVO);
				JPanel itemGeneralPane = itemUI.getGeneralPane();
				itemGeneralPane.setBorder(ClientUtil.createTitleBorder(itemUI.getTitle(), insets));

				JPanel messagePane = new JPanel(new BorderLayout(10, 10));
				messagePane.add(woGeneralPane, BorderLayout.NORTH);
				messagePane.add(itemGeneralPane, BorderLayout.CENTER);

				String confirm = M2Util.getString("HomeLobbyPane.AddTimeCardConfirm");
				int option = JOptionPane.showConfirmDialog(this, messagePane, confirm, JOptionPane.OK_CANCEL_OPTION);
				if (option != JOptionPane.OK_OPTION) {
					return;
				}
			}

			LogonEmployeeDialog empDialog = new LogonEmployeeDialog(this);
			empDialog.setVisible(true);

			WorkOrderTimeCardVO vo = new WorkOrderTimeCardVO();
			// The dialog's value is read before the OK check but is only used when the user
			// confirmed.
			vo.setEmployeeId(empDialog.getInputValue());

			if (empDialog.isOKResult()) {
				// Without a sequence there is no stored work center, so the user must enter one;
				// cancelling ends the logon without adding a card.
				if (seq == null) {
					LogonWorkCenterDialog wcDialog = new LogonWorkCenterDialog(this);
					wcDialog.setVisible(true);
					if (wcDialog.isOKResult()) {
						vo.setWorkCenter(wcDialog.getInputValue());
					} else {
						return;
					}
				}

				vo.setWorkOrderNumber(wo);
				vo.setWorkOrderItemNumber(wi);
				if (seq != null) {
					vo.setWorkInsctructionSequence(seq);
				}
				vo.setStatus(getSetupOrRun());

				// When the company allows one job per employee, an employee with any open card is
				// refused by throwing, which executeInput turns into a red message.
				boolean allowMultiJobs = CompanySettingServerActionManager.getInstance().getCompanySettings().isEmpMultiJobAllowed();
				int count = ManServerActionManager.getInstance().getOpenTimeCardsCountById(vo.getEmployeeId());
				if ((!allowMultiJobs) && (count > 0)) {
					throw new ServerActionException(ManufacturingUtil.getString("TimeCardAddUI.OnlyOneJobAllowed"));
				}

				// After the card is added, counts are refreshed, the field is cleared, and a
				// button flashes red.
				ManServerActionManager.getInstance().addTimeCard(vo, true);
				loadTimeCardCounts();

				this.txtInput.setText("");
				// Without a sequence the work center comes from the logon dialog
				String workCenter = seqVO != null ? seqVO.getWorkCenterId() : vo.getWorkCenter();
				// getButton maps a null center to no button rather than failing on the lookup.
				JButton button = getButton(workCenter != null ? workCenter.toUpperCase() : null);
				ButtonFlasher flasher = new ButtonFlasher(button, Color.red.darker());
				flasher.start();
			}
		}
	}

	/**
	 * Errors are red and other messages white; a null message, such as an exception with no text,
	 * becomes an empty label instead of the word "null".
	 */
	private void setInputMessage(String message, boolean error) {
		if (error)
			this.lbInputMessage.setForeground(Color.red);
		else {
			this.lbInputMessage.setForeground(Color.white);
		}
		if (message == null) {
			message = "";
		}
		this.lbInputMessage.setText("<html><font size=4><b>" + message);
	}

	/**
	 * Returns "RUN" when Run is selected and "SETUP" otherwise, using the values stored on the
	 * radio buttons in the constructor.
	 */
	private String getSetupOrRun() {
		if (this.rbRun.isSelected()) {
			return this.rbRun.getClientProperty("value").toString();
		}
		return this.rbSetup.getClientProperty("value").toString();
	}

	/**
	 * Normalizes the id the same way the buttons map keys are built; returns null for a null id or
	 * an unselected center.
	 */
	private JButton getButton(String wc) {
		return wc == null ? null : this.buttons.get(wc.trim().toUpperCase());
	}
}
