/*
 * A modal dialog takes an employee id by Enter in the text field, by OK, or by a quick button
 * built from the lobby's selected employees; every path runs confirm. confirm upper-cases the id,
 * rejects empty input and asks the HR server whether the employee exists. Only then does it set
 * okResult and dispose; otherwise a red message shows and the dialog stays open. Cancel or closing
 * leaves okResult false, and the caller reads isOKResult and getInputValue afterwards.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.EmployeeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.HRServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks the time card lobby who logs on to the scanned job: the employee's id is scanned or typed,
 * or one of the employees chosen in the lobby's employee settings is touched. OK is accepted only
 * for an employee that exists.
 */
public class LogonEmployeeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTextField txtInput = new JTextField();
	private JLabel lbMessage = new JLabel(" ");
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
	private boolean okResult = false;
	/**
	 * Holds the last id confirm saw, rejected ones included, so read it only when okResult is
	 * true.
	 */
	private String inputValue = "";

	public LogonEmployeeDialog(HomeLobbyPane lobby) {
		super(SwingUtilities.getWindowAncestor(lobby));
		setModal(true);
		setTitle(M2Util.getString("LogonEmployeeDialog.Title"));
		init();
		pack();
		// Width is at least 600; height is at least 300 and at most 700.
		setSize(Math.max(getWidth(), 600), Math.min(Math.max(getHeight(), 300), 700));
		setLocationRelativeTo(lobby);
	}

	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		NewUtil.setupEscKey(this);

		JPanel inputPane = new JPanel(new BorderLayout(5, 5));
		inputPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		inputPane.add(new JLabel("<html><font size=5>" + M2Util.getString("LogonEmployeeDialog.Message")), BorderLayout.NORTH);
		txtInput.setFont(NewUtil.LARGE_FONT);
		inputPane.add(txtInput, BorderLayout.CENTER);
		inputPane.add(lbMessage, BorderLayout.SOUTH);
		lbMessage.setForeground(Color.red);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(inputPane, BorderLayout.NORTH);
		JPanel employeePane = createEmployeePane();
		// When no employee is chosen, or none could be loaded, the dialog shows only the input
		// field and buttons.
		if (employeePane != null) {
			getContentPane().add(new JScrollPane(employeePane), BorderLayout.CENTER);
		}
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
				okResult = false;
				dispose();
			}
		});
	}

	/** One button per employee chosen in the lobby's settings; null when none is chosen. */
	private JPanel createEmployeePane() {
		// Matching below trims and upper-cases each employee's id, so the stored ids match only in
		// trimmed upper case.
		HashSet<String> selected = NewUtil.readSelectedEmployees();
		if (selected.isEmpty()) {
			return null;
		}
		ArrayList<EmployeeCardVO> employees = new ArrayList<EmployeeCardVO>();
		try {
			Collection<EmployeeCardVO> all = NewUtil.findAllEmployees();
			if (all != null) {
				for (EmployeeCardVO vo : all) {
					if (vo.getId() != null && selected.contains(vo.getId().trim().toUpperCase())) {
						employees.add(vo);
					}
				}
			}
		} catch (ServerActionException ex) {
			// A failed load is reported but does not stop the dialog; it simply opens without
			// quick buttons.
			ClientUtil.showException(this, ex);
		}
		if (employees.isEmpty()) {
			return null;
		}
		// Roughly square: 1 employee gives 2 columns, 4 give 3 and 9 give 4.
		int columns = (int) Math.sqrt(employees.size()) + 1;
		JPanel pane = new JPanel(new GridLayout(0, columns, 10, 10));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (final EmployeeCardVO vo : employees) {
			String text = "<html><font size=5><b>" + vo.getId().toUpperCase() + "</b></font><br>" + getName(vo);
			JButton button = new JButton(text);
			button.setFocusable(false);
			button.setPreferredSize(new Dimension(140, 70));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Fills the field instead of setting the result, so a touched employee passes
					// the same existence check as a typed id.
					txtInput.setText(vo.getId());
					confirm();
				}
			});
			pane.add(button);
		}
		return pane;
	}

	private static String getName(EmployeeCardVO vo) {
		String first = vo.getFirstName() == null ? "" : vo.getFirstName().trim();
		String last = vo.getLastName() == null ? "" : vo.getLastName().trim();
		// Trimmed after joining, so a missing first or last name leaves no stray space; both
		// missing give "".
		return (first + " " + last).trim();
	}

	/** The id must name an employee; then the dialog closes with OK. */
	private void confirm() {
		String id = txtInput.getText().trim().toUpperCase();
		// Writes the normalised id back and selects it, so after a rejection the next input
		// replaces the whole text.
		txtInput.setText(id);
		txtInput.selectAll();
		inputValue = id;
		if (id.isEmpty()) {
			lbMessage.setText(M2Util.getString("HomeLobbyPane.NoInput"));
			return;
		}
		try {
			if (!HRServerActionManager.getInstance().isEmployeeExistent(id)) {
				lbMessage.setText(M2Util.getString("LogonEmployeeDialog.EmpNotExist", id));
				return;
			}
		} catch (ServerActionException ex) {
			// A server failure is shown and the dialog stays open with okResult unchanged, so the
			// user can retry.
			ClientUtil.showException(this, ex);
			return;
		}
		okResult = true;
		dispose();
	}

	/** Whether the dialog was closed with an employee that exists. */
	public boolean isOKResult() {
		return okResult;
	}

	/** The employee id entered (trimmed, upper case); empty when none was entered. */
	public String getInputValue() {
		return inputValue;
	}
}
