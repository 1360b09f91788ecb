/*
 * Builds a multi-row purchase order search pane by date, pairing an array of labels with an array
 * of input components in the same order. Both static builders read the company's change-approval
 * setting, and when it is on they insert a hold check box before the ship-via field. The
 * constructor clears the project selection after the super constructor has laid out the rows.
 */
package bb.gui.pur.po;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.CurrencyComboBox;
import bb.gui.base.GeneralUtil;
import bb.gui.base.ProjectComboBox;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.pur.PurchasingUtil;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class PurchaseOrderHomePageByDateSearchPane
        extends HomePageMultiRowSearchPane {

    public PurchaseOrderHomePageByDateSearchPane() {
        // Labels and components come from static helpers because Java allows no instance calls
        // before super runs. The two arrays must stay aligned index for index.
        super(PurchaseOrderHomePageByDateSearchPane.getSearchLables(),
                PurchaseOrderHomePageByDateSearchPane.getSearchComponents(),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.2SearchPObyDate"));
        ((ProjectComboBox) this.getInputComponent(7)).setSelectedIndex(-1);
    }

    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        PurchaseOrderItemListUI poItemListUI = new PurchaseOrderItemListUI(
                false) {
            @Override
            public Collection queryFromServer(int firstIndex,
                    int maxNumberOfResult) throws ServerActionException {
                return new Vector();
            }

            @Override
            public int getTotalCount() throws ServerActionException {
                return 0;
            }
        };

        return poItemListUI;
    }

    /**
     * Returns 17 labels when change approval is on, with hold at index 15 and ship via at 16. It
     * returns 16 labels when the setting is off. Any change here needs the same change in
     * getSearchComponents.
     */
    public static String[] getSearchLables() {
        // The setting is read on each call, so the constructor reads it once for the labels and
        // once more for the components.
        boolean useChangedApproval = CompanySettingsUtil.isUseChangedApproval(null);
        if (useChangedApproval) {
            return new String[]{
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.DateType"),
                GeneralUtil.getString("General.FromDateSemicolon"),
                GeneralUtil.getString("General.ToDateSemicolon"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.PartNumber"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.PartType"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.ShipToID"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.VendorID"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.Project"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.Requester"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.Buyer"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.RelateDoc"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.ProductCode"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.Currency"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.Status"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.ACCT"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.hold"),
                PurchasingUtil.getString(
                        "PurchaseOrderHomePageByDateSearchPane.ShipVia")};
        }

        // The list matches the branch above except that the hold label is left out, which moves
        // ship via from index 16 to 15.
        return new String[]{
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.DateType"),
            GeneralUtil.getString("General.FromDateSemicolon"),
            GeneralUtil.getString("General.ToDateSemicolon"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.PartNumber"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.PartType"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.ShipToID"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.VendorID"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.Project"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.Requester"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.Buyer"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.RelateDoc"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.ProductCode"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.Currency"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.Status"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.ACCT"),
            PurchasingUtil.getString(
                    "PurchaseOrderHomePageByDateSearchPane.ShipVia")};
    }

    /**
     * Builds new components on every call, in the same order as getSearchLables. For example,
     * index 6 is the vendor pick pane that sits under the vendor ID label, and index 7 is the
     * project combo box that the constructor clears.
     */
    public static JComponent[] getSearchComponents() {
        boolean useChangedApproval = CompanySettingsUtil.isUseChangedApproval(null);
        if (useChangedApproval) {
            return new JComponent[]{
                new DateTypeComboBox(new String[]{"PO DATE", "ARRIVAL DATE",
                            "SHIP DATE"}),
                new JDatePicker(ClientUtil.getMonthFirstDay()),
                new JDatePicker(),
                new PartNumberBrowsePane(),
                new PartTypeWithAllComboBox(),
                new JTextField(),
                new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
                new ProjectComboBox(),
                new JTextField(),
                new JTextField(),
                new JTextField(),
                new ProductCodeComboBox(),
                new CurrencyComboBox(),
                new GeneralStatusComboBox(new String[]{"OPEN", "CLOSED",
                            "NOT APPROVED", "ALL"}),
                new CompanyUnitAccountPickPane(),
                new JCheckBox(),
                new JTextField()};
        }

        // Without change approval, the hold check box is left out, so the ship-via text field is
        // the sixteenth and last component, at index 15.
        return new JComponent[]{
            new DateTypeComboBox(new String[]{"PO DATE", "ARRIVAL DATE",
                        "SHIP DATE"}),
            new JDatePicker(ClientUtil.getMonthFirstDay()),
            new JDatePicker(),
            new PartNumberBrowsePane(),
            new PartTypeWithAllComboBox(),
            new JTextField(),
            new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
            new ProjectComboBox(),
            new JTextField(),
            new JTextField(),
            new JTextField(),
            new ProductCodeComboBox(),
            new CurrencyComboBox(),
            new GeneralStatusComboBox(new String[]{"OPEN", "CLOSED",
                        "NOT APPROVED", "ALL"}),
            new CompanyUnitAccountPickPane(),
            new JTextField()};
    }
}
