/*
 * Looks up a proforma receiver by the typed number and returns its detail screen, or null after
 * showing a message.
 */
package bb.gui.ware.receiving;

import bb.common.PfReceiverVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.pr.PRDetailUI;

/**
 * Home-page lookup of a proforma receiver by its number: opens its screen (PRDetailUI).
 */
public class ReceivingHomePageLookUpPRPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public ReceivingHomePageLookUpPRPane() {
		super(WareHouseUtil.getString("ReceivingHomePageLookUpPRPane.2LookUpPR"), false);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Trimming means a number made only of spaces counts as empty.
		String number = getTextField().getText().trim();
		if (number.length() == 0) {
			CommonUI.showMessage(this, WareHouseUtil.getString("ReceivingHomePageLookUpPRPane.NumberRequired"));
			// Returning null opens no screen; the message is the only feedback.
			return null;
		}
		// A server failure is thrown as ServerActionException and not reported here.
		PfReceiverVO vo = PurchasingServerActionManager.getInstance().getPfReceiver(number);
		if (vo == null) {
			CommonUI.showMessage(this, WareHouseUtil.getString("PRActionManager.NotExist", number));
			return null;
		}
		// The VO is set on the screen before it is returned, so it opens already filled.
		PRDetailUI ui = new PRDetailUI();
		ui.setVO(vo);
		return ui;
	}
}
