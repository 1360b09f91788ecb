/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The model that views show: an ordered set of elements keyed by id, with a selection model, a
 * layer model and client properties. {@link DataBoxListener}s hear adds, removes and clears;
 * element property change listeners hear every change of every element in the box. Views also
 * listen to the box's own "order" and "batch" properties to refresh when the order changes or a
 * batch of changes ends.
 */
public class TDataBox {
	private final LinkedHashMap<Object, Element> elements = new LinkedHashMap<Object, Element>();
	private final List<DataBoxListener> listeners = new ArrayList<DataBoxListener>();
	private final List<PropertyChangeListener> elementListeners = new ArrayList<PropertyChangeListener>();
	private final PropertyChangeSupport boxSupport = new PropertyChangeSupport(this);
	private final DataBoxSelectionModel selectionModel = new DataBoxSelectionModel(this);
	private final LayerModel layerModel = new LayerModel(this);
	private final Map<Object, Object> clientProperties = new HashMap<Object, Object>();
	private Object alarmPropagator;
	private int batch;

	public TDataBox() {
	}

	public TDataBox(String name) {
		clientProperties.put("name", name);
	}

	// ---------------------------------------------------------------- adding and removing

	/** Adds the element; an element of the same id already in the box is replaced. */
	public void addElement(Element element) {
		Element old = elements.get(element.getID());
		if (old == element) {
			return;
		}
		if (old != null) {
			removeOne(old);
		}
		elements.put(element.getID(), element);
		element.setDataBox(this);
		fire(new DataBoxEvent(this, element), true);
		if (element.isSelected()) {
			// selected before it was added (e.g. a default choice in a list)
			selectionModel.appendSelection(element);
		}
	}

	public void addElements(Collection elements) {
		for (Object o : new ArrayList<Object>(elements)) {
			addElement((Element) o);
		}
	}

	/** Adds the element and, below it, all its descendants. */
	public void addElementWithDescendant(Element element) {
		addElement(element);
		for (Object child : element.getChildren()) {
			addElementWithDescendant((Element) child);
		}
	}

	/**
	 * Removes the element, its descendants, and the links that end at any of them. The element
	 * leaves its parent and its host (a job its day), so they no longer count it.
	 */
	public void removeElement(Element element) {
		if (elements.get(element.getID()) != element) {
			return;
		}
		removeDescendant(element);
		removeOne(element);
		element.setParent(null);
		if (element instanceof Follower) {
			((Follower) element).setHost(null);
		}
	}

	/** Removes the descendants of the element (not the element itself). */
	public void removeDescendant(Element element) {
		for (Object child : element.getChildren()) {
			removeElement((Element) child);
		}
	}

	public void removeElementByID(Object id) {
		Element e = elements.get(id);
		if (e != null) {
			removeElement(e);
		}
	}

	/** Removes the selected elements as one batch, so views refresh once afterwards. */
	public void removeSelectedElements() {
		startBatch();
		try {
			for (Element e : selectionModel.getAllSelectedElement()) {
				removeElement(e);
			}
		} finally {
			endBatch();
		}
	}

	private void removeOne(Element element) {
		for (Element e : new ArrayList<Element>(elements.values())) {
			if (e instanceof Link && (((Link) e).getFrom() == element || ((Link) e).getTo() == element)) {
				removeOne(e);
			}
		}
		selectionModel.removeSelection(element);
		if (elements.remove(element.getID()) != null) {
			element.setDataBox(null);
			fire(new DataBoxEvent(this, element), false);
		}
	}

	public void clear() {
		selectionModel.clearSelection();
		for (Element e : elements.values()) {
			e.setDataBox(null);
		}
		elements.clear();
		DataBoxEvent event = new DataBoxEvent(this, null);
		for (DataBoxListener l : new ArrayList<DataBoxListener>(listeners)) {
			l.elementsCleared(event);
		}
	}

	// ---------------------------------------------------------------- finding

	public Element getElementByID(Object id) {
		return id == null ? null : elements.get(id);
	}

	public Element getElementByName(String name) {
		for (Element e : elements.values()) {
			if (name == null ? e.getName() == null : name.equals(e.getName())) {
				return e;
			}
		}
		return null;
	}

	public boolean contains(Element element) {
		return element != null && elements.get(element.getID()) == element;
	}

	public boolean containsByID(Object id) {
		return elements.containsKey(id);
	}

	public int size() {
		return elements.size();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}

	/** Iterates a snapshot, last added first like getAllElements, so the box may change meanwhile. */
	public Iterator iterator() {
		return getAllElements().iterator();
	}

	public Iterator iteratorReverse() {
		return getAllElementsReverse().iterator();
	}

	/**
	 * The elements, last added first (the toolkit's order: callers that re-add them in box order
	 * reverse this list first).
	 */
	public List getAllElements() {
		List<Element> list = new ArrayList<Element>(elements.values());
		Collections.reverse(list);
		return list;
	}

	/** The elements in box order (first added first). */
	public List getAllElementsReverse() {
		return new ArrayList<Element>(elements.values());
	}

	/** The elements with no parent in this box, in box order. */
	public List getRootElements() {
		List<Element> roots = new ArrayList<Element>();
		for (Element e : elements.values()) {
			if (e.getParent() == null || !contains(e.getParent())) {
				roots.add(e);
			}
		}
		return roots;
	}

	/** The children of a parent (null: the roots) that are in this box, in box order. */
	@SuppressWarnings("unchecked")
	public List<Element> getChildren(Element parent) {
		if (parent == null) {
			return (List<Element>) getRootElements();
		}
		List<Element> list = new ArrayList<Element>();
		for (Element e : elements.values()) {
			if (e.getParent() == parent) {
				list.add(e);
			}
		}
		return list;
	}

	/** The elements in box order, typed. */
	public List<Element> elements() {
		return new ArrayList<Element>(elements.values());
	}

	public Element getLastSelectedElement() {
		return selectionModel.lastElement();
	}

	// ---------------------------------------------------------------- order

	/** Moves the element to the given index among its siblings (same parent) in the box. */
	public void moveTo(int index, Element element) {
		if (!contains(element)) {
			return;
		}
		List<Element> siblings = getChildren(element.getParent() == null || !contains(element.getParent()) ? null : element.getParent());
		siblings.remove(element);
		index = Math.max(0, Math.min(index, siblings.size()));
		List<Element> order = elements();
		order.remove(element);
		int at = index < siblings.size() ? order.indexOf(siblings.get(index))
				: (siblings.isEmpty() ? order.size() : order.indexOf(siblings.get(siblings.size() - 1)) + 1);
		order.add(at, element);
		elements.clear();
		for (Element e : order) {
			elements.put(e.getID(), e);
		}
		if (element.getParent() != null) {
			element.getParent().sortChildren(order);
		}
		fireBoxChange("order");
	}

	public void moveToTop(Element element) {
		moveTo(0, element);
	}

	public void moveToBottom(Element element) {
		moveTo(Integer.MAX_VALUE, element);
	}

	public void moveToUp(Element element) {
		moveTo(siblingIndex(element) - 1, element);
	}

	public void moveToDown(Element element) {
		moveTo(siblingIndex(element) + 1, element);
	}

	private int siblingIndex(Element element) {
		return getChildren(element.getParent() == null || !contains(element.getParent()) ? null : element.getParent()).indexOf(element);
	}

	// ---------------------------------------------------------------- batches

	/** Starts a batch of changes; views refresh once when the last batch ends. */
	public void startBatch() {
		batch++;
	}

	public void endBatch() {
		if (batch > 0 && --batch == 0) {
			boxSupport.firePropertyChange("batch", true, false);
		}
	}

	public boolean isBatching() {
		return batch > 0;
	}

	// ---------------------------------------------------------------- models and properties

	public DataBoxSelectionModel getSelectionModel() {
		return selectionModel;
	}

	public LayerModel getLayerModel() {
		return layerModel;
	}

	public Object getClientProperty(Object key) {
		return clientProperties.get(key);
	}

	public void putClientProperty(Object key, Object value) {
		Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
		boxSupport.firePropertyChange("CP:" + key, old, value);
	}

	/** Sets how alarms spread to parents; null (what this client sets) spreads none. */
	public void setAlarmPropagator(Object alarmPropagator) {
		this.alarmPropagator = alarmPropagator;
	}

	public Object getAlarmPropagator() {
		return alarmPropagator;
	}

	// ---------------------------------------------------------------- listeners

	public void addDataBoxListener(DataBoxListener l) {
		listeners.add(l);
	}

	public void removeDataBoxListener(DataBoxListener l) {
		listeners.remove(l);
	}

	public void addElementPropertyChangeListener(PropertyChangeListener l) {
		elementListeners.add(l);
	}

	public void removeElementPropertyChangeListener(PropertyChangeListener l) {
		elementListeners.remove(l);
	}

	/** Listens to the box's own properties ("order", "batch", "CP:" client properties). */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		boxSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		boxSupport.removePropertyChangeListener(l);
	}

	void fireBoxChange(String property) {
		boxSupport.firePropertyChange(property, null, Boolean.TRUE);
	}

	void fireElementPropertyChange(PropertyChangeEvent e) {
		for (PropertyChangeListener l : new ArrayList<PropertyChangeListener>(elementListeners)) {
			l.propertyChange(e);
		}
	}

	private void fire(DataBoxEvent event, boolean added) {
		for (DataBoxListener l : new ArrayList<DataBoxListener>(listeners)) {
			if (added) {
				l.elementAdded(event);
			} else {
				l.elementRemoved(event);
			}
		}
	}
}
