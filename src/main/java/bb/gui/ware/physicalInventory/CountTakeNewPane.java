package bb.gui.ware.physicalInventory;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;

/**
 * Home-page entry that takes a new physical inventory or cycle count work sheet.
 */
public class CountTakeNewPane extends HomePageAddPane {
	private final String kind;
	private final String text;

	public CountTakeNewPane(String kind, String text) {
		this.kind = kind;
		this.text = text;
		// text is set only after the superclass constructor has run, so the button text is set
		// again here.
		getSearchButton().setText(getButtonText());
	}

	/**
	 * Each call makes a new add pane for this kind.
	 */
	public AddActionPane getAddActionPane() {
		return new CountAddPane(kind);
	}

	/**
	 * The same text serves as the add screen title and as the button text.
	 */
	public String getAddUiTitle() {
		return text;
	}

	public String getButtonText() {
		return text;
	}
}
