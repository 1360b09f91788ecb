/*
 * Lays out a user's general details as caption-and-value pairs: name, password change time, type,
 * employee, company unit, addresses, status, login times, expiry, lock state, permission flags,
 * comments and picture. The constructor only builds the layout and fills in no values. The value
 * components are package-visible fields, so other code in this package can reach them.
 */
package bb.gui.security.user;

import bb.gui.company.unit.CompanyUnitBrowserPane;
import bb.gui.security.SecurityUtil;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.BrowserPane;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.JTextAreaLabel;
import bb.gui.swing.TableLayout;
import bb.gui.swing.UserLockedStatusPane;
import bb.gui.swing.UserStatusPane;
import bb.gui.swing.browserpane.EmployeeBrowserPane;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UserUIGeneralPane extends JPanel {
  /**
   * Captions whose text is assigned in init start empty here. The captions further down get their
   * text from SecurityUtil as soon as the field is built.
   */
  JLabel lbStatus = new JLabel();
  JTextField txtCreateTime = new DisplayTextField();
  JLabel lbLastLogout = new JLabel();
  JLabel lbComments = new JLabel();
  JTextField txtExpireTime = new DisplayTextField();
  JLabel lbUserName = new JLabel();
  JTextField txtLastLogin = new DisplayTextField();
  BrowserPane lastLogin = new BrowserPane();
  JLabel lbLastIPAddress = new JLabel();
  JTextField txtLastIPAddress = new DisplayTextField();
  JTextField txtLastLogout = new DisplayTextField();
  BrowserPane lastLogout = new BrowserPane();
  JLabel lbExpireTime = new JLabel();
  TableLayout tableLayout = new TableLayout(10,
      5, true);
  UserLockedStatusPane txtLocked = new
      UserLockedStatusPane();
  JLabel lbLastLogin = new JLabel();
  JTextAreaLabel txtComment = new JTextAreaLabel();
  JTextField txtPasswordLastChangeTime = new
      DisplayTextField();
  JLabel lbCreateTime = new JLabel();
  JTextField txtUserName = new DisplayTextField();
  UserStatusPane txtStatus = new UserStatusPane();
  JLabel lbLocked = new JLabel();
  JLabel lbType = new JLabel();
  EmployeeBrowserPane txtRefId = new EmployeeBrowserPane();
  JLabel lbMacAddress = new JLabel();
  JLabel lbLanIp = new JLabel();
  JTextField txtLanIp = new DisplayTextField();
  JTextField txtMacAddress = new DisplayTextField();
  DisplayTextField txtType = new DisplayTextField();
  JLabel lbPicture = new JLabel();
  JLabel lbImage = new JLabel();
  /**
   * These captions read their resource keys at field creation, before the constructor body runs,
   * so init does not set their text again.
   */
  JLabel lbCanUpdateAnything = new JLabel(SecurityUtil.
                                          getString("UserUIGeneralPane.CanUpdateClosedOrders"));
  JLabel lbCanUpdateApp = new JLabel(SecurityUtil.
                                     getString("UserUIGeneralPane.CanUpdateClosedAPP"));
  JLabel lbCanUpdateSoTerm = new JLabel(SecurityUtil.
                                        getString("UserUIGeneralPane.CanUpdateSoTerm"));
  BooleanTextField txtCanUpdateAnything = new BooleanTextField();
  BooleanTextField txtCanUpdateAPP = new BooleanTextField();
  BooleanTextField txtCanUpdateSoTerm = new BooleanTextField();
  CompanyUnitBrowserPane txtCompanyUnit = new CompanyUnitBrowserPane();
  JLabel lbOnlyConsole = new JLabel(SecurityUtil.
                                    getString("UserUIGeneralPane.OnlyOpenConsole"));
  BooleanTextField txtOnlyConsole = new BooleanTextField();
  /**
   * All building is done in init; no user data is passed in or loaded here.
   */
  public UserUIGeneralPane() {
    init();
  }

  /**
   * Sets caption texts from SecurityUtil keys, installs tableLayout, then adds components two at a
   * time, caption first and value second, so each caption sits beside its own value component.
   */
  private void init() {
    lbMacAddress.setText(SecurityUtil.getString(
        "UserUIGeneralPane.MacAddress"));
    lbLanIp.setText(SecurityUtil.getString(
        "UserUIGeneralPane.LanIp"));
    lbComments.setText(SecurityUtil.getString(
        "UserUIGeneralPane.Comments"));
    lbLastLogout.setText(SecurityUtil.getString(
        "UserUIGeneralPane.LastLogout"));
    lbStatus.setText(SecurityUtil.getString(
        "UserUIGeneralPane.Status"));
    lbUserName.setText(SecurityUtil.getString(
        "UserUIGeneralPane.UserName"));
    lbLastIPAddress.setText(SecurityUtil.getString(
        "UserUIGeneralPane.LastIPAddress"));
    lbExpireTime.setText(SecurityUtil.getString(
        "UserUIGeneralPane.ExpireTime"));
    lbLastLogin.setText(SecurityUtil.getString(
        "UserUIGeneralPane.LastLogin"));
    // Installed before the first add, so every component added below is registered with
    // tableLayout. Captions can be set before or after this because only their text changes.
    setLayout(tableLayout);
    lbCreateTime.setText(SecurityUtil.getString(
        "UserUIGeneralPane.CreateTime"));
    lbLocked.setText(SecurityUtil.getString(
        "UserUIGeneralPane.Locked"));
    lbType.setText(SecurityUtil.getString(
        "UserUIGeneralPane.Type"));
    // Leaves a 10-pixel empty margin on all four sides of the panel.
    this.setBorder(BorderFactory.createEmptyBorder(10,
        10, 10, 10));
    // No constraint is given (null or none), so where each component lands depends only on the
    // order of these add calls. Swapping two lines moves fields into other cells and can separate
    // a caption from its value.
    this.add(lbUserName, null);
    this.add(txtUserName, null);
    // Captions built inline are not kept in a field, so their text cannot be changed after init.
    this.add(new JLabel(SecurityUtil.getString(
        "UserUIGeneralPane.PasswordLastChangeTime")));
    this.add(txtPasswordLastChangeTime);
    this.add(lbType, null);
    this.add(txtType, null);
    this.add(new JLabel(SecurityUtil.getString(
        "UserUIGeneralPane.EmployeeID")), null);
    this.add(txtRefId, null);

    this.add(new JLabel(SecurityUtil.getString(
        "UserUIGeneralPane.CompanyUnit")));
    this.add(txtCompanyUnit);
    this.add(lbLastIPAddress, null);
    this.add(txtLastIPAddress, null);
    this.add(lbStatus, null);
    this.add(txtStatus, null);
    this.add(lbCreateTime, null);
    this.add(txtCreateTime, null);
    this.add(lbLanIp, null);
    this.add(txtLanIp, null);
    this.add(lbMacAddress, null);
    this.add(txtMacAddress, null);
    this.add(lbLastLogin, null);

    // Login and logout times are shown through BrowserPane components rather than plain text
    // fields.
    this.add(lastLogin, null);
    this.add(lbLastLogout, null);
    this.add(lastLogout, null);
    this.add(lbExpireTime, null);
    this.add(txtExpireTime, null);
    this.add(lbLocked, null);
    this.add(txtLocked, null);
    // Permission flags, each shown by a BooleanTextField beside its caption, in the same
    // caption-then-value order as the rows above.
    this.add(lbCanUpdateAnything);
    this.add(txtCanUpdateAnything);
    this.add(lbCanUpdateApp);
    this.add(txtCanUpdateAPP);
    this.add(lbCanUpdateSoTerm);
    this.add(txtCanUpdateSoTerm);

    this.add(lbOnlyConsole);
    this.add(txtOnlyConsole);

    this.add(lbComments, null);
    this.add(txtComment, null);
    // The picture caption is added last, together with lbImage, which gets no text here and serves
    // as its value slot.
    lbPicture.setText(SecurityUtil.getString(
        "UserUIGeneralPane.Picture"));
    this.add(lbPicture);
    this.add(lbImage);
  }


}
