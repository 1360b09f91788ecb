/*
 * Shows every employee as a toggle card in a grid, lets the user narrow the grid to one
 * department, and tracks which employees are marked. The marked IDs, loaded from NewUtil when the
 * dialog is built, are the only selection state. Cards are rebuilt on each department change and
 * take their pressed look from that set. Card clicks, Select All and Unselect All all write into
 * the set. OK joins the set into one string, saves it, and then asks the parent pane to update its
 * employee button.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.EmployeeCardVO;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import twaver.TWaverUtil;

public class SelectEmployeeUI extends ClientUI {

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok,cancel");

    private JPanel employeePane = new JPanel();
    private JPanel departmentPane = new JPanel();

    /**
     * Filled once by init and kept so a department change can rebuild the cards without another
     * lookup; it stays null if the lookup fails or returns null, and then no card is drawn.
     */
    private Collection<EmployeeCardVO> emps = null;
    /**
     * Every add, remove and lookup in this class uses the ID trimmed and upper-cased, so " e01"
     * and "E01" are the same entry.
     */
    private HashSet<String> selectedEmployees = NewUtil.readSelectedEmployees();

    /**
     * Shared by all employee cards, in init and in selectDepartment; it runs on user clicks and
     * finds the ID through the card's "vo" client property.
     */
    private ActionListener selectListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton button = (JToggleButton) e.getSource();
            EmployeeCardVO vo = (EmployeeCardVO) button.getClientProperty("vo");

            if (button.isSelected()) {
                selectedEmployees.add(vo.getId().trim().toUpperCase());
            }
            else {
                selectedEmployees.remove(vo.getId().trim().toUpperCase());
            }
        }
    };

    private HomeLobbyPane parent = null;

    /**
     * The content is built before ClientUtil.setupWindow runs; the parent is kept for the OK
     * handler.
     */
    public SelectEmployeeUI(HomeLobbyPane parent) {
        this.parent = parent;

        init();
        ClientUtil.setupWindow(this);

        setTitle(M2Util.getString("SelectEmployeeUI.Title"));
    }

    private void init() {

        try {
            this.emps = NewUtil.findAllEmployees();
            if (emps != null) {
                int size = emps.size();
                // For 10 employees the square root is about 3.16, truncated to 3, so the layout is
                // asked for 2 rows and 4 columns; with a non-zero row count GridLayout derives the
                // columns itself and shows 2 rows of 5.
                int gridCount = (int) Math.sqrt(size);

                employeePane.setLayout(new GridLayout(gridCount - 1, gridCount + 1, 10, 10));

                employeePane.removeAll();

                // The TreeSet drops repeated department names and keeps them sorted, so each
                // department gets one button, in alphabetical order.
                TreeSet<String> departments = new TreeSet<String>();

                for (EmployeeCardVO vo : emps) {
                    JToggleButton button = new JToggleButton();

                    String text = "<html>";
                    text += "<font size=6>" + vo.getId().toUpperCase() + "</font><br>";
                    text += vo.getFirstName().toUpperCase() + " " + vo.getLastName().toUpperCase() + "<br>";
                    text += vo.getDepartment().toUpperCase() + "<br>";
                    text += vo.getStatus().toUpperCase();

                    JLabel lbText = new JLabel(text);
                    button.setLayout(new BorderLayout(0, 5));
                    button.add(lbText, BorderLayout.CENTER);
                    button.setToolTipText(text);
                    button.setPreferredSize(new Dimension(100, 100));
                    button.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/employee_background.png"));

                    // The initial pressed state comes from the loaded selection, matched on the
                    // normalised ID.
                    boolean selected = this.selectedEmployees.contains(vo.getId().trim().toUpperCase());
                    button.setSelected(selected);

                    // The card carries its record so selectListener and selectAll can recover the
                    // ID from the button alone.
                    button.putClientProperty("vo", vo);
                    button.addActionListener(selectListener);

                    departments.add(vo.getDepartment().trim().toUpperCase());

                    employeePane.add(button);
                }

                // One listener serves every department button; the first button sets no
                // "department" property, so it passes null and selectDepartment shows every
                // employee.
                ActionListener listener = new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        JToggleButton button = (JToggleButton) e.getSource();
                        String department = (String) button.getClientProperty("department");

                        selectDepartment(department);
                    }
                };

                // The group lets only one department button stay pressed; none is pressed at
                // first, and the grid starts with every employee.
                ButtonGroup group = new ButtonGroup();

                JToggleButton button = new JToggleButton();
                button.setHorizontalAlignment(JToggleButton.LEADING);
                String text = "<html>";
                text += "<font size=4>" + M2Util.getString("SelectEmployeeUI.AllDepartment") + "</font>";
                button.setText(text);
                group.add(button);
                button.addActionListener(listener);
                departmentPane.add(button);

                for (String department: departments) {
                    button = new JToggleButton();
                    button.setHorizontalAlignment(JToggleButton.LEADING);

                    text = "<html>";
                    text += "<font size=4>" + department.trim().toUpperCase() + "</font>";

                    button.setText(text);
                    group.add(button);

                    button.putClientProperty("department", department);

                    button.addActionListener(listener);

                    departmentPane.add(button);
                }

                // One column with a row per button, the all-departments button included, so 4
                // departments give 5 rows.
                departmentPane.setLayout(new GridLayout(departmentPane.getComponentCount(), 1, 10, 4));
            }
        }
        catch(Exception ex) {
            // The error is shown and building goes on, so the dialog still opens with its buttons
            // but without cards.
            ClientUtil.showException(this,ex);
        }

        add(buttonPane, BorderLayout.SOUTH);

        // Saving comes first so that the parent's update runs after the new selection has been
        // written.
        buttonPane.getOkButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveSelection();
                parent.updateEmployeeButton();
            }
        });

        JPanel centerPane = new JPanel(new BorderLayout(10, 10));
        add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Only the card grid is wrapped in a scroll pane; the department column sits beside it at
        // full height.
        centerPane.add(new JScrollPane(employeePane), BorderLayout.CENTER);
        employeePane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("SelectEmployeeUI.Employees"), new Insets(10, 10, 10, 10)));

        centerPane.add(departmentPane, BorderLayout.WEST);
        departmentPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("SelectEmployeeUI.Departments"), new Insets(10, 10, 10, 10)));

        BB2UIButton btnSelectAll = new BB2UIButton(M2Util.getString("SelectEmployeeUI.SelectAll"));
        btnSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll(true);
            }
        });

        buttonPane.getLeftButtonPane().add(btnSelectAll);

        BB2UIButton btnUnSelectAll = new BB2UIButton(M2Util.getString("SelectEmployeeUI.UnSelectAll"));
        btnUnSelectAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                selectAll(false);
            }
        });
        buttonPane.getLeftButtonPane().add(btnUnSelectAll);
    }

    /**
     * Builds the shown cards again from emps instead of hiding them, so each new card reads its
     * state from selectedEmployees, and marks on employees filtered out stay in the set.
     */
    private void selectDepartment(String department) {

        employeePane.removeAll();

        if (emps != null) {
            for (EmployeeCardVO vo : emps) {

                // A null or blank value, as sent by the all-departments button, shows every
                // employee.
                boolean showAll = department == null || department.trim().isEmpty();
                // Button values were stored trimmed and upper-cased, and the record's department
                // is put in the same form before a case-blind compare, so spacing or case in the
                // data does not break a match.
                boolean match = ! showAll && department.trim().equalsIgnoreCase(vo.getDepartment().trim().toUpperCase());

                if (! showAll && !match) {
                    continue;
                }

                JToggleButton button = new JToggleButton();
                String text = "<html>";
                text += "<font size=6>" + vo.getId().toUpperCase() + "</font><br>";
                text += vo.getFirstName().toUpperCase() + " " + vo.getLastName().toUpperCase() + "<br>";
                text += vo.getDepartment().toUpperCase() + "<br>";
                text += vo.getStatus().toUpperCase();

                JLabel lbText = new JLabel(text);
                button.setLayout(new BorderLayout(0, 5));
                button.add(lbText, BorderLayout.CENTER);
                button.setToolTipText(text);
                button.setPreferredSize(new Dimension(100, 100));
                button.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/employee_background.png"));
                boolean selected = this.selectedEmployees.contains(vo.getId().trim().toUpperCase());
                button.setSelected(selected);

                button.putClientProperty("vo", vo);
                button.addActionListener(selectListener);
                employeePane.add(button);
            }

            int size = employeePane.getComponentCount();
            // For 7 matching cards the root is about 2.65, truncated to 2, so a 2 by 2 grid is
            // asked for; GridLayout keeps 2 rows and derives (7 + 1) / 2 = 4 columns.
            int gridCount = (int) Math.sqrt(size);
            employeePane.setLayout(new GridLayout(gridCount, gridCount, 10, 10));
        }

        // Children change while the dialog is open, so revalidate forces a new layout and repaint
        // clears the old cards.
        employeePane.revalidate();
        employeePane.repaint();
    }

    /**
     * Joins the IDs with "|" in HashSet iteration order, which is not fixed; with nothing marked
     * the loop never runs and null is passed on.
     */
    private void saveSelection() {

        String selectionString = null;

        // The tracked selection is read, so selections in departments not now shown are written
        // too.
        for (String id : selectedEmployees) {
            if (selectionString == null) {
                selectionString = id;
            }
            else {
                selectionString += "|" + id;
            }
        }

        NewUtil.saveSelectedEmployees(selectionString);
    }

    /**
     * Changes only the cards now shown. setSelected fires no action event, so selectedEmployees is
     * updated here directly.
     */
    private void selectAll(boolean select) {
        for (int i = 0; i < employeePane.getComponentCount(); i++) {
            JToggleButton button = (JToggleButton) employeePane.getComponent(i);
            button.setSelected(select);
            // The record on the card gives the same normalised ID that selectListener uses,
            // keeping both paths on one key form.
            EmployeeCardVO vo = (EmployeeCardVO) button.getClientProperty("vo");
            if (select) {
                selectedEmployees.add(vo.getId().trim().toUpperCase());
            }
            else {
                selectedEmployees.remove(vo.getId().trim().toUpperCase());
            }
        }
    }
}
