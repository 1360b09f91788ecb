package bb.app.m2.sch;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Date;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;

/**
 * Ticks, in the worksheet's calendar, the days on which the sequence selected in the sequence
 * chart is scheduled; any other selection clears the ticks.
 */
public class SeqCalendarHighlighter implements DataBoxSelectionListener {

	private SeqChartPane chartPane = null;

	public SeqCalendarHighlighter(SeqChartPane chartPane) {
		this.chartPane = chartPane;
	}

	public void selectionChanged(DataBoxSelectionEvent e) {
		// While the auto scheduler runs, the selection moves through every sequence.
		if (chartPane.getAutoScheduler().isScheduling()) {
			return;
		}
		CalendarPane calendarPane = chartPane.getMainUI().getCalendarPane();
		// Old ticks are always cleared first, so any selection but a single sequence leaves none.
		calendarPane.clearTickDates();

		// Only one selected element is shown; none or several leave the calendar cleared.
		if (chartPane.getNetwork().getDataBox().getSelectionModel().size() != 1) {
			return;
		}
		Element element = chartPane.getNetwork().getDataBox().getSelectionModel().lastElement();
		if (!(element instanceof SeqElement)) {
			return;
		}
		SeqElement seq = (SeqElement) element;
		String wo = seq.getVO().getWorkOrderNumber();
		String wi = seq.getVO().getWorkOrderItemNumber();
		String seqNumber = seq.getVO().getSeqNumber();
		try {
			// Saved jobs come from the server; jobs placed on the worksheet and not yet saved are
			// found in the worksheet's own data.
			ArrayList<Date> dates = SchUtil.findWoiScheduledDates(wo, wi, seqNumber);
			if (dates == null || dates.isEmpty()) {
				dates = chartPane.getMainUI().getDataFinder().findWoiScheduledDates(wo, wi, seqNumber);
			}
			// If neither source has dates, the calendar stays cleared.
			if (dates != null && !dates.isEmpty()) {
				calendarPane.tickDates(dates);
			}
		} catch (ServerActionException ex) {
			// A server error is shown to the user, and the ticks stay cleared.
			ClientUtil.showException(chartPane, ex);
		}
	}
}
