/*
 * Opens a paged purchase order item list for one part as a tab in the main window. An anonymous
 * PurchaseOrderItemListUI fetches each page and the total count from the purchasing server
 * manager's part-number-like lookups for PO render, passing the part's from value, number and
 * type.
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

public class PurchaseOrderForPORender {

    public static PurchaseOrderItemListUI getPOResultUI(Component parentComp,
            BB2Part part) throws ServerActionException {
        // A null part shows the no-data notice on the parent component and returns null without
        // opening any tab.
        if (part == null) {
            CommonUI.showNoData(parentComp);
            return null;
        }

        // The fields are copied into final locals so the anonymous list can use them on every page
        // request; reassigning the part's fields afterwards does not change the query.
        final String partFrom = part.getPartFrom();
        final String number = part.getPartNumber();
        final String partType = part.getPartType();
        PurchaseOrderItemListUI poItemListUI = new PurchaseOrderItemListUI(
                false) {
            @Override
            public Collection queryFromServer(int firstIndex,
                    int maxNumberOfResult) throws ServerActionException {
                return PurchasingServerActionManager.getInstance()
                        .findPurchaseOrderItemsByPartNumberLikeForPORender(partFrom,
                                number, partType, firstIndex,
                                maxNumberOfResult);
            }

            @Override
            public int getTotalCount() throws ServerActionException {
                return PurchasingServerActionManager.getInstance()
                        .getPurchaseOrderItemCountByPartNumberLikeForPORender(partFrom,
                                number,
                                partType);
            }
        };
        poItemListUI.setTitle(PurchasingUtil.getString(
                "PurchaseOrderHomePageByPNSearchPane.Title"));
        // The header arguments are read from the part again, in the order number then type.
        poItemListUI.setHeaderTitle(PurchasingUtil.getString(
                "PurchaseOrderHomePageByPNSearchPane.HeaderTitle",
                new String[]{part.getPartNumber(), part.getPartType()}));
        // The tab is shown before returning, so callers receive a list that is already on screen.
        AbstractMainUI.getInstance().showTab(poItemListUI);
        return poItemListUI;
    }
}
