/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of everything a {@link TDataBox} holds: id, name, parent and children, client properties,
 * icon, tool tip, layer, alarm state and the style properties that the views read. Every change
 * fires a property change; client properties fire under "CP:" plus the key.
 */
public abstract class Element {
	private static final AtomicLong SEQUENCE = new AtomicLong();
	private static final String ID_PREFIX = Long.toString(System.currentTimeMillis(), 36);

	protected Object id;
	private String name;
	private String toolTipText;
	private String icon;
	private Object userObject;
	private Object businessObject;
	private boolean visible = true;
	private Object layerID;
	private Element parent;
	private final List<Element> children = new ArrayList<Element>();
	private final Map<Object, Object> clientProperties = new HashMap<Object, Object>();
	private AlarmState alarmState;
	private boolean selected;
	private TDataBox dataBox;
	private final List<String> attachments = new ArrayList<String>();
	private transient PropertyChangeSupport support = new PropertyChangeSupport(this);

	protected Element() {
		this(null);
	}

	protected Element(Object id) {
		this.id = id == null ? ID_PREFIX + "-" + SEQUENCE.incrementAndGet() : id;
	}

	public Object getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		Object old = this.name;
		this.name = name;
		firePropertyChange("name", old, name);
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		Object old = this.toolTipText;
		this.toolTipText = toolTipText;
		firePropertyChange("toolTipText", old, toolTipText);
	}

	/** The icon resource path that lists, trees and tables show for this element. */
	public String getIcon() {
		return icon;
	}

	/** The same as {@link #getIcon()}. */
	public String getIconURL() {
		return icon;
	}

	public void setIcon(String icon) {
		Object old = this.icon;
		this.icon = icon;
		firePropertyChange("icon", old, icon);
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		Object old = this.userObject;
		this.userObject = userObject;
		firePropertyChange("userObject", old, userObject);
	}

	public Object getBusinessObject() {
		return businessObject;
	}

	public void setBusinessObject(Object businessObject) {
		Object old = this.businessObject;
		this.businessObject = businessObject;
		firePropertyChange("businessObject", old, businessObject);
	}

	/** Whether views show the element at all. */
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		boolean old = this.visible;
		this.visible = visible;
		firePropertyChange("visible", old, visible);
	}

	public Object getLayerID() {
		return layerID;
	}

	public void setLayerID(Object layerID) {
		Object old = this.layerID;
		this.layerID = layerID;
		firePropertyChange("layerID", old, layerID);
	}

	// ---------------------------------------------------------------- tree

	public Element getParent() {
		return parent;
	}

	/** Moves this element under a new parent (or to the root level with null). */
	public void setParent(Element newParent) {
		if (newParent == parent || newParent == this) {
			return;
		}
		Element old = parent;
		if (old != null) {
			old.children.remove(this);
		}
		parent = newParent;
		if (newParent != null) {
			newParent.children.add(this);
		}
		firePropertyChange("parent", old, newParent);
	}

	public void addChild(Element child) {
		child.setParent(this);
	}

	/** The children in the order they were added; a copy. */
	public List getChildren() {
		return new ArrayList<Element>(children);
	}

	/** Puts the children in the given order (those not in it keep their place at the end). */
	void sortChildren(List<Element> order) {
		children.sort((a, b) -> rank(order, a) - rank(order, b));
	}

	private static int rank(List<Element> order, Element e) {
		int i = order.indexOf(e);
		return i < 0 ? Integer.MAX_VALUE / 2 : i;
	}

	/** Iterates the children (a snapshot). */
	public Iterator children() {
		return getChildren().iterator();
	}

	/** Whether the element has no children. */
	public boolean isEmpty() {
		return children.isEmpty();
	}

	public int childrenSize() {
		return children.size();
	}

	// ---------------------------------------------------------------- box and selection

	public TDataBox getDataBox() {
		return dataBox;
	}

	void setDataBox(TDataBox dataBox) {
		this.dataBox = dataBox;
	}

	public boolean isSelected() {
		return selected;
	}

	/** Selects or unselects this element in its box (or just keeps the flag when outside one). */
	public void setSelected(boolean selected) {
		if (dataBox != null) {
			if (selected) {
				dataBox.getSelectionModel().appendSelection(this);
			} else {
				dataBox.getSelectionModel().removeSelection(this);
			}
		} else {
			setSelectedFlag(selected);
		}
	}

	void setSelectedFlag(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			firePropertyChange("selected", !selected, selected);
		}
	}

	// ---------------------------------------------------------------- client properties

	public Object getClientProperty(Object key) {
		return clientProperties.get(key);
	}

	public void putClientProperty(Object key, Object value) {
		Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
		firePropertyChange("CP:" + key, old, value);
	}

	// ---------------------------------------------------------------- alarm

	public AlarmState getAlarmState() {
		if (alarmState == null) {
			alarmState = new AlarmState();
			alarmState.setElement(this);
		}
		return alarmState;
	}

	public void setAlarmState(AlarmState alarmState) {
		Object old = this.alarmState;
		this.alarmState = alarmState;
		if (alarmState != null) {
			alarmState.setElement(this);
		}
		firePropertyChange("alarmState", old, alarmState);
	}

	// ---------------------------------------------------------------- attachments

	/** Shows the attachment registered under the name (see {@link TUIManager}). */
	public void addAttachment(String name) {
		if (!attachments.contains(name)) {
			attachments.add(name);
			firePropertyChange("attachment", null, name);
		}
	}

	public void removeAttachment(String name) {
		if (attachments.remove(name)) {
			firePropertyChange("attachment", name, null);
		}
	}

	public List<String> getAttachments() {
		return new ArrayList<String>(attachments);
	}

	// ---------------------------------------------------------------- geometry (nodes override)

	public Point getLocation() {
		return new Point(0, 0);
	}

	public void setLocation(Point location) {
		setLocation(location.x, location.y);
	}

	public void setLocation(int x, int y) {
	}

	/** Moves to the nearest whole point. */
	public void setLocation(double x, double y) {
		setLocation((int) Math.round(x), (int) Math.round(y));
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public Rectangle getBounds() {
		Point p = getLocation();
		return new Rectangle(p.x, p.y, getWidth(), getHeight());
	}

	public Point getCenterLocation() {
		Rectangle b = getBounds();
		return new Point(b.x + b.width / 2, b.y + b.height / 2);
	}

	public void setCenterLocation(int x, int y) {
		setLocation(x - getWidth() / 2, y - getHeight() / 2);
	}

	// ---------------------------------------------------------------- painting

	/** Class name of the {@link twaver.network.ui.ElementUI} that paints this element. */
	public String getUIClassID() {
		return "twaver.network.ui.ElementUI";
	}

	/** Asks every view showing this element to paint it again. */
	public void updateUI() {
		firePropertyChange("UI", null, Boolean.TRUE);
	}

	// ---------------------------------------------------------------- events

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support().addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support().removePropertyChangeListener(l);
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		support().firePropertyChange(property, oldValue, newValue);
		if (dataBox != null && (oldValue == null || !oldValue.equals(newValue))) {
			dataBox.fireElementPropertyChange(new java.beans.PropertyChangeEvent(this, property, oldValue, newValue));
		}
	}

	private PropertyChangeSupport support() {
		if (support == null) {
			support = new PropertyChangeSupport(this);
		}
		return support;
	}

	// ---------------------------------------------------------------- style properties

	/** A style (client) property, or the default when it is not set. */
	public Object styleValue(String key, Object defaultValue) {
		Object v = clientProperties.get(key);
		return v == null ? defaultValue : v;
	}

	public boolean styleFlag(String key, boolean defaultValue) {
		return ((Boolean) styleValue(key, defaultValue)).booleanValue();
	}

	public int styleInt(String key, int defaultValue) {
		return ((Number) styleValue(key, defaultValue)).intValue();
	}

	public Color styleColor(String key, Color defaultValue) {
		return (Color) styleValue(key, defaultValue);
	}

	public Object styleValue(String key) {
		return clientProperties.get(key);
	}

	public double getChartValue() {
		Object v = getClientProperty("chart.value");
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public Color getCustomDrawFillColor() {
		return styleColor("customdraw.fill.color", twaver.network.ui.ElementUI.getDefaultFillColor());
	}

	public Font getLabelFont() {
		return (Font) styleValue("label.font", new Font("Dialog", Font.PLAIN, 12));
	}

	public Color getLabelColor() {
		return styleColor("label.color", Color.black);
	}

	public void putLabelFont(Font v) { putClientProperty("label.font", v); }
	public void putLabelColor(Color v) { putClientProperty("label.color", v); }
	public void putLabelPosition(int v) { putClientProperty("label.position", v); }
	public void putLabelXOffset(int v) { putClientProperty("label.xoffset", v); }
	public void putLabelYOffset(int v) { putClientProperty("label.yoffset", v); }
	public void putLabelVisible(boolean v) { putClientProperty("label.visible", v); }
	public void putLabelHighlightable(boolean v) { putClientProperty("label.highlightable", v); }
	public void putLabelHighlightBackground(Color v) { putClientProperty("label.highlight.background", v); }
	public void putLabelHighlightForeground(Color v) { putClientProperty("label.highlight.foreground", v); }
	public void putLabelBackground(Color v) { putClientProperty("label.background", v); }
	public void putLabelOrientation(int v) { putClientProperty("label.orientation", v); }
	public void putLabelUnderline(boolean v) { putClientProperty("label.underline", v); }
	public void putLabelUnderlineColor(Color v) { putClientProperty("label.underline.color", v); }

	public void putBorderVisible(boolean v) { putClientProperty("border.visible", v); }
	public void putBorderColor(Color v) { putClientProperty("border.color", v); }
	public void putBorderStroke(String v) { putClientProperty("border.stroke", v); }
	public void putBorderInsets(int v) { putClientProperty("border.insets", v); }
	public void putBorderAntialias(boolean v) { putClientProperty("border.antialias", v); }

	public void putBodyColor(Color v) { putClientProperty("body.color", v); }
	public void putBodyFill(boolean v) { putClientProperty("body.fill", v); }
	public void putBodyRaised(boolean v) { putClientProperty("body.raised", v); }

	public void putCustomDraw(boolean v) { putClientProperty("customdraw", v); }
	public void putCustomDrawShapeFactory(int v) { putClientProperty("customdraw.shape", v); }
	public void putCustomDrawFill(boolean v) { putClientProperty("customdraw.fill", v); }
	public void putCustomDrawFillColor(Color v) { putClientProperty("customdraw.fill.color", v); }
	public void putCustomDrawGradient(boolean v) { putClientProperty("customdraw.gradient", v); }
	public void putCustomDrawGradientFactory(int v) { putClientProperty("customdraw.gradient.factory", v); }
	public void putCustomDrawGradientColor(Color v) { putClientProperty("customdraw.gradient.color", v); }
	public void putCustomDrawOutline(boolean v) { putClientProperty("customdraw.outline", v); }
	public void putCustomDrawOutlineColor(Color v) { putClientProperty("customdraw.outline.color", v); }
	public void putCustomDrawOutlineStroke(String v) { putClientProperty("customdraw.outline.stroke", v); }
	public void putCustomDrawOutline3D(boolean v) { putClientProperty("customdraw.outline.3d", v); }
	public void putCustomDrawAntialias(boolean v) { putClientProperty("customdraw.antialias", v); }

	public void putMessageContent(String v) { putClientProperty("message.content", v); }
	public void putMessageBackground(Color v) { putClientProperty("message.background", v); }
	public void putMessageBorderColor(Color v) { putClientProperty("message.border.color", v); }
	public void putMessageFont(Font v) { putClientProperty("message.font", v); }
	public void putMessagePosition(int v) { putClientProperty("message.position", v); }
	public void putMessageXOffset(int v) { putClientProperty("message.xoffset", v); }
	public void putMessageYOffset(int v) { putClientProperty("message.yoffset", v); }
	public void putMessageArc(int v) { putClientProperty("message.arc", v); }
	public void putMessageTail(int v) { putClientProperty("message.tail", v); }
	public void putMessageShownOnTop(boolean v) { putClientProperty("message.ontop", v); }
	public void putMessageShadowVisible(boolean v) { putClientProperty("message.shadow", v); }

	public void putAlarmBalloonTextFont(Font v) { putClientProperty("alarm.balloon.font", v); }
	public void putAlarmBalloonTextColor(Color v) { putClientProperty("alarm.balloon.color", v); }
	public void putAlarmBalloonXoffset(int v) { putClientProperty("alarm.balloon.xoffset", v); }
	public void putAlarmBalloonYoffset(int v) { putClientProperty("alarm.balloon.yoffset", v); }
	public void putAlarmBalloonPosition(int v) { putClientProperty("alarm.balloon.position", v); }
	public void putAlarmBalloonDirection(int v) { putClientProperty("alarm.balloon.direction", v); }

	public void putChartValue(double v) { putClientProperty("chart.value", v); }
	public void putChartColor(Color v) { putClientProperty("chart.color", v); }
	public void putChartStroke(String v) { putClientProperty("chart.stroke", v); }
	public void putChartDialHandStyle(int v) { putClientProperty("chart.dial.handstyle", v); }
	public void putChartDialHandLength(double v) { putClientProperty("chart.dial.handlength", v); }

	public void putElementTreeIcon(String v) { putClientProperty("tree.icon", v); }

	@Override
	public String toString() {
		return name == null ? String.valueOf(id) : name;
	}
}
