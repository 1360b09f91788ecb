/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.DataBoxSelectionModel;
import twaver.Element;
import twaver.Generator;
import twaver.MovableFilter;
import twaver.PopupMenuGenerator;
import twaver.ResizableNode;
import twaver.TDataBox;
import twaver.TView;
import twaver.VisibleFilter;
import twaver.network.background.Background;
import twaver.network.background.ColorBackground;
import twaver.network.inputhandler.InputHandler;
import twaver.network.ui.ElementUI;
import twaver.network.ui.ResizableNodeUI;

/**
 * A diagram view of a {@link TDataBox}: a scrollable canvas that paints the background, the
 * elements layer by layer (see {@link twaver.LayerModel}), messages and canvas markers. The
 * interaction mode's input handlers select, drag, resize and pop up menus. Canvas coordinates
 * are the elements' own coordinates.
 */
public class TNetwork extends JPanel implements TView {
	private TDataBox box;
	private final Canvas canvas = new Canvas();
	private final JScrollPane scrollPane = new JScrollPane(canvas);
	private JComponent toolbar;
	private final Map<Element, ElementUI> uis = new WeakHashMap<Element, ElementUI>();
	private final List<VisibleFilter> visibleFilters = new ArrayList<VisibleFilter>();
	private final List<MovableFilter> movableFilters = new ArrayList<MovableFilter>();
	private final List<CanvasMarker> markers = new ArrayList<CanvasMarker>();
	private final List<InteractionListener> interactionListeners = new ArrayList<InteractionListener>();
	private final List<ActionListener> doubleClickListeners = new ArrayList<ActionListener>();
	private InteractionMode interactionMode;
	private PopupMenuGenerator popupMenuGenerator;
	private Background networkBackground;
	private Generator toolTipTextGenerator;
	private Generator bodyColorGenerator;
	private Generator alarmLabelGenerator;
	private boolean enableAutoScroll = true;
	private boolean enableMouseWheelToZoom = true;
	private boolean adjustPending;
	private SpringLayouter springLayouter;

	private final DataBoxListener boxListener = new DataBoxListener() {
		public void elementAdded(DataBoxEvent e) {
			changed();
		}

		public void elementRemoved(DataBoxEvent e) {
			uis.remove(e.getElement());
			changed();
		}

		public void elementsCleared(DataBoxEvent e) {
			uis.clear();
			changed();
		}
	};
	private final PropertyChangeListener elementListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			changed();
		}
	};
	private final DataBoxSelectionListener selectionListener = new DataBoxSelectionListener() {
		public void selectionChanged(DataBoxSelectionEvent e) {
			canvas.repaint();
		}
	};

	public TNetwork() {
		this(new TDataBox());
	}

	public TNetwork(TDataBox box) {
		super(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		ToolTipManager.sharedInstance().registerComponent(canvas);
		setDataBox(box);
		setInteractionMode(InteractionModeFactory.getDefaultLazySelectionMode(this));
	}

	// ---------------------------------------------------------------- box

	public TDataBox getDataBox() {
		return box;
	}

	/** Shows another box; fires the "dataBox" property change. */
	public void setDataBox(TDataBox newBox) {
		TDataBox old = box;
		if (old == newBox) {
			return;
		}
		if (old != null) {
			old.removeDataBoxListener(boxListener);
			old.removeElementPropertyChangeListener(elementListener);
			old.removePropertyChangeListener(elementListener);
			old.getSelectionModel().removeDataBoxSelectionListener(selectionListener);
		}
		box = newBox;
		uis.clear();
		box.addDataBoxListener(boxListener);
		box.addElementPropertyChangeListener(elementListener);
		box.addPropertyChangeListener(elementListener);
		box.getSelectionModel().addDataBoxSelectionListener(selectionListener);
		firePropertyChange("dataBox", old, newBox);
		changed();
	}

	public DataBoxSelectionModel getSelectionModel() {
		return box.getSelectionModel();
	}

	// ---------------------------------------------------------------- components

	public JComponent getCanvas() {
		return canvas;
	}

	public JScrollPane getCanvasScrollPane() {
		return scrollPane;
	}

	/** Puts a tool bar above the canvas; null leaves none. */
	public void setToolbar(JComponent newToolbar) {
		if (toolbar != null) {
			remove(toolbar);
		}
		toolbar = newToolbar;
		if (toolbar != null) {
			add(toolbar, BorderLayout.NORTH);
		}
		revalidate();
	}

	// ---------------------------------------------------------------- settings

	public void setNetworkBackground(Background background) {
		this.networkBackground = background;
		changed();
	}

	/** The same as {@link #setNetworkBackground(Background)}. */
	public void setBackground(Background background) {
		setNetworkBackground(background);
	}

	public void setInteractionMode(InteractionMode mode) {
		this.interactionMode = mode;
		canvas.repaint();
	}

	public InteractionMode getInteractionMode() {
		return interactionMode;
	}

	public void setPopupMenuGenerator(PopupMenuGenerator generator) {
		this.popupMenuGenerator = generator;
	}

	public PopupMenuGenerator getPopupMenuGenerator() {
		return popupMenuGenerator;
	}

	public void setElementToolTipTextGenerator(Generator generator) {
		this.toolTipTextGenerator = generator;
	}

	public void setElementBodyColorGenerator(Generator generator) {
		this.bodyColorGenerator = generator;
		canvas.repaint();
	}

	/** Gives the text of alarm balloons; it is passed the {@link ElementUI}. */
	public void setAlarmLabelGenerator(Generator generator) {
		this.alarmLabelGenerator = generator;
		canvas.repaint();
	}

	public Object generateBodyColor(Element element) {
		return bodyColorGenerator == null ? null : bodyColorGenerator.generate(element);
	}

	public Object generateAlarmLabel(ElementUI ui) {
		return alarmLabelGenerator == null ? null : alarmLabelGenerator.generate(ui);
	}

	/** Whether dragging near the edge scrolls the canvas. */
	public void setEnableAutoScroll(boolean enable) {
		this.enableAutoScroll = enable;
	}

	public boolean isEnableAutoScroll() {
		return enableAutoScroll;
	}

	/** Whether the wheel zooms; this view does not zoom, so the wheel always scrolls. */
	public void setEnableMouseWheelToZoom(boolean enable) {
		this.enableMouseWheelToZoom = enable;
	}

	public boolean isEnableMouseWheelToZoom() {
		return enableMouseWheelToZoom;
	}

	// ---------------------------------------------------------------- filters and listeners

	public void addVisibleFilter(VisibleFilter filter) {
		visibleFilters.add(filter);
		changed();
	}

	public void removeVisibleFilter(VisibleFilter filter) {
		visibleFilters.remove(filter);
		changed();
	}

	public void addMovableFilter(MovableFilter filter) {
		movableFilters.add(filter);
	}

	public void addCanvasMarker(CanvasMarker marker) {
		markers.add(marker);
		canvas.repaint();
	}

	public void removeCanvasMarker(CanvasMarker marker) {
		markers.remove(marker);
		canvas.repaint();
	}

	public void addInteractionListener(InteractionListener l) {
		interactionListeners.add(l);
	}

	public void fireInteraction(InteractionEvent e) {
		for (InteractionListener l : new ArrayList<InteractionListener>(interactionListeners)) {
			l.interactionPerformed(e);
		}
	}

	/** Listeners get an ActionEvent whose source is the double-clicked element. */
	public void addElementDoubleClickedActionListener(ActionListener l) {
		doubleClickListeners.add(l);
	}

	public void fireElementDoubleClicked(ActionEvent e) {
		for (ActionListener l : new ArrayList<ActionListener>(doubleClickListeners)) {
			l.actionPerformed(e);
		}
	}

	public boolean isVisible(Element element) {
		if (!element.isVisible() || !box.contains(element) || !box.getLayerModel().isVisible(element.getLayerID())) {
			return false;
		}
		for (VisibleFilter f : visibleFilters) {
			if (!f.isVisible(element)) {
				return false;
			}
		}
		return true;
	}

	public boolean isMovable(Element element) {
		for (MovableFilter f : movableFilters) {
			if (!f.isMovable(element)) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- geometry

	/** The painter of an element, made from its UI class id. */
	public ElementUI getElementUI(Element element) {
		ElementUI ui = uis.get(element);
		if (ui == null) {
			ui = createUI(element);
			uis.put(element, ui);
		}
		return ui;
	}

	private ElementUI createUI(Element element) {
		try {
			Class<?> type = Class.forName(element.getUIClassID(), true, element.getClass().getClassLoader());
			for (Constructor<?> c : type.getConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				if (p.length == 2 && p[0].isAssignableFrom(TNetwork.class) && p[1].isInstance(element)) {
					return (ElementUI) c.newInstance(this, element);
				}
			}
			throw new IllegalStateException(type.getName() + " has no constructor (TNetwork, " + element.getClass().getName() + ")");
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("cannot make the UI of " + element, ex);
		}
	}

	/** Body plus label bounds of the element on the canvas. */
	public Rectangle getElementBounds(Element element) {
		return getElementUI(element).getBounds();
	}

	/** The topmost visible element at a canvas point, or null. */
	public Element getElementPhysicalAt(Point point) {
		List<Element> hits = getElementsPhysicalAt(point);
		return hits.isEmpty() ? null : hits.get(0);
	}

	/** The visible elements at a canvas point, topmost first. */
	public List<Element> getElementsPhysicalAt(Point point) {
		List<Element> order = paintOrder();
		Collections.reverse(order);
		List<Element> hits = new ArrayList<Element>();
		for (Element e : order) {
			if (getElementUI(e).hit(point)) {
				hits.add(e);
			}
		}
		return hits;
	}

	/** Whether the user may resize the node: it is movable and follows no host. */
	public boolean isResizable(Element element) {
		return element instanceof ResizableNode && isMovable(element)
				&& !(element instanceof twaver.Follower && ((twaver.Follower) element).getHost() != null);
	}

	/** The selected resizable node whose resize handle is at the point, or null. */
	public ResizableNode getResizeHandleNodeAt(Point point) {
		if (interactionMode == null) {
			return null;
		}
		for (Element e : box.getSelectionModel().getAllSelectedElement()) {
			if (isVisible(e) && isResizable(e)) {
				ElementUI ui = getElementUI(e);
				if (ui instanceof ResizableNodeUI && ((ResizableNodeUI) ui).getResizeHandle().contains(point)) {
					return (ResizableNode) e;
				}
			}
		}
		return null;
	}

	public void ensureVisible(Element element) {
		if (element != null && box.contains(element)) {
			adjustCanvasSize();
			Rectangle r = getElementBounds(element);
			r.grow(20, 20);
			canvas.scrollRectToVisible(r);
		}
	}

	/** Sizes the canvas to hold every visible element (and the background's own size). */
	public void adjustCanvasSize() {
		adjustPending = false;
		int w = 0;
		int h = 0;
		for (Element e : box.elements()) {
			if (isVisible(e)) {
				Rectangle r = getElementBounds(e);
				w = Math.max(w, r.x + r.width);
				h = Math.max(h, r.y + r.height);
			}
		}
		Dimension bg = networkBackground == null ? null : networkBackground.getBackgroundSize();
		if (bg != null) {
			w = Math.max(w, bg.width);
			h = Math.max(h, bg.height);
		}
		Dimension size = new Dimension(w + 20, h + 20);
		if (!size.equals(canvas.getPreferredSize())) {
			canvas.setPreferredSize(size);
			canvas.revalidate();
		}
		canvas.repaint();
	}

	/** Elements in painting order: by layer, then in box order. */
	private List<Element> paintOrder() {
		List<Element> list = new ArrayList<Element>();
		for (Element e : box.elements()) {
			if (isVisible(e)) {
				list.add(e);
			}
		}
		final twaver.LayerModel layers = box.getLayerModel();
		list.sort(Comparator.comparingInt(e -> layers.indexOf(e.getLayerID())));
		return list;
	}

	private void changed() {
		canvas.repaint();
		if (!adjustPending) {
			adjustPending = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (adjustPending) {
						adjustCanvasSize();
					}
				}
			});
		}
	}

	// ---------------------------------------------------------------- text

	/** HTML labels already laid out, by text, font and colour (the least recently used go first). */
	private final Map<String, JLabel> htmlLabels = new java.util.LinkedHashMap<String, JLabel>(64, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, JLabel> eldest) {
			return size() > 2000;
		}
	};

	private JLabel htmlLabel(String text, Font font, Color color) {
		String key = font + "|" + (color == null ? "" : color.getRGB()) + "|" + text;
		JLabel label = htmlLabels.get(key);
		if (label == null) {
			label = new JLabel();
			label.setFont(font);
			label.setForeground(color);
			label.setText(text);
			htmlLabels.put(key, label);
		}
		return label;
	}

	private static boolean isHtml(String text) {
		return text.regionMatches(true, 0, "<html", 0, 5);
	}

	/** The size a (possibly HTML) text takes in the font. */
	public Dimension getLabelSize(String text, Font font) {
		if (isHtml(text)) {
			return htmlLabel(text, font, Color.black).getPreferredSize();
		}
		java.awt.FontMetrics fm = canvas.getFontMetrics(font);
		return new Dimension(fm.stringWidth(text) + 2, fm.getHeight());
	}

	/** Paints a (possibly HTML) text into a box. */
	public void paintText(Graphics2D g2d, String text, Font font, Color color, Rectangle r) {
		if (isHtml(text)) {
			canvas.rendererPane.paintComponent(g2d, htmlLabel(text, font, color), canvas, r.x, r.y, r.width, r.height, true);
			return;
		}
		g2d.setFont(font);
		g2d.setColor(color);
		java.awt.FontMetrics fm = g2d.getFontMetrics();
		Object hint = g2d.getRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING);
		g2d.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.drawString(text, r.x + 1, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
		if (hint != null) {
			g2d.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, hint);
		}
	}

	/** Lays the nodes out with springs along their links; see {@link SpringLayouter}. */
	public SpringLayouter getSpringLayouter() {
		if (springLayouter == null) {
			springLayouter = new SpringLayouter(this);
		}
		return springLayouter;
	}

	// ---------------------------------------------------------------- canvas

	private class Canvas extends JComponent {
		final CellRendererPane rendererPane = new CellRendererPane();

		Canvas() {
			setOpaque(true);
			setBackground(Color.white);
			add(rendererPane);
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					requestFocusInWindow();
					for (InputHandler h : handlers()) {
						h.mousePressed(e);
					}
				}

				public void mouseReleased(MouseEvent e) {
					for (InputHandler h : handlers()) {
						h.mouseReleased(e);
					}
				}

				public void mouseClicked(MouseEvent e) {
					for (InputHandler h : handlers()) {
						h.mouseClicked(e);
					}
				}

				public void mouseDragged(MouseEvent e) {
					for (InputHandler h : handlers()) {
						h.mouseDragged(e);
					}
				}

				public void mouseMoved(MouseEvent e) {
					for (InputHandler h : handlers()) {
						h.mouseMoved(e);
					}
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		InputHandler[] handlers() {
			return interactionMode == null ? new InputHandler[0] : interactionMode.getInputHandlers();
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			Element element = getElementPhysicalAt(e.getPoint());
			if (element == null) {
				return null;
			}
			Object tip = toolTipTextGenerator == null ? element.getToolTipText() : toolTipTextGenerator.generate(element);
			return tip == null || tip.toString().isEmpty() ? null : tip.toString();
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g.create();
			Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
			Color fill = networkBackground instanceof ColorBackground ? ((ColorBackground) networkBackground).getColor() : getBackground();
			g2d.setColor(fill);
			g2d.fill(g.getClipBounds() == null ? bounds : g.getClipBounds());
			if (networkBackground != null) {
				// The background is always painted at a scale of 1.0, because this stub has no
				// zoom and no view transform. The TWaver network can be zoomed, and it draws its
				// background and elements at the current zoom.
				networkBackground.paint(g2d, 1.0, bounds);
			}
			List<Element> order = paintOrder();
			Rectangle clip = g.getClipBounds();
			if (clip != null) {
				Rectangle area = new Rectangle(clip);
				area.grow(60, 60);
				order.removeIf(e -> !getElementUI(e).getBounds().intersects(area));
			}
			for (Element e : order) {
				Graphics2D eg = (Graphics2D) g2d.create();
				getElementUI(e).paint(eg);
				eg.dispose();
			}
			for (Element e : order) {
				getElementUI(e).paintMessage(g2d);
			}
			for (CanvasMarker m : new ArrayList<CanvasMarker>(markers)) {
				Graphics2D mg = (Graphics2D) g2d.create();
				m.mark(mg);
				mg.dispose();
			}
			for (InputHandler h : handlers()) {
				h.paint(g2d);
			}
			g2d.dispose();
		}
	}
}
