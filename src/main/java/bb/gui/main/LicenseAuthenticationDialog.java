/*
 * Lets a user request and install a product license in a modal dialog. The user fills in company
 * details and generates an encrypted apply code from them as JSON, which can be saved to a file or
 * copied to the clipboard while the register URL opens. The user then pastes the returned license
 * text and commits it. Commit validates the text through LicenseUtil, stores it through
 * CompanySettingServerActionManager (also replacing the company name when the checkbox is set),
 * clears the license cache and logs out. The isExitSystem flag decides whether closing just
 * disposes the dialog or asks to end the whole process; entered details are saved to client
 * properties on code generation and reloaded at construction.
 */
package bb.gui.main;

import bb.common.CompanyVO;
import bb.gui.ClientConst;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.StringUtil;
import bb.gui.base.GeneralUtil;
import bb.gui.company.license.ApplyCodeEncrypt;
import bb.gui.company.license.LicenseUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.CopyButton;
import bb.gui.swing.FileChooserManager;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.TextTransfer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sf.json.JSONObject;

import twaver.TWaverUtil;

/**
 * Modal dialog; callers read the outcome with getReturnStatus after it is disposed.
 */
public class LicenseAuthenticationDialog extends JDialog {
	private BB2UIButton btnAuthenticationCommit = new BB2UIButton(GeneralUtil.getString("LicenseAuthenticationDialog.Commit"), IconStore.OK_ICON);
	/**
	 * The caption is formatted with a DPI-scaled value of 10 passed as an argument to the
	 * localized string.
	 */
	private BB2UIButton btnAuthenticationClosed = new BB2UIButton(GeneralUtil.getString("LicenseAuthenticationDialog.AuthenticationCancel", String.valueOf(ClientUtil.getDpiScaledSize(10))), IconStore.CANCEL_ICON);
	private JCheckBox cbUpdateCompanyName = new JCheckBox();
	private JTextField txtCompanyName = new JTextField();
	private JTextField txtCompanyShortName = new JTextField();
	private JTextField txtCompanyAddress = new JTextField();
	private JTextField txtCompanyContacts = new JTextField();
	private JTextField txtContactPhone = new JTextField();
	private JTextField txtMail = new JTextField();

	/**
	 * Holds the current license's function list, one per line, which the generate action sends as
	 * oldFunc with newlines replaced by commas.
	 */
	JTextArea txtOldLicenseFunctions = new JTextArea();

	private JTextArea txtApplyCode = new JTextArea();
	private BB2UIButton btnGenerateApplyCode = new BB2UIButton(GeneralUtil.getString("LicenseAuthenticationDialog.GenerateApplyCode"), IconStore.ADD_ICON);
	JPanel applyMessagePane = new JPanel();
	JPanel registerPane = new JPanel();
	JPanel licensePane = new JPanel();

	private JTextArea txtNewLicense = new JTextArea();

	/**
	 * True only after a pasted license validated and was stored; invalid input, an exception or a
	 * plain close leave or reset it to false.
	 */
	private boolean returnStatus = false;

	/**
	 * Filled from the server in initApplyMessage; unchecking the update checkbox puts this value
	 * back into the name field.
	 */
	private String oldCompanyName = "";
	/**
	 * Empty means no name change was requested; a non-empty value pre-selects and locks the update
	 * checkbox.
	 */
	private String newCompanyName = "";

	private JButton btnRegisterGuide = new JButton(GeneralUtil.getString("LicenseAuthenticationDialog.RegisterGuide"));

	public LicenseAuthenticationDialog(Frame frame, boolean isExitSystem) {
		super(frame, true);
		init(isExitSystem);
	}

	/**
	 * The field is assigned before init because initApplyMessage reads it to choose the checkbox
	 * state.
	 */
	public LicenseAuthenticationDialog(Frame frame, boolean isExitSystem, String newCompanyName) {
		super(frame, true);
		this.newCompanyName = newCompanyName;
		init(isExitSystem);
	}

	/**
	 * Builds the layout and wires every listener; isExitSystem is captured by the close button and
	 * the window listener.
	 */
	private void init(final boolean isExitSystem) {
		setSize(ClientUtil.getDpiScaledSize(800), ClientUtil.getDpiScaledSize(700));
		setTitle(GeneralUtil.getString("LicenseAuthenticationDialog.Title"));
		// Centering follows setSize so it uses the final dialog size.
		TWaverUtil.centerWindow(this);

		setLayout(new BorderLayout(20, 20));
		JPanel pane = new JPanel(new BorderLayout(ClientUtil.getDpiScaledSize(5), ClientUtil.getDpiScaledSize(5)));
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		btnAuthenticationCommit.setToolTipText(GeneralUtil.getString("LicenseAuthenticationDialog.Commit"));
		btnAuthenticationClosed.setToolTipText(GeneralUtil.getString("LicenseAuthenticationDialog.AuthenticationCancel"));
		JLabel lbAuthentionCenter = new JLabel();
		JLabel lbAuthentionBottom = new JLabel();
		lbAuthentionCenter.setLayout(new BorderLayout());
		lbAuthentionBottom.setLayout(new BorderLayout());

		pane.add(lbAuthentionCenter, BorderLayout.CENTER);
		pane.add(lbAuthentionBottom, BorderLayout.SOUTH);
		// Fills the applyMessagePane, registerPane and licensePane fields, which are then placed
		// in the center area.
		initApplyMessage();
		lbAuthentionCenter.add(applyMessagePane, BorderLayout.NORTH);

		JPanel registerAndLicensePane = new JPanel(new BorderLayout());
		registerAndLicensePane.add(registerPane, BorderLayout.NORTH);
		registerAndLicensePane.add(licensePane, BorderLayout.CENTER);
		lbAuthentionCenter.add(registerAndLicensePane, BorderLayout.CENTER);

		lbAuthentionBottom.setPreferredSize(new Dimension((int) (500 * ClientConst.DPI_SCALE), (int) (30 * ClientConst.DPI_SCALE)));
		lbAuthentionBottom.add(btnAuthenticationClosed, BorderLayout.EAST);
		lbAuthentionBottom.add(btnRegisterGuide, BorderLayout.WEST);
		setContentPane(pane);
		cbUpdateCompanyName.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Checking enables editing of the name; unchecking discards any edit by restoring
				// the server's name.
				if (cbUpdateCompanyName.isSelected()) {
					txtCompanyName.setEnabled(true);
				}
				else {
					txtCompanyName.setText(oldCompanyName);
					txtCompanyName.setEnabled(false);
				}
			}
		});

		btnAuthenticationCommit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// Blank license text is rejected before any license state is touched.
				if (txtNewLicense.getText().trim().equals("") || txtNewLicense.getText().trim() == null) {
					CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.InputNewLicense"));
					return;
				}
				byte[] data = null;
				// Kept so the catch block can restore the flag if anything below throws.
				boolean oldUseNewLicense = LicenseUtil.IsUseNewLicense;

				try {
					data = txtNewLicense.getText().trim().getBytes("UTF8");
					// The flag is switched on before validation and is restored only in the catch
					// path, so a license that fails validation without throwing leaves it set to
					// true.
					LicenseUtil.IsUseNewLicense = true;
					boolean success = LicenseUtil.validateLicense(data);
					if (success == false) {
						returnStatus = false;
						CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("UWLicenseUI.InvalidLicense"));

					}
					else {
						//need update company name
						if (cbUpdateCompanyName.isSelected()) {
							// The new name is read from the license's licenseto value, not from
							// the text field, so whatever the user typed is not stored.
							String newCompanyName = LicenseUtil.getValueByKeyFromNewLicense(data, "licenseto");
							CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
							vo.setCompanyName(newCompanyName);
							vo.setNewLicense(data);
							CompanySettingServerActionManager.getInstance().updateCompanySettings(vo);
						}
						//do not update the company name, only update the new license
						else {
							CompanySettingServerActionManager.getInstance().updateNewLicense(data);
						}

						returnStatus = true;
						// The cache is cleared after the server update so later license checks use
						// the new license; the dialog is then disposed and the user logged out.
						LicenseUtil.clearCache();
						CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.AuthenticationSuccess"));
						LicenseAuthenticationDialog.this.dispose();
						MainUIActionManager.logout(true);
					}
				}
				catch (Exception ex) {
					LicenseUtil.IsUseNewLicense = oldUseNewLicense;
					returnStatus = false;
					ex.printStackTrace();
					CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("UWLicenseUI.InvalidLicense"));
				}
			}
		});
		btnAuthenticationClosed.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent actionevent) {
				// Outside exit mode the close is a plain cancel; in exit mode the process ends
				// only if the user confirms, otherwise the dialog stays open.
				if (!isExitSystem) {
					returnStatus = false;
					LicenseAuthenticationDialog.this.dispose();
				}
				else {
					if (alterExitSystem()) {
						System.exit(0);
					}
				}
			}
		});

		btnRegisterGuide.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String registerGuide = loadRegisterGuide();
				// A missing or unreadable guide resource yields an empty string, which is reported
				// as a missing file.
				if (registerGuide == null || "".equalsIgnoreCase(registerGuide)) {
					CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.RegisterGuideFileNotExist"));
				}
				else {
					CommonUI.showTextArea(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.RegisterGuide"), registerGuide, false);
				}
			}
		});

		// The default close action is disabled so the listener below decides; otherwise the window
		// would close even when the user cancels the exit prompt.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				if (!isExitSystem) {
					returnStatus = false;
					LicenseAuthenticationDialog.this.dispose();
				}
				else {
					if (alterExitSystem()) {
						System.exit(0);
					}
				}
			}
		});
		//add support for Enter key
		getRootPane().setDefaultButton(btnAuthenticationCommit);
	}

	/**
	 * Grid of four columns (label, field, label, field): rows 0 to 3 hold company fields, row 4
	 * the apply buttons and row 5 the apply code text.
	 */
	private void initApplyMessage() {
		applyMessagePane.setLayout(new BorderLayout(ClientUtil.getDpiScaledSize(5), ClientUtil.getDpiScaledSize(5)));
		// -2.0 = preferred size, -1.0 = fill
		double[] column = {-2.0, -1.0, -2.0, -1.0};
		double[] row = {-2.0, -2.0, -2.0, -2.0, -2.0, -2.0};
		TableLayoutEx messageLayout = new TableLayoutEx(column, row, 5, 5);
		JPanel messagePane = new JPanel();
		messagePane.setLayout(messageLayout);
		applyMessagePane.add(messagePane, BorderLayout.CENTER);

		JLabel lbUpdateCompanyName = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.UpdateCompanyName"));
		JLabel lbCompanyName = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.CompanyName"));
		JLabel lbCompanyShortName = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.CompanyShortName"));
		JLabel lbCompanyAddress = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.CompanyAddress"));
		JLabel lbCompanyContacts = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.CompanyContact"));
		JLabel lbContactPhone = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.ContactPhone"));
		JLabel lbMail = new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.Mail"));
		ClientUtil.setRequisiteLabel(lbCompanyName);
		ClientUtil.setRequisiteLabel(lbCompanyAddress);
		ClientUtil.setRequisiteLabel(lbCompanyContacts);
		ClientUtil.setRequisiteLabel(lbContactPhone);
		ClientUtil.setRequisiteLabel(lbMail);
		messagePane.add(lbCompanyName, "0,0");
		messagePane.add(txtCompanyName, "1,0");
		messagePane.add(lbUpdateCompanyName, "2,0");
		messagePane.add(cbUpdateCompanyName, "3,0");

		messagePane.add(lbCompanyShortName, "0,1");
		messagePane.add(txtCompanyShortName, "1,1");
		messagePane.add(lbCompanyAddress, "2,1");
		messagePane.add(txtCompanyAddress, "3,1");

		messagePane.add(lbCompanyContacts, "0,2");
		messagePane.add(txtCompanyContacts, "1,2");
		messagePane.add(lbContactPhone, "2,2");
		messagePane.add(txtContactPhone, "3,2");

		messagePane.add(lbMail, "0,3");
		messagePane.add(txtMail, "1,3");

		//apply code area.
		TableLayoutEx applyButtonLayout = new TableLayoutEx(new double[] {-2.0, -2.0}, new double[] {-2.0}, 5, 5);
		JPanel applyButtonPane = new JPanel();
		applyButtonPane.setLayout(applyButtonLayout);
		BB2UIButton btnDownloadApplyCode = new BB2UIButton(GeneralUtil.getString("LicenseAuthenticationDialog.DownloadApplyCode"), IconStore.OK_ICON);
		applyButtonPane.add(btnGenerateApplyCode, "0,0");
		applyButtonPane.add(btnDownloadApplyCode, "1,0");
		btnDownloadApplyCode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String applyCode = txtApplyCode.getText().trim();
				if (applyCode == null || "".equalsIgnoreCase(applyCode)) {
					CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.ApplyCodeEmpty"));
				}
				else {
					// The user picks a directory; cancelling returns null and nothing is written.
					File selectedFile = FileChooserManager.getSelectedDirectory(LicenseAuthenticationDialog.this);
					try {
						if (selectedFile != null) {
							String fileName = "/applycode.txt";
							// The file is always named applycode.txt inside the chosen directory,
							// and an existing one is overwritten.
							selectedFile = new File(selectedFile.getPath() + fileName);
							if (!selectedFile.exists()) {
								selectedFile.createNewFile();
							}
							// getBytes with no argument encodes with the platform default charset.
							InputStream in = new ByteArrayInputStream(txtApplyCode.getText().trim().getBytes());
							OutputStream out = new FileOutputStream(selectedFile);
							ClientUtil.copyFile(in, out);

							// Opens the written file in the desktop's default application so the
							// user can see it.
							Desktop.getDesktop().open(selectedFile);
						}
					}
					catch (IOException e1) {
						e1.printStackTrace();
						ClientUtil.showException(e1);
					}
				}
			}
		});
		// The button row spans columns 1 through 2 of row 4.
		messagePane.add(applyButtonPane, "1,4,2,4");

		txtApplyCode.setEditable(false);
		txtApplyCode.setLineWrap(true);
		txtApplyCode.setBorder(ClientUtil.createTitleBorder(GeneralUtil.getString("LicenseAuthenticationDialog.ApplyCode"), new Insets(0, 3, 0, 3)));
		// The apply code area spans all four columns of row 5.
		messagePane.add(txtApplyCode, "0,5,3,5");
		applyMessagePane.setBorder(ClientUtil.createTitleBorder(GeneralUtil.getString("LicenseAuthenticationDialog.applyTitle"), new Insets(0, 3, 0, 3)));

		//get old license functions.
		try {
			// If reading fails the text stays empty and the apply code carries an empty oldFunc.
			String oldLicenseFunctions = LicenseUtil.getOldLicenseFunctions();
			txtOldLicenseFunctions.setText(oldLicenseFunctions);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

		// Read once here and captured by the link and copy listeners below; an empty string means
		// the resource could not be read.
		String registerUrl = getRegisterUrl();

		//register area.
		registerPane.setLayout(new BorderLayout(ClientUtil.getDpiScaledSize(5), ClientUtil.getDpiScaledSize(5)));
		registerPane.setBorder(ClientUtil.createTitleBorder(GeneralUtil.getString("LicenseAuthenticationDialog.RegisterTitle"), new Insets(0, 3, 0, 3)));
		JButton btnCopy = new CopyButton();
		btnCopy.setText(GeneralUtil.getString("LicenseAuthenticationDialog.CopyApplyCode"));
		JPanel registerUrlPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		registerUrlPane.add(new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.CloudPlatform")));
		JLabel txtRegisterUrl = new JLabel();
		// Shown as HTML link text only; the mouse listener below does the actual opening.
		txtRegisterUrl.setText("<html><a href=\"\">" + registerUrl + "</a></html>");
		registerUrlPane.add(txtRegisterUrl);
		registerPane.add(btnCopy, BorderLayout.WEST);
		registerPane.add(registerUrlPane, BorderLayout.CENTER);
		txtRegisterUrl.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// The cursor is set on the whole dialog, switched to a hand while the pointer is
				// over the link and back on exit.
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				ClientUtil.openHttpUrl(LicenseAuthenticationDialog.this, registerUrl);
			}
		});
		btnCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String applyCode = txtApplyCode.getText().trim();
				// Copying needs a generated code first; the URL is opened after copying only when
				// one was read.
				if (applyCode == null || "".equalsIgnoreCase(applyCode)) {
					CommonUI.showMessage(LicenseAuthenticationDialog.this, GeneralUtil.getString("LicenseAuthenticationDialog.ApplyCodeEmpty"));
				}
				else {//do copy
					TextTransfer textTransfer = new TextTransfer();
					textTransfer.setClipboardContents(applyCode);
					if (registerUrl != null && !"".equalsIgnoreCase(registerUrl)) {
						ClientUtil.openHttpUrl(LicenseAuthenticationDialog.this, registerUrl);
					}
				}
			}
		});

		//new licence area.
		licensePane.setLayout(new BorderLayout(ClientUtil.getDpiScaledSize(5), ClientUtil.getDpiScaledSize(5)));
		licensePane.add(new JScrollPane(txtNewLicense), BorderLayout.CENTER);
		JPanel licenseBottomPane = new JPanel(new BorderLayout());
		licenseBottomPane.add(new JLabel(GeneralUtil.getString("LicenseAuthenticationDialog.ChangeCompanyNameComment")), BorderLayout.CENTER);
		licenseBottomPane.add(btnAuthenticationCommit, BorderLayout.WEST);
		licensePane.add(licenseBottomPane, BorderLayout.SOUTH);
		txtNewLicense.setLineWrap(true);
		licensePane.setBorder(ClientUtil.createTitleBorder(GeneralUtil.getString("LicenseAuthenticationDialog.InputNewLicenseTitle"), new Insets(0, 3, 0, 3)));

		// Fetched from the server after the panels are built; it is the fallback whenever no new
		// name is given.
		oldCompanyName = CompanySettingServerActionManager.getInstance().getCompanyName();
		if ("".equals(newCompanyName)) {//need not update company name
			txtCompanyName.setText(oldCompanyName);
			cbUpdateCompanyName.setSelected(false);
		}
		else {
			txtCompanyName.setText(newCompanyName);
			cbUpdateCompanyName.setSelected(true);
			cbUpdateCompanyName.setEnabled(false);
		}
		// The name field starts disabled in both branches; only checking the box enables it.
		txtCompanyName.setEnabled(false);
		cbUpdateCompanyName.setOpaque(false);
		messagePane.setOpaque(false);

		//set apply info from client property.
		setApplyInfoFromClientProperty();

		btnGenerateApplyCode.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Trimming first makes a whitespace-only entry count as empty in checkInput.
				ClientUtil.trimWindowTextFields(LicenseAuthenticationDialog.this);
				if (!checkInput()) {
					return;
				}
				// The JSON keys below are the payload format fed to ApplyCodeEncrypt; changing
				// them changes the apply code content.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", txtCompanyName.getText().trim());
				jsonObject.put("ab.", txtCompanyShortName.getText().trim());
				jsonObject.put("contact", txtCompanyContacts.getText().trim());
				jsonObject.put("phone", txtContactPhone.getText().trim());
				jsonObject.put("mail", txtMail.getText().trim());
				jsonObject.put("address", txtCompanyAddress.getText().trim());
				jsonObject.put("oldFunc", txtOldLicenseFunctions.getText().trim().replace("\n", ","));

				try {
					// The JSON is encrypted as UTF-8 bytes; the entered details are saved only
					// after encryption succeeds, and a failure leaves the previous code shown.
					String applyCode = ApplyCodeEncrypt.encrypt(jsonObject.toString().getBytes("UTF8"));
					txtApplyCode.setText(applyCode);
					saveApplyInfoToClientProperty();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fields are checked in screen order and the first empty one is reported alone; the short name
	 * is optional and never checked.
	 */
	private boolean checkInput() {
		if ("".equals(txtCompanyName.getText())) {
			CommonUI.showMessage(this, GeneralUtil.getString("LicenseAuthenticationDialog.CompanyNameNotEmpty"));
			return false;
		}

		if ("".equals(txtCompanyAddress.getText())) {
			CommonUI.showMessage(this, GeneralUtil.getString("LicenseAuthenticationDialog.CompanyAddressNotEmpty"));
			return false;
		}

		if ("".equals(txtCompanyContacts.getText())) {
			CommonUI.showMessage(this, GeneralUtil.getString("LicenseAuthenticationDialog.CompanyContactsNotEmpty"));
			return false;
		}

		if ("".equals(txtContactPhone.getText())) {
			CommonUI.showMessage(this, GeneralUtil.getString("LicenseAuthenticationDialog.ContactPhoneNotEmpty"));
			return false;
		}

		if ("".equals(txtMail.getText())) {
			CommonUI.showMessage(this, GeneralUtil.getString("LicenseAuthenticationDialog.MailNotEmpty"));
			return false;
		}
		// Runs last, so the address is only validated once all required fields are filled.
		if (!StringUtil.isValidEmailAddress(txtMail, this)) {
			return false;
		}

		return true;
	}

	public boolean getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Returns true only when the user picks Exit; Cancel, the default option, or closing the
	 * prompt return false.
	 */
	public boolean alterExitSystem() {
		String title = GeneralUtil.getString("LicenseAuthenticationDialog.AlterSystemExit");
		String message = GeneralUtil.getString("LicenseAuthenticationDialog.SystemWillExit");
		String exit = GeneralUtil.getString("LicenseAuthenticationDialog.Exit");
		String cancel = GeneralUtil.getString("LicenseAuthenticationDialog.Cancel");
		String[] options = {exit, cancel};

		int answer = JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(this), message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, IconStore.HEADER_ICON, options, options[1]);
		// Closing the prompt yields a negative answer, which is kept from indexing the options
		// array.
		if (answer >= 0) {
			String option = options[answer];
			if (option.equals(exit)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns only the first line of the registerUrl.txt resource; a missing resource or read
	 * failure is caught and gives an empty string.
	 */
	private String getRegisterUrl() {
		try {
			String filename = "/registerUrl.txt";
			InputStream input = this.getClass().getResourceAsStream(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(input, "utf8"));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();
			if (line != null) {
				sb.append(line);
			}
			String everything = sb.toString();
			return everything;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Loads the existing properties so other client settings survive, starting fresh only when
	 * none load.
	 */
	private void saveApplyInfoToClientProperty() {
		Properties p = ClientUtil.loadClientProperties();
		if (p == null) {
			p = new Properties();
		}

		//write current apply info to client property.
		p.setProperty("ApplyCodeCompanyName", txtCompanyName.getText().trim());
		p.setProperty("ApplyCodeCompanyShortName", txtCompanyShortName.getText().trim());
		p.setProperty("ApplyCodeCompanyAddress", txtCompanyAddress.getText().trim());
		// The contacts field is stored under ApplyCodeContract, the same key
		// setApplyInfoFromClientProperty reads back.
		p.setProperty("ApplyCodeContract", txtCompanyContacts.getText().trim());
		p.setProperty("ApplyCodeContactPhone", txtContactPhone.getText().trim());
		p.setProperty("ApplyCodeMail", txtMail.getText().trim());
		ClientUtil.saveClientProperties(p);
	}

	/**
	 * Does nothing when no client properties can be loaded, leaving the fields at their defaults.
	 */
	private void setApplyInfoFromClientProperty() {
		Properties p = ClientUtil.loadClientProperties();
		if (p == null) {
			return;
		}

		txtCompanyShortName.setText(p.getProperty("ApplyCodeCompanyShortName"));
		txtCompanyAddress.setText(p.getProperty("ApplyCodeCompanyAddress"));
		txtCompanyContacts.setText(p.getProperty("ApplyCodeContract"));
		txtContactPhone.setText(p.getProperty("ApplyCodeContactPhone"));
		txtMail.setText(p.getProperty("ApplyCodeMail"));
	}

	/**
	 * Chooses the Chinese guide when the locale's country code is cn in any case, otherwise the
	 * English one, and keeps every line with a trailing newline; any failure yields an empty
	 * string.
	 */
	private String loadRegisterGuide() {
		try {
			String filename = "/register_guide_en.txt";
			if (ClientContext.getLocale().getCountry().equalsIgnoreCase("cn")) {
				filename = "/register_guide_cn.txt";
			}

			InputStream input = this.getClass().getResourceAsStream(filename);
			BufferedReader br = new BufferedReader(new InputStreamReader(input, "utf8"));
			StringBuilder sb = new StringBuilder();
			String line = br.readLine();

			while (line != null) {
				sb.append(line);
				sb.append("\n");
				line = br.readLine();
			}
			String everything = sb.toString();
			return everything;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
}
