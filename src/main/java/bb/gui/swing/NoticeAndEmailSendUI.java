/*
 * Builds a Swing dialog that sends the record shown in a parent window as an in-app notice, as an
 * email with a PDF attachment, or as both. The constructor lays out subject and content fields
 * above a split pane of notice and email options. It also wires focus and document listeners that
 * record address validity in the shared isEmailAddress flags, and it picks the sender fields
 * according to whether the company SMTP settings use the system account. OK calls
 * sendNoticeAndMail, which validates input, posts the notice through the server action manager,
 * and then tests SMTP and sends the email on a background thread. getContent renders the HTML body
 * from the parent's order ID, the typed comments and, for ECN parents, part data.
 */
package bb.gui.swing;

import bb.common.BB2AttachFile;
import bb.common.BB2Notice;
import bb.common.BB2Part;
import bb.common.EmployeeCardVO;
import bb.common.MessageAgent;
import bb.common.SmtpServerVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.NoticeableUI;
import bb.gui.base.NoticeableWithContentUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.ecn.EcnUI;
import bb.gui.eng.part.PartActionManager;
import bb.gui.i18n.BB2Translator;
import bb.gui.main.MainTaskManager;
import bb.gui.message.MessageUtil;
import bb.gui.message.notice.ReceiverPickPane;
import bb.gui.message.notice.VendorPickPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.HRServerActionManager;

import free.FreeUnderlineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The parent passed in decides most behaviour: its type sets the subject, the message body, the
 * sender pre-fill and whether the contact pick button shows. Listeners created in the constructor
 * and the send path share the fields below. The background email thread reads the password field,
 * the user name and the remember checkbox after OK is pressed.
 */
public class NoticeAndEmailSendUI extends ClientUI {
    private JTextField txtSubject = new JTextField();
    private JTextArea txtContents = new JTextArea();
    private JSplitPane splitPane = new JSplitPane();
    private JPanel contentPane = new JPanel(new TableLayout(5, 5, true));
    private JPanel sendOptionPane = new JPanel(new BorderLayout());
    private JSplitPane splitOptionPane = new JSplitPane();
    private JPanel sendNoticePane = new JPanel(new TableLayout(10, 10));
    private JPanel sendMailPane = new JPanel(new TableLayout(10, 10));
    private ButtonPane buttonPane = ButtonPaneFactory.createStandardEditWithoutCloseUIButtonPane();
    private JTextField txtSendFrom = new DisplayTextField();
    private JTextField txtSendServer = new DisplayTextField();
    private ReceiverPickPane txtReceiver = new ReceiverPickPane();
    /**
     * The cast assumes the standard edit pane's OK button is an OKWithoutCloseButton; any other
     * type would throw ClassCastException while the fields initialize.
     */
    private OKWithoutCloseButton btnOK = (OKWithoutCloseButton) buttonPane.getOkButton();
    private JCheckBox jrbSendNotice = new JCheckBox(
            GeneralUtil.getString("NoticeAndEmailSendUI.SendNotice"));
    private JCheckBox jrbSendEmail = new JCheckBox(
            GeneralUtil.getString("NoticeAndEmailSendUI.SendEmail"));
    /**
     * Both flags are overwritten from the two checkboxes at the start of every send, so these
     * initial values matter only before the first send.
     */
    private boolean sendMail = false;
    private boolean sendNotice = true;
    private ClientUI parent = null;
    private String defaultSendFrom = ""; // 缺省发件人(邮件地址)
    private VendorPickPane sendTo = new VendorPickPane(true); // 收件人(邮件地址)
    private JTextField txtCurrentUserName = new JTextField(); // 当前用户邮件地址
    private JPasswordField txtCurrentUserPasswd = new JPasswordField(); // 当前用户密码
    private JCheckBox cbRememberPasswd = new JCheckBox(); // 是否记住密码
    /**
     * Set once in the constructor from the SMTP settings. It is also true when no settings come
     * back, and it then chooses the sender field, the validation rules and the connection test for
     * the whole dialog.
     */
    private boolean isSystemEmailAccount = true; // 是否使用系统邮件帐号
    private JLabel lbcurrentUserNameNotEamil = new JLabel("");
    private JLabel lbsendToNotEamil = new JLabel("");
    private JLabel lbcurrentUserNameNotEamil2 = new JLabel();
    private JLabel lbsendToNotEamil2 = new JLabel();
    /**
     * Index 0 holds the validity of the sender user name and index 1 that of the recipient list.
     * Listeners and checkSendToEmails write them, and only the custom-account email path reads
     * them before sending.
     */
    private boolean isEmailAddress[] = { false, false };
    /**
     * Kept in fields so the email checkbox handler can remove and re-add the same listener
     * instances.
     */
    FocusListener currentUserNameListener = null;
    FocusListener sendToListener = null;
    /**
     * Red hint naming the SMTP account whose domain the sender address must share; it is added
     * only to the custom-account layout.
     */
    private JLabel lbEmailMatchSystem = new JLabel();

    /**
     * Builds the whole form eagerly and makes its server calls on the calling thread: SMTP
     * settings several times, the user's own email, and the employee record for noticeable
     * parents. The email checkbox starts unticked, so the email fields begin read-only. A
     * CustomerVendorContactListUI parent shows the contact pick button, and a NoticeableUI parent
     * fills the subject and sender name.
     */
    public NoticeAndEmailSendUI(ClientUI parent) {
        setTitle(GeneralUtil.getString("NoticeAndEmailSendUI.Title"));

        this.parent = parent;
        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        add(mainPanel);
        mainPanel.add(splitPane);
        add(buttonPane, BorderLayout.SOUTH);

        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(contentPane);
        splitPane.setBottomComponent(sendOptionPane);
        splitPane.setContinuousLayout(false);
        splitPane.setOneTouchExpandable(true);
        splitPane.setBorder(null);
        // Gives the content area 60% of any extra height when the dialog grows.
        splitPane.setResizeWeight(0.6f);

        Border border = ClientUtil.createTitleBorder(
                GeneralUtil.getString("NoticeAndEmailSendUI.Content"), new Insets(10, 10, 10, 10));
        contentPane.add(new JLabel(BB2Translator.getString("NoticeButton.NoticeSubject")));
        contentPane.add(txtSubject);
        contentPane.add(new JLabel(BB2Translator.getString("NoticeButton.NoticeComments")));
        contentPane.add(new JScrollPane(txtContents));
        contentPane.setBorder(border);

        sendOptionPane.add(splitOptionPane);

        final JPanel sendNoticePanel = new JPanel(new TableLayoutEx(new double[] { TableLayoutEx.FILL },
                new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL }, 10, 10));
        final JPanel sendNoticeContent = new JPanel(new TableLayoutEx(new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL },
                new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL }, 10, 10));
        final JPanel sendEmailPanel = new JPanel(new TableLayoutEx(new double[] { TableLayoutEx.FILL },
                new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL }, 10, 10));
        final JPanel sendEmailContent = new JPanel(new TableLayoutEx(new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL },
                new double[] { TableLayoutEx.PREFERRED, TableLayoutEx.FILL }, 10, 10));

        splitOptionPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitOptionPane.setLeftComponent(sendNoticePanel);
        splitOptionPane.setRightComponent(sendEmailPanel);
        splitOptionPane.setContinuousLayout(false);
        splitOptionPane.setOneTouchExpandable(true);
        splitOptionPane.setBorder(null);
        // Splits extra width evenly between the notice and email option columns.
        splitOptionPane.setResizeWeight(0.5f);
        splitOptionPane.setDividerSize(10);

        sendNoticePanel.add(jrbSendNotice, "0,0");
        sendNoticePanel.add(sendNoticeContent, "0,1");
        // The blank label in the preferred-width first column indents the option pane under its
        // checkbox; the email side repeats this.
        sendNoticeContent.add(new JLabel("         "), "0,0");
        sendNoticeContent.add(sendNoticePane, "1,0");
        sendNoticePane.add(new JLabel(BB2Translator.getString("NoticeButton.Receiver")));
        sendNoticePane.add(txtReceiver);

        sendEmailPanel.add(jrbSendEmail, "0,0");
        sendEmailPanel.add(sendEmailContent, "0,1");
        sendEmailContent.add(new JLabel("         "), "0,0");
        sendEmailContent.add(sendMailPane, "1,0");
        // -- 用户名监听器
        currentUserNameListener = new FocusListener() {
            // -- 用户名不是邮件地址时输出提示
            public void focusLost(FocusEvent e) {
                // The check runs only when the field loses focus, so isEmailAddress[0] reflects
                // the text as of the last focus loss, or the employee email set at the end of the
                // constructor.
                if (!StringUtil.isValidEmailAddress(txtCurrentUserName.getText().trim())) {
                    lbcurrentUserNameNotEamil.setText(GeneralUtil.getString(
                            "StringUtil.InvalidEmailAddress", txtCurrentUserName.getText().trim()));
                    lbcurrentUserNameNotEamil2.setText(" ");
                    isEmailAddress[0] = false;
                } else {
                    lbcurrentUserNameNotEamil.setText("");
                    lbcurrentUserNameNotEamil2.setText("");
                    isEmailAddress[0] = true;
                }
            }

            public void focusGained(FocusEvent e) {
            }
        };
        // -- 邮件地址监听器
        sendToListener = new FocusListener() {
            // *** 验证邮件地址的正确性 ***
            public void focusLost(FocusEvent e) {

                String sendToEmails[] = getEmails(sendTo);
                String errorEmails = "";
                for (String email : sendToEmails) {
                    if (ClientUtil.isNotNullString(email)) {
                        if (!StringUtil.isValidEmailAddress(email)) {
                            errorEmails += email + "; ";
                        }
                    }
                }
                // An empty error string means no non-blank entry failed, which includes a field
                // holding only blanks or separators.
                if ("".equals(errorEmails)) {
                    lbsendToNotEamil.setText("");
                    lbsendToNotEamil2.setText("");
                    isEmailAddress[1] = true;
                } else {
                    lbsendToNotEamil.setText(GeneralUtil
                            .getString("StringUtil.InvalidEmailAddress",
                                    errorEmails.substring(0, errorEmails.length() - 2)));
                    lbsendToNotEamil2.setText(" ");
                    isEmailAddress[1] = false;
                }

            }

            public void focusGained(FocusEvent e) {
            }
        };
        // *** 根据是否勾选对邮件操作项时的选择设置相关项的编辑性\颜色 ***
        jrbSendEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean isSendEmail = jrbSendEmail.isSelected();

                // Every email-related control follows the checkbox, so unticked email leaves the
                // recipient, reply-to, user name and password fields read-only.
                sendTo.getButton().setEnabled(jrbSendEmail.isSelected());
                txtSendFrom.setEditable(isSendEmail);
                sendTo.getRecieverTextField().setEditable(isSendEmail);

                txtCurrentUserName.setEditable(isSendEmail);
                txtCurrentUserPasswd.setEditable(isSendEmail);
                cbRememberPasswd.setEnabled(isSendEmail);

                // Ticking restores the grey line border and white background on the recipient
                // field and re-registers both validation listeners.
                if (isSendEmail) {
                    // -- 设置收件人输入框的边框和背景
                    ClientUtil.setTextFieldBorder(sendTo);
                    ClientUtil.setTextFieldBorder(sendTo.getRecieverTextField());
                    sendTo.getRecieverTextField().setBorder(
                            BorderFactory.createLineBorder(new Color(158, 159, 160)));
                    sendTo.getRecieverTextField().setBackground(Color.white);
                    // -- 添加用户名监听器
                    txtCurrentUserName.addFocusListener(currentUserNameListener);
                    // -- 添加邮件地址监听器
                    sendTo.getRecieverTextField().addFocusListener(sendToListener);
                } else {
                    // Unticking greys the fields to the panel background, swaps in underline
                    // borders, clears the two red messages and detaches both validation listeners.
                    txtSendFrom.setBackground(sendOptionPane.getBackground());
                    txtCurrentUserName.setBackground(sendOptionPane.getBackground());
                    txtCurrentUserPasswd.setBackground(sendOptionPane.getBackground());
                    sendTo.getRecieverTextField().setBackground(sendOptionPane.getBackground());
                    sendTo.getRecieverTextField().setBorder(new FreeUnderlineBorder());
                    txtCurrentUserName.setBorder(new FreeUnderlineBorder());
                    txtCurrentUserPasswd.setBorder(new FreeUnderlineBorder());
                    lbcurrentUserNameNotEamil.setText("");
                    lbsendToNotEamil.setText("");

                    // -- 取消用户名监听器
                    txtCurrentUserName.removeFocusListener(currentUserNameListener);
                    // -- 取消邮件地址监听器
                    sendTo.getRecieverTextField().removeFocusListener(sendToListener);

                }
                // -- 更新邮件稿
                ClientUtil.setupWindow(sendMailPane);
                // 按钮
                if (jrbSendEmail.isSelected() || jrbSendNotice.isSelected()) {
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }
        });
        // -- 判断当前公司是否使用系统带的邮件帐号
        SmtpServerVO smtpServer = this.getSmtpServer();
        isSystemEmailAccount = smtpServer == null || smtpServer.isUseSystemEmail();
        // -- 设置用户名监听器
        txtCurrentUserName.addFocusListener(currentUserNameListener);
        // -- 设置邮件地址监听器
        sendTo.getRecieverTextField().addFocusListener(sendToListener);

        // -- 设置邮件稿
        sendMailPane.add(new JLabel(BB2Translator.getString("NoticeButton.EmailAddress")));
        sendMailPane.add(sendTo);
        sendMailPane.add(lbsendToNotEamil2);
        sendMailPane.add(lbsendToNotEamil);

        if (isSystemEmailAccount) {
            // -- 使用系统邮件账号时
            SmtpServerVO vo = new SmtpServerVO();
            try {
                vo = CompanySettingServerActionManager.getInstance().getSmtpServer();
            } catch (ServerActionException e1) {
                e1.printStackTrace();
            }
            // With the system account, the SMTP user name is shown read-only as the sender, and
            // txtSendFrom becomes the reply-to address.
            txtSendServer.setText(vo.getUserName());
            sendMailPane.add(new JLabel(BB2Translator.getString("NoticeAndEmailSendUI.SendFrom")));
            sendMailPane.add(txtSendServer);

            sendMailPane.add(new JLabel(BB2Translator.getString("NoticeAndEmailSendUI.Replyto")));
            sendMailPane.add(txtSendFrom);
        } else {
            // -- 未使用系统邮件帐号时
            sendMailPane.add(new JLabel(GeneralUtil.getString(
                    "NoticeAndEmailSendUI.SendFromEmail")));
            sendMailPane.add(txtCurrentUserName);

            sendMailPane.add(new JLabel(""));
            sendMailPane.add(lbEmailMatchSystem);
            sendMailPane.add(lbcurrentUserNameNotEamil2);
            sendMailPane.add(lbcurrentUserNameNotEamil);

            sendMailPane.add(new JLabel(GeneralUtil.getString("NoticeAndEmailSendUI.Password")));
            sendMailPane.add(txtCurrentUserPasswd);

            sendMailPane.add(new JLabel(GeneralUtil
                    .getString("NoticeAndEmailSendUI.RememberPasswd")));
            sendMailPane.add(cbRememberPasswd);

            txtCurrentUserName.setEditable(jrbSendEmail.isSelected());
            txtCurrentUserPasswd.setEditable(jrbSendEmail.isSelected());
            cbRememberPasswd.setEnabled(jrbSendEmail.isSelected());

            lbcurrentUserNameNotEamil.setForeground(Color.red);
            lbsendToNotEamil.setForeground(Color.red);
            lbEmailMatchSystem.setForeground(Color.red);
            // The domain hint appears only when the SMTP settings load, naming the account whose
            // domain the sender must match.
            if (this.getSmtpServer() != null) {
                lbEmailMatchSystem.setText(GeneralUtil.getString(
                        "NoticeAndEmailSendUI.EmailMatchSystem", this.getSmtpServer().getUserName()));
            }
        }

        sendTo.getRecieverTextField().setEditable(jrbSendEmail.isSelected());

        // Gives the recipient field the same border and background that the email checkbox handler
        // applies when ticked, whatever the initial checkbox state.
        sendTo.getRecieverTextField().setBorder(
                BorderFactory.createLineBorder(new Color(158, 159, 160)));
        sendTo.getRecieverTextField().setBackground(Color.white);

        // -- 制作Border
        Border mailPaneBorder = ClientUtil.createTitleBorder(
                GeneralUtil.getString("NoticeAndEmailSendUI.SendOption"), new Insets(10, 10, 10,
                        10));
        sendOptionPane.setBorder(mailPaneBorder);
        Border sendNoticePaneBorder = ClientUtil.createEmptyBorder();
        sendNoticePanel.setBorder(sendNoticePaneBorder);
        Border sendMailPaneBorder = ClientUtil.createEmptyBorder();
        sendEmailPanel.setBorder(sendMailPaneBorder);

        sendTo.getButton().setEnabled(jrbSendEmail.isSelected());
        txtSendFrom.setEditable(jrbSendEmail.isSelected());
        sendTo.getRecieverTextField().setEditable(jrbSendEmail.isSelected());
        // Matches the initial sendNotice value, so a notice is the default option.
        jrbSendNotice.setSelected(true);
        txtReceiver.setEmailTextField(sendTo.getRecieverTextField());

        // -- 只有从联系人列表打开时才显示选择按钮
        if (parent instanceof CustomerVendorContactListUI) {
            sendTo.getButton().setVisible(true);
            sendTo.setID(((CustomerVendorContactListUI) parent).getID());
        } else {
            sendTo.getButton().setVisible(false);
        }

        // On failure the error is shown and the reply-to field is left with the empty default.
        try {
            defaultSendFrom = CompanySettingServerActionManager.getInstance().getEmailForUserSelf();
        } catch (ServerActionException se) {
            ClientUtil.showException(se);
        }
        txtSendFrom.setText(defaultSendFrom);

        jrbSendNotice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (jrbSendEmail.isSelected() || jrbSendNotice.isSelected()) {
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }
        });

        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendNoticeAndMail();
            }
        });

        // 如果用户名更改则密码框中是否应该有显示
        txtCurrentUserName.getDocument().addDocumentListener(new DocumentListener() {
             @Override
             public void removeUpdate(DocumentEvent e) {
                 String passwd = ClientUtil.loadClientProperty("PASSWORD." +
                 txtCurrentUserName.getText());
                 if (passwd != null) {
                     try {
                         passwd = CompanySettingServerActionManager.getInstance().getDecrptPasswd(passwd);
                     } catch (ServerActionException e1) {
                         e1.printStackTrace();
                     }
                     // A non-empty decrypted value fills the password and ticks remember. An empty
                     // stored value, which the send thread writes when remember is unticked, only
                     // unticks remember.
                     if(!"".equalsIgnoreCase(passwd)){
                         txtCurrentUserPasswd.setText(passwd);
                         cbRememberPasswd.setSelected(true);
                     }else{
                         cbRememberPasswd.setSelected(false);
                     }
                 } else {
                     txtCurrentUserPasswd.setText("");
                     cbRememberPasswd.setSelected(false);
                 }
             }
            
             @Override
             public void insertUpdate(DocumentEvent e) {
                 // Same lookup as removeUpdate, so the password follows the name whether
                 // characters are added or removed.
                 String passwd = ClientUtil.loadClientProperty("PASSWORD." +
                 txtCurrentUserName.getText());
                 if (passwd != null) {
                     try {
                         passwd = CompanySettingServerActionManager.getInstance().getDecrptPasswd(passwd);
                     } catch (ServerActionException e1) {
                         e1.printStackTrace();
                     }
                     if(!"".equalsIgnoreCase(passwd)){
                         txtCurrentUserPasswd.setText(passwd);
                         cbRememberPasswd.setSelected(true);
                     }else{
                         cbRememberPasswd.setSelected(false);
                     }
                 } else {
                     txtCurrentUserPasswd.setText("");
                     cbRememberPasswd.setSelected(false);
                 }
             }
            
             // Attribute changes leave the name text unchanged, so nothing is looked up.
             @Override
             public void changedUpdate(DocumentEvent e) {
                
             }
        });

        // Revalidates the recipient list on every edit, so isEmailAddress[1] tracks the text even
        // while the focus listener is detached.
        sendTo.getRecieverTextField().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                checkSendToEmails();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                checkSendToEmails();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                checkSendToEmails();
            }
        });
        // -- 设置主题及当前用户邮件地址
        if (parent instanceof NoticeableUI) {
            NoticeableUI ui = (NoticeableUI) parent;
            String id = ui.getOrderID();
            String displayName = "";

            // Order IDs of the form "{prefix}rest" show only the part after the first "}", so
            // "{PO}1001" gives the subject "1001"; other IDs are used whole.
            if (id.startsWith("{") && id.contains("}")) {
                displayName = id.substring(id.indexOf("}") + 1, id.length());
                txtSubject.setText(displayName);
            } else {
                txtSubject.setText(id);
            }
            try {
                // The employee's email is marked valid without running the address check. A null
                // employee marks it invalid, and an exception leaves the flag and the name field
                // unchanged.
                EmployeeCardVO vo = HRServerActionManager.getInstance().getEmployeeSelf();
                if (vo != null) {
                    txtCurrentUserName.setText(vo.getEmail());
                    isEmailAddress[0] = true;
                } else {
                    isEmailAddress[0] = false;
                }
            } catch (Exception e) {
                // 无法取得员工信息时忽略
            }
        }
        ClientUtil.setupWindow(this);
    }

    /**
     * The notice is posted first and the email is sent second. When both are ticked, the email
     * prechecks also run before the notice, so missing email fields stop the whole send before
     * anything is posted. Every early return leaves the dialog open; reaching the end disposes it.
     */
    private void sendNoticeAndMail() {
    	// -- 选择的项
        sendNotice = jrbSendNotice.isSelected();
        sendMail = jrbSendEmail.isSelected();

        // -- 收件人
        String receiver = txtReceiver.getReceiver().trim();
        // -- 未选择任何发送方式时
        if (!sendNotice && !sendMail) {
            CommonUI.showMessage(this,
                    BB2Translator.getString("NoticeAndEmailSendUI.SelecttheOption"));
            return;
        }
        // -- 发送通知但收件人为空时
        if (null == receiver || ("".equals(receiver) && sendNotice)) {
            CommonUI.showInputRequied(txtReceiver.getRecieverTextField(),
                    StringUtil.removeLastColon(BB2Translator.getString("NoticeButton.Receiver")));
            return;
        }

        // -- 信息主题
        String subject = txtSubject.getText();
        // -- id
        String id = "";
        // -- 信件内容
        String content = "";
        ClientUI ui = parent;
        if (ui instanceof NoticeableUI) {
            // The notice body is built with hyperlinks. For a parent that is not a NoticeableUI,
            // content and id stay empty.
            content = getContent((NoticeableUI) ui, true);
            id = ((NoticeableUI) ui).getOrderID();
        }
        if (sendNotice) {
        	
        	// -- 若启用邮件功能，验证相关参数
            if (sendMail) {
                boolean run = false;
                if (isSystemEmailAccount) {
                    run = CommonUI.showInputRequired(
                            new JComponent[] { txtSendFrom, sendTo },
                            new String[] {
                                    StringUtil.removeLastColon(BB2Translator
                                            .getString("NoticeAndEmailSendUI.Replyto")),
                                    StringUtil.removeLastColon(BB2Translator
                                            .getString("NoticeButton.EmailAddress")) });
                } else {
                    run = CommonUI.showInputRequired(
                            new JComponent[] { txtCurrentUserName, sendTo },
                            new String[] {
                                    StringUtil.removeLastColon(BB2Translator
                                            .getString("NoticeAndEmailSendUI.Replyto")),
                                    StringUtil.removeLastColon(BB2Translator
                                            .getString("NoticeButton.EmailAddress")) });
                }
                if (!run)
                    return;
                String addressText = sendTo.getRecieverTextField().getText().trim();
                // A blank recipient field stops the send even when the required-input check
                // passed.
                if (addressText.isEmpty() || addressText.equalsIgnoreCase("")) {
                    CommonUI.showWarning(null,
                            EngineeringUtil.getString("NoticeAndEmailSendUI.MailAddressEmpty"));
                    return;
                }
            }

            // -- 发送到本地的通知
            MessageAgent agent = new MessageAgent();
            // The context receives the HTML body built with hyperlinks.
            agent.setContext(content);
            agent.setSubject(subject);
            agent.setReceivers(receiver);

            try {
                CompanySettingServerActionManager.getInstance().addMessage(agent);
                // Runs the notice check task right after the notice is posted.
                MainTaskManager.getInstance().getNoticeCheckTask().check();
                // The success message appears here only when no email follows; otherwise the
                // background thread reports completion.
                if (!sendMail)
                    CommonUI.showMessage(this,
                            BB2Translator.getString("NoticeButton.Noticehasbeensentout"));
            } catch (ServerActionException ex) {
                // A failed notice returns before any email is attempted and keeps the dialog open.
                ClientUtil.showException(this, ex);
                return;
            }

        }
        // -- 发送邮件功能
        if (sendMail) {
        	// -- 追加校验其余参数
            boolean run = false;
            if (isSystemEmailAccount) {
                run = CommonUI.showInputRequired(
                        new JComponent[] { txtSendFrom, sendTo },
                        new String[] {
                                StringUtil.removeLastColon(BB2Translator
                                        .getString("NoticeAndEmailSendUI.Replyto")),
                                StringUtil.removeLastColon(BB2Translator
                                        .getString("NoticeButton.EmailAddress")) });
            } else {
                run = CommonUI.showInputRequired(
                        new JComponent[] { txtCurrentUserName, sendTo },
                        new String[] {
                                StringUtil.removeLastColon(BB2Translator
                                        .getString("NoticeAndEmailSendUI.Replyto")),
                                StringUtil.removeLastColon(BB2Translator
                                        .getString("NoticeButton.EmailAddress")) });
            }
            if (!run)
                return;
            String addressText = sendTo.getRecieverTextField().getText().trim();
            if (addressText.isEmpty() || addressText.equalsIgnoreCase("")) {
                CommonUI.showWarning(null,
                        EngineeringUtil.getString("NoticeAndEmailSendUI.MailAddressEmpty"));
                return;
            }
            // Custom accounts are checked in order: the stored format flags, a non-empty password,
            // then the sender's domain against the SMTP account.
            if (!isSystemEmailAccount) {
            	// -- 使用的并非系统邮箱时
            	
                if (!isEmailAddress[0] || !isEmailAddress[1]) {
                    CommonUI.showWarning(null,
                            GeneralUtil.getString("NoticfeAndEmailSendUI.EmailFormatError"));
                    return;
                }
                String passwd = new String(txtCurrentUserPasswd.getPassword());
                if (null == passwd || "".equals(passwd)) {
                    CommonUI.showWarning(null,
                            GeneralUtil.getString("NoticfeAndEmailSendUI.InputPassword"));
                    return;
                }
                if (!checkEmailDomain(txtCurrentUserName.getText().trim())) {
                    SmtpServerVO smtp = this.getSmtpServer();
                    CommonUI.showWarning(null, GeneralUtil.getString(
                            "NoticeAndEmailSendUI.EmailMatchSystem",
                            smtp == null ? "" : smtp.getUserName()));
                    return;
                }
            }
            // The SMTP connection is tested before the message is built; on failure the dialog
            // stays open so the user can correct the credentials.
            if (!isConnectMail()) {
                // 不能连接上
                CommonUI.showMessage(this,
                        GeneralUtil.getString("NoticeAndEmailSendUI.MailConnectError"));
                return;
            }

            // -- 发送邮件功能
            final BB2Notice notice = new BB2Notice();
            notice.setNeedReply(true);
            notice.setOrderNumber(id);
            notice.setMessageNumber("");
            notice.setValidateCode("");
            // The sender is the reply-to field for the system account and the typed user name
            // otherwise.
            if (isSystemEmailAccount) {
                notice.setSendFrom(txtSendFrom.getText().trim());
            } else {
                notice.setSendFrom(txtCurrentUserName.getText().trim());
            }
            // The email body is the plain variant without in-app hyperlinks.
            notice.setNoticeText(getContent((NoticeableUI) ui, false));
            notice.setSentTo(getEmails(sendTo));
            notice.setHostName(ClientContext.getServer());
            notice.setSubject(txtSubject.getText());
            // 制作附件内容
            ArrayList<BB2AttachFile> attachFile = new ArrayList<>();
            BB2AttachFile file = new BB2AttachFile();
            byte[] pdfContent = ClientUtil.getPdfAttachment(parent);
            file.setFile(pdfContent);
            // Any "{...}" section is stripped from the ID for the file name, so "{PO}1001" becomes
            // "1001.PDF"; the greedy match removes everything from the first "{" to the last "}".
            file.setFilename(id.replaceAll("\\{.+\\}", "") + ".PDF");
            attachFile.add(file);
            notice.setAttach(attachFile);

            // The sending thread shows the waiting window through invokeLater, sends the notice
            // and updates the remembered password. It then hides the waiting window and reports
            // success through invokeLater. On a server error it shows the exception, hides the
            // waiting window and skips the success message.
            Thread thread = new Thread() {
                @Override
                public void run() {

                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            WaitingUI.getInstance().setVisible(true);
                        }
                    });
                    try {
                    	// -- 发送邮件
                        String password = new String(txtCurrentUserPasswd.getPassword());
                        String userName = txtCurrentUserName.getText().trim();
                        CompanySettingServerActionManager.getInstance().sendNotice(notice,
                                password, isSystemEmailAccount);
                        // Remember stores the encrypted password under "PASSWORD." plus the user
                        // name. Otherwise an existing entry is overwritten with "", which the name
                        // listener reads as "not remembered".
                        if (cbRememberPasswd.isSelected()) {
                            password = CompanySettingServerActionManager.getInstance()
                                    .getEncrptPasswd(password);
                            ClientUtil.saveClientProperty("PASSWORD." + userName, password);
                        } else {
                            String passwd = ClientUtil.loadClientProperty("PASSWORD."
                                    + txtCurrentUserName.getText());
                            if (passwd != null) {
                                ClientUtil.saveClientProperty("PASSWORD." + userName, "");
                            }
                        }

                    } catch (ServerActionException e) {
                        ClientUtil.showException(e);
                        WaitingUI.getInstance().setVisible(false);
                        return;
                    }

                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {

                            WaitingUI.getInstance().setVisible(false);
                            CommonUI.showMessage(NoticeAndEmailSendUI.this,
                                    BB2Translator.getString("NoticeButton.Noticehasbeensentout"));
                        }
                    });
                }
            };
            thread.start();
        }
        // Runs right after the thread starts, so the dialog closes while the email may still be
        // sending; the thread's later message still uses this dialog as its owner.
        this.dispose();
    }

    public VendorPickPane getVendorPickPane() {
        // Returns the live recipient pane held by this dialog.
        return this.sendTo;
    }

    /**
     * 
     * @param noticeableUI
     *            提供单据信息的界面
     * @param withHyper
     *            是否生成超链接
     * @return HTML 内容
     */
    public String getContent(NoticeableUI noticeableUI, boolean withHyper) {
        // The body is the bold escaped subject, the order display name, a dash, and then either a
        // notice link or the plain display name. ECN part details and any typed comments follow.
        String content = "<html>";
        String subject = txtSubject.getText();
        content += "<b>" + escapeHtml(subject) + "</b>" + "<br>";

        String orderDisplayName = noticeableUI.getOrderDisplayName();
        content += orderDisplayName + " " + "-" + " ";

        String id = noticeableUI.getOrderID();
        String displayName = "";
        if (id.startsWith("{") && id.contains("}")) {
            displayName = id.substring(id.indexOf("}") + 1, id.length());
        } else {
            displayName = id;
        }
        // Dots in the ID become "@" for the link ID, so "A.1" becomes "A@1"; displayName keeps the
        // original form.
        id = id.replace(".", "@");

        String comments = txtContents.getText();
        if (withHyper) {
            // The extra text from a NoticeableWithContentUI parent is appended only in this
            // hyperlink variant, and only when non-null.
            content += MessageUtil.createNoticeHyperLink(id, displayName) + " ";
            if (noticeableUI instanceof NoticeableWithContentUI) {
                String text = ((NoticeableWithContentUI) noticeableUI).getContent();
                if (text != null)
                    content += text;
            }
            if (parent instanceof EcnUI) { // 如果是物料则需要提供相关的INFO
                // The array is read as part, on-hand quantity and on-order quantity; a null
                // quantity is shown as zero.
                Object[] partInfo = ((EcnUI) parent).getPartOnhandAndOnorder();
                BB2Part part = (BB2Part) partInfo[0];
                BigDecimal onhand = (BigDecimal) (partInfo[1] == null ? BigDecimal.ZERO : partInfo[1]);
                BigDecimal onorder = (BigDecimal) (partInfo[2] == null ? BigDecimal.ZERO : partInfo[2]);
                String partString = part.getPartNumber() + "," + part.getPartType() + ","
                        + part.getPartFrom();
                String onhandString = MessageUtil.createNoticeHyperLink("Onhand-" + partString,
                        EngineeringUtil.getString("EcnUIActionsPane.PartsInInventory") + partString
                                + " : " + ClientUtil.getNumberString(onhand));
                String onorderString = MessageUtil.createNoticeHyperLink("Onorder-" + partString,
                        EngineeringUtil.getString("EcnUIActionsPane.CheckforOrders") + " : "
                                + partString + " : " + ClientUtil.getNumberString(onorder));
                String description = PartActionManager.getPartDescription(part,
                        ClientContext.getLanguageCode());
                // A missing or blank description in the client language falls back to the
                // description looked up with an empty language code.
                if (description == null || "".equals(description.trim())) {
                    description = PartActionManager.getPartDescription(part, "");
                }
                String partDescription = EngineeringUtil
                        .getString("EcnUIActionsPane.PartDescription")
                        + description;
                content += "<br>" + onhandString + "<br>" + onorderString + "<br>"
                        + partDescription;
            }
        } else {
            // The plain variant shows the display name plus the part number and description, but
            // no quantities or links.
            content += displayName + "<br>";
            if (parent instanceof EcnUI) { // 如果是物料则需要提供相关的INFO
                Object[] partInfo = ((EcnUI) parent).getPartOnhandAndOnorder();
                BB2Part part = (BB2Part) partInfo[0];
                String partString = EngineeringUtil.getString("AddPartUI.part")
                        + part.getPartNumber() + "," + part.getPartType() + "," + part.getPartFrom();
                String description = PartActionManager.getPartDescription(part,
                        ClientContext.getLanguageCode());
                if (description == null || "".equals(description.trim())) {
                    description = PartActionManager.getPartDescription(part, "");
                }
                String partDescription = EngineeringUtil
                        .getString("EcnUIActionsPane.PartDescription")
                        + description;
                content += "<br>" + partString + "<br>" + partDescription;
            }
        }
        // Comments are added only when non-blank, escaped and then with newlines turned into
        // breaks, so "a<b\nc" becomes "a&lt;b<br>c".
        if (comments.trim().length() > 0) {
            comments = ClientUtil.replaceStringNew(escapeHtml(comments), "\n", "<br>");
            String i18nComments = BB2Translator.getString("NoticeButton.Comments");
            content += "<br><br>" + "<b>" + i18nComments + "</b><br>" + comments;
            subject = orderDisplayName + " " + id + " " + "-" + " " + subject;
        }
        content += "</html>";
        return content;
    }

    /**
     * Escapes the five HTML-significant characters. For example a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;. A null text throws NullPointerException.
     */
    private static String escapeHtml(String text) {
        // Each character is mapped on its own, so already escaped text is escaped again: "&amp;"
        // becomes "&amp;amp;".
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * @param txtEmail
     * @return
     */
    public static String[] getEmails(VendorPickPane txtEmail) {
        String text = txtEmail.getReceiver();
        text = text.replace("<", " ");
        text = text.replace(">", " ");
        return text.split(";");
    }

    public boolean checkEmailDomain(String currentUserEmail) {
        // Without SMTP settings the domain never matches.
        SmtpServerVO smtp = this.getSmtpServer();
        if (smtp == null) {
            return false;
        }
        String senfrom = smtp.getUserName();
        // Domains are the text after the first "@", compared ignoring case. Text without "@" is
        // compared whole, because indexOf returns -1 and the substring then starts at 0.
        String domain = senfrom.substring(senfrom.indexOf("@") + 1);
        String currentDomain = currentUserEmail.substring(currentUserEmail.indexOf("@") + 1);

        if (currentDomain.equalsIgnoreCase(domain)) {
            return true;
        }
        return false;
    }

    public SmtpServerVO getSmtpServer() {
        // Returns null after printing the stack trace when the server call fails; callers treat
        // null as having no settings.
        SmtpServerVO vo = null;
        try {
            vo = CompanySettingServerActionManager.getInstance().getSmtpServer();
        } catch (ServerActionException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public boolean isConnectMail() {
        try {
            SmtpServerVO vo = CompanySettingServerActionManager.getInstance().getSmtpServer();
            boolean smtpConnect = false;
            String passwd = new String(txtCurrentUserPasswd.getPassword());
            String userName = txtCurrentUserName.getText().trim();
            // Host, port and TLS always come from the company settings. The system account uses
            // the stored credentials, while a custom account forces authentication with the typed
            // user name and password.
            if (isSystemEmailAccount) {
                smtpConnect = CompanySettingServerActionManager.getInstance().testSmtpConnect(
                        vo.getHost(), vo.getPort(), vo.isRequireAuth(), vo.isRequireTls(),
                        vo.getUserName(), vo.getPassword());
            } else {
                smtpConnect = CompanySettingServerActionManager.getInstance().testSmtpConnect(
                        vo.getHost(), vo.getPort(), true, vo.isRequireTls(), userName, passwd);
            }
            return smtpConnect;

        } catch (ServerActionException e) {
            // A server error is shown to the user and counts as no connection.
            ClientUtil.showException(e);
            return false;
        }
    }

    public void checkSendToEmails() {
        // Writes the result into isEmailAddress[1] and the red recipient label, using the same
        // rules as the recipient focus listener; every recipient text edit calls it.
        String sendToEmails[] = getEmails(sendTo);
        String errorEmails = "";
        for (String email : sendToEmails) {
            if (ClientUtil.isNotNullString(email)) {
                if (!StringUtil.isValidEmailAddress(email)) {
                    errorEmails += email + "; ";
                }
            }
        }
        if ("".equals(errorEmails)) {
            lbsendToNotEamil.setText("");
            lbsendToNotEamil2.setText("");
            isEmailAddress[1] = true;
        } else {
            lbsendToNotEamil.setText(GeneralUtil.getString("StringUtil.InvalidEmailAddress",
                    errorEmails.substring(0, errorEmails.length() - 2)));
            lbsendToNotEamil2.setText(" ");
            isEmailAddress[1] = false;
        }
    }
}
