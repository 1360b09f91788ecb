/*
 * Wires drag and drop from the sequence chart onto the worksheet's day cells so a sequence can be
 * scheduled by dropping it. The constructor registers a drag gesture on the chart canvas that
 * starts a move only for one draggable SeqElement, carrying just the marker string drag_seq, and a
 * drop target on the main worksheet canvas. While dragging, the drop target tracks and highlights
 * the DayElement under the pointer; on drop it re-reads the dragged sequence from the chart's
 * selection, checks the day, the related work center and an optional specific match, then calls
 * scheduleSeq. The helper keeps no fields; the listeners hold the state.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Collection;
import java.util.Iterator;

import twaver.Element;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class SeqChartDragHelper
{
       public SeqChartDragHelper(final SeqChartPane chartPane)
       {
            final TNetwork network = chartPane.getNetwork();
            final TDataBox box = chartPane.getNetwork().getDataBox();
            final AppJobWorksheetUI mainUI = chartPane.getMainUI();
            
            final DragSource dragSource = new DragSource();
		    // A drag starts only when exactly one element is selected, it is a SeqElement, and the
		    // chart pane allows dragging it; other gestures are ignored.
		    dragSource.createDefaultDragGestureRecognizer(network.getCanvas(), DnDConstants.ACTION_MOVE, new DragGestureListener()
		    {
		         public void dragGestureRecognized(DragGestureEvent e)
		         {
		             if (box.getSelectionModel().size() == 1)
		             {
					 	 Element selectedElement = box.getSelectionModel().lastElement();
						 if (selectedElement instanceof SeqElement)
						 {
						      SeqElement seq = (SeqElement) selectedElement;
						      boolean draggable = chartPane.isSeqDraggable(seq);
						      if(draggable)
						      {
						 	       // The payload carries no sequence data; the drop side uses this
						 	       // string only to recognise the drag and finds the sequence from
						 	       // the chart's selection.
						 	       Transferable t = new StringSelection("drag_seq"); //currently hard coded here
						 	       dragSource.startDrag(e, DragSource.DefaultMoveDrop, t, null);
						      }
						 }
		             }
		        }
		    });
		    
		    // Listens on the worksheet's canvas, not the chart's, so drops land on the main UI's
		    // day cells.
		    new DropTarget(mainUI.getNetwork().getCanvas(),DnDConstants.ACTION_MOVE, new DropTargetAdapter()
		    {
		        // Last DayElement seen under the pointer by dragOver, legal or not; drop re-checks
		        // legality against it.
		        private DayElement  currentTargetDayElement = null;
		        public void drop(DropTargetDropEvent e)
		        {
		             // Only move drags whose payload reads as the drag_seq marker get through; a
		             // payload that cannot be read rejects the drop.
		             if ((e.getSourceActions() & DnDConstants.ACTION_MOVE) != 0)
		             {
		                   try
		                   {
		                         String flavor = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
		                         if (!flavor.equalsIgnoreCase("drag_seq"))
		                         {
		                                e.rejectDrop();
		                                return;
		                          }
		                    }
		                    catch(Exception ex)
		                    {
		                     	ex.printStackTrace();
		                     	e.rejectDrop();
		                     	return;
		                     }
		                     // The drop is accepted before the target checks, so an illegal day or
		                     // a specific mismatch ends with nothing scheduled rather than a
		                     // rejected drop.
		                     e.acceptDrop(DnDConstants.ACTION_MOVE);
		                     
					         boolean useSpecific = false;
					         try
					         {
					               // If the setting cannot be read, the error is printed and the
					               // specific check stays off.
					               useSpecific = SchUtil.useSpecific("useSpecificForWC");
					         }
					        catch (ServerActionException e1)
							{
							      e1.printStackTrace();
							}
					           
		                     if(currentTargetDayElement != null)
		                     {
                                 boolean isLegalTarget = isLegalDropTarget(currentTargetDayElement);
                                 if(isLegalTarget)
                                 {
                                        // Read from the chart's selection, which still holds the
                                        // single SeqElement the drag started from.
                                        SeqElement sourceSeq = (SeqElement) network.getSelectionModel().lastElement();
                                        //add the specific check
                                        String specific = currentTargetDayElement.getWorkCenterElement().getWorkCenterVO().getSpecific();
                                        String spe = sourceSeq.getVO().getWowiVO().getSpecific();
                                        // With the setting on, a sequence whose own specific is
                                        // non-empty must match the target work center's specific
                                        // ignoring case, e.g. abc matches ABC; an empty sequence
                                        // specific passes this check.
                                        if(useSpecific && BB2Util.isNotEmptyString(spe) && !spe.equalsIgnoreCase(specific))
                                        {
                                               CommonUI.showMessage(null, M2Util.getString("SeqChartDragHelper.NotSelectedSpecific"));
                                               return ;
                                        }
									    chartPane.scheduleSeq(sourceSeq, currentTargetDayElement,true); 
                                 }
		                     }
		            	} else {
		                      e.rejectDrop();
		             	}
		        }
		        
		        public void dragOver(DropTargetDragEvent e)
		        {
		        	try
                    {
                          // Drags without the marker, or whose payload cannot be read, change no
                          // highlight.
                          String flavor = (String) e.getTransferable().getTransferData(DataFlavor.stringFlavor);
                          if (!flavor.equalsIgnoreCase("drag_seq"))
                          {
                                  return ;
                          }
		            }
		            catch(Exception ex)
		            {
		                  ex.printStackTrace();
		                  return ;
		            }
		         	
		        	Point point = e.getLocation();
		        	DayElement newDayElement = getDayElementAt(point);
		        	// Moving within the same cell, or between points with no cell, returns early,
		        	// so highlights only change when the cell changes.
		        	if(newDayElement == currentTargetDayElement)
		                return ;
		                
		        	// The previous cell is always unhighlighted; the new one is highlighted only
		        	// if legal but is remembered either way.
		        	if(currentTargetDayElement != null)
		        	{
		        	     currentTargetDayElement.setHighlight(false) ;

		        	}
		        	if(newDayElement != null)
		        	{
		        		 boolean isLegalTarget = isLegalDropTarget(newDayElement);
		        	     if(isLegalTarget)
		        	          newDayElement.setHighlight(true) ;
		        	}
		        	 currentTargetDayElement = newDayElement;
		        	
		        }
		        
		        // Returns the first DayElement among the elements physically under the point, or
		        // null when there is none.
		        private DayElement getDayElementAt(Point point)
		        {
		            	 Collection elements = mainUI.getNetwork().getElementsPhysicalAt(point);
		            	 if(elements != null)
		            	 {
		            	     Iterator it = elements.iterator();
		            	     while(it.hasNext())
		            	     {
		            	         Object o = it.next();
		            	         if(o instanceof DayElement)
		            	         {
		            	             DayElement dayElement = (DayElement)o;
		            	             return dayElement;
		            	         }
		            	     }
		            	 }
		            	 return null;
		        }
		        
		        private boolean isLegalDropTarget(DayElement day)
		        {
		        	// Days with a negative offset are refused; otherwise the cell's work center
		        	// must be among those the worksheet relates to the dragged sequence's work
		        	// center.
		        	boolean legalDay = day.getDateElement().getDayOffset() >= 0;
		        	if(legalDay)
		        	{
		        	     WorkCenterElement wcElement = day.getWorkCenterElement();
                         // The dragged sequence again comes from the chart's selection rather than
                         // from the transferable.
                         SeqElement sourceSeq = (SeqElement) network.getSelectionModel().lastElement();
                         String sourceWcID = sourceSeq.getVO().getWorkCenterID();
                         Collection<WorkCenterElement> wcElements = mainUI.getRelatedWorkCenterElements(sourceWcID);
                         boolean legalWorkCenter = wcElements.contains(wcElement);
                         return legalWorkCenter;
		        	}
		        	else
		        	{
		        		return false;
		        	}
		        	
		        }
		    });       
       }
}
