package bb.gui.swing.browserpane;

import bb.gui.swing.BrowserPane;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows a work order item as "number.item"; the browse button opens the work order.
 */
public class WOBrowserPane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	public WOBrowserPane() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String wo = getWorkOrderNumber();
				// A blank number opens nothing.
				if (wo.length() > 0) {
					WorkOrderActionManager.showWorkOrder(WOBrowserPane.this, wo);
				}
			}
		});
	}

	/** The work order number of the text: the part before the first dot. */
	public String getWorkOrderNumber() {
		String value = getText() == null ? "" : getText().trim();
		int dot = value.indexOf('.');
		// For example, "1234.5" gives "1234" and "1234" gives "1234". ".5" gives "", which opens
		// nothing.
		return dot < 0 ? value : value.substring(0, dot).trim();
	}
}
