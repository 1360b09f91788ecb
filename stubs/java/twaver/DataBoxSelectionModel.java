/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import javax.swing.ListSelectionModel;

/** The selected elements of a box, in the order they were selected; tells its listeners. */
public class DataBoxSelectionModel {
	private final TDataBox box;
	private final LinkedHashSet<Element> selection = new LinkedHashSet<Element>();
	private final List<DataBoxSelectionListener> listeners = new ArrayList<DataBoxSelectionListener>();
	private int selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

	DataBoxSelectionModel(TDataBox box) {
		this.box = box;
	}

	public TDataBox getDataBox() {
		return box;
	}

	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
		if (selectionMode == ListSelectionModel.SINGLE_SELECTION && selection.size() > 1) {
			setSelection(lastElement());
		}
	}

	public int size() {
		return selection.size();
	}

	public boolean isEmpty() {
		return selection.isEmpty();
	}

	public boolean contains(Element element) {
		return selection.contains(element);
	}

	/** Iterates the selected elements (a snapshot). */
	public Iterator selection() {
		return getAllSelectedElement().iterator();
	}

	public List<Element> getAllSelectedElement() {
		return new ArrayList<Element>(selection);
	}

	public Element firstElement() {
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	public Element lastElement() {
		Element last = null;
		for (Element e : selection) {
			last = e;
		}
		return last;
	}

	/** Adds an element of the box to the selection (replacing it in single selection mode). */
	public void appendSelection(Element element) {
		if (element == null || !box.contains(element) || selection.contains(element)) {
			return;
		}
		List<Element> changed = new ArrayList<Element>();
		if (selectionMode == ListSelectionModel.SINGLE_SELECTION) {
			for (Element e : selection) {
				changed.add(e);
				e.setSelectedFlag(false);
			}
			selection.clear();
		}
		selection.add(element);
		element.setSelectedFlag(true);
		changed.add(element);
		fire(changed);
	}

	public void appendSelection(Collection elements) {
		for (Object o : elements) {
			appendSelection((Element) o);
		}
	}

	/** Makes the given elements the whole selection. */
	public void setSelection(Element element) {
		setSelection(element == null ? Collections.<Element>emptyList() : Collections.singletonList(element));
	}

	public void setSelection(Collection elements) {
		List<Element> changed = new ArrayList<Element>();
		for (Element e : new ArrayList<Element>(selection)) {
			if (!elements.contains(e)) {
				selection.remove(e);
				e.setSelectedFlag(false);
				changed.add(e);
			}
		}
		for (Object o : elements) {
			Element e = (Element) o;
			if (box.contains(e) && !selection.contains(e)) {
				if (selectionMode == ListSelectionModel.SINGLE_SELECTION && !selection.isEmpty()) {
					break;
				}
				selection.add(e);
				e.setSelectedFlag(true);
				changed.add(e);
			}
		}
		if (!changed.isEmpty()) {
			fire(changed);
		}
	}

	public void removeSelection(Element element) {
		if (selection.remove(element)) {
			element.setSelectedFlag(false);
			fire(Collections.singletonList(element));
		}
	}

	public void clearSelection() {
		if (selection.isEmpty()) {
			return;
		}
		List<Element> changed = new ArrayList<Element>(selection);
		selection.clear();
		for (Element e : changed) {
			e.setSelectedFlag(false);
		}
		fire(changed);
	}

	public void addDataBoxSelectionListener(DataBoxSelectionListener l) {
		listeners.add(l);
	}

	public void removeDataBoxSelectionListener(DataBoxSelectionListener l) {
		listeners.remove(l);
	}

	private void fire(List<Element> changed) {
		DataBoxSelectionEvent event = new DataBoxSelectionEvent(this);
		for (DataBoxSelectionListener l : new ArrayList<DataBoxSelectionListener>(listeners)) {
			l.selectionChanged(event);
		}
	}
}
