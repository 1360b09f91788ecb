/*
 * Mutable holder for the time card search criteria. TimeCardHomePageTimeDetailReportPane fills it
 * from its inputs and passes it to TimeDetailReportUI. Strings and dates stay null until set, and
 * groupTotal defaults to false.
 */
package bb.gui.man.timecard;

import java.util.Date;

public class TimeCardSearchInfo {
    private String employeeID;
    private String department;
    private String workingTeam;
    private String workOrderNumber;
    private String vendorID;
    private Date woDateFrom;
    private Date woDateTo;
    /**
     * Capitalised field name; setSeqNumber assigns it without "this" because the parameter name
     * differs only in case.
     */
    private String SeqNumber;
    private String partNumber;
    private Date logoutDate;
    /**
     * Set from the report pane's checkbox, which starts checked.
     */
    private boolean groupTotal;
    
    // getter
    public String getEmployeeID() {
        return employeeID;
    }
    
    public String getDepartment() {
        return department;
    }
    
    public String getWorkingTeam() {
        return workingTeam;
    }
    
    public String getWorkOrderNumber() {
        return workOrderNumber;
    }
    
    public String getVendorID() {
        return vendorID;
    }
    
    public Date getWoDateFrom() {
        return woDateFrom;
    }
    
    public Date getWoDateTo() {
        return woDateTo;
    }

    public String getSeqNumber() {
        return SeqNumber;
    }

    public String getPartNumber() {
        return partNumber;
    }
    
    public Date getLogoutDate() {
        return logoutDate;
    }

    public boolean isGroupTotal() {
        return groupTotal;
    }
    // setter 
    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }
    public void setDepartment(String department) {
        this.department = department;
    }
    public void setWorkingTeam(String workingTeam) {
        this.workingTeam = workingTeam;
    }
    public void setWorkOrderNumber(String workOrderNumber) {
        this.workOrderNumber = workOrderNumber;
    }
    public void setVendorID(String vendorID) {
        this.vendorID = vendorID;
    }
    /**
     * Date setters store the caller's Date reference as is, so later changes to that Date object
     * show through the getters.
     */
    public void setWoDateFrom(Date woDateFrom) {
        this.woDateFrom = woDateFrom;
    }
    public void setWoDateTo(Date woDateTo) {
        this.woDateTo = woDateTo;
    }
    public void setSeqNumber(String seqNumber) {
        // Stores the given value unchanged; the pane passes trimmed text, so it is never padded
        // with spaces from that path.
        SeqNumber = seqNumber;
    }
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    public void setLogoutDate(Date logoutDate) {
        this.logoutDate = logoutDate;
    }
    public void setGroupTotal(boolean groupTotal) {
        this.groupTotal = groupTotal;
    }
    
}
