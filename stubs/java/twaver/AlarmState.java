/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

/** The new and acknowledged alarm counts of one element, per severity. */
public class AlarmState {
	private final Map<AlarmSeverity, Integer> newAlarms = new LinkedHashMap<AlarmSeverity, Integer>();
	private final Map<AlarmSeverity, Integer> acknowledgedAlarms = new LinkedHashMap<AlarmSeverity, Integer>();
	private Element element;
	private Map<AlarmSeverity, Integer> toldNew = new LinkedHashMap<AlarmSeverity, Integer>();
	private Map<AlarmSeverity, Integer> toldAcknowledged = new LinkedHashMap<AlarmSeverity, Integer>();
	private boolean tellPending;
	private boolean toldSame;

	void setElement(Element element) {
		this.element = element;
	}

	public void addNewAlarm(AlarmSeverity severity) {
		setNewAlarmCount(severity, getNewAlarmCount(severity) + 1);
	}

	public void addAcknowledgedAlarm(AlarmSeverity severity) {
		acknowledgedAlarms.merge(severity, 1, Integer::sum);
		changed();
	}

	public int getNewAlarmCount(AlarmSeverity severity) {
		Integer n = newAlarms.get(severity);
		return n == null ? 0 : n;
	}

	public void setNewAlarmCount(AlarmSeverity severity, int count) {
		if (count <= 0) {
			newAlarms.remove(severity);
		} else {
			newAlarms.put(severity, count);
		}
		changed();
	}

	public void clear() {
		newAlarms.clear();
		acknowledgedAlarms.clear();
		changed();
	}

	public boolean isEmpty() {
		return newAlarms.isEmpty() && acknowledgedAlarms.isEmpty();
	}

	/** The worst severity with new alarms, or else with acknowledged ones; null when empty. */
	public AlarmSeverity getHighestSeverity() {
		AlarmSeverity best = highest(newAlarms);
		return best != null ? best : highest(acknowledgedAlarms);
	}

	private static AlarmSeverity highest(Map<AlarmSeverity, Integer> alarms) {
		AlarmSeverity best = null;
		for (AlarmSeverity s : alarms.keySet()) {
			if (best == null || s.getValue() > best.getValue()) {
				best = s;
			}
		}
		return best;
	}

	/**
	 * Tells the element's listeners once the current event is over: a renderer may clear and
	 * raise the same alarm in one call. Changes that end where the last telling left off are told
	 * once (a view may have looked in between), but not again right after, so that a repaint that
	 * clears and raises the alarm does not call for another one without end.
	 */
	private void changed() {
		if (element == null || tellPending) {
			return;
		}
		tellPending = true;
		SwingUtilities.invokeLater(() -> {
			tellPending = false;
			boolean differs = !newAlarms.equals(toldNew) || !acknowledgedAlarms.equals(toldAcknowledged);
			if (differs || !toldSame) {
				toldSame = !differs;
				toldNew = new LinkedHashMap<AlarmSeverity, Integer>(newAlarms);
				toldAcknowledged = new LinkedHashMap<AlarmSeverity, Integer>(acknowledgedAlarms);
				element.firePropertyChange("alarmState", null, this);
			} else {
				toldSame = false;
			}
		});
	}
}
