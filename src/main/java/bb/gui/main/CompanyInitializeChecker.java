/*
 * Makes sure the company settings point at an existing address record, and lets the user point
 * them at another one. check fetches the configured company address ID from the server and hands
 * it to doCheck on the event dispatch thread. A blank or unknown ID opens a blocking dialog where
 * the user either picks an existing department address or types an ID and name for a new one.
 * Invalid entries reopen the dialog in a nested call, and cancelling that startup dialog ends the
 * process. The public one-argument showUpdateCompanyID offers a picker-only variant whose cancel
 * just returns false, with a license-name warning before saving.
 */
package bb.gui.main;

import bb.common.CompanyVO;
import bb.common.Constant;
import bb.common.CustomerVendorAddressVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.addr.AddressUtil;
import bb.gui.addr.cv.CVAddressActionManager;
import bb.gui.base.GeneralUtil;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.company.license.LicenseUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.log.oper.LogUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CancelButton;
import bb.gui.swing.TableLayoutEx;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CompanyInitializeChecker {

    /**
     * Runs the server call on the calling thread and defers all UI work, including error display,
     * to the event dispatch thread through invokeLater, since doCheck may open modal dialogs.
     */
    public static void check() {
        try {
            CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
            final String companyAddressID = vo.getId();
            SwingUtilities.invokeLater(new Runnable() {

                @Override
				public void run() {
                    doCheck(companyAddressID);
                }
            });
        } catch (final ServerActionException ex) {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
				public void run() {
                    ClientUtil.showException(ex);
                }
            });
        }
    }

    /**
     * Returns true only when id is non-blank and the server confirms the address exists. A failed
     * existence query is shown and then treated as a missing address, so it still leads to the
     * repair dialog. For a blank id the dialog opens with an empty picker; for a missing one the
     * user first sees a notice and the picker is prefilled with the stale id.
     */
    private static boolean doCheck(String id) {
        if (id == null || id.trim().equals("")) { //没设置企业地址
            updateCompanyID(null);
            return false;
        } else {//设置了企业地址，但是地址可能不存在了
            boolean exist = false;
            try {
                exist = AddressServerActionManager.getInstance().isAddressExistent(id);
            } catch (ServerActionException ex) {
                ClientUtil.showException(ex);
            }
            if (exist) {
                return true;
            } else {
                CommonUI.showMessage(null, GeneralUtil.getString("CompanyInitializeChecker.AddressNotExist", id));
                updateCompanyID(id);
                return false;
            }
        }
    }

    /**
     * Opens the repair dialog in picker mode, choosing the no-address text for a null id and the
     * address-not-found text otherwise; its cancel button is labelled Close and exits the
     * application.
     */
    private static void updateCompanyID(String currentCompanyAddressID) {
        String message = null;
        if (currentCompanyAddressID == null) {
            message = GeneralUtil.getString("CompanyInitializeChecker.CompanyDoesNotHaveAddress");
        } else {
            message = GeneralUtil.getString("CompanyInitializeChecker.CompanyAddressNotExist", currentCompanyAddressID);
        }
        showUpdateCompanyID(AbstractMainUI.getInstance(), currentCompanyAddressID, null, message, BB2Translator.getString("CloseButton.Close"), false);
    }

    /**
     * Reopens the repair dialog in manual-entry mode so the ID and name the user just typed are
     * shown again after a validation failure.
     */
    private static void updateCompanyID(boolean inputType, String currentCompanyAddressID, String currentCompanyAddressName) {
        String message = null;
        if (currentCompanyAddressID == null) {
            message = GeneralUtil.getString("CompanyInitializeChecker.CompanyDoesNotHaveAddress");
        } else {
            message = GeneralUtil.getString("CompanyInitializeChecker.CompanyAddressNotExist", currentCompanyAddressID);
        }
        showUpdateCompanyID(AbstractMainUI.getInstance(), currentCompanyAddressID, currentCompanyAddressName, message, BB2Translator.getString("CloseButton.Close"), true);
    }

    /**
     * Shows the modal repair dialog and applies the choice. The picker is limited to department
     * addresses; inputType decides which radio option is preselected and prefilled. After OK, the
     * radio selection, not which fields were filled, decides which path runs. Returns true only
     * when the company ID was saved on the server.
     */
    private static boolean showUpdateCompanyID(final Component parent, final String currentCompanyAddressID,
            final String currentCompanyAddressName, final String message, final String cancelText, boolean inputType) {
        final String okOption = LogUtil.getString("CompanyInitializeChecker.okOption");
        final String title = LogUtil.getString("CompanyInitializeChecker.title");

        AddressBrowserPickPane companyPane = new AddressBrowserPickPane(false, false, Constant.CVAddressType.DEPARTMENT);
        JPanel centerPane = new JPanel();
        final JRadioButton btnBrowser = new JRadioButton();
        final JRadioButton btnInput = new JRadioButton();
        ButtonGroup group = new ButtonGroup();
        group.add(btnBrowser);
        group.add(btnInput);

        JLabel lbCompanyId = new JLabel(GeneralUtil.getString("CompanyInitializeChecker.CompanyID"));
        JLabel lbCompanyName = new JLabel(GeneralUtil.getString("CompanyInitializeChecker.CompanyName"));
        final JTextField txtCompanyName = new JTextField();
        final JTextField txtCompanyId = new JTextField();

        ClientUtil.setRequisiteLabel(lbCompanyId);
        ClientUtil.setRequisiteLabel(lbCompanyName);

        // -2.0 = preferred size, -1.0 = fill
        TableLayoutEx companyLayout = new TableLayoutEx(
                new double[]{-2.0, -1.0},
                new double[]{-2.0, -2.0}, 5, 5);
        JPanel inputPane = new JPanel();
        inputPane.setLayout(companyLayout);
        inputPane.add(lbCompanyId, "0,0");
        inputPane.add(txtCompanyId, "1,0");
        inputPane.add(lbCompanyName, "0,1");
        inputPane.add(txtCompanyName, "1,1");

        // Three columns (radio, label, filler) and four rows: the picker and the input pane span
        // columns 1 to 2 below their radio rows, leaving column 0 empty beside them.
        TableLayoutEx layout = new TableLayoutEx(
                new double[]{-2.0, -2.0, -1.0},
                new double[]{-2.0, -2.0, -2.0, -2.0}, 5, 5);
        centerPane.setLayout(layout);
        centerPane.add(btnBrowser, "0,0");
        centerPane.add(new JLabel(GeneralUtil.getString("CompanyInitializeChecker.SelectTitle")), "1,0");
        centerPane.add(companyPane, "1,1,2,1");
        centerPane.add(btnInput, "0,2");
        centerPane.add(new JLabel(GeneralUtil.getString("CompanyInitializeChecker.InputTitle")), "1,2");
        centerPane.add(inputPane, "1,3,2,3");

        centerPane.setPreferredSize(new Dimension(ClientUtil.getDpiScaledSize(300), ClientUtil.getDpiScaledSize(130)));
        if (inputType) {
            btnInput.setSelected(true);
            txtCompanyId.setText(currentCompanyAddressID);
            txtCompanyName.setText(currentCompanyAddressName);
        } else {
            btnBrowser.setSelected(true);
            companyPane.setText(currentCompanyAddressID);
        }

        ClientUtil.setupWindow(centerPane);
        Object[] messages = new Object[]{message, centerPane};
        String[] options = new String[]{okOption, cancelText};

        int answer = JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(parent),
                messages, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, IconStore.HEADER_ICON, options, options[0]);
        // showOptionDialog returns the index of the pressed option, or a negative value when the
        // window is closed; closing is handled like cancel, and both terminate the process.
        if (answer >= 0) {
            String option = options[answer];
            if (option.equals(okOption)) {
                boolean checkOK = false;
                String input = null;
                // A blank pick is only reported here; doCheck then sees the blank id and reopens
                // the dialog itself, and likewise reopens it for an unknown id, so checkOK is true
                // only for an address that exists.
                if (btnBrowser.isSelected()) {
                    input = companyPane.getText();
                    if (input == null || input.trim().length() == 0) {
                        CommonUI.showMessage(parent, GeneralUtil.getString("CompanyInitializeChecker.AddressIDrequired"));
                    }
                    checkOK = doCheck(input);
                } else {
                    input = txtCompanyId.getText().trim();
                    String companyName = txtCompanyName.getText().trim();
                    // Manual entry is checked in order: ID present, name present, ID length
                    // against a limit of 10 through checkStringLength, ID unused by any address
                    // type, then creation of the address; each failure reopens the dialog with the
                    // typed values and returns false from this call.
                    if (input == null || input.equalsIgnoreCase("")) {
                        CommonUI.showMessage(null, AddressUtil.getString("CVAddressAddPane.MissingID"));
                        updateCompanyID(true, input, companyName);
                        return false;
                    }
                    if (companyName.equalsIgnoreCase("")) {
                        CommonUI.showMessage(null, AddressUtil.getString("CVAddressAddPane.MissingName", input));
                        updateCompanyID(true, input, companyName);
                        return false;
                    }
                    if (!ClientUtil.checkStringLength(StringUtil.removeLastColon(AddressUtil.getString("CVAddressAddPane.ID")), 10, txtCompanyId, null)) {
                        updateCompanyID(true, input, companyName);
                        return false;
                    }
                    if (CVAddressActionManager.isAddressExistent(input, Constant.CVAddressType.ALL)) {
                        CommonUI.showMessage(null, AddressUtil.getString("CVAddressAddPane.Customer", input));
                        updateCompanyID(true, input, companyName);
                        return false;
                    }
                    //添加公司地址
                    if (!addCompanyAddress(input, companyName)) {
                        updateCompanyID(true, input, companyName);
                        return false;
                    }
                    checkOK = true;
                }
                if (checkOK) {
                    try {
                        // updateCompanyId returns the saved settings; when isA2 is true the
                        // bill-to and ship-to IDs are pointed at the new company ID and saved in a
                        // second call.
                        CompanyVO companyVO = CompanySettingServerActionManager.getInstance().updateCompanyId(input);
                        if (ClientUtil.isA2()) {
                            companyVO.setBillToId(companyVO.getId());
                            companyVO.setShipToId(companyVO.getId());
                            CompanySettingServerActionManager.getInstance().updateCompanySettings(companyVO);
                        }
                        CommonUI.showSuccess(parent);
                        return true;
                    } catch (ServerActionException ex) {
                        ClientUtil.showException(ex);
                        return false;
                    }
                }
            } else {
                System.exit(0);
            }
        } else {
            System.exit(0);
        }
        return false;
    }

    /**
     * Picker-only variant behind the public entry point; here cancel or close just returns false.
     * An empty or unknown pick still goes through doCheck, which opens the startup repair dialog,
     * and that one does exit on cancel.
     */
    private static boolean showUpdateCompanyID(final Component parent, final String currentCompanyAddressID, final String message, final String cancelText) {
        final String okOption = LogUtil.getString("CompanyInitializeChecker.okOption");
        final String title = LogUtil.getString("CompanyInitializeChecker.title");

        AddressBrowserPickPane pane = new AddressBrowserPickPane(false, false, Constant.CVAddressType.DEPARTMENT);
        pane.setText(currentCompanyAddressID);
        ClientUtil.setupWindow(pane);
        Object[] messages = new Object[]{message, pane};
        String[] options = new String[]{okOption, cancelText};

        int answer = JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(parent),
                messages, title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, IconStore.HEADER_ICON, options, options[0]);
        if (answer >= 0) {
            String option = options[answer];
            if (option.equals(okOption)) {
                String input = pane.getText();
                if (input == null || input.trim().length() == 0) {
                    CommonUI.showMessage(parent, GeneralUtil.getString("CompanyInitializeChecker.AddressIDrequired"));
                }
                boolean checkOK = doCheck(input);
                if (checkOK) {
                    try {
                        // When the license names a licensee, the picked address's name is compared
                        // with it ignoring case; on a mismatch a warning with continue and cancel
                        // is shown, cancel preselected. Only an explicit cancel stops the change;
                        // closing the warning gives a negative index and the save goes ahead. For
                        // example licensee "abc" and address name "ABC" pass without a warning.
                        String licenseto = LicenseUtil.getValueByKeyFromNewLicense("licenseto");
                        if (licenseto != null && !"".equals(licenseto)) {
                            String newCompanyName = AddressServerActionManager.getInstance().getCustomerVendorInfoVoById(input).getName();
                            if (!newCompanyName.equalsIgnoreCase(licenseto)) {
                                String continueAuthentication = GeneralUtil.getString("CompanyInitializeChecker.ContinueUpdateCompanyID");
                                String warnTitle = GeneralUtil.getString("CompanyInitializeChecker.UpdateCompanyIDWarn");
                                String warnMessage = GeneralUtil.getString("CompanyInitializeChecker.UpdateCompanyIDWarnMessage");
                                Object[] warnMessages = new Object[]{warnMessage};
                                String[] selectOptions = new String[]{continueAuthentication, cancelText};
                                int selectOption = JOptionPane.showOptionDialog(ClientUtil.getWindowForComponent(parent),
                                        warnMessages, warnTitle,
                                        JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, IconStore.HEADER_ICON, selectOptions, selectOptions[1]);
                                if (selectOption >= 0 && (selectOptions[selectOption]).equals(cancelText)) {
                                    return false;
                                }
                            }
                        }
                        CompanyVO companyVO = CompanySettingServerActionManager.getInstance().updateCompanyId(input);
                        if (ClientUtil.isA2()) {
                            companyVO.setBillToId(companyVO.getId());
                            companyVO.setShipToId(companyVO.getId());
                            CompanySettingServerActionManager.getInstance().updateCompanySettings(companyVO);
                        }
                        CommonUI.showSuccess(parent);
                        return true;
                    } catch (ServerActionException ex) {
                        ClientUtil.showException(ex);
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Loads the current company ID so the picker starts on it, then delegates with the standard
     * cancel button label; a failure to load settings is shown relative to parent and yields
     * false.
     */
    public static boolean showUpdateCompanyID(final Component parent) {
        try {
            CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
            String currentCompanyAddressID = vo.getId();
            String message = LogUtil.getString("CompanyInitializeChecker.message");
            return showUpdateCompanyID(parent, currentCompanyAddressID, message, new CancelButton().getText());
        } catch (ServerActionException ex) {
            ClientUtil.showException(parent, ex);
            return false;
        }
    }

    /**
     * Creates the company's address record from the given ID and name, stored as a department or
     * as a customer/vendor address according to the separate-address company setting. Server
     * errors are printed, not shown, and yield false, which makes the caller reopen the entry
     * dialog.
     */
    public static boolean addCompanyAddress(String comanyId, String companyName) {
        CustomerVendorAddressVO addr = null;
        CustomerVendorAddressVO newVO = new CustomerVendorAddressVO();
        newVO.setId(comanyId);
        newVO.setName(companyName);
        try {
            if (CompanySettingsUtil.isSeparateCVAddress(null)) {
                AddressServerActionManager.getInstance().addDepartment(newVO);
            } else {
                AddressServerActionManager.getInstance().addCustomerVendorAddress(newVO);
            }
            return true;
        } catch (ServerActionException e) {
            e.printStackTrace();
            return false;
        }
    }
}
