/*
 * A twaver task that repeats every 2000 units of its interval. On the Swing event thread, it asks
 * each JobElement in the network's data box to refresh its message content, and does nothing while
 * the canvas is not showing.
 */
package bb.app.m2.sch;

import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.TaskAdapter;
import twaver.network.TNetwork;

public class JobMessageUpdater extends TaskAdapter {

	// ==========================================
	// twaver network
	// ==========================================
	private TNetwork network = null;

	public JobMessageUpdater(TNetwork network) {
		this.network = network;
	}
	
	@Override
	public int getInterval() {
		return 2000;
	}

	@Override
	public void run(long time) {
		// The work is queued on the event thread because it changes elements that the canvas
		// draws.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Hidden canvases are skipped.
				if(!network.getCanvas().isShowing()){
					return;
				}
				Iterator it = network.getDataBox().iterator();
				while (it.hasNext()) {
					// Objects in the data box that are not JobElement are passed over.
					Object o = it.next();
					if (o instanceof JobElement) {
						JobElement job = (JobElement) o;
						job.updateMessageContent();
					}
				}
			}
		});

	}

}
