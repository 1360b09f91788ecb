/*
 * Carries one picture attached to a work instruction: its numeric id, file name, description and
 * the image bytes. Equality, hash code and uniqueStr depend only on id.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A picture (drawing, photo) attached to a work instruction sequence.
 */
public class WorkInstructionPictureVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String fileName;
	private String description;
	/**
	 * The byte array is held as passed; getPicture returns that same array, so changes to it alter
	 * this object.
	 */
	private byte[] picture;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkInstructionPictureVO)) {
			return false;
		}
		WorkInstructionPictureVO o = (WorkInstructionPictureVO) other;
		// Only id is compared, so two pictures with null ids count as equal even when their bytes
		// differ.
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).toHashCode();
	}

	@Override
	public String uniqueStr() {
		return super.uniqueStr() + "#" + id;
	}
}
