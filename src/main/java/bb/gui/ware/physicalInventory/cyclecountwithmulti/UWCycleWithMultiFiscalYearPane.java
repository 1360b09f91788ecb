/*
 * Wizard step that edits one fiscal year's cycle-count settings. The fiscal year is shown
 * read-only, next to five editable counts: daily, weekly, monthly, quarterly and semiannually.
 * Values are loaded from the VO passed in. beforeLeave first requires every count to be non-empty,
 * then requires each to be a positive integer. It reports the first failing field by its label.
 * Only when all five pass does it write the counts back into that same VO, and it never writes the
 * fiscal year back. The remaining step hooks always allow cancel and finish.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.UpdateStep;
import bb.gui.ware.WareHouseUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 部门年乘算制定督促編集画面的财务年Panel
 * 
 * 
 */
public class UWCycleWithMultiFiscalYearPane extends JPanel implements UpdateStep {

    //财务年标签
    private JLabel lbFiscalYear = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.FiscalYear"));

    //财务年文本框
    private JTextField txtFiscalYear = new DisplayTextField();
    
    //日标签
    private JLabel lbDaily = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Daily"));
    
    //日对应的文本框
    private JTextField txtDaily = new JTextField("252");
    
    //周标签
    private JLabel lbWeekly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Weekly"));
    
    //周对应的文本框
    private JTextField txtWeekly = new JTextField("52");
    
    //月标签
    private JLabel lbMonthly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Monthly"));
    
    //月对应的文本框
    private JTextField txtMonthly = new JTextField("12");
    
    //季标签
    private JLabel lbQuarterly = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Quarterly"));
    
    //季对应的文本框
    private JTextField txtQuarterly = new JTextField("4");
    
    //半年标签
    private JLabel lbSemiannually = new JLabel(WareHouseUtil.getString("CycleWithMultiSettingAddPane.Semiannually"));
    
    //半年对应的文本框
    private JTextField txtSemiannually = new JTextField("2");
    
    //标签集合
    private JLabel[] labels;
    
    //编辑框集合
    private JTextField[] textFields;
    
    //主Panel
    private JPanel mainPane = new JPanel();

    //表格布局
    TableLayoutEx tablelayout = new TableLayoutEx(new double[] { -2, -1 }, new double[] { -2, -2, -2, -2, -2, -2 }, 5, 5);

    /**
     * Shared with the caller; init reads from it and beforeLeave writes the five counts back into
     * this same object.
     */
    private CycleWithMultiFiscalYearVO vo = null;
    
    /**
     * The VO must be non-null, because init reads from it at once. The field defaults such as
     * "252" are replaced by the VO's values there.
     */
    public UWCycleWithMultiFiscalYearPane(CycleWithMultiFiscalYearVO vo){
        this.vo = vo;
        init();
    }
    
    
    /**
     * 放置各个处理
     */
    private void init() {
        JPanel mPane = new JPanel(new BorderLayout());
        // The outer panel adds a 10-pixel margin on the top and sides around the titled main
        // panel.
        mPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        mPane.add(mainPane);
        this.setLayout(new BorderLayout());
        this.add(mPane);
        mainPane.setBorder(ClientUtil.createTitleBorder("", new Insets(5, 0, 0, 0)));
        // Six rows, each a label in column 0 and its field in column 1, as placed just below.
        mainPane.setLayout(tablelayout);
        mainPane.add(lbFiscalYear, "0,0");
        mainPane.add(txtFiscalYear, "1,0");
        mainPane.add(lbDaily, "0,1");
        mainPane.add(txtDaily, "1,1");
        mainPane.add(lbWeekly, "0,2");
        mainPane.add(txtWeekly, "1,2");
        mainPane.add(lbMonthly, "0,3");
        mainPane.add(txtMonthly, "1,3");
        mainPane.add(lbQuarterly, "0,4");
        mainPane.add(txtQuarterly, "1,4");
        mainPane.add(lbSemiannually, "0,5");
        mainPane.add(txtSemiannually, "1,5");
        
        // labels[0] 为财务年标签，textFields 不含财务年，故 textFields[i] 对应 labels[i+1]
        labels = new JLabel[]{
                lbFiscalYear,lbDaily,lbWeekly,lbMonthly,lbQuarterly,lbSemiannually
        };
        textFields = new JTextField[]{
                                      txtDaily,txtWeekly,txtMonthly,txtQuarterly,txtSemiannually
        };
        // All six labels, fiscal year included, are marked as required, although only the five
        // count fields are checked.
        ClientUtil.setRequisiteLabel(labels);
        // The fiscal year is shown as the VO holds it; the display field offers no editing.
        txtFiscalYear.setText(vo.getFiscalYear());
        txtDaily.setText(String.valueOf(vo.getDaily()));
        txtWeekly.setText(String.valueOf(vo.getWeekly()));
        txtMonthly.setText(String.valueOf(vo.getMonthly()));
        txtQuarterly.setText(String.valueOf(vo.getQuarterly()));
        txtSemiannually.setText(String.valueOf(vo.getSemiannually()));
    }
    
    /* (non-Javadoc)
     * @see bb.gui.swing.UpdateStep#beforeLeave()
     */
    @Override
    public boolean beforeLeave() {
        // Emptiness is checked first, so a blank field gets the not-null message rather than the
        // must-be-a-number one.
        if(!checkDataNotNull()){
            return false;
        }
        if(!checkDataIsDegit()){
            return false;
        }
        // Reached only after both checks pass; an earlier false return leaves the VO unchanged and
        // keeps the user on this step.
        vo.setDaily(Integer.valueOf(txtDaily.getText().trim()));
        vo.setWeekly(Integer.valueOf(txtWeekly.getText().trim()));
        vo.setMonthly(Integer.valueOf(txtMonthly.getText().trim()));
        vo.setQuarterly(Integer.valueOf(txtQuarterly.getText().trim()));
        vo.setSemiannually(Integer.valueOf(txtSemiannually.getText().trim()));
        return true;
    }
    
    /**
     * 数据为非空的判断
     * @return 非空返回true 反之返回false
     */
    public boolean checkDataNotNull(){
        // Stops at the first empty field. Example: with weekly blank, the message names the weekly
        // label and the method returns false without checking monthly onward.
        for (int i = 0; i < textFields.length; i++) {
            if(!ClientUtil.isNotNullString(textFields[i].getText().trim())){
                CommonUI.showMessage(this, WareHouseUtil.getString(
                        "CycleWithMultiSettingAddPane.NotNull",
                        labels[i+1].getText().trim()));
                return false;
            }
        }
        return true;
    }
    
    /**
     * 数据为正整数的判断
     * @return 正整数返回true 反之返回false
     */
    public boolean checkDataIsDegit(){
        for (int i = 0; i < textFields.length; i++) {
            // The pattern allows an optional leading plus, then a non-zero digit and any further
            // digits. "12" and "+12" pass, while "0", "012", "-3" and "1.5" fail.
            if(!Pattern.matches("^\\+?[1-9][0-9]*$", textFields[i].getText().trim())){
                CommonUI.showMessage(this, WareHouseUtil.getString(
                        "CycleWithMultiSettingAddPane.BeDegit",
                        labels[i+1].getText().trim()));
                return false;
            }
        }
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

}
