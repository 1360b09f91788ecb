/*
 * Hosts a TNetwork, on a data box of its own, in a layered pane and draws that network's scroll
 * bars as separate components on a higher layer. The bars are taken from the network's canvas
 * scroll pane, whose own bar policies are set to never. A listener on either bar reads both bars'
 * values and moves the viewport to that point. A custom layout fills the pane with the network
 * except for a strip on the right and one at the bottom, which hold the bars. The view point given
 * to the constructor is only stored and returned by getViewPoint.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JScrollBar;
import javax.swing.ScrollPaneConstants;

import twaver.TDataBox;
import twaver.network.TNetwork;

public class NetworkPaneForWorksheetNetworkUI extends JLayeredPane{
	/**
	 * Default box for the network; callers such as NetworkOverviewUi replace it through the
	 * network's setDataBox.
	 */
	private TDataBox box = new TDataBox();
	private TNetwork network = createNetwork(box,false);
	/**
	 * These initializers depend on declaration order: box, then network, then the bars taken from
	 * that network's scroll pane.
	 */
	private JScrollBar vBar = network.getCanvasScrollPane().getVerticalScrollBar();
	private JScrollBar hBar = network.getCanvasScrollPane().getHorizontalScrollBar();
	
	private int viewPointX = 0;
	private int viewPointY = 0;
	
	private JLabel lbMessage = new JLabel(" ");
	
	public NetworkPaneForWorksheetNetworkUI(int viewPointX, int viewPointY){
		this.viewPointX = viewPointX;
		this.viewPointY = viewPointY;
		add(network);
		// The network sits one layer above the default, and the bars four above it, so the bars
		// paint over the network where they overlap.
		setLayer(network, DEFAULT_LAYER.intValue()+1);
		add(vBar);
		setLayer(vBar, DEFAULT_LAYER.intValue()+4);
		add(hBar);
		setLayer(hBar, DEFAULT_LAYER.intValue()+4);
		// Each listener combines both bars' current values, so moving one bar keeps the other axis
		// where it was.
		vBar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e) {
				int value = vBar.getValue();
				int hvalue = hBar.getValue();
				network.getCanvasScrollPane().getViewport().setViewPosition(new Point(hvalue,value));
			}
		});
		hBar.addAdjustmentListener(new AdjustmentListener(){
			public void adjustmentValueChanged(AdjustmentEvent e) {
				int value = hBar.getValue();
				int vbarvalue = vBar.getValue();
				network.getCanvasScrollPane().getViewport().setViewPosition(new Point(value,vbarvalue));
			}
		});
		// Preferred and minimum sizes of 0x0 mean the pane's size comes from its container. Layout
		// runs under the AWT tree lock.
		setLayout(new LayoutManager(){
			public void addLayoutComponent(String name, Component comp) {
			}
			public void removeLayoutComponent(Component comp) {
				
			}
			public Dimension preferredLayoutSize(Container parent) {
				return new Dimension(0,0);
			}
			public Dimension minimumLayoutSize(Container parent) {
				return new Dimension(0,0);
			}
			public void layoutContainer(Container parent) {
				synchronized (parent.getTreeLock()){
					layoutComponents ();
				}
			}});
	}
	/**
	 * Example with a 900x600 pane and bars 15 pixels thick: the network gets 885x585, the
	 * horizontal bar sits at y 585 and is 885 wide, and the vertical bar sits at x 885 and is 585
	 * high.
	 */
	private void layoutComponents () {
		network.setBounds (0, 0, getWidth()-vBar.getPreferredSize().width, 
			getHeight()-hBar.getPreferredSize().height);
		hBar.setBounds (0, getHeight()-hBar.getPreferredSize().height, 
			getWidth()-hBar.getPreferredSize().height, hBar.getPreferredSize().height);
		vBar.setBounds (getWidth ()-vBar.getPreferredSize().width, 0, 
			vBar.getPreferredSize().width, getHeight()-vBar.getPreferredSize().width);
	}
	public TNetwork getNetwork() {
		return network;
	}
	public void setNetwork(TNetwork network) {
		this.network = network;
	}
	/**
	 * The constructor passes header as false, so auto-scroll keeps its default there.
	 */
	private TNetwork createNetwork (TDataBox box,boolean header) {
		TNetwork network = new TNetwork (box);
		network.setBorder(null);
		network.setToolbar(null);
		network.getCanvasScrollPane().setBorder(null);
		// the pane shows its own scroll bars instead of the scroll pane's
		network.getCanvasScrollPane().setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		network.getCanvasScrollPane().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		if (header){
			network.setEnableAutoScroll(false);  //不自动滚动
		}
		ClientUtil.setupWindow(network);
		ClientUtil.setupWindow(network.getCanvas());
		return network;
	}
	/**
	 * Returns a new Point on each call, so callers cannot change the stored values.
	 */
	public Point getViewPoint(){
		return new Point(viewPointX, viewPointY);
	}
	
	public void setLeftMessage(String message) {
		lbMessage.setText(message);
	}

}
