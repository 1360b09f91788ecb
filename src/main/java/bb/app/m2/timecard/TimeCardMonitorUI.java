/*
 * Shows the work centers on a map and links a node for each running time card to the work center
 * it belongs to. The server is queried on a background thread while a loading placeholder is
 * shown. Every change to the data box is posted back to the Swing event thread. Work centers start
 * light gray and turn dark cyan once a card is linked to them.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.MapMonitorUI;
import bb.app.m2.sch.MapWorkCenterElement;
import bb.app.m2.sch.SchUtil;
import bb.common.TimeCardVO;
import bb.gui.ClientUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.Layer;
import twaver.Link;
import twaver.TDataBox;
import twaver.network.TNetwork;
import twaver.network.background.ColorBackground;

public class TimeCardMonitorUI extends MapMonitorUI {

	@Override
	public void initData() {
		// Left-side buttons that MapMonitorUI provides are removed.
		buttonPane.getLeftButtonPane().removeAll();

		final TNetwork network = getNetwork();
		network.setNetworkBackground(new ColorBackground(Color.white));
		final TDataBox box = network.getDataBox();
		
		// Card nodes and their links are put on the "job" layer, which sits at the bottom of the
		// layer order.
		Layer jobLayer=new Layer("job");
		box.getLayerModel().addLayer(jobLayer);		
		box.getLayerModel().moveToBottom(jobLayer);
		
		box.clear();
		String loading = M2Util.getString("JobMonitorUI.Loading");
		final Element progress = SchUtil.createWoiTitleElement(loading, Color.darkGray, Color.white);
		progress.setLocation(250, 100);
		box.addElement(progress);
		progress.setName(M2Util.getString("JobMonitorUI.LoadingData"));

		// The server lookups run off the event thread, so the map stays responsive while they run.
		Thread thread = new Thread() {

			@Override
			public void run() {

				try {

					// Every work center is reset to light gray before being added, so only centers
					// with a running card are highlighted.
					final ArrayList<MapWorkCenterElement> elements = SchUtil.findMapMonitorElements();
					for (MapWorkCenterElement element : elements) {
						element.putBodyColor(Color.lightGray);
					}

					final Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCards();
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							box.addElements(elements);
							// With no running cards, only the gray work centers are shown.
							if (data == null || data.isEmpty()) {
								return;
							}
							// Card nodes are added in a later event-thread task, after the work
							// centers are already in the box, so the ID lookup below can find
							// them.
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {
									for (final TimeCardVO vo : data) {
										TimeCardNode jobNode = new TimeCardNode(vo);
										jobNode.setLayerID("job");
										getNetwork().getDataBox().addElement(jobNode);

										String wc = vo.getWorkCenter();
										if (wc != null) {
											// The work center code is used as the element ID. A
											// card whose center is not on the map gets a node but
											// no link or color change.
											final MapWorkCenterElement node = (MapWorkCenterElement) getNetwork().getDataBox().getElementByID(wc);
											if (node != null) {
												node.putBodyColor(Color.cyan.darker());
												final Link link = new Link(node, jobNode);

												getNetwork().getDataBox().addElement(link);
												link.putLinkWidth(0);

												link.setLayerID("job");

												link.putLinkOutlineWidth(0);
												link.putLinkAntialias(true);
												link.putLinkColor(Color.black);
												link.putBorderVisible(false);
											}

										}
									}
								}
							});
						}
					});
				} catch (final Exception ex) {
					// On failure the map is emptied and the error is shown over the network view.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							box.clear();
							ClientUtil.showException(network, ex);
						}
					});
				} finally {
					// The placeholder is removed on both success and failure.
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							box.removeElement(progress);
						}
					});
				}
			}
		};

		thread.start();
		// Layout and the refresh timer start right away and do not wait for the loading thread.
		getNetwork().getSpringLayouter().start();
		startTimer();
	}
}
