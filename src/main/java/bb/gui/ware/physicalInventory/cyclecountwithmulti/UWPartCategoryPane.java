/*
 * Wizard step that edits one part category. The id is shown read-only, while times and comments
 * are editable, all loaded from the VO passed in. beforeLeave accepts only an integer in the times
 * field. It then writes times and comments into that same VO and never writes back the id.
 * isAutoSet reports a flag that starts false and is not changed within this class.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.ClientUtil;
import bb.gui.StringUtil;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.UpdateStep;
import bb.gui.ware.WareHouseUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 部件分类编辑画面
 * 
 */
public class UWPartCategoryPane extends JPanel implements UpdateStep {

    //分类名标签
    private JLabel lbId = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.ID"));

    //分类名
    private JTextField txtId = new DisplayTextField();

    //整乘时倍数标签
    private JLabel lbTimes = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.Times"));

    //整乘时倍数文本框
    private JTextField txtTimes = new JTextField();

    //备注标签
    private JLabel lbComments = new JLabel(WareHouseUtil.getString("PartCategoryDetailUI.Comments"));

    //备注文本域
    private JTextArea txtComments = new JTextArea();

    //表格布局
    TableLayoutEx tablelayout = new TableLayoutEx(new double[] { -2, -1 }, new double[] { -2, -2, -2, -2 }, 5, 5);

    /**
     * Shared with the caller; init reads from it and beforeLeave writes times and comments back
     * into it.
     */
    private PartCategoryVO vo = null;

    private boolean isAutoSet = false;

    /**
     * The VO must be non-null, because init reads from it at once.
     */
    public UWPartCategoryPane(PartCategoryVO vo) {
        this.vo = vo;
        init();
    }

    /**
     * 放置各个处理
     */
    private void init() {
        this.setLayout(tablelayout);
        // Three visible rows for the comments area, which the scroll pane below wraps.
        txtComments.setRows(3);
        this.add(lbId, "0,0");
        this.add(txtId, "1,0");
        this.add(lbTimes, "0,1");
        this.add(txtTimes, "1,1");
        // The extra "l,t" constraints place the comments label at the left and top of its cell, so
        // it sits level with the first line of the text area.
        this.add(lbComments, "0,2,l,t");
        this.add(new JScrollPane(txtComments), "1,2");
        txtId.setText(vo.getId());
        // Times is shown through String.valueOf, so the field starts with the VO's current value
        // as text.
        txtTimes.setText(String.valueOf(vo.getTimes()));
        txtComments.setText(vo.getComments());
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#beforeLeave()
     */
    @Override
    public boolean beforeLeave() {
        // 检查整乘时倍数文本框是否为整数
        if (!ClientUtil.isInteger(StringUtil.removeLastColon(WareHouseUtil.getString("PartCategoryDetailUI.Times")), txtTimes,
        this)) {
            // On a non-integer entry the step refuses to leave, and the VO keeps its old values.
            return false;
        }
        // Parsed only after isInteger has accepted this same field.
        vo.setTimes(Integer.parseInt(txtTimes.getText()));
        // Comments are copied as typed, and empty text is accepted.
        vo.setComments(txtComments.getText());
        return true;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#beforeFinish()
     */
    @Override
    public boolean beforeFinish() {
        // No checks at finish; validation happens only in beforeLeave.
        return true;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#afterActive()
     */
    @Override
    public void afterActive() {
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#doHelp()
     */
    @Override
    public void doHelp() {
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#isCancelable()
     */
    @Override
    public boolean isCancelable() {
        // Cancelling is always allowed.
        return true;
    }

    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#isFinishable()
     */
    @Override
    public boolean isFinishable() {
        // Finishing is always allowed.
        return true;
    }

    /**
     * 返回自动设置标志
     * @return isAutoSet 是否自动设置
     */
    public boolean isAutoSet() {
        return isAutoSet;
    }

}
