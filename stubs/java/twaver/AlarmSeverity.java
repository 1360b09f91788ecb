/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A level of alarm with a name, a rank (higher is worse) and a colour. */
public class AlarmSeverity {
	private static final List<AlarmSeverity> ALL = new ArrayList<AlarmSeverity>();

	public static final AlarmSeverity CRITICAL = register("critical", "Critical", 500, Color.red, "C");
	public static final AlarmSeverity MAJOR = register("major", "Major", 400, Color.orange, "M");
	public static final AlarmSeverity MINOR = register("minor", "Minor", 300, Color.yellow, "m");
	public static final AlarmSeverity WARNING = register("warning", "Warning", 200, Color.cyan, "W");
	public static final AlarmSeverity INDETERMINATE = register("indeterminate", "Indeterminate", 100, new Color(0xC800FF), "N");

	private final String name;
	private final String displayName;
	private final int value;
	private final String nickName;
	private Color color;

	private AlarmSeverity(String name, String displayName, int value, Color color, String nickName) {
		this.name = name;
		this.displayName = displayName;
		this.value = value;
		this.color = color;
		this.nickName = nickName;
	}

	private static AlarmSeverity register(String name, String displayName, int value, Color color, String nickName) {
		AlarmSeverity s = new AlarmSeverity(name, displayName, value, color, nickName);
		synchronized (ALL) {
			ALL.removeIf(old -> old.name.equals(name));
			ALL.add(s);
		}
		return s;
	}

	/** Adds (or replaces) a severity that getByName finds afterwards. */
	public static void registerAlarmSeverity(String name, String displayName, int value, Color color, String nickName) {
		register(name, displayName, value, color, nickName);
	}

	public static AlarmSeverity getByName(String name) {
		synchronized (ALL) {
			for (AlarmSeverity s : ALL) {
				if (s.name.equals(name)) {
					return s;
				}
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNickName() {
		return nickName;
	}

	public int getValue() {
		return value;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
