/*
 * Opens a paged purchase order item list for one part as a tab in the main window. An anonymous
 * PurchaseOrderItemListUI asks the purchasing server manager for pages and the total count of
 * items whose part number is like the part's number, filtered by part type.
 */
package bb.gui.pur.po;

import bb.common.BB2Part;
import bb.gui.AbstractMainUI;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;

import java.awt.Component;
import java.util.Collection;

public class PurchaseOrderForPartActionManager {

    public static PurchaseOrderItemListUI getPOResultUI(Component parentComp,
            BB2Part part) throws ServerActionException {
        // A null part shows the no-data notice on the parent component and returns null, so no tab
        // opens.
        if (part == null) {
            CommonUI.showNoData(parentComp);
            return null;
        }

        // Final locals let the anonymous list reuse the number and type on every page request.
        final String number = part.getPartNumber();
        final String partType = part.getPartType();
        PurchaseOrderItemListUI poItemListUI = new PurchaseOrderItemListUI(
                false) {
            @Override
            public Collection queryFromServer(int firstIndex,
                    int maxNumberOfResult) throws ServerActionException {
                return PurchasingServerActionManager.getInstance()
                        .findPurchaseOrderItemsByPartNumberLike(number,
                                partType, firstIndex, maxNumberOfResult);
            }

            @Override
            public int getTotalCount() throws ServerActionException {
                return PurchasingServerActionManager.getInstance()
                        .getPurchaseOrderItemCountByPartNumberLike(number, partType);
            }
        };
        poItemListUI.setTitle(PurchasingUtil.getString(
                "PurchaseOrderHomePageByPNSearchPane.Title"));
        poItemListUI.setHeaderTitle(PurchasingUtil.getString(
                "PurchaseOrderHomePageByPNSearchPane.HeaderTitle",
                new String[]{part.getPartNumber(), part.getPartType()}));
        // The tab is shown before the list is returned to the caller.
        AbstractMainUI.getInstance().showTab(poItemListUI);
        return poItemListUI;
    }
}
