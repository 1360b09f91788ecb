/*
 * Fills the map monitor's network with work-center nodes and today's job nodes without blocking
 * the Swing thread. loadData clears the box and shows a loading title on the caller's thread. A
 * background thread then fetches the data and queues each change to the box with invokeLater.
 * Those runnables run in the order queued, so work centers are in the box before the jobs look
 * them up, and the loading title is removed last whether loading succeeds or fails.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class MapMonitorDataLoader {
	private MapMonitorUI ui = null;
	
	public MapMonitorDataLoader(MapMonitorUI ui) {
		this.ui = ui;
	}
	
	public void loadData() {
		final TNetwork network = ui.getNetwork();
		final TDataBox box = network.getDataBox();
		
		//clear box
		box.clear();
		
		String loadingMessage = M2Util.getString("MapMonitorDataLoader.LoadingMessage");
		final Element progress = SchUtil.createWoiTitleElement(loadingMessage, Color.darkGray, network.getBackground());
		progress.setLocation(250.0, 100.0);

	    box.addElement(progress);
	    progress.setName(M2Util.getString("MapMonitorDataLoader.LoadingMapData"));
		
		Thread t = new Thread() {
			public void run() {
				try {
					//start to get wc ele list.....
					//add wc element to box
					
					final ArrayList<MapWorkCenterElement> elements = SchUtil.findMapMonitorElements();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							box.addElements(elements);
						}
					});
					
					progress.setName(M2Util.getString("MapMonitorDataLoader.LoadingTodayJobs"));

					//get today jobs information and add followers on map screen;
					final HashMap<String, JobUpdatedInfoVO> jobs = SchUtil.refreshTodayJobInfo();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							//add jobs information
							if (jobs == null || jobs.isEmpty()) {
								return;
							}
							
							for (String jobID : jobs.keySet()) {
								JobUpdatedInfoVO vo = jobs.get(jobID);
								MapJobElement jobNode = new MapJobElement(vo);
								
								//找到所属的work center，在其上方横向排列
								String wcID = vo.getWorkCenterID();
								
								// Jobs whose work center is not on the map are skipped.
								MapWorkCenterElement wcNode = (MapWorkCenterElement)network.getDataBox().getElementByID(wcID);
								if (wcNode != null) {
									// Each job made a child of its work center increases
									// childrenSize, so jobs line up left to right above it. With
									// the center at x 100 and two jobs already placed, x is 100 +
									// 2*(14+2) = 132.
									int x = wcNode.getLocation().x + wcNode.childrenSize() * (jobNode.getWidth() + 2);
									int y = wcNode.getLocation().y - jobNode.getHeight() - 1;
									
									jobNode.setLocation(x, y);
									
									jobNode.setHost(wcNode);
									jobNode.setParent(wcNode);
									
									network.getDataBox().addElement(jobNode);
								}
							}
						}
					});
				} catch (final Exception ex) {
					// On failure the whole box is cleared, which drops any work centers already
					// added, before the error is shown.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							box.clear();
							ClientUtil.showException(network, ex);
						}
					});
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							//remove
							box.removeElement(progress);
						}
					});
				}
			}
		};
		
		t.start();
			    	

	}
}
