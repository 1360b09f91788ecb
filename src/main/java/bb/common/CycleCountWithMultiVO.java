/*
 * Carries one physical-inventory count line keyed by CycleCountWithMultiPK. It holds the part, its
 * category and type, the count date, old and new location, the system and counted on-hand
 * quantities with their difference, who counted it and when, and the committed and madeGL flags.
 * Identity rests on the key alone: equals, hashCode and toString read pk and nothing else. So two
 * objects with the same worksheet, page and row are equal whatever their counts.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Physical Inventory VO.
 */

public class CycleCountWithMultiVO extends VO implements Serializable{

    private CycleCountWithMultiPK pk;

    /**
     * Strings default to empty and quantities to BigDecimal.ZERO, so a fresh object reads without
     * null checks; pk, ii and both dates have no default and stay null.
     */
    private String partCategory = "";

    private String partNumber = "";

    /**
     * A new line is typed P/A until setPartType replaces it.
     */
    private String partType = "P/A";

    private Date physicalInventoryDate;

    private String mn = "";

    private String active = "";

    private String locate = "";

    private String newLocation = "";

    private BigDecimal onhand = BigDecimal.ZERO;

    private BigDecimal newOnhand = BigDecimal.ZERO;

    /**
     * Stored as given; no method here derives it from onhand and newOnhand.
     */
    private BigDecimal diffCount = BigDecimal.ZERO;

    private boolean committed = false;

    private String countedBy = "";

    private Date countedDate;

    private Long ii;

    private boolean madeGL = false;

    public CycleCountWithMultiVO() {
    }

    public CycleCountWithMultiPK getPk() {
        return pk;
    }

    public void setPk(CycleCountWithMultiPK pk) {
        this.pk = pk;
    }

    public void setPartCategory(String partCategory) {
        this.partCategory = partCategory;
    }

    public String getPartCategory() {
        return this.partCategory;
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

    public Date getPhysicalInventoryDate() {
        return this.physicalInventoryDate;
    }

    public void setPhysicalInventoryDate(Date physicalInventoryDate) {
        this.physicalInventoryDate = physicalInventoryDate;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public BigDecimal getOnhand() {
        return onhand;
    }

    public void setOnhand(BigDecimal onhand) {
        this.onhand = onhand;
    }

    public BigDecimal getNewOnhand() {
        return newOnhand;
    }

    public void setNewOnhand(BigDecimal newOnhand) {
        this.newOnhand = newOnhand;
    }

    public String getCountedBy() {
        return countedBy;
    }

    public void setCountedBy(String countedBy) {
        this.countedBy = countedBy;
    }

    public Date getCountedDate() {
        return countedDate;
    }

    private Long getIi() {
        return ii;
    }

    public void setCountedDate(Date countedDate) {
        this.countedDate = countedDate;
    }

    private void setIi(Long ii) {
        this.ii = ii;
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    public BigDecimal getDiffCount() {
        return diffCount;
    }

    public void setDiffCount(BigDecimal diffCount) {
        this.diffCount = diffCount;
    }

    public String getNewLocation() {
        return newLocation;
    }

    public void setNewLocation(String newLocation) {
        this.newLocation = newLocation;
    }

    /**
     * Only the key is printed, so the text shows which row this is but none of its quantities.
     */
    public String toString() {
        return new ToStringBuilder(this).append("pk", getPk())
                .toString();
    }

    /**
     * Two objects whose pk are both null compare equal, because EqualsBuilder treats a pair of
     * nulls as equal, and hashCode gives them the same value too.
     */
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CycleCountWithMultiVO)) return false;
        CycleCountWithMultiVO castOther = (CycleCountWithMultiVO) other;
        return new EqualsBuilder().append(this.getPk(), castOther.getPk()).isEquals();
    }

    /**
     * The hash follows the key's own hashCode, so changing pk, or a field inside it, while this
     * object sits in a hashed collection makes it unreachable there.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getPk()).toHashCode();
    }

    public boolean isMadeGL() {
        return madeGL;
    }

    public void setMadeGL(boolean madeGL) {
        this.madeGL = madeGL;
    }
}
