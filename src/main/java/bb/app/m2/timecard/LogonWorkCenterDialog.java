package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import twaver.Element;

/**
 * Asks the time card lobby on which work center a scanned work order item (scanned without a
 * sequence) is worked: the work center is scanned or typed, or touched in the list of work
 * centers. OK is accepted only for a work center that exists; its id is then given as the
 * work center stores it.
 */
public class LogonWorkCenterDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtInput = new JTextField();
	private JLabel lbMessage = new JLabel(" ");
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
	/**
	 * Stays empty if the lookup fails or returns null; then no input can be accepted, as nothing
	 * matches.
	 */
	private Collection<WorkCenterVO> workCenters = new ArrayList<WorkCenterVO>();
	private boolean okResult = false;
	/**
	 * The upper-cased input until a match is found; after that, the id exactly as the work center
	 * stores it, trimmed.
	 */
	private String inputValue = "";

	public LogonWorkCenterDialog(HomeLobbyPane lobby) {
		// Owned by the lobby's window, so the modal dialog stays above it.
		super(SwingUtilities.getWindowAncestor(lobby));
		setModal(true);
		setTitle(M2Util.getString("LogonWorkCenterDialog.Title"));
		try {
			Collection<WorkCenterVO> all = NewUtil.findAllWorkCenters();
			if (all != null) {
				workCenters = all;
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(lobby, ex);
		}
		init();
		pack();
		// At least 600 wide, and between 300 and 700 high; e.g. a packed 250x900 becomes 600x700.
		setSize(Math.max(getWidth(), 600), Math.min(Math.max(getHeight(), 300), 700));
		setLocationRelativeTo(lobby);
	}

	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		NewUtil.setupEscKey(this);

		JPanel inputPane = new JPanel(new BorderLayout(5, 5));
		inputPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		inputPane.add(new JLabel("<html><font size=5>" + M2Util.getString("LogonWorkCenterDialog.Message")), BorderLayout.NORTH);
		txtInput.setFont(NewUtil.LARGE_FONT);
		inputPane.add(txtInput, BorderLayout.CENTER);
		inputPane.add(lbMessage, BorderLayout.SOUTH);
		lbMessage.setForeground(Color.red);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(inputPane, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(createWorkCenterPane()), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		txtInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		buttonPane.getCancelButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel accepts no work center; inputValue keeps whatever was last tried.
				okResult = false;
				dispose();
			}
		});
	}

	/** The work centers; touching one takes it. */
	private WorkCenterList createWorkCenterPane() {
		final WorkCenterList list = new WorkCenterList();
		list.loadData();
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only a settled selection of a list element confirms, so dragging across rows
				// does not confirm each row.
				if (!e.getValueIsAdjusting() && list.getSelectedValue() instanceof Element) {
					// A touched work center goes through the same check as a typed or scanned one.
					txtInput.setText(((WorkCenterBasicVO) ((Element) list.getSelectedValue()).getUserObject()).getID());
					confirm();
				}
			}
		});
		return list;
	}

	/** The input must name a work center; then the dialog closes with OK. */
	private void confirm() {
		String id = txtInput.getText().trim();
		// The field shows the upper-cased text, selected so the next scan replaces it.
		txtInput.setText(id.toUpperCase());
		txtInput.selectAll();
		inputValue = id.toUpperCase();
		if (id.isEmpty()) {
			lbMessage.setText(M2Util.getString("HomeLobbyPane.NoInput"));
			return;
		}
		for (WorkCenterVO vo : workCenters) {
			// Matching ignores case and surrounding blanks, and the first match wins.
			if (vo.getWorkCenterId() != null && vo.getWorkCenterId().trim().equalsIgnoreCase(id)) {
				inputValue = vo.getWorkCenterId().trim();
				okResult = true;
				dispose();
				return;
			}
		}
		lbMessage.setText(M2Util.getString("LogonWorkCenterDialog.WcNotExist", id.toUpperCase()));
	}

	/** Whether the dialog was closed with a work center that exists. */
	public boolean isOKResult() {
		return okResult;
	}

	/** The work center id (as the work center stores it once OK); empty when none was entered. */
	public String getInputValue() {
		return inputValue;
	}
}
