/*
 * Home-page search pane with three inputs (worksheet number, part number and part type) whose
 * search returns a paged window of multi-location cycle-count results for parts. getSearchResultUI
 * first checks the worksheet entry: empty text becomes -1, digits are checked for existence on the
 * server, and anything else shows a message. When the check fails it returns null instead of a
 * window. The returned window is an anonymous subclass that counts and fetches rows through
 * WarehouseServerActionManager, using the parsed worksheet number together with its own stored
 * part values.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.CycleCountWithMultiWorkSheetAndPartListUI;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PhysicalCountHomePageSearchByPart extends HomePageMultiRowSearchPane {

    public PhysicalCountHomePageSearchByPart() {
        super(
            new String[] {
            			  WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.WorkSheet"),//"盘点表号:"
                          WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartNumber"),//"物料名称:",
                          WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartType")//"物料类型:"
                          },
            new JComponent[] {new JTextField(), 
            				  new PartNumberBrowsePane(), 
            				  new PartTypeComboBox()
                               },  
                 WareHouseUtil.getString("PhysicalCountHomePageSearchByPart.2SearchByPart") //"按物料查询"                          
        );
    }

    public ClientUI getSearchResultUI() throws ServerActionException {
    	String wsNumber = ((JTextField) getComponent(1)).getText();
    	int worksheetNumber;
    	// Entries accepted by ClientUtil.isNullObject or ClientUtil.isDoubleDigit go on; any other
    	// text shows an invalid-entry message and returns null.
    	if(ClientUtil.isNullObject(wsNumber) || ClientUtil.isDoubleDigit(wsNumber, false)){
           	// Only exactly "" maps to -1; text that is empty apart from spaces does not.
           	if("".equals(wsNumber)){
        		worksheetNumber = -1;//为空时查询所有
        	}else{
        		// A number entered for a worksheet the server doesn't know shows a "does not
        		// exist" message and returns null.
        		worksheetNumber = new Integer(wsNumber);
            	boolean isExist = WarehouseServerActionManager.getInstance().isCycleWithMultiWorkSheetExist(worksheetNumber);
            	if(!isExist){
                    CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.WorkSheet")+ worksheetNumber
                            + WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.doesnotexist"));
                	return null;
            	}
        	}
    	}else{
    		CommonUI.showMessage(this,
                    BB2Translator.getString("ClientUtil.InvalidEntry")+" "+ WareHouseUtil.getString("CycleCountHomePageFinalCommitWorkSheet.WorkSheet"));
    		return null;
    	}
 
        // worksheetNumber is assigned once on each path that reaches here, so the anonymous class
        // can capture it. getTotalCount and queryFromServer send that int, while the header shows
        // the raw string from getValue(0).
        CycleCountWithMultiWorkSheetAndPartListUI ui = new CycleCountWithMultiWorkSheetAndPartListUI() {
        	private String getWorksheetNumber() {
        		return (String) this.getValue(0);
        	}
            private String getPartNumber() {
                return (String) this.getValue(1);
            }
            private String getPartType() {
                return (String) this.getValue(2);
            }
            
            public int getTotalCount() throws ServerActionException{
            	return WarehouseServerActionManager.getInstance().getCycleCountWithMultiWorkSheetAndPartListCount(worksheetNumber,getPartNumber(),getPartType());
            }
            
            // Returns the rows starting at firstIndex, at most maxLength of them, for the same
            // criteria that getTotalCount counts.
            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                return WarehouseServerActionManager.getInstance().
                findCycleCountWithMultiWorkSheetAndPartList(worksheetNumber, getPartNumber(), getPartType(), firstIndex, maxLength);
            }
            // Appends each non-empty criterion after the base title; with worksheet "12" and no
            // part number or type, the title is the base followed by " " plus the worksheet label
            // and "12".
            public String getHeaderTitle() {
                String title = WareHouseUtil.getString("PhysicalCountHomePageSearchByPart.SearchCycleCountWithMultiByPart");//按物料查询盘点结果
                if (!ClientUtil.isNullObject(getWorksheetNumber())) {
                    title += " "+WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.WorkSheet")+ getWorksheetNumber();
                }
                if(!ClientUtil.isNullObject(getPartNumber())){
                    title += " "+WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartNumber")+getPartNumber();
                }
                if(!ClientUtil.isNullObject(getPartType())){
                    title += " "+WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartType")+getPartType();
                }
                return title;
            }
        };
        return ui;
    }

}
