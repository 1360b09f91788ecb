/*
 * Static helpers for the manufacturing screens: translated text from the "ManufacturingAccess"
 * bundle, message boxes about a tool's part key, picker dialogs that turn the chosen tools or tool
 * lists into objects or comma-separated strings, and one company-setting flag. Every picker method
 * follows the same order: build a PickerUI over the parent's window with a ToolTarget or
 * ToolListTarget, call setVisible(true), then read getSelectedObject(). The result is read as soon
 * as setVisible returns, so it depends on the picker having a selection by then. The class holds
 * no state of its own.
 */
package bb.gui.man;

import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.ToolBasicInfo;
import bb.common.ToolListWithToolInfoResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.picker.PickerUI;
import bb.gui.swing.picker.ToolListTarget;
import bb.gui.swing.picker.ToolTarget;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ManufacturingUtil {
    /**
     * Each getString overload passes the key to BB2Translator under the fixed
     * "ManufacturingAccess" bundle name and differs only in how arguments are passed.
     */
    static public String getString(String key) {
        return BB2Translator.getString("ManufacturingAccess", key);
        
    }
    
    static public String getString(String key, String arg) {
        return BB2Translator.getString("ManufacturingAccess", key, arg);        
    }
    
    
    /**
     * Copies the varargs into a list and passes its array as the arguments, so two values fill two
     * placeholders in order. A call with exactly one String argument binds to the single-argument
     * overload above, since Java prefers the fixed-arity method.
     */
    static public String getString(String key, String ... arg){
        List argList = new ArrayList();
        for(String info:arg){
            argList.add(info);
        }
        return BB2Translator.getString("ManufacturingAccess", key, argList.toArray());
    }
    
    static public String getString(String key,Object[] args){
        return BB2Translator.getString("ManufacturingAccess", key, args);
    }
    
    /**
     * Passes part number and part type as two separate arguments, which selects the varargs
     * overload.
     */
    static public void showToolNotExist(final Component parent, final PartPK pk) {
        CommonUI.showMessage(parent, ManufacturingUtil.getString("ManufacturingUtil.ToolNotExist", pk.getPartNumber(),pk.getPartType())  );
    }
    
    /**
     * Joins number and type into one string such as "P1,T1" and passes it as a single argument, so
     * only one placeholder gets filled.
     */
    static public void showToolInactive(final Component parent, final PartPK pk) {
        CommonUI.showMessage(parent, ManufacturingUtil.getString("ManufacturingUtil.ToolInactive", pk.getPartNumber() + "," + pk.getPartType()));
    }
    
    /**
     * Single-select tool picker; the selected object is cast to ToolBasicInfo, so a cancelled pick
     * gives whatever getSelectedObject returns for no selection.
     */
    static public ToolBasicInfo pickToolBasicInfo(final Component parent) {
        
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolTarget(), false);
        ui.setVisible(true);
        
        return (ToolBasicInfo)ui.getSelectedObject();
    }
    
    static public ToolListWithToolInfoResult pickToolList(final Component parent) {
        
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolListTarget(), false);
        ui.setVisible(true);
        
        return (ToolListWithToolInfoResult)ui.getSelectedObject();
    }
    
    /**
     * Builds a comma-joined list of bill numbers. Each item is prefixed with a comma and the
     * leading one is then removed: bills A1 and B2 give ",A1,B2" and then "A1,B2". An empty
     * collection gives "". A single ToolListWithToolInfoResult gives its bill number alone, and
     * any other selection, including none, gives "".
     */
    static public String pickToolList(final Component parent,boolean canMultiSelect) {
        
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolListTarget(), canMultiSelect);
        
        ui.setVisible(true);
        
        if(ui.getSelectedObject() instanceof Collection){
            Iterator it = ((ArrayList) ui.getSelectedObject()).iterator();
            ToolListWithToolInfoResult info = null;
            String text = "";
            while(it.hasNext()){
                info = (ToolListWithToolInfoResult) it.next();
                text += "," + info.getBillPk().getBillNumber();
            }
            return text.replaceFirst(",","");
        }else if(ui.getSelectedObject() instanceof ToolListWithToolInfoResult){
            return ((ToolListWithToolInfoResult)ui.getSelectedObject()).getBillPk().getBillNumber();
        }
        return "";
    }
    
    /**
     * Same flow as pickToolList, but each bill number is followed by its bill type in brackets: A1
     * of type T1 and B2 of type T2 give "A1,[T1],B2,[T2]".
     */
    static public String pickToolListUsedBom(final Component parent,boolean canMultiSelect) {
        
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolListTarget(), canMultiSelect);
        
        ui.setVisible(true);
        
        if(ui.getSelectedObject() instanceof Collection){
            Iterator it = ((ArrayList) ui.getSelectedObject()).iterator();
            ToolListWithToolInfoResult info = null;
            String text = "";
            while(it.hasNext()){
                info = (ToolListWithToolInfoResult) it.next();
                text += "," + info.getBillPk().getBillNumber() + ",[" + info.getBillPk().getBillType()+"]";
            }
            return text.replaceFirst(",","");
        }else if(ui.getSelectedObject() instanceof ToolListWithToolInfoResult){
            return ((ToolListWithToolInfoResult)ui.getSelectedObject()).getBillPk().getBillNumber() + ",[" + ((ToolListWithToolInfoResult)ui.getSelectedObject()).getBillPk().getBillType() + "]";
        }
        return "";
    }
    
    static public String pickPartNumber(final Component parent) {
        return pickPartNumber(parent, false);
    }
    
    static public String pickPartNumber(final Component parent,boolean canMultiSelect) {
        return pickPartNumber(parent, canMultiSelect,false);
    }
    
    /**
     * In multi-select mode, an ArrayList selection becomes comma-joined part numbers, or
     * "[number;type]" entries when withType is set, such as "[P1;T1],[P2;T2]". Any other selection
     * gives "". In single-select mode, no selection gives null rather than "".
     */
    static public String pickPartNumber(final Component parent,boolean canMultiSelect, boolean withType) {
        
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolTarget(), canMultiSelect);
        ui.setVisible(true);
        
        if(canMultiSelect){
            if(ui.getSelectedObject() instanceof ArrayList){
                Iterator it = ((ArrayList) ui.getSelectedObject()).iterator();
                ToolBasicInfo info = null;
                String text = "";
                while(it.hasNext()){
                    info = (ToolBasicInfo) it.next();
                    if(withType){
                        text = text + "," + "[" + info.getPartPk().getPartNumber()+";"+info.getPartPk().getPartType()  + "]";
                    }else{
                        text += "," + info.getPartPk().getPartNumber();
                    }
                }
                return text.replaceFirst(",","");
            }
            return "";
        }else{
            ToolBasicInfo info = (ToolBasicInfo)ui.getSelectedObject();
            
            if(info == null) return null;
            
            String pn="";
            if(withType){
                pn = "["+info.getPartPk().getPartNumber()+";"+info.getPartPk().getPartType()+"]";
            }else{
                pn = info.getPartPk().getPartNumber();
            }
            
            // Only reachable as empty without type: the bracketed form always has at least "[;]".
            if(pn == null || pn.equals("")) return null;
            
            return pn;
        }
        
    }
    
    static public ToolBasicInfo pickPartAndGetToolInfo(final Component parent) {
        PickerUI ui = new PickerUI(ClientUtil.getWindowForComponent(parent), new ToolTarget(), false);
        
        ui.setVisible(true);
        
        return (ToolBasicInfo)ui.getSelectedObject();
        
    }
    
    /**
     * Reads the "app_m2_sch_conf_wcworkday" company property. Boolean.valueOf yields true only for
     * "true" in any letter case, so other text gives false. An empty value, or a
     * ServerActionException (printed and swallowed), also gives false.
     */
    public static boolean isCustomizedWCWorkDay(){
        try {
            String customizedWorkDay = CompanySettingServerActionManager.getInstance().getAppProperty("app_m2_sch_conf_wcworkday");
            if(BB2Util.isNotEmptyString(customizedWorkDay)){
                return Boolean.valueOf(customizedWorkDay);
            }
        } catch (ServerActionException e) {
            e.printStackTrace();
        }
        return false;
    }
    
}
