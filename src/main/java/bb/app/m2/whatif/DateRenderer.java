package bb.app.m2.whatif;

/**
 * Date column of the what-if tables (due dates): the client's date renderer under the name the
 * what-if tables use, so the name does not resolve to JTable's own inner DateRenderer.
 */
public class DateRenderer extends bb.gui.swing.DateRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds nothing to the client's date renderer; only the name differs.
	 */
	public DateRenderer() {
		super();
	}
}
