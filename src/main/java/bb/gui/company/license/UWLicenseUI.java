/*
 * Wizard step that shows the current license as editable text and, on leaving, accepts the text
 * only if it validates as a new-format license, then stores its bytes on the company object.
 */
package bb.gui.company.license;

import bb.common.CompanyVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.UpdateStepPane;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class UWLicenseUI extends UpdateStepPane {

  private JTextArea txtLicense = new JTextArea();
  /**
   * Must be set through setVO before a valid license is accepted, since beforeLeave writes to it.
   */
  private CompanyVO vo = null;

  public UWLicenseUI() {
    setLayout(new BorderLayout());
    txtLicense.setLineWrap(true);
    txtLicense.setWrapStyleWord(false);
    add(new JScrollPane(txtLicense));
    try {
      if (LicenseUtil.getLicenseData() != null) {
        txtLicense.setText(new String(LicenseUtil.getLicenseData(), "UTF8"));
      }
    }
    catch (final Exception ex) {
      // The error is shown later on the Swing event thread, after construction has returned.
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {
          ClientUtil.showException(UWLicenseUI.this, ex);
        }
      });
    }
  }

  public void setVO(CompanyVO vo) {
    this.vo = vo;
  }

  @Override
  public boolean beforeLeave() {
    ClientUtil.trimWindowTextFields(this);
    byte[] data = null;
    // The shared flag is switched to new-format mode for validation and restored on each failure
    // path; on success it stays true, so later LicenseUtil parsing also uses the new format.
    boolean oldUseNewLicense = LicenseUtil.IsUseNewLicense;
    try {
      data = txtLicense.getText().getBytes("UTF8");
      LicenseUtil.IsUseNewLicense = true;
      boolean success = LicenseUtil.validateLicense(data);
      if (!success) {
        LicenseUtil.IsUseNewLicense = oldUseNewLicense;
        CommonUI.showMessage(this, GeneralUtil.getString("UWLicenseUI.InvalidLicense"));
        return false;
      }
    } catch (Exception ex) {
      LicenseUtil.IsUseNewLicense = oldUseNewLicense;
      ex.printStackTrace();
      CommonUI.showMessage(this, GeneralUtil.getString("UWLicenseUI.InvalidLicense"));
      return false;
    }

    if (LicenseUtil.IsUseNewLicense)
      vo.setNewLicense(data);
    return true;
  }
}
