/*
 * Builds a search entry with two labelled inputs. The constructor clears the base panel and
 * re-adds label, input, label, input, then the help and search buttons in the label-value layout.
 * Input slots 0 and 1 map to the two given components.
 */
package bb.gui.swing.homepage;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A home-page entry with two labelled inputs and the button below them.
 */
public abstract class HomePageDoubleRowSearchPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	private final JComponent componentOne;

	private final JComponent componentTwo;

	public HomePageDoubleRowSearchPane(String labelOne, String labelTwo, JComponent componentOne,
			JComponent componentTwo, String buttonText) {
		super(buttonText);
		this.componentOne = componentOne;
		this.componentTwo = componentTwo;
		// This drops the search button the base constructor added, which is why it is added again
		// last.
		removeAll();
		setLayout(createLabelValueLayout());
		add(new JLabel(labelOne));
		add(componentOne);
		add(new JLabel(labelTwo));
		add(componentTwo);
		add(helpButton);
		add(getSearchButton());
	}

	public JComponent getComponentOne() {
		return componentOne;
	}

	public JComponent getComponentTwo() {
		return componentTwo;
	}

	public int getInputComponentCount() {
		return 2;
	}

	public JComponent getInputComponent(int index) {
		if (index == 0) {
			return componentOne;
		}
		if (index == 1) {
			return componentTwo;
		}
		// Any other index goes to the base, which throws IndexOutOfBoundsException.
		return super.getInputComponent(index);
	}
}
