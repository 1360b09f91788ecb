/*
 * Table cell renderer that shows Number values formatted with zero decimals and blank text for
 * anything else, using the same text as the tooltip.
 */
package bb.gui.base;

import bb.gui.ClientUtil;

import twaver.table.renderer.NumberRenderer;

public class BB2IntegerRenderer extends NumberRenderer {

    @Override
    protected void setValue(Object obj) {
        String s = "";
        if (obj instanceof Number) {
            s = ClientUtil.getNumberString(((Number)obj), 0);
        }

        setText(s);
        setToolTipText(s);
    }

}
