/*
 * Lays out four display fields, each after its translated label, in one row that flows to the
 * right: sub total, freight, tax and grand total. The setters only put text into their field, so
 * callers pass figures they have already formatted.
 */
package bb.gui.base;

import bb.gui.swing.DisplayTextField;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The totals line of an order: sub total, freight, tax and grand total, right-aligned.
 */
public class TotalNumbersPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField txtSubTotal = new DisplayTextField();

	private final JTextField txtFreight = new DisplayTextField();

	private final JTextField txtTax = new DisplayTextField();

	private final JTextField txtGrantTotal = new DisplayTextField();

	/** @param gap the space between the fields, in pixels */
	public TotalNumbersPane(int gap) {
		// A negative gap is raised to zero; the 2 is the vertical gap that FlowLayout uses if the
		// row has to wrap.
		super(new FlowLayout(FlowLayout.RIGHT, Math.max(gap, 0), 2));
		add(GeneralUtil.getString("TotalNumbersPane.SubTotal"), txtSubTotal);
		add(GeneralUtil.getString("TotalNumbersPane.Freight"), txtFreight);
		add(GeneralUtil.getString("TotalNumbersPane.Tax"), txtTax);
		add(GeneralUtil.getString("TotalNumbersPane.GrantTotal"), txtGrantTotal);
	}

	/**
	 * Its (String, JTextField) signature is more specific than Container.add(String, Component),
	 * so the constructor's calls land here. Each call appends a label and then its field, so the
	 * order of the calls is the left-to-right order on screen.
	 */
	private void add(String label, JTextField field) {
		// Nine columns set the preferred width; right alignment lines the figures up by their last
		// digit.
		field.setColumns(9);
		field.setHorizontalAlignment(JTextField.RIGHT);
		add(new JLabel(label + " "));
		add(field);
	}

	public void setSubTotal(String text) {
		txtSubTotal.setText(text);
	}

	public void setFreight(String text) {
		txtFreight.setText(text);
	}

	public void setTax(String text) {
		txtTax.setText(text);
	}

	public void setGrantTotal(String text) {
		txtGrantTotal.setText(text);
	}
}
