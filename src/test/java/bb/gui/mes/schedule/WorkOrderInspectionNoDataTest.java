package bb.gui.mes.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.gui.ClientContext;
import bb.gui.server.FacadeWrapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * MES Schedule > Work Order Inspection with a work order item that does not exist: the "no data"
 * message is the only dialog; the detail thread stops there instead of handing the null result on
 * (which showed an error dialog after the message). Headless, each dialog fails on the event thread.
 */
public class WorkOrderInspectionNoDataTest {
	private final List<Throwable> dialogs = new CopyOnWriteArrayList<Throwable>();

	@After
	public void tearDown() {
		// The default handler is global to the JVM; leaving it set would collect errors from later
		// tests.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void missingWorkOrderItemShowsNoDataOnly() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Headless, each dialog throws on the event thread; the handler keeps those throwables so
		// the dialogs can be counted.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> dialogs.add(e));
		MESScheduleHomepageWorkOrderInspection pane = new MESScheduleHomepageWorkOrderInspection();
		((JTextField) pane.getInputComponent(0)).setText("W26NONE");
		assertNull(pane.getSearchResultUI());
		// Flushing the event queue twice also catches a dialog queued by an event that was itself
		// still waiting in the queue.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, dialogs.size());
		StringWriter trace = new StringWriter();
		dialogs.get(0).printStackTrace(new PrintWriter(trace));
		assertTrue(trace.toString(), trace.toString().contains("CommonUI.showNoData"));
	}
}
