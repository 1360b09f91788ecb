/*
 * Opens the purchase-order view for a part when a cell of this right-aligned hyperlink renderer is
 * clicked. The click value is first turned into a BB2Part. A PartPK is wrapped with the
 * "INVENTORY" source, a BB2Part is used as is, and any other value is swapped for the clicked
 * row's part. That part is then passed, with the parent component, to a getPOResultUI method found
 * by reflection.
 */
package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;

import java.awt.Component;
import java.lang.reflect.Method;

public class partPORenderer extends ZeroNoClickRightHyperRenderer
        implements MRPActionRenderer {

    public void actionPerformed(Component parent, Object value) {
        BB2Part part = null;
        // the table hands over the quantity; the part is the clicked row's
        if (!(value instanceof PartPK) && !(value instanceof BB2Part)) {
            value = MRPActionRenderer.getPart(getClickedRowObject());
        }

        // If MRPActionRenderer.getPart yields neither type, part stays null and is still passed
        // on.
        if (value instanceof PartPK) {
            PartPK partPK = (PartPK) value;
            part = new BB2Part(partPK, "INVENTORY");
        } else if (value instanceof BB2Part) {
            part = (BB2Part) value;
        }

        // The target class name is built at run time from the main GUI package. A missing class or
        // method therefore only shows up on click, through the catch below.
        String className = AbstractMainUI.getInstance().getGUIMainPackage()
                + ".pur.po.PurchaseOrderForPORender";

        try {
            Class clazz = Class.forName(className);
            Method m = clazz.getMethod("getPOResultUI", new Class[] {
                    Component.class,
                    BB2Part.class
            });
            m.invoke(clazz, new Object[] {
                    parent,
                    part
            });

        } catch (Exception e) {
            ClientUtil.showException(e);
        }

    }
}
