package bb.gui.swing.homepage;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A home-page entry with one labelled input per row and the button below. Labels and inputs are
 * matched by position; a slot whose label or input is null is left out of the pane but keeps its
 * index, so getValue(i) and getInputComponent(i) always mean the i-th input given. The pane's
 * children are label, input, label, input ... in that order, then the help and search buttons.
 */
public abstract class HomePageMultiRowSearchPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	protected JComponent[] components = new JComponent[0];

	public HomePageMultiRowSearchPane(String[] labels, JComponent[] components, String buttonText) {
		super(buttonText);
		initComponent(labels, components);
	}

	/** A pane whose inputs are set later with initComponent. */
	public HomePageMultiRowSearchPane(String buttonText) {
		super(buttonText);
	}

	/** Lays out the labels and inputs (replacing any shown before). */
	public void initComponent(String[] labels, JComponent[] components) {
		removeAll();
		setLayout(createLabelValueLayout());
		// A null array counts as no inputs. The given array itself is kept, so later changes to it
		// show through getInputComponent.
		this.components = components == null ? new JComponent[0] : components;
		for (int i = 0; i < this.components.length; i++) {
			// A missing label skips the slot just like a null input; e.g. three inputs with two
			// labels show only the first two rows.
			String label = labels != null && i < labels.length ? labels[i] : null;
			if (this.components[i] == null || label == null) {
				continue;
			}
			add(new JLabel(label));
			add(this.components[i]);
		}
		add(helpButton);
		add(getSearchButton());
		// Needed when this is called on a pane already on screen, so the new children get laid
		// out.
		revalidate();
	}

	public int getInputComponentCount() {
		return components.length;
	}

	public JComponent getInputComponent(int index) {
		// An index outside 0..count-1 throws; a skipped slot still returns its input, or null.
		return components[index];
	}
}
