/*
 * Renders a numeric table cell through PercentRenderer and then paints a translucent bar over it,
 * sized by the cell's percent value.
 */
package bb.app.m2.timecard;

import bb.gui.swing.PercentRenderer;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JTable;

public class PercentBarRenderer extends PercentRenderer{
    private float percent = 0;

    private void setPercent(float percent){
	this.percent = percent;
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	super
		.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	// Only Number values update the bar. The percent is kept in a field because painting happens
	// after this method has returned.
	if( value instanceof Number ){
	    Number percent = (Number)value;
	    setPercent(percent.floatValue());
	}
	return this;
    }

    public void paint(Graphics g) {
	super.paint(g);
	
	// The value is truncated and clamped to 0..100 before scaling. For example, a 200-pixel cell
	// at 37.9 gives 37 and a 74-pixel fill. The outline is drawn only when that fill is wider than
	// zero.
	int value = (int)percent;
	if(value > 100) value = 100;
	if(value < 0) value = 0;
	int width = this.getWidth();
	width = width*value/100;
	
	Rectangle totalBounds = new Rectangle(0, 0,
		getWidth() - 1, getHeight() - 1);
	Rectangle finishedBounds = new Rectangle(0, 0,
		width, getHeight());
	Graphics2D g2d = (Graphics2D) g;
	Color color = FreeUtil.FREE_TABLE_SELECTED_BACKGROUD;
	color = new Color(color.getRed(), color.getGreen(), color.getBlue(), 150);
	g2d.setColor(color);
	if(width > 0){
	    g2d.draw(totalBounds);
	}
	g2d.fill(finishedBounds);
    }

}
