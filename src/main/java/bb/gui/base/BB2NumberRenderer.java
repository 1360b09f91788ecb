/*
 * Table cell renderer that formats Number values with ClientUtil.getNumberString's default format
 * and shows CountAndMony values through toString(). Any other value gives blank text, and the
 * tooltip repeats the text.
 */
package bb.gui.base;

import bb.gui.ClientUtil;
import bb.gui.manage.CountAndMony;

import twaver.table.renderer.NumberRenderer;

public class BB2NumberRenderer extends NumberRenderer {

    @Override
    protected void setValue(Object obj) {
        String s = "";
        if (obj instanceof Number) {
            s = ClientUtil.getNumberString(((Number)obj));
        }
        if (obj instanceof CountAndMony) {
            s = obj.toString();
        }

        setText(s);
        setToolTipText(s);
    }
}
