package bb.gui.base;

/**
 * The projects the work orders name.
 */
public class ProjectComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public ProjectComboBox() {
		super(codesFromServer("SELECT DISTINCT project FROM wo WHERE project <> '' ORDER BY project", null), null, false);
	}
}
