/*
 * Builds the right-click menu for the map network. The menu always has a clear action, and adds
 * submenus for aligning, even spacing, piling and sizing when something is selected. Every action
 * is bound to the network given to the constructor, not to the view passed to generate. A new menu
 * is built on each call, so the submenus follow the current selection.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import twaver.PopupMenuGenerator;
import twaver.TView;
import twaver.network.TNetwork;
import twaver.network.action.AlignBottomAction;
import twaver.network.action.AlignCenterAction;
import twaver.network.action.AlignLeftAction;
import twaver.network.action.AlignMiddleAction;
import twaver.network.action.AlignRightAction;
import twaver.network.action.AlignTopAction;
import twaver.network.action.BottomPileAction;
import twaver.network.action.ClearDataBoxAction;
import twaver.network.action.EvenHSpaceAction;
import twaver.network.action.EvenVSpaceAction;
import twaver.network.action.LeftPileAction;
import twaver.network.action.RightPileAction;
import twaver.network.action.SameHeightAction;
import twaver.network.action.SameWidthAction;
import twaver.network.action.TopPileAction;

public class MapMonitorNetworkPopupMenu implements PopupMenuGenerator {
	private TNetwork network = null;
    public MapMonitorNetworkPopupMenu(TNetwork network) {
    	this.network = network;
    }
	
	@Override
	public JPopupMenu generate(TView tview, MouseEvent mouseEvent) {
		JPopupMenu popMenu = new JPopupMenu();
		
		
		popMenu.add(new ClearDataBoxAction(network));
		
		//only when something is selected
		if(network.getDataBox().getSelectionModel().size() > 0){
			popMenu.add(getAlignMenu());
			popMenu.add(getEvenSpaceMenu());
			popMenu.add(getPileMenu());
			popMenu.add(getSameSizeMenu());
		}
		
		
		return popMenu;
	}
	
	
	/**
	 * Horizontal alignments come first, then a separator and the vertical ones.
	 */
	private JMenu getAlignMenu(){
		JMenu menu = new JMenu(M2Util.getString("MapMonitorNetworkPopupMenu.Align"));
		
		menu.add(new AlignLeftAction(network));
		menu.add(new AlignCenterAction(network));
		menu.add(new AlignRightAction(network));
		
		menu.addSeparator();
		menu.add(new AlignTopAction(network));
		menu.add(new AlignMiddleAction(network));
		menu.add(new AlignBottomAction(network));
		
		return menu;
	}
	
	private JMenu getEvenSpaceMenu(){
		// Each submenu title is a localized string looked up through M2Util.
		JMenu menu = new JMenu(M2Util.getString("MapMonitorNetworkPopupMenu.EvenSpace"));
		menu.add(new EvenHSpaceAction(network));
		menu.add(new EvenVSpaceAction(network));
		
		return menu;
	}
	
	private JMenu getPileMenu(){
		JMenu menu = new JMenu(M2Util.getString("MapMonitorNetworkPopupMenu.Pileup"));
		menu.add(new LeftPileAction(network));
		menu.add(new RightPileAction(network));
		menu.add(new TopPileAction(network));
		menu.add(new BottomPileAction(network));
		return menu;
	}
	
	private JMenu getSameSizeMenu(){
		JMenu menu = new JMenu(M2Util.getString("MapMonitorNetworkPopupMenu.SameSize"));
		menu.add(new SameWidthAction(network));
		menu.add(new SameHeightAction(network));
		return menu;
	}
}
