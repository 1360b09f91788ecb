/*
 * Builds a fresh TDataBox that draws one work-order item's work-instruction sequences as a chain
 * of SeqElements, one row per work center. loadChartData reads the item element, the shared
 * seqElements list and the network from the SeqChartPane, fetches work center and sequence details
 * from the server for each sequence, and lays out a title, work center labels, sequence boxes,
 * links and zero-time markers. The item's WI-exists flag is set on every call, and the caller
 * receives the box to show.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ServerActionException;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

import twaver.Element;
import twaver.Node;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class SeqChartDataLoader
{
     private SeqChartPane chartPane = null;
     
     public SeqChartDataLoader(SeqChartPane chartPane)
     {
          this.chartPane = chartPane;
     }
     
     
     /**
      * With a null instruction only a red no-WI title is added. Otherwise the title joins work
      * order, item and quantity with dots, e.g. order 1001, item 2 and quantity 5 give 1001.2.5.
      * Server lookups per sequence can throw ServerActionException out of this method.
      */
     public TDataBox loadChartData(WorkOrderWorkInstructionVO wi) throws ServerActionException
     {
 		WorkOrderItemElement woElement = chartPane.getWorkOrderItemElement();
		ArrayList<SeqElement> seqElements = chartPane.getSeqElements();
		TNetwork network = chartPane.getNetwork();

		TDataBox tempBox = new TDataBox();
		tempBox.setAlarmPropagator(null);

		// Starts as wi != null and is narrowed below to require at least one sequence, so an
		// instruction with no sequences keeps its title but counts as missing.
		boolean hasWorkInstruction = (wi != null);
		if (wi != null) {
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			String title = pk.getWorkOrderNumber() + ".";
			title += pk.getWorkOrderItemNumber() + ".";
			title += woElement.getQuantity().toString();
			Node titleElement = SchUtil.createWoiTitleElement(title,
					Color.cyan.darker(), network.getBackground());
			titleElement.putLabelUnderline(true);
			titleElement.putLabelUnderlineColor(Color.cyan.darker());
			titleElement.setLocation(20, 15);
			titleElement.putLabelFont(SchUtil.getSchFont());
			tempBox.addElement(titleElement);

			Collection<WorkOrderWorkInstructionSequenceVO> seqs = wi
					.getSequences();
			hasWorkInstruction = (seqs != null) && (seqs.size() > 0);
			// A null sequence list becomes an empty one so the loop and its last-sequence check
			// can run; the chart then shows only the title.
			if (seqs == null) {
				seqs = new ArrayList<WorkOrderWorkInstructionSequenceVO>();
			}

			// Labels sit at x 30 from y 50 and boxes start at x 200 moving right; new labels are
			// first stacked 30 apart before the resort below moves them.
			int x_space = 200;
			int y_space = 30;
			int x1 = 30;
			int y1 = 50;

			int x = x_space;
			int rowIndex = 0;
			SeqElement lastSeqElement = null;

			int s = 0;
			// The list belongs to the chart pane and is refilled in sequence order, so elements
			// from an earlier load do not remain.
			seqElements.clear();

			for (WorkOrderWorkInstructionSequenceVO seqVO : seqs) {

				int startX = x1;
				int startY = y1;

				int labelX = startX;
				int labelY = startY + rowIndex * y_space;
				
				String workcenterID = seqVO.getWorkCenterId();
				// A blank work center id gets a localized placeholder, so all such sequences share
				// one label row; the VO below still gets the raw id.
				if(workcenterID == null || workcenterID.trim().isEmpty())
				{
				   workcenterID = M2Util.getString("SeqChartDataLoader.EmptyWcID");
				}

				// Labels are found by work center id in the box being built, so a later sequence
				// on the same work center reuses that label's y instead of opening a row.
				WorkCenterElement wcElement = (WorkCenterElement) tempBox
						.getElementByID(workcenterID);

				boolean newLabel = (wcElement == null);
				if (newLabel) {
					wcElement = chartPane.createWorkCenterElement(
							workcenterID, tempBox);
					wcElement.setLocation(labelX, labelY);
					tempBox.addElement(wcElement);
				} else {
					labelY = wcElement.getLocation().y;
				}

				// Collects what the SeqElement shows; the work center and sequence lookups are
				// only stored when the server returns non-null.
				AppBaseVO vo = new AppBaseVO();
				vo.setWorkOrderNumber(seqVO.getPk().getWorkOrderNumber());
				vo.setWorkOrderItemNumber(seqVO.getPk().getWorkOrderItemNumber());
				vo.setSeqNumber(seqVO.getPk().getWorkInstructionSequence());
				vo.setWorkCenterID(seqVO.getWorkCenterId());
				WorkCenterVO wcVO = ManServerActionManager.getInstance().getWorkCenterById(seqVO.getWorkCenterId());
				if(wcVO != null)
				{
				   vo.setWcVO(wcVO);
				}
				// The sequence is fetched again by a key rebuilt from its own pk, and that result,
				// not seqVO, becomes the VO's wowiVO.
				WorkOrderWorkInstructionSequencePK seqPk = new WorkOrderWorkInstructionSequencePK(seqVO.getPk().getWorkOrderNumber(),seqVO.getPk().getWorkOrderItemNumber(),seqVO.getPk().getWorkInstructionSequence());
				WorkOrderWorkInstructionSequenceVO wowiVO = WorkOrderServerActionManager.getInstance().getWorkOrderWorkInstructionSequenceByPk(seqPk);
				if(wowiVO != null)
				{
				   vo.setWowiVO(wowiVO);
				}
				vo.setPartNumber(seqVO.getPartNumber());
				vo.setPartType(seqVO.getPartType());
				vo.setPartDescription(woElement.getPartDescription());
				vo.setSeqDescription(seqVO.getDescription());
				
				//sequence quantity is taken from the work order
				vo.setQuantity(woElement.getQuantity());
				
				vo.setDueDate(woElement.getDueDate());
				vo.setWorkOrderStatus(woElement.getStatus()) ;
				// Setup time comes from the estimated and average setup values; run time comes
				// from the estimated and average hours together with the item quantity.
				int setupTime = SchUtil.calculateSeqSetupTime(seqVO.getEstSetup(), seqVO.getAvgSetup()) ;
				int runTime = SchUtil.calculateSeqRunTime(seqVO.getEstHrs(), seqVO.getAvgHrs(), woElement.getQuantity());
				vo.setSetupTime(setupTime);
				vo.setRunTime(runTime);
				
				SeqElement seqElement = new SeqElement(vo);
				
				seqElement.setWorkCenterElement(wcElement);
				
				seqElements.add(seqElement);
				seqElement.setWorkCenterExist(wcElement.isWorkCenterExist());
				seqElement.setScheduled(woElement.isScheduled());

				seqElement.setScheduledState(woElement.getScheduledState()) ;

				seqElement.setLocation(x, labelY - 9 + SchUtil.getOffsetForFontSize()); // since the font size of seq element
				//can be large the the one of work center element, it needs to offset it
				tempBox.addElement(seqElement);
				
				if(vo.getSeqTime() == 0)//mark the 0 time seq elements with a sign icon
				{
				     IconFollowerElement signElement = new IconFollowerElement(seqElement);
				     // The icon is centred over the box's horizontal middle, sitting 3 pixels
				     // above its top edge plus half the icon's height.
				     int signX = seqElement.getLocation().x + seqElement.getWidth()/2;
				     int signY = seqElement.getLocation().y - signElement.getHeight()/2 - 3;
				     signElement.setCenterLocation(signX, signY);
				     tempBox.addElement(signElement); 
				}

				// Each sequence after the first is linked from its predecessor, giving one chain
				// in list order.
				if (lastSeqElement != null) {
					SeqLink link = new SeqLink(lastSeqElement, seqElement);
					tempBox.addElement(link);
				}

				// Each box pushes the next one right by its width plus a 20-pixel gap, even when
				// the next lands on another row; rowIndex grows only when a new label was made.
				x += seqElement.getWidth() + 20;
				if (newLabel) {
					rowIndex++;
				}

				lastSeqElement = seqElement;
				
				// adjust work center element
			  	TreeMap<String,WorkCenterElement> wcMap = new TreeMap<String,WorkCenterElement>();
		        Iterator it = tempBox.iterator();
		        while(it.hasNext())
		        {
		             Object o = it.next();
		             if(o instanceof WorkCenterElement)
		             {
		                WorkCenterElement wc = (WorkCenterElement)o;
		                wcMap.put(wc.getID().toString(), wc);
		             }
		        }
		        
		        rowIndex = 0;
		        it = wcMap.keySet().iterator();
		        while(it.hasNext())
		        {
		             String key = it.next().toString();
		             WorkCenterElement sortWcElement = wcMap.get(key);
		             int newX = sortWcElement.getLocation().x;
		             int newY = y1+rowIndex*chartPane.getMainUI().getRowHeight();
		             sortWcElement.setLocation(newX, newY);
		             rowIndex++;
		        }
		        
		        // On the last sequence the due date is drawn against that final box and the title.
		        if (s == seqs.size() - 1) {
					chartPane.showWorkOrderDueDate(seqElement, titleElement, tempBox);
				}
				s++;
			}
		} else {
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			String text = pk.getWorkOrderNumber() + ".";
			text += M2Util.getString("SeqChartDataLoader.NoWiFound",pk.getWorkOrderItemNumber());
			Element noData = SchUtil.createWoiTitleElement(text, Color.red,network.getBackground());
			tempBox.addElement(noData);
		}
          
		// Set in both branches, so the item element records whether this load found any sequences.
		chartPane.getWorkOrderItemElement().setWiExist(hasWorkInstruction);
        return tempBox; 
     }
}
