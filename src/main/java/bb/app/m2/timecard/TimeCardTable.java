/*
 * Time card table in which each row element carries a TimeCardVO as its user object. The columns
 * are attributes registered for BB2Node elements. The constructor always adds a finish action, id,
 * employee, start time, time used and a cancel action. With showAll it adds work order, part,
 * quantity, sequence, work center and type columns in between. The nested renderers either open
 * related records from hyperlink cells or restyle status and type text. Every attribute key is
 * prefixed with "bb2." in createElementAttribute.
 */
package bb.app.m2.timecard;

import bb.app.lite2.eng.part.PartActionManager;
import bb.app.m2.M2Util;
import bb.common.PartPK;
import bb.common.TimeCardVO;
import bb.common.WorkOrderItemPK;
import bb.gui.base.BB2Node;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CustomBackground;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import twaver.ElementAttribute;

public class TimeCardTable extends HyperElementTable {

    /**
     * Hyperlink cell for the work order. The cell shows work order number and item number, and
     * clicking it opens the work order.
     */
    public static class WorkOrderRenderer extends CenteredHyperRenderer implements CustomRenderer {

        /**
         * Casts value to TimeCardVO, so the hyperlink action must be given the row's card.
         */
        public void actionPerformed(Component parent, Object value) {
            TimeCardVO vo = (TimeCardVO) value;
            WorkOrderActionManager.showWorkOrder(this, vo.getWorkOrderNumber());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);

            HyperElementTable tcTable = (HyperElementTable) table;

            // Text comes from the row element's card, not from the cell value. Work order 1001
            // with item 2 shows as "1001.2".
            TimeCardVO vo = (TimeCardVO) tcTable.getElementByRowIndex(row).getUserObject();
            this.setText(this.getRendererHtmlText(vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber(), isSelected));

            return this;
        }
    }

    /**
     * Hyperlink cell that opens the work order item built from the card's work order number and
     * item number.
     */
    public static class SeqRenderer extends CenteredHyperRenderer implements CustomRenderer {

        public void actionPerformed(Component parent, Object value) {
            TimeCardVO vo = (TimeCardVO) value;
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber(vo.getWorkOrderNumber());
            pk.setWorkOrderItemNumber(vo.getWorkOrderItemNumber());
            WorkOrderActionManager.showWorkOrderWI(this, pk);
        }
    }

    /**
     * Hyperlink cell that opens the part identified by the card's part number and part type.
     */
    public static class PartRenderer extends LeftHyperRenderer implements CustomRenderer {

        public void actionPerformed(Component parent, Object value) {
            TimeCardVO vo = (TimeCardVO) value;
            PartActionManager.showPart(this, new PartPK(vo.getPartNumber(), vo.getPartType()));
        }
    }

    /**
     * The default table shows every column.
     */
    public TimeCardTable() {
        this(true);
    }

    /**
     * Colors the work order item status. OPEN or SETUP, in any letter case, gets a white
     * background. Any other string gets red. Values that are not strings, including null, keep the
     * default look.
     */
    public static class WoiStatusRenderer extends CenteredRenderer implements CustomBackground {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
            if (value instanceof String) {
                String status = (String) value;

                boolean validStatus = status.equalsIgnoreCase("OPEN") || status.equalsIgnoreCase("SETUP");
                if (validStatus) {
                    setBackground(Color.white);
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                            row, column);
                } else {
                    setBackground(Color.RED);
                }
            }

            return this;
        }
    }

    public static class WITypeRenderer extends CenteredRenderer implements CustomBackground {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                    row, column);
            if (value instanceof String) {
                String status = (String) value;
                // Looks up display text by key, e.g. a value of " run " looks up
                // "WITypeRenderer.RUN".
                status = M2Util.getString("WITypeRenderer." + status.toUpperCase().trim());
                setText(status);
            }

            return this;
        }
    }

    /**
     * With showAll false the table has seven columns: finish, id, employee ID, employee name,
     * start time, time used and cancel. showAll inserts fourteen more between employee name and
     * start time.
     */
    public TimeCardTable(boolean showAll) {

        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

        String finishString = M2Util.getString("TimeCardTable.Finish");
        String finishColumnName = M2Util.getString("TimeCardTable.FinishColumnName");
        // The attribute key is built from the localized finish label.
        attributes.add(this.createElementAttribute("text:" + finishString, finishColumnName, new TimeCardTableFinishRenderer(), false));

        attributes.add(createElementAttribute("id", M2Util.getString("TimeCardTable.ID"), new CenteredRenderer(), false));
        attributes.add(createElementAttribute("empID", M2Util.getString("TimeCardTable.EmpID"), new EmployeeRenderer(), false));
        attributes.add(createElementAttribute("empName", M2Util.getString("TimeCardTable.EmpName"), new LeftRenderer(), false));

        if (showAll) {
            attributes.add(createElementAttribute("workOrderNumber", M2Util.getString("TimeCardTable.WONumber"), new WorkOrderRenderer(), false));
            attributes.add(createElementAttribute("workOrderItemStatus", M2Util.getString("TimeCardTable.Status"), new WoiStatusRenderer(), false));
            attributes.add(createElementAttribute("vendor", M2Util.getString("TimeCardTable.Vendor"), new CVAddressRenderer(), false));

            attributes.add(createElementAttribute("partNumber", M2Util.getString("TimeCardTable.PartNumber"), new PartRenderer(), false));
            attributes.add(createElementAttribute("partType", M2Util.getString("TimeCardTable.PartType"), new LeftRenderer(), false));
            attributes.add(createElementAttribute("partDescription", M2Util.getString("TimeCardTable.PartDescription"), new LeftRenderer(), false));

            attributes.add(createElementAttribute("workOrderQty", M2Util.getString("TimeCardTable.Qty"), new NumberRenderer(), false));
            attributes.add(createElementAttribute("seqTotalFinishedQty", M2Util.getString("TimeCardTable.FinishedQty"), new TotalFinishedQtyRenderer(), false));
            attributes.add(createElementAttribute("seqTotalRejectedQty", M2Util.getString("TimeCardTable.RejectedQty"), new NumberRenderer(), false));
            attributes.add(createElementAttribute("seq", M2Util.getString("TimeCardTable.Seq"), new SeqRenderer(), false));
            // seqDescription is the only column allowed to take extra width.
            attributes.add(createElementAttribute("seqDescription", M2Util.getString("TimeCardTable.SeqDescription"), new LeftRenderer(), true));
            attributes.add(createElementAttribute("workCenter", M2Util.getString("TimeCardTable.WC"), new WCRenderer(), false));
            attributes.add(createElementAttribute("workCenterDescription", M2Util.getString("TimeCardTable.WCDescription"), new LeftRenderer(), false));
            attributes.add(createElementAttribute("type", M2Util.getString("TimeCardTable.Type"), new WITypeRenderer(), false));


        }
        attributes.add(createElementAttribute("timeOn", M2Util.getString("TimeCardTable.StartAt"), new TimeWithoutTimeZoneRenderer(), false));
        // This column is drawn by TimeCardTableTimeUsedRenderer, which the once-a-second repaint
        // in TimeCardManagerUI keeps refreshing.
        attributes.add(this.createElementAttribute("text:timeLastClock", M2Util.getString("TimeCardTable.TimeLast"), new TimeCardTableTimeUsedRenderer(), false));

        String cancelString = M2Util.getString("TimeCardTable.Cancel");
        String cancelColumnName = M2Util.getString("TimeCardTable.CancelColumnName");
        attributes.add(createElementAttribute("text:" + cancelString, cancelColumnName, new TimeCardTableCancelRenderer(), false));

        // Columns apply to elements of class BB2Node.
        registerElementClassAttributes(BB2Node.class, attributes);

        this.initExtendColumn();
        // Tall rows leave room for the 40-point cancel cell.
        this.setRowHeight(45);
    }
    // Creates an attribute whose column is editable with the given editor
    private ElementAttribute createEditableElementAttribute(
            String key, String title,
            DefaultTableCellRenderer renderer,
            TableCellEditor editor,
            boolean expend) {
        // Only the editor's class name is stored; the editor instance passed in is not kept.
        ElementAttribute attr = createElementAttribute(key, title, renderer, expend);
        attr.setEditable(true);
        attr.setEditorClass(editor.getClass().getName());
        return attr;

    }

    private ElementAttribute createElementAttribute(String key, String title,
            DefaultTableCellRenderer renderer,
            boolean expend) {
        // Prefixes the key, e.g. "id" becomes "bb2.id".
        ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
        // expend decides whether the column may take extra width.
        att.setExtraWidthAssignable(expend);
        return att;
    }
}
