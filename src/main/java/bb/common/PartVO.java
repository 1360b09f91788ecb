/*
 * Holds the full master record of a part: its key, descriptive text, dates, shipping size and
 * weight, units, inventory link, related sets and a group of yes/no flags. Identity rests on pk
 * alone: equals, hashCode and toString read only the key, and uniqueStr appends the key's own
 * uniqueStr after a '#'. Most fields start from fixed non-null defaults; pk, lastUser, version,
 * traceableLevel and partInventory start null. Collection getters return the field itself rather
 * than a copy, so changes a caller makes to a returned set show up in this object.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class PartVO extends VO implements Serializable
{

    /** 关键字 */
    private PartPK pk;
    /**
     * Has no initializer, unlike the neighbouring text fields that start as empty strings.
     */
    private String lastUser;

    /**
     * Boxed and null by default, so an unset version can be told apart from zero. Unboxing it
     * before setVersion is called throws NullPointerException.
     */
    private Integer version = null;
    private String origin = "";

    /**
     * Each of the three date fields builds its own new Date from
     * BB2TimeFactory.getBB2Time().getTime() when the instance is created. They are therefore
     * separate objects, and changing one does not change the others.
     */
    private Date createdDate = new Date(BB2TimeFactory.getBB2Time().getTime());

    private String owner = "";
    private String modelNumber = "";
    private String buyerCode = "";
    private String commodityCode = "";
    private String productCode = "";
    /**
     * Starts as MAKE. Like newPart, revision and isActivePart below, it begins with a fixed
     * non-empty string, so a new part is never blank in these fields.
     */
    private String makeBuy = "MAKE";
    private String saleable = "";
    private String traceable = "";
    /**
     * A boxed Byte left null, so an unset level can be told apart from 0.
     */
    private Byte traceableLevel = null;
    private String newPart = "ENGINEERING USE ONLY";
    private String description = "";
    /**
     * Starts at revision A, with revisionDate set at creation. setRevision and setRevisionDate are
     * separate, so changing one leaves the other as it was.
     */
    private String revision = "A";
    private Date revisionDate =  new Date(BB2TimeFactory.getBB2Time().getTime());
    private String hold = "";
    /**
     * A primitive float starting at 0, while the three shipping dimensions and volume are
     * BigDecimal values starting at zero. Combining the weight with them in arithmetic needs an
     * explicit conversion.
     */
    private float shippingWeight = 0f;
    private String shippingWeightUnit = "";
    private BigDecimal shippingLength = BigDecimal.ZERO;
    private BigDecimal shippingWidth = BigDecimal.ZERO;
    private BigDecimal shippingDepth = BigDecimal.ZERO;
    private BigDecimal volume = BigDecimal.ZERO;
    private String volumeUnit = "";
    
    
    private String partUnit = "";
    private String comment = "";
    private String drawingNumber = "";
    private String drawing = "";
    private String bill = "";
    private String wi = "";
    private String havePicture = "";
    private Date lastChangeDate =  new Date(BB2TimeFactory.getBB2Time().getTime());
    private String inspectionType = "";
    /**
     * These three sets are raw types with no element type, so the compiler does not check what is
     * added and readers must cast each element. units below is the only typed set.
     */
    private Set multiLanguage = new HashSet();
    private Set vendors = new HashSet();
    private Set manufacturers = new HashSet();
    /**
     * Stored by reference, so changes made through any other holder of the same PartInventoryVO
     * show up here.
     */
    private PartInventoryVO partInventory = null;
    private String levels = "";
    private String material = "";
    private String isActivePart = "Y";
    private String salesDrawing = "";
    private String catalog="";
    private boolean deleted = false;
    private String drawingRev = "";
    private String engGroup = "";
    private String securityLevel = "";
    private String partPoUnit = ""; 
    /**
     * Starts at BigDecimal.ONE rather than zero, the only decimal field here with that default.
     */
    private BigDecimal partPoUnitRate = BigDecimal.ONE; 
    private String detectionStandard = ""; 
    private String countryOrigin = "";
    private boolean recoil = false;
    private boolean useBackflush = false;
    private boolean discountable = true;//default Y
    private boolean taxExempt = false;  //default N
    /**
     * Typed set of PartUnitVO that starts empty. setUnits replaces the whole reference, so a set
     * obtained earlier from getUnits no longer belongs to this object.
     */
    private Set<PartUnitVO> units = new HashSet<PartUnitVO>();
    private String irType =  Constant.IRType.AllExamines;//IR defaults to All Examines
    private BigDecimal multiQtyforApplying = BigDecimal.ZERO;
    private String hsCode = "";
    private Boolean check = false;  //是否选中复核项
    private String checkComment = ""; //复核项文本
    /**
     * Empty by default. No method here fills it from other fields, so it stays empty until
     * setPartCode runs.
     */
    private String partCode = "";
    public PartPK getPk()
    {
        return pk;
    }

    /**
     * equals and hashCode read this key. Changing it while this object sits in a HashSet, or
     * serves as a HashMap key, leaves it filed under the old hash, where lookups no longer find
     * it.
     */
    public void setPk(PartPK pk)
    {
        this.pk = pk;
    }

    public String getLastUser()
    {
        return lastUser;
    }

    public void setLastUser(String lastUser)
    {
        this.lastUser = lastUser;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate)
    {
        this.createdDate = createdDate;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getModelNumber()
    {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber)
    {
        this.modelNumber = modelNumber;
    }

    public String getBuyerCode()
    {
        return buyerCode;
    }

    public void setBuyerCode(String buyerCode)
    {
        this.buyerCode = buyerCode;
    }

    public String getCommodityCode()
    {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode)
    {
        this.commodityCode = commodityCode;
    }


    public String getMakeBuy()
    {
        return makeBuy;
    }

    public void setMakeBuy(String makeBuy)
    {
        this.makeBuy = makeBuy;
    }

    public String getSaleable()
    {
        return saleable;
    }

    public void setSaleable(String saleable)
    {
        this.saleable = saleable;
    }

    public String getTraceable()
    {
        return traceable;
    }

    public void setTraceable(String traceable)
    {
        this.traceable = traceable;
    }

    public String getNewPart()
    {
        return newPart;
    }

    public void setNewPart(String newPart)
    {
        this.newPart = newPart;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getRevision()
    {
        return revision;
    }

    public void setRevision(String revision)
    {
        this.revision = revision;
    }

    public Date getRevisionDate()
    {
        return revisionDate;
    }

    public void setRevisionDate(Date revisionDate)
    {
        this.revisionDate = revisionDate;
    }

    public String getHold()
    {
        return hold;
    }

    public void setHold(String hold)
    {
        this.hold = hold;
    }

    public float getShippingWeight()
    {
        return shippingWeight;
    }

    public void setShippingWeight(float shippingWeight)
    {
        this.shippingWeight = shippingWeight;
    }

    public String getShippingWeightUnit()
    {
        return shippingWeightUnit;
    }

    public void setShippingWeightUnit(String shippingWeightUnit)
    {
        this.shippingWeightUnit = shippingWeightUnit;
    }

    public String getPartUnit()
    {
        return partUnit;
    }

    public void setPartUnit(String partUnit)
    {
        this.partUnit = partUnit;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getDrawingNumber()
    {
        return drawingNumber;
    }

    public void setDrawingNumber(String drawingNumber)
    {
        this.drawingNumber = drawingNumber;
    }

    public String getDrawing()
    {
        return drawing;
    }

    public void setDrawing(String drawing)
    {
        this.drawing = drawing;
    }

    public String getBill()
    {
        return bill;
    }

    public void setBill(String bill)
    {
        this.bill = bill;
    }

    public String getWi()
    {
        return wi;
    }

    public void setWi(String wi)
    {
        this.wi = wi;
    }

    public String getHavePicture()
    {
        return havePicture;
    }

    public void setHavePicture(String havePicture)
    {
        this.havePicture = havePicture;
    }

    public Date getLastChangeDate()
    {
        return lastChangeDate;
    }

    public void setLastChangeDate(Date lastChangeDate)
    {
        this.lastChangeDate = lastChangeDate;
    }

    public Set getMultiLanguage()
    {
        return multiLanguage;
    }

    /**
     * Replaces the set reference. Passing null stores null, after which getMultiLanguage returns
     * null instead of an empty set.
     */
    public void setMultiLanguage(Set multiLanguage)
    {
        this.multiLanguage = multiLanguage;
    }

    public Byte getTraceableLevel()
    {
        return traceableLevel;
    }

    public void setTraceableLevel(Byte traceableLevel)
    {
        this.traceableLevel = traceableLevel;
    }

    public Set getVendors()
    {
        return vendors;
    }

    public void setVendors(Set vendors)
    {
        this.vendors = vendors;
    }

    public Set getManufacturers()
    {
        return manufacturers;
    }

    public Integer getVersion()
    {
        return version;
    }

    public String getMaterial()
    {
        return material;
    }

    public String getLevels()
    {
        return levels;
    }

    public String getIsActivePart()
    {
        return isActivePart;
    }

    public void setManufacturers(Set manufacturers)
    {
        this.manufacturers = manufacturers;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    public void setMaterial(String material)
    {
        this.material = material;
    }

    public void setLevels(String levels)
    {
        this.levels = levels;
    }

    public void setIsActivePart(String isActivePart)
    {
        this.isActivePart = isActivePart;
    }

    public void setPartInventory(PartInventoryVO partInventory)
    {
        this.partInventory = partInventory;
    }

    public PartInventoryVO getPartInventory()
    {
        return partInventory;
    }

    /**
     * Returned as stored. No method computes volume from shipping length, width and depth, so the
     * caller must set it alongside them.
     */
    public BigDecimal getVolume()
    {
        return volume;
    }

    public void setVolume(BigDecimal volume)
    {
        this.volume = volume;
    }

    public String getVolumeUnit()
    {
        return volumeUnit;
    }

    public void setVolumeUnit(String volumeUnit)
    {
        this.volumeUnit = volumeUnit;
    }

    public BigDecimal getShippingDepth()
    {
        return shippingDepth;
    }

    public void setShippingDepth(BigDecimal shippingDepth)
    {
        this.shippingDepth = shippingDepth;
    }

    public BigDecimal getShippingLength()
    {
        return shippingLength;
    }

    public void setShippingLength(BigDecimal shippingLength)
    {
        this.shippingLength = shippingLength;
    }

    public BigDecimal getShippingWidth()
    {
        return shippingWidth;
    }

    public void setShippingWidth(BigDecimal shippingWidth)
    {
        this.shippingWidth = shippingWidth;
    }

    public String getSalesDrawing()
    {
        return salesDrawing;
    }

    public void setSalesDrawing(String salesDrawing)
    {
        this.salesDrawing = salesDrawing;
    }

    /**
     * Appends only the pk. With ToStringBuilder's default style the output is the class name and
     * identity hash followed by the key, and no other field appears.
     */
    public String toString()
    {
        return new ToStringBuilder(this)
                .append("pk", getPk()).toString();
    }

    /**
     * Any object that is not a PartVO, including null, gives false, since instanceof is false for
     * null; subclasses pass the test too. EqualsBuilder then compares the two keys with their own
     * equals. Two instances whose keys are both null count as equal.
     */
    public boolean equals(Object other)
    {
        if((other instanceof PartVO) == false)
        {
            return false;
        }
        PartVO castOther = (PartVO)other;
        return new EqualsBuilder().append(getPk(), castOther.getPk()).isEquals();
    }

    /**
     * Built from the key only, matching equals, so equal parts give equal hashes.
     * HashCodeBuilder's no-argument form uses its fixed default seed and multiplier and accepts a
     * null key.
     */
    public int hashCode()
    {
        return new HashCodeBuilder().append(getPk()).toHashCode();
    }

	/**
	 * Calls uniqueStr on the key, so it throws NullPointerException while pk is unset. Example: if
	 * the superclass returns S and the key returns K, the result is S#K.
	 */
	@Override
	public String uniqueStr() {
		return super.uniqueStr()+"#"+this.getPk().uniqueStr();
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

    
	/**
	 * The boolean accessors here use the is prefix, which bean tools accept for primitive boolean.
	 * check uses get because it is a boxed Boolean.
	 */
	public boolean isDeleted() {
		return deleted;
	}

    
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

    
	public String getDrawingRev() {
		return drawingRev;
	}

    
	public void setDrawingRev(String drawingRev) {
		this.drawingRev = drawingRev;
	}

    
	public String getSecurityLevel() {
		return securityLevel;
	}

    
	public void setSecurityLevel(String securityLevel) {
		this.securityLevel = securityLevel;
	}

    
	public String getEngGroup() {
		return engGroup;
	}

    
	public void setEngGroup(String engGroup) {
		this.engGroup = engGroup;
	}

    
	public String getPartPoUnit() {
		return partPoUnit;
	}

    
	public void setPartPoUnit(String partPoUnit) {
		this.partPoUnit = partPoUnit;
	}

    
	public BigDecimal getPartPoUnitRate() {
		return partPoUnitRate;
	}

    
	public void setPartPoUnitRate(BigDecimal partPoUnitRate) {
		this.partPoUnitRate = partPoUnitRate;
	}

    
	public String getDetectionStandard() {
		return detectionStandard;
	}

    
	public void setDetectionStandard(String detectionStandard) {
		this.detectionStandard = detectionStandard;
	}

    
	public String getCountryOrigin() {
		return countryOrigin;
	}

    
	public void setCountryOrigin(String countryOrigin) {
		this.countryOrigin = countryOrigin;
	}

    
	public String getInspectionType() {
		return inspectionType;
	}

    
	public void setInspectionType(String inspectionType) {
		this.inspectionType = inspectionType;
	}

    
	public Set<PartUnitVO> getUnits() {
		return units;
	}

    
	public void setUnits(Set<PartUnitVO> units) {
		this.units = units;
	}

    
	public String getIrType() {
		return irType;
	}

    
	public void setIrType(String irType) {
		this.irType = irType;
	}

    
	public boolean isRecoil() {
		return recoil;
	}

    
	public void setRecoil(boolean recoil) {
		this.recoil = recoil;
	}

    
	public boolean isUseBackflush() {
		return useBackflush;
	}

    
	public void setUseBackflush(boolean useBackflush) {
		this.useBackflush = useBackflush;
	}

    
	public boolean isDiscountable() {
		return discountable;
	}

    
	public void setDiscountable(boolean discountable) {
		this.discountable = discountable;
	}

    
	public boolean isTaxExempt() {
		return taxExempt;
	}

    
	public void setTaxExempt(boolean taxExempt) {
		this.taxExempt = taxExempt;
	}


	/**
	 * Starts at zero, unlike partPoUnitRate, which starts at one.
	 */
	public BigDecimal getMultiQtyforApplying() {
		return multiQtyforApplying;
	}

    public void setMultiQtyforApplying(BigDecimal multiQtyforApplying) {
        this.multiQtyforApplying = multiQtyforApplying;
    }
    
    public String getHsCode() {
        return hsCode;
    }

    
    public void setHsCode(String hsCode) {
        this.hsCode = hsCode;
    }

	public String getCheckComment() {
		return checkComment;
	}

	public void setCheckComment(String checkComment) {
		this.checkComment = checkComment;
	}

	public Boolean getCheck() {
		return check;
	}

	/**
	 * Accepts null even though the field starts false. getCheck() then returns null, and any
	 * unboxing of it throws NullPointerException.
	 */
	public void setCheck(Boolean check) {
		this.check = check;
	}

	public String getPartCode() {
		return partCode;
	}

	public void setPartCode(String partCode) {
		this.partCode = partCode;
	}

}
