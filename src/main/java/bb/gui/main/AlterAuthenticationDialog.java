/*
 * Shows a modal dialog with a license message and two buttons. The first button closes the dialog
 * and opens LicenseAuthenticationDialog. The second button, and closing the window, either just
 * close the dialog or end the whole process. Which of these happens, and the second button's
 * label, depend on isExitSystem. The dialog width follows the pixel width of the message text.
 */
package bb.gui.main;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import twaver.TWaverUtil;

public class AlterAuthenticationDialog extends JDialog
{
   /**
    * Label text is built with a DPI-scaled size argument, so its rendering follows the screen
    * scaling used elsewhere in the client.
    */
   private BB2UIButton btnAuthentication = new BB2UIButton(
         GeneralUtil.getString("AlterAuthenticationDialog.NowAuthentication",String.valueOf(ClientUtil.getDpiScaledSize(10))),IconStore.OK_ICON);

   /**
    * init replaces this instance with one whose label depends on isExitSystem, before anything is
    * added to the dialog.
    */
   private BB2UIButton btnAuthenticationLater = new BB2UIButton(
         GeneralUtil.getString("AlterAuthenticationDialog.AuthenticationLater",String.valueOf(ClientUtil.getDpiScaledSize(10))),IconStore.CANCEL_ICON);

   private JLabel lbContentMessage = new JLabel();

   public AlterAuthenticationDialog(Frame frame, String message,
                                    boolean isExitSystem)
   {
      // Modal, so the caller's setVisible(true) blocks until the dialog is disposed.
      super(frame, true);
      init(message, isExitSystem);
   }

   private void init(String message, boolean isExitSystem)
   {
      setTitle(GeneralUtil.getString("LicenseAuthenticationDialog.Title"));

      JPanel pane = new JPanel(new BorderLayout());
      pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      btnAuthentication.setToolTipText(GeneralUtil.getString("AlterAuthenticationDialog.NowAuthentication"));

      JPanel operatorPane = new JPanel();
      operatorPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

      pane.add(lbContentMessage, BorderLayout.CENTER);
      pane.add(operatorPane, BorderLayout.SOUTH);

      lbContentMessage.setText(message);
      lbContentMessage.setHorizontalAlignment(SwingConstants.LEFT);

      // In exit mode the second button is labelled as closing rather than postponing, since
      // pressing it ends the process.
      if (isExitSystem)
      {
         btnAuthenticationLater = new BB2UIButton(
               GeneralUtil.getString("AlterAuthenticationDialog.AuthenticationClosed",String.valueOf(ClientUtil.getDpiScaledSize(10))), IconStore.CANCEL_ICON);
         btnAuthenticationLater.setToolTipText(GeneralUtil.getString("AlterAuthenticationDialog.AuthenticationClosed"));
      }
      else
      {
         btnAuthenticationLater = new BB2UIButton(
               GeneralUtil.getString("AlterAuthenticationDialog.AuthenticationLater",String.valueOf(ClientUtil.getDpiScaledSize(10))), IconStore.CANCEL_ICON);
         btnAuthenticationLater.setToolTipText(GeneralUtil.getString("AlterAuthenticationDialog.AuthenticationLater"));
      }

      // Width is the message's pixel width plus 100, DPI-scaled; a 300-pixel message gives
      // getDpiScaledSize(400). Height is fixed at a scaled 150. The label text must already be set
      // for this measurement, which is why setText comes first.
      setSize(ClientUtil.getDpiScaledSize(lbContentMessage.getFontMetrics(
            lbContentMessage.getFont()).stringWidth(
            lbContentMessage.getText()) + 100),ClientUtil.getDpiScaledSize(150));

      // Runs after setSize, so the size is already final when the dialog is centered.
      TWaverUtil.centerWindow(this);

      operatorPane.add(btnAuthentication);
      operatorPane.add(btnAuthenticationLater);

      setContentPane(pane);

      btnAuthentication.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent actionevent)
         {
            // This dialog is disposed before the license dialog opens, so the two are never shown
            // together.
            AlterAuthenticationDialog.this.dispose();
            // isExitSystem is passed on, so the license dialog runs in the same exit or non-exit
            // mode.
            LicenseAuthenticationDialog dlg = new LicenseAuthenticationDialog(
                  AbstractMainUI.getInstance(), isExitSystem);
            dlg.setVisible(true);
         }
      });
      btnAuthenticationLater.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent actionevent)
         {
            if (!isExitSystem)
            {
               AlterAuthenticationDialog.this.dispose();
            }
            else
            {
               // Ends the JVM with status 0, which closes the whole client, not just this dialog.
               System.exit(0);
            }
         }
      });

      // Closing the window behaves exactly like the second button, so exit mode can't be escaped
      // with the title-bar close.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent evt)
         {
            if (!isExitSystem)
            {
               AlterAuthenticationDialog.this.dispose();
            }
            else
            {
               System.exit(0);
            }
         }
      });

      // Pressing Enter triggers the authenticate-now button.
      getRootPane().setDefaultButton(btnAuthentication);
   }
}
