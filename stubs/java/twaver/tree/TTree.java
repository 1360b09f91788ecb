/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.tree;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import twaver.AlarmSeverity;
import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.TDataBox;
import twaver.TView;
import twaver.TWaverUtil;
import twaver.VisibleFilter;

/**
 * A JTree of the elements of a {@link TDataBox}: an element's children are the box elements whose
 * parent it is, in box order; the box's root elements hang under a hidden root. A
 * {@link LazyLoader} fills in children when a node is first expanded. The tree's selection and
 * the box's selection follow each other.
 */
public class TTree extends JTree implements TView {
	private TDataBox box;
	private final ElementNode root = new ElementNode(null);
	private final Map<Element, ElementNode> nodes = new IdentityHashMap<Element, ElementNode>();
	private final Map<ElementNode, List<ElementNode>> children = new HashMap<ElementNode, List<ElementNode>>();
	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();
	private final List<Runnable> rowListeners = new ArrayList<Runnable>();
	private final Model model = new Model();
	private LazyLoader lazyLoader;
	private final Set<Element> expandedElements = Collections.newSetFromMap(new IdentityHashMap<Element, Boolean>());
	private boolean iconVisible = true;
	private Icon collapsedIcon;
	private Icon expandedIcon;
	private boolean syncing;
	private Element rootElement;
	private int tTreeSelectionMode;

	public TTree() {
		this(new TDataBox());
	}

	public TTree(TDataBox box) {
		super();
		this.box = box;
		setModel(model);
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new Renderer());
		box.addDataBoxListener(new BoxListener());
		PropertyChangeListener changes = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				elementChanged(e);
			}
		};
		box.addElementPropertyChangeListener(changes);
		box.addPropertyChangeListener(changes);
		box.getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				selectFromBox();
			}
		});
		addTreeSelectionListener(e -> selectBoxFromTree());
		addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (node != root) {
					ensureLoaded(((ElementNode) node).getElement());
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (node != root) {
					expandedElements.add(((ElementNode) node).getElement());
				}
				rowsChanged();
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (node != root) {
					Element collapsed = ((ElementNode) node).getElement();
					expandedElements.removeIf(x -> {
						for (Element a = x; a != null; a = a.getParent()) {
							if (a == collapsed) {
								return true;
							}
						}
						return false;
					});
				}
				rowsChanged();
			}
		});
		setSelectionModel(new javax.swing.tree.DefaultTreeSelectionModel() {
			@Override
			public void setSelectionPaths(TreePath[] paths) {
				if (tTreeSelectionMode == 1 && !syncing && paths != null && paths.length == 1) {
					if (isPathSelected(paths[0])) {
						removeSelectionPath(paths[0]);
					} else {
						addSelectionPath(paths[0]);
					}
				} else {
					super.setSelectionPaths(paths);
				}
			}
		});
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	public TDataBox getDataBox() {
		return box;
	}

	public ElementNode getRootNode() {
		return root;
	}

	// ---------------------------------------------------------------- settings

	public void setLazyLoader(LazyLoader lazyLoader) {
		this.lazyLoader = lazyLoader;
		reload();
	}

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		reload();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		reload();
	}

	/** Shows only this element (and what is below it) at the top of the tree; null shows every root. */
	public void setRootElement(Element rootElement) {
		this.rootElement = rootElement;
		reload();
	}

	/** 0: the usual tree selection; 1: a click toggles the clicked node alone, keeping the others. */
	public void setTTreeSelectionMode(int mode) {
		this.tTreeSelectionMode = mode;
	}

	public int getTTreeSelectionMode() {
		return tTreeSelectionMode;
	}

	/** Whether the user can check (select) the element here: it is shown in this tree. */
	public boolean isCheckable(Element element) {
		return element != null && getPath(element) != null;
	}

	/** Whether rows show the element icons. */
	public void setIconVisible(boolean iconVisible) {
		this.iconVisible = iconVisible;
		repaint();
	}

	public boolean isIconVisible() {
		return iconVisible;
	}

	public void setCollapsedIcon(Icon icon) {
		this.collapsedIcon = icon;
		applyHandleIcons();
	}

	public void setExpandedIcon(Icon icon) {
		this.expandedIcon = icon;
		applyHandleIcons();
	}

	/** The handle icon of a collapsed (expanded: false) or expanded (true) node. */
	public Icon getHandleIcon(boolean expanded) {
		if (getUI() instanceof BasicTreeUI) {
			BasicTreeUI ui = (BasicTreeUI) getUI();
			return expanded ? ui.getExpandedIcon() : ui.getCollapsedIcon();
		}
		return expanded ? expandedIcon : collapsedIcon;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		applyHandleIcons();
	}

	private void applyHandleIcons() {
		if (getUI() instanceof BasicTreeUI) {
			if (collapsedIcon != null) {
				((BasicTreeUI) getUI()).setCollapsedIcon(collapsedIcon);
			}
			if (expandedIcon != null) {
				((BasicTreeUI) getUI()).setExpandedIcon(expandedIcon);
			}
		}
	}

	/** Called after the shown rows may have changed (expansion or structure). */
	public void addRowsChangeListener(Runnable listener) {
		rowListeners.add(listener);
	}

	// ---------------------------------------------------------------- expanding

	/** Expands the element (loading its children first when needed) and its ancestors. */
	public void expand(Element element) {
		ensureLoaded(element);
		onEventThread(() -> {
			TreePath path = getPath(element);
			if (path != null && isLeafElement(element) && !visibleChildren(element).isEmpty()) {
				// children that a filter showed only after they were added: build the tree again
				reload();
				path = getPath(element);
			}
			if (path != null && !isLeafElement(element)) {
				expandPath(path);
			}
		});
	}

	public void collapse(Element element) {
		onEventThread(() -> {
			TreePath path = getPath(element);
			if (path != null) {
				collapsePath(path);
			}
		});
	}

	/** Expands every node, loading all lazy children; may run off the event thread. */
	public void expandAll() {
		expandBelow(null);
	}

	/** Expands the element and everything below it. */
	public void expandAll(Element element) {
		expand(element);
		expandBelow(element);
	}

	private void expandBelow(Element top) {
		LinkedList<Element> todo = new LinkedList<Element>(visibleChildren(top));
		List<Element> seen = new ArrayList<Element>();
		while (!todo.isEmpty()) {
			Element e = todo.removeFirst();
			if (seen.contains(e) || isLeafElement(e)) {
				continue;
			}
			seen.add(e);
			expand(e);
			todo.addAll(0, visibleChildren(e));
		}
	}

	public void collapseAll() {
		onEventThread(() -> {
			for (int row = getRowCount() - 1; row >= 0; row--) {
				collapseRow(row);
			}
		});
	}

	private void ensureLoaded(Element element) {
		if (lazyLoader != null && element != null && !lazyLoader.isLoaded(element) && !lazyLoader.isLeaf(element)) {
			lazyLoader.load(element);
		}
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			} catch (java.lang.reflect.InvocationTargetException ex) {
				throw new IllegalStateException(ex.getCause());
			}
		}
	}

	// ---------------------------------------------------------------- structure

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

	/** The shown children of an element (null: the top level), in box order. */
	public List<Element> visibleChildren(Element parent) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null && rootElement != null) {
			if (box.contains(rootElement) && isVisible(rootElement)) {
				list.add(rootElement);
			}
			return list;
		}
		for (Element e : box.getChildren(parent)) {
			if (isVisible(e)) {
				list.add(e);
			}
		}
		return list;
	}

	public boolean isLeafElement(Element element) {
		if (lazyLoader != null) {
			if (lazyLoader.isLeaf(element)) {
				return true;
			}
			if (!lazyLoader.isLoaded(element)) {
				return false;
			}
		}
		return childNodes(getElementNode(element)).isEmpty();
	}

	public ElementNode getElementNode(Element element) {
		if (element == null) {
			return root;
		}
		return nodes.computeIfAbsent(element, ElementNode::new);
	}

	/** The tree path of a shown element, or null when it or an ancestor is hidden or not in the box. */
	public TreePath getPath(Element element) {
		LinkedList<Object> path = new LinkedList<Object>();
		Element top = null;
		for (Element e = element; e != null; e = box.contains(e.getParent()) && e != rootElement ? e.getParent() : null) {
			if (!box.contains(e) || !isVisible(e)) {
				return null;
			}
			path.addFirst(getElementNode(e));
			top = e;
		}
		if (top == null || (rootElement != null && top != rootElement)) {
			return null;
		}
		path.addFirst(root);
		return new TreePath(path.toArray());
	}

	private List<ElementNode> childNodes(ElementNode parent) {
		List<ElementNode> list = children.get(parent);
		if (list == null) {
			list = new ArrayList<ElementNode>();
			for (Element e : visibleChildren(parent.getElement())) {
				list.add(getElementNode(e));
			}
			children.put(parent, list);
		}
		return list;
	}

	/**
	 * Builds the tree again from the box, keeping what was expanded, also a node that had no shown
	 * child for a while (its children hidden by a filter) and was not collapsed.
	 */
	public void reload() {
		List<Element> expanded = new ArrayList<Element>();
		Enumeration<TreePath> e = getExpandedDescendants(new TreePath(root));
		if (e != null) {
			for (TreePath p : Collections.list(e)) {
				Object last = p.getLastPathComponent();
				if (last != root) {
					expanded.add(((ElementNode) last).getElement());
				}
			}
		}
		expandedElements.retainAll(box.elements());
		for (Element x : expandedElements) {
			if (!expanded.contains(x)) {
				expanded.add(x);
			}
		}
		children.clear();
		nodes.keySet().retainAll(box.elements());
		model.fire(new TreeModelEvent(model, new TreePath(root)), 3);
		expandPath(new TreePath(root));
		for (Element x : expanded) {
			TreePath p = getPath(x);
			if (p != null) {
				expandPath(p);
			}
		}
		selectFromBox();
		rowsChanged();
	}

	private void rowsChanged() {
		for (Runnable r : new ArrayList<Runnable>(rowListeners)) {
			r.run();
		}
	}

	private void elementChanged(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if (box.isBatching() || "selected".equals(name)) {
			return;
		}
		if ("batch".equals(name) || "order".equals(name) || "parent".equals(name)) {
			reload();
			return;
		}
		if (!(e.getSource() instanceof Element)) {
			return;
		}
		Element element = (Element) e.getSource();
		ElementNode parent = getElementNode(box.contains(element.getParent()) ? element.getParent() : null);
		List<ElementNode> list = children.get(parent);
		ElementNode node = nodes.get(element);
		if (list == null) {
			return;
		}
		boolean shown = node != null && list.contains(node);
		if (shown != isVisible(element)) {
			reload();
		} else if (shown) {
			TreePath parentPath = parent == root ? new TreePath(root) : getPath(parent.getElement());
			if (parentPath != null) {
				model.fire(new TreeModelEvent(model, parentPath, new int[] { list.indexOf(node) }, new Object[] { node }), 0);
			}
		}
	}

	private class BoxListener implements DataBoxListener {
		public void elementAdded(DataBoxEvent e) {
			if (box.isBatching()) {
				children.clear();
				return;
			}
			Element element = e.getElement();
			Element parentElement = box.contains(element.getParent()) ? element.getParent() : null;
			ElementNode parent = getElementNode(parentElement);
			TreePath parentPath = parent == root ? new TreePath(root) : getPath(parentElement);
			List<ElementNode> list = children.get(parent);
			if (list != null && isVisible(element)) {
				List<Element> order = visibleChildren(parentElement);
				List<ElementNode> before = new ArrayList<ElementNode>();
				for (Element x : order) {
					if (x != element) {
						before.add(getElementNode(x));
					}
				}
				if (!before.equals(list)) {
					// a sibling's visibility changed unannounced (filters may read any state)
					reload();
					return;
				}
				int index = order.indexOf(element);
				ElementNode node = getElementNode(element);
				list.clear();
				for (Element x : order) {
					list.add(getElementNode(x));
				}
				if (parentPath != null) {
					model.fire(new TreeModelEvent(model, parentPath, new int[] { index }, new Object[] { node }), 1);
				}
			} else if (parentPath != null && parent != root && parentPath.getParentPath() != null) {
				ElementNode grand = (ElementNode) parentPath.getParentPath().getLastPathComponent();
				List<ElementNode> siblings = children.get(grand);
				if (siblings != null && siblings.contains(parent)) {
					model.fire(new TreeModelEvent(model, parentPath.getParentPath(), new int[] { siblings.indexOf(parent) },
							new Object[] { parent }), 0);
				}
			}
			rowsChanged();
		}

		public void elementRemoved(DataBoxEvent e) {
			if (box.isBatching()) {
				children.clear();
				return;
			}
			ElementNode node = nodes.remove(e.getElement());
			if (node == null) {
				return;
			}
			children.remove(node);
			for (Map.Entry<ElementNode, List<ElementNode>> entry : new ArrayList<Map.Entry<ElementNode, List<ElementNode>>>(children.entrySet())) {
				int index = entry.getValue().indexOf(node);
				if (index >= 0) {
					entry.getValue().remove(index);
					TreePath parentPath = entry.getKey() == root ? new TreePath(root) : getPath(entry.getKey().getElement());
					if (parentPath != null) {
						model.fire(new TreeModelEvent(model, parentPath, new int[] { index }, new Object[] { node }), 2);
					} else {
						reload();
						return;
					}
				}
			}
			rowsChanged();
		}

		public void elementsCleared(DataBoxEvent e) {
			reload();
		}
	}

	// ---------------------------------------------------------------- selection

	private void selectBoxFromTree() {
		if (syncing) {
			return;
		}
		syncing = true;
		try {
			List<Element> selected = new ArrayList<Element>();
			TreePath[] paths = getSelectionPaths();
			if (paths != null) {
				for (TreePath p : paths) {
					Object last = p.getLastPathComponent();
					if (last != root) {
						selected.add(((ElementNode) last).getElement());
					}
				}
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
			List<TreePath> paths = new ArrayList<TreePath>();
			for (Element e : box.getSelectionModel().getAllSelectedElement()) {
				TreePath p = getPath(e);
				if (p != null) {
					paths.add(p);
				}
			}
			setSelectionPaths(paths.toArray(new TreePath[0]));
			if (!paths.isEmpty()) {
				scrollPathToVisible(paths.get(paths.size() - 1));
			}
		} finally {
			syncing = false;
		}
	}

	// ---------------------------------------------------------------- model and renderer

	private class Model implements TreeModel {
		private final EventListenerList listeners = new EventListenerList();

		public Object getRoot() {
			return root;
		}

		public Object getChild(Object parent, int index) {
			return childNodes((ElementNode) parent).get(index);
		}

		public int getChildCount(Object parent) {
			return childNodes((ElementNode) parent).size();
		}

		public boolean isLeaf(Object node) {
			return node != root && isLeafElement(((ElementNode) node).getElement());
		}

		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			return childNodes((ElementNode) parent).indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener l) {
			listeners.add(TreeModelListener.class, l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			listeners.remove(TreeModelListener.class, l);
		}

		/** 0 changed, 1 inserted, 2 removed, 3 structure changed. */
		void fire(TreeModelEvent e, int kind) {
			Object[] ls = listeners.getListenerList();
			for (int i = ls.length - 2; i >= 0; i -= 2) {
				TreeModelListener l = (TreeModelListener) ls[i + 1];
				switch (kind) {
				case 0: l.treeNodesChanged(e); break;
				case 1: l.treeNodesInserted(e); break;
				case 2: l.treeNodesRemoved(e); break;
				default: l.treeStructureChanged(e);
				}
			}
		}
	}

	/** Shows the element's name, its tree icon (or icon) and, in its severity colour, its alarm. */
	private class Renderer extends DefaultTreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
				int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			Element element = value instanceof ElementNode ? ((ElementNode) value).getElement() : null;
			if (element == null) {
				return this;
			}
			setText(element.getName());
			setToolTipText(element.getToolTipText());
			if (!iconVisible) {
				setIcon(null);
			} else {
				Object path = element.getClientProperty("tree.icon");
				String url = path != null ? path.toString() : element.getIconURL();
				if (url != null) {
					setIcon(TWaverUtil.getIcon(url));
				}
			}
			AlarmSeverity severity = element.getAlarmState().getHighestSeverity();
			if (severity != null && !selected) {
				setForeground(severity.getColor() == null ? Color.red : severity.getColor().darker());
			}
			return this;
		}
	}
}
