/*
 * A dialog that lists the products available for the equipment selected in a
 * QualityCardProductwithEquipmentManagementUI and merges the rows the user ticks into that
 * screen's product table. init loads the list once through QCardUtil. okAction reads the parent
 * table, appends selected products whose IDs are not already present, numbers them, sorts by item
 * number, and reinstalls the parent's data before closing.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QualityCardProductAddListUI extends ClientUI {
	QualityCardProductTable table = new QualityCardProductTable(true);
	QualityCardProductwithEquipmentManagementUI parent = null;
	ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,addCancel");
	JPanel mainPane = new JPanel(new BorderLayout(0, 0));

	public QualityCardProductAddListUI(QualityCardProductwithEquipmentManagementUI parent) {
		// parent is set before init because init asks it for the selected equipment ID.
		this.parent = parent;
		init();
	}

	private void init() {
		this.setLayout(new BorderLayout());
		this.add(mainPane, BorderLayout.CENTER);
		this.add(buttonPane, BorderLayout.SOUTH);
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		mainPane.add(new JScrollPane(table));
		this.setTitle(M2Util.getString("QualityCardProductAddListUI.AddProduct"));
		List<ProductIDResult> profuctList = null;
		try {
			// The range 0 to Integer.MAX_VALUE requests the whole list in one call. On a server
			// failure the error is only printed and the table receives a null list.
			profuctList = QCardUtil.findAllQCardID(parent.getSelectEquipID(), 0, Integer.MAX_VALUE);
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		table.installTableData(profuctList);
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
	}

	public void okAction() {
		QualityCardProductTable parentTabel = parent.getTable();
		try {
			ArrayList<ProductIDResult> emps = parentTabel.getAllObjectToList();
			ArrayList<ProductIDResult> selectEmps = getSelectItem();
			// data is the same list object as emps, so results added below are also checked by the
			// duplicate loop for later selections.
			ArrayList<ProductIDResult> data = emps;
			// If the parent table is empty, selections are numbered 1, 2, 3 and so on in selection
			// order.
			int i = 1;
			if (emps.isEmpty() || emps.size() == 0) {
				for (ProductIDResult productIDResult : selectEmps) {
					productIDResult.setItem(i++);
				}
				data.addAll(selectEmps);
			} else {
				// Otherwise numbering continues after the current count: with 3 existing rows, two
				// new selections get items 4 and 5.
				i = emps.size();
				for (ProductIDResult result : selectEmps) {
					boolean flag = true;
					for (ProductIDResult productIDResult : emps) {
						// Product IDs match case-insensitively, so "ab1" and "AB1" count as one
						// product and the new one is skipped.
						if (productIDResult.getProductID().equalsIgnoreCase(result.getProductID())) {
							flag = false;
							break;
						}
					}
					if (flag) {
						result.setItem(++i);
						data.add(result);
					}
				}
			}
			// The sort is ascending by item number, so the parent table shows rows in numbering
			// order.
			Collections.sort(data, new Comparator() {
				public int compare(Object o1, Object o2) {
					ProductIDResult result1 = (ProductIDResult) o1;
					ProductIDResult result2 = (ProductIDResult) o2;
					if (result1.getItem() == result2.getItem())
						return 0;
					if (result1.getItem() > result2.getItem())
						return 1;
					return -1;
				}
			});
			parentTabel.installTableData(data);
			// The dialog closes only after the parent table has been updated; on an exception the
			// stack trace is printed and the dialog stays open.
			dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<ProductIDResult> getSelectItem() throws Exception {
		ArrayList<ProductIDResult> item = new ArrayList();
		Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator();
		while (it.hasNext()) {
			BB2Node node = it.next();
			// A row counts as selected only when it holds a ProductIDResult and its select
			// property is present and true; rows without the property are skipped.
			if ((node.getUserObject() instanceof ProductIDResult) && (node.getClientProperty("HyperElementTable.Select") != null) && ((Boolean) node.getClientProperty("HyperElementTable.Select")).booleanValue()) {
				item.add((ProductIDResult) node.getUserObject());
			}
		}
		return item;
	}
}
