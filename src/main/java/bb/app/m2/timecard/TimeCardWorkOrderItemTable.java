/*
 * Table of work order items whose columns are registered for BB2Node elements. Each column comes
 * from createElementAttribute, which prefixes the key with "bb2." (so "quantity" becomes
 * "bb2.quantity") and attaches the given renderer. Only the description column is allowed to take
 * width left over when the table is wider than its columns need.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.wo.workorder.MasterWorkOrderTTreeTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class TimeCardWorkOrderItemTable extends HyperElementTable {

    public TimeCardWorkOrderItemTable() {
        // The order of this list is the column order, and the work order column uses the master
        // work order renderer while quantity uses a number renderer.
        List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();

        attributes.add(createElementAttribute("pk.workOrderNumber", M2Util.getString("TimeCardWorkOrderItemTable.WO"), new MasterWorkOrderTTreeTable.WorkOrderRenderer(), false));
        attributes.add(createElementAttribute("pk.workOrderItemNumber", M2Util.getString("TimeCardWorkOrderItemTable.WOItem"), new LeftRenderer(), false));
        attributes.add(createElementAttribute("partNumber", M2Util.getString("TimeCardWorkOrderItemTable.PartNumber"), new LeftRenderer(), false));
        attributes.add(createElementAttribute("partType", M2Util.getString("TimeCardWorkOrderItemTable.PartType"), new LeftRenderer(), false));
        attributes.add(createElementAttribute("Description", M2Util.getString("TimeCardWorkOrderItemTable.PartDescription"), new LeftRenderer(), true));
        attributes.add(createElementAttribute("quantity", M2Util.getString("TimeCardWorkOrderItemTable.Qty"), new NumberRenderer(), false));
        attributes.add(createElementAttribute("status", M2Util.getString("TimeCardWorkOrderItemTable.Status"), new LeftRenderer(), false));

        // These columns apply only to elements of class BB2Node.
        registerElementClassAttributes(BB2Node.class, attributes);
        initExtendColumn();
    }
   /**
    * The expend flag is passed to setExtraWidthAssignable and decides whether the column may
    * absorb leftover width.
    */
   private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
         ElementAttribute att = HyperElementTable.createClientProperty("bb2."+key, title, false, renderer);
         att.setExtraWidthAssignable(expend);
         return att;
    }   
}
