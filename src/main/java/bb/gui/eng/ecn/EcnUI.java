package bb.gui.eng.ecn;

import bb.common.BB2Part;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.NoticeableUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayout;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An engineering change notice (a row of the ecn table): the change asked for one part, shown with
 * the part's description, its stock on hand and the quantity still on order. Notices sent about it
 * carry the part with these quantities.
 */
public class EcnUI extends ClientUI implements NoticeableUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The notice number is fixed for the life of the screen.
	 */
	private final String ecnNumber;
	private BB2Part part;
	private String changeDescription = "";
	/**
	 * Null when unknown; it is shown as zero.
	 */
	private BigDecimal onhand;
	private BigDecimal onorder;

	private final DisplayTextField txtEcnNumber = new DisplayTextField();
	private final DisplayTextField txtPart = new DisplayTextField();
	private final DisplayTextField txtPartDescription = new DisplayTextField();
	private final DisplayTextField txtDescription = new DisplayTextField();
	private final DisplayTextField txtOnhand = new DisplayTextField();
	private final DisplayTextField txtOnorder = new DisplayTextField();
	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|close");

	/** The screen of the notice; throws when it does not exist. */
	public EcnUI(String ecnNumber) throws ServerActionException {
		super();
		this.ecnNumber = ecnNumber;
		// The fields must exist before reload fills them. A notice that does not exist makes
		// reload throw, so the constructor throws before the window is set up.
		init();
		reload();
		ClientUtil.setupWindow(this);
	}

	private void init() {
		setTitle(EngineeringUtil.getString("EcnUI.Title") + " " + ecnNumber);
		JPanel mainPane = new JPanel(new BorderLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel pane = new JPanel(new TableLayout());
		pane.setBorder(ClientUtil.createTitleBorder(EngineeringUtil.getString("EcnUI.General"), new Insets(10, 10, 10,
				10)));
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.EcnNumber")));
		pane.add(txtEcnNumber);
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.Part")));
		pane.add(txtPart);
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.PartDescription")));
		pane.add(txtPartDescription);
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.Description")));
		pane.add(txtDescription);
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.Onhand")));
		pane.add(txtOnhand);
		pane.add(new JLabel(EngineeringUtil.getString("EcnUI.Onorder")));
		pane.add(txtOnorder);
		mainPane.add(pane, BorderLayout.NORTH);
		add(mainPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					reload();
				} catch (ServerActionException ex) {
					ClientUtil.showException(EcnUI.this, ex);
				}
			}
		});
	}

	/** Reads the notice, its part and the part's quantities again and shows them. */
	public void reload() throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ECN", ecnNumber);
		// Only the first row is read.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select pn, pa, part_from, description from ecn where ecn = :ECN", params, 0, 1);
		if (rows == null || rows.isEmpty()) {
			throw new ServerActionException(EngineeringUtil.getString("EcnUI.NotFound", ecnNumber));
		}
		Map row = (Map) rows.iterator().next();
		part = new BB2Part((String) row.get("pn"), (String) row.get("pa"), (String) row.get("part_from"));
		changeDescription = row.get("description") == null ? "" : row.get("description").toString();
		// The quantities are read before any field is set.
		readQuantities();
		txtEcnNumber.setText(ecnNumber);
		// Shown as number, type and from joined by commas, e.g. "P100,A,M"; a null part shows
		// "null".
		txtPart.setText(part.getPartNumber() + "," + part.getPartType() + "," + part.getPartFrom());
		String partDescription = PartActionManager.getPartDescription(part, "");
		txtPartDescription.setText(partDescription == null ? "" : partDescription);
		txtDescription.setText(changeDescription);
		// A null quantity is shown as 0.
		txtOnhand.setText(ClientUtil.getNumberString(onhand == null ? BigDecimal.ZERO : onhand));
		txtOnorder.setText(ClientUtil.getNumberString(onorder == null ? BigDecimal.ZERO : onorder));
	}

	/**
	 * Stock on hand (inventory row, null when the part has none) and the quantity on order: what is
	 * still to come on open purchase order items and open work order items of the part.
	 */
	private void readQuantities() throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", part.getPartNumber());
		// A null type or from is sent as "", which matches only stored empty values.
		params.put("PA", part.getPartType() == null ? "" : part.getPartType());
		params.put("FROM", part.getPartFrom() == null ? "" : part.getPartFrom());
		// Onhand is null when pt has no row. On order adds what is still due on OPEN purchase
		// items and on OPEN or SETUP work items of the same from. Lines already met are left out,
		// so an over-received line does not lower the total. For example, a purchase item with qty
		// 10 and rcv 4 gives 6, and a work item with qty 5 and asm 5 gives nothing, so onorder is
		// 6. coalesce makes each sum 0 when there are no lines.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select (select onhand from pt where pn = :PN and pa = :PA) as onhand,"
						+ " (select coalesce(sum(qty - rcv), 0) from poi where pn = :PN and pa = :PA"
						+ " and status = 'OPEN' and qty > rcv)"
						+ " + (select coalesce(sum(qty - asm), 0) from woi where pn = :PN and pa = :PA"
						+ " and pn_from = :FROM and status in ('OPEN', 'SETUP') and qty > asm) as onorder",
				params, 0, 1);
		// With no row both quantities become null.
		Map row = rows == null || rows.isEmpty() ? new HashMap() : (Map) rows.iterator().next();
		onhand = (BigDecimal) row.get("onhand");
		onorder = (BigDecimal) row.get("onorder");
	}

	/**
	 * The notice's part, its stock on hand and its quantity on order, read now ({BB2Part,
	 * BigDecimal, BigDecimal}; a quantity is null when unknown). When they cannot be read, the user
	 * is told and the quantities last read are given.
	 */
	public Object[] getPartOnhandAndOnorder() {
		// Only the quantities are read again; the part stays as last loaded.
		try {
			readQuantities();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		return new Object[] { part, onhand, onorder };
	}

	/**
	 * The notice number identifies this screen for notices.
	 */
	public String getOrderID() {
		return ecnNumber;
	}

	public String getOrderDisplayName() {
		return EngineeringUtil.getString("EcnUI.OrderDisplayName");
	}

	public String getModuelType() {
		// The module type is always "ECN".
		return "ECN";
	}
}
