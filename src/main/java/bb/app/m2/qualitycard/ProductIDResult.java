/*
 * Plain mutable holder for one product ID row, tying the ID to its work order, item and part data;
 * its getters and setters just read and write the fields. Text fields start empty, dates start
 * null, and ii and item start at 1. partFrom starts as INVENTORY, so a new instance reports that
 * source until it is set.
 */
package bb.app.m2.qualitycard;

import java.util.Date;

@SuppressWarnings("serial")
public class ProductIDResult {
    private int ii = 1; // 显示数字序号列
    private String productID = ""; // 产品流水号
    private String wo = ""; // 工作令号
    private String wi = ""; //工作指令编号
    private String partNumber = ""; // 零件号
    private String partType = ""; // 零件类型
    private String pDescription = ""; // 零件描述
    private String partFrom = "INVENTORY"; // 零件来源
    private Date createDate = null; // 生成日期 (按照指令(或工令)创建QCardID的日期)
    private Date deliveryDate = null; // 交付日期
    private String work_instructur = ""; // work_instructur
    private String status = ""; //QCard生成之后所处于的状态
    private int item = 1;// 工令行号

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getWo() {
        return wo;
    }

    public void setWo(String wo) {
        this.wo = wo;
    }

    public String getWi() {
        return wi;
    }

    public void setWi(String wi) {
        this.wi = wi;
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

    /**
     * Under java.beans.Introspector this getter and setter pair maps to a property named
     * PDescription, not pDescription, because the two letters after get are both upper case.
     */
    public String getPDescription() {
        return pDescription;
    }

    public void setPDescription(String description) {
        pDescription = description;
    }

    public String getPartFrom() {
        return partFrom;
    }

    public void setPartFrom(String partFrom) {
        this.partFrom = partFrom;
    }

    public int getIi() {
        return ii;
    }

    public void setIi(int ii) {
        this.ii = ii;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getWork_instructur() {
        return work_instructur;
    }

    public void setWork_instructur(String work_instructur) {
        this.work_instructur = work_instructur;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }  

}
