/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import twaver.Element;
import twaver.TUIManager;

/**
 * A decoration drawn on an element, registered by name with
 * {@link TUIManager#registerAttachment(String, Class, int)} and switched on per element with
 * addAttachment(name). Subclasses have a constructor taking the {@link ElementUI}.
 */
public abstract class Attachment {
	private final ElementUI ui;
	private int position;

	protected Attachment(ElementUI ui) {
		this.ui = ui;
	}

	public ElementUI getElementUI() {
		return ui;
	}

	public Element getElement() {
		return ui.getElement();
	}

	/** The registered position of this attachment (see {@link twaver.TWaverConst}). */
	public int getPosition() {
		return position;
	}

	/** Where a box of the given size goes at this attachment's position on the element. */
	protected Rectangle locate(int width, int height) {
		return ElementUI.locate(ui.getAttachementsBounds(), new Dimension(width, height), position);
	}

	public abstract void paint(Graphics2D g2d);

	static Attachment create(String name, ElementUI ui) {
		Class<?> type = TUIManager.getAttachmentClass(name);
		if (type == null) {
			return null;
		}
		try {
			for (Constructor<?> c : type.getConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				if (p.length == 1 && p[0].isInstance(ui)) {
					Attachment a = (Attachment) c.newInstance(ui);
					a.position = TUIManager.getAttachmentPosition(name);
					return a;
				}
			}
		} catch (ReflectiveOperationException | ClassCastException ex) {
			throw new IllegalStateException("attachment " + name + " cannot be made for " + ui.getElement(), ex);
		}
		throw new IllegalStateException("attachment " + name + " has no constructor taking " + ui.getClass().getName());
	}
}
