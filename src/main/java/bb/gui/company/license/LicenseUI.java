/*
 * Shows the current license as a two-column property/value table and lets the user replace it. The
 * constructor reads the license properties through LicenseUtil and adds one row per entry; if the
 * read fails, the message is shown later on the Swing event thread and the table stays empty. The
 * update button opens a wizard with one license step. On finish, the new license from the company
 * settings object goes to the server, the license cache is cleared and a fresh LicenseUI is
 * supplied.
 */
package bb.gui.company.license;

import bb.common.CompanyVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.ExceptionWorker;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdatePane;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;

public class LicenseUI extends ClientUI implements DetailUI{
	JPanel mainPane = new JPanel(new BorderLayout());
	ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("help,edit|close");
	HyperElementTable table = new HyperElementTable();
	public LicenseUI(final Component parent) {
		super();
		setTitle(CompanySettingsUtil.getString("CompanySettingHomePage.License"));
		add(windowButtonPane, BorderLayout.SOUTH);
		add(mainPane, BorderLayout.CENTER);
		
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        // The keys "property" and "value" must match the client properties set on each row below.
        attributes.add(HyperElementTable.createClientProperty("property", CompanySettingsUtil.getString("LicenseUI.Property")));
        attributes.add(HyperElementTable.createClientProperty("value", CompanySettingsUtil.getString("LicenseUI.Value")));
        table.registerElementClassAttributes(attributes);
        table.initExtendColumn();
        
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        
        // Rows follow the map's key iteration order, which a HashMap does not fix.
        HashMap map = null;
        try {
			map = LicenseUtil.getLicenseProperties();
		} catch (final Exception ex) {
			// invokeLater runs the message on the event thread after this constructor has
			// returned.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ExceptionWorker worker = new ExceptionWorker(ex);
					String message = CompanySettingsUtil.getString("LicenseUI.CanNotRead") + worker.getMessage();
					ClientUtil.showMessage(parent,message);
				}
			});
		}
        
        if (map != null) {
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				Object value = map.get(key);
				BB2Node node = new BB2Node();
				node.putClientProperty("property", key);
				node.putClientProperty("value", value);
				table.getDataBox().addElement(node);
			}
		}
        mainPane.add(new JScrollPane(table), BorderLayout.CENTER);
        windowButtonPane.getUpdateButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				updateVO();
			}
		});
	}

	public void setVO(CompanyVO vo) {
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		return CompanySettingServerActionManager.getInstance().getCompanySettings();
	}

	public Object getLookUpPK(String keyword) {
		return null;
	}
	
	private void updateVO() {
		try {
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			UWLicenseUI stepPane = new UWLicenseUI();
			// The same settings object goes to the step and to the finish action, which reads the
			// new license from it when submitting.
			CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			stepPane.setVO(vo);
			steps.addElement(stepPane);
			UpdateFinishAction finishAction = new AbstractFinishAction(vo, this) {
				@Override
				public ClientUI getDetailUI() throws Exception {
					// A new LicenseUI reads the license properties again when it is constructed.
					return new LicenseUI(AbstractMainUI.getInstance());
				}

				@Override
				public Object submitToServer() throws Exception {
					CompanyVO companyVO = (CompanyVO) this.vo;
					CompanySettingServerActionManager.getInstance().updateNewLicense(companyVO.getNewLicense());
					// The cache is cleared only after the server update returns; an exception from
					// updateNewLicense skips this step.
					LicenseUtil.clearCache();
					return companyVO;
				}
			};
			ClientUI ui = UpdateUIFactory.createUpdateUI(CompanySettingsUtil.getString("UWLicenseUI.Title"), steps, finishAction);
			ClientUtil.removeUpdateUIScrollPane((UpdatePane) ui, stepPane);
			AbstractMainUI.getInstance().showTab(ui);
		} catch (Exception ex) {
			// Failures while building the wizard, including fetching the settings, are shown
			// against this window, and no tab opens.
			ClientUtil.showException(this, ex);
		}
	}

}
