/*
 * Holds one work-order item's inspection results: the work order and item numbers, a quantity
 * index, and five separate maps that share the same integer definition ID as their key. For each
 * check, the maps hold its value, inspector ID, inspector name, inspection time and comment.
 * Callers store each field per definition ID through its setter and read it back with the matching
 * getter.
 */
package bb.app.m2.sch.terminal;

import bb.common.VO;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class InspectionItemVO
  extends VO
  implements Serializable
{
  /**
   * Stays 0 until setQtyIndex is called.
   */
  private int qtyIndex = 0;
  
  private String workOrderNumber = null;
  private String workOrderItemNumber = null;
  /**
   * The five maps are filled independently, so a defID present in one map can be missing from
   * another.
   */
  private HashMap<Integer, String> values = new HashMap<>();
  private HashMap<Integer, String> inspectorIDs = new HashMap<>();
  private HashMap<Integer, String> inspectorNames = new HashMap<>();
  private HashMap<Integer, Date> inspectorTimes = new HashMap<>();
  private HashMap<Integer, String> comments = new HashMap<>();
  
  public int getQtyIndex()
  {
    return this.qtyIndex;
  }
  
  public void setQtyIndex(int pIndex)
  {
    this.qtyIndex = pIndex;
  }
  
  public String getWorkOrderNumber()
  {
    return this.workOrderNumber;
  }
  
  public void setWorkOrderNumber(String pWorkOrderNumber)
  {
    this.workOrderNumber = pWorkOrderNumber;
  }
  
  public String getWorkOrderItemNumber()
  {
    return this.workOrderItemNumber;
  }
  
  public void setWorkOrderItemNumber(String pWorkOrderItemNumber)
  {
    this.workOrderItemNumber = pWorkOrderItemNumber;
  }
  
  public void setValue(int defID, String value)
  {
    // put replaces any earlier entry for the same defID, and a null value is stored like any
    // other.
    this.values.put(defID, value);
  }
  
  public String getValue(int defID)
  {
    // Returns null both when nothing was set for defID and when null was stored for it, so callers
    // cannot tell these cases apart.
    return this.values.get(defID);
  }
  
  public void setInspectorID(int defID, String inspector)
  {
    this.inspectorIDs.put(defID, inspector);
  }
  
  public String getInspectorID(int defID)
  {
    return this.inspectorIDs.get(defID);
  }
  
  public void setInspectorName(int defID, String inspectorName)
  {
    this.inspectorNames.put(defID, inspectorName);
  }
  
  public String getInspectorName(int defID)
  {
    return this.inspectorNames.get(defID);
  }
  
  public void setInspectTime(int defID, Date time)
  {
    this.inspectorTimes.put(defID, time);
  }
  
  public Date getInspectTime(int defID)
  {
    return this.inspectorTimes.get(defID);
  }
  
  public void setComments(int defID, String comments)
  {
    this.comments.put(defID, comments);
  }
  
  public String getComments(int defID)
  {
    return this.comments.get(defID);
  }
}
