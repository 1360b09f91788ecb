/*
 * Holds a cycle count worksheet header whose identity is the worksheet number alone; category,
 * creator, page count, type, description and status do not affect equality.
 */
package bb.common;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Header of a cycle count worksheet: number, category, creation, number of pages, type and status.
 */
public class CycleCountWithMultiStatusVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so a header without a number holds null; null numbers compare equal, so all such
	 * headers equal each other.
	 */
	private Integer workSheetNumber;
	private String partCategory;
	private Date createDate;
	private String creator;
	/**
	 * Primitive int, so an unset page count reads 0, never null.
	 */
	private int totalPages;
	/**
	 * Sheet type, description and status are free text, with no check here on their values.
	 */
	private String sheetType;
	private String description;
	private String status;

	public Integer getWorkSheetNumber() {
		return workSheetNumber;
	}

	public void setWorkSheetNumber(Integer workSheetNumber) {
		this.workSheetNumber = workSheetNumber;
	}

	public String getPartCategory() {
		return partCategory;
	}

	public void setPartCategory(String partCategory) {
		this.partCategory = partCategory;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public String getSheetType() {
		return sheetType;
	}

	public void setSheetType(String sheetType) {
		this.sheetType = sheetType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CycleCountWithMultiStatusVO)) {
			return false;
		}
		CycleCountWithMultiStatusVO o = (CycleCountWithMultiStatusVO) other;
		// Only the worksheet number is compared, so the same sheet read before and after a status
		// change still counts as one entry in a set.
		return new EqualsBuilder().append(workSheetNumber, o.workSheetNumber).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the worksheet number alone, matching equals.
		return new HashCodeBuilder().append(workSheetNumber).toHashCode();
	}
}
