/*
 * Shows a read-only, paged list of employee job statistics filtered by an employee text, a type
 * picked from a combo box and a from/to date range. The filter widgets and a Search button sit in
 * one row inside the south button pane, and Search calls refresh(). getTotalCount and
 * queryFromServer each read the four filter widgets at call time and pass the same values to
 * QCardUtil, so the count and the fetched page agree unless the filters are edited between the two
 * calls. Add, edit and delete are removed, and the action manager supplies no detail or add
 * screen.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.WITypeComboBox;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.WORenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;
import twaver.table.TTable;

@SuppressWarnings("serial")
public class EmployeeJobStatisticsUI extends AbstractListUI {
    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");

    private JTextField txtEmployee = new JTextField();

    private JComboBox wiType = new WITypeComboBox();

    /**
     * The from date starts at BB2Util.getCurrentYearFirstDate(), while the to date is built with
     * the no-argument constructor.
     */
    private JDatePicker txtFromDate = new JDatePicker(BB2Util.getCurrentYearFirstDate());

    private JDatePicker txtToDate = new JDatePicker();

    private BB2UIButton btnSearch = new BB2UIButton(M2Util.getString("ProgressListUI.ButtonSearch"));

    public EmployeeJobStatisticsUI() {
        super(false);
        init();
        ClientUtil.setupWindow(this);

        // Each time the window is shown, Search becomes the default button of the main window's
        // root pane so Enter runs the query; invokeLater defers this until the current show event
        // has been handled.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(final ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
                    }
                });
            }
        });
    }

    private void init() {
        setTitle(M2Util.getString("AppM2TimeCardUI.EmployeeJobStatistics"));

        // The list is read-only, so the inherited add, edit and delete buttons are taken out of
        // the operation pane.
        getOperationPane().remove(getOperationPane().getAddButton());
        getOperationPane().remove(getOperationPane().getEditButton());
        getOperationPane().remove(getOperationPane().getDeleteButton());

        add(buttonPane, BorderLayout.SOUTH);

        buttonPane.getLeftButtonPane().add(
                new JLabel(M2Util.getString("EmployeeJobStatisticsSearchPane.Employee")));
        // The single-space labels only act as spacers in the left pane, one after each caption and
        // two between groups.
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        txtEmployee.setColumns(10);
        buttonPane.getLeftButtonPane().add(txtEmployee);

        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        buttonPane.getLeftButtonPane().add(
                new JLabel(M2Util.getString("EmployeeJobStatisticsSearchPane.Sequence")));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        buttonPane.getLeftButtonPane().add(wiType);
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        buttonPane.getLeftButtonPane().add(
                new JLabel(M2Util.getString("JobLogSearchReport.DateFrom")));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        buttonPane.getLeftButtonPane().add(txtFromDate);
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        buttonPane.getLeftButtonPane().add(
                new JLabel(M2Util.getString("JobLogSearchReport.DateTo")));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(txtToDate);
        buttonPane.getLeftButtonPane().add(new JLabel(" "));

        // Search reloads the list through refresh(); editing a filter field alone does not reload
        // anything.
        btnSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        });
        // A zero margin keeps the button compact so it fits in the row of filter fields.
        btnSearch.setMargin(new Insets(0, 0, 0, 0));
        buttonPane.getLeftButtonPane().add(new JLabel(" "));
        buttonPane.getLeftButtonPane().add(btnSearch);

    }

    private String getEmployee() {
        return txtEmployee.getText();
    }

    /**
     * The cast assumes the combo box holds String items; a non-String selection would throw
     * ClassCastException, and no selection yields null.
     */
    private String getWIType() {
        return (String) wiType.getSelectedItem();
    }

    private Date getFromDate() {
        return txtFromDate.getDate();
    }

    private Date getToDate() {
        return txtToDate.getDate();
    }

    /**
     * Both factory methods return null, so no detail or add screen can be opened from this list.
     */
    protected AbstractActionManager createActionManager() {
        return new AbstractActionManager(this) {
            @Override
            protected ClientUI getDetailUI(Object vo) throws ServerActionException {
                return null;
            }

            @Override
            protected ClientUI getAddUI() {
                return null;
            }
        };
    }

    public int getTotalCount() throws ServerActionException {
        return QCardUtil.getEmployeeJobStatisticsCount(getEmployee(), getWIType(), getFromDate(),
                getToDate());
    }

    /**
     * firstIndex and maxLength select one page of results, filtered with the same four values that
     * getTotalCount uses.
     */
    public Collection<EmployeeJobStatisticsResult> queryFromServer(int firstIndex, int maxLength)
            throws ServerActionException {

        return QCardUtil.findEmployeeJobStatistics(getEmployee(), getWIType(), getFromDate(),
                getToDate(), firstIndex, maxLength);
    }

    protected Class getVOClass() {
        return EmployeeJobStatisticsResult.class;
    }

    /**
     * Each column reads a bb2.-prefixed property from the row element; the status column uses
     * ProductStatusRender to show a localized label, and the work order column uses WORenderer.
     */
    protected TTable createTable() {
        HyperElementTable table = new HyperElementTable();
        ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();

        String prefix = "bb2.";
        att.add(HyperElementTable.createClientProperty(prefix + "productNumber", M2Util
                .getString("EmployeeJobStatisticsUI.ProductNumber"), false, new CenteredRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "workOrderNumber", M2Util
                .getString("EmployeeJobStatisticsUI.WorkOrderNumber"), false, new WORenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "productId", M2Util
                .getString("EmployeeJobStatisticsUI.ProductId"), false, new CenteredRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "productStatus", M2Util
                .getString("EmployeeJobStatisticsUI.Status"), false, new ProductStatusRender()));
        att.add(HyperElementTable.createClientProperty(prefix + "lastUser", M2Util
                .getString("EmployeeJobStatisticsUI.LastUser"), false, new CenteredRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "lastChangeDate", M2Util
                .getString("EmployeeJobStatisticsUI.LastChangeDate"), false,
                new TimeWithoutTimeZoneRenderer()));
        att.add(HyperElementTable.createClientProperty(prefix + "wiType", M2Util
                .getString("EmployeeJobStatisticsUI.WIType"), false, new WITypeRender()));

        // Columns are registered for BB2Node rows, and initExtendColumn is called only after that
        // registration.
        table.registerElementClassAttributes(BB2Node.class, att);
        table.initExtendColumn();
        return table;
    }

}
