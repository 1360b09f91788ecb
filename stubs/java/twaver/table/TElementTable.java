/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.TDataBox;
import twaver.TView;
import twaver.VisibleFilter;

/**
 * A table of the elements of a {@link TDataBox}: one row per element of the element class that
 * the visible filters let through, in box order (until sorted), one column per registered
 * {@link ElementAttribute}. The rows follow the box, and the table's selection and the box's
 * selection follow each other.
 */
public class TElementTable extends TTable implements TView {
	protected TDataBox box;
	private Class<?> elementClass = Element.class;
	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();
	private final List<ActionListener> doubleClickListeners = new ArrayList<ActionListener>();
	private boolean syncing;
	private boolean iteratorByHiberarchy;

	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			if (!box.isBatching() && accepts(e.getElement())) {
				insertRow(e.getElement());
			}
		}

		public void elementRemoved(DataBoxEvent e) {
			int row = getTableModel().indexOf(e.getElement());
			if (!box.isBatching() && row >= 0) {
				getTableModel().removeRow(row);
			}
		}

		public void elementsCleared(DataBoxEvent e) {
			clearSelection();
			getTableModel().setElements(new ArrayList<Element>());
		}
	};

	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			if (box.isBatching()) {
				return;
			}
			String name = e.getPropertyName();
			if ("batch".equals(name) || "order".equals(name) || "parent".equals(name)) {
				reloadRows();
				return;
			}
			if (!(e.getSource() instanceof Element) || "selected".equals(name)) {
				return;
			}
			Element element = (Element) e.getSource();
			int row = getTableModel().indexOf(element);
			boolean accepted = accepts(element);
			if (row >= 0 && accepted) {
				getTableModel().fireTableRowsUpdated(row, row);
			} else if (row >= 0) {
				getTableModel().removeRow(row);
			} else if (accepted) {
				reloadRows();
			}
		}
	};

	private final DataBoxSelectionListener boxSelectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			selectRowsFromBox();
		}
	};

	public TElementTable() {
		this(new TDataBox());
	}

	public TElementTable(TDataBox box) {
		super();
		listenTo(box);
		setSelectionModel(new DefaultListSelectionModel() {
			@Override
			public void setSelectionInterval(int index0, int index1) {
				if (index0 == index1 && !syncing && isToggleSelection()) {
					if (isSelectedIndex(index0)) {
						removeSelectionInterval(index0, index0);
					} else {
						addSelectionInterval(index0, index0);
					}
				} else {
					super.setSelectionInterval(index0, index1);
				}
			}
		});
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					selectBoxFromRows();
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
					Element element = getElementByRowIndex(rowAtPoint(e.getPoint()));
					if (element != null) {
						ActionEvent event = new ActionEvent(element, ActionEvent.ACTION_PERFORMED, "doubleClicked");
						for (ActionListener l : new ArrayList<ActionListener>(doubleClickListeners)) {
							l.actionPerformed(event);
						}
					}
				}
			}
		});
		reloadRows();
	}

	public TDataBox getDataBox() {
		return box;
	}

	/** Shows another box. */
	public void setDataBox(TDataBox newBox) {
		if (newBox != box) {
			box.removeDataBoxListener(boxListener);
			box.removeElementPropertyChangeListener(elementListener);
			box.removePropertyChangeListener(elementListener);
			box.getSelectionModel().removeDataBoxSelectionListener(boxSelectionListener);
			listenTo(newBox);
			reloadRows();
		}
	}

	private void listenTo(TDataBox newBox) {
		box = newBox;
		box.addDataBoxListener(boxListener);
		box.addElementPropertyChangeListener(elementListener);
		box.addPropertyChangeListener(elementListener);
		box.getSelectionModel().addDataBoxSelectionListener(boxSelectionListener);
	}

	// ---------------------------------------------------------------- columns

	/** The columns for elements of any class. */
	public void registerElementClassAttributes(List attributes) {
		registerElementClassAttributes(Element.class, attributes);
	}

	/** The columns for elements of the class; the latest registration gives the table's columns. */
	@SuppressWarnings("unchecked")
	public void registerElementClassAttributes(Class elementClass, List attributes) {
		List<TTableColumn> columns = createLeadingColumns();
		int leadingCount = columns.size();
		for (Object o : attributes) {
			columns.add(new TTableColumn((ElementAttribute) o));
		}
		setPublishedColumns(columns, leadingCount);
		reloadRows();
	}

	/** Columns a subclass puts before the attribute columns (none here). */
	protected List<TTableColumn> createLeadingColumns() {
		return new ArrayList<TTableColumn>();
	}

	/** Only elements of this class get rows. */
	public void setElementClass(Class<?> elementClass) {
		this.elementClass = elementClass;
		reloadRows();
	}

	public Class<?> getElementClass() {
		return elementClass;
	}

	// ---------------------------------------------------------------- rows

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reloadRows();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		reloadRows();
	}

	/** Whether the element gets a row: its class, its box and every visible filter agree. */
	public boolean isVisible(Element element) {
		if (!element.isVisible() || !elementClass.isInstance(element) || !box.contains(element)) {
			return false;
		}
		for (VisibleFilter f : visibleFilters) {
			if (!f.isVisible(element)) {
				return false;
			}
		}
		return true;
	}

	protected boolean accepts(Element element) {
		return isVisible(element);
	}

	/** With true the rows go parent first, then its children (each level in box order). */
	public void setIteratorByHiberarchy(boolean iteratorByHiberarchy) {
		this.iteratorByHiberarchy = iteratorByHiberarchy;
		reloadRows();
	}

	/** The elements to show, in order. */
	protected List<Element> collectRows() {
		List<Element> list = new ArrayList<Element>();
		for (Element e : iteratorByHiberarchy ? hierarchy(null, new ArrayList<Element>()) : box.elements()) {
			if (accepts(e)) {
				list.add(e);
			}
		}
		return list;
	}

	private List<Element> hierarchy(Element parent, List<Element> into) {
		for (Element e : box.getChildren(parent)) {
			into.add(e);
			hierarchy(e, into);
		}
		return into;
	}

	@Override
	protected void reloadRows() {
		if (box == null) {
			return;
		}
		syncing = true;
		try {
			getTableModel().setElements(collectRows());
			super.reloadRows();
		} finally {
			syncing = false;
		}
		selectRowsFromBox();
	}

	@Override
	protected void clearRows() {
		box.clear();
	}

	private void insertRow(Element element) {
		List<Element> order = collectRows();
		int index = order.indexOf(element);
		TTableModel model = getTableModel();
		int at = model.getRowCount();
		if (index >= 0 && index + 1 < order.size()) {
			int next = model.indexOf(order.get(index + 1));
			if (next >= 0) {
				at = next;
			}
		}
		model.insertElement(at, element);
	}

	public void ensureVisible(Element element) {
		int row = getRowIndex(element);
		if (row >= 0) {
			Rectangle r = getCellRect(row, 0, true);
			r.width = getWidth();
			scrollRectToVisible(r);
		}
	}

	/** Listeners get an ActionEvent whose source is the double-clicked row's element. */
	public void addElementDoubleClickedActionListener(ActionListener l) {
		doubleClickListeners.add(l);
	}

	// ---------------------------------------------------------------- selection

	/** Whether a click on a row toggles it alone (keeping the other selected rows). */
	protected boolean isToggleSelection() {
		return false;
	}

	private void selectBoxFromRows() {
		if (syncing) {
			return;
		}
		syncing = true;
		try {
			List<Element> selected = new ArrayList<Element>();
			for (int row : getSelectedRows()) {
				Element e = getElementByRowIndex(row);
				if (e != null) {
					selected.add(e);
				}
			}
			box.getSelectionModel().setSelection(selected);
		} finally {
			syncing = false;
		}
	}

	private void selectRowsFromBox() {
		if (syncing) {
			return;
		}
		syncing = true;
		try {
			ListSelectionModel sm = getSelectionModel();
			sm.setValueIsAdjusting(true);
			sm.clearSelection();
			Set<Element> selected = new HashSet<Element>(box.getSelectionModel().getAllSelectedElement());
			for (int row = 0; row < getRowCount(); row++) {
				if (selected.contains(getElementByRowIndex(row))) {
					sm.addSelectionInterval(row, row);
				}
			}
			sm.setValueIsAdjusting(false);
		} finally {
			syncing = false;
		}
	}
}
