package bb.gui.swing.homepage;

import bb.gui.base.GeneralUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A home-page entry with one text field: Enter in the field runs the search too.
 */
public abstract class HomePageSingleTextFieldSearchPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField(12);

	/**
	 * @param buttonText the text of the button
	 * @param startingWith true when the text is the start of what is searched for, false when it
	 *            names one record exactly (the label says which)
	 */
	public HomePageSingleTextFieldSearchPane(String buttonText, boolean startingWith) {
		super(buttonText);
		// Starts from an empty pane so the children are label, field, help button and search
		// button, in that order.
		removeAll();
		setLayout(createLabelValueLayout());
		add(new JLabel(GeneralUtil.getString(startingWith ? "HomePageSingleTextFieldSearchPane.StartingWith"
				: "HomePageSingleTextFieldSearchPane.ID")));
		add(textField);
		add(helpButton);
		add(getSearchButton());
		// Enter in the field runs the same search as the button.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});
	}

	public JTextField getTextField() {
		return textField;
	}

	public int getInputComponentCount() {
		return 1;
	}

	public JComponent getInputComponent(int index) {
		if (index == 0) {
			return textField;
		}
		// Only index 0 is this pane's own; any other index goes to the base class.
		return super.getInputComponent(index);
	}
}
