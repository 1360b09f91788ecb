/*
 * Shows the outgoing mail server settings in a read-only window with edit and test actions. The
 * embedded pane is built non-editable and filled through setVO. Edit fetches current settings from
 * the server and opens them in an UpdateMailSettingUI tab. Test sends the stored object's
 * connection details to the server's SMTP test.
 */
package bb.gui.company;

import bb.common.SmtpServerVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MailSettingUI extends ClientUI implements DetailUI
{
   /**
    * Built with editable false, so the pane only displays values.
    */
   MailSettingGeneralPane generalPane = 
       new MailSettingGeneralPane(false);
   /**
    * Set by setVO; testAccount reads connection details from it, so setVO must come before a test.
    */
   SmtpServerVO vo;
   BB2UIButton btnTest=new BB2UIButton(CompanySettingsUtil.getString("MailSettingDialog.TestAccountSettings"));

   public MailSettingUI()
   {
       add(generalPane, BorderLayout.CENTER);
       ButtonPane windowButtonPane = 
             ButtonPaneFactory.createButtonPane(
                   "help,refresh@false,edit|close");
       add(windowButtonPane, BorderLayout.SOUTH);
       windowButtonPane.getUpdateButton().addActionListener(
             new ActionListener()
             {
                 public void actionPerformed(ActionEvent e)
                 {
                     update();
                 }
             });
       btnTest.setMnemonic('T'); 
       btnTest.addActionListener(
    		   new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					testAccount();
				}			   
    	});
       windowButtonPane.getLeftButtonPane().add(btnTest);
       setTitle(
          CompanySettingsUtil.getString("MailSettingDialog.EMailAccountSettings"));
       ClientUtil.setupWindow(this);
   }
   
   public void setVO(SmtpServerVO vo)
   {
       this.vo = vo;
       generalPane.setVO(vo);
   }   
   
   /**
    * Fetches fresh settings from the server rather than reusing the displayed object; a server
    * error is shown to the user.
    */
   private void update()
   { 
      try
      {
         SmtpServerVO vo = 
            CompanySettingServerActionManager.getInstance().
            getSmtpServer();
         UpdateMailSettingUI ui = 
             new UpdateMailSettingUI(vo, false);
         AbstractMainUI.getInstance().showTab(ui);
      }
      catch (ServerActionException e)
      {
         ClientUtil.showException(this, e);
      }
   }

   /**
    * queryFromServer returns the boxed testSmtpConnect result, and actionPerformed casts its
    * argument back to Boolean to pick the success or failure message. The values come from the
    * stored object.
    */
   private void testAccount()
   {
       new AbstractDetailThread(this) {

			public void actionPerformed(Object vo) throws Exception {
				Boolean result=(Boolean)vo;
				if(result)
					CommonUI.showSuccess(MailSettingUI.this);
				else 
					CommonUI.showMessage(MailSettingUI.this, 
							CompanySettingsUtil.getString("MailSettingDialog.TestFailed"));
			}

			public Object queryFromServer() throws ServerActionException
			{
                boolean result = CompanySettingServerActionManager.
                getInstance().testSmtpConnect(
                        MailSettingUI.this.vo.getHost(),
                        MailSettingUI.this.vo.getPort(),
                        MailSettingUI.this.vo.isRequireAuth(),
                        MailSettingUI.this.vo.isRequireTls(),
                        MailSettingUI.this.vo.getUserName(),
                        MailSettingUI.this.vo.getPassword());
                return result;
			}
   					}.execute();
   }

	/**
	 * Ignores key and always asks the server for the SMTP settings.
	 */
	public Object retrieveVO(Object key) throws ServerActionException
	{
		return
		CompanySettingServerActionManager.getInstance().getSmtpServer();
	}

	/**
	 * Lookup by text is not supported; it always returns null.
	 */
	public Object getLookUpPK(String text)
	{
		return null;
	}
}
