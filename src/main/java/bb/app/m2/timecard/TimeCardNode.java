/*
 * Map node for a single running time card. It shows a fixed user image and uses the sequence
 * description as its tooltip. getUIClassID makes TimeCardNodeUI paint it.
 */
package bb.app.m2.timecard;

import bb.common.TimeCardVO;

import free.FreeUtil;

import twaver.ResizableNode;

public class TimeCardNode extends ResizableNode {

    /**
     * Read by TimeCardNodeUI to draw the progress bar.
     */
    private TimeCardVO vo = null;

    public TimeCardNode(TimeCardVO vo) {
        this.vo = vo;

        String wc = vo.getWorkCenter();

        this.setImage(FreeUtil.getImageURL("Security_User_unselected.png"));

        this.setToolTipText(vo.getSeqDescription());
        
        this.putBorderVisible(false);
    }

    public TimeCardVO getTimeCardVO() {
        return vo;
    }

    @Override
    public String getUIClassID() {
        return TimeCardNodeUI.class.getName();
    }

}
