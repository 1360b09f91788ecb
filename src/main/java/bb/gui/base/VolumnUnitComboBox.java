package bb.gui.base;

/**
 * Volume units (cubic feet, cubic meters, liters, gallons); another unit can be typed.
 */
public class VolumnUnitComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public VolumnUnitComboBox() {
		// The empty code shows as a blank; "CU.FT" is looked up as "VolumnUnitComboBox.CU.FT".
		super(codes("", "CU.FT", "CU.M", "L", "GAL"), "VolumnUnitComboBox.", true);
	}
}
