/*
 * Search pane for payable items filtered by date, offered on a home page. The constructor hands
 * the parent eleven captions and eleven input components, paired by position, plus the pane title.
 * getSearchResultUI builds an APItemListUI that takes this pane's criteria before it initializes.
 */
package bb.gui.acc.pa;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.ap.APItemListUI;
import bb.gui.acc.ap.PayableDateTypeComboBox;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PAHomePageByDateSearchPane extends HomePageMultiRowSearchPane {

    public PAHomePageByDateSearchPane() {
        // Captions and components are matched by index, so inserting or reordering one array
        // without the other mislabels fields. The From picker starts at
        // ClientUtil.getMonthFirstDay(), and the To picker has no preset date. The status box
        // offers four fixed values, including ALL.
        super(new String[]{AccountingUtil.getString("APHomePageByDateSearchPane.DateType"),
                AccountingUtil.getString("APHomePageByDateSearchPane.From"),
                AccountingUtil.getString("APHomePageByDateSearchPane.To"),
                AccountingUtil.getString("APHomePageByDateSearchPane.PartNumber"),
                AccountingUtil.getString("APHomePageByDateSearchPane.PartType"),
                AccountingUtil.getString("APHomePageByDateSearchPane.ProductCode"),
                AccountingUtil.getString("APHomePageByDateSearchPane.VendorID"),
                AccountingUtil.getString("APHomePageByDateSearchPane.VendorInvoiceNumber"),
                AccountingUtil.getString("APHomePageByDateSearchPane.Status"),
                AccountingUtil.getString("APHomePageByDateSearchPane.ACCT"),
                WareHouseUtil.getString("ReceiverPrintSettingPane.ReceiverNumber"),
                },

                new JComponent[]{
                new PayableDateTypeComboBox(),
                new JDatePicker(ClientUtil.getMonthFirstDay()),
                new JDatePicker(),
                new PartNumberBrowsePane(),
                new PartTypeWithAllComboBox(),
                new ProductCodeComboBox(),
                new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
                new JTextField(),
                new GeneralStatusComboBox(new String[]{"OPEN", "NOTWRITEOFFED", "CLOSED", "ALL"}),
                new CompanyUnitAccountPickPane(),
                new JTextField()},
                AccountingUtil.getString("PAHomePageByDateSearchPane.2SearchbyDate"));
    }

    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        // Each call creates a new anonymous list UI instead of reusing an earlier result screen.
        return new APItemListUI(false) {

            @Override
            public boolean initialize() {
                // The criteria are added before super.initialize() runs, so that initialization
                // already sees the current search values.
                addCriteria(getBySearchCriteria());
                return super.initialize();
            }
        };
    }
}
