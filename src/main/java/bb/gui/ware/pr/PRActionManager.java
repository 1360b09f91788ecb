/*
 * Opens proforma receivers read from the purchasing server and edits three of their shipping
 * fields. showPRDetailUI fetches a receiver through an AbstractDetailThread and shows PRDetailUI,
 * or a message for an unknown number; PRRenderer calls it from a table cell. createUpdateUI wraps
 * the receiver in a one-step wizard whose pane copies carrier, tracking and bill of lading into
 * the value object; on finish it writes those fields and rereads the receiver.
 */
package bb.gui.ware.pr;

import bb.common.PfReceiverVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateStepPane;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.ware.WareHouseUtil;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/**
 * The actions on proforma receivers: the receiver screen (PRDetailUI) opened by number or from a
 * proforma receiver column, and its update wizard (carrier, tracking, bill of lading).
 */
public class PRActionManager {

	private PRActionManager() {
	}

	/** Shows the proforma receiver in a tab of the main window; an unknown number is reported. */
	public static void showPRDetailUI(final Component parent, final String number) {
		new AbstractDetailThread(parent) {
			// actionPerformed receives what queryFromServer returned, and a null there is reported
			// as a receiver that does not exist.
			public Object queryFromServer() throws ServerActionException {
				return PurchasingServerActionManager.getInstance().getPfReceiver(number);
			}

			public void actionPerformed(Object vo) throws Exception {
				if (vo == null) {
					CommonUI.showMessage(parent, WareHouseUtil.getString("PRActionManager.NotExist", number));
					return;
				}
				PRDetailUI ui = new PRDetailUI();
				ui.setVO((PfReceiverVO) vo);
				ui.setVisible();
			}
		}.execute();
	}

	/** The update wizard of the receiver; null (after showing why) when it cannot be read. */
	public static ClientUI createUpdateUI(final Component parent, final String number) {
		try {
			// The receiver is read before the wizard is built, so a server error here yields null
			// instead of a wizard.
			PfReceiverVO vo = PurchasingServerActionManager.getInstance().getPfReceiver(number);
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			steps.add(new PRUpdatePane(vo));
			return UpdateUIFactory.createUpdateUI(WareHouseUtil.getString("PRActionManager.UpdateTitle", number), steps,
					new AbstractFinishAction(vo, parent) {
						public Object submitToServer() throws ServerActionException {
							// The same vo was given to PRUpdatePane, whose beforeLeave writes the
							// trimmed field texts into it.
							PfReceiverVO pr = (PfReceiverVO) getVO();
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("CARRIER", pr.getCarrier());
							params.put("TRACKING", pr.getTracking());
							params.put("BOL", pr.getBillOfLading());
							params.put("PR", pr.getPfReceiverNumber());
							// The statement binds named parameters from the map and changes only
							// carrier, tracking and bill_of_lading of the row whose pr equals the
							// receiver number.
							CompanySettingServerActionManager.getInstance().updateAppData("update pr set carrier = :CARRIER,"
									+ " tracking = :TRACKING, bill_of_lading = :BOL where pr = :PR", params);
							// The receiver is reread after the write, so the detail screen from
							// getDetailUI shows what the server stored.
							return PurchasingServerActionManager.getInstance().getPfReceiver(number);
						}

						public ClientUI getDetailUI() {
							return new PRDetailUI();
						}
					});
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
			return null;
		}
	}

	/** The page of the update wizard. */
	static class PRUpdatePane extends UpdateStepPane {

		private static final long serialVersionUID = 1L;

		private final PfReceiverVO vo;
		private final JTextField txtCarrier = new JTextField(20);
		private final JTextField txtTracking = new JTextField(20);
		private final JTextField txtBillOfLading = new JTextField(20);

		PRUpdatePane(PfReceiverVO vo) {
			this.vo = vo;
			setLayout(new LabelValueLayout(5, 5));
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			add(new JLabel(WareHouseUtil.getString("PRDetailUIGeneralPane.ID")));
			add(new DisplayTextField(vo.getPfReceiverNumber()));
			// Labels come from the PRDetailUIGeneralPane keys, so both screens name the fields
			// alike; keys and fields are paired by index.
			String[] keys = { "Carrier", "Tracking", "BillOfLading" };
			JTextField[] fields = { txtCarrier, txtTracking, txtBillOfLading };
			for (int i = 0; i < keys.length; i++) {
				add(new JLabel(WareHouseUtil.getString("PRDetailUIGeneralPane." + keys[i])));
				add(fields[i]);
			}
			txtCarrier.setText(vo.getCarrier());
			txtTracking.setText(vo.getTracking());
			txtBillOfLading.setText(vo.getBillOfLading());
		}

		/**
		 * Copies the trimmed texts into vo and always allows leaving, so no input is rejected
		 * here.
		 */
		public boolean beforeLeave() {
			vo.setCarrier(txtCarrier.getText().trim());
			vo.setTracking(txtTracking.getText().trim());
			vo.setBillOfLading(txtBillOfLading.getText().trim());
			return true;
		}
	}

	/** A proforma receiver number that opens the receiver when clicked. */
	public static class PRRenderer extends CenteredHyperRenderer implements ActionRenderer {

		private static final long serialVersionUID = 1L;

		public void actionPerformed(Component parent, Object value) {
			// Blank or null cells open nothing; the number is trimmed before the lookup.
			if (value != null && value.toString().trim().length() > 0) {
				showPRDetailUI(parent, value.toString().trim());
			}
		}
	}
}
