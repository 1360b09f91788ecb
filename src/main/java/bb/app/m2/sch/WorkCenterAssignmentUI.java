/*
 * Shows users in a list on the left and work centers in a table on the right, so one user's
 * work-center assignments can be viewed and, after Edit, changed and saved. Each user node keeps
 * its assigned work-center IDs as a HashSet<String> user object, plus "emp_name" and "need_save"
 * client properties. A selection listener copies the selected user's set into the table's check
 * column, and a table-model listener copies check changes back into that set. The shared
 * isAdjusting flag keeps the two listeners from feeding each other. OK sends the changed sets to
 * the server and reopens a fresh window.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.BooleanRenderer;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.EditButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ResizableNode;
import twaver.TDataBox;
import twaver.list.TList;

public class WorkCenterAssignmentUI extends ClientUI {
	private TDataBox box = new TDataBox();
	private TList list = new TList(box);
	private WorkCenterTable table = new WorkCenterTable(true);

	private ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("|okWithoutClose");
	private EditButton btnEdit = new EditButton();

	private boolean edit = false;

	/**
	 * The order matters: init builds the layout, initTWaver wires the listeners, and initData
	 * loads users and work centers. Only then is a row selected, which runs the selection listener
	 * and fills the check column. A null or negative index selects the first user.
	 */
	public WorkCenterAssignmentUI(Integer selectedIndex) {
		init();
		initTWaver();
		initData();
		ClientUtil.setupWindow(this);

		if (!box.isEmpty()) {
			if (selectedIndex != null && selectedIndex >= 0) {
				list.getElementByRowIndex(selectedIndex).setSelected(true);
			} else {
				list.getElementByRowIndex(0).setSelected(true);
			}
		}
	}

	private void initTWaver() {
		// Read-only mode shows the check column as "Assigned" and hides the column at index 1. The
		// table stays uneditable until edit() swaps in the editable select column.
		table.getCheckColumn().setVisible(true);
		table.getCheckColumn().setDisplayName(
				M2Util.getString("WorkCenterAssignmentUI.Assigned"));
		table.getCheckColumn().setCellRenderer(new BooleanRenderer());
		table.getColumnByIndex(1).setVisible(false);
		table.setEditable(false);

		list.setSelectionMode(0);

		list.setSelectionForeground(table.getSelectionForeground());
		list.setSelectionBackground(table.getSelectionBackground());

		list.getDataBox().getSelectionModel()
				.addDataBoxSelectionListener(new DataBoxSelectionListener() {
					@Override
					public void selectionChanged(DataBoxSelectionEvent event) {
						table.repaint();
						// Raised so the table-model listener ignores the updates that the
						// setValueAt calls below produce; without it, filling the checks would be
						// written back into the user's set and mark it need_save.
						isAdjusting = true;
						// Assignments are shown and Edit is enabled only when exactly one user is
						// selected; with none or several, every check is cleared and Edit is
						// disabled.
						if (list.getDataBox().getSelectionModel().size() == 1) {
							btnEdit.setEnabled(true);
							Element empNode = list.getDataBox()
									.getSelectionModel().lastElement();
							@SuppressWarnings("unchecked")
							HashSet<String> set = (HashSet<String>) empNode
									.getUserObject();
							// A user with no entry in the server's assignment map starts with a
							// null user object. An empty set is stored on the node so that later
							// edits change the node's own set.
							if (set == null) {
								set = new HashSet<String>();
								empNode.setUserObject(set);
							}

							for (int row = 0; row < table.getRowCount(); row++) {
								Element element = table
										.getElementByRowIndex(row);
								WorkCenterVO vo = (WorkCenterVO) element
										.getUserObject();
								String workCenterID = vo.getWorkCenterId();
								if (set.contains(workCenterID)) {
									table.setValueAt(true, row, 0);
								} else {
									table.setValueAt(false, row, 0);
								}
							}
						} else {
							btnEdit.setEnabled(false);
							for (int row = 0; row < table.getRowCount(); row++) {
								table.setValueAt(false, row, 0);
							}
						}

						isAdjusting = false;
					}
				});

		TableModel model = table.getModel();
		model.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events are handled. With a selected table row, that row's check, a
				// Boolean or a String parsed by Boolean.valueOf, adds its work-center ID to the
				// last selected user's set or removes it. With no selected row, every row holding
				// a Boolean is copied instead. For example, checking WC1 for a user whose set is
				// {WC2} gives {WC1, WC2} and a label ending "(2) *".
				if (!isAdjusting) {
					isAdjusting = true;
					if (e.getType() == TableModelEvent.UPDATE) {
						int row = table.getSelectedRow();
						if (row >= 0) {
							Object objChecked = table.getValueAt(row, 0);
							boolean checked = false;
							if (objChecked instanceof Boolean) {
								checked = (Boolean) objChecked;
							} else if (objChecked instanceof String) {
								System.out.println(objChecked);
								checked = Boolean.valueOf(objChecked.toString());
							}

							Element element = table.getElementByRowIndex(row);
							WorkCenterVO vo = (WorkCenterVO) element
									.getUserObject();
							String workCenterID = vo.getWorkCenterId();
							Element empNode = list.getDataBox()
									.getSelectionModel().lastElement();
							if (empNode != null) {
								@SuppressWarnings("unchecked")
								HashSet<String> set = (HashSet<String>) empNode
										.getUserObject();
								if (set == null) {
									set = new HashSet<String>();
									empNode.setUserObject(set);
								}

								if (checked) {
									set.add(workCenterID);
								} else {
									set.remove(workCenterID);
								}
								
								// Flags the user for commit(), which sends only the sets marked
								// this way, and adds the trailing "*" to the label.
								empNode.putClientProperty("need_save", true);
								updateEmpNodeName(empNode);
							}
						} else {
							for (row = 0; row < table.getRowCount(); row++) {
								if (table.getValueAt(row, 0) != null
										&& table.getValueAt(row, 0) instanceof Boolean) {
									boolean checked = (Boolean) table
											.getValueAt(row, 0);
									Element element = table
											.getElementByRowIndex(row);
									WorkCenterVO vo = (WorkCenterVO) element
											.getUserObject();
									String workCenterID = vo.getWorkCenterId();
									Element empNode = list.getDataBox()
											.getSelectionModel().lastElement();
									if (empNode != null) {
										@SuppressWarnings("unchecked")
										HashSet<String> set = (HashSet<String>) empNode
												.getUserObject();
										if (set == null) {
											set = new HashSet<String>();
											empNode.setUserObject(set);
										}

										if (checked) {
											set.add(workCenterID);
										} else {
											set.remove(workCenterID);
										}
										
										empNode.putClientProperty("need_save", true);
										updateEmpNodeName(empNode);
									}
								}
							}
						}
					}

					isAdjusting = false;
				}
			}
		});
	}
	
	/**
	 * Rebuilds the label as the upper-cased ID, then " - " and the upper-cased emp_name if it is
	 * present, then the set size in brackets, then " *" if need_save is true. For example, ID
	 * "u1", name "abc", three IDs and unsaved gives "U1 - ABC (3) *". A null set is replaced by an
	 * empty one, shown as "(0)".
	 */
	private void updateEmpNodeName(Element element){
		String empName = (String) element.getClientProperty("emp_name");
		String name = element.getID().toString().toUpperCase();
		if (BB2Util.isNotEmptyString(empName)) {
			name += " - " + empName.toUpperCase();
		}		

		@SuppressWarnings("unchecked")
		HashSet<String> set = (HashSet<String>) element.getUserObject();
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

	@SuppressWarnings("unchecked")
	private void initData() {
		try {
			HashMap<String, HashSet<String>> assignments = SchUtil
					.findWorkCenterAssignment();
			HashMap<String, String> data = SchUtil.findUsers();
			for (Object obj : data.keySet()) {
				String id = (String) obj;
				String empName = data.get(obj);
				ResizableNode node = new ResizableNode(id);
				node.setIcon("/free/images/employee.png");
				node.putClientProperty("emp_name", empName);
				HashSet<String> myWorkCenters = assignments.get(id);
				node.setUserObject(myWorkCenters);
				updateEmpNodeName(node);
				box.addElement(node);
			}
			Collection<WorkCenterVO> workCenters = SchUtil
					.findWcByWcNumber("", 0, Integer.MAX_VALUE);
			table.installTableData(workCenters);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private JSplitPane split;

	private void init() {
		setTitle(M2Util.getString("WorkCenterAssignmentUI.Title"));

		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(new JScrollPane(list), BorderLayout.CENTER);
		JLabel lbEmp = new JLabel(
				M2Util.getString("WorkCenterAssignmentUI.Users"));
		lbEmp.setIcon(SchUtil.getIcon("employee.png"));
		listPane.add(lbEmp, BorderLayout.NORTH);

		JPanel tablePane = new JPanel(new BorderLayout());
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
		JLabel lbWorkCenter = new JLabel(
				M2Util.getString("WorkCenterAssignmentUI.WorkCenters"));
		lbWorkCenter.setIcon(SchUtil.getIcon("wc.png"));
		tablePane.add(lbWorkCenter, BorderLayout.NORTH);

		split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);
		// Deferred to the event queue, so it runs after the constructor has finished and
		// setupWindow has sized the window.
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

		btnEdit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				edit();
			}
		});
		buttonPane.getLeftButtonPane().add(btnEdit);

		// The same OK button closes the window in read-only mode and saves in edit mode.
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			@Override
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
	 * Collects the need_save sets of the selected users, keyed by ID string, and sends them in one
	 * update call if any exist. If the update fails, the error is shown and the window stays open
	 * with its edits. On success, or when nothing changed, the window is replaced by a new one at
	 * the same list index, so the data is reloaded from the server.
	 */
	private void commit() {
		HashMap<String, HashSet<String>> data = new HashMap<String, HashSet<String>>();
		if (list.getDataBox() == null
				|| list.getDataBox().getSelectionModel() == null
				|| list.getDataBox().getSelectionModel()
						.getAllSelectedElement() == null) {
			return;
		}
		Iterator it = list.getDataBox().getSelectionModel()
				.getAllSelectedElement().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			Element element = (Element) o;
			
			Boolean flag = (Boolean) element.getClientProperty("need_save");
			if (flag != null && flag) {
				data.put(element.getID().toString(),
						(HashSet<String>) element.getUserObject());
			}
		}

		if (!data.isEmpty()) {
			try {
				SchUtil.updateWorkCenterAssignment(data);
			} catch (ServerActionException e) {
				ClientUtil.showException(this, e);
				return;
			}
		}
		dispose();
		WorkCenterAssignmentUI ui = new WorkCenterAssignmentUI(list
				.getSelectedIndex());
		MainUI.getInstance().showTab(ui);
	}

	/**
	 * Switches the table into edit mode by hiding the read-only check column and showing the
	 * editable select column. Clearing and then restoring the selection runs the selection
	 * listener again, so column 0 is refilled after the swap. The list is disabled so that the
	 * user being edited cannot change mid-edit.
	 */
	private void edit() {
		table.getCheckColumn().setVisible(false);
		table.getColumnByName("HyperElementTable.Select").setVisible(true);
		table.getColumnByName("HyperElementTable.Select").setEditable(true);
		table.setEditable(true);

		edit = true;
		btnEdit.setVisible(false);

		int selectedIndex = list.getSelectedIndex();
		list.clearSelection();
		list.setSelectedIndex(selectedIndex);
		list.setEnabled(false);

		ClientUtil.setUpdateHighlightBorder(this);
	}

	/**
	 * Shared by both listeners in initTWaver. It is true only while one of them is writing, so
	 * changes made by the code are not treated as user edits.
	 */
	private boolean isAdjusting = false;
}
