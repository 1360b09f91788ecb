package bb.app.m2;

import free.FreeMenuBar;
import free.MainUI;

/**
 * Main window of an application started on its own (e.g. the planning application): the
 * application names its title and builds its own menus instead of the client's. Its users log in
 * and pass the same company, licence and trial checks as the client's main window (Main and
 * ClientInitializer).
 */
public abstract class AbstractLicensedAppMainUI extends MainUI {

	/**
	 * Both methods are declared abstract again, so every application must name its own title and
	 * build its own menus.
	 */
	private static final long serialVersionUID = 1L;

	/** The title of the application's window. */
	@Override
	public abstract String getAppTitle();

	/** Fills the menu bar with the application's menus. */
	@Override
	protected abstract void initMenuBar(FreeMenuBar menubar);
}
