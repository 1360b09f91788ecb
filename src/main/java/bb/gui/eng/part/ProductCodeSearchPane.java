/*
 * Home-page search box for product codes: the entered text is read once when the search runs and
 * is used for both the page query and the count of a new product code list. That list's window
 * title and header title include the text.
 */
package bb.gui.eng.part;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.Collection;

/**
 * 产品码查询界面
 */
public class ProductCodeSearchPane extends HomePageSingleTextFieldSearchPane {
    public ProductCodeSearchPane() {
        super(EngineeringUtil.getString("ProductCodeSearchPane.2SearchProductCode"), true);
    }


    public ClientUI getSearchResultUI() throws ServerActionException {
        // Read once and held final, so later edits in the box do not change a result list already
        // opened; the text is passed to the server as the match pattern.
        final String regex = getTextField().getText();
        ProductCodeListUI ui = new ProductCodeListUI() {
            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                return EngServerActionManager.getInstance().findProductCodeByProductCodeLike(regex, firstIndex, maxLength);
            }

            public int getTotalCount() throws ServerActionException {
                return EngServerActionManager.getInstance().getProductCodeByProductCodeLikeCount(regex);
            }
        };
        // Window title and header title come from the same localized pattern filled with the
        // search text.
        ui.setTitle(EngineeringUtil.getString("ProductCodeSearchPane.title", regex));
        ui.setHeaderTitle(EngineeringUtil.getString("ProductCodeSearchPane.title", regex));
        return ui;
    }
}
