package bb.gui.swing;

import bb.common.PartPK;

/**
 * Shows a part (number and type) read-only; the browse button opens the part.
 */
public class PartPKPane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	private PartPK pk;

	public PartPKPane() {
		super();
		addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Opens the part only when a non-empty part number is held; clicking an empty pane
				// does nothing.
				if (pk != null && pk.getPartNumber() != null && pk.getPartNumber().length() > 0) {
					bb.app.lite2.eng.part.PartActionManager.showPart(PartPKPane.this, pk);
				}
			}
		});
	}

	/** Shows the part: its number, and its type after a space when it has one. */
	public void setPK(PartPK pk) {
		this.pk = pk;
		if (pk == null) {
			super.setText("");
		} else {
			String type = pk.getPartType();
			// Number "A100" with type "B" shows "A100 B"; a null or empty type shows just "A100".
			super.setText(pk.getPartNumber() + (type == null || type.length() == 0 ? "" : " " + type));
		}
	}

	public PartPK getPK() {
		return pk;
	}

	/** Shows a part number without type. */
	@Override
	public void setText(String text) {
		// Text set this way becomes a part with an empty type, so getPK follows it. Null text
		// clears the part.
		pk = text == null ? null : new PartPK(text, "");
		super.setText(text);
	}
}
