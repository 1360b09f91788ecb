/*
 * A background thread that polls in a loop. It sleeps 10 seconds, then, if the listener exists and
 * is showing, fetches changed job info from SchUtil: today's jobs or pending jobs, depending on
 * todayOnly. Each job ID and info pair is handed to listener.updateJobInfo on the Swing event
 * thread. When refreshWoiState is set, it also fetches work-order item states and posts each one
 * to updateWoiState the same way. The stop flag is shared with other threads through synchronized
 * accessors and is checked once per pass.
 */
package bb.app.m2.sch;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Periodically polls the server for job updates and passes them to the listener.
 */
public class JobPollingWorker extends Thread {
    private JobPollingListener listener = null;

    /**
     * 10 * 1000 = 10000 ms, the pause before every poll, including the first.
     */
    private final long period = 10 * 1000; // milliseconds
    
    /**
     * Chooses refreshTodayJobInfo when true and refreshPendingJobInfo when false.
     */
    private boolean todayOnly = false;
    
    private boolean refreshWoiState = false;
    /**
     * Read and written only through the synchronized methods below, so a change made on another
     * thread is seen by the loop.
     */
    private boolean stop = false;

    public JobPollingWorker(JobPollingListener listener,boolean todayOnly,boolean refreshWoiState) {
        this.listener = listener;
        this.todayOnly = todayOnly;
        this.refreshWoiState = refreshWoiState;
    }

    private synchronized boolean isStopped() {
        return stop;
    }

    public synchronized void setStopped(boolean b) {
        stop = b;
    }

    public void run() {
		// setStopped(true) takes effect only at the next check, after the current sleep and fetch
		// finish. An interrupt during sleep is caught by the catch below and the loop keeps going.
		while (!isStopped()) {
            try {
                sleep(period);
                // A missing or hidden listener skips this pass without fetching, but polling goes
                // on.
                if(listener == null){
                    continue;
                }
                if(!listener.isShowing()){
                    continue;
                }
                
                // query data
                HashMap<String, JobUpdatedInfoVO> data = null;
                if (todayOnly) {
                    data = SchUtil.refreshTodayJobInfo();
                } else {
                    data = SchUtil.refreshPendingJobInfo();
                }
                
                // update to ui.
                if(data != null && !data.isEmpty()){
                    
                    String jobID ;
                    JobUpdatedInfoVO vo;
                    for (Iterator iter = data.keySet().iterator(); iter.hasNext();) {
                        jobID = (String) iter.next();
                        vo = data.get(jobID);
                        // Final copies let each queued Runnable hold its own job ID and info pair.
                        final String myid = jobID;
                        final JobUpdatedInfoVO myvo = vo;
                        SwingUtilities.invokeLater(new Runnable(){
                            @Override
                            public void run() {
	                			// For an AppJobWorksheetUI, the data handler is marked as
	                			// adjusting during the update and cleared right after it.
	                			if(listener instanceof AppJobWorksheetUI){
	                				AppJobWorksheetUI ui = (AppJobWorksheetUI) listener;
	                				ui.getDataHandler().setAdjusting(true);
	                			}
                                listener.updateJobInfo(myid, myvo);
                    			if(listener instanceof AppJobWorksheetUI){
                    				AppJobWorksheetUI ui = (AppJobWorksheetUI) listener;
                    				ui.getDataHandler().setAdjusting(false);
                    			}
                            }                            
                        });
                    }
                }
                
                // refresh woi states
                if(refreshWoiState){
                    // Maps each work-order item key to its state integer.
                    HashMap<String,Integer> states = SchUtil.refreshWoiInfo();
                    if(states!= null && (!states.isEmpty())){
                        for(Iterator iter = states.keySet().iterator();iter.hasNext();){
                            final String woi = (String)iter.next();
                            final Integer state = states.get(woi);
                            SwingUtilities.invokeLater(new Runnable(){
                                @Override
                                public void run() {
                                    listener.updateWoiState(woi, state);
                                }                            
                            });
                        }
                    }
                }
            } catch (Exception ex) {
                // Any failure in a pass is printed, and the loop tries again after the next sleep.
                ex.printStackTrace();
            }
        }
    }

}
