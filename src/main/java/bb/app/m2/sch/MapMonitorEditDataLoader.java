/*
 * Loads the map editor's two views: the work-center nodes on the network, as the monitor does, and
 * a tree of all work centers grouped by their group ID. loadData clears both data boxes and places
 * one loading element in each. A background thread then fetches the data and posts every change to
 * the Swing thread with invokeLater. After the tree is built it calls dataInitialized on the edit
 * UI. On any exception both boxes are cleared and the error is shown, and the loading element is
 * removed last in every case.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.server.ManServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.ResizableNode;
import twaver.network.TNetwork;
import twaver.tree.TTree;

public class MapMonitorEditDataLoader {
	private MapMonitorUpdateUI editUI = null;
	
	public MapMonitorEditDataLoader(MapMonitorUpdateUI editUI) {
		this.editUI = editUI;
	}
	
	public void loadData() {
		final TTree tree = editUI.getTree();
		final TNetwork network = editUI.getNetwork();
		network.getDataBox().clear();
		tree.getDataBox().clear();
		
		String loadingMessage = M2Util.getString("MapMonitorDataLoader.LoadingMessage");
		final Element progress = SchUtil.createWoiTitleElement(loadingMessage, Color.darkGray, network.getBackground());
		progress.setLocation(250.0, 100.0);

	    network.getDataBox().addElement(progress);
	    tree.getDataBox().addElement(progress);
	    progress.setName(M2Util.getString("MapMonitorDataLoader.LoadingMapData"));
		
		Thread t = new Thread() {
			public void run() {
        		try {
    				//start to get wc ele list.....
    				//add wc element to box
    				
    				final ArrayList<MapWorkCenterElement> elements = SchUtil.findMapMonitorElements();
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						network.getDataBox().addElements(elements);
    					}
    				});
    				
    				//get wc info and add nodes on tree
        			final Collection<WorkCenterVO> workcenters = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0, Integer.MAX_VALUE);
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						
    						Iterator<WorkCenterVO> it = workcenters.iterator();
    						while (it.hasNext()) {
    							WorkCenterVO vo = it.next();
    							// The tree node ID is the work center ID, which the parenting pass
    							// below looks up.
    							ResizableNode node = new ResizableNode(vo.getWorkCenterId());
    							// The label is the upper-cased ID and description: ID wc1 with
    							// description press gives WC1 - PRESS.
    							node.setName(vo.getWorkCenterId().toUpperCase() + " - " + vo.getDescription().toUpperCase());
    							
    							//set real Object
    							node.setUserObject(vo);
    							
    							//add node to tree
    							tree.getDataBox().addElement(node);
    						}
    						
    						//process data parent & children
    						it = workcenters.iterator();
    						while (it.hasNext()) {
    							WorkCenterVO vo = it.next();
    							
    							//get nodes
    							String id = vo.getWorkCenterId();
    							Element element = tree.getDataBox().getElementByID(id);
    							
    							if (element != null) {
        							String groupID = vo.getWorkCenterGroupId();
        							// Work centers with no group ID, or a blank one, stay at the
        							// top level of the tree.
        							if (groupID != null && !groupID.trim().isEmpty()) {
        								Element parent = tree.getDataBox().getElementByID(groupID);
        								element.setParent(parent);
        							}
    							}
    						}
    						
    						//expand
    						tree.expandAll();
    						
    						//data initialized
    						editUI.dataInitialized();
    					}
    				});
    			} catch (final Exception ex) {
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						network.getDataBox().clear();
    						tree.getDataBox().clear();
    						ClientUtil.showException(network, ex);
    					}
    				});
    			} finally {
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						//remove
    						network.getDataBox().removeElement(progress);
    						
    						tree.getDataBox().removeElement(progress);
    					}
    				});
    			}
			}
		};
		
		t.start();
			    	

	}
}
