/*
 * Summarises one part: its key, revision, hold and drawing codes, description, units, weight and
 * volume, buyer, material, model, commodity and product codes, organisation fields, price, list
 * prices and costs. It is a Serializable bean without logic. Identity comes from partPk alone
 * through equals and hashCode, and toString prints only that key. The ORDER_BY constants are
 * ps-qualified property paths that do not always share this class's field names.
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

public class PartBasicInfoForList implements Serializable{

	/**
	 * Most paths reuse a field name here under ps, but some differ. ORDER_BY_WEIGHT names
	 * shippingWeight, ORDER_BY_ORGANIZATION names engGroup, and part number and type go through
	 * ps.pk instead of partPk.
	 */
	public static final String ORDER_BY_PARTNUMBER = "ps.pk.partNumber";
    public static final String ORDER_BY_PARTTYPE = "ps.pk.partType";
    public static final String ORDER_BY_DESCRIPTION = "ps.description";
    public static final String ORDER_BY_WEIGHT = "ps.shippingWeight";
    public static final String ORDER_BY_BUYERCODE = "ps.buyerCode";
    public static final String ORDER_BY_HOLD = "ps.hold";
    public static final String ORDER_BY_DRAWING = "ps.drawing";
    public static final String ORDER_BY_MODELNUMBER = "ps.modelNumber";
    public static final String ORDER_BY_COMMODITYCODE = "ps.commodityCode";
    public static final String ORDER_BY_PARTUNIT = "ps.partUnit";
    public static final String ORDER_BY_ORGANIZATION = "ps.engGroup";
    public static final String ORDER_BY_SECURITYLEVEL = "ps.securityLevel";
    public static final String ORDER_BY_MAKEBUY = "ps.makeBuy";
    public static final String ORDER_BY_BILL = "ps.bill";
    public static final String ORDER_BY_LASTUSER = "ps.lastUser";
    public static final String ORDER_BY_ORIGIN = "ps.origin";
    public static final String ORDER_BY_LASTCHANGEDATE = "ps.lastChangeDate";
    public static final String ORDER_BY_PRODUCTCODE="ps.productCode";
    public static final String ORDER_BY_COMMENT = "ps.comment";
    /**
     * Average cost is reached one level deeper, through partInventory, even though this class also
     * keeps its own averageCost field.
     */
    public static final String ORDER_BY_AVERAGECOST = "ps.partInventory.averageCost";

    /**
     * The part's key and the only input to equals and hashCode; the no-argument constructor leaves
     * it null.
     */
    protected PartPK partPk;

    /**
     * The protected fields from partPk down to wi, lastChangeDate aside, can be read and written
     * directly by subclasses and by other classes in bb.common, bypassing the setters.
     */
    protected String revision = "";

    protected String hold = "";

    protected String drawing = "";

    protected String bill = "";

    protected String traceable = "";

    /**
     * lastUser, origin and saleable have no initialiser and read null until set, unlike most
     * strings here, which start empty.
     */
    protected String lastUser;

    private Date lastChangeDate = null;

    protected String origin; //产地

    protected String description = "";

    protected String wi = "";

    /**
     * ORDER_BY_PARTUNIT sorts on this value's path, and CycleCountWithMultiListResult's
     * ORDER_BY_UNIT names the same ps.partUnit path.
     */
    private String partUnit="";

    private String makeBuy= "";

    /**
     * Weight is a float with its unit kept separately in weightUnit, while volume is a BigDecimal
     * paired with volumeUnit; nothing here converts between units.
     */
    private float weight = 0;

    private String weightUnit ="";

    private BigDecimal volume = BigDecimal.ZERO;

    private String volumeUnit ="";

    private String buyerCode = "";

    private String material ="";

    private String modelNumber = "";

    private String commodityCode = "";

    private String productCode="";

    private String salesDrawing = "";

    private String havePicture = "";

    private String saleable;

    private String engGroup = "";

    private String securityLevel = "";

    private String detectionStandard = ""; //检测标准

    private String countryOrigin =""; //商品来源

    /**
     * Price is held as text starting at 0.00, while the cost fields below are BigDecimal starting
     * at zero; no conversion between them happens here.
     */
    private String price = "0.00";

    /**
     * A raw Set, so its element type is not checked at compile time; each instance gets its own
     * new empty HashSet.
     */
    private Set listPrices = new HashSet(); //价格表

    private String comment ="";

    private BigDecimal leadTime = BigDecimal.ZERO;

    private String doc = "";

    private BigDecimal lastPurchaseCost = BigDecimal.ZERO;//最后购买成本

    private BigDecimal averageCost = BigDecimal.ZERO;//平均成本

    public PartBasicInfoForList() {
    }

    /**
     * Sets only the key; every other field keeps its declared default.
     */
    public PartBasicInfoForList(PartPK pk) {
        partPk = pk;
    }

    public String getDoc() {
		return doc;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public PartPK getPartPk() {
        return partPk;
    }

    /**
     * @param partPk The partPk to set.
     */
    public void setPartPk(PartPK partPk) {
        this.partPk = partPk;
    }

    /**
     * @return Returns the revision.
     */
    public String getRevision() {
        return revision;
    }

    /**
     * @param revision The revision to set.
     */
    public void setRevision(String revision) {
        this.revision = revision;
    }

    /**
     * @return Returns the hold.
     */
    public String getHold() {
        return hold;
    }

    /**
     * @param hold The hold to set.
     */
    public void setHold(String hold) {
        this.hold = hold;
    }

    /**
     * @return Returns the drawing.
     */
    public String getDrawing() {
        return drawing;
    }

    /**
     * @param drawing The drawing to set.
     */
    public void setDrawing(String drawing) {
        this.drawing = drawing;
    }

    /**
     * @return Returns the bill.
     */
    public String getBill() {
        return bill;
    }

    /**
     * @param bill The bill to set.
     */
    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getWi() {
        return wi;
    }

    /**
     * @param wi The wi to set.
     */
    public void setWi(String wi) {
        this.wi = wi;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }



    public String getTraceable() {
        return traceable;
    }



    public String getPartUnit() {
        return partUnit;
    }



    public String getMakeBuy() {
        return makeBuy;
    }



    /**
     * Returns the primitive 0 when no weight was set, so an unset weight and a zero weight look
     * the same.
     */
    public float getWeight() {
        return weight;
    }



    public String getWeightUnit() {
        return weightUnit;
    }



    public String getBuyerCode() {
        return buyerCode;
    }



    public void setTraceable(String traceable) {
        this.traceable = traceable;
    }



    public void setPartUnit(String partUnit) {
        this.partUnit = partUnit;
    }



    public void setMakeBuy(String makeBuy) {
        this.makeBuy = makeBuy;
    }



    public void setWeight(float weight) {
        this.weight = weight;
    }



    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }



    public void setBuyerCode(String buyerCode) {
        this.buyerCode = buyerCode;
    }



    public String getMaterial() {
        return material;
    }



    public void setMaterial(String material) {
        this.material = material;
    }



    public String getCommodityCode() {
        return commodityCode;
    }



    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }



    public String getModelNumber() {
        return modelNumber;
    }



    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }



    public BigDecimal getVolume() {
        return volume;
    }



    public void setVolume(BigDecimal volume) {
        this.volume = volume;
    }



    public String getVolumeUnit() {
        return volumeUnit;
    }



    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }



    public String getSalesDrawing() {
        return salesDrawing;
    }



    public void setSalesDrawing(String salesDrawing) {
        this.salesDrawing = salesDrawing;
    }



    public String getHavePicture() {
        return havePicture;
    }



    public void setHavePicture(String havePicture) {
        this.havePicture = havePicture;
    }



    public String getSaleable() {
        return saleable;
    }



    public void setSaleable(String saleable) {
        this.saleable = saleable;
    }

    /**
     * Compares only the PartPK values through EqualsBuilder. Two objects with equal keys are equal
     * whatever their other fields, and two with null keys are equal as well.
     */
    public boolean equals(Object other) {
        if ( !(other instanceof PartBasicInfoForList) ) return false;
        PartBasicInfoForList castOther = (PartBasicInfoForList) other;
        return new EqualsBuilder().append(this.getPartPk(),castOther.getPartPk())
        .isEquals();
    }

    /**
     * Hashes only partPk to match equals, so changing the key while the object is in a hashed set
     * or map makes it unreachable there.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getPartPk()).toHashCode();
    }

    /**
     * Prints the key under the label PartPK and leaves out every other field.
     */
    public String toString() {
        return new ToStringBuilder(this).append("PartPK", partPk)
                .toString();
    }


	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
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

	public String getLastUser() {
		return lastUser;
	}

	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}

	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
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

	/**
	 * leadTime starts at BigDecimal.ZERO, so this returns null only if a caller has set null.
	 */
	public BigDecimal getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(BigDecimal leadTime) {
		this.leadTime = leadTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Returns the stored set itself, so adding to or removing from it changes this object.
	 */
	public Set getListPrices() {
		return listPrices;
	}

	/**
	 * Keeps the given reference as is; passing null makes getListPrices return null.
	 */
	public void setListPrices(Set listPrices) {
		this.listPrices = listPrices;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Both costs start at BigDecimal.ZERO and are replaced whole by their setters; nothing here
	 * averages or accumulates them.
	 */
	public BigDecimal getLastPurchaseCost() {
		return lastPurchaseCost;
	}

	public void setLastPurchaseCost(BigDecimal lastPurchaseCost) {
		this.lastPurchaseCost = lastPurchaseCost;
	}

	public BigDecimal getAverageCost() {
		return averageCost;
	}

	public void setAverageCost(BigDecimal averageCost) {
		this.averageCost = averageCost;
	}

}
