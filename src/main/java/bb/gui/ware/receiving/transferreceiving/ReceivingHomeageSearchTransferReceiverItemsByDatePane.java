/*
 * Builds the search form for transfer receiver items filtered by addresses, part, status, product
 * code and a date range, and passes itself to a list UI when the search runs.
 */
package bb.gui.ware.receiving.transferreceiving;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.PartFromComboBox;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class ReceivingHomeageSearchTransferReceiverItemsByDatePane extends HomePageMultiRowSearchPane {

    /**
     * The labels and editors are paired by position, so both arrays must keep the same length and
     * order. Here there are ten fields, from the receiver number text box to the two date pickers,
     * and the last argument is the form title.
     */
    public ReceivingHomeageSearchTransferReceiverItemsByDatePane(){
        // Both address pickers are limited to department addresses, and the status combo offers
        // ALL, OPEN and CLOSED. The From date starts on the first day of the current month, while
        // the To picker is built without an argument.
        super(new String[]{
        WareHouseUtil.getString("TransferReceiverGeneralPane.TransferReceiverNumber"),
        WareHouseUtil.getString("TransferOrderAddPane.FromAddressId"),
        WareHouseUtil.getString("TransferOrderAddPane.ToAddressId"),
        WareHouseUtil.getString("ShippingHomepageOnloanShipperItemSearchByDatePane.PartNumber"),
        WareHouseUtil.getString("ShippingHomepageOnloanShipperItemSearchByDatePane.PartType"),
        WareHouseUtil.getString("WorkOrderItemPartDetailUI.PartFrom"),
        GeneralUtil.getString("General.StatusColon"),
        WareHouseUtil.getString("TransferReceiverGeneralPane.ProductCode"),
        GeneralUtil.getString("General.FromDateSemicolon"),
        GeneralUtil.getString("General.ToDateSemicolon"),}, new JComponent[]{
        new JTextField(),
        new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT),
        new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT),
        new PartNumberBrowsePane(),
        new PartTypeWithAllComboBox(),
        new PartFromComboBox(),
        new GeneralStatusComboBox(new String[]{
            "ALL",
            "OPEN",
            "CLOSED",
        }),
        new ProductCodeComboBox(),
        new JDatePicker(ClientUtil.getMonthFirstDay()),
        new JDatePicker()}, WareHouseUtil.getString("ReceivingHomeageSearchTransferReceiverItemsByDatePane.2SearchTransferReceiverItemsbyDate"));
    }

@Override
public ClientUI getSearchResultUI() throws ServerActionException{
        // The list UI is handed this pane, which holds the entered filter values.
        return new ReceivingHomeageSearchTransferReceiverItemsByDateListUI(this);
    }
    
}
