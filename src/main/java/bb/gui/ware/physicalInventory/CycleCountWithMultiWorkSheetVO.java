/*
 * Carries the data for one cycle count worksheet view: the rows, the worksheet, page and
 * page-count numbers, two total results and filter values. Each constructor sets its own subset of
 * fields and leaves the rest at the Java defaults of null, 0 or false. Setters allow any field to
 * be changed afterwards.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountListTotalResult;

import java.util.List;

public class CycleCountWithMultiWorkSheetVO {

	/**
	 * Stored as the reference passed in, so changes the caller makes through that list are seen
	 * here.
	 */
	private List vo;

	private int workSheetNumber;

	private int pageNumber;

	private int pageCounts;

	/**
	 * Read by getTotalResult and written by setTotalResult, despite the shorter field name.
	 */
	private CycleCountListTotalResult result;

	private CycleCountListTotalResult totalPageResult;
        private boolean showUnCommitOnly;

    private String partNumber;

    /**
     * partType and location are set by no constructor, so they stay null until their setters run.
     */
    private String partType;

	private String location;


	public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber) {
		this.vo = vo;
		this.workSheetNumber = workSheetNumber;
	}

        /**
         * pageNumber and pageCounts stay 0 with this constructor, and both total results stay
         * null.
         */
        public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber, boolean showUnCommitOnly) {
                this.vo = vo;
                this.workSheetNumber = workSheetNumber;
                this.showUnCommitOnly = showUnCommitOnly;
        }

    public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber,int pageNumber,
			int pageCounts) {
		this.vo = vo;
		this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;
	}

	public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber,int pageNumber,
			int pageCounts, CycleCountListTotalResult result) {
		this.vo = vo;
		this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;
		this.result = result;
	}
	public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber,int pageNumber,
			int pageCounts, CycleCountListTotalResult result,CycleCountListTotalResult totalPageResult) {
		this.vo = vo;
		this.workSheetNumber = workSheetNumber;
		this.pageNumber = pageNumber;
		this.pageCounts = pageCounts;
		this.result = result;
		this.totalPageResult=totalPageResult;
	}
	/**
	 * pnlike is stored as the part number, while pageNumber stays 0 and both total results stay
	 * null.
	 */
	public CycleCountWithMultiWorkSheetVO(List vo, int workSheetNumber,String pnlike,int pageCounts){
		this.vo = vo;
		this.workSheetNumber = workSheetNumber;
		this.partNumber = pnlike;
		this.pageCounts=pageCounts;
	}

	public List getVo() {
		return vo;
	}
	public void setVo(List vo) {
		this.vo = vo;
	}
	public int getWorkSheetNumber() {
		return workSheetNumber;
	}

	public CycleCountListTotalResult getTotalResult()
	{
		return result;
	}
	public CycleCountListTotalResult getTotalPageResult(){
		return totalPageResult;
	}
	public void setWorkSheetNumber(int workSheetNumber) {
		this.workSheetNumber = workSheetNumber;
	}
   public int getPageNumber() {
		return pageNumber;
	}
    public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
    public int getPageCounts() {
		return pageCounts;
	}
	public void setPageCounts(int pageCounts){
		this.pageCounts=pageCounts;
	}
	public void setTotalResult(CycleCountListTotalResult result) {
		this.result = result;
	}
	public void setTotalPageResult(CycleCountListTotalResult totalPageResult) {
		this.totalPageResult = totalPageResult;
	}

    /**
     * Only the showUnCommitOnly accessors are synchronized, so threads see each other's writes of
     * this flag. The other fields have no such guarantee.
     */
    public synchronized boolean isShowUnCommitOnly() {
        return showUnCommitOnly;
        }

    public synchronized void setShowUnCommitOnly(boolean showUnCommitOnly) {
        this.showUnCommitOnly = showUnCommitOnly;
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

    public String getLocation() {
        return location;
        }

    public void setLocation(String location) {
        this.location = location;
        }

    }
