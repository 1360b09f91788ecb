package bb.gui.ware.shipping;

import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.StringUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.print.GraphicsFont;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.swing.PermissionPanel;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

/**
 * The pages of the printed shipper item list: under the header of each page a line of total
 * labels and one line per currency (sub total, discount, net, tax, grand total), in the room that
 * the list's top margin leaves for them.
 */
public class ShippingHomePageByDatePrintPageEvents extends PrintPageEvents {

	private static final String[] LABELS = { "ShippingHomePageByDateSearchPane.SubTotal",
			"ShippingHomePageByDateSearchPane.TotalDiscount", "ShippingHomePageByDateSearchPane.TotalNet",
			"ShippingHomePageByDateSearchPane.TotalTax", "ShippingHomePageByDateSearchPane.GrandTotal" };

	public ShippingHomePageByDatePrintPageEvents(AbstractListUI listUI, String title, boolean printHeader) {
		super(listUI, title, printHeader);
	}

	@Override
	public void printTotal(PrintJobSwingWorker worker, int j) throws Exception {
		Collection totals = (Collection) getListUI().getPrintTotalData();
		// With no totals nothing is printed, not even the line of labels.
		if (totals.isEmpty()) {
			return;
		}
		GraphicsFont bold = worker.getCourierBoldFont();
		// six equal columns across the page: the currency, then the five totals
		int step = getPageWidth() / 6;
		// The labels go at printJ 5; each currency takes the next one.
		int printJ = 5;
		// Each string starts one step past the value addString returned for the one before; with
		// step 100 on a 600-wide page the first label starts at 100, leaving the first column for
		// the currency.
		int move = 0;
		for (String label : LABELS) {
			move = PermissionPanel.addString(worker, StringUtil.removeLastColon(WareHouseUtil.getString(label)), bold, j,
					printJ, move + step);
		}
		for (Object o : totals) {
			TotalByDateResult total = (TotalByDateResult) o;
			printJ++;
			// Printing the currency at 0 restarts move, so each line's values start over from the
			// left.
			move = PermissionPanel.addString(worker, total.getCurrency(), worker.getCourierFont(), j, printJ, 0);
			// Values follow LABELS in order; the net column shows getTotalOpen.
			String[] values = { ClientUtil.getNumberStringWithTwoDigits(total.getSubTotal()),
					ClientUtil.getNumberStringWithTwoDigits(total.getTotalDiscount()),
					ClientUtil.getNumberStringWithTwoDigits(total.getTotalOpen()),
					ClientUtil.getNumberStringWithTwoDigits(total.getTotalTax()),
					ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()) };
			for (String value : values) {
				move = PermissionPanel.addString(worker, PermissionPanel.getPrice(value), worker.getCourierFont(), j,
						printJ, move + step);
			}
		}
	}
}
