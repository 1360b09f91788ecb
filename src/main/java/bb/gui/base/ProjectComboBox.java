package bb.gui.base;

/**
 * The projects the work orders name, after an empty first choice (any project).
 */
public class ProjectComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public ProjectComboBox() {
		// Blank projects are left out by the query and again by codesFromServer.
		super(codesFromServer("SELECT DISTINCT project FROM wo WHERE project <> '' ORDER BY project", null, ""), null, false);
	}
}
