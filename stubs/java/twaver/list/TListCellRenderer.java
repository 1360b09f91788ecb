/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.list;

import java.awt.Component;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import twaver.Element;
import twaver.TWaverUtil;

/** Draws a list row: the element's icon (when the list shows icons) and its name or generated label. */
public class TListCellRenderer extends DefaultListCellRenderer {
	private final TList list;

	public TListCellRenderer(TList list) {
		this.list = list;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Element) {
			Element element = (Element) value;
			Object label = this.list.getElementLabelGenerator() == null ? null : this.list.getElementLabelGenerator().generate(element);
			setText(label != null ? label.toString() : element.getName());
			setIcon(this.list.isIconVisible() && element.getIconURL() != null ? TWaverUtil.getIcon(element.getIconURL()) : null);
			setToolTipText(element.getToolTipText());
		}
		return this;
	}
}
