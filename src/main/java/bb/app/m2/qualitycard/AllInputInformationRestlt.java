/*
 * Holds one row of the combined quality-card record for a single product as a serializable bean:
 * identifiers, then the settings and weights for each production stage and the operator who last
 * handled it. Each production stage's group of fields ends with its operator field.
 * AllInputInformationUI declares this class as its row type, and its table columns use the same
 * property names as these fields. Every value except the two dates is kept as a string, and
 * nothing in the class converts or checks them.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;
import java.util.Date;

public class AllInputInformationRestlt implements  Serializable{
	
	/**
	 * These sort keys are column names with a table prefix. Nothing in this class reads them; they
	 * are strings for query code to use. The prefix here is "pro.", while
	 * EmployeeJobStatisticsResult uses "product.".
	 */
	public static final String ORDER_BY_PRODUCTNUMBER="pro.pn";
	public static final String ORDER_BY_WORKORDERNUMBER="pro.wo";
	public static final String ORDER_BY_WORKORDERITEM="pro.wi";
	
	public static final String ORDER_BY_PRODUCTID="pro.product_id";
    /**
     * Every string field starts as "", so a getter returns null only if a setter was given null. A
     * blank cell therefore means the value was never set.
     */
    private String productNumber=""; 
    private String workOrderNumber=""; 
    private String workOrderItem="";
    private String productId="";
    private String batchNumber="";  //混炼胶批号
    private String weight="";  //内层胶重量
    private String luser_b=""; //混炼工
    
    /**
     * Copper amount, temperatures, time and pressures are all free text. They carry no unit and no
     * numeric range, so any formatting or arithmetic must parse them first.
     */
    private String copperNo=""; //用铜量
    private String temperature=""; //模温
    private String time=""; //时间
    private String externalPressure=""; //外压力
    private String innerPressure=""; //内压力
    private String luser_prev="";  //预硫工
    
    /**
     * The five layer weights run from the inner layer outward. Each one is shown in its own table
     * column.
     */
    private String innerWeight=""; //内层胶重量
    private String firstLayoutWeight=""; //一层胶重量
    private String secondLayoutWeight=""; //二层胶重量
    private String thirdLayoutWeight=""; //三层胶重量
    private String outsideWeight=""; //外层胶重量
    private String luser_air="";   //胶囊工
    
    /**
     * The mold entry temperature is followed by five separate stage temperatures instead of an
     * array. A sixth stage would need a new field, getter, setter and table column.
     */
    private String entersTheMold=""; //入模温度
    private String vulTemp1=""; //1段硫化温度
    private String vulTemp2=""; //2段硫化温度
    private String vulTemp3=""; //3段硫化温度
    private String vulTemp4=""; //4段硫化温度
    private String vulTemp5=""; //5段硫化温度
    private String cooling=""; //冷却水压
    private String luser_v=""; //硫化工
    private String comments=""; //检查日志

    /**
     * Unlike the strings, the two date fields start as null. They are not among the displayed
     * columns, and the UI reads its date range from its own pickers, not from these fields.
     */
    private Date fromDate; 
    private Date toDate;
	/**
	 * The accessors only read or replace a field, with no copying or checks. A Date passed to
	 * setFromDate or setToDate stays shared with the caller, so later changes to that Date object
	 * show through here.
	 */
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
	public String getProductNumber() {
		return productNumber;
	}
	public void setProductNumber(String productNumber) {
		this.productNumber = productNumber;
	}
    public String getBatchNumber() {
		return batchNumber;
	}
	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}   
    public String getCopperNo() {
		return copperNo;
	}
	public void setCopperNo(String copperNo) {
		this.copperNo = copperNo;
	}
	public String getEntersTheMold() {
		return entersTheMold;
	}
	public void setEntersTheMold(String entersTheMold) {
		this.entersTheMold = entersTheMold;
	}
	public String getVulTemp1() {
		return vulTemp1;
	}
	public void setVulTemp1(String vulTemp1) {
		this.vulTemp1 = vulTemp1;
	}
	public String getVulTemp2() {
		return vulTemp2;
	}
	public void setVulTemp2(String vulTemp2) {
		this.vulTemp2 = vulTemp2;
	}
	public String getVulTemp3() {
		return vulTemp3;
	}
	public void setVulTemp3(String vulTemp3) {
		this.vulTemp3 = vulTemp3;
	}
	public String getVulTemp4() {
		return vulTemp4;
	}
	public void setVulTemp4(String vulTemp4) {
		this.vulTemp4 = vulTemp4;
	}
	public String getVulTemp5() {
		return vulTemp5;
	}
	public void setVulTemp5(String vulTemp5) {
		this.vulTemp5 = vulTemp5;
	}
	public String getCooling() {
		return cooling;
	}
	public void setCooling(String cooling) {
		this.cooling = cooling;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
    public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}  
    public String getExternalPressure() {
		return externalPressure;
	}
	public void setExternalPressure(String externalPressure) {
		this.externalPressure = externalPressure;
	}
	public String getInnerPressure() {
		return innerPressure;
	}
	public void setInnerPressure(String innerPressure) {
		this.innerPressure = innerPressure;
	} 
    public String getInnerWeight() {
		return innerWeight;
	}
	public void setInnerWeight(String innerWeight) {
		this.innerWeight = innerWeight;
	}
	public String getFirstLayoutWeight() {
		return firstLayoutWeight;
	}
	public void setFirstLayoutWeight(String firstLayoutWeight) {
		this.firstLayoutWeight = firstLayoutWeight;
	}
	public String getSecondLayoutWeight() {
		return secondLayoutWeight;
	}
	public void setSecondLayoutWeight(String secondLayoutWeight) {
		this.secondLayoutWeight = secondLayoutWeight;
	}
	public String getThirdLayoutWeight() {
		return thirdLayoutWeight;
	}
	public void setThirdLayoutWeight(String thirdLayoutWeight) {
		this.thirdLayoutWeight = thirdLayoutWeight;
	} 
    public String getOutsideWeight() {
		return outsideWeight;
	}
	public void setOutsideWeight(String outsideWeight) {
		this.outsideWeight = outsideWeight;
	}
	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}   
	public String getWorkOrderItem() {
		return workOrderItem;
	}
	public void setWorkOrderItem(String workOrderItem) {
		this.workOrderItem = workOrderItem;
	}	
	/**
	 * The underscore names luser_b, luser_prev, luser_air and luser_v appear unchanged as column
	 * keys in AllInputInformationUI. Renaming a field or accessor here means renaming the matching
	 * key there as well.
	 */
	public String getLuser_b() {
		return luser_b;
	}
	public void setLuser_b(String luser_b) {
		this.luser_b = luser_b;
	}
	public String getLuser_prev() {
		return luser_prev;
	}
	public void setLuser_prev(String luser_prev) {
		this.luser_prev = luser_prev;
	}
	public String getLuser_air() {
		return luser_air;
	}
	public void setLuser_air(String luser_air) {
		this.luser_air = luser_air;
	}
	public String getLuser_v() {
		return luser_v;
	}
	public void setLuser_v(String luser_v) {
		this.luser_v = luser_v;
	}
	public String getComments() {
		return comments;
	}
	/**
	 * Comments is the last displayed column and, like the other text fields, starts as "".
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}	
}
