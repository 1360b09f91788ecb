/*
 * Button bar along the top right of the job worksheet window that routes each click to the main UI
 * it is built with. Its buttons open a network overview window, toggle the calendar pane, refresh,
 * save through the data handler, and load earlier or later dates by one day or seven days. The
 * save button is added only outside monitoring mode and stays disabled until dataChanged enables
 * it.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.BB2UIButton;

import free.FreeIconStore;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AppWorksheetToolbar extends JPanel {

    private AppJobWorksheetUI mainUI = null;

    private JButton btnSave = new BB2UIButton(FreeIconStore.SAVE_ICON);

    private JButton btnInsertLastDay = new BB2UIButton(FreeIconStore.PREVIOUS_ICON);

    private JButton btnInsertLastWeek = new BB2UIButton(SchUtil.getImageIcon("previous-previous.png"));

    private JButton btnInsertNextDay = new BB2UIButton(FreeIconStore.NEXT_ICON);

    private JButton btnInsertNextWeek = new BB2UIButton(SchUtil.getImageIcon("next-next.png"));

    private JButton btnHideOrShowCalendar = new BB2UIButton(
            M2Util.getString("AppWorksheetToolbar.HideCalendar"));

    private JButton btnRefresh = new BB2UIButton(M2Util.getString("AppWorksheetToolbar.Refresh"),
            FreeIconStore.REFRESH_ICON);

    private JButton btnShowOverallVeiw = new BB2UIButton(M2Util.getString("AppWorksheetToolbar.Overview"),
            FreeIconStore.SEARCH_ICON);

    public AppWorksheetToolbar(AppJobWorksheetUI mainUI) {
        this.mainUI = mainUI;
        init();
    }

    private void init() {

        setBorder(BorderFactory.createEmptyBorder(1, 0, 0, 0));
        // Right-aligned flow with no gaps; buttons appear in the order they are added, ending with
        // the four date buttons.
        setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        
        add(btnShowOverallVeiw);
        add(btnHideOrShowCalendar);

        add(btnRefresh);
        // In monitoring mode the save button is set up but never added, so it is not shown.
        if (!mainUI.isMonitoringMode()) {
            add(btnSave);
        }

        btnSave.setToolTipText(M2Util.getString("AppWorksheetToolbar.SaveButtonTip"));
        // Disabled until dataChanged is called with true.
        btnSave.setEnabled(false);
        btnSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    mainUI.getDataHandler().saveData();
                } catch (ServerActionException ex) {
                    ClientUtil.showException(mainUI, ex);
                }
            }
        });

        btnInsertLastWeek.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The week buttons pass 7 as the last argument and the day buttons pass null; the
                // backward buttons pass true first and the forward buttons pass false.
                mainUI.insertDate(true, true, 7);
            }
        });
        btnInsertLastWeek.setToolTipText(M2Util.getString("AppWorksheetToolbar.LoadLast7Days"));
        add(btnInsertLastWeek);

        btnInsertLastDay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(true, true, null);
            }
        });


        btnShowOverallVeiw.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click opens a new overview window built on the network's data box.
                NetworkOverviewUi view=new NetworkOverviewUi(mainUI.getNetwork().getDataBox());
                view.setVisible(true);
            }  
        });


        btnInsertLastDay.setToolTipText(M2Util.getString("AppWorksheetToolbar.LoadLastDay"));
        btnInsertNextDay.setToolTipText(M2Util.getString("AppWorksheetToolbar.LoadNextDay"));

        btnInsertNextDay.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(false, true, null);
            }
        });
        add(btnInsertLastDay);
        add(btnInsertNextDay);

        btnInsertNextWeek.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainUI.insertDate(false, true, 7);
            }
        });
        btnInsertNextWeek.setToolTipText(M2Util.getString("AppWorksheetToolbar.LoadNext7Days"));
        add(btnInsertNextWeek);

        // Selected means the calendar is shown, which matches the initial Hide label;
        // hideOrShowCalendar flips this flag itself.
        btnHideOrShowCalendar.setSelected(true);
        btnHideOrShowCalendar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hideOrShowCalendar();
            }
        });

        btnRefresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mainUI.refreshData();
            }
        });
    }

    /**
     * Enables save when needSave is true and disables it otherwise; in monitoring mode this
     * changes nothing visible, since the button is not added.
     */
    public void dataChanged(boolean needSave) {
        btnSave.setEnabled(needSave);
    }

    private void hideOrShowCalendar() {
        // A JButton click does not toggle its selected flag, so the method flips it by hand and
        // keeps the label and the calendar's visibility in step with it.
        if (btnHideOrShowCalendar.isSelected()) {
            btnHideOrShowCalendar.setSelected(false);
            btnHideOrShowCalendar.setText(M2Util.getString("AppWorksheetToolbar.ShowCalendar"));
            mainUI.getCalendarPane().setVisible(false);
        } else {
            btnHideOrShowCalendar.setSelected(true);
            btnHideOrShowCalendar.setText(M2Util.getString("AppWorksheetToolbar.HideCalendar"));
            mainUI.getCalendarPane().setVisible(true);
        }
    }

}
