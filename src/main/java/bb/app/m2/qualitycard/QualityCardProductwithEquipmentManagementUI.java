/*
 * Shows equipment in a list on the left and, for the selected equipment, its assigned products in
 * an ordered table on the right, and lets the user change those assignments. Selecting an
 * equipment loads its products from the server. Each list node keeps a set of product IDs as its
 * user object plus a "need_save" flag, and both show in its name. Edit mode unlocks adding,
 * deleting and reordering products and locks the list to the current equipment. OK then sends the
 * table for flagged equipment to the server and reopens the window at the same list position.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddButton;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ResizableNode;
import twaver.TDataBox;
import twaver.list.TList;

/**
 * 加入機台
 * 
 */
public class QualityCardProductwithEquipmentManagementUI extends ClientUI {

	/**
	 * Holds one ResizableNode per equipment, with the equipment ID as the node ID.
	 */
	private TDataBox box = new TDataBox();
	private TList list = new TList(box);
	private QualityCardProductTable table = new QualityCardProductTable(false);
	private ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("add|okWithoutClose");
	private EditButton btnEdit = new EditButton();
	/**
	 * Set once edit() has run; decides whether OK commits or only closes.
	 */
	private boolean edit = false;
	private AddButton btnAddProduct = new AddButton();
	private DeleteButton btnDelProduct = new DeleteButton();
	private boolean isAdjusting = false;// 判斷增删等操作 控制監聽器不觸發
	
	JButton btnUp = createButton(M2Util.getString("TrialSchedulePane.MoveUp"), IconStore.UP_ICON);
    JButton btnDown = createButton(M2Util.getString("TrialSchedulePane.MoveDown"), IconStore.DOWN_ICON);

	/**
	 * selectedIndex names the equipment to select first; commit passes it when reopening, and null
	 * or a negative value selects row 0. Selection comes after initTWaver, so the registered
	 * selection listener sees it.
	 */
	public QualityCardProductwithEquipmentManagementUI(Integer selectedIndex) {
		init();
		initTWaver();
		initData();
		ClientUtil.setupWindow(this);
		if (!box.isEmpty()) {
			if (selectedIndex != null && selectedIndex.intValue() >= 0) {
				list.getElementByRowIndex(selectedIndex).setSelected(true);
			} else {
				list.getElementByRowIndex(0).setSelected(true);
			}
		}

	}

	private void initTWaver() {
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectionForeground(table.getSelectionForeground());
		list.setSelectionBackground(table.getSelectionBackground());
		// On each list selection change the table is refilled with the selected equipment's
		// products, with isAdjusting set so the table model listener ignores the reload. With zero
		// or several selected, only the edit button is disabled and the table keeps its rows.
		list.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {

			public void selectionChanged(DataBoxSelectionEvent event) {
				table.repaint();
				isAdjusting = true;
				if (list.getDataBox().getSelectionModel().size() == 1) {
					btnEdit.setEnabled(true);

					Element empNode = list.getDataBox().getSelectionModel().lastElement();
					List<ProductIDResult> productList = null;
					try {
						productList = QCardUtil.findProductByEquipmentID((String)empNode.getID(), 0, Integer.MAX_VALUE);
					} catch (ServerActionException e) {
						// On a failed lookup productList stays null and is still passed to
						// installTableData.
						e.printStackTrace();
					}
					table.installTableData(productList);
				} else {
					btnEdit.setEnabled(false);
				}
				isAdjusting = false;
			}

		});

		table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {

			public void selectionChanged(DataBoxSelectionEvent event) {
			}
		});

		// Only UPDATE events raised outside a reload change state. The selected equipment's ID set
		// is cleared and refilled from every table row's product ID, then the node is marked
		// need_save and renamed. INSERT and DELETE events leave the set alone.
		table.getModel().addTableModelListener(new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				if (isAdjusting == false) {
					// Raising the flag here also keeps table changes made inside this handler from
					// re-entering it.
					isAdjusting = true;
					switch (e.getType()) {
					case TableModelEvent.INSERT:
						// do nothing
						break;
					case TableModelEvent.DELETE:
						// do nothing
						break;
					case TableModelEvent.UPDATE:
						Element empNode = list.getDataBox().getSelectionModel().lastElement();
						((HashSet) empNode.getUserObject()).clear();
						for (int row = 0; row < table.getRowCount(); row++) {
							Element element = table.getElementByRowIndex(row);
							ProductIDResult em = (ProductIDResult) element.getUserObject();
							String productID = em.getProductID();
							if (empNode != null) {
								HashSet<String> set = (HashSet) empNode.getUserObject();
								if (set == null) {
									set = new HashSet<String>();
									empNode.setUserObject(set);
								}
								set.add(productID);
								empNode.putClientProperty("need_save", true);
								updateEmpNodeName(empNode);
							}
						}
						break;
					}
					isAdjusting = false;
				}
			}
		});
	}

	/**
	 * Example: ID "eq1", equip_name "press", a set of 2 product IDs and need_save true give "EQ1 -
	 * PRESS (2) *"; without a name it is "EQ1 (2) *". A null set is replaced with an empty one,
	 * giving "(0)".
	 */
	private void updateEmpNodeName(Element element) {
		String swcName = (String) element.getClientProperty("equip_name");
		String name = element.getID().toString().toUpperCase();

		if (BB2Util.isNotEmptyString(swcName)) {
			name += " - " + swcName.toUpperCase();
		}
		HashSet<String> set = (HashSet) element.getUserObject();
		if (set == null) {
			set = new HashSet<String>();
			element.setUserObject(set);
		}
		name += " (" + set.size() + ")";
		Boolean needSave = (Boolean) element.getClientProperty("need_save");
		if (needSave != null && needSave) {
			name += " *";
		}
		element.setName(name);
	}

	/**
	 * Equipment with no assignment gets a null user object here, which updateEmpNodeName replaces
	 * with an empty set. A server failure is shown to the user and leaves the list empty or partly
	 * filled.
	 */
	private void initData() {
		try {
			HashMap<String, HashSet<String>> assignments = QCardUtil.findProductwithEquipment();
			Map<String, String> data = QCardUtil.findAllEquipment();

			Set<String> keys = data.keySet();

			for (String deviceID : keys) {
				ResizableNode node = new ResizableNode(deviceID);
				node.setIcon("/free/images/employee.png");
				node.putClientProperty("equip_name", data.get(deviceID));
				HashSet<String> productIDs = assignments.get(deviceID);
				node.setUserObject(productIDs);
				updateEmpNodeName(node);
				box.addElement(node);
			}

		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void init() {
		setTitle(M2Util.getString("AppM2TimeCardUI.QualityCardProductwithEquipmentManagementUI"));

		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(new JScrollPane(list), BorderLayout.CENTER);
		JLabel lbWorkCenter = new JLabel(M2Util.getString("QualityCardProductwithDeviceManagementUI.Equipment"));
		lbWorkCenter.setIcon(SchUtil.getIcon("wc.png"));
		
		listPane.add(lbWorkCenter, BorderLayout.NORTH);

		JPanel tablePane = new JPanel(new BorderLayout());
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);

		JLabel lbEmp = new JLabel(M2Util.getString("QualityCardProductwithDeviceManagementUI.Product"));
		lbEmp.setIcon(SchUtil.getIcon("Work_Order_icon_unselected.png"));
		tablePane.add(lbEmp, BorderLayout.NORTH);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);

		// Divider size and position are deferred with invokeLater until the current event-thread
		// work, including this construction, has run.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				split.setDividerSize(8);
				split.setDividerLocation(300);
			}
		});
		split.setLeftComponent(listPane);
		split.setRightComponent(tablePane);
		centerPane.add(split, BorderLayout.CENTER);

		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getAddButton().setText(M2Util.getString("QualityCardProductwithDeviceManagementUI.AddEquipment"));
		buttonPane.getAddButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addGroup();
			}
		});

		btnUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.moveUp();
            }
        });
		// The reorder, add-product and delete-product buttons start hidden; edit() shows them.
		btnUp.setVisible(false);
        buttonPane.getRightLeftButtonPane().add(btnUp);
        
        btnDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                table.moveDown();
            }
        });
		btnDown.setVisible(false);
        buttonPane.getRightLeftButtonPane().add(btnDown);
		
		btnAddProduct.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addProduct();
			}
		});
		btnAddProduct.setText(M2Util.getString("QualityCardProductwithDeviceManagementUI.AddProduct"));
		btnAddProduct.setVisible(false);
		buttonPane.getRightLeftButtonPane().add(btnAddProduct);

		btnDelProduct.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				delEmpProduct();
			}
		});
		buttonPane.getRightLeftButtonPane().add(btnDelProduct);
		btnDelProduct.setVisible(false);

		btnEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				edit();
			}
		});
		buttonPane.getLeftButtonPane().add(btnEdit);

		// Outside edit mode OK only closes the window.
		buttonPane.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (edit) {
					commit();
				} else {
					dispose();
				}
			}
		});

	}

	/**
	 * Saves only selected equipment flagged need_save, each mapped to all rows now in the table;
	 * with the list in single selection this is at most one equipment.
	 */
	private void commit() {
		HashMap<String, HashSet<ProductIDResult>> data = new HashMap();
		if (list.getDataBox() != null
				&& list.getDataBox().getSelectionModel() != null
				&& list.getDataBox().getSelectionModel()
						.getAllSelectedElement() != null) {// 判斷是否有資料

			Iterator it = list.getDataBox().getSelectionModel()
					.getAllSelectedElement().iterator();

			while (it.hasNext()) {
				Object o = it.next();
				Element element = (Element) o;
				Boolean flag = (Boolean) element.getClientProperty("need_save");
				if (flag != null && flag) {
					data.put(element.getID().toString(), table.getAllObject());
				}
			}

			// If nothing is flagged, no server call is made, but the window is still closed and
			// reopened. On a server error the window stays open in edit mode.
			if (!data.isEmpty()) {
				try {
					QCardUtil.updateQualityCardProductwithEquipment(data);
				} catch (ServerActionException e) {
					ClientUtil.showException(this, e);
					return;
				}
			}
			this.dispose();
			// Passing the current list index makes the new window select the same equipment and
			// load its saved products.
			QualityCardProductwithEquipmentManagementUI ui = new QualityCardProductwithEquipmentManagementUI(list.getSelectedIndex());
			free.MainUI.getInstance().showTab(ui);
		}
	}

	/**
	 * Hides the add-equipment and edit buttons, shows the product buttons and makes the table
	 * editable.
	 */
	private void edit() {
		buttonPane.getAddButton().setVisible(false);
		btnDelProduct.setVisible(true);
		btnDelProduct.setEnabled(true);
		btnAddProduct.setVisible(true);
		btnDown.setVisible(true);
		btnUp.setVisible(true);
		table.setEditable(true);
		edit = true;
		btnEdit.setVisible(false);
		int selectedIndex = list.getSelectedIndex();
		// The selected row is cleared and set again before the list is disabled, so editing stays
		// tied to that equipment.
		list.clearSelection();
		list.setSelectedIndex(selectedIndex);
		list.setEnabled(false);

		ClientUtil.setUpdateHighlightBorder(this);
	}

	private void addProduct() {
		QualityCardProductAddListUI ui = new QualityCardProductAddListUI(this);
		AbstractMainUI.getInstance().showTab(ui);
	}

	/**
	 * Renumbers before removing: for each selected row, every row with a higher item number is
	 * shifted down by one. Example: items 1 to 4 with item 2 selected leave 1, 2, 3 after removal,
	 * the former 3 and 4 becoming 2 and 3.
	 */
	private void delEmpProduct() {
		List result = table.getDataBox().getSelectionModel().getAllSelectedElement();

		Iterator iter = result.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			BB2Node node = (BB2Node) o;
			ProductIDResult item = (ProductIDResult) node.getUserObject();

			Set<ProductIDResult> alldata = table.getAllObject();
			Iterator<ProductIDResult> iterator = alldata.iterator();

			while (iterator.hasNext()) {
				ProductIDResult vo = iterator.next();
				if (item.getItem() < vo.getItem()) {
					vo.setItem(vo.getItem() - 1);
				}
			}
		}

		table.getDataBox().removeSelectedElements();

		table.reloadData();
	}

	private void addGroup() {
		AddUI ui = new AddUI(new QualityCardEquipmentAddPane(), M2Util.getString("QualityCardEquipmentAddPane.Title"));
		
		free.MainUI.getInstance().showTab(ui);
	}

	public QualityCardProductTable getTable() {
		return table;
	}
	
	private JButton createButton(String tooltip, Icon icon) {
        BB2UIButton button = new BB2UIButton(icon);
        button.setToolTipText(tooltip);
        button.setMargin(new Insets(1, 1, 1, 1));
        return button;
    }
	
	/**
	 * Returns the ID of the first selected equipment; the add pane calls this while it is being
	 * built, so an equipment must be selected at that time.
	 */
	public String getSelectEquipID(){
		return list.getDataBox().getSelectionModel().firstElement().getID().toString();
	}
}
