/*
 * Builds a two-column form for one outgoing mail server's settings and copies values between it
 * and an SmtpServerVO. The constructor lays out an eleven-row grid and wires the listeners. setVO
 * loads the fields from a value object and then calls serverTypeChange, which reshapes the form
 * for the chosen server type. getVO validates the input and, only if every check passes, writes it
 * back into the object that setVO stored. The editable flag is fixed at construction and decides
 * whether inputs can be changed and whether the confirm-password row and help notes appear.
 */
package bb.gui.company;

import bb.common.SmtpServerVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.NumberUtils;

public class MailSettingGeneralPane extends JPanel
{
    private JTextField txtServer = new JTextField();
    private JTextField txtPort = new JTextField();
    /**
     * Index 0 is the Exchange entry and index 1 the POP entry; setVO, getVO and serverTypeChange
     * all rely on this order.
     */
    private JComboBox  cbServerType;
    private JTextField txtDisplayName = new JTextField();	
    private JTextField txtSystemMailAccount = new JTextField(); 
    private JTextField txtUserName = new JTextField();
    private JPasswordField txtPassword = new JPasswordField();
    private JPasswordField txtPasswordConfirm = new JPasswordField();
    /**
     * setVO always selects this box, so after a load getVO treats POP servers as needing a user
     * name; its listener ties the editability of the credential fields to its state.
     */
    private JCheckBox     txtRequireAuth = new JCheckBox(
    		CompanySettingsUtil.getString("MailSettingDialog.Myoutgoingserverrequiresauthentication"));
    public JCheckBox      txtRequireSystemEmailAccount = new JCheckBox(
    		CompanySettingsUtil.getString("MailSettingDialog.MyoutgoingserverrequireSystemEamilAccount"));
    
    /**
     * getVO saves its state, but serverTypeChange forces it: selected and disabled for Exchange,
     * cleared and disabled for POP.
     */
    private JCheckBox     txtRequireTls = new JCheckBox(
       CompanySettingsUtil.getString("MailSettingDialog.Myoutgoingserverrequirestls"));
    private JTextArea txtComments = new JTextArea();
    /**
     * Object last passed to setVO; getVO writes into it, so setVO must be called first.
     */
    SmtpServerVO vo;
    private boolean editable = false;
    /**
     * Maps the fixed server-type keys stored in the value object to the localized labels shown in
     * the combo box; getVO maps back from label to key.
     */
    HashMap<String, String> serverTypeMap = new HashMap<String, String>();
    JPanel pane = new JPanel();
    
    
    JLabel lbDisplayName = new JLabel(
    		CompanySettingsUtil.getString("MailSettingDialog.DisplayName"));
    JLabel lbSystemMail = new JLabel(
    		CompanySettingsUtil.getString("MailSettingDialog.SystemMailAccount"));
    JLabel lbUserName = new JLabel(
    		CompanySettingsUtil.getString("MailSettingDialog.UserName"));
    JLabel lbPassword = new JLabel(
    		CompanySettingsUtil.getString("MailSettingDialog.Password"));
    JLabel lbConfirmPassword = new JLabel(
    		CompanySettingsUtil.getString("MailSettingDialog.ConfirmPassword"));
    
    /**
     * Spans both columns of the last row and gets HTML help text only when the pane is editable.
     */
    JLabel systemMailAccountNote = new JLabel("");
    /**
     * Kept so serverTypeChange can delete and reinsert rows 3 to 5.
     */
    TableLayoutEx layout;
    /**
     * True while rows 3 to 5 are in the grid; serverTypeChange checks it so those rows are removed
     * or reinserted once per switch, not on every call.
     */
    boolean isContainDisplayName = false;
    
    MailSettingGeneralPane(boolean editable)
    {
        this.editable = editable;
        // -2.0 = preferred size, -1.0 = fill remaining space
        double[] rows = { 
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -2.0,
            -1.0, -2.0};
        double[] columns = { -2.0, -1.0 };

        // Cell strings are "column,row", or "col1,row1,col2,row2" for a span, e.g. "0,5,1,5"
        // covers both columns of row 5. Rows: 0 server, 1 port, 2 type, 3 display name, 4 system
        // mail, 5 checkbox, 6 user, 7 password, 8 confirm, 9 comments (the only fill row), 10
        // note.
        layout = new TableLayoutEx(columns, rows);
        layout.setVGap(10);
        layout.setHGap(5);
        pane.setLayout(layout);
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        

        JLabel lbServer = new JLabel(
        		CompanySettingsUtil.getString("MailSettingDialog.Outgoingmailserver"));
        pane.add(lbServer, "0,0");
        pane.add(txtServer, "1,0");

        JLabel lbPort = new JLabel(
        		CompanySettingsUtil.getString("MailSettingDialog.Portnumber"));
        pane.add(lbPort, "0,1");
        pane.add(txtPort, "1,1");
        
        // The English keys are what the value object stores; the combo lists the localized labels
        // in the order Exchange, POP.
        serverTypeMap.put("Exchange Server", 
        		CompanySettingsUtil.getString("MailSettingGeneralPane.ExchangeServer"));
        serverTypeMap.put("POP Server", 
        		CompanySettingsUtil.getString("MailSettingGeneralPane.POPServer"));
        cbServerType = new JComboBox(new String[] {
        		serverTypeMap.get("Exchange Server"), 
        		serverTypeMap.get("POP Server")});
        JLabel lbServerType = new JLabel(
        		CompanySettingsUtil.getString("MailSettingGeneralPane.ServerType"));
        pane.add(lbServerType, "0,2");
        pane.add(cbServerType, "1,2");
        
        pane.add(lbDisplayName, "0,3");
        pane.add(txtDisplayName, "1,3");
        pane.add(lbSystemMail, "0,4");
        pane.add(txtSystemMailAccount, "1,4");  
        pane.add(txtRequireSystemEmailAccount, "0,5,1,5");
        
        pane.add(lbUserName, "0,6");
        pane.add(txtUserName, "1,6");
        pane.add(lbPassword, "0,7");
        pane.add(txtPassword, "1,7");

        // Only an editable pane shows the confirm-password row and passes the server, port and
        // system-mail labels to ClientUtil.setRequisiteLabel.
        if( editable )
        {
        	pane.add(lbConfirmPassword, "0,8");
            pane.add(txtPasswordConfirm, "1,8");
            cbServerType.setEnabled(true);
            
            ClientUtil.setRequisiteLabel(
                    new JLabel[]{lbServer, lbPort, lbSystemMail}
                    );
        }
        else
        {
        	// Empty labels take row 8's cells in place of the confirm-password pair.
        	pane.add(new JLabel(""), "0,8");
        	pane.add(new JLabel(""), "1,8");
            cbServerType.setEnabled(false);
        }        
 
        pane.add(
           new JLabel(
        		   CompanySettingsUtil.getString("MailSettingDialog.Comments")), "0,9");
        pane.add(new JScrollPane(txtComments), "1,9");
        pane.add(systemMailAccountNote, "0,10,1,10");

        
        // Rows 3 to 5 were filled above, so the flag starts true.
        isContainDisplayName = true;
        txtDisplayName.setEditable(editable);
        txtPassword.setEditable(editable);
        txtPort.setEditable(editable);
        txtServer.setEditable(editable);
        txtUserName.setEditable(editable);
        
        txtRequireAuth.setEnabled(editable);
        txtComments.setEditable(editable);
        txtSystemMailAccount.setEditable(editable);
        txtRequireSystemEmailAccount.setEnabled(editable);
        
        // Any change of the combo selection, including setSelectedIndex in setVO, reshapes the
        // form.
        cbServerType.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				serverTypeChange();
			}
		});
        txtRequireTls.setEnabled(editable);
        // While the box is clicked, the credential fields become editable exactly when
        // authentication is ticked, overriding the constructor's setting.
        txtRequireAuth.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			   txtUserName.setEditable(txtRequireAuth.isSelected());
			   txtPassword.setEditable(txtRequireAuth.isSelected());
			   txtPasswordConfirm.setEditable(txtRequireAuth.isSelected());
			}
		});
        JTabbedPane tab = new JTabbedPane();
        tab.addTab(
           CompanySettingsUtil.getString("MailSettingDialog.General"), pane);
        setLayout(new BorderLayout());
        
        setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
        add(tab, BorderLayout.CENTER);
    }
    
    /**
     * Fills every field from vo and keeps the reference for getVO.
     */
    public void setVO( SmtpServerVO vo )
    {
        this.vo = vo;
        txtDisplayName.setText(vo.getDisplayName());
        txtSystemMailAccount.setText(vo.getSendFrom());
        txtPassword.setText(vo.getPassword());
        txtPasswordConfirm.setText(vo.getPassword());
        // A port that ClientUtil.isNullObject treats as missing is shown as the default 25.
        if (!ClientUtil.isNullObject(vo.getPort()))
        {
           txtPort.setText(vo.getPort() + "");
        }
        else
        {
           txtPort.setText("25");
        }
        txtServer.setText(vo.getHost());
        txtUserName.setText(vo.getUserName());
        // Authentication is always ticked, whatever the value object holds.
        txtRequireAuth.setSelected(true);
        txtRequireTls.setSelected(vo.isRequireTls());
        txtRequireSystemEmailAccount.setSelected(vo.isUseSystemEmail());
        txtComments.setText(vo.getComments());
        // Any server type other than "Exchange Server", including null, selects the POP entry.
        if ("Exchange Server".equals(vo.getServerType()))
        {
        	cbServerType.setSelectedIndex(0);        	
        } else 
        {
        	cbServerType.setSelectedIndex(1);
        }
        // Applies the type's rows, labels and note; it can be called again after the selection
        // listener has run because isContainDisplayName keeps rows from being removed or added
        // twice.
        this.serverTypeChange();
    }

    
    /**
     * Stops at the first failed check with a message, moves focus to the offending field and
     * returns false. If all checks pass, it copies every field into the object from setVO and
     * returns true. The checks run in this order: server, port, password, confirm match, then
     * type-specific fields.
     */
    public boolean getVO()
    {
        if (ClientUtil.isNullObject(txtServer.getText().trim()))
        {
            CommonUI.showMessage(this, CompanySettingsUtil.getString("MailSettingGeneralPane.OutgoingmailserverRequired"));
            txtServer.requestFocus();
            return false;
        }
        // ClientUtil.isInteger gets the port field and this pane and reports through its return
        // value; false ends validation.
        if (!ClientUtil.isInteger(CompanySettingsUtil.getString("MailSettingDialog.PortNumber"), 
        		txtPort, this ))
        {
           return false;
        }
        // A password is required for every server type, and whitespace alone counts as empty.
        if ("".equalsIgnoreCase((String.valueOf(txtPassword.getPassword())).trim()))
        {
        	CommonUI.showMessage(this, 
        		CompanySettingsUtil.getString("MailSettingDialog.SystemMailAccountPasswdrequired"));
            txtPassword.requestFocus();
            return false;
        }        

        // Compared without trimming, so "abc" and "abc " do not match.
        if (!
                (new String(txtPasswordConfirm.getPassword())).equals(
              (new String(txtPassword.getPassword())))
              )
        {
            CommonUI.showMessage(this, 
            		CompanySettingsUtil.getString("MailSettingDialog.PasswordandConfirmPassworddoesnmatch"));
            txtPassword.requestFocus();
            return false;
        }      
        
        // Exchange (index 0) needs only the user name, labelled as the domain name there; POP
        // needs the system mail account and also a user name when authentication or the
        // system-email option is ticked.
        if (cbServerType.getSelectedIndex() == 0)
        {
        	if (ClientUtil.isNullObject(txtUserName.getText().trim()))
            {
                CommonUI.showMessage(this, 
                		CompanySettingsUtil.getString("MailSettingGeneralPane.DomainNameRequired"));
                txtUserName.requestFocus();
                return false;
            }
        } else 
        {
        	if ("".equalsIgnoreCase(txtSystemMailAccount.getText().trim()))
            {
                CommonUI.showMessage(this, CompanySettingsUtil.getString("MailSettingDialog.SystemMailAccountrequired"));
                txtSystemMailAccount.requestFocus();
                return false;
            }

            if (txtRequireAuth.isSelected() || txtRequireSystemEmailAccount.isSelected())
            {
	            if (ClientUtil.isNullObject(txtUserName.getText().trim()))
	            {
	                CommonUI.showMessage(this,CompanySettingsUtil.getString("MailSettingDialog.UserNameRequired"));
	                txtUserName.requestFocus();
	                return false;
	            }
            }
        }
        // The display-name and system-mail fields keep their text while hidden for Exchange and
        // are saved as well.
        vo.setComments(txtComments.getText().trim());
        vo.setDisplayName(txtDisplayName.getText().trim());
        vo.setHost(txtServer.getText().trim());
        vo.setPassword(new String(txtPassword.getPassword())); 
        // The port text has passed the isInteger check above before stringToInt parses it.
        vo.setPort(NumberUtils.stringToInt(txtPort.getText().trim()));
        vo.setRequireAuth(txtRequireAuth.isSelected());
        vo.setRequireTls(txtRequireTls.isSelected());
        vo.setUseSystemEmail(txtRequireSystemEmailAccount.isSelected());
        vo.setUserName(txtUserName.getText().trim());
        vo.setSendFrom(txtSystemMailAccount.getText().trim());  
        // Reverse lookup: the key whose label equals the selected label, ignoring case, is stored,
        // e.g. picking the POP label stores "POP Server"; with no match the previous type stays.
        for(String key : serverTypeMap.keySet()) {
     	   if (serverTypeMap.get(key).equalsIgnoreCase(String.valueOf(cbServerType.getSelectedItem()))) {
     		   vo.setServerType(key);
     	   }
        }
        return true;
    }
    
    /**
     * Index 0 (Exchange) hides rows 3 to 5, forces TLS on and the system-email option off, and
     * relabels the user name as the domain name. Index 1 (POP) restores those rows and the
     * user-name label and forces TLS off. Both branches set the HTML note and required labels only
     * when editable.
     */
    public void serverTypeChange() {
    	if (cbServerType.getSelectedIndex() == 0) {
    		// Exchange server: hide display name, system mail account and its checkbox rows
    		if (isContainDisplayName)
   	        {
   	      	  pane.remove(lbDisplayName);
   	      	  pane.remove(txtDisplayName); 
   	      	  pane.remove(lbSystemMail);
   	      	  pane.remove(txtSystemMailAccount);  	      	  
   	      	  pane.remove(txtRequireSystemEmailAccount);
   		      // Deleting from the bottom up removes the higher row first, so rows 4 and 3 are
   		      // still at their indices when their turn comes.
   		      layout.deleteRow(5);
   		      layout.deleteRow(4);
   		      layout.deleteRow(3);          
              isContainDisplayName = false;
   	        }
    		txtRequireTls.setSelected(true);  
  		    txtRequireTls.setEnabled(false);  
    		txtRequireSystemEmailAccount.setSelected(false);
    		txtRequireSystemEmailAccount.setEnabled(false);
            lbUserName.setText(
            		CompanySettingsUtil.getString("MailSettingGeneralPane.DomainName"));
   		    lbPassword.setText(
   		    		CompanySettingsUtil.getString("MailSettingDialog.Password"));
            lbConfirmPassword.setText(
            		CompanySettingsUtil.getString("MailSettingDialog.ConfirmPassword"));
            if( editable ) {
            	ClientUtil.setRequisiteLabel(
       			      new JLabel[]{lbUserName, lbPassword, 
       	            		lbConfirmPassword});
            	systemMailAccountNote.setText(
            			"<html><p>" + CompanySettingsUtil.getString("MailSetting.AdvancedNote") 
    	          	  		+ "<br/>" + CompanySettingsUtil.getString("MailSettingGeneralPane.ExchangeServerNote") + "</p></html>");
            }
 		       
        } else 
        {
     	  if (!isContainDisplayName)
	        {
		      // Inserted in ascending order so each new row lands at its final index; the same
		      // components then return to the constructor's cells.
		      layout.insertRow(3, -2.0);	       
		      layout.insertRow(4, -2.0);
		      layout.insertRow(5, -2.0);
	      	  pane.add(lbDisplayName, "0,3");
	      	  pane.add(txtDisplayName, "1,3");
	      	  pane.add(lbSystemMail, "0,4");
	      	  pane.add(txtSystemMailAccount, "1,4");  
	      	  pane.add(txtRequireSystemEmailAccount, "0,5,1,5");
              isContainDisplayName = true;
	        }
     	  txtRequireTls.setSelected(false);
     	  txtRequireTls.setEnabled(false);
     	  lbUserName.setText(
     			    CompanySettingsUtil.getString("MailSettingDialog.UserName"));
       	  lbPassword.setText(
       			    CompanySettingsUtil.getString("MailSettingDialog.Password"));
          lbConfirmPassword.setText(
        		    CompanySettingsUtil.getString("MailSettingDialog.ConfirmPassword"));
          if( editable ) {
        	  // Re-enables the option that the Exchange branch disabled; a read-only pane keeps it
        	  // disabled.
        	  txtRequireSystemEmailAccount.setEnabled(true);
        	  ClientUtil.setRequisiteLabel(
       			      new JLabel[]{lbUserName, lbPassword, 
       	            		lbConfirmPassword});  
          	  // Numbered HTML lines: the advanced note, then the notes for the system mail account
          	  // and the system-email option.
          	  systemMailAccountNote.setText(
          			  "<html><p>" + CompanySettingsUtil.getString("MailSetting.AdvancedNote") 
  	          	  	+ "<br/>1." + CompanySettingsUtil.getString("MailSettingDialog.SystemMailAccountNote") 
       	  	  		+ "<br/>2." + CompanySettingsUtil.getString("MailSettingDialog.RequireSystemEmailAccountNote") + "</p></html>");
          } 
        }
        this.repaint();
    }
}
