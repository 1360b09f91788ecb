/*
 * Shows a given TNetwork data box in a dialog, inside a NetworkPaneForWorksheetNetworkUI set to
 * view point VIEW_X, VIEW_Y. Before the box is attached, two outlined corner nodes labelled with
 * the date and work center texts are added, unless the box already holds an element named with the
 * date label, so reopening on the same box does not add them twice. The interaction mode is set to
 * null.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.JDialog;

import twaver.Node;
import twaver.ShapeNode;
import twaver.TDataBox;
import twaver.network.TNetwork;

public class NetworkOverviewUi extends JDialog{
	public static final int WORKCENTER_INDENT = 70;
	public static final int VIEW_X = 200;
	public static final int VIEW_Y = 55;

	/**
	 * The pane receives VIEW_X and VIEW_Y as its view point, and its network is then pointed at
	 * the caller's data box.
	 */
	private NetworkPaneForWorksheetNetworkUI networkPane = new NetworkPaneForWorksheetNetworkUI(VIEW_X, VIEW_Y);
	private TNetwork network = networkPane.getNetwork();
	
	ShapeNode cornerNode = null;
	ShapeNode cornerNodeleft = null;
	
	
	private TDataBox dataBox= null;
	
	public NetworkOverviewUi(TDataBox dataBox){
	  this.dataBox = dataBox;
	  initSwing();
	  ClientUtil.setupWindow(this);
	}
	
	 
	 private void initSwing() {

	  // The lookup is by the date label, which createCorner gives to its first node, so this check
	  // stops a second set of corners being added.
	  if (dataBox.getElementByName(M2Util.getString("AppWorksheetNetworkPane.Date")) == null)
	   createCorner(dataBox);
	  network.setDataBox(dataBox);
	  
	  setTitle(M2Util.getString("WorksheetNetworkUI.Title"));
	  network.setInteractionMode (null); 
	  add(networkPane, BorderLayout.CENTER);
	  
	  setSize(900,600);
	 }
	 
	 @Override
	public void dispose() {
	   super.dispose();
	  }
	 
   /**
    * Adds two shape nodes, both placed at (30,0) and sharing a 169-wide, VIEW_Y-high box. The
    * first traces the points (0,0), (169,0), (169,55) and the second traces (0,0), (0,55),
    * (169,55), so together they outline that rectangle. Both are also kept in the cornerNode
    * fields.
    */
   public void createCorner(TDataBox box) {
    final int startX = 30;
    
    cornerNode = new ShapeNode();
    cornerNode.putLabelFont(SchUtil.getSchFont());
    cornerNode.putLabelPosition(15);
    cornerNode.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
    cornerNode.putLabelYOffset(5);
    
    // Borrows the icon URL of a default Node.
    cornerNode.setIcon(new Node().getIconURL());
    
    String label = M2Util.getString("AppWorksheetNetworkPane.Date");
    
    cornerNode.putCustomDraw(true);
    cornerNode.putCustomDrawGradient(false);
    cornerNode.putCustomDrawOutline(true);
    cornerNode.setShapeNodeType(2);
    cornerNode.addPoint(new Point(0,0));
    cornerNode.addPoint(new Point(169,0));
    cornerNode.addPoint(new Point(169,NetworkOverviewUi.VIEW_Y)); 
    cornerNode.setLocation(30,0);
    cornerNode.setName(label);
    cornerNode.putCustomDrawOutlineStroke("solid.1");
    box.addElement(cornerNode);
    
    cornerNodeleft = new ShapeNode();
    cornerNodeleft.putLabelFont(SchUtil.getSchFont());
    cornerNodeleft.putLabelPosition(16);
    cornerNodeleft.putLabelHighlightBackground(SchUtil.SELECTED_COLOR);
    cornerNodeleft.putLabelYOffset(-5);
    
    cornerNodeleft.setIcon(new Node().getIconURL());
    
    cornerNodeleft.putCustomDraw(true);
    cornerNodeleft.putCustomDrawGradient(false);
    cornerNodeleft.putCustomDrawOutline(true);
    cornerNodeleft.setShapeNodeType(2);
    cornerNodeleft.addPoint(new Point(0,0));
    cornerNodeleft.addPoint(new Point(0,NetworkOverviewUi.VIEW_Y));
    cornerNodeleft.addPoint(new Point(169,NetworkOverviewUi.VIEW_Y)); 
    cornerNodeleft.setLocation(30,0);
    cornerNodeleft.putCustomDrawOutlineStroke("solid.1");
    String labelWC = M2Util.getString("AppWorksheetNetworkPane.WorkCenter");
    cornerNodeleft.setName(labelWC);
    box.addElement(cornerNodeleft);
   }

}
