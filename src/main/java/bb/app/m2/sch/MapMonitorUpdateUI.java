package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;
import twaver.tree.TTree;

/**
 * Edits the job monitoring map: the work centers (and groups) on the left, the map on the right.
 * A double click on a work center, or the add button, puts it on the map; on the map work centers
 * are moved and resized with the mouse, and lined up with the map's popup menu. OK saves the map
 * (SchUtil.saveMap); once this screen closes the monitoring map opens again.
 */
public class MapMonitorUpdateUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	private TDataBox treeBox = new TDataBox();
	private TTree tree = new TTree(treeBox);

	private TDataBox box = new TDataBox();
	private TNetwork network = new TNetwork(box);

	/**
	 * With okWithoutClose, OK does not close the screen itself; save() disposes it only once
	 * saving has succeeded.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,cancel");
	private BB2UIButton btnAdd = new BB2UIButton(M2Util.getString("MapMonitorUpdateUI.AddToMap"));
	private BB2UIButton btnRemove = new BB2UIButton(M2Util.getString("MapMonitorUpdateUI.RemoveFromMap"));

	/** Whether the map was changed since it was loaded or saved. */
	private boolean changed = false;

	public MapMonitorUpdateUI() {
		super();
		init();
		ClientUtil.setupWindow(this);
		setTitle(M2Util.getString("MapMonitorUpdateUI.Title"));
		// Loads after init, so the tree and the map exist when it runs; it ends by calling
		// dataInitialized.
		new MapMonitorEditDataLoader(this).loadData();
	}

	private void init() {
		network.setToolbar(null);
		network.setPopupMenuGenerator(new MapMonitorNetworkPopupMenu(network));

		JPanel treeButtons = new JPanel(new GridLayout(2, 1, 0, 5));
		treeButtons.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		treeButtons.add(btnAdd);
		treeButtons.add(btnRemove);
		JPanel leftPane = new JPanel(new BorderLayout());
		leftPane.add(new JScrollPane(tree), BorderLayout.CENTER);
		leftPane.add(treeButtons, BorderLayout.SOUTH);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftPane, network);
		split.setDividerLocation(250);
		split.setBorder(null);

		JPanel centerPane = new JPanel(new BorderLayout(0, 5));
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		centerPane.add(new JLabel(M2Util.getString("MapMonitorUpdateUI.Hint")), BorderLayout.NORTH);
		centerPane.add(split, BorderLayout.CENTER);
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);

		// Nothing can be changed before the map and the work centers are loaded.
		setEditingEnabled(false);

		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click adds only when the add button is enabled, so nothing is added
				// while loading.
				if (e.getClickCount() == 2 && btnAdd.isEnabled()) {
					addSelectedWorkCenters();
				}
			}
		});
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSelectedWorkCenters();
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeSelectedWorkCenters();
			}
		});

		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				// Only work centers count as a change; other elements, such as the loading
				// message, do not.
				changed |= e.getElement() instanceof MapWorkCenterElement;
			}

			public void elementRemoved(DataBoxEvent e) {
				// the loading message going away is no change of the map
				changed |= e.getElement() instanceof MapWorkCenterElement;
			}

			public void elementsCleared(DataBoxEvent e) {
				// Any clearing counts as a change; changes made while loading are forgotten by
				// dataInitialized.
				changed = true;
			}
		});
		box.addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String name = evt.getPropertyName();
				// Moving or resizing marks the map changed; other property changes do not.
				if ("location".equals(name) || "size".equals(name)) {
					changed = true;
				}
			}
		});

		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});

		addTabCloseListener(new MainTabCloseAdapter() {
			@Override
			public boolean tabClosing() {
				// Asks only when something would be lost and could have been saved. While loading
				// (OK disabled), the screen closes without asking.
				if (changed && buttonPane.getOkButton().isEnabled()) {
					return CommonUI.showYesNoConfirm(MapMonitorUpdateUI.this, M2Util.getString("MapMonitorUpdateUI.DiscardConfirm"));
				}
				return true;
			}

			@Override
			public void tabClosed() {
				// back to the monitoring map, which shows the map as it is now stored
				AbstractMainUI.getInstance().showTab(new MapMonitorUI());
			}
		});
	}

	/**
	 * Add, remove and OK always go together; cancel is never disabled, so the screen can always be
	 * closed.
	 */
	private void setEditingEnabled(boolean enabled) {
		btnAdd.setEnabled(enabled);
		btnRemove.setEnabled(enabled);
		buttonPane.getOkButton().setEnabled(enabled);
	}

	/** The tree of work centers (and their groups), as MapMonitorEditDataLoader fills it. */
	public TTree getTree() {
		return tree;
	}

	/** The map. */
	public TNetwork getNetwork() {
		return network;
	}

	/** Called by the loader once the map and the work centers are in: editing may start. */
	public void dataInitialized() {
		setEditingEnabled(true);
		// What loading put on the map does not count as a change.
		changed = false;
	}

	/**
	 * Puts the work centers selected in the tree on the map, side by side below what is there
	 * already; a work center that is on the map already is only selected.
	 */
	private void addSelectedWorkCenters() {
		List<Element> added = new ArrayList<Element>();
		// New work centers go in one row starting at x 20.
		int x = 20;
		// room above each row for the job markers and their messages (MapMonitorDataLoader)
		int rowGap = 100;
		// The new row goes rowGap below the lowest work center already on the map. For example,
		// one ending at y 160 puts the row at 260; an empty map starts at 100.
		int y = rowGap;
		for (Iterator it = box.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MapWorkCenterElement) {
				Rectangle bounds = ((MapWorkCenterElement) o).getBounds();
				y = Math.max(y, bounds.y + bounds.height + rowGap);
			}
		}
		// Groups and any node without a WorkCenterVO are skipped.
		for (Object o : treeBox.getSelectionModel().getAllSelectedElement()) {
			Element treeNode = (Element) o;
			if (!(treeNode.getUserObject() instanceof WorkCenterVO)) {
				continue;
			}
			WorkCenterVO vo = (WorkCenterVO) treeNode.getUserObject();
			// The element id is the work center id, so a work center is never put on the map
			// twice.
			Element existing = box.getElementByID(vo.getWorkCenterId());
			if (existing != null) {
				added.add(existing);
				continue;
			}
			MapWorkCenterElement element = new MapWorkCenterElement(vo.getWorkCenterId(), vo.getDescription());
			element.setImage(SchUtil.getImageURL("console_wc.png"));
			element.setLocation(new Point(x, y));
			// Each next one starts after this one's width plus a 40-pixel gap. For example,
			// 80-wide work centers go at x 20, 140, 260.
			x += element.getWidth() + 40;
			box.addElement(element);
			added.add(element);
		}
		// Selects both the new work centers and the ones already there, and scrolls to the last of
		// them.
		if (!added.isEmpty()) {
			box.getSelectionModel().setSelection(added);
			network.ensureVisible(added.get(added.size() - 1));
		}
	}

	/** Takes the work centers selected on the map off the map. */
	private void removeSelectedWorkCenters() {
		// Collected first, because removing an element can change the selection being walked.
		List<Element> selected = new ArrayList<Element>();
		for (Object o : box.getSelectionModel().getAllSelectedElement()) {
			// Only work centers are removed; other selected elements stay.
			if (o instanceof MapWorkCenterElement) {
				selected.add((Element) o);
			}
		}
		for (Element element : selected) {
			box.removeElement(element);
		}
	}

	private void save() {
		try {
			// If saving fails, the error is shown, changed stays set, and the screen stays open
			// for more editing.
			SchUtil.saveMap(box);
			// Cleared before closing, so a close check sees nothing to discard.
			changed = false;
			dispose();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
