package bb.app.m2.sch;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.TDataBox;

/**
 * Polls today's load of every work center of the job monitoring map every ten seconds while the
 * map is showing: the job minutes scheduled for today (SchUtil.findWorkCenterTimeTotal) against
 * the minutes the work center works today (working hours of the day, else the system's working
 * hours, plus extra hours, less outage hours). The map's work centers are updated on the Swing
 * thread. The worker ends once the map has been closed.
 */
public class WorkCenterLoadPollingWorker extends Thread {

	private final MapMonitorUI ui;

	private final long period = 10 * 1000; // milliseconds

	private final long firstDelay = 2 * 1000; // milliseconds, while the map loads

	public WorkCenterLoadPollingWorker(MapMonitorUI ui) {
		this.ui = ui;
		// A daemon thread, so it never keeps the client from exiting.
		setDaemon(true);
	}

	public void run() {
		// Before the map has been shown once, not being displayable only means it is still
		// opening, so the worker must not end yet.
		boolean shown = false;
		try {
			sleep(firstDelay);
		} catch (InterruptedException ex) {
			return;
		}
		while (true) {
			if (ui.isShowing()) {
				shown = true;
				try {
					poll();
				} catch (Exception ex) {
					// A failed poll is printed, and the next one runs after the usual period.
					ex.printStackTrace();
				}
			} else if (shown && !ui.isDisplayable()) {
				// the map was closed
				return;
			}
			try {
				sleep(period);
			} catch (InterruptedException ex) {
				// Interrupting the worker ends it.
				return;
			}
		}
	}

	private void poll() throws Exception {
		Date today = SchUtil.getDateFromToday(0);
		// All server calls run here on the worker thread; only the map update goes to the Swing
		// thread.
		final HashMap<String, Integer> totals = SchUtil.findWorkCenterTimeTotal();
		final HashMap<String, BigDecimal> workingHours = SchUtil.findWorkingMinutes(today);
		final HashMap<String, BigDecimal> extraHours = SchUtil.findExtraHours(today);
		final HashMap<String, BigDecimal> outageHours = SchUtil.findOutageHours(today);
		final float systemWorkingHours = SchUtil.getAppConfigVO().getWorkingDayHours();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TDataBox box = ui.getNetwork().getDataBox();
				for (Iterator it = box.iterator(); it.hasNext();) {
					Object o = it.next();
					if (!(o instanceof MapWorkCenterElement)) {
						continue;
					}
					MapWorkCenterElement wc = (MapWorkCenterElement) o;
					String id = wc.getWorkCenterID();
					// A day's own working hours replace the system's, extra hours add and outage
					// hours subtract. For example, 8 + 2 - 1 = 9 hours, which is 540 minutes.
					float hours = systemWorkingHours;
					if (workingHours != null && workingHours.get(id) != null) {
						hours = workingHours.get(id).floatValue();
					}
					if (extraHours != null && extraHours.get(id) != null) {
						hours += extraHours.get(id).floatValue();
					}
					if (outageHours != null && outageHours.get(id) != null) {
						hours -= outageHours.get(id).floatValue();
					}
					// More outage than hours counts as 0 minutes, which gives a load of 0.
					int workTime = Math.max(0, (int) (hours * 60));
					Integer total = totals.get(id);
					// A work center with no jobs today counts 0 job minutes.
					wc.setLoad(total == null ? 0 : total.intValue(), workTime);
				}
			}
		});
	}
}
