/*
 * Two-field numeric range input: a From field and a To field side by side, read as a pair of
 * BigDecimal values. getValue validates both texts with BB2Util before parsing them. setValue
 * writes a two-element array back into the fields.
 */
package bb.gui.swing;

import bb.common.BB2Util;
import bb.gui.base.GeneralUtil;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CostOrPriceNumberWithTwoPickPane extends
    JPanel implements HomePageBrowsePane {
  /**
   * Both bounds start as "0" when the no-argument constructor is used.
   */
  private JTextField txtLow = new JTextField("0");
  private JTextField txtHigh = new JTextField("0");
  private JLabel lbFrom = new JLabel(GeneralUtil.getString(
      "CostOrPriceNumberWithTwoPickPane.From"));
  private JLabel lbTo = new JLabel(GeneralUtil.getString(
      "CostOrPriceNumberWithTwoPickPane.To"));

  public CostOrPriceNumberWithTwoPickPane() {
    init();
  }

  /**
   * String.valueOf turns a null bound into the text "null", which the check in getValue must then
   * judge.
   */
  public CostOrPriceNumberWithTwoPickPane(BigDecimal low,
                                          BigDecimal high) {
    txtLow.setText(String.valueOf(low));
    txtHigh.setText(String.valueOf(high));
    init();
  }

  private void init() {
    // Four columns in one row: each caption takes its preferred width and each text field takes
    // FILL, so the two inputs share the extra width.
    this.setLayout(new
                   TableLayoutEx(new double[] {
                                 TableLayoutEx.PREFERRED, TableLayoutEx.FILL, TableLayoutEx.PREFERRED, TableLayoutEx.FILL},
                                 new double[] {
                                 TableLayoutEx.PREFERRED},
                                 0, 5));
    add(lbFrom, "0,0");
    add(txtLow, "1,0");
    add(lbTo, "2,0");
    add(txtHigh, "3,0");
  }

  /**
   * True only when both trimmed texts pass BB2Util.isDoubleDigit with the flag true.
   */
  private boolean check() {
    String low = txtLow.getText().trim();
    String high = txtHigh.getText().trim();
    BB2Util.isDoubleDigit(low, true);
    BB2Util.isDoubleDigit(high, true);
    if (BB2Util.isDoubleDigit(low, true) &&
        BB2Util.isDoubleDigit(high, true)) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Returns {low, high} in that order, or null when either text fails check. No order between the
   * bounds is enforced, so entering 5 and 2 returns {5, 2}.
   */
  public Object getValue() {
    if (check()) {
      BigDecimal low = new BigDecimal(txtLow.getText().
                                      trim());
      BigDecimal high = new BigDecimal(txtHigh.getText().
          trim());
      return new BigDecimal[] {
          low, high};
    }
    else {
      return null;
    }
  }

  /**
   * Expects a BigDecimal array with at least two entries: index 0 is the low bound and index 1 the
   * high. Any other type fails the cast, and a shorter array throws when indexed.
   */
  public void setValue(Object value) {
    BigDecimal[] values = (BigDecimal[]) value;

    this.txtLow.setText(String.valueOf(values[0]));
    this.txtHigh.setText(String.valueOf(values[1]));
    }



}
