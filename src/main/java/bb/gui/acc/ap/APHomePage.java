/*
 * Assembles the accounts-payable home page from tabs whose group panes receive search panes in the
 * order they are added, so the call order here sets the on-screen order. The first tab comes from
 * the superclass, and its two group panes are filled in turn. Every later tab is built here,
 * registered with addTabPane under a localized label and filled through its group panes. The local
 * pane variable is repointed at each group before that group is filled. The last tab is added only
 * when the company's "aprStorage" extended setting is true.
 */
package bb.gui.acc.ap;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.apr.APRHomePageAddAPRWithReceiverItemsPane;
import bb.gui.acc.apr.APRHomePageByDateSearchPane;
import bb.gui.acc.ar.ARHomePageCommissionSearchPane;
import bb.gui.acc.ar.ARHomePageSalesCodeCommissionSearchPane;
import bb.gui.acc.gl.GLLedgerByDateSearchPane;
import bb.gui.base.BaseHomePage;
import bb.gui.pur.po.PurchaseOrderHomePageVendorAmountPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;

public class APHomePage extends BaseHomePage
{
	public APHomePage()
	{
		super(2);
		
		HomePageGroupPane pane = getTabPane(0).getGroupPane(0);
		pane.addSearchPane(
                new APHomePageAddAPPane());
        
        pane.addSearchPane(new APHomePageAddAPWithReceiverItemsPane());

        // Passing null with a localized string adds a labelled entry that holds no search pane; it
        // comes before the panes added after it in the same group.
        pane.addSearchPane(null, AccountingUtil.getString("APHomePage.AccountingAPLeftGroup"));
		pane.addSearchPane(new APHomePageLookupSearchPane());
		pane.addSearchPane(new APHomePageByAPSearchPane());
        
        //By Date
        pane.addSearchPane(new APHomePageByDateSearchPane());
		
		// From here on, additions go to the first tab's second group pane instead of the first.
		pane = getTabPane(0).getGroupPane(1);
        pane.addSearchPane(null, AccountingUtil.getString("APHomePage.AccountingAPRightGroup"));
        pane.addSearchPane(new APHomepageSearchAPByIDPane());
    	pane.addSearchPane(new APHomepageLookupStatmentByIDPane());
    	
        //Receiver
    	pane.addSearchPane(null, AccountingUtil.getString("APHomePage.Receiver"));
        pane.addSearchPane(new APHomePageSearchReceiverWithoutPayable());
        pane.addSearchPane(new APHomePageSearchTempReceiverWithoutPayableRecordPane());

        
        //Vendor Invoice
        pane.addSearchPane(new APHomeSearchPayablebyVendorInvoice());
		
		// Unlike the first tab, this one is built here and joined to the page only through
		// addTabPane; both of its group panes, 0 and 1, are filled below.
		HomePageTabPane tabPane1 = new HomePageTabPane(1, 2);
		addTabPane(tabPane1, AccountingUtil.getString("APHomePage.Reports"));
		
		pane = tabPane1.getGroupPane(0);
		pane.addSearchPane(new APHomePageOpenSearchByVendorIdPane());
		pane.addSearchPane(new APHomePageDueSearchPane());
		pane.addSearchPane(new APHomePageAgingSearchPane());
		pane.addSearchPane(new APHomePageZipCodeTaxSearchPane());
		pane.addSearchPane(new APHomePageSpecialVendorByDateSearchPane());
		pane.addSearchPane(new GLLedgerByDateSearchPane());
        

		pane = tabPane1.getGroupPane(1);
		pane.addSearchPane(null, AccountingUtil.getString("APHomePage.VendorPurchases"));
		pane.addSearchPane(new PurchaseOrderHomePageVendorAmountPane());

		HomePageTabPane tabPane2 = new HomePageTabPane(1, 1);
		pane = tabPane2.getGroupPane(0);
		// This tab's group is filled before addTabPane is called, while the other tabs are
		// registered first and filled afterwards.
		pane.addSearchPane(new APHomePagePrintAPByVendorIDSearchPane());
		addTabPane(tabPane2, AccountingUtil.getString("APHomePage.Print"));

		HomePageTabPane tabPane3 = new HomePageTabPane(1, 1);
		// The commission tab reuses receivables search panes and an ARHomePage label key, as the
		// audit tab below does for its label.
		addTabPane(tabPane3, AccountingUtil.getString("ARHomePage.SearchCommission"));
		pane = tabPane3.getGroupPane(0);

		pane.addSearchPane(new ARHomePageCommissionSearchPane());
		pane.addSearchPane(new ARHomePageSalesCodeCommissionSearchPane());
        
		// The page title is set between tab additions and reads its own string key, separate from
		// the tab labels.
		setTitle(AccountingUtil.getString("APHomePage.Title"));

        
        HomePageTabPane tabPane4 = new HomePageTabPane(1, 1);
		pane = tabPane4.getGroupPane(0);
		addTabPane(tabPane4, AccountingUtil.getString("ARHomePage.Audit"));
        pane.addSearchPane(new APHomePageAuditSearchPane());
        pane.addSearchPane(new APHomePageAuditWithSameVendorSearchPane());
        pane.addSearchPane(new APHomePageWithSameAmountDuePane());
        pane.addSearchPane(new APHomePageAuditWithoutVendorSearchPane());
        pane.addSearchPane(new APHomePageAuditWithoutTrackingSearchPane());
        
        //APR Home Page
        try
        {
            // The APR tab depends on a company setting fetched from the server; when the flag is
            // false, nothing more is added.
            if(CompanySettingServerActionManager.getInstance().getCompanySettings().getExtBooleanProperty("aprStorage"))
            {
                HomePageTabPane tabPane5 = new HomePageTabPane(1, 1);
                addTabPane(tabPane5, AccountingUtil.getString("APHomePage.APRHomePage"));
                pane = tabPane5.getGroupPane(0);
                
                pane.addSearchPane(new APRHomePageAddAPRWithReceiverItemsPane());
                pane.addSearchPane(new APRHomePageByDateSearchPane());
            }
        }
        catch(ServerActionException ex)
        {
            // A failure while reading the settings is shown to the user and the constructor still
            // finishes, leaving the page without the APR tab.
            ClientUtil.showException(ex);
        }
	}
}
