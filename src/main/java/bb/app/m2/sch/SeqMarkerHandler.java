/*
 * Draws a spotlight overlay on the main worksheet network when exactly one sequence is selected in
 * the chart pane. The overlay is refreshed on selection changes and on resizes, except while the
 * auto scheduler is running. Each refresh removes the marker added last time and may install a new
 * one, which is kept in lastCanvasMarker so that only one is present at a time. The marker darkens
 * everything outside the rows of the related work centers, frames those rows in white, outlines
 * the jobs of every sequence in red using SchUtil's highlight shape for the selected one, and
 * scrolls the view to the selected sequence's first job.
 */
package bb.app.m2.sch;

import bb.common.WorkOrderWorkInstructionSequencePK;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.TWaverUtil;
import twaver.network.CanvasMarker;
import twaver.network.TNetwork;

public class SeqMarkerHandler extends ComponentAdapter implements DataBoxSelectionListener {
	private SeqChartPane chartPane = null;
	/**
	 * Holds the marker currently installed on the main network, so the next refresh can remove it.
	 */
	private CanvasMarker lastCanvasMarker = null;

	public SeqMarkerHandler(SeqChartPane chartPane) {
		this.chartPane = chartPane;
	}

	public void selectionChanged(DataBoxSelectionEvent e) {
		// While auto scheduling runs, the overlay is left as it was, and no marker is added or
		// removed.
		if (chartPane.getAutoScheduler().isScheduling()) {
			return;
		}
		changeMarker();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		if (chartPane.getAutoScheduler().isScheduling()) {
			return;
		}
		changeMarker();
	}

	private void changeMarker() {
		AppJobWorksheetUI mainUI = chartPane.getMainUI();
		TNetwork network = chartPane.getNetwork();

		// The old marker is removed before any checks, so a selection that no longer qualifies
		// clears the overlay.
		if (lastCanvasMarker != null) {
			mainUI.getNetwork().removeCanvasMarker(lastCanvasMarker);
		}

		if (network.getDataBox().getSelectionModel().size() == 1) {
			Element element = network.getDataBox().getSelectionModel().lastElement();
			if (element instanceof SeqElement) {
				final SeqElement seq = (SeqElement) element;
				String wcID = seq.getVO().getWorkCenterID();
				// The overlay is drawn only when the sequence's work center exists in the main
				// network's data box.
				if (mainUI.getNetwork().getDataBox().containsByID(wcID)) {

					final Shape highlightShape = createHighlightShape(seq);

					WorkOrderWorkInstructionSequencePK seqPK = seq.getVO().getWorkOrderWorkInstructionSequencePK();
					ArrayList<JobElement> siblingJobs = mainUI.getJobElementsBySeqPK(seqPK);
					if (siblingJobs != null && siblingJobs.size() > 0) {
						// scroll the view to the first sibling job only
						for (Iterator it = siblingJobs.iterator(); it.hasNext();) {
							JobElement sibling = (JobElement)it.next();
							Rectangle bounds = sibling.getBounds();
							// The view targets 200 px left of the first job and 155 px above it.
							// For a job top of 400 with the view at y 100, y becomes max(100, 245)
							// = 245. With a 600 px viewport and an 800 px canvas, 845 overflows,
							// so y is clamped to 200.
							bounds.y -= 55 + 100;
							bounds.x -= 200;
							int x = (int)bounds.getLocation().x;
							int y = (int)mainUI.getNetwork().getCanvasScrollPane().getViewport().getViewPosition().y;
							y = Math.max(y, bounds.getLocation().y);
							if (y + mainUI.getNetwork().getCanvasScrollPane().getViewport().getHeight() > mainUI.getNetwork().getCanvas().getHeight())
								y = mainUI.getNetwork().getCanvas().getHeight() - mainUI.getNetwork().getCanvasScrollPane().getViewport().getHeight();
							mainUI.getNetwork().getCanvasScrollPane().getViewport().setViewPosition(new java.awt.Point(x, y));
							break;
						}
					}

					String workcenterID = seq.getHost().getID().toString();
					Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(workcenterID);
					if (wcElements != null && !wcElements.isEmpty()) {

						Rectangle elementBounds = null;
						// The band's vertical extent is the union of the bounds of all related
						// work centers.
						for (Iterator<WorkCenterElement> it = wcElements.iterator(); it.hasNext();) {
							WorkCenterElement wcElement = it.next();
							if (elementBounds == null) {
								elementBounds = mainUI.getNetwork().getElementBounds(wcElement);
							} else {
								elementBounds = elementBounds.union(mainUI.getNetwork().getElementBounds(wcElement));
							}
						}

						int x = 0;
						int y = elementBounds.y - 2;
						int width = mainUI.getNetwork().getCanvas().getWidth() - 1;
						int height = elementBounds.height + 1;
						// The band spans the whole canvas width and starts 2 px above the union's
						// top.
						final Rectangle highlightBound = new Rectangle(x, y, width, height);
						final Rectangle viewBounds = new Rectangle(mainUI.getNetwork().getCanvas().getSize());
						final Area maskArea = new Area(viewBounds);
						// The mask is the whole canvas with the band cut out, so only the band
						// stays undimmed.
						maskArea.subtract(new Area(highlightBound));
						lastCanvasMarker = new CanvasMarker() {
							public void mark(Graphics2D g2d) {
								Color color = Color.black;
								g2d.setColor(SchUtil.getTransparentColor(color, 200));
								g2d.fill(maskArea);
								g2d.setColor(Color.white);

								g2d.setStroke(TWaverUtil.createStroke(4));
								g2d.draw(highlightBound);

								if (highlightShape != null) {
									g2d.setColor(Color.red);
									// The antialiasing hint is saved and restored, so that only
									// the red outline is drawn smoothed.
									Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
									g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
									g2d.setStroke(TWaverUtil.createStroke(4));
									g2d.draw(highlightShape);
									g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
								}
							}
						};
						mainUI.getNetwork().addCanvasMarker(lastCanvasMarker);

					}
				}
			}
		}

	}

	private Shape createHighlightShape(SeqElement seq) {
		AppJobWorksheetUI mainUI = chartPane.getMainUI();
		TNetwork network = chartPane.getNetwork();

		// A TreeMap keyed by the upper-cased sequence number appends the outlines in
		// sequence-number order; a later element with the same number replaces an earlier one.
		TreeMap<String, Shape> shapes = new TreeMap<String, Shape>();
		for (Iterator it = network.getDataBox().iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof SeqElement) {
				SeqElement element = (SeqElement) o;

				WorkOrderWorkInstructionSequencePK pk = element.getVO().getWorkOrderWorkInstructionSequencePK();
				String seqNumber = element.getVO().getSeqNumber().toUpperCase();
				ArrayList<JobElement> siblingJobs = mainUI.getJobElementsBySeqPK(pk);
				if (siblingJobs == null || siblingJobs.isEmpty()) {
					continue;
				}

				GeneralPath path = null;
				for (JobElement sibling : siblingJobs) {
					Shape siblingShape = null;
					// Other sequences contribute their plain job rectangles, while the selected
					// sequence uses SchUtil's highlight shape.
					if (element != seq) {
						siblingShape = sibling.getBounds();
					} else {
						Rectangle siblingRect = sibling.getBounds();
						siblingShape = SchUtil.createHighlightShape(siblingRect);
					}
					if (siblingShape != null) {
						if (path == null) {
							path = new GeneralPath();
						}
						path.append(siblingShape, false);
					}
				}
				if (path != null) {
					shapes.put(seqNumber, path);
				}
			}
		}
		// Null is returned when no sequence has jobs, and the marker then skips the red outline.
		if(shapes.isEmpty()){
			return null;
		}

		GeneralPath allElementShapes = null;
		for (Iterator it = shapes.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			Shape seqShape = shapes.get(key);
			if (allElementShapes == null) {
				allElementShapes = new GeneralPath();
			}
			allElementShapes.append(seqShape, false);
		}

		return allElementShapes;
	}

}
