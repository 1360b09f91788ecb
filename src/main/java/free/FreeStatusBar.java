package free;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar at the bottom of the main window: a message on the left (showMessage), the logged-in
 * user and the server on the right.
 */
public class FreeStatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel lbMessage = new JLabel(" ");

	private final JLabel lbUser = new JLabel(" ");

	public FreeStatusBar() {
		super(new BorderLayout(10, 0));
		setBackground(FreeUtil.STATUS_BAR_BACKGROUND);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(190, 198, 210)),
				BorderFactory.createEmptyBorder(2, 6, 2, 6)));
		add(lbMessage, BorderLayout.CENTER);
		add(lbUser, BorderLayout.EAST);
	}

	/** Shows the message until the next one replaces it; null or "" clears it. */
	public void showMessage(String message) {
		// A single space instead of "" keeps the label's height, so the bar does not shrink when
		// cleared.
		lbMessage.setText(message == null || message.length() == 0 ? " " : message);
		// The tooltip shows the whole message where the label cuts it short. Null removes the
		// tooltip.
		lbMessage.setToolTipText(message == null || message.length() == 0 ? null : message);
	}

	public String getMessage() {
		// Trimmed, so the placeholder space reads back as "".
		return lbMessage.getText().trim();
	}

	/** The text on the right: who is logged in where. */
	public void setUserText(String text) {
		lbUser.setText(text == null || text.length() == 0 ? " " : text);
	}
}
