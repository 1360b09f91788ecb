package bb.gui.base;

/**
 * The pane an {@link AbstractListUI} shows beside its table (totals, extra buttons). The list
 * places it at getLayoutLocation (a BorderLayout constraint) and hands it the result of its
 * getInfoPaneData after each load.
 */
public interface ListUIInfoPane {

	/**
	 * A BorderLayout constraint such as BorderLayout.SOUTH.
	 */
	String getLayoutLocation();

	void setData(Object data) throws Exception;
}
