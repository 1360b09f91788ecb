package bb.gui.print;

import bb.gui.ClientUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The print dialog: the format choice, the options pane of the report and Print / Cancel. It is
 * modal; after setVisible(true) returns, isPrintButtonClicked tells whether to print.
 */
public class PrintDetailSettingUI extends JDialog {

	private static final long serialVersionUID = 1L;

	private final boolean showFormat;

	private final JPanel centerPane = new JPanel(new BorderLayout(0, 10));

	private PrintSettingPane printSettingPane;

	private boolean printButtonClicked = false;

	/**
	 * @param parent the component the dialog belongs to
	 * @param showFormat true shows the format choice (PDF or Excel) above the options
	 */
	public PrintDetailSettingUI(Component parent, boolean showFormat) {
		// The dialog's owner is the window ClientUtil finds for parent; TemplateGenerator.generate
		// reads this owner as the parent of the file it opens.
		super(ClientUtil.getWindowForComponent(parent));
		this.showFormat = showFormat;
		// Modal, so setVisible(true) blocks until Print or Cancel hides the dialog; print relies
		// on this to read isPrintButtonClicked straight after.
		setModal(true);
		setTitle(GeneralUtil.getString("PrintSettingPane.Title"));
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(centerPane, BorderLayout.CENTER);

		JButton btnPrint = new BB2UIButton(GeneralUtil.getString("PrintDetailSettingUI.Print"));
		JButton btnCancel = new BB2UIButton(GeneralUtil.getString("PrintDetailSettingUI.Cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnPrint);
		buttons.add(btnCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		btnPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printAction();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel clears the flag, so a dialog shown again does not print after a later
				// cancel.
				printButtonClicked = false;
				setVisible(false);
			}
		});
		// Enter presses Print, which still goes through the checks in printAction.
		getRootPane().setDefaultButton(btnPrint);
	}

	/** Puts the options pane into the dialog and titles the dialog after it. */
	public void setPrintSettingPane(PrintSettingPane pane) {
		this.printSettingPane = pane;
		// The content is rebuilt for each pane, so the format row always holds the combo box of
		// the current pane.
		centerPane.removeAll();
		if (showFormat) {
			JPanel formatPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			formatPane.add(new JLabel(GeneralUtil.getString("PrintDetailSettingUI.Format")));
			formatPane.add(pane.getReportTypeComboBox());
			centerPane.add(formatPane, BorderLayout.NORTH);
		}
		centerPane.add(pane, BorderLayout.CENTER);
		setTitle(pane.getPrintDialogTitle());
		// Packed after the pane is added, so the dialog takes the pane's size before
		// ClientUtil.setupWindow runs.
		pack();
		ClientUtil.setupWindow(this);
	}

	public PrintSettingPane getPrintSettingPane() {
		return printSettingPane;
	}

	public boolean isPrintButtonClicked() {
		return printButtonClicked;
	}

	private void printAction() {
		try {
			// With no pane there is nothing to check, and Print closes at once. A false check
			// keeps the dialog open and leaves the flag unchanged.
			if (printSettingPane == null || printSettingPane.checkInputAndGetData()) {
				printButtonClicked = true;
				setVisible(false);
			}
		} catch (Exception ex) {
			// A failed check is shown to the user, and the dialog stays open.
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * The print button of a printable screen: its options pane (with the screen's print data) in
	 * the dialog, then its generator writes and opens the report.
	 */
	public static void print(Component parent, PrintableDetailUI ui) {
		PrintSettingPane pane = ui.getConcretSettingPane();
		// Data already on the pane is kept. Only an empty pane gets the screen's template data.
		if (pane.getData() == null) {
			pane.setData(ui.getTemplatePrintData());
		}
		PrintDetailSettingUI dialog = new PrintDetailSettingUI(parent, true);
		dialog.setPrintSettingPane(pane);
		dialog.setVisible(true);
		if (dialog.isPrintButtonClicked()) {
			try {
				// generate reads the pane and the owner from the dialog, so the dialog is disposed
				// only after generate returns.
				ui.getConcretGenerator().generate(dialog, false);
			} catch (Exception ex) {
				ClientUtil.showException(parent, ex);
			}
		}
		// Runs after a print, a cancel and a failed generate alike.
		dialog.dispose();
	}
}
