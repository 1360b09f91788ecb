/*
 * Holds the data for one work-order instruction sequence used by scheduling: the identifying
 * numbers, part details, quantity, due date, status, setup and run times, and links to a
 * work-center VO and a sequence VO. Apart from getSeqTime and the two key builders, every method
 * plainly gets or sets one field. getSeqTime adds setup and run time, and the key methods build
 * new composite primary-key objects from the current identifying strings on each call.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;

import java.math.BigDecimal;
import java.util.Date;

public class AppBaseVO {
    /**
     * Work order number, item number and sequence number together identify the sequence; the key
     * builders below use exactly these three fields.
     */
    private String workOrderNumber = null;
    private String workOrderItemNumber = null;
    private String seqNumber = null;
    private String workCenterID = null;
    private String partNumber = null;
    private String partType = null;
    private String partDescription = null;
    private String seqDescription = null;
    private BigDecimal quantity = null;
    private Date dueDate = null;
    private String workOrderStatus = null;
    /**
     * Setup and run time start at 0, so a fresh instance has a sequence time of 0.
     */
    private int setupTime = 0;
    private int runTime = 0;
    /**
     * Unlike the other strings, this one starts as an empty string rather than null.
     */
    private String specific = "";
    /**
     * The two linked VOs are set only through their setters and stay null until then.
     */
    private WorkCenterVO wcVO;
    private WorkOrderWorkInstructionSequenceVO wowiVO;

    public String getWorkOrderNumber() {
        return workOrderNumber;
    }

    public void setWorkOrderNumber(String workOrderNumber) {
        this.workOrderNumber = workOrderNumber;
    }

    public String getWorkOrderItemNumber() {
        return workOrderItemNumber;
    }

    public void setWorkOrderItemNumber(String workOrderItemNumber) {
        this.workOrderItemNumber = workOrderItemNumber;
    }

    public String getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(String seqNumber) {
        this.seqNumber = seqNumber;
    }

    public String getWorkCenterID() {
        return workCenterID;
    }

    public void setWorkCenterID(String workCenterID) {
        this.workCenterID = workCenterID;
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

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public String getSeqDescription() {
        return seqDescription;
    }

    public void setSeqDescription(String seqDescription) {
        this.seqDescription = seqDescription;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public String getWorkOrderStatus() {
        return workOrderStatus;
    }

    public void setWorkOrderStatus(String workOrderStatus) {
        this.workOrderStatus = workOrderStatus;
    }

    /**
     * The result is the sum of the two times, for example setup 30 plus run 90 gives 120;
     * AppBaseElement scales its bar width and label from this value.
     */
    public int getSeqTime() {
        return setupTime + runTime;
    }

    public int getSetupTime() {
        return setupTime;
    }

    public void setSetupTime(int setupTime) {
        this.setupTime = setupTime;
    }

    public int getRunTime() {
        return runTime;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    /**
     * A new key object is built on each call from the current fields, so it reflects later setter
     * calls; null fields are passed into it as they are.
     */
    public WorkOrderItemPK getWorkOrderItemPK() {
        return new WorkOrderItemPK(workOrderNumber, workOrderItemNumber);
    }

    /**
     * Adds the sequence number to the two work-order fields to address one instruction sequence.
     */
    public WorkOrderWorkInstructionSequencePK getWorkOrderWorkInstructionSequencePK() {
        return new WorkOrderWorkInstructionSequencePK(workOrderNumber, workOrderItemNumber, seqNumber);
    }

    public String getSpecific() {
        return specific;
    }

    public void setSpecific(String specific) {
        this.specific = specific;
    }

    public WorkCenterVO getWcVO() {
        return wcVO;
    }

    public void setWcVO(WorkCenterVO wcVO) {
        this.wcVO = wcVO;
    }

    public WorkOrderWorkInstructionSequenceVO getWowiVO() {
        return wowiVO;
    }

    public void setWowiVO(WorkOrderWorkInstructionSequenceVO wowiVO) {
        this.wowiVO = wowiVO;
    }
}
