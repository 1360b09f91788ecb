/*
 * Main screen for shared work center groups: the list on the left holds one node per group, and
 * the table on the right shows the employees of the selected group. Each list node keeps a HashSet
 * of IDs as its user object, plus a "swc_name" property and a "need_save" flag, and
 * updateEmpNodeName rebuilds its label from these. Selecting a group reloads the table, and in
 * edit mode, changes to the table rewrite the selected node's set and mark it dirty. OK calls
 * commit() in edit mode and otherwise just closes the screen.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.EmployeeCardVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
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

public class ShareWorkCenterGroupUI extends ClientUI
{
	private twaver.TDataBox box = new twaver.TDataBox();
	private TList list = new TList(box);
	private ShareWorkCenterGroupTable table = new ShareWorkCenterGroupTable(false);
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("add|okWithoutClose");
	private EditButton btnEdit = new EditButton();
	/**
	 * Only edit() sets this, and it decides whether OK commits or just closes.
	 */
	private boolean edit = false;
	private AddButton btnAddEmp = new AddButton();
	private DeleteButton btnDelEmp = new DeleteButton();

	/**
	 * Set while a group's employees are loaded into the table and while the table listener
	 * rewrites a node's set, so model events raised by those steps are not handled as user edits.
	 */
	private boolean isAdjusting = false;//用于判断数据装载和数据保存的进度

	/**
	 * Selects the row given by selectedIndex, or the first row when it is null or negative, which
	 * lets the list listener load that group's employees; nothing is selected when there are no
	 * groups.
	 */
	public ShareWorkCenterGroupUI(java.lang.Integer selectedIndex)
	{
		init();
		initTWaver();
		initData();
		ClientUtil.setupWindow(this);

		if (!box.isEmpty())
		{
			if (selectedIndex != null && selectedIndex.intValue() >= 0)
			{
				list.getElementByRowIndex(selectedIndex).setSelected(true);
			} else
			{
				list.getElementByRowIndex(0).setSelected(true);
			}
		}
	}

	private void initTWaver()
	{
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setSelectionForeground(table.getSelectionForeground());
		list.setSelectionBackground(table.getSelectionBackground());

		list.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener()
		{
			public void selectionChanged(DataBoxSelectionEvent event)
			{
				table.repaint();
				isAdjusting = true;
				// Only a single selected group enables editing and reloads the table, and the
				// lookup is keyed by the node ID, which initData sets to the group name.
				if (list.getDataBox().getSelectionModel().size() == 1)
				{
					btnEdit.setEnabled(true);
					Element empNode = list.getDataBox().getSelectionModel().lastElement();
					List<EmployeeCardVO> empList = null;
					try
					{
						empList = SchUtil.findEmpByswcNumber((String) empNode.getID(),0,Integer.MAX_VALUE);
					} catch (ServerActionException e)
					{
						e.printStackTrace();
					}
					table.installTableData(empList);
				} else
				{
					btnEdit.setEnabled(false);
				}
				isAdjusting = false;
			}
		});

		table.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener()
		{
			public void selectionChanged(DataBoxSelectionEvent event)
			{
				// Delete is enabled only while at least one employee row is selected.
				if (table.getSelectedRowCount() >= 1)
					btnDelEmp.setEnabled(true);
				else
					btnDelEmp.setEnabled(false);
			}
		});

		table.getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				if (table.getSelectedRowCount() >= 1)
					btnDelEmp.setEnabled(true);
				else
					btnDelEmp.setEnabled(false);
				// Only edits made while no load or rewrite is in progress are handled. For UPDATE
				// events the selected group's set is rebuilt from every row now in the table, so
				// it ends up holding exactly the table's IDs.
				if (isAdjusting == false)
				{
					isAdjusting = true;
					if (e.getType() == TableModelEvent.UPDATE)
					{
						Element empNode = list.getDataBox().getSelectionModel().lastElement();
						//先清空
						((HashSet) empNode.getUserObject()).clear();
						for (int row = 0; row < table.getRowCount(); row++)
						{
							Element element = table.getElementByRowIndex(row);
							EmployeeCardVO vo = (EmployeeCardVO) element.getUserObject();
							String workCenterID = vo.getId();//当前行代表的工作中心
							if (empNode != null)
							{
								HashSet<String> set = (HashSet) empNode.getUserObject();
								if (set == null)
								{
									set = new HashSet<>();
									empNode.setUserObject(set);
								}
								set.add(workCenterID);

								// Marks the group dirty, so commit() sends it and its label gains
								// a trailing asterisk.
								empNode.putClientProperty("need_save",true);

								updateEmpNodeName(empNode);
							}
						}
					}
					isAdjusting = false;
				}
			}
		});
	}

	/**
	 * Builds the list label from the upper-cased ID, then " - " and the upper-cased swc_name if
	 * present, then the set size in parentheses, then " *" when need_save is true. For ID "g1",
	 * swc_name "g1", two IDs and need_save set, the label is "G1 - G1 (2) *". A missing set is
	 * replaced by an empty one, so the count shows 0.
	 */
	private void updateEmpNodeName(Element element)
	{
		String swcName = (String) element.getClientProperty("swc_name");
		String name = element.getID().toString().toUpperCase();

		if (BB2Util.isNotEmptyString(swcName))
		{
			name += " - " + swcName.toUpperCase();
		}

		HashSet<String> set = (HashSet) element.getUserObject();
		if (set == null)
		{
			set = new HashSet<>();
			element.setUserObject(set);
		}
		name += (" (" + set.size() + ")");

		Boolean needSave = (Boolean) element.getClientProperty("need_save");
		if (needSave != null && needSave)
		{
			name += " *";
		}

		element.setName(name);
	}

	private void initData()
	{
		try
		{
			// Assignments are keyed by group name, so a group with no entry gets a null set here,
			// which updateEmpNodeName replaces with an empty one.
			HashMap<String, HashSet<String>> assignments = SchUtil.findShareWorkCenter();
			List<String> data = SchUtil.findShareWorkCenterGroup();
			for (String swcName : data)
			{
				ResizableNode node = new ResizableNode(swcName);
				node.setIcon("/free/images/employee.png");
				node.putClientProperty("swc_name",swcName);

				HashSet<String> myWorkCenters = assignments.get(swcName);
				node.setUserObject(myWorkCenters);
				updateEmpNodeName(node);

				box.addElement(node);
			}
		} catch (ServerActionException ex)
		{
			ClientUtil.showException(this, ex);
		}
	}

	private void init()
	{
		this.setTitle(M2Util.getString("ShareWorkCenterGroupUI.Title"));//人力仓库组!

		JPanel centerPane = new JPanel(new BorderLayout());

		centerPane.setBorder(BorderFactory.createEmptyBorder(10,10,0,10));
		JPanel listPane = new JPanel(new BorderLayout());
		listPane.add(new JScrollPane(list),BorderLayout.CENTER);
		JLabel lbWorkCenter = new JLabel(M2Util.getString("ShareWorkCenterGroupUI.ShareWorkGroup"));//共享工作中心
		lbWorkCenter.setIcon(SchUtil.getIcon("wc.png"));
		listPane.add(lbWorkCenter,BorderLayout.NORTH);

		JPanel tablePane = new JPanel(new BorderLayout());
		tablePane.add(new JScrollPane(table),BorderLayout.CENTER);
		JLabel lbEmp = new JLabel(M2Util.getString("ShareWorkCenterGroupUI.Employees"));//人力仓库
		lbEmp.setIcon(SchUtil.getIcon("employee.png"));
		tablePane.add(lbEmp,BorderLayout.NORTH);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split.setContinuousLayout(true);
		// Divider size and position are applied on a later event dispatch, putting the divider 300
		// pixels from the left.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				split.setDividerSize(8);
				split.setDividerLocation(300);
			}
		});
		split.setLeftComponent(listPane);
		split.setRightComponent(tablePane);

		centerPane.add(split, BorderLayout.CENTER);
		this.add(centerPane, BorderLayout.CENTER);
		this.add(buttonPane,BorderLayout.SOUTH);

		buttonPane.getAddButton().setText(M2Util.getString("ShareWorkCenterGroupUI.AddGroup"));  //新增仓库组
		buttonPane.getAddButton().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addGroup();
			}
		});

		// The employee add and delete buttons stay hidden until edit() shows them.
		btnAddEmp.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addEmp();
			}
		});
		btnAddEmp.setText(M2Util.getString("ShareWorkCenterGroupUI.AddEmp")); //添加人力仓库
		btnAddEmp.setVisible(false);
		buttonPane.getRightLeftButtonPane().add(btnAddEmp);

		btnDelEmp.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				delEmp();
			}
		});
		buttonPane.getRightLeftButtonPane().add(btnDelEmp);
		btnDelEmp.setVisible(false);

		btnEdit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				edit();
			}
		});
		buttonPane.getLeftButtonPane().add(btnEdit);

		buttonPane.getOkButton().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (edit)
					commit();
				else
					dispose();
			}
		});
	}

	/**
	 * Collects each selected group whose need_save flag is true into a map from node ID to its
	 * set, and sends the map in one update; when nothing is dirty, no call is made. If the update
	 * fails, the error is shown and the screen stays open. Otherwise the screen closes and a new
	 * one opens on the same list index with the saved data reloaded.
	 */
	private void commit()
	{
		HashMap<String, HashSet<String>> data = new HashMap<>();

		if (list.getDataBox() != null && list.getDataBox().getSelectionModel() != null && list.getDataBox().getSelectionModel().getAllSelectedElement() != null)
		{
			for (Object o : list.getDataBox().getSelectionModel().getAllSelectedElement())
			{
				Element element = (Element) o;
				Boolean flag = (Boolean) element.getClientProperty("need_save");
				if (flag != null && flag)
				{
					data.put(element.getID().toString(), (HashSet) element.getUserObject());
				}
			}

			if (!data.isEmpty())
			{
				try
				{
					//commit the data;
					SchUtil.updateShareWorkCenterGroup(data);
				} catch (ServerActionException e)
				{
					ClientUtil.showException(this, e);
					return;
				}
			}

			dispose();

			ShareWorkCenterGroupUI ui = new ShareWorkCenterGroupUI(list.getSelectedIndex());
			MainUI.getInstance().showTab(ui);
		}
	}

	/**
	 * Switches to edit mode: the add-group and edit buttons are hidden, the employee buttons are
	 * shown with delete disabled until a row is picked, and the table becomes editable. The
	 * current group is reselected after clearing, so its employees reload into the now editable
	 * table. The list is then disabled so the edited group cannot change before commit.
	 */
	private void edit()
	{
		buttonPane.getAddButton().setVisible(false);

		btnDelEmp.setVisible(true);
		btnDelEmp.setEnabled(false);

		btnAddEmp.setVisible(true);

		table.setEditable(true);
		edit = true;

		btnEdit.setVisible(false);
		int selectedIndex = list.getSelectedIndex();
		list.clearSelection();
		list.setSelectedIndex(selectedIndex);
		list.setEnabled(false);

		ClientUtil.setUpdateHighlightBorder(this);

	}

	private void addEmp()
	{
		ShareWorkCenterGroupAddEmpListUI ui = new ShareWorkCenterGroupAddEmpListUI(this);
		AbstractMainUI.getInstance().showTab(ui);
	}

	private void delEmp()
	{
		table.getDataBox().removeSelectedElements();
	}

	private void addGroup()
	{
		//新增
		AddUI ui = new AddUI(new ShareWorkCenterGroupAddGroup(),M2Util.getString("ShareWorkCenterGroupAddGroup.Title"));
		MainUI.getInstance().showTab(ui);
	}

	public ShareWorkCenterGroupTable getTable()
	{
		return table;
	}
}
