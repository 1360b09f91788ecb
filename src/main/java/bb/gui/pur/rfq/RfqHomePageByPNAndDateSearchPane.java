/*
 * Builds a ten-field search form for RFQ items and returns a paged list of matching items from the
 * purchasing server. The fields are date type (RFQ date or ship date), a date range defaulting
 * from the first of the month, part, part type, vendor, requester, project name, buyer, and a
 * status choice that includes ALL. getSearchResultUI returns an RfqItemListUI subclass whose
 * private getters read the form by position. Normal paging filters on the part field. Quick search
 * substitutes the typed text for that field but keeps every other filter. Both modes call the same
 * count and find server methods, and the header title lists the vendor and dates when they are
 * set.
 */
package bb.gui.pur.rfq;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class RfqHomePageByPNAndDateSearchPane extends HomePageMultiRowSearchPane
{

    /**
     * Positions are 0 date type, 1 from, 2 to, 3 part, 4 part type, 5 vendor, 6 requester, 7
     * project name, 8 buyer and 9 status. The getters below depend on this order, which differs
     * from the argument order the server methods take.
     */
    public RfqHomePageByPNAndDateSearchPane()
    {
        super(new String[]
                      {
                          PurchasingUtil.getString(
                              "RfqHomePageByPNSearchPane.DateType"),
                          GeneralUtil.getString("General.FromDateSemicolon"),
                          GeneralUtil.getString("General.ToDateSemicolon"),
                          PurchasingUtil.getString(
                              "RfqHomePageByPNSearchPane.Part"),
                          PurchasingUtil.getString(
                              "RfqHomePageByPNSearchPane.Type"),
                          PurchasingUtil.getString(
                              "RfqHomePageByPNAndDateSearchPane.VendorID"),
                          PurchasingUtil.getString(
                              "RfqHomePageByPNAndDateSearchPane.Requester"),
						  PurchasingUtil.getString(
							"RfqHomePageByPNSearchPane.ProjectName"),
						  PurchasingUtil.getString(
							"RfqUIGeneralPane.Buyer"),
                          PurchasingUtil.getString(
                              "PurchaseOrderHomePageByDateSearchPane.Status")
                      }, new JComponent[]
                    {
                        new DateTypeComboBox(new String[]
                                        {
                                            "RFQ DATE",
                                            "SHIP DATE"
                                        }),
                        new JDatePicker(ClientUtil.getMonthFirstDay()),
                        new JDatePicker(),
                        new PartNumberBrowsePane(),
                        new PartTypeWithAllComboBox(),
                        new AddressBrowserPickPane(
                            Constant.CVAddressType.VENDOR),
						new JTextField(),
						new JTextField(),
						new JTextField(),
                        new GeneralStatusComboBox(
                            new String[]
                        {
                            "OPEN",
                            "CLOSED",
                            "NOT APPROVED",
                            "CANCELLED",
                            "ALL"
                        })
                    }, PurchasingUtil.getString(
                                          "RfqHomePageByPNSearchPane.2SearchbyPNAndDate"));
    }

    @Override
    public ClientUI getSearchResultUI() throws ServerActionException
    {
        // Each getter casts getValue at a fixed position, so a component whose value is not of the
        // cast type would fail at query time.
        RfqItemListUI ui = new RfqItemListUI(false)
                           {
            
            // Position 3, the part browse pane. In normal paging its value is the part pattern
            // sent to the server.
            private String getNumberRegex()
            {
                return (String) getValue(3);
            }
            
            // Position 7, the project-name text field; it is defined out of screen order, so check
            // the index rather than its place in this list.
            private String getProjectName()
            {
                return (String) getValue(7);
            }
            private String getPartType()
            {
                return (String) getValue(4);
            }

            // Position 0, the date-type combo offering RFQ DATE and SHIP DATE, which decides which
            // date the range at positions 1 and 2 applies to.
            private String getDateType()
            {
                return (String) getValue(0);
            }

            private Date getDateBigin()
            {
                return (Date) getValue(1);
            }

            private Date getDateEnd()
            {
                return (Date) getValue(2);
            }

            private String getVendorId()
            {
                return (String) getValue(5);
            }
            
            private String getRequester()
            {
                return (String) getValue(6);
            }
            
            private String getBuyer()
            {
                return (String)  getValue(8);
            }
            
            // Position 9, the status combo; ALL is one of its five fixed options.
            private String getStatus()
            {
                return (String) getValue(9);
            }
            
            // Quick search passes searchText in place of the part field, while part type, dates,
            // vendor, buyer, project, requester and status still apply from the form.
            @Override
            public int getCountOnQuickSearch(String searchText) throws
                                   ServerActionException
            {
                return PurchasingServerActionManager.getInstance().
                        getRequestForQuoteItemListResultsCountByPartNumberAndDateLike(
                            searchText, getPartType(), 
                            getDateType(),
							getDateBigin(),
                            getDateEnd(),
                            getVendorId(),
							getBuyer(),
                            getProjectName(),
                            getRequester(),
							getStatus());
            }
            
            // Takes the same arguments as getCountOnQuickSearch plus paging bounds, so
            // quick-search totals and pages stay consistent.
            @Override
            public Collection getDataOnQuickSearch(String searchText, int firstIndex, int length) throws
                                   ServerActionException
            {
                return PurchasingServerActionManager.getInstance().
                        findRequestForQuoteItemListResultsByPartNumberAndDateLike(
                            searchText, getPartType(), 
                            getDateType(),
                            getDateBigin(),
                            getDateEnd(),
                            getVendorId(),
                            getBuyer(),
                            getProjectName(),
                            getRequester(),
                            getStatus(), firstIndex, length);
            }
            // Normal paging uses the part field at position 3. The server argument order is
            // vendor, buyer, project, requester, status, not the screen order.
            @Override
            public Collection queryFromServer(int firstIndex, int maxLength) throws
                    ServerActionException
            {
                return PurchasingServerActionManager.getInstance().
                        findRequestForQuoteItemListResultsByPartNumberAndDateLike(
                            getNumberRegex(), getPartType(), 
                            getDateType(),
                            getDateBigin(),
                            getDateEnd(),
                            getVendorId(),
                            getBuyer(),
                            getProjectName(),
                            getRequester(),
                            getStatus(),
                            firstIndex,
                            maxLength);
            }

            // Mirrors queryFromServer without paging bounds; any filter added to one must be added
            // to the other.
            @Override
            public int getTotalCount()  throws
                                   ServerActionException
            {
                return PurchasingServerActionManager.getInstance().
                        getRequestForQuoteItemListResultsCountByPartNumberAndDateLike(
                            getNumberRegex(), getPartType(), 
                            getDateType(),
							getDateBigin(),
                            getDateEnd(),
                            getVendorId(),
							getBuyer(),
                            getProjectName(),
                            getRequester(),
							getStatus());
            }

            // Starts from the base label and appends only the parts that ClientUtil.isNullObject
            // reports as set. For example, with vendor V1 and only a from date, the result is the
            // base label, then the for-vendor label and V1, then the from label and the localized
            // date.
            @Override
            public String getHeaderTitle()
            {
                String title = PurchasingUtil.getString("RfqHomePageByPNAndDateSearchPane.RFQOrdersItems");

                if (!ClientUtil.isNullObject(getVendorId()))
                {
                    title = title + " " + PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.ForVendor") +
                        " " + getVendorId();
                }

                // The date clauses are independent, so an open-ended range shows only the bound
                // that was given.
                if (!ClientUtil.isNullObject(getDateBigin()))
                {
                    title = title + " " + GeneralUtil.getString(
                        "General.FromDateSemicolon") +
                        " " + ClientUtil.getDateLocalString(getDateBigin());
                }
                if (!ClientUtil.isNullObject(getDateEnd()))
                {
                    title = title + " " + GeneralUtil.getString(
                        "General.ToDateSemicolon") +
                        " " + ClientUtil.getDateLocalString(getDateEnd());
                }

                return title;
            }
        };

        return ui;
    }
}
