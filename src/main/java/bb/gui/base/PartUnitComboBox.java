package bb.gui.base;

/**
 * The units parts are counted in: EA and the units the parts already have; another unit can be
 * typed.
 */
public class PartUnitComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public PartUnitComboBox() {
		// EA is always first, even when no part uses it; a server "EA" is not repeated.
		super(codesFromServer("SELECT DISTINCT unit FROM ps WHERE unit <> '' ORDER BY unit", null, "EA"), null, true);
	}
}
