package bb.gui.swing.homepage;

import bb.gui.base.AddActionPane;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;

/**
 * A home-page entry that opens an add screen: the form of getAddActionPane under the title
 * getAddUiTitle, behind a button labelled getButtonText.
 */
public abstract class HomePageAddPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	public HomePageAddPane() {
		// getButtonText runs during this constructor, before the subclass's fields are set, so it
		// must not read them.
		super(null);
		getSearchButton().setText(getButtonText());
	}

	public abstract AddActionPane getAddActionPane();

	public abstract String getAddUiTitle();

	public abstract String getButtonText();

	public ClientUI getSearchResultUI() {
		// A new add dialog is made on each click.
		return AddUI.createAddDialog(getAddActionPane(), getAddUiTitle());
	}
}
