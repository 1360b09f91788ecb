/*
 * Paints a DayElement as a horizontal bar. The left part is as wide as the day's work-time share
 * and fills from the left in proportion to its load rate. The right part shows outage as a dark
 * crossed box with a lock icon and its minutes. Text overlays give the base minutes, any extra
 * minutes, and the idle minutes left when the day is partly loaded. Figures are read from the
 * DayElement on each paint, so this class keeps no schedule state beyond its fill colours.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import twaver.TWaverConst;
import twaver.TWaverUtil;
import twaver.network.TNetwork;
import twaver.network.ui.ResizableNodeUI;

public class DayElementUI extends ResizableNodeUI {
	private DayElement day = null;
	private Color offOrHolidayColor = Color.gray;	
	private Color pastDayColor = Color.gray;
	private Color todayColor = Color.white;
	private Color workDayColor = Color.white;	

	public DayElementUI(TNetwork network, DayElement day) {
		super(network, day);
		this.day = day;
	}
	private Color getOutageFillColor() {
		return Color.darkGray;
	}
	private Color getDayFillColor() {
		// Holidays, and off days not marked as work days, are gray; otherwise the colour follows
		// whether the date is past, today or in the future, with null when none of these hold.
		if (day.getDateElement().isHoliday() || day.getDateElement().isOffDay() && !day.getDateElement().isWorkDay()) {
			return color = offOrHolidayColor;
		}
		
		if (day.getDateElement().isPastDate()) {
			return pastDayColor;
		}
		if (day.getDateElement().isToday()) {
			return todayColor;
		}		
		if (day.getDateElement().isFutureDate()) {
			return workDayColor;
		}
		return null;
	}
	public void paintCustomDraw(Graphics2D g2d) {
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);						
		
		Rectangle elementBounds = getElement().getBounds();
		//宽度得经过计算得到，所以这里先默认是正常的宽长
		Rectangle workTimeBounds = elementBounds;
		int outageRate = day.getOutageRate();
		int loadRate = day.getLoadRate();
		int worktimeWidth = day.getWorkTimeWidth();
		//这里就是边框宽度
		int borderWidths = (loadRate*worktimeWidth)/100;
		if (borderWidths > worktimeWidth) {
			borderWidths = worktimeWidth;
		}
		workTimeBounds = new Rectangle(elementBounds.x, elementBounds.y, borderWidths, elementBounds.height);
		
		// An empty day shows its calendar colour; a loaded one takes the colour SchUtil assigns to
		// its load rate.
		if (loadRate == 0) {
			g2d.setColor(getDayFillColor());
		} else {
			g2d.setColor(SchUtil.getLoadRateColor(loadRate));
		}
		g2d.fill(workTimeBounds);
		
		//outage bounds
		if (outageRate > 0) {
			// The outage box covers everything right of the working area: in a 100-pixel element
			// with a 70-pixel working width it starts at x+70 and is 30 wide.
			int width = elementBounds.width - worktimeWidth;
			int height = elementBounds.height;
			int x = elementBounds.x + worktimeWidth;
			int y = elementBounds.y;
			Rectangle outageBounds = new Rectangle(x, y, width, height);
			g2d.setColor(getOutageFillColor());
			g2d.fill(outageBounds);
			g2d.setColor(this.getDayFillColor().darker());
			g2d.draw(outageBounds);
			//画对角线
			g2d.drawLine(outageBounds.x, outageBounds.y, outageBounds.x+width, outageBounds.y+outageBounds.height);
			g2d.drawLine(outageBounds.x+outageBounds.width, outageBounds.y, outageBounds.x, outageBounds.y+outageBounds.height);

			Image image = SchUtil.getImage("lock.png");
			g2d.drawImage(image, (int)(outageBounds.getCenterX()-image.getWidth(null)/2)+1, (int)(outageBounds.getCenterY()-image.getHeight(null)/2) + 1, null);
			int outageHour = day.getOutageHour();
			g2d.setFont(day.getLabelFont());
			// Outage is labelled in minutes, right-aligned in the box, so 3 hours shows as 180.
			String text = outageHour*60 + "";
			Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(text, g2d);
			int x2 = outageBounds.x + outageBounds.width - (int)textBounds.getWidth();
			int y2 = outageBounds.y + (outageBounds.height)/2+g2d.getFont().getSize()/2;
			g2d.setColor(Color.white);
			g2d.drawString(text, x2, y2);
		}
		
		// A day with no load gets a thin light gray outline around the whole element.
		if (loadRate <= 0) {
			Color outlineColor = Color.lightGray;
			g2d.setColor(outlineColor);
			g2d.setStroke(TWaverConst.BASIC_STROKE);	
			g2d.draw(elementBounds);
		}
		
		if (day.isHighlight()) {
			g2d.setColor(Color.orange);			
			// The previous stroke is restored so the dashed highlight stroke does not carry into
			// later drawing.
			Stroke stroke = g2d.getStroke();
			g2d.setStroke(TWaverUtil.createDashStroke(3));
			g2d.drawRect(workTimeBounds.x+2, workTimeBounds.y+2, workTimeBounds.width-4, workTimeBounds.height-4);
			g2d.setStroke(stroke);
		}
		
		if (loadRate < 100 && loadRate > 0) {
			// Idle minutes are gross minutes less job time and outage, e.g. 600-210-180 = 210,
			// right-aligned at the end of the working area and shown only while the day is partly
			// loaded.
			int idleTime = day.getWorkingMinutes()-day.getTotalJobTime() - day.getOutageHour()*60;
			g2d.setFont(day.getLabelFont());
			if (loadRate == 0) {
				g2d.setColor(Color.gray);
			} else {
				g2d.setColor(day.getLabelColor());
			}
			
			String idleText = idleTime+"";
			Rectangle2D idleTextBounds = g2d.getFontMetrics().getStringBounds(idleText, g2d);
			int x3 = workTimeBounds.x + worktimeWidth - (int)idleTextBounds.getWidth();
			int y3 = workTimeBounds.y + g2d.getFont().getSize();
			g2d.drawString(idleText, x3, y3);
		}
		
		// Base minutes exclude extra time: 600 gross minutes with 2 extra hours prints 480, in
		// dark gray under 50% load and white otherwise.
		int worrkMinWithoutExtra = day.getWorkingMinutes()-day.getExtraHour()*60;
		g2d.setFont(day.getLabelFont());
		if (loadRate < 50) {
			g2d.setColor(Color.darkGray);
		} else {
			g2d.setColor(Color.white);
		}
		String text = worrkMinWithoutExtra + "";
		int x4 = workTimeBounds.x;
		int y4 = workTimeBounds.y+g2d.getFont().getSize();
		g2d.drawString(text, x4, y4);	
		
		int extraMinutes = day.getExtraMinutes();
		if (extraMinutes > 0) {
			// Extra minutes follow the base text 2 pixels to its right, in white on a
			// SELECTED_COLOR box sized to the text, e.g. +120.
			Rectangle2D textBounds1 = g2d.getFontMetrics().getStringBounds(text, g2d);
			x4 = (int)(x4 + (textBounds1.getWidth()+2));
			text = "+" + extraMinutes;
			textBounds1 = g2d.getFontMetrics().getStringBounds(text, g2d);
			g2d.setColor(SchUtil.SELECTED_COLOR);
			g2d.fillRect(x4, workTimeBounds.y, (int)textBounds1.getWidth() + 1, (int)textBounds1.getHeight());
			g2d.setColor(Color.white);
			g2d.drawString(text, x4, y4);
		}
	}
}
