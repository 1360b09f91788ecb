/*
 * A modal About dialog that is built entirely in its constructor. It holds a title label taken
 * from the owner frame, a two-column grid of label and value lines, and an OK button that disposes
 * it. The company settings are fetched from the server; if that fails, the company stays null,
 * which shows an empty name and a trial line without a date. getLicenseText chooses between the
 * licensed text and the trial text.
 */
package bb.gui.main;

import bb.common.CompanyVO;
import bb.common.VersionInformation;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.company.license.LicenseUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About dialog: the program, its version, the user and server of the session, the company and
 * whether it runs under a licence or in its trial.
 */
public class AboutUI extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel lbTitle = new JLabel();

	public AboutUI(Frame owner) {
		super(owner, true);
		setTitle(BB2Translator.getString("AboutUI.Title"));
		// A null owner gives an empty title instead of failing.
		lbTitle.setText(owner == null ? "" : owner.getTitle());
		lbTitle.setIcon(FreeUtil.getImageIcon("about_logo.png"));
		// The title font is 1.4 times the default size: 12 pt becomes 16.8 pt.
		lbTitle.setFont(lbTitle.getFont().deriveFont(Font.BOLD, lbTitle.getFont().getSize2D() * 1.4f));

		// Zero rows means any number of rows in two columns; each addLine adds exactly two labels,
		// which keeps every label beside its value.
		JPanel info = new JPanel(new GridLayout(0, 2, 10, 4));
		addLine(info, "AboutUI.Version", VersionInformation.getVersionString().trim());
		addLine(info, "AboutUI.User", ClientContext.getBizBoxUserPairString());
		addLine(info, "AboutUI.Server", ClientContext.getServer());
		CompanyVO company = null;
		// A failure is only printed, so the dialog still opens.
		try {
			company = CompanySettingServerActionManager.getInstance().getCompanySettings();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		addLine(info, "AboutUI.Company", company == null ? "" : company.getCompanyName());
		addLine(info, "AboutUI.License", getLicenseText(company));
		addLine(info, "AboutUI.Java", System.getProperty("java.version"));

		JButton btnOK = new JButton(BB2Translator.getString("OKButton.OK"));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnOK);

		JPanel pane = new JPanel(new BorderLayout(10, 15));
		pane.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		pane.add(lbTitle, BorderLayout.NORTH);
		pane.add(info, BorderLayout.CENTER);
		pane.add(buttons, BorderLayout.SOUTH);
		setContentPane(pane);
		// The default button lets Enter close the dialog.
		getRootPane().setDefaultButton(btnOK);
		pack();
		ClientUtil.setupWindow(this);
	}

	private void addLine(JPanel pane, String labelKey, String value) {
		pane.add(new JLabel(BB2Translator.getString(labelKey)));
		// A null value is shown as an empty label rather than "null".
		pane.add(new JLabel(value == null ? "" : value));
	}

	/** "Licensed to ..." when a licence names its holder, else the start of the trial. */
	private static String getLicenseText(CompanyVO company) {
		String licenseto = null;
		try {
			// Any exception while reading the licence falls through to the trial text.
			licenseto = LicenseUtil.getValueByKeyFromNewLicense("licenseto");
		} catch (Exception ex) {
			// no readable licence: the program runs in its trial
		}
		// An empty holder name counts as no licence.
		if (licenseto != null && licenseto.length() > 0) {
			return BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "AboutUI.LicensedTo", licenseto);
		}
		// The trial start date is formatted for the locale; a missing company or date leaves the
		// placeholder empty.
		String since = company == null || company.getTrialStartDate() == null ? "" : ClientUtil.getDateLocalString(company.getTrialStartDate());
		return BB2Translator.getString(BB2Translator.DEFAULT_BUNDLE, "AboutUI.Trial", since);
	}
}
