package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.common.WorkCenterVO;
import bb.gui.server.FacadeWrapper;

import org.junit.Test;

import twaver.TDataBox;

/**
 * A job taken off the worksheet, as a cancelled schedule or a deleted job is, leaves its day: the
 * day's free minutes, which the auto-scheduler fills, come back.
 */
public class DayLoadTest {

	@Test
	public void removedJobFreesItsDay() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		WorkCenterVO vo = new WorkCenterVO();
		vo.setWorkCenterId("DLT-WC");
		WorkCenterElement wc = new WorkCenterElement(vo);
		// The new day has 480 free minutes, as the last check shows.
		DayElement day = new DayElement(wc, new DateElement(1, 8), 0);
		TDataBox box = new TDataBox();
		box.addElement(wc);
		box.addElement(day);

		AppBaseVO seq = new AppBaseVO();
		seq.setWorkOrderNumber("WDLT");
		seq.setWorkOrderItemNumber("1");
		seq.setSeqNumber("10");
		JobElement job = new JobElement(seq);
		job.setJobTime(300);
		box.addElement(job);
		day.addJobElement(job);
		// 480 free minutes less the 300 minute job leave 180.
		assertEquals(180, day.getAvailableTime());

		box.removeElement(job);
		// After the job is gone from the box, the layout gives the day 480 minutes again and no
		// children.
		day.layoutJobElements();
		assertEquals(480, day.getAvailableTime());
		assertTrue(day.getChildren().isEmpty());
	}
}
