package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import twaver.network.background.Background;

/**
 * @WorksheetNetworkUI 的背景
 */
public class WorkSheetNetWorkBackgroudForWorksheetNetworkUI  implements Background{

	private WorksheetNetworkUI ui = null;
	public WorkSheetNetWorkBackgroudForWorksheetNetworkUI(WorksheetNetworkUI ui){
		 this.ui = ui;
	}
	public void paint(Graphics g, double zoom, Rectangle bounds) {
		 Graphics2D g2d = (Graphics2D)g;
		 // The dates are walked in the TreeMap's ascending key order, through a copied list of its
		 // keys.
		 TreeMap<Integer,DateElement> dates = ui.getDateElements();
		 ArrayList<Integer> keys = new ArrayList<Integer>();
		 keys.addAll(dates.keySet());
		 Iterator<Integer> itKey = keys.iterator();
		 while (itKey.hasNext()){ 
			Integer key = itKey.next(); 
			DateElement date = dates.get(key);
			// Subtracting 10 and using a width of 20 centres the marker on the date; for example,
			// a date at x 200 gives a rectangle from 190 to 210.
			int x = date.getLocation().x-10;
			int y = 35;
			int width = 20;
			int height = 21;
			
			g2d.setColor(date.getLabelColor());
			g2d.fill3DRect(x, y, width, height, true);
		 }
		 
		 //绘制白色区域的边栏
		 Iterator it = ui.getNetwork().getDataBox().iterator();
		 while (it.hasNext()){
			 Object o = it.next();
			 if (o instanceof WorkCenterElement){
				 WorkCenterElement wcElement = (WorkCenterElement)o;
				 if (ui.getNetwork().isVisible(wcElement )){ 
					 Color color = Color.white;
					 int offset = 0;
					 // A work center with a parent starts its lines at x 105 instead of x 35.
					 if (wcElement.getParent() != null){
						// child work centers are indented
						offset = 70;
					 }
					 Rectangle elementBounds = ui.getNetwork().getElementBounds(wcElement);
					 g2d.setColor(color);
					 
					 int viewPointX = ui.getMainNetworkPane().getViewPoint().x;
					 
					 int x = 35+offset;
					 // The upper line sits 2 pixels above the element's top edge, and the lower
					 // line lies on its bottom edge.
					 int y = elementBounds.y-2;
					 g2d.drawLine(x, y, viewPointX, y);
					 
					 y = elementBounds.y+elementBounds.height;
					 g2d.drawLine(x, y, x+viewPointX, y);
				 }
			 }
			  
		 }
	}

	/**
	 * Returning null supplies no background dimensions.
	 */
	public Dimension getBackgroundSize() {
		return null;
	}

}
