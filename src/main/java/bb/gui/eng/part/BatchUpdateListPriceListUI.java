/*
 * Shows a pageable, editable table of parts for a batch list-price change and lets the user choose
 * which parts the change applies to before committing. createTable builds the columns, with a
 * check box column first, and keeps the map checks in step with the rows: edits to a row's check
 * cell and clicks on that column's header both write PartPK-to-Boolean entries into it. The Commit
 * button in the info pane sends that map to the server, together with the percentage, commodity
 * code, product code and price source read through getValue, and then writes a list-price log
 * entry. Subclasses supply the row count, the paged server query and the header title.
 */
package bb.gui.eng.part;

import bb.common.PartBasicInfoForList;
import bb.common.PartBasicInfoWithNewListPrice;
import bb.common.PartPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ListUIInfoPane;
import bb.gui.conf.ConfigurationBuilder;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.CheckBoxTableHeadRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.PriceControlledDecimalRenderer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import pos.swing.PosCheckBoxRenderer;

import twaver.ElementAttribute;
import twaver.TWaverUtil;
import twaver.table.TTable;

public abstract class BatchUpdateListPriceListUI extends AbstractListUI {
	/**
	 * Holds the user's choice per part, including false entries for parts that were unchecked; a
	 * later write for the same PartPK replaces the earlier one, and the whole map is what Commit
	 * sends.
	 */
	private HashMap<PartPK,Boolean>checks=new HashMap<PartPK,Boolean>();
	HyperElementTable table;
	public BatchUpdateListPriceListUI() {
		super(false);
	}

	/**
	 * Rows' user objects are of this class, which is why the listeners below can cast them to
	 * PartBasicInfoWithNewListPrice.
	 */
	protected Class getVOClass() {
		return PartBasicInfoWithNewListPrice.class;
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();

		String prefix = "bb2.";
		ArrayList<ElementAttribute> att = ConfigurationBuilder.getElementTableAttribute(null, PartBasicInfoForList.class);

		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The check column is added first so that it is column 0 when its header renderer and
		// header value are set below.
		attributes.add(HyperElementTable.createClientProperty(prefix + "check",
				EngineeringUtil.getString("BatchUpdateListPriceListUI.choose"), true, PosCheckBoxRenderer.class.getName(), BooleanEditor.class
						.getName(), 100));
		attributes.addAll(att);
		attributes.add(HyperElementTable.createClientProperty(prefix + "listPrice",
				EngineeringUtil.getString("BatchUpdateListPriceListUI.ListPrice"), false, new PriceControlledDecimalRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "purchaseCost",
				EngineeringUtil.getString("BatchUpdateListPriceListUI.lastCount"), false, new PriceControlledDecimalRenderer()));
		attributes.add(HyperElementTable.createClientProperty(prefix + "newListPrice",
				EngineeringUtil.getString("BatchUpdateListPriceListUI.NewListPrice"), false, new PriceControlledDecimalRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String name = TWaverUtil.getPropertyName(evt);
				// Each toggle of a row's check cell copies the row's current value into checks
				// under its PartPK.
				if ("bb2.check".equals(name)) {
					BB2Node node = (BB2Node) evt.getSource();
					PartBasicInfoWithNewListPrice result = (PartBasicInfoWithNewListPrice) node.getUserObject();
					checks.put(result.getPartPk(), result.getCheck());
				}
			}
		});
		table.setEditable(true);
		table.getColumnModel().getColumn(0).setHeaderRenderer(new CheckBoxTableHeadRenderer());
		// The header starts unchecked, so the first header click selects every row.
		table.getColumnModel().getColumn(0).setHeaderValue(false);
		JTableHeader head = table.getTableHeader();
		head.setUpdateTableInRealTime(true);
		table.getColumnModel().getColumn(0).getHeaderRenderer();
		head.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {		
				// Compared with the check column itself, so it is recognised wherever the user
				// drags it (reordering is allowed).
				int colIndex = table.getColumnModel().getColumnIndexAtX(e.getX());
				TableColumn checkColumn = table.getColumnByName("bb2.check");
				// clicking the check column header toggles the selection of every row
				if (colIndex >= 0 && table.getColumnModel().getColumn(colIndex) == checkColumn) {
					// A true header means all rows were selected, so this click clears them;
					// otherwise it selects them. Clearing the map first drops entries for parts
					// that are not among the current table rows.
					if ((Boolean) (checkColumn.getHeaderValue())) {
						checkColumn.setHeaderValue(false);
						checks.clear();	
						for (int i = 0; i < table.getRowCount(); i++) {
							BB2Node node = (BB2Node) table.getElementByRowIndex(i);
							PartBasicInfoWithNewListPrice result = (PartBasicInfoWithNewListPrice)node.getUserObject();
							result.setCheck(false);
							checks.put(result.getPartPk(), false);
							node.updateUI();
						}
					} else {
						checkColumn.setHeaderValue(true);
						checks.clear();
						for (int i = 0; i < table.getRowCount(); i++) {
							BB2Node node = (BB2Node) table.getElementByRowIndex(i);
							PartBasicInfoWithNewListPrice result = (PartBasicInfoWithNewListPrice) node.getUserObject();
							result.setCheck(true);
							checks.put(result.getPartPk(), true);
							node.updateUI();
						}
					}

				}
			}
		});

		head.setReorderingAllowed(true);
		this.table=table;
		return table;
	}
	

	protected boolean hasInfoPane() {
		return true;
	}

	/**
	 * The info pane's setData does nothing, so a placeholder object is enough.
	 */
	public Object getInfoPaneData() throws ServerActionException {
		return new Object();
	}

	public ListUIInfoPane getInfoPane() {
		return new InfoPane();
	}

	private class InfoPane extends JPanel implements ListUIInfoPane {
		BB2UIButton btnCommit = new BB2UIButton(EngineeringUtil.getString("BatchUpdateListPriceListUI.Commit"));

	

		public InfoPane() {
			setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			add(btnCommit);	
			btnCommit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Server calls run on a new thread, so the button's action handler returns at
					// once.
					Thread thread = new Thread() {
						public void run() {
							try {
								// Size counts false entries as well: after the header unchecks all
								// of three loaded rows, the map still has three entries and the
								// commit goes ahead.
								if(checks.size()>0&&checks!=null){
									// The update runs before the log insert; if either throws
									// ServerActionException, the remaining steps, the success
									// message and dispose are skipped and the exception is shown
									// instead.
									EngServerActionManager.getInstance().updatePartsListPriceFromSome(getListPriceDiffPrecent(), getCommodityCode(), getProductCode(), getPriceFrom(), checks);
									EngServerActionManager.getInstance().batchInsertListPriceLog(getListPriceDiffPrecent(),getCommodityCode());
									CommonUI.showSuccess(BatchUpdateListPriceListUI.this);
									BatchUpdateListPriceListUI.this.dispose();
								}else{
									CommonUI.showMessage(null, (EngineeringUtil.getString("BatchUpdateListPriceListUI.MapIsNull")));
								}
							} catch (ServerActionException ex) {
								ClientUtil.showException(ex);
															}
						}

					};
					thread.start();
				}
			});
		}

		public String getLayoutLocation() {
			return "South";
		}

		public void setData(Object data) throws Exception {

		}
	

	}

	

	

	/**
	 * A null first value becomes 0, and text such as 12.5 gives 12.5, while non-numeric text makes
	 * the BigDecimal constructor throw NumberFormatException.
	 */
	public BigDecimal getListPriceDiffPrecent() {
		String text = getValue(0) == null ? "0" : getValue(0).toString();
		return  new BigDecimal(text);

	}

	/**
	 * Indices 1 to 3 follow the order of the inputs built by PartHomePageBatchUpdateListPricePane:
	 * commodity code, product code, then price source.
	 */
	public String getCommodityCode() {
		return (String) getValue(1);
	}

	public String getProductCode() {
		return (String) getValue(2);
	}



	public String getPriceFrom() {
		return (String) getValue(3);
	}

}
