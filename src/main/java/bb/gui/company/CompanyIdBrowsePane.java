/*
 * Browse pane for the company's department address ID that adds an update button next to the
 * inherited browse button. When the ID update dialog reports success, the pane refreshes whichever
 * company screen contains it by clicking that screen's refresh button. The full CompanyUI also
 * reopens license authentication when the new license mode is on. Outside both company screens, it
 * reloads the company settings from the server and shows the ID in its own text.
 */
package bb.gui.company;

import bb.common.CompanyVO;
import bb.common.Constant;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.company.license.LicenseUtil;
import bb.gui.main.CompanyInitializeChecker;
import bb.gui.main.LicenseAuthenticationDialog;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BrowserButton;
import bb.gui.swing.browserpane.AddressBrowserPane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class CompanyIdBrowsePane extends AddressBrowserPane {

    public CompanyIdBrowsePane() {
        super(Constant.CVAddressType.DEPARTMENT);

        // The inherited browse button is moved into this one-row, two-column panel, so both
        // buttons sit side by side and share the width equally.
        JPanel buttonPane = new JPanel(new GridLayout(1, 2));
        buttonPane.add(getButton());

        BrowserButton btnUpdate = new BrowserButton(IconStore.UPDATE_ICON);
        btnUpdate.setToolTipText("Change Company Address ID");
        buttonPane.add(btnUpdate);

        btnUpdate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is owned by this pane, and a false result leaves everything
                // unchanged.
                boolean success = CompanyInitializeChecker.showUpdateCompanyID(CompanyIdBrowsePane.this);
                if (success) {
                    ClientUI ui = ClientUtil.getClientUIForComponent(CompanyIdBrowsePane.this);
                    if (ui instanceof CompanyUI) {
                        CompanyUI companyUI = (CompanyUI) ui;
                        // Clicking the refresh button programmatically reloads the company screen
                        // so it shows the changed ID.
                        companyUI.getButtonPane().getRefreshButton().doClick();
                        if(LicenseUtil.IsUseNewLicense) {// ID 变更后重新认证
                            LicenseAuthenticationDialog dlg = new LicenseAuthenticationDialog(AbstractMainUI.getInstance(), true);
                            dlg.setVisible(true);
                        }
                    } else if(ui instanceof bb.app.lite2.company.CompanyUI) {  // lite2
                        bb.app.lite2.company.CompanyUI companyUI = (bb.app.lite2.company.CompanyUI) ui;
                        companyUI.getButtonPane().getRefreshButton().doClick();
                    } else {
                        // Fallback for hosts that are neither company screen: the ID is fetched
                        // again from the server, and a server failure is shown through
                        // ClientUtil.showException instead of being thrown.
                        try {
                            CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
                            setText(vo.getId());
                        } catch (ServerActionException se) {
                            ClientUtil.showException(se);
                        }
                    }
                }
            }
        });
        add(buttonPane, BorderLayout.EAST);

        // The layout is revalidated and repainted because the button panel is added after the
        // parent constructor has already built the pane.
        revalidate();
        repaint();
    }
}
