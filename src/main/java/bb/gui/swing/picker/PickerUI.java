/*
 * A modal dialog that lets the user pick one or several rows, with one tab per PickerTarget, and
 * turns the pick into a result through that target. Construction builds a TargetPane for each
 * target and records it in map, adds the panes as tabs titled by their targets, lets every target
 * set up the dialog, and wires the OK button. OK stores two things on the current TargetPane: the
 * raw row objects and each one's result from the target's getResult. Callers read them back
 * through getSelectedObject and getSelectedRowObject. The canMultiSelect field chooses between
 * checked-row lists and a single selected element, and it also decides when OK is enabled and what
 * a double click does.
 */
package bb.gui.swing.picker;

import bb.gui.ClientUtil;
import bb.gui.help.HelpTarget;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;

import free.FreeIconStore;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ElementAttribute;

public class PickerUI extends JDialog implements HelpTarget {
	private JTabbedPane tab = new JTabbedPane();
	private boolean canMultiSelect = false;
	/**
	 * The spec string asks the factory for a help button and for OK and Cancel buttons.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("help|ok,cancel");
	private TargetPane[] targetPanes = null;
	public PickerTarget[] targets = null;
	/**
	 * Links each target to the pane built for it, filled in generatetPaneFromTarget.
	 */
	private Map<PickerTarget, TargetPane> map = new HashMap<PickerTarget, TargetPane>();

	/**
	 * @param target
	 */
	public PickerUI(Window parent, PickerTarget target) {
		this(parent, target, false);
	}

	public PickerUI(Window parent, PickerTarget target, boolean canMultiSelect) {
		// A single target becomes a one-element array, so every constructor ends in the array
		// form.
		this(parent, new PickerTarget[] { target }, canMultiSelect);
	}

	/**
	 * @param targets
	 */
	public PickerUI(Window parent, PickerTarget[] targets) {
		this(parent, targets, false);
	}

	/**
	 * @param targets
	 */
	public PickerUI(Window parent, PickerTarget[] targets, boolean canMultiSelect) {
		super(parent);
		this.setModal(true);
		this.canMultiSelect = canMultiSelect;
		// init must run before sizing and setupWindow so that all the tabs and the button pane are
		// already added.
		init(targets);
		setSize(ClientUtil.getDpiScaledSize(700), ClientUtil
				.getDpiScaledSize(600));
		ClientUtil.setupWindow(this);
	}

	/**
	 * 
	 * @param targets
	 */
	private void init(final PickerTarget[] targets) {

		// The first target gives the initial title, so targets must hold at least one element.
		this.setTitle(targets[0].getWindowTitle());
		targetPanes = generatetPaneFromTarget(targets);
		// The field must be set here, before addTargetPane, which reads this.targets for the tab
		// titles.
		this.targets = targets;
		this.setIconImage(FreeIconStore.BB2_FRAME_ICON);
		this.add(tab);
		addTargetPane(tab, targetPanes);
		setUpComponent(targets);
		this.add(buttonPane, BorderLayout.SOUTH);
		tab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				PickerUI.this.setTitle(getTarget().getWindowTitle());
				TargetPane currentPane = targetPanes[tab.getSelectedIndex()];
				if (currentPane != null) {
					HyperElementTable table = currentPane.getTable();
					boolean enable = false;
					// On a tab switch, OK is enabled only if the tab has rows and, in multi-select
					// mode, at least one checked row, or in single mode exactly one selected row.
					if (table.getAllObject().size() > 0
							&& ((canMultiSelect && table.getAllCheckedElements()
									.size() > 0) || (!canMultiSelect && table
									.getSelectedElements().size() == 1))) {
						enable = true;
					}
					getButtonPane().getOkButton().setEnabled(enable);
				}
			}
		});
		// In single-select mode the checkbox "Select" column is hidden on every tab.
		if (!canMultiSelect) {
			for (TargetPane pane : targetPanes) {
				pane.getTable().getColumnByName("HyperElementTable.Select")
						.setVisible(false);
			}
		}
		buttonPane.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (canMultiSelect) {
					// Multi-select takes the pane's list, falling back to the table's selected
					// objects when that list is null or empty. Results and row objects are then
					// stored as two lists in the same order, so position i of one matches position
					// i of the other.
					Vector v = getTargetPane().getList();
					ArrayList list = new ArrayList();
					if (v == null || v.isEmpty()) {
						v = getTargetPane().getTable()
								.getSelectedObjects();
					}
					for (Object o : v) {
						list.add(o);
					}
					ArrayList resultList = new ArrayList();
					ArrayList selectedObjectList = new ArrayList();
					Iterator it = list.iterator();
					Object selectedObject = null;
					Object result = null;
					while (it.hasNext()) {
						selectedObject = it.next();
						selectedObjectList.add(selectedObject);
						result = getTarget().getResult(selectedObject);
						resultList.add(result);
					}
					getTargetPane().setResult(resultList);
					getTargetPane().setSelectedRowObject(selectedObjectList);
				} else {
					// In single-select mode the selection listener enables OK only when exactly
					// one element is selected, so the last element of the selection model is that
					// row.
					Element ele = getTargetPane().getTable()
							.getDataBox().getSelectionModel().lastElement();
					Object selectedObject = ele.getUserObject();
					Object result = getTarget().getResult(selectedObject);
					getTargetPane().setResult(result);
					getTargetPane().setSelectedRowObject(selectedObject);
				}

			}
		});

		for (int i = 0, size = targetPanes.length; i < size; i++) {
			addTableListener(targetPanes[i].getTable());
		}
		// In single-select mode the dialog opens with the last element of the first visible tab
		// already selected, since iteratorReverse yields that element first.
		TargetPane currentPane = targetPanes[tab.getSelectedIndex()];
		if (currentPane != null && !canMultiSelect) {
			HyperElementTable table = currentPane.getTable();
			Iterator it = table.getDataBox().iteratorReverse();
			if (it.hasNext()) {
				((Element) it.next()).setSelected(true);
			}
		}
	}

	public static ElementAttribute createColumn(String propertyName,
			String displayName, boolean expand) {
		return HyperElementTable.createClientProperty(propertyName, displayName, false, expand);
	}

	public static ElementAttribute createColumn(String propertyName, String displayName,
			TableCellRenderer renderer) {
		return HyperElementTable.createClientProperty(propertyName, displayName, false, renderer);
	}

	/**
	 * @return Returns the buttonPane.
	 */
	public ButtonPane getButtonPane() {
		return buttonPane;
	}

	/**
	 * @return Returns the targetPane.
	 */
	public TargetPane getTargetPane() {
		// Tab index 0 and index -1 (no tab selected) both map to the first pane; any other index
		// maps to the pane at that index.
		if (tab.getSelectedIndex() > 0 || targetPanes == null) {
			return targetPanes[tab.getSelectedIndex()];
		} else {
			return targetPanes[0];
		}
	}

	/**
	 * 获取PickerTarget
	 * 
	 * @return
	 */
	public PickerTarget getTarget() {
		// Uses the same index mapping as getTargetPane, so the target and the pane always come
		// from the same tab.
		if (tab.getSelectedIndex() > 0 || targets == null) {
			return targets[tab.getSelectedIndex()];
		} else {
			return targets[0];
		}

	}

	/**
	 * @return Returns the result.
	 */
	public Object getSelectedObject() {
		return getTargetPane().getSelectedObject();
	}

	/**
	 * @return Returns the selectedRowObject.
	 */
	public Object getSelectedRowObject() {
		return getTargetPane().getSelectedRowObject();
	}

	private TargetPane[] generatetPaneFromTarget(PickerTarget[] targets) {
		int size = targets.length;
		TargetPane[] targetPanes = new TargetPane[size];
		for (int i = 0; i < size; i++) {
			targetPanes[i] = new TargetPane(targets[i], this);
			map.put(targets[i], targetPanes[i]);
		}
		return targetPanes;
	}

	private void addTargetPane(JTabbedPane tab, TargetPane[] targetPanes) {
		int size = targetPanes.length;
		for (int i = 0; i < size; i++) {
			tab.add(targetPanes[i], targets[i].getWindowTitle());
		}
	}

	private void setUpComponent(PickerTarget[] targets) {
		int size = targets.length;
		for (int i = 0; i < size; i++) {
			targets[i].setupComponent(this);
		}
	}

	private void addTableListener(final HyperElementTable table) {
		table.addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A double click acts as pressing OK only in single-select mode.
				if (!canMultiSelect) {
					buttonPane.getOkButton().doClick();
				}
			}
		});
		table.getDataBox().getSelectionModel().addDataBoxSelectionListener(
				new DataBoxSelectionListener() {
					public void selectionChanged(
							DataBoxSelectionEvent dataBoxSelectionEvent) {
						// Number of selected elements; in multi-select mode this listener leaves
						// the OK button unchanged.
						int selectRow = table.getDataBox().getSelectionModel()
								.size();
						if (!canMultiSelect) {
							boolean enableOKButton = selectRow == 1
									&& !canMultiSelect;
							buttonPane.getOkButton().setEnabled(enableOKButton);
						}
					}
				});
	}

	public Map<PickerTarget, TargetPane> getMap() {
		return map;
	}

	public void setLabelText(String strText) {
		// The label text is applied only to the first tab's pane.
		targetPanes[0].setLabelText(strText);
	}

	@Override
	public String getHelpKey() {
		// Derives the help key from the first target's class name without its package, dropping a
		// trailing "Target"; for example, a class named "PartTarget" gives "PickPart". When the
		// first target is null, the dialog's own class name is used.
		if (targets[0] != null) {
			String className = ClientUtil.getClassNameWithoutPackage(targets[0]);
			if (className.endsWith("Target")) {
				className = className.substring(0, className.length() - "Target".length());
			}
			return "Pick" + className;
		} else {
			return ClientUtil.getClassNameWithoutPackage(this);
		}
	}

	/**
	 * @return the canMultiSelect
	 */
	public boolean isCanMultiSelect() {
		return canMultiSelect;
	}

	/**
	 * @param canMultiSelect
	 *            the canMultiSelect to set
	 */
	public void setCanMultiSelect(boolean canMultiSelect) {
		// The listeners read this field when each event fires, so a change here alters OK handling
		// and double clicks later on. The hidden Select column and the initial selection made in
		// init stay as they were.
		this.canMultiSelect = canMultiSelect;
	}

}
