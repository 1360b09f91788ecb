/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.net.URL;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** Helpers: icons from the class path, strokes, Base64, windows, element trees. */
public final class TWaverUtil {
	private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<String, ImageIcon>();
	private static final ImageIcon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	private static final Random RANDOM = new Random();

	private TWaverUtil() {
	}

	/**
	 * Loads an image from the class path (a leading "/" is optional) and caches it; a missing
	 * resource gives a blank 16x16 icon.
	 */
	public static ImageIcon getImageIcon(String path) {
		if (path == null) {
			return BLANK;
		}
		return ICONS.computeIfAbsent(path, p -> {
			String name = p.startsWith("/") ? p.substring(1) : p;
			URL url = TWaverUtil.class.getClassLoader().getResource(name);
			return url == null ? BLANK : new ImageIcon(url);
		});
	}

	/** The image at the path, or when it is missing a 12x12 square of the colour. */
	public static ImageIcon getImageIcon(String path, Color color) {
		ImageIcon icon = getImageIcon(path);
		if (icon != BLANK) {
			return icon;
		}
		BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(2, 2, 8, 8);
		g.dispose();
		return new ImageIcon(image);
	}

	/** Whether the icon is the blank one that stands for a missing resource. */
	public static boolean isBlank(Icon icon) {
		return icon == BLANK;
	}

	public static Icon getIcon(String path) {
		return getImageIcon(path);
	}

	public static Image getImage(String path) {
		return getImageIcon(path).getImage();
	}

	public static Stroke createStroke(int width) {
		return new BasicStroke(width);
	}

	public static Stroke createDashStroke(int width) {
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				new float[] { width * 2f, width * 2f }, 0f);
	}

	/** Reads strokes written as "solid.N" or "dash.N" (or any name ending in .thin/.middle/.thick). */
	public static Stroke createStroke(String spec) {
		if (spec == null) {
			return new BasicStroke(1f);
		}
		String suffix = spec.substring(spec.lastIndexOf('.') + 1);
		int width;
		switch (suffix) {
		case "thin": width = 1; break;
		case "middle": width = 2; break;
		case "thick": width = 3; break;
		default:
			try {
				width = Integer.parseInt(suffix);
			} catch (NumberFormatException ex) {
				width = 1;
			}
		}
		return spec.startsWith("solid") ? createStroke(width) : createDashStroke(width);
	}

	/** The Base64 text of a buffer. */
	public static String encodeBase64Buffer(byte[] buffer) {
		return Base64.getEncoder().encodeToString(buffer);
	}

	/** Decodes Base64 text held in a buffer; line breaks and other non-Base64 characters are skipped. */
	public static byte[] decodeBase64Buffer(byte[] buffer) {
		return Base64.getMimeDecoder().decode(buffer);
	}

	public static void centerWindow(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
	}

	/** Shows a component in a popup at a point of the invoker and returns the popup. */
	public static JPopupMenu showPopupComponet(JComponent content, Component invoker, Point point) {
		JPopupMenu popup = new JPopupMenu();
		popup.add(content);
		popup.show(invoker, point.x, point.y);
		return popup;
	}

	/** Collects every descendant of the element (children, their children...) into the list. */
	public static void getAllDescendant(Element element, List result) {
		for (Object child : element.getChildren()) {
			result.add(child);
			getAllDescendant((Element) child, result);
		}
	}

	/** The changed property's name, without the "CP:" that client property changes carry. */
	public static String getPropertyName(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		return name != null && name.startsWith("CP:") ? name.substring(3) : name;
	}

	public static int getRandomInt(int bound) {
		return RANDOM.nextInt(bound);
	}
}
