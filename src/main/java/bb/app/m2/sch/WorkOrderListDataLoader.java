/*
 * Loads the open work-order items on a background thread and lays them out as a vertical list in
 * the pane's data box. The pane is told before loading starts and again when loading finishes.
 * Items are placed on the Swing event thread. An empty or null result shows the progress element
 * with a no-data message instead, and any exception is shown to the user on the event thread.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;

public class WorkOrderListDataLoader extends Thread {
    
    
    
    private WorkOrderListPane listPane = null;
    /**
     * Row height is the vertical step between items; the constructor overrides it from the font
     * size.
     */
    private int jobRowHeight = 32;
    private int jobIndent = 20;
    private Element progress = null;
    
    
    public WorkOrderListDataLoader(WorkOrderListPane listPane, Element progress) {
        this.listPane = listPane;
        this.progress = progress;
        // BIG_SIZE gives 38-pixel rows, SMALL_SIZE gives 30, and any other size keeps 32.
        int fsize = SchUtil.getFontSize();
        if (fsize == SchUtil.FontSize.BIG_SIZE) {
            jobRowHeight = 38;
        } else if (fsize == SchUtil.FontSize.SMALL_SIZE) {
            jobRowHeight = 30;
        } else {
            jobRowHeight = 32;
        }

    }
    
    

    @Override
    public void run() {
        
        listPane.beforeLoading();
        final TDataBox box = listPane.getNetwork().getDataBox();
        final IconFollowerElement cursorElement = listPane.getCursorElement();
        
        try {
            final ArrayList<WorkOrderItemElement> elements = SchUtil.findOpenWorkOrderItems("", "", null);
            // The box is cleared before either branch, so old items and the progress element never
            // linger.
            box.clear();
            if (elements != null && !elements.isEmpty()) {
                
                SwingUtilities.invokeLater(
                        new Runnable () {
                            public void run () {

                                // The cleared box loses the cursor element, so it is re-added
                                // first and kept hidden.
                                box.addElement(cursorElement);
                                cursorElement.setVisible(false);

                                Iterator<WorkOrderItemElement> it = elements.iterator();
                                int index = 0;
                                while (it.hasNext()) {
                                    WorkOrderItemElement element = it.next();
                                    int x = jobIndent;
                                    // The first row is offset by one row height; with 32-pixel
                                    // rows, index 0 sits at y=32 and index 2 at y=96.
                                    int y = jobRowHeight + jobRowHeight*index;
                                    element.setLocation(x, y);
                                    box.addElement(element);
                                    index ++;
                                }

                                // The list is known to be non-empty on this path, so this always
                                // reports false.
                                listPane.dataLoadFinished(elements.isEmpty());

                            }
                        }
                );
                
            
            
            } else {
                box.addElement(progress);
                progress.setName(M2Util.getString("WorkOrderListDataLoader.NoData"));
                listPane.dataLoadFinished(true);
            }
        } catch (final Exception ex) {
            // The exception is captured as final so it can be shown from the event thread.
            SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                        ClientUtil.showException(listPane, ex);
                    }
                }
            );
        }
       
        
        
        
        
        
    }
    
    
    
}
