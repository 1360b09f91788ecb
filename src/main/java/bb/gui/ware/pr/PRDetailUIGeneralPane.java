/*
 * Read-only panel of thirty general fields of a proforma receiver, laid out as three side-by-side
 * columns of ten label and value rows each. The fields are package-visible so that other code in
 * the package can set them; the panel itself only builds the layout and the labels.
 */
package bb.gui.ware.pr;

import bb.gui.swing.DisplayTextField;
import bb.gui.ware.WareHouseUtil;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import twaver.swing.LabelValueLayout;

/**
 * The general information of a proforma receiver (PRDetailUI fills the fields), read-only, in
 * three columns of label and value.
 */
public class PRDetailUIGeneralPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are placed by their position in the constructor's fields array, not by their order
	 * here.
	 */
	DisplayTextField txtID = new DisplayTextField();
	DisplayTextField txtVendorID = new DisplayTextField();
	DisplayTextField txtStatus = new DisplayTextField();
	DisplayTextField txtAdate = new DisplayTextField();
	DisplayTextField txtShipDate = new DisplayTextField();
	DisplayTextField txtArrivalDate = new DisplayTextField();
	DisplayTextField txtDateReceived = new DisplayTextField();
	DisplayTextField txtReceivedBy = new DisplayTextField();
	DisplayTextField txtCurrency = new DisplayTextField();
	DisplayTextField txtBuyer = new DisplayTextField();
	DisplayTextField txtRequester = new DisplayTextField();
	DisplayTextField txtContact = new DisplayTextField();
	DisplayTextField txtVendorEmail = new DisplayTextField();
	DisplayTextField txtVendorSO = new DisplayTextField();
	DisplayTextField txtChangeOrder = new DisplayTextField();
	DisplayTextField txtProjectName = new DisplayTextField();
	DisplayTextField txtRelatedDoc = new DisplayTextField();
	DisplayTextField txtTerms = new DisplayTextField();
	DisplayTextField txtCarrier = new DisplayTextField();
	DisplayTextField txtCarrierAccount = new DisplayTextField();
	DisplayTextField txtShippedVia = new DisplayTextField();
	DisplayTextField txtTracking = new DisplayTextField();
	DisplayTextField txtBillOfLading = new DisplayTextField();
	DisplayTextField txtContainerNumber = new DisplayTextField();
	DisplayTextField txtContainerSealNumber = new DisplayTextField();
	DisplayTextField txtShippingMark = new DisplayTextField();
	DisplayTextField txtIncoterm = new DisplayTextField();
	DisplayTextField txtIncotermPlacePort = new DisplayTextField();
	DisplayTextField txtOrigin = new DisplayTextField();
	DisplayTextField txtPackingBoxNumbers = new DisplayTextField();

	public PRDetailUIGeneralPane() {
		// One row of three columns, with 10 pixels between the columns.
		super(new GridLayout(1, 3, 10, 0));
		// Each key names the label string PRDetailUIGeneralPane.<key>; keys and fields must keep
		// the same length and order, because label i is shown beside field i.
		String[] keys = { "ID", "VendorID", "Status", "Adate", "ShipDate", "ArrivalDate", "DateReceived", "ReceivedBy",
				"Currency", "Buyer", "Requester", "Contact", "VendorEmail", "VendorSO", "ChangeOrder", "ProjectName",
				"RelatedDoc", "Terms", "Carrier", "CarrierAccount", "ShippedVia", "Tracking", "BillOfLading",
				"ContainerNumber", "ContainerSealNumber", "ShippingMark", "Incoterm", "IncotermPlacePort", "Origin",
				"PackingBoxNumbers" };
		DisplayTextField[] fields = { txtID, txtVendorID, txtStatus, txtAdate, txtShipDate, txtArrivalDate,
				txtDateReceived, txtReceivedBy, txtCurrency, txtBuyer, txtRequester, txtContact, txtVendorEmail,
				txtVendorSO, txtChangeOrder, txtProjectName, txtRelatedDoc, txtTerms, txtCarrier, txtCarrierAccount,
				txtShippedVia, txtTracking, txtBillOfLading, txtContainerNumber, txtContainerSealNumber, txtShippingMark,
				txtIncoterm, txtIncotermPlacePort, txtOrigin, txtPackingBoxNumbers };
		for (int c = 0; c < 3; c++) {
			JPanel column = new JPanel(new LabelValueLayout(5, 3));
			// Column c takes indexes c*10 to c*10+9: column 0 has ID through Buyer, column 1
			// Requester through CarrierAccount, and column 2 ShippedVia through PackingBoxNumbers.
			// Adding a field without changing the 10 or the 3 leaves it off the panel.
			for (int i = c * 10; i < c * 10 + 10; i++) {
				column.add(new JLabel(WareHouseUtil.getString("PRDetailUIGeneralPane." + keys[i])));
				column.add(fields[i]);
			}
			add(column);
		}
		// Only a 5-pixel bottom margin separates the panel from what follows.
		setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
	}
}
