/*
 * Opens and builds the client screens for multi cycle count worksheets. The instance methods plug
 * into AbstractActionManager: a detail request loads the chosen worksheet's first page, edit has
 * no screen, and add opens a dialog around CycleCountWithMultiAddPane. The static show helpers
 * fetch a worksheet page and its page count from WarehouseServerActionManager, wrap them in a
 * worksheet VO and show the screen as a tab. They report any ServerActionException against the
 * given parent component. The two table builders register the column attributes HyperElementTable
 * uses to render BB2Node rows, then call initExtendColumn after that registration.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountListTotalResult;
import bb.common.CycleCountWithMultiStatusVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.AddUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.renderer.InventoryLogRenderer;
import bb.gui.swing.renderer.PartRenderer;
import bb.gui.ware.WareHouseUtil;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;

import twaver.DataBoxAdapter;
import twaver.DataBoxEvent;
import twaver.ElementAttribute;

/**
 * Action manager for the multi cycle count list; the list UI given to the constructor is passed
 * straight to AbstractActionManager.
 */
public class CycleCountWithMultiActionManager extends AbstractActionManager {
    public CycleCountWithMultiActionManager(AbstractListUI ui) {
        super(ui);
    }

    /**
     * The argument must be a CycleCountWithMultiStatusVO or the cast throws ClassCastException;
     * the worksheet opens at page 1, with the total page count taken from that VO rather than
     * asked of the server.
     */
    protected ClientUI getDetailUI(Object o) throws ServerActionException {
        CycleCountWithMultiStatusVO vo = (CycleCountWithMultiStatusVO) o;
        CycleCountWithMultiWorkSheetUI ui = new CycleCountWithMultiWorkSheetUI();
        // The worksheet number is read as an int, and page 1 is fetched with limit
        // Integer.MAX_VALUE, so every row of that page comes back in one call. This uses the
        // same cycle count finder that
        // showCycleCountWithMultiDetailUI uses.
        ArrayList result =
            (ArrayList) WarehouseServerActionManager.getInstance().findCycleCountWithMultiListResults(
                    Integer.valueOf(vo.getWorkSheetNumber().intValue()).intValue(), 1, 0, Integer.MAX_VALUE);
        ui.setVO(new CycleCountWithMultiWorkSheetVO(result,
                Integer.valueOf(vo.getWorkSheetNumber().intValue()).intValue(), 1, vo.getTotalPages()));

        return ui;
    }

    /**
     * Returns null, so this manager supplies no edit screen.
     */
    protected ClientUI getEditUI(Object o) throws ServerActionException {
        return null;
    }

    /**
     * Each call wraps a new CycleCountWithMultiAddPane, so the last and next worksheet numbers are
     * fetched from the server again every time the dialog opens.
     */
    protected ClientUI getAddUI() {
        return AddUI.createAddDialog(new CycleCountWithMultiAddPane(), "Add Cycle Count With Multi");
    }

    /**
     * Shows page pgNumber of worksheet wsNumber as a tab. With byCost true it uses the
     * average-cost screen, which needs two extra server calls for totals. If any call throws
     * ServerActionException, no tab is shown and the error is displayed against parent.
     */
    public static void showCycleCountWithMultiDetailUI(Component parent, int wsNumber, int pgNumber, boolean byCost) {
        try {
            if (byCost) {
                CycleCountWithMultiWorkSheetByCostUI ui = new CycleCountWithMultiWorkSheetByCostUI();
                ArrayList vo =
                    (ArrayList) WarehouseServerActionManager.getInstance()
                            .findCycleCountWithMultiListResultsWithAvgCost(wsNumber, pgNumber, 0, Integer.MAX_VALUE);
                int pageCounts =
                    WarehouseServerActionManager.getInstance().getCycleWithMultiWorkSheetTotalPagesNumber(wsNumber);
                // These totals cover only this page (wsNumber and pgNumber), while the next call
                // totals the whole worksheet; the VO receives both along with the rows and page
                // count.
                CycleCountListTotalResult result =
                    WarehouseServerActionManager.getInstance().getCycleCountWithMultiListTotalResultWithAvgCost(
                            wsNumber, pgNumber);
                CycleCountListTotalResult totalPageResult =
                    WarehouseServerActionManager.getInstance().getCycleCountWithMultiTotalResultWithAvgCost(wsNumber);
                ui.setVO(new CycleCountWithMultiWorkSheetVO(vo, wsNumber, pgNumber, pageCounts, result, totalPageResult));
                AbstractMainUI.getInstance().showTab(ui);
            } else {
                CycleCountWithMultiWorkSheetUI ui = new CycleCountWithMultiWorkSheetUI();
                ArrayList result =
                    (ArrayList) WarehouseServerActionManager.getInstance().findCycleCountWithMultiListResults(
                            wsNumber, pgNumber, 0, Integer.MAX_VALUE);
                int pageCounts =
                    WarehouseServerActionManager.getInstance().getCycleWithMultiWorkSheetTotalPagesNumber(wsNumber);
                ui.setVO(new CycleCountWithMultiWorkSheetVO(result, wsNumber, pgNumber, pageCounts));
                AbstractMainUI.getInstance().showTab(ui);
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(parent, e);
        }
    }

    /**
     * With isCommit true it opens the final commit screen, which loads its rows and page count
     * through the plain cycle count finders (findCycleCountListResultsWithAvgCost and
     * getCycleWorkSheetTotalPagesNumber) and wraps them in CycleCountWorkSheetVO. With false it
     * opens the multi update screen. Errors are handled the same way as in
     * showCycleCountWithMultiDetailUI.
     */
    public static void showCycleCountWithMultiUpdateUI(Component parent, int wsNumber, int pgNumber, boolean isCommit) {
        try {
            if (isCommit) {
                CycleCountFinalCommitWorkSheetUI ui = new CycleCountFinalCommitWorkSheetUI();
                ArrayList result =
                    (ArrayList) WarehouseServerActionManager.getInstance().findCycleCountListResultsWithAvgCost(
                            wsNumber, pgNumber, 0, Integer.MAX_VALUE);
                int pageCounts =
                    WarehouseServerActionManager.getInstance().getCycleWorkSheetTotalPagesNumber(wsNumber);
                ui.setVO(new CycleCountWorkSheetVO(result, wsNumber, pgNumber, pageCounts));
                AbstractMainUI.getInstance().showTab(ui);
            } else {
                CycleCountWithMultiWorkSheetUpdateUI ui = new CycleCountWithMultiWorkSheetUpdateUI();
                // The update screen gets its worksheet, page and page count through
                // setWorkSheetAndPageNumber before setVO supplies the rows; here the finder result
                // goes to setVO without being cast or wrapped.
                int pageCounts =
                    WarehouseServerActionManager.getInstance().getCycleWithMultiWorkSheetTotalPagesNumber(wsNumber);
                ui.setWorkSheetAndPageNumber(wsNumber, pgNumber, pageCounts);
                ui.setVO(WarehouseServerActionManager.getInstance().findCycleCountWithMultiListResults(wsNumber,
                        pgNumber, 0, Integer.MAX_VALUE));
                AbstractMainUI.getInstance().showTab(ui);
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(parent, e);
        }
    }

    /**
     * Configures a caller-supplied table for committing counts with fifteen fixed BB2Node columns.
     * Only the new location and new on-hand columns pass true as the third argument to
     * createClientProperty.
     */
    public static void initCommitTable(HyperElementTable table, boolean editable) {
        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(HyperElementTable.createClientProperty("bb2.pk.pageNumber", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Page"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.pk.rowNumber", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Item"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.partCategory", WareHouseUtil
                .getString("PartCategoryDetailUI.PartCategory"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.startDate", WareHouseUtil
                .getString("PhysicalInventoryActionManager.StartDate"), false, new DateRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.Object:bb.common.PartPK:partNumber+partType",
            WareHouseUtil.getString("PhysicalInventoryActionManager.Part"), false, new PartRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.description", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Description"), false, true));
        attributes.add(HyperElementTable.createClientProperty("bb2.unit", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Unit"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.location", WareHouseUtil
                .getString("PhysicalInventoryActionManager.OldLocation"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.newLocation", WareHouseUtil
                .getString("PhysicalInventoryActionManager.NewLocation"), true, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.systemOnhand", WareHouseUtil
                .getString("PhysicalInventoryActionManager.SystemOnHand"), false, new RightRenderer()));
        attributes.add(HyperElementTable
                .createClientProperty("bb2.newOnhand", WareHouseUtil
                        .getString("PhysicalInventoryActionManager.NewOnHand"), true, BigDecimal.class,
                        new RightRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.diffcount", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Variance"), false, BigDecimal.class, new RightRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.committed", WareHouseUtil
                .getString("PhysicalInventoryActionManager.committed"), false, Boolean.class, new BooleanRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.countedDate", WareHouseUtil
                .getString("PhysicalInventoryActionManager.CountedDate"), false, new DateRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.countedBy", WareHouseUtil
                .getString("PhysicalInventoryActionManager.CountedBy"), false, new CenteredRenderer()));

        // As in initCycleCountWithMultiWorkSheetTable, the attributes are registered for BB2Node
        // before initExtendColumn is called.
        table.registerElementClassAttributes(BB2Node.class, attributes);

        table.initExtendColumn();

        // With editable false, setEditable is never called, so the table keeps whatever editable
        // state it already had.
        if (editable) {
            table.setEditable(true);
        }
    }

    /**
     * Same table without the log column: isShowLog is passed as false, so the trailing plain Item
     * and Page columns are added instead.
     */
    public static HyperElementTable initCycleCountWithMultiWorkSheetTable(boolean editable, boolean showNewCount,
            boolean showAvgCost, boolean showOnhand) {
        return initCycleCountWithMultiWorkSheetTable(editable, showNewCount, showAvgCost, showOnhand, false);
    }

    /**
     * Builds a new worksheet table whose columns depend on four flags. With showNewCount false,
     * the count and new-location columns read the unprefixed keys "newOnhand" and "newLocation",
     * and the variance and committed columns are left out. With showNewCount true, they read
     * "bb2.newOnhand" and "bb2.newLocation" and the two extra columns are added.
     */
    public static HyperElementTable initCycleCountWithMultiWorkSheetTable(boolean editable, boolean showNewCount,
            boolean showAvgCost, boolean showOnhand, boolean isShowLog) {
        String newOnhandKey = "newOnhand";
        String newLocation = "newLocation";
        HyperElementTable table = new HyperElementTable();
        // Example: with showNewCount true, "newOnhand" becomes "bb2.newOnhand", the same form as
        // the other bb2 keys in this list.
        if (showNewCount) {
            newOnhandKey = "bb2." + newOnhandKey;
            newLocation = "bb2." + newLocation;
        }

        ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
        attributes.add(HyperElementTable.createClientProperty("bb2.pk.pageNumber", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Page"), false, Integer.class, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.pk.rowNumber", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Item"), false, Integer.class, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.partCategory", WareHouseUtil
                .getString("PartCategoryDetailUI.PartCategory"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.startDate", WareHouseUtil
                .getString("PhysicalInventoryActionManager.StartDate"), false, new DateRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.Object:bb.common.PartPK:partNumber+partType",
            WareHouseUtil.getString("PhysicalInventoryActionManager.Part"), false, new PartRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.description", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Description"), false, true));
        attributes.add(HyperElementTable.createClientProperty("bb2.unit", WareHouseUtil
                .getString("PhysicalInventoryActionManager.Unit"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.location", WareHouseUtil
                .getString("PhysicalInventoryActionManager.OldLocation"), false, new CenteredRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.totalAvgCost", WareHouseUtil
                .getString("PhysicalInventoryActionManager.totalAvgCost"), false, new RightRenderer()));
        attributes.add(HyperElementTable.createClientProperty("bb2.totalStandardCost", WareHouseUtil
                .getString("PhysicalInventoryActionManager.totalStandardCost"), false, new RightRenderer()));
        // The new-location column uses the key chosen above and passes true as the third argument,
        // as the count column below also does.
        attributes.add(HyperElementTable.createClientProperty(newLocation, WareHouseUtil
                .getString("PhysicalInventoryActionManager.NewLocation"), true, new PhysicalInventoryNewLocationRenderer()));
        // The system on-hand column appears only when showOnhand is true, between new location and
        // the physical count.
        if (showOnhand) {
            attributes.add(HyperElementTable.createClientProperty("bb2.systemOnhand", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.SystemOnHand"), false, new RightRenderer()));
        }
        attributes.add(HyperElementTable.createClientProperty(newOnhandKey, WareHouseUtil
                .getString("PhysicalInventoryActionManager.PhysicalInventoryCount"), true, BigDecimal.class,
                new RightRenderer()));
        if (showNewCount) {
            attributes.add(HyperElementTable.createClientProperty("bb2.diffcount", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.Variance"), false, BigDecimal.class, new PhysicalInventoryVarianceRenderer()));
            attributes.add(HyperElementTable.createClientProperty("bb2.committed", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.committed"), false, Boolean.class, new BooleanRenderer()));
        }
        // The average cost column goes after the count, variance and committed columns, and is
        // added only when showAvgCost is true.
        if (showAvgCost) {
            attributes.add(HyperElementTable.createClientProperty("bb2.avgCost", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.AvgCost"), false, new RightRenderer()));
        }
        // With isShowLog true, a single log column rendered by InventoryLogRenderer is added.
        // Otherwise, two columns repeat Item and Page at the end, reading the plain pk keys that
        // the listener below fills.
        if (isShowLog){
            attributes.add(HyperElementTable.createClientProperty("bb2.I18n:warehouse:PhysicalInventoryActionManager.Log", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.Log"), false, new InventoryLogRenderer()));
        }else{
            attributes.add(HyperElementTable.createClientProperty("pk.rowNumber", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.Item"), false, new CenteredRenderer()));
            attributes.add(HyperElementTable.createClientProperty("pk.pageNumber", WareHouseUtil
                    .getString("PhysicalInventoryActionManager.Page"), false, new CenteredRenderer()));
        }

        table.registerElementClassAttributes(BB2Node.class, attributes);

        // copy the page and row numbers into the plain keys shown by the trailing columns
        table.getDataBox().addDataBoxListener(new DataBoxAdapter() {
            // The listener is attached to the new, still empty data box before the table is
            // returned, so every node installed later passes through it, whichever columns are
            // shown. A node whose bb2.pk.pageNumber is 3 gets pk.pageNumber 3.
            public void elementAdded(DataBoxEvent e) {
                BB2Node node = (BB2Node) e.getElement();
                node.putClientProperty("pk.rowNumber", node.getClientProperty("bb2.pk.rowNumber"));
                node.putClientProperty("pk.pageNumber", node.getClientProperty("bb2.pk.pageNumber"));
        }});

        table.initExtendColumn();

        // Unlike initCommitTable, setEditable is always called here, so editable false explicitly
        // turns editing off.
        table.setEditable(editable);

        return table;
    }


}
