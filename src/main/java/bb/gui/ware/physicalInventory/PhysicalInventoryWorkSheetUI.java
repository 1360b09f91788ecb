/*
 * Shows one page of a physical inventory worksheet in an element table, with a navigation pane
 * above it and buttons below. The navigation pane loads rows either by worksheet page or by part
 * number and hands them to setVO, which refills the table, updates the title and shows cancel and
 * update only for an OPEN worksheet. retrieveVO rebuilds the same value object from the navigation
 * pane's current state, and the update, by-cost and cancel buttons act on that state or on the
 * stored worksheet number. Printing needs getConcretSettingPane before getConcretGenerator, since
 * the generator is given the setting pane that call stores.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PermissionPanel;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PhysicalInventoryWorkSheetUI extends ClientUI implements DetailUI, PrintableDetailUI {
    HyperElementTable table = PhysicalInventoryActionManager.initPhysicalInventoryWorkSheetTable(false, true, false, true);
    ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("help,print,refresh@false,edit|close");
    JPanel mainPane = new JPanel(new BorderLayout(0, 5));
    BB2UIButton btnByCost = new BB2UIButton();
    PhysicalInventoryWorkSheetUIPrintSettingPane settingPane;
    /**
     * Row list of the page currently shown; setVO installs it into the table, and it is the only
     * print data element.
     */
    ArrayList vo;
    /**
     * Worksheet number from the last setVO; the cancel button reads this field rather than the
     * navigation pane, so setVO must have run before cancel can target a worksheet.
     */
    int workSheetNumber;
    BB2UIButton cancelButton = new BB2UIButton(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.CancelButton"), IconStore.CANCEL_ICON);
    PhysicalInventoryWorkSheetNavigatePane navigatePane = new PhysicalInventoryWorkSheetNavigatePane(true) {

        // Loads a page by worksheet and page number; the window from 0 to Integer.MAX_VALUE
        // fetches every row of that page in one call, and the worksheet's total page count is
        // fetched for navigation.
        public void setVOByLookUp(int workSheetNumber, int pageNumber, String partNumber, boolean isLookUp) throws ServerActionException {
            ArrayList vo = (ArrayList) WarehouseServerActionManager.getInstance().findPhysicalInventoryListResults(workSheetNumber, pageNumber, 0, Integer.MAX_VALUE);
            int localPageCounts = WarehouseServerActionManager.getInstance().getPhysicalWorkSheetTotalPagesNumber(workSheetNumber);

            PhysicalInventoryWorkSheetUI.this.setVO(new PhysicalInventoryWorkSheetVO(vo, workSheetNumber, pageNumber, localPageCounts, partNumber, isLookUp));

        }

        // Loads rows by part number across the worksheet, with empty strings for the other two
        // filters; the given pageNumber is only carried into the value object and the title, not
        // used in the query.
        public void setVOBySearch(int workSheetNumber, int pageNumber, String partNumber, boolean isLookUp) throws ServerActionException {
            ArrayList vo = (ArrayList) WarehouseServerActionManager.
                    getInstance().findPhysicalInventoryListByPartNumber(
                    workSheetNumber, partNumber, "", "", 0, Integer.MAX_VALUE);
            int localPageCounts = WarehouseServerActionManager.getInstance().getPhysicalWorkSheetTotalPagesNumber(workSheetNumber);
            PhysicalInventoryWorkSheetUI.this.setVO(new PhysicalInventoryWorkSheetVO(vo, workSheetNumber, pageNumber, localPageCounts, partNumber, isLookUp));
        }
    };

    public PhysicalInventoryWorkSheetUI() {
        init();
        ClientUtil.setupWindow(PhysicalInventoryWorkSheetUI.this);
    }

    /**
     * Navigation data goes to the pane first, so that retrieveVO and the button listeners
     * afterwards read the worksheet, page and mode this VO describes.
     */
    public void setVO(PhysicalInventoryWorkSheetVO vo) {
        this.vo = vo.getVo();
        workSheetNumber = vo.getWorkSheetNumber();
        navigatePane.setData(vo.getWorkSheetNumber(), vo.getPageNumber(), vo.getPageCounts(), vo.getPartNumber(), vo.isLookUp());
        this.setTitle(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.PhysicalInventoryCountforWorkSheet") +
                " " + vo.getWorkSheetNumber() + " " + WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.Page") + " " + vo.getPageNumber());
        table.getDataBox().clear();
        table.installTableData(this.vo);

        try {
            // Cancel and update are shown only while the worksheet status is "OPEN", also when
            // another worksheet is looked up in the same window. A failed status read leaves both
            // buttons as they are.
            boolean open = "OPEN".equals(WarehouseServerActionManager.getInstance().
                    getPhysicalInventoryStatusVO(vo.getWorkSheetNumber()).getStatus());
            cancelButton.setVisible(open);
            cancelButton.setEnabled(open);
            windowButtonPane.getUpdateButton().setVisible(open);
        } catch (ServerActionException e) {
            e.printStackTrace();
        }

    }

    /**
     * The lookup flag picks the same query the navigation pane used, page-based for a lookup and
     * part-number-based otherwise; the key argument is not used.
     */
    public Object retrieveVO(Object key) throws ServerActionException {
        ArrayList vo;
        if (navigatePane.isLookUp()) {
            vo = (ArrayList) WarehouseServerActionManager.getInstance().findPhysicalInventoryListResults(navigatePane.getWorkSheetNumber(), navigatePane.getPageNumber(), 0, Integer.MAX_VALUE);
        } else {
            vo = (ArrayList) WarehouseServerActionManager.getInstance().
                    findPhysicalInventoryListByPartNumber(navigatePane.getWorkSheetNumber(), navigatePane.getPartNumber(), "", "", 0, Integer.MAX_VALUE);
        }
        return new PhysicalInventoryWorkSheetVO(vo, navigatePane.getWorkSheetNumber(), navigatePane.getPageNumber(), navigatePane.getPageCounts(), navigatePane.getPartNumber(), navigatePane.isLookUp());

    }

    public Object getLookUpPK(String text) {
        return null;
    }

    /**
     * mainPane has a BorderLayout, so the scroll pane added without a constraint takes the center,
     * below the navigation pane.
     */
    private void init() {
        btnByCost.setText(WareHouseUtil.getString("PhysicalInventoryWorkSheetUI.ByCost"));
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mainPane.add(navigatePane, BorderLayout.NORTH);
        add(mainPane);
        add(windowButtonPane, BorderLayout.SOUTH);
        mainPane.add(new JScrollPane(table));

        // The by-cost button is added only for users with cost permission, but its listener is
        // attached in every case.
        if (PermissionPanel.haveCostPermission()) {
            windowButtonPane.getLeftButtonPane().add(btnByCost);
        }
        windowButtonPane.getUpdateButton().addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The update UI gets the navigation pane's current worksheet, page, part
                        // number and lookup mode, so it opens on the same view the table shows.
                        PhysicalInventoryActionManager.showPhysicalInventoryUpdateUI(PhysicalInventoryWorkSheetUI.this, navigatePane.getWorkSheetNumber(), navigatePane.getPageNumber(), navigatePane.getPartNumber(), navigatePane.isLookUp());
                    }
                }
        );

        btnByCost.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The last argument is fixed to true for this button, and unlike update no
                        // part number or lookup mode is passed.
                        PhysicalInventoryActionManager.showPhysicalInventoryDetailUI(PhysicalInventoryWorkSheetUI.this, navigatePane.getWorkSheetNumber(), navigatePane.getPageNumber(), true);
                    }
                }
        );
        cancelButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The buttons are disabled before the server call and are restored if
                        // setting the status to "CANCEL" fails, and the user is told why.
                        windowButtonPane.getUpdateButton().setVisible(false);
                        cancelButton.setEnabled(false);
                        try {
                            // The worksheet number is sent as text, so worksheet 12 is sent as
                            // "12".
                            WarehouseServerActionManager.getInstance().updatePhysicalInventoryStatus(String.valueOf(workSheetNumber), "CANCEL");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            windowButtonPane.getUpdateButton().setVisible(true);
                            cancelButton.setEnabled(true);
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of passing null to the message dialog.
                            CommonUI.showMessage(PhysicalInventoryWorkSheetUI.this, String.valueOf(e1.getMessage()));
                        }
                    }
                }
        );
        // The cancel button is always placed in the left pane; setVO decides whether it is
        // visible.
        windowButtonPane.getLeftButtonPane().add(cancelButton);

    }

    public PrintSettingPane getConcretSettingPane() {
        // Stores the pane it returns; getConcretGenerator passes this stored pane, which stays
        // null until this method has run.
        return settingPane = new PhysicalInventoryWorkSheetUIPrintSettingPane(this);
    }

    public TemplateGenerator getConcretGenerator() {
        return new PhysicalInventoryWorkSheetUIPrintGenerator(settingPane);
    }

    public Object[] getTemplatePrintData() {
        return new Object[]{vo};
    }

}
