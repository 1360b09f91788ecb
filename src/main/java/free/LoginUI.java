/*
 * Keeps one login frame, built lazily by getInstance and held in a static field until
 * clearLoginUIInstance drops it. The constructor lays out the labelled fields, a message line and
 * two buttons, and fills in the user name read from a properties file. Log In is also the default
 * button, so Enter triggers it; it calls login, which passes the trimmed name and the password to
 * Main.login and keeps the button disabled while that call runs. When Main.login returns true the
 * name is written back to the same file; otherwise the password is emptied. Exit and closing the
 * window both end the process.
 */
package free;

import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.Main;
import bb.gui.i18n.BB2Translator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The login window: user name and password. Log In hands them to the start (Main), which opens
 * the main window when they are right and keeps this window open with the server's message when
 * not. The last user name is remembered on this machine. One instance at a time.
 */
public class LoginUI extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Key of the remembered user name in the login properties file; read by the constructor and
	 * written after a successful login.
	 */
	private static final String LAST_USER_PROPERTY = "LastUserName";

	/**
	 * Created on the first getInstance call; clearLoginUIInstance sets it back to null so the next
	 * call builds a fresh frame.
	 */
	private static LoginUI instance = null;

	private final JTextField txtUserName = new JTextField(18);

	private final JPasswordField txtPassword = new JPasswordField(18);

	private final JButton btnLogin = new JButton(BB2Translator.getString("LoginUI.Login"));

	private final JButton btnExit = new JButton(BB2Translator.getString("LoginUI.Exit"));

	/**
	 * Starts as a single space rather than empty, so the label has a text height and the message
	 * row keeps its place in the packed layout.
	 */
	private final JLabel lbMessage = new JLabel(" ");

	private LoginUI() {
		setTitle(BB2Translator.getString("LoginUI.Title"));
		if (FreeIconStore.BB2_FRAME_ICON != null) {
			setIconImage(FreeIconStore.BB2_FRAME_ICON);
		}
		// The frame does nothing on close by itself; the window listener below handles closing and
		// exits the process.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);

		JPanel fields = new JPanel(new GridBagLayout());
		fields.setOpaque(false);
		// One constraints object is reused for every cell, so gridx, gridy, fill and weightx are
		// reset before each add; a value left over would carry into the next cell.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		fields.add(new JLabel(BB2Translator.getString("LoginUI.UserName")), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		fields.add(txtUserName, c);
		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		fields.add(new JLabel(BB2Translator.getString("LoginUI.Password")), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		fields.add(txtPassword, c);
		c.gridx = 0;
		c.gridy = 2;
		// The message spans both columns under the fields; fill is still HORIZONTAL and weightx
		// still 1.0 from the password cell.
		c.gridwidth = 2;
		lbMessage.setForeground(new java.awt.Color(180, 0, 0));
		fields.add(lbMessage, c);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.setOpaque(false);
		buttons.add(btnLogin);
		buttons.add(btnExit);

		// getImageIcon returns null for a missing resource, and the label then shows only the
		// welcome text.
		ImageIcon logo = FreeUtil.getImageIcon("login_logo.png");
		JLabel lbLogo = new JLabel(BB2Translator.getString("LoginUI.Welcome"), logo, SwingConstants.LEFT);
		// Bold and 1.3 times the label font: for example 12 points becomes 15.6.
		lbLogo.setFont(lbLogo.getFont().deriveFont(java.awt.Font.BOLD, lbLogo.getFont().getSize2D() * 1.3f));

		JPanel pane = new JPanel(new BorderLayout(10, 10));
		pane.setBackground(FreeUtil.CONTENT_PANE_BACKGROUND);
		pane.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
		pane.add(lbLogo, BorderLayout.NORTH);
		pane.add(fields, BorderLayout.CENTER);
		pane.add(buttons, BorderLayout.SOUTH);
		setContentPane(pane);
		getRootPane().setDefaultButton(btnLogin);

		btnLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				login();
			}
		});
		btnExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		// Focus is set both when the window opens and whenever it is activated, so coming back to
		// the window moves the caret to the right field.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}

			@Override
			public void windowOpened(WindowEvent e) {
				focusFirstField();
			}

			@Override
			public void windowActivated(WindowEvent e) {
				focusFirstField();
			}
		});

		// Filled before the window opens, so focusFirstField finds a name and puts the caret in
		// the password field.
		txtUserName.setText(readLastUserName());
		pack();
		ClientUtil.setupWindow(this);
	}

	/**
	 * Synchronized, so two callers at once cannot each build a frame.
	 */
	public static synchronized LoginUI getInstance() {
		if (instance == null) {
			instance = new LoginUI();
		}
		return instance;
	}

	/** Forgets the window; the next getInstance builds a new one (after the look changed). */
	public static synchronized void clearLoginUIInstance() {
		instance = null;
	}

	/** Shows the window again for the next login: the password emptied. */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Re-enabling Log In here matters when the window is hidden and later shown again for
			// another login.
			txtPassword.setText("");
			btnLogin.setEnabled(true);
		}
		super.setVisible(visible);
	}

	/** Shows why the last login failed, under the fields. */
	public void showMessage(String message) {
		// Null or empty becomes a space, so the row keeps its height; pack then resizes the window
		// to fit a longer message.
		lbMessage.setText(message == null || message.length() == 0 ? " " : message);
		pack();
	}

	private void focusFirstField() {
		// A name made only of spaces counts as blank.
		if (txtUserName.getText().trim().length() == 0) {
			txtUserName.requestFocusInWindow();
		} else {
			txtPassword.requestFocusInWindow();
		}
	}

	private void login() {
		String userName = txtUserName.getText().trim();
		String password = new String(txtPassword.getPassword());
		// Disabled for the whole call to Main.login so a second press cannot start another login;
		// the finally block turns it back on even when login throws.
		btnLogin.setEnabled(false);
		try {
			if (Main.login(this, userName, password)) {
				// Only a successful login saves the name and clears an earlier failure message.
				saveLastUserName(userName);
				showMessage(null);
			} else {
				// On failure only the password is emptied and focused; this method shows no
				// message itself.
				txtPassword.setText("");
				txtPassword.requestFocusInWindow();
			}
		} finally {
			btnLogin.setEnabled(true);
		}
	}

	private static String readLastUserName() {
		// A missing or unreadable file gives empty properties, so the name defaults to the empty
		// string.
		Properties p = readLoginProperties();
		return p.getProperty(LAST_USER_PROPERTY, "");
	}

	private static void saveLastUserName(String userName) {
		// The existing file is read first, so any other keys in it are written back together with
		// the new name.
		Properties p = readLoginProperties();
		p.setProperty(LAST_USER_PROPERTY, userName);
		OutputStream out = null;
		try {
			// A write failure is printed and otherwise ignored; by this point the login has
			// already succeeded.
			out = new FileOutputStream(ClientConst.getLoginMessPropertyFile());
			p.store(out, "login");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
				// nothing to do
			}
		}
	}

	private static Properties readLoginProperties() {
		Properties p = new Properties();
		// A missing file is not opened and yields empty properties; a read error is printed and
		// the properties are returned as they stand.
		File file = new File(ClientConst.getLoginMessPropertyFile());
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				p.load(in);
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception ex) {
					// nothing to do
				}
			}
		}
		return p;
	}
}
