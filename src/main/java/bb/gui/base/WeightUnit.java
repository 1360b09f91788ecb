package bb.gui.base;

import bb.gui.ClientUtil;

/**
 * A weight with its unit, as a table column shows it ("2.5 KG"); the BOM tree builds it from a
 * record's weight and weightUnit.
 */
public class WeightUnit implements Comparable<WeightUnit> {

	private final Float weight;

	private final String unit;

	public WeightUnit(Float weight, String unit) {
		this.weight = weight;
		this.unit = unit;
	}

	public Float getWeight() {
		return weight;
	}

	public String getUnit() {
		return unit;
	}

	public int compareTo(WeightUnit o) {
		// Only the weight is compared, and null counts as 0, so "2 LB" and "2 KG" are equal.
		float a = weight == null ? 0f : weight.floatValue();
		float b = o.weight == null ? 0f : o.weight.floatValue();
		return Float.compare(a, b);
	}

	public String toString() {
		String w = weight == null ? "" : ClientUtil.getNumberString(weight.floatValue());
		String u = unit == null ? "" : unit;
		// trim drops the blank when one part is missing: a null weight gives "KG", and both null
		// give "".
		return (w + " " + u).trim();
	}
}
