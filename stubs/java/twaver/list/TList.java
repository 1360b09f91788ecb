/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.list;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;
import twaver.Generator;
import twaver.TDataBox;
import twaver.TView;
import twaver.VisibleFilter;

/**
 * A JList of the elements of a {@link TDataBox} that the visible filters let through, in box
 * order, drawn by a {@link TListCellRenderer}. The list's selection and the box's selection
 * follow each other. In TList selection mode 1 a click toggles a row without clearing the others.
 */
public class TList extends JList<Object> implements TView {
	public static final int CHECK_SELECTION = 1;
	private final TDataBox box;
	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();
	private final Model model = new Model();
	private boolean iconVisible = true;
	private Generator elementLabelGenerator;
	private int tListSelectionMode;
	private boolean syncing;

	public TList() {
		this(new TDataBox());
	}

	public TList(TDataBox box) {
		super();
		this.box = box;
		setModel(model);
		setSelectionModel(new ToggleSelectionModel());
		setCellRenderer(new TListCellRenderer(this));
		box.addDataBoxListener(new DataBoxListener() {
			public void elementAdded(DataBoxEvent e) {
				reload();
			}

			public void elementRemoved(DataBoxEvent e) {
				reload();
			}

			public void elementsCleared(DataBoxEvent e) {
				reload();
			}
		});
		PropertyChangeListener changes = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (!"selected".equals(e.getPropertyName()) && !TList.this.box.isBatching()) {
					reload();
				}
			}
		};
		box.addElementPropertyChangeListener(changes);
		box.addPropertyChangeListener(changes);
		box.getSelectionModel().addDataBoxSelectionListener(e -> selectFromBox());
		reload();
	}

	public TDataBox getDataBox() {
		return box;
	}

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reload();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		reload();
	}

	public boolean isIconVisible() {
		return iconVisible;
	}

	public void setIconVisible(boolean iconVisible) {
		this.iconVisible = iconVisible;
		repaint();
	}

	/** Gives the text of a row from its element; null falls back to the element's name. */
	public void setElementLabelGenerator(Generator generator) {
		this.elementLabelGenerator = generator;
		repaint();
	}

	public Generator getElementLabelGenerator() {
		return elementLabelGenerator;
	}

	/** 0: the usual list selection; {@link #CHECK_SELECTION}: clicks toggle rows. */
	public void setTListSelectionMode(int mode) {
		this.tListSelectionMode = mode;
		if (mode == CHECK_SELECTION) {
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	public Element getElementByRowIndex(int index) {
		return index < 0 || index >= model.rows.size() ? null : model.rows.get(index);
	}

	public int getRowIndex(Element element) {
		return model.rows.indexOf(element);
	}

	public boolean isVisible(Element element) {
		if (!element.isVisible()) {
			return false;
		}
		for (VisibleFilter f : visibleFilters) {
			if (!f.isVisible(element)) {
				return false;
			}
		}
		return true;
	}

	private void reload() {
		List<Element> rows = new ArrayList<Element>();
		for (Element e : box.elements()) {
			if (isVisible(e)) {
				rows.add(e);
			}
		}
		syncing = true;
		try {
			model.setRows(rows);
		} finally {
			syncing = false;
		}
		selectFromBox();
	}

	private void selectBoxFromList() {
		if (syncing) {
			return;
		}
		syncing = true;
		try {
			List<Element> selected = new ArrayList<Element>();
			for (int i : getSelectedIndices()) {
				selected.add(model.rows.get(i));
			}
			box.getSelectionModel().setSelection(selected);
		} finally {
			syncing = false;
		}
	}

	private void selectFromBox() {
		if (syncing) {
			return;
		}
		syncing = true;
		try {
			Set<Element> selected = new HashSet<Element>(box.getSelectionModel().getAllSelectedElement());
			ListSelectionModel sm = getSelectionModel();
			sm.setValueIsAdjusting(true);
			sm.clearSelection();
			for (int i = 0; i < model.rows.size(); i++) {
				if (selected.contains(model.rows.get(i))) {
					sm.addSelectionInterval(i, i);
				}
			}
			sm.setValueIsAdjusting(false);
			int last = getSelectedIndex();
			if (last >= 0) {
				ensureIndexIsVisible(last);
			}
		} finally {
			syncing = false;
		}
	}

	private class Model extends AbstractListModel<Object> {
		private List<Element> rows = new ArrayList<Element>();

		void setRows(List<Element> newRows) {
			int old = rows.size();
			rows = newRows;
			if (old > 0) {
				fireIntervalRemoved(this, 0, old - 1);
			}
			if (!rows.isEmpty()) {
				fireIntervalAdded(this, 0, rows.size() - 1);
			}
		}

		public int getSize() {
			return rows.size();
		}

		public Object getElementAt(int index) {
			return rows.get(index);
		}
	}

	/**
	 * In check selection mode a single-row selection request toggles that row. The box takes the
	 * list's selection before any listener of the list's selection model hears of it.
	 */
	private class ToggleSelectionModel extends DefaultListSelectionModel {
		@Override
		protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting) {
			if (!isAdjusting) {
				selectBoxFromList();
			}
			super.fireValueChanged(firstIndex, lastIndex, isAdjusting);
		}

		@Override
		public void setSelectionInterval(int index0, int index1) {
			if (tListSelectionMode == CHECK_SELECTION && index0 == index1 && !syncing) {
				if (isSelectedIndex(index0)) {
					removeSelectionInterval(index0, index0);
				} else {
					addSelectionInterval(index0, index1);
				}
			} else {
				super.setSelectionInterval(index0, index1);
			}
		}
	}
}
