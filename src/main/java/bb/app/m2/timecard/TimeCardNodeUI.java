/*
 * Paints a time card node and then draws a two-pixel progress bar along the bottom of its
 * attachment bounds. A dark red bar spans the full width, and a dark cyan bar over it shows
 * finished quantity as a share of work order quantity.
 */
package bb.app.m2.timecard;

import bb.common.TimeCardVO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import twaver.ResizableNode;
import twaver.TWaverUtil;
import twaver.network.TNetwork;
import twaver.network.ui.ResizableNodeUI;

public class TimeCardNodeUI extends ResizableNodeUI{
	public TimeCardNodeUI(TNetwork network,ResizableNode node){
		super(network,node);
		
	}
	
	@Override
	public void paint(Graphics2D g2d) {
		super.paint(g2d);
		TimeCardNode jobNode=(TimeCardNode)this.getElement();
		TimeCardVO vo = jobNode.getTimeCardVO();
		float percent=0f;
		{
            // If either quantity is null, percent stays 0. For example, 30 finished of 120 gives
            // 0.25, so an 80-pixel-wide node gets a 20-pixel cyan bar.
            if (vo.getSeqTotalFinishedQty() != null && vo.getWorkOrderQty() != null) {
                percent = vo.getSeqTotalFinishedQty().floatValue() / vo.getWorkOrderQty().floatValue();
            }
        }
		
		// Limits the ratio to 0..1. A zero order quantity with finished work gives Infinity, which
		// becomes 1. A 0/0 result is NaN, passes both checks and casts to a width of 0.
		percent=percent>1?1f:percent;
		percent=percent<0?0f:percent;
		Rectangle bounds=this.getAttachementsBounds();
		g2d.setStroke(TWaverUtil.createStroke(1));
		        
		g2d.setColor(Color.red.darker());
		int height=2;
		int width=bounds.width;
		// Keeps only the bottom two pixels of the attachment area.
		bounds = new Rectangle(bounds.x,bounds.y+bounds.height-height,width,height);
		g2d.fill3DRect(bounds.x, bounds.y, bounds.width, bounds.height,true);
		
		
		g2d.setColor(Color.cyan.darker());
		width=(int)(bounds.width*percent);		
		// The shifted rectangle already has height 2, so this leaves y unchanged and the cyan bar
		// covers the red one from its left edge.
		bounds = new Rectangle(bounds.x,bounds.y+bounds.height-height,width,height);
		g2d.fill3DRect(bounds.x, bounds.y, bounds.width, bounds.height,true);		
		
	}
}
