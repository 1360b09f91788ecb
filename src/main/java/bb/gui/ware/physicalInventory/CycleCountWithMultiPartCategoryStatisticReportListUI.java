/*
 * Defines the table layout for part category statistics reports of cycle counts with multi. The
 * class is abstract, and the statistical cost variation search supplies the query, count and
 * header in an anonymous subclass. createTable builds six columns, each bound to a bb2 property of
 * BB2Node elements with a localized title and a renderer. The category column uses
 * PartCategoryRenderer, the parts counted column a two decimal renderer, and the four value and
 * variance columns CostControlledDecimalRenderer.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryStatistic;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.BigDecimalwithTwoRenderer;
import bb.gui.swing.CostControlledDecimalRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.PartCategoryRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class CycleCountWithMultiPartCategoryStatisticReportListUI
    extends AbstractListUI {

  protected Class getVOClass() {
    return PartCategoryStatistic.class;
  }

  public TTable createTable() {
    HyperElementTable table = new HyperElementTable();
    ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute> ();
    attributes.add(HyperElementTable.createClientProperty("bb2.partCategory",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.PartCategory"),
        false, new PartCategoryRenderer()));

    attributes.add(HyperElementTable.createClientProperty("bb2.partsCounted",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.PartsCounted"), false,
                                                          new BigDecimalwithTwoRenderer()));

    attributes.add(HyperElementTable.createClientProperty("bb2.countValue",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.CountValue"), false,
        new CostControlledDecimalRenderer()));

    attributes.add(HyperElementTable.createClientProperty("bb2.variance",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.Variance"), false,
        new CostControlledDecimalRenderer()));

    attributes.add(HyperElementTable.createClientProperty("bb2.varianceValue",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.VarianceValue"), false,
        new CostControlledDecimalRenderer()));

    // Only this title gets a literal (%) suffix after the localized text.
    attributes.add(HyperElementTable.createClientProperty("bb2.variancePercent",
        WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.VariancePercent") + "(%)",
        false,
        new CostControlledDecimalRenderer()));
    // Attributes are registered for BB2Node only after all six are added, and initExtendColumn
    // follows that registration.
    table.registerElementClassAttributes(BB2Node.class, attributes);
    table.initExtendColumn();
    return table;
  }
}
