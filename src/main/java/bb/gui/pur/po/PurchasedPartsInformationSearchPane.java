/*
 * Builds a six-field search form for purchased parts and returns a paged list of purchasing-server
 * results matching those filters. The fields are from date (defaulting to the first day of the
 * current month), to date, part, part type, vendor and product code. getSearchResultUI returns an
 * anonymous list whose count and page queries read the form values by position. Both queries pass
 * the same filters plus a fixed part source, so the total matches the pages. createTable defines
 * the eight result columns, and an initializer adds a notice label to the list's operation area.
 */
package bb.gui.pur.po;

import bb.common.Constant;
import bb.common.InventoryListResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.OnHandRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class PurchasedPartsInformationSearchPane extends HomePageMultiRowSearchPane
{

    /**
     * Labels and components are paired by array position, and the getters below read values by
     * that same position. For example, index 0 is the from-date picker and index 5 is the
     * product-code combo, so any reordering here must be mirrored in every getValue index.
     */
    public PurchasedPartsInformationSearchPane()
    {
        super(new String[]
        {
            PurchasingUtil.getString(
                "PurchasedPartsInformationSearchPane.FromDate"),
            PurchasingUtil.getString(
                "PurchasedPartsInformationSearchPane.ToDate"),
            PurchasingUtil.getString("VendorPartGeneralPane.Part"),
            PurchasingUtil.getString(
                "PurchaseOrderHomePageByDateSearchPane.PartType"),
            PurchasingUtil.getString(
                "PurchaseOrderHomePageByDateSearchPane.VendorID"),
            PurchasingUtil.getString(
                "PurchaseOrderHomePageByDateSearchPane.ProductCode")
        }, new JComponent[]
        {
            new JDatePicker(ClientUtil.getMonthFirstDay()),
            new JDatePicker(),
            new PartNumberBrowsePane(),
            new PartTypeWithAllComboBox(),
            new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
            new ProductCodeComboBox()
        },
            PurchasingUtil.getString(
                "PurchasedPartsInformationSearchPane.PurchasedPartsInfomation"));
    }

    /**
     * Builds a new list on each call. Its getters call getValue inside each query, so filters are
     * read when the list asks the server, not when the list is created.
     */
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException
    {
        AbstractListUI listUI = new AbstractListUI()
        {

            /**
             * {@inheritDoc } 
             */
            @Override
            public int getTotalCount() throws ServerActionException
            {
                // Must receive exactly the filters that queryFromServer receives, or the total
                // count would disagree with the rows paged in. Argument order follows the server
                // method, which puts the part source before the part number.
                return PurchasingServerActionManager.getInstance().
                    getPurchasedPartInfor(
                        getDateFrom(),
                        getDateTo(),
                        getPartFrom(),
                        getPartNumber(),
                        getPartType(),
                        getVendor(),
                        getProductCode());
            }

            /**
             * {@inheritDoc } 
             */
            @Override
            protected Class getVOClass()
            {
                // Rows returned by queryFromServer are expected to be InventoryListResult objects.
                return InventoryListResult.class;
            }

            /**
             * {@inheritDoc } 
             */
            @Override
            public String getHeaderTitle()
            {
                return PurchasingUtil.getString(
                    "PurchasedPartsInformationSearchPane.PurchasedPartsInfomation");
            }

            /**
             * {@inheritDoc } 
             */
            @Override
            public Collection queryFromServer(int firstIndex, int maxLength)
                throws ServerActionException
            {
                // Returns one page, starting at firstIndex and at most maxLength rows, filtered
                // the same way as getTotalCount.
                return PurchasingServerActionManager.getInstance().
                    findPurchasedPartInfor(
                        getDateFrom(),
                        getDateTo(),
                        getPartFrom(),
                        getPartNumber(),
                        getPartType(),
                        getVendor(),
                        getProductCode(),
                        firstIndex,
                        maxLength);
            }

            {
                // The instance initializer runs once per list, after the AbstractListUI
                // constructor, and places the notice text beside the list's operations.
                getOperationPane().getRelationPane().add(
                    new JLabel(
                        PurchasingUtil.getString(
                        "PurchasedPartsInformationSearchPane.Notice")));
            }

            // Position 0 is the from-date picker, which starts at the first day of the current
            // month.
            private Date getDateFrom()
            {
                return (Date) getValue(0);
            }

            // Position 1 is the to-date picker, created with no explicit date.
            private Date getDateTo()
            {
                return (Date) getValue(1);
            }

            // Position 2 is the part browse pane; its value is cast to String.
            private String getPartNumber()
            {
                return (String) getValue(2);
            }

            private String getPartType()
            {
                return (String) getValue(3);
            }

            private String getVendor()
            {
                return (String) getValue(4);
            }

            private String getProductCode()
            {
                return (String) getValue(5);
            }

            // Backed by no form field; every query is limited to this fixed part source.
            private String getPartFrom()
            {
                return "INVENTORY";
            }

            @Override
            public TTable createTable()
            {
				// Registers eight columns, each keyed by a property name built from the shared
				// prefix. Changing the prefix changes every column key.
				HyperElementTable table = new HyperElementTable();
                     List<ElementAttribute> atts = new ArrayList<ElementAttribute>();
                     String prefix = "bb2.";
                     // Part and on-hand columns use dedicated renderers; the four quantity and
                     // usage columns use NumberRenderer.
                     atts.add(HyperElementTable.createClientProperty(prefix + "part",
								WareHouseUtil.getString("InventoryListResu.Part"), false,
								new BB2PartRenderer()));
					atts.add(HyperElementTable.createClientProperty(prefix + "description",
							WareHouseUtil.getString("InventoryListResu.Description"), false,true));
					atts.add(HyperElementTable.createClientProperty(prefix + "productCode",
							WareHouseUtil.getString("InventoryListResu.ProductCode"), false));
					atts.add(HyperElementTable.createClientProperty(prefix + "onhand",
							WareHouseUtil.getString("InventoryListResu.OnHand"), false,
							new OnHandRenderer()));
					atts.add(HyperElementTable.createClientProperty(prefix + "minQty",
							PurchasingUtil.getString("PurchasedPartsInformationSearchPane.MinQty") , false,
							new NumberRenderer()));
					atts.add(HyperElementTable.createClientProperty(prefix + "maxQty",
							PurchasingUtil.getString("PurchasedPartsInformationSearchPane.MaxQty"), false,
							new NumberRenderer()));
					atts.add(HyperElementTable.createClientProperty(prefix + "yearUsage",
							PurchasingUtil.getString("PurchasedPartsInformationSearchPane.YrQty"), false,
							new NumberRenderer()));
					atts.add(HyperElementTable.createClientProperty(prefix + "quarterUsage",
							PurchasingUtil.getString("PurchasedPartsInformationSearchPane.QrUsage"), false,
							new NumberRenderer()));
					// The full attribute list is registered before initExtendColumn is called.
					table.registerElementClassAttributes(atts);
				    table.initExtendColumn();
				return table;
            }
        };
        return listUI;
    }
}
