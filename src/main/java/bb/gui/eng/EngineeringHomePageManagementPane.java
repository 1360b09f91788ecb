/*
 * Shows seven counts as label and value rows, read from the server in one SQL query whose scalar
 * subqueries each give one count. The query's single row comes back as a map keyed by the COUNTS
 * names. The constructor builds the grid and the button, then calls refresh once; the Refresh
 * button calls refresh again. refresh writes each count into the value label at the same index,
 * and on a server error it shows the error and leaves the labels as they were.
 */
package bb.gui.eng;

import bb.gui.ClientUtil;
import bb.gui.ColorStore;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BB2UIButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import twaver.swing.LabelValueLayout;

/**
 * The information center of the part home page: how many parts there are (with a bill of
 * material, with work instructions, on hold, deleted), product codes and drawing files; Refresh
 * counts again.
 */
public class EngineeringHomePageManagementPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each name is used twice: as a column alias in getCounts's query and as the suffix of the
	 * label's bundle key. Their order sets the row order, and the values array follows the same
	 * order and length.
	 */
	static final String[] COUNTS = { "parts", "with_bom", "with_wi", "on_hold", "deleted", "product_codes", "drawings" };

	private final JLabel[] values = new JLabel[COUNTS.length];

	public EngineeringHomePageManagementPane() {
		super(new BorderLayout());
		setBackground(ColorStore.BACKGROUND_HOMEPAGE);
		JPanel grid = new JPanel(new LabelValueLayout(10, 5));
		grid.setOpaque(false);
		grid.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
		for (int i = 0; i < COUNTS.length; i++) {
			values[i] = new JLabel();
			// The label is added before its value, so the grid receives the components in
			// alternating label and value pairs.
			grid.add(new JLabel(EngineeringUtil.getString("EngineeringHomePageManagementPane." + COUNTS[i])));
			grid.add(values[i]);
		}
		BB2UIButton refresh = new BB2UIButton(EngineeringUtil.getString("EngineeringHomePageManagementPane.Refresh"));
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.setOpaque(false);
		buttons.add(refresh);
		add(grid, BorderLayout.NORTH);
		add(buttons, BorderLayout.CENTER);
		// Fills the values at once, so a server error already appears while the pane is being
		// constructed.
		refresh();
	}

	/** The counts, by the names of COUNTS. */
	public static Map getCounts() throws ServerActionException {
		// At most one row is asked for, and its map is returned as is. isdeleted '0' marks the
		// parts that are counted as live. with_bom and with_wi count live parts that have at least
		// one bom or ps_wi row with the same pn and pa. on_hold counts live parts whose hold is
		// not the empty string.
		return (Map) CompanySettingServerActionManager.getInstance().findAppDataBySql("select"
				+ " (select count(*) from ps where isdeleted = '0') as parts,"
				+ " (select count(*) from ps where isdeleted = '0' and exists (select 1 from bom b where b.pn = ps.pn and b.pa = ps.pa)) as with_bom,"
				+ " (select count(*) from ps where isdeleted = '0' and exists (select 1 from ps_wi w where w.pn = ps.pn and w.pa = ps.pa)) as with_wi,"
				+ " (select count(*) from ps where isdeleted = '0' and hold <> '') as on_hold,"
				+ " (select count(*) from ps where isdeleted = '1') as deleted,"
				+ " (select count(*) from product_code) as product_codes,"
				+ " (select count(*) from ps_dwf) as drawings", null, 0, 1).iterator().next();
	}

	public void refresh() {
		try {
			Map counts = getCounts();
			for (int i = 0; i < COUNTS.length; i++) {
				// A name missing from the map shows as the text "null", because String.valueOf
				// turns a null into that text.
				values[i].setText(String.valueOf(counts.get(COUNTS[i])));
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
