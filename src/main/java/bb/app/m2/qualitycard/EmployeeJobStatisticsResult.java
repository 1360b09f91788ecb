/*
 * Holds one product's latest status as a serializable bean: its identifiers, its current status,
 * the last user, the last change time and the newest work-item type collected. Apart from the
 * default timestamp, the class only stores and returns values.
 */
package bb.app.m2.qualitycard;

import bb.common.BB2TimeFactory;

import java.io.Serializable;
import java.util.Date;

public class EmployeeJobStatisticsResult implements Serializable{
	
	/**
	 * These sort keys use the "product." prefix, unlike the "pro." keys of
	 * AllInputInformationRestlt. Nothing in this class reads them.
	 */
	public static final String ORDER_BY_PRODUCTNUMBER="product.pn";
	public static final String ORDER_BY_WORKORDERNUMBER="product.wo";
	public static final String ORDER_BY_PRODUCTID="product.product_id";
	
    private String productNumber=""; 
    private String workOrderNumber=""; 
    private String productStatus="";  //产品当前状态
    private String productId="";
    private String lastUser=""; //LastUser
    /**
     * Each new instance is stamped with BB2TimeFactory.getBB2Time() when it is built. An unfilled
     * result therefore shows its creation time rather than null.
     */
    private Date lastChangeDate=BB2TimeFactory.getBB2Time();   //LastChangeDate

    private String wiType="";  //收集的最新的WI类型
    
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getWorkOrderNumber() {
		return workOrderNumber;
	}
	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}
	public String getProductStatus() {
		return productStatus;
	}
	public void setProductStatus(String productStatus) {
		this.productStatus = productStatus;
	}
	public String getProductNumber() {
		return productNumber;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
	public String getLastUser() {
		return lastUser;
	}
	public void setLastUser(String lastUser) {
		this.lastUser = lastUser;
	}
	public Date getLastChangeDate() {
		return lastChangeDate;
	}
	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

	public String getWiType() {
		return wiType;
	}
	public void setWiType(String wiType) {
		this.wiType = wiType;
	}	
}
