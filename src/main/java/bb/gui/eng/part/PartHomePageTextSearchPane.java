package bb.gui.eng.part;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.Collection;

/**
 * The part searches of the part home page with one text: the list of the parts that the search
 * kind (see EngServerActionManager.findPartsBySearch) finds for the text. The button is titled by
 * "&lt;class&gt;.Button".
 */
public abstract class PartHomePageTextSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	private final String kind;

	protected PartHomePageTextSearchPane(String kind, boolean startingWith) {
		// The button text is set below rather than here, because its key comes from the runtime
		// subclass.
		super(null, startingWith);
		this.kind = kind;
		// getClass() gives the subclass here, e.g. "PartHomePageWithBOMPane.Button".
		getSearchButton().setText(EngineeringUtil.getString(getClass().getSimpleName() + ".Button"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// Text and title are read once, when the search runs, so later pages and the count keep
		// that text even if the field changes.
		final String text = getTextField().getText().trim();
		final String title = getSearchButton().getText() + " " + text;
		return new PartListUI() {
			public int getTotalCount() throws ServerActionException {
				// The count and the pages use the same kind and text, so the total matches the
				// rows paged.
				return EngServerActionManager.getInstance().getPartsCountBySearch(kind, text);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return EngServerActionManager.getInstance().findPartsBySearch(kind, text, firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return title;
			}
		};
	}
}
