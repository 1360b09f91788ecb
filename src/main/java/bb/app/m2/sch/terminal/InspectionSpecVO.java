package bb.app.m2.sch.terminal;

import java.io.Serializable;

/**
 * An inspection specification of a part sequence (one item to measure): the part, the set and
 * sequence it belongs to, the item name in both languages and the standard value.
 */
public class InspectionSpecVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so an unset id reads 0 rather than null.
	 */
	private int id;
	private String partNumber;
	private String partType;
	private String setID;
	/**
	 * The sequence is kept as text, so "10" and "010" are different values.
	 */
	private String seq;
	private String name;
	/**
	 * The name in both languages is kept side by side; either may be null.
	 */
	private String nameEnglish;
	/**
	 * Kept as text exactly as given; nothing here parses it into a number.
	 */
	private String standardValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getSetID() {
		return setID;
	}

	public void setSetID(String setID) {
		this.setID = setID;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameEnglish() {
		return nameEnglish;
	}

	public void setNameEnglish(String nameEnglish) {
		this.nameEnglish = nameEnglish;
	}

	public String getStandardValue() {
		return standardValue;
	}

	public void setStandardValue(String standardValue) {
		this.standardValue = standardValue;
	}
}
