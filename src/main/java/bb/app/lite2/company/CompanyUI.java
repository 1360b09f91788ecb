package bb.app.lite2.company;

/**
 * The company settings screen of the lite application: the client's company settings screen
 * (bb.gui.company.CompanyUI) under the application's own name.
 */
public class CompanyUI extends bb.gui.company.CompanyUI {

	/**
	 * Fixed version id; the class adds no fields of its own.
	 */
	private static final long serialVersionUID = 1L;
}
