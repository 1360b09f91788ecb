/*
 * Renders a table cell through CenteredHyperRenderer with a fixed icon and, when activated, opens
 * the cell's WorksheetVO in a new main tab. actionPerformed looks up the client UI that owns the
 * cell; if it is a WorksheetManagerUI, that manager reloads its data when the opened worksheet tab
 * closes, but only if it is still showing. The opening runs through AbstractDetailThread, whose
 * queryFromServer returns the cell value unchanged instead of contacting the server.
 */
package bb.app.m2.sch.acc;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.renderer.CustomRenderer;

import free.FreeIconStore;
import free.MainUI;

import java.awt.Component;

import javax.swing.JTable;

public class EnterWorksheetRenderer extends CenteredHyperRenderer implements CustomRenderer {
    public EnterWorksheetRenderer() {
    }

    public void actionPerformed(Component parent, Object value) {
        // ----------------------------------------
        // open Worksheet
        // ----------------------------------------
        final ClientUI clientUI = ClientUtil.getClientUIForComponent(parent);
        WorksheetManagerUI manUI = null;
        if (clientUI instanceof WorksheetManagerUI) {
            manUI = (WorksheetManagerUI) clientUI;
        }
        // Final copy for the anonymous classes below; it stays null when the cell is not hosted in
        // a worksheet manager, so closing the tab then triggers no reload.
        final WorksheetManagerUI ownerManagerUI = manUI;

        // display the worksheet in a new tab
        new AbstractDetailThread(this) {
            public void actionPerformed(Object value) throws Exception {
                // The cell value must be a WorksheetVO; any other type fails this cast.
                WorksheetVO vo = (WorksheetVO) value;

                WorksheetUI ui = new WorksheetUI(vo);

                ui.addTabCloseListener(new MainTabCloseAdapter() {
                    @Override
                    public void tabClosed() {
                        // refresh data
                        if (ownerManagerUI != null && ownerManagerUI.isShowing()) {
                            ownerManagerUI.loadData();
                        }
                    }
                });

                MainUI.getInstance().showTab(ui);
            }

            public Object queryFromServer() throws ServerActionException {
                return value;
            }
        }.execute();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The icon is set again on every render, after the superclass has configured the component
        // for this cell.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(FreeIconStore.getIcon("Sales_Sales_Order_unselected.png"));
        return this;
    }
}
