/*
 * Thin bar that follows a sequence element and shows how much of the sequence's estimated time has
 * been scheduled. setScheduledTotalTime recomputes the percent label, the tooltip, the color, the
 * width and the visibility together, all from the scheduled total and the sequence time.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Color;

import twaver.Follower;

public class SeqScheduledTimeElement extends Follower {

    private static final int DEFAULT_HEIGHT = 4;

    private int scheduledTotalTime = 0;
    private SeqElement seqElement = null;
    private boolean overTime = false;

    public SeqScheduledTimeElement(SeqElement seqElement) {
        this.seqElement = seqElement;
        init();
    }

    private void init() {
        setImage("-");
        putBodyFill(true);
        putBodyRaised(true);
        putBodyColor(Color.cyan.darker());
        setSize(10, DEFAULT_HEIGHT);
        setLayerID("seq");
        putLabelFont(SchUtil.getSchFont());
        putLabelPosition(2);
        putLabelYOffset(2);
        putBorderVisible(false);
    }

    public int getScheduledTotalTime() {
        return scheduledTotalTime;
    }

    public void setScheduledTotalTime(int scheduledTotalTime) {
        this.scheduledTotalTime = scheduledTotalTime;

        // For example, 30 of 60 minutes gives 0.5, a "50%" label and half the sequence width. 90
        // of 60 gives 1.5 and "150%", with the width capped below at the sequence width.
        float percent = getScheduledPercent();
        String percentText = (int) (percent * 100) + "%";
        setName(percentText);
        String tip = "<html><table><tr>";
        tip += "<td><b>" + M2Util.getString("SeqScheduledTimeElement.TotalScheduledTime") + "</b></td>";
        tip += "<td>" + scheduledTotalTime + " " + M2Util.getString("SeqScheduledTimeElement.Minutes") + " (" + percentText + ")</td>";

        tip += "</tr><tr>";
        tip += "<td><b>" + M2Util.getString("SeqScheduledTimeElement.SeqEstTime") + "</b></td>";
        tip += "<td>" + getSeqTime() + " " + M2Util.getString("SeqScheduledTimeElement.Minutes");
        setToolTipText(tip);

        int width = 0;
        if (seqElement != null) {
            width = (int) (percent * seqElement.getWidth());
        }

        // The test is strictly greater than 1, so exactly 100% stays cyan and is not counted as
        // overtime.
        overTime = percent > 1;
        if (overTime) {
            putBodyColor(Color.red.darker());
            putLabelColor(Color.red);
        } else {
            putBodyColor(Color.cyan.darker());
            putLabelColor(Color.black);
        }

        if (seqElement != null) {
            width = width > seqElement.getWidth() ? seqElement.getWidth() : width;
        }
        setSize(width, DEFAULT_HEIGHT);
        // The bar is hidden unless the scheduled total is positive.
        setVisible(scheduledTotalTime > 0);
    }

    public boolean isOverTime() {
        return overTime;
    }

    public int getSeqTime() {
        if (seqElement != null && seqElement.getVO() != null) {
            return seqElement.getVO().getSeqTime();
        }
        return 0;
    }

    public float getScheduledPercent() {
        // A zero sequence time returns 0 instead of dividing, so the bar has zero width and is
        // never overtime.
        if (getSeqTime() == 0) {
            return 0;
        }
        return ((float) scheduledTotalTime / (float) getSeqTime());
    }
}
