/*
 * Holds one row of the inspection table. It carries what the renderer shows (index, name, value,
 * last inspector, inspector name and time) and the keys the editor sends back to the server
 * (defId, wo, wi, qtyIndex). After a successful save, the editor changes only inspectionValue.
 */
package bb.app.m2.sch.terminal;

import bb.common.VO;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings({ "serial" })
public class InspectionItemElementVO extends VO implements Serializable {
	
    // Kept as text and shown as-is in column 0.
    private String index; // ID
    private String inspectionName; // specname
    private String inspectionValue; // value
    private String wo; // used for update
    private String wi;
    // Passed to SchUtil.updateInspection together with wo and wi.
    private int qtyIndex;
    private String inspectorId;
    // First argument of SchUtil.updateInspection.
    private int defId; // 规则ID
    
	// Shown as "inspector - inspectorName" in the value cell when either part is non-empty.
	private String inspector;
	private String inspectorName;
	// Formatted with ClientUtil.getTimeLocalString on its own line under the value.
	private Date inspectorTime;
	private String comments;
	
	public String getInspector() {
		return inspector;
	}
	public void setInspector(String inspector) {
		this.inspector = inspector;
	}
	public String getInspectorName() {
		return inspectorName;
	}
	public void setInspectorName(String inspectorName) {
		this.inspectorName = inspectorName;
	}
	public Date getInspectorTime() {
		return inspectorTime;
	}
	public void setInspectorTime(Date inspectorTime) {
		this.inspectorTime = inspectorTime;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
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
	public int getQtyIndex() {
		return qtyIndex;
	}
	public void setQtyIndex(int qtyIndex) {
		this.qtyIndex = qtyIndex;
	}
	public String getInspectorId() {
		return inspectorId;
	}
	public void setInspectorId(String inspectorId) {
		this.inspectorId = inspectorId;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getInspectionName() {
		return inspectionName;
	}
	public void setInspectionName(String inspectionName) {
		this.inspectionName = inspectionName;
	}
	public String getInspectionValue() {
		return inspectionValue;
	}
	public void setInspectionValue(String inspectionValue) {
		this.inspectionValue = inspectionValue;
	}
	public int getDefId() {
		return defId;
	}
	public void setDefId(int defId) {
		this.defId = defId;
	}
	
}
