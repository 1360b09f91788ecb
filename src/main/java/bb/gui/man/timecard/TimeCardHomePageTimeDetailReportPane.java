/*
 * Search pane for the time detail report. The constructor pairs a row of labels with a row of
 * input components. getSearchResultUI then checks permission, reads each component by its index
 * into a TimeCardSearchInfo, and hands that object to TimeDetailReportUI. The label and component
 * arrays are parallel, and the indices read back must match the order they are built in.
 */
package bb.gui.man.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.timecard.TimeDetailReportUI;
import bb.common.BB2Util;
import bb.common.Constant;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DepartmentComboBox;
import bb.gui.hr.EmployeePickerPane;
import bb.gui.hr.HumanResourceUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class TimeCardHomePageTimeDetailReportPane extends HomePageMultiRowSearchPane {
    
    public TimeCardHomePageTimeDetailReportPane() {
        // Eleven labels map to eleven components by position. The last label is empty because the
        // checkbox carries its own text and starts checked. The three date pickers start from
        // dates computed from the current date with the time stripped. JTextField(7) only sets a
        // column count for the working team field.
        super(
                new String[] {
                        M2Util.getString("TimeCardListUI.EmployeeID"),
                        M2Util.getString("TimeCardListUI.Department"),
                        HumanResourceUtil.getString("EmployeeUIGeneralPane.WorkingTeam"),
                        M2Util.getString("TimeCardListUI.WorkOrderID"),
                        M2Util.getString("TimeCardListUI.VendorQuery"),
                        M2Util.getString("TimeCardListUI.DateFrom"),
                        M2Util.getString("TimeCardListUI.DateTo"),
                        M2Util.getString("TimeCardListUI.SeqNumber"),
                        M2Util.getString("TimeCardListUI.PartNumber"),
                        M2Util.getString("TimeCardListUI.TimeOff"),
                        ""
                },new JComponent[] {
                        new EmployeePickerPane (),
                        new DepartmentComboBox (),
                        new JTextField(7),
                        new JTextField(),
                        new AddressBrowserPickPane(new String[]{Constant.CVAddressType.VENDOR,Constant.CVAddressType.DEPARTMENT}),
                        new JDatePicker(BB2Util.getDateWithoutTime(BB2Util.getYearFirstDate(new Date()))),
                        new JDatePicker(BB2Util.getDateWithoutTime(new Date())),
                        new JTextField(),
                        new PartNumberBrowsePane(),
                        new JDatePicker(BB2Util.getDateWithoutTime(new Date())),
                        new JCheckBox(M2Util.getString("TimeCardListUI.GroupTotal"),true)
                }, ManufacturingUtil.getString("TimeDetailReportUI.Title"));
    }
    
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException {
        // Permission is checked before any field is read, so a failed check builds no search info.
        CompanySettingServerActionManager.getInstance().checkM2TimeDetailReportPermission();
        TimeCardSearchInfo inputInfo = new TimeCardSearchInfo ();
        
        // Text inputs are trimmed; index 0 is the employee picker, matching the first label.
        inputInfo.setEmployeeID (((EmployeePickerPane) components [0]).getText ().trim ());
        // Calls toString on the combo's selected item, so the combo must have a selection at this
        // point.
        inputInfo.setDepartment ((((DepartmentComboBox) components[1]).getSelectedItem().toString ().trim ()));
        inputInfo.setWorkingTeam (((JTextField) components[2]).getText ().trim ());
        inputInfo.setWorkOrderNumber (((JTextField) components[3]).getText ().trim ());
        inputInfo.setVendorID (((AddressBrowserPickPane) components[4]).getText ().trim ());
        // Dates at indices 5, 6 and 9 are passed as selected, without trimming or checks; index 9
        // is the time-off picker stored as the logout date.
        inputInfo.setWoDateFrom (((JDatePicker) components[5]).getSelectedDate ());
        inputInfo.setWoDateTo (((JDatePicker) components[6]).getSelectedDate());
        inputInfo.setSeqNumber(((JTextField) components [7]).getText ().trim ());
        inputInfo.setPartNumber(((PartNumberBrowsePane) components [8]).getText ().trim ());
        inputInfo.setLogoutDate(((JDatePicker) components[9]).getSelectedDate ());
        inputInfo.setGroupTotal(((JCheckBox) components[10]).isSelected());
        return new TimeDetailReportUI (inputInfo);
    }
}
