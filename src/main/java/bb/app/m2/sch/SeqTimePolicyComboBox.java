package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Picks how the time of a sequence is worked out: from the estimated time or the average time
 * used, or one falling back to the other when it is zero (SchUtil.SEQ_TIME_*).
 */
public class SeqTimePolicyComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	private DefaultComboBoxModel model = new DefaultComboBoxModel();

	public SeqTimePolicyComboBox() {
		setModel(model);
		// The first item added becomes selected, so EST_OR_AVG is the starting choice.
		model.addElement(SchUtil.SEQ_TIME_EST_OR_AVG);
		model.addElement(SchUtil.SEQ_TIME_AVG_OR_EST);
		model.addElement(SchUtil.SEQ_TIME_EST);
		model.addElement(SchUtil.SEQ_TIME_AVG);

		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Integer items show their policy text; any other value keeps the default text.
				if (value instanceof Integer) {
					setText(getPolicyText((Integer) value));
				}
				return this;
			}
		});
	}

	private static String getPolicyText(int policy) {
		switch (policy) {
		case SchUtil.SEQ_TIME_EST_OR_AVG:
			return M2Util.getString("SeqTimePolicyComboBox.EstOrAvg");
		case SchUtil.SEQ_TIME_AVG_OR_EST:
			return M2Util.getString("SeqTimePolicyComboBox.AvgOrEst");
		case SchUtil.SEQ_TIME_EST:
			return M2Util.getString("SeqTimePolicyComboBox.Est");
		case SchUtil.SEQ_TIME_AVG:
			return M2Util.getString("SeqTimePolicyComboBox.Avg");
		default:
			// A policy with no text is shown as its number.
			return String.valueOf(policy);
		}
	}

	/** The chosen policy; a policy that is not offered selects nothing. */
	public void setSeqTimePolicy(int policy) {
		// The int is boxed to Integer, which matches the model's items by equals.
		model.setSelectedItem(policy);
	}

	/** The chosen policy; the default policy (average, else estimated) when none is chosen. */
	public int getSeqTimePolicy() {
		Object policy = getSelectedItem();
		return policy instanceof Integer ? ((Integer) policy).intValue() : SchUtil.SEQ_TIME_AVG_OR_EST;
	}
}
