/*
 * Shows the work centers returned by the server action manager as toggle cards, lets the user
 * narrow them to one department, and tracks which work centers are marked. The marked IDs are read
 * from NewUtil when the dialog is built and form the only selection state. Cards are made once in
 * init and again on each department change, each time taking their pressed look from that set.
 * Card clicks and the Select All and Unselect All buttons change the set. OK writes the set
 * through NewUtil and then makes the parent pane reload its work centers.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.server.ManServerActionManager;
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

public class SelectWorkCenterUI extends ClientUI {

    private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok,cancel");

    private JPanel workCenterPane = new JPanel();
    private JPanel departmentPane = new JPanel();

    /**
     * Fetched once by init and reused by each department change; it stays null after a failed or
     * null lookup, and then the card grid stays empty.
     */
    private Collection<WorkCenterVO> workCenters = null;
    /**
     * Every add, remove and lookup in this class uses the ID trimmed and upper-cased, so IDs that
     * differ only in spacing or case count as one work center.
     */
    private HashSet<String> selectedWorkCenters = NewUtil.readSelectedWorkCenters();

    /**
     * One listener for every card, whether built in init or selectDepartment; it runs on user
     * clicks and takes the ID from the record stored under "vo".
     */
    private ActionListener selectListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            JToggleButton button = (JToggleButton) e.getSource();
            WorkCenterVO vo = (WorkCenterVO) button.getClientProperty("vo");

            if (button.isSelected()) {
                selectedWorkCenters.add(vo.getWorkCenterId().trim().toUpperCase());
            }
            else {
                selectedWorkCenters.remove(vo.getWorkCenterId().trim().toUpperCase());
            }
        }
    };

    private HomeLobbyPane parent;

    /**
     * Content is added before ClientUtil.setupWindow runs; parent is needed later by the OK
     * handler.
     */
    public SelectWorkCenterUI(HomeLobbyPane parent) {
        this.parent = parent;

        init();
        ClientUtil.setupWindow(this);

        setTitle(M2Util.getString("SelectWorkCenterUI.Title"));
    }

    private void init() {

        try {
            // Every record returned is kept for later filtering.
            this.workCenters = ManServerActionManager.getInstance().findWorkCenterByWcNumber("", 0, Integer.MAX_VALUE);

            if (workCenters != null) {
                int size = workCenters.size();
                // For 20 work centers the root is about 4.47, truncated to 4, giving a request of
                // 3 rows by 5 columns; GridLayout keeps the 3 rows and derives (20 + 2) / 3 = 7
                // columns.
                int gridCount = (int) Math.sqrt(size);

                workCenterPane.setLayout(new GridLayout(gridCount - 1, gridCount + 1, 10, 10));

                workCenterPane.removeAll();

                // Sorted and free of repeats, so the department column lists each name once,
                // alphabetically.
                TreeSet<String> departments = new TreeSet<String>();

                for (WorkCenterVO vo : workCenters) {
                    JToggleButton button = new JToggleButton();

                    String text = "<html>";
                    text += "<font size=6>" + vo.getWorkCenterId().toUpperCase() + "</font><br>";
                    text += vo.getDescription().toUpperCase() + "<br>";
                    text += vo.getDepartment().toUpperCase() + "<br>";

                    JLabel lbText = new JLabel(text);
                    button.setLayout(new BorderLayout());
                    button.add(lbText, BorderLayout.CENTER);
                    button.setToolTipText(text);
                    button.setPreferredSize(new Dimension(100, 100));
                    button.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/wc_background.png"));

                    // Cards that match the loaded selection start pressed.
                    boolean selected = this.selectedWorkCenters.contains(vo.getWorkCenterId().trim().toUpperCase());
                    button.setSelected(selected);

                    // Stored on the button so the shared listener and selectAll can find the
                    // record without a side table.
                    button.putClientProperty("vo", vo);
                    button.addActionListener(selectListener);

                    departments.add(vo.getDepartment().trim().toUpperCase());

                    workCenterPane.add(button);
                }

                // Each department button sends its stored name; the first button has none, so null
                // reaches selectDepartment and the full list is shown.
                ActionListener listener = new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        JToggleButton button = (JToggleButton) e.getSource();
                        String department = (String) button.getClientProperty("department");

                        selectDepartment(department);
                    }
                };

                // Only one department button can stay pressed, and none is at first, matching the
                // unfiltered grid built above.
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

                // A single column with a row for each button, the all-departments button included.
                departmentPane.setLayout(new GridLayout(departmentPane.getComponentCount(), 1, 10, 4));
            }
        }
        catch(Exception ex) {
            // The error is reported and building continues, so the dialog and its buttons appear
            // even without cards.
            ClientUtil.showException(this,ex);
        }

        add(buttonPane, BorderLayout.SOUTH);

        // Runs saveSelection before loadWorkCenters, so the parent reloads after the new selection
        // has been written.
        buttonPane.getOkButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                saveSelection();
                parent.loadWorkCenters();
            }
        });

        JPanel centerPane = new JPanel(new BorderLayout(10, 10));
        add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Only the card grid scrolls; the department list stays fixed on the west side.
        centerPane.add(new JScrollPane(workCenterPane), BorderLayout.CENTER);
        workCenterPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("SelectEmployeeUI.WorkCenters"), new Insets(10, 10, 10, 10)));

        centerPane.add(departmentPane, BorderLayout.WEST);
        departmentPane.setBorder(ClientUtil.createTitleBorder(M2Util.getString("SelectEmployeeUI.Department"), new Insets(10, 10, 10, 10)));

        BB2UIButton btnSelectAll = new BB2UIButton(M2Util.getString("SelectEmployeeUI.SelectAll"));
        btnSelectAll.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                selectAll(true);
            }
        });

        // Select All and Unselect All sit in the left part of the button pane, apart from OK and
        // Cancel.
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
     * The grid is emptied and refilled from workCenters, not hidden card by card, so marks on
     * filtered-out work centers stay in selectedWorkCenters and are still saved.
     */
    private void selectDepartment(String department) {

        workCenterPane.removeAll();

        if (workCenters != null) {
            for (WorkCenterVO vo : workCenters) {

                // Null or blank means no filter.
                boolean showAll = department == null || department.trim().isEmpty();
                // Both sides are trimmed and upper-cased before a case-blind compare, the same
                // form used to build the department buttons, so a button always matches the
                // records it came from.
                boolean match = ! showAll && department.trim().equalsIgnoreCase(vo.getDepartment().trim().toUpperCase());

                if (! showAll && !match) {
                    continue;
                }

                JToggleButton button = new JToggleButton();
                String text = "<html>";
                text += "<font size=6>" + vo.getWorkCenterId().toUpperCase() + "</font><br>";
                text += vo.getDescription().toUpperCase() + "<br>";
                text += vo.getDepartment().toUpperCase() + "<br>";

                JLabel lbText = new JLabel(text);
                button.setLayout(new BorderLayout());
                button.add(lbText, BorderLayout.CENTER);
                button.setToolTipText(text);
                button.setPreferredSize(new Dimension(100, 100));
                button.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/wc_background.png"));

                boolean selected = this.selectedWorkCenters.contains(vo.getWorkCenterId().trim().toUpperCase());
                button.setSelected(selected);

                button.putClientProperty("vo", vo);
                button.addActionListener(selectListener);
                workCenterPane.add(button);
            }

            int size = workCenterPane.getComponentCount();
            // For 5 matching cards the root is about 2.24, truncated to 2, so GridLayout keeps 2
            // rows and derives (5 + 1) / 2 = 3 columns.
            int gridCount = (int) Math.sqrt(size);
            workCenterPane.setLayout(new GridLayout(gridCount, gridCount, 10, 10));
        }

        // The shown children changed, so the panel must be laid out and painted again.
        workCenterPane.revalidate();
        workCenterPane.repaint();
    }

    /**
     * Writes the IDs of the selected work centers joined by "|". When nothing is selected the value
     * passed is null.
     */
    private void saveSelection() {

        String selectionString = null;

        // The tracked selection is read, so selections in departments hidden by a filter are
        // written too.
        for (String id : selectedWorkCenters) {
            if (selectionString == null) {
                selectionString = id;
            }
            else {
                selectionString += "|" + id;
            }
        }

        NewUtil.saveSelectedWorkCenters(selectionString);
    }

    /**
     * Changes only the cards now shown. setSelected fires no action event, so selectedWorkCenters
     * is updated here directly.
     */
    private void selectAll(boolean select) {
        for (int i = 0; i < workCenterPane.getComponentCount(); i++) {
            JToggleButton button = (JToggleButton) workCenterPane.getComponent(i);
            button.setSelected(select);
            // The stored record yields the same normalised ID the click listener uses.
            WorkCenterVO vo = (WorkCenterVO) button.getClientProperty("vo");
            if (select) {
                selectedWorkCenters.add(vo.getWorkCenterId().trim().toUpperCase());
            }
            else {
                selectedWorkCenters.remove(vo.getWorkCenterId().trim().toUpperCase());
            }
        }
    }
}
