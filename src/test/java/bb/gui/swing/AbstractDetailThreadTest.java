package bb.gui.swing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * A detail thread started off the event thread, as the schedule worksheet's scheduler saves each
 * work order item's new jobs, has handed its result over when execute returns, so the save for the
 * next item does not send the same new jobs again.
 */
public class AbstractDetailThreadTest {

	@Test
	public void offTheEventThreadExecuteReturnsAfterTheResultIsHandedOver() throws Exception {
		final List<Object> handed = new ArrayList<Object>();
		new AbstractDetailThread(null) {
			public Object queryFromServer() {
				return "saved";
			}

			public void actionPerformed(Object vo) {
				handed.add(vo);
			}
		}.execute();
		// The result must already be in the list when execute returns on this thread; a later
		// handover would leave it empty here.
		assertEquals(Collections.singletonList("saved"), handed);
	}
}
