package bb.gui.base;

/**
 * Weight units (LB, KG, G, OZ); another unit can be typed.
 */
public class WeightUnitComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public WeightUnitComboBox() {
		// The empty code shows as a blank; "KG" is looked up as "WeightUnitComboBox.KG".
		super(codes("", "LB", "KG", "G", "OZ"), "WeightUnitComboBox.", true);
	}
}
