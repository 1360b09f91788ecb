/*
 * Draws one scheduled instruction sequence, held as an AppBaseVO, as a labelled bar on a twaver
 * chart. init styles the bar, sizes its width from the VO's setup-plus-run time and its height
 * from the font size that SchUtil reports. The tooltip is HTML built from the VO's fields.
 * Scheduled state and finish date live on the element itself; changing the state fires a property
 * change and repaints, and SchUtil maps the state to a colour.
 */
package bb.app.m2.sch;

import java.awt.Color;
import java.util.Date;

import twaver.Follower;

public class AppBaseElement extends Follower {
    /**
     * Required before init runs, because init reads the sequence time from it.
     */
    private AppBaseVO vo = null;
    private int scheduledState = 0;
    private Date scheduledFinishDate = null;

    public AppBaseElement(Object id, AppBaseVO appBaseVO) {
        super(id);
        this.vo = appBaseVO;
        // init must follow the assignment above, since it dereferences vo.
        init();
    }

    public AppBaseElement(AppBaseVO appBaseVO) {
        this.vo = appBaseVO;
        init();
    }

    public AppBaseVO getVO() {
        return vo;
    }

    private void init() {
        this.setImage("-");
        putBodyFill(true);
        putBodyRaised(true);
        putBodyColor(Color.cyan.darker());
        // This 50x16 size is temporary; the end of init replaces it with the computed width and
        // height.
        this.setSize(50, 16);
        setLayerID("seq");
        putLabelColor(Color.white);
        putLabelFont(SchUtil.FONT_SMALL);
        putLabelPosition(1);
        putLabelHighlightable(false);
        putBorderInsets(2);
        putBorderColor(Color.orange);
        putBorderStroke("solid.3");
        putBorderAntialias(true);
        putAlarmBalloonTextFont(SchUtil.FONT_DEFAULT);
        putAlarmBalloonTextColor(Color.white);
        // The node name, and so its label, is the total sequence time as text, for example "120".
        setName(vo.getSeqTime() + "");
        // Width is 200 per 480 minutes of setup plus run time, scaled proportionally; 240 gives
        // 100, and 960 gives 400.
        int width = (int) (getVO().getSeqTime() * 200.0 / 480);

        int height = 16;
        // Height follows the chosen font size: 20 for BIG_SIZE, 18 for NORMAL_SIZE and 16 for
        // anything else.
        int fSize = SchUtil.getFontSize();
        if (fSize == SchUtil.FontSize.BIG_SIZE)
            height = 20;
        else if (fSize == SchUtil.FontSize.NORMAL_SIZE)
            height = 18;
        else
            height = 16;
        this.setSize(width, height);
    }

    public String getToolTipText() {
        String tip = "<html>";
        tip += vo.getWorkOrderNumber() + "." + vo.getWorkOrderItemNumber();
        tip += "<br>" + "#" + vo.getSeqNumber();
        tip += "<br>" + vo.getPartNumber();
        tip += "<br>" + vo.getPartType();
        if (vo.getQuantity() != null) {
            tip += "<br>" + vo.getQuantity().toString();
        }
        // Descriptions longer than 24 characters are split across two lines. The character at
        // index 24 is dropped: for a 30-character text, indices 0–23 come first, then a break,
        // then indices 25–29.
        int descWrapLength = 24;
        String shortDesc = getShortSeqDescription();
        if (shortDesc.length() > descWrapLength) {
            shortDesc = shortDesc.substring(0, descWrapLength) + "<br>" + shortDesc.substring(descWrapLength + 1);
        }
        tip += "<br>" + shortDesc;
        return tip;
    }

    public Date getScheduledFinishDate() {
        return scheduledFinishDate;
    }

    public void setScheduledFinishDate(Date scheduledFinishDate) {
        this.scheduledFinishDate = scheduledFinishDate;
    }

    public int getScheduledState() {
        return scheduledState;
    }

    public void setScheduledState(int scheduledState) {
        int oldValue = this.scheduledState;
        int newValue = scheduledState;
        this.scheduledState = scheduledState;
        // Old and new values are passed so listeners see the change; firePropertyChange sends
        // nothing when they are equal.
        firePropertyChange("scheduledState", oldValue, newValue);
        // Repaints the element so a colour that depends on state reflects the new value.
        updateUI();
    }

    public Color getScheduledStateColor() {
        return SchUtil.getScheduledStateColor(scheduledState);
    }

    public String getShortSeqDescription() {
        String shortSeqDescription = vo.getSeqDescription();
        // Texts over 50 characters are cut to the first 50, trimmed and suffixed with "...".
        // seqDescription must be non-null here.
        if (shortSeqDescription.length() > 50)
            shortSeqDescription = shortSeqDescription.substring(0, 50).trim() + "...";
        return shortSeqDescription;
    }
}
