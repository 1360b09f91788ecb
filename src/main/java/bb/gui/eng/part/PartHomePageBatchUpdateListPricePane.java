/*
 * Search pane with four inputs (a percentage, commodity code, product code and list-price source)
 * that opens the batch list-price table. getSearchResultUI checks the percentage and, when it
 * passes, returns an anonymous BatchUpdateListPriceListUI whose count and page queries call the
 * server with the same inputs.
 */
package bb.gui.eng.part;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.ListPriceFromComboBox;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.math.BigDecimal;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PartHomePageBatchUpdateListPricePane extends HomePageMultiRowSearchPane {

	public PartHomePageBatchUpdateListPricePane() {
		super(new String[] {
				ClientUtil.getRequisiteLabelString(EngineeringUtil.getString("PartHomePageBatchUpdateListPricePane.ListPriceDiffPercent")),
				EngineeringUtil.getString("PartUIGeneralPane.Commodity_Code"),
				EngineeringUtil.getString("PartUIGeneralPane.Product_Code"),
				EngineeringUtil.getString("PartUIGeneralPane.ListPriceFrom") }, new JComponent[] { new NumberTextField(),
				new JTextField(), new ProductCodeComboBox(), new ListPriceFromComboBox() },
				EngineeringUtil.getString("PartHomePageBatchUpdateListPricePane.BatchUpdatePartListPrice"));

	}

	/**
	 * Returns null when the percentage is empty, fails isDoubleDigit or is below -100; -100 itself
	 * passes because compareTo returns 0, while -150 is rejected with a message.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		NumberTextField txtPercent = (NumberTextField) getInputComponent(0);
		Object o = txtPercent.getTextNumberNull();
		String text = o == null ? null : o.toString();
		String property = EngineeringUtil.getString("PartHomePageBatchUpdateListPricePane.ListPriceDiffPercent");
		if ((text == null) || ("".equals(text))) {
			CommonUI.showInputRequied(getInputComponent(0), property);

			return null;
		} else {
			if (!ClientUtil.isDoubleDigit(property, text, this, true)) {
				return null;
			}else{
				// percent is parsed only to check the lower bound; the list UI reads the input
				// again itself through getValue.
				BigDecimal percent = ClientUtil.getStringBigDeciaml(text);				
				
				if(percent.compareTo(new BigDecimal(-100))<0){					
					CommonUI.showMessage(this, (EngineeringUtil.getString("PartHomePageBatchUpdateListPricePane.Note")));					
					return null;
				}
			}
			BatchUpdateListPriceListUI ui = new BatchUpdateListPriceListUI() {

				// The count query omits the price source, while the page query below passes it as
				// its last argument.
				@Override
				public int getTotalCount() throws ServerActionException {
					return EngServerActionManager.getInstance().getPartsByPartCommodityCode(getListPriceDiffPrecent(), getCommodityCode(),
							getProductCode());
				}

				@Override
				public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
					return EngServerActionManager.getInstance().findPartsBySameCode(
							getListPriceDiffPrecent(), getCommodityCode(), firstIndex, maxLength, getProductCode(),getPriceFrom());
				}

				@Override
				public String getHeaderTitle() {
					return EngineeringUtil.getString("PartHomePageBatchUpdateListPricePane.BatchUpdatePartListPrice");
				}

			};

			return ui;
		}

	}
}
