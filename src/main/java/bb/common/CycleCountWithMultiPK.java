/*
 * Identifies one counted row by worksheet, page and row number, and gives that triple value
 * semantics. This lets it act as a key in hashed collections and as the whole of
 * CycleCountWithMultiVO's equality. equals, hashCode and toString all read the same three fields
 * through the getters, so equality and hashing stay consistent.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Basic pk of PhysicalInventory.
 */

public class CycleCountWithMultiPK implements Serializable{

    private Integer workSheetNumber;

    private Integer pageNumber;

    private Integer rowNumber;

    /**
     * The third argument, named line, fills rowNumber, and any of the three may be null.
     */
    public CycleCountWithMultiPK(Integer workSheet, Integer page, Integer line) {
    	workSheetNumber = workSheet; 
		pageNumber = page; 
		rowNumber = line;
    }
    
    public CycleCountWithMultiPK() {
    }

    public Integer getWorkSheetNumber() {
		return workSheetNumber;
	}

	public void setWorkSheetNumber(Integer workSheetNumber) {
		this.workSheetNumber = workSheetNumber;
	}

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Integer getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(Integer rowNumber) {
		this.rowNumber = rowNumber;
	}

	public String toString() {
        return new ToStringBuilder(this).append("workSheetNumber", getWorkSheetNumber()).append("pageNumber",getPageNumber()).
        append("rowNumber",getRowNumber())
        .toString();
    }

    /**
     * EqualsBuilder treats two nulls as equal, so a key built from 1, 2, null equals another built
     * from 1, 2, null.
     */
    public boolean equals(Object other) {
        if ( this == other ) return true;
        if ( !(other instanceof CycleCountWithMultiPK) ) return false;
        CycleCountWithMultiPK castOther = (CycleCountWithMultiPK) other;
        return new EqualsBuilder().append(this.getWorkSheetNumber(),castOther.getWorkSheetNumber()).append(this.getPageNumber(),castOther.getPageNumber())
        .append(this.getRowNumber(),castOther.getRowNumber()).isEquals();
    }

    /**
     * Every field has a setter, so changing one after the key is stored in a hash set or map
     * changes its hash and the entry can no longer be found.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getWorkSheetNumber()).append(getPageNumber()).append(getRowNumber()) 
        .toHashCode();
    }
}
