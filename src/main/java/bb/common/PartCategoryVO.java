package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A part category used by cycle counting: its id, how many times a year its parts are counted, and
 * comments.
 */
public class PartCategoryVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private int times;
	private String comments;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartCategoryVO)) {
			return false;
		}
		PartCategoryVO o = (PartCategoryVO) other;
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
