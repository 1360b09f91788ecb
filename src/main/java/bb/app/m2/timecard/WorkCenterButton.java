/*
 * Large lobby button for one work center, showing its id and description, a time card count and a
 * list of users. When clicked, it opens that work center's TimeCardManagerUI in a new main tab. It
 * starts disabled, and a disabled JButton fires no clicks, so nothing opens until setEnabled(true)
 * is called. setTimeCardCount and setUsers fill in the count and user labels, and the
 * HomeLobbyPane given to the constructor is asked to reload counts whenever the opened tab closes.
 */
package bb.app.m2.timecard;

import bb.common.WorkCenterVO;
import bb.gui.main.MainTabCloseListener;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import twaver.TWaverUtil;

public class WorkCenterButton extends JButton {

    /**
     * Background of a plain JButton in the current look and feel, restored whenever this button is
     * disabled.
     */
    private static final Color defaultColor = new JButton().getBackground();
    private JLabel lbText = new JLabel();
    private JLabel lbIcon = new JLabel();
    private JLabel lbCount = new JLabel();
    private JLabel lbUser = new JLabel();
    private HomeLobbyPane home = null;

    public WorkCenterButton(final HomeLobbyPane home, final WorkCenterVO vo) {
        this.home = home;
        setLayout(new BorderLayout(5, 5));
        setFocusable(false);

        JPanel leftPane = new JPanel();
        leftPane.setOpaque(false);
        leftPane.setLayout(new BorderLayout(0, 5));
        add(leftPane, BorderLayout.WEST);
        lbIcon.setVerticalAlignment(JLabel.TOP);
        lbIcon.setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/wc.png"));
        leftPane.add(lbCount, BorderLayout.CENTER);
        setIcon(TWaverUtil.getIcon("/bb/app/m2/sch/images/wc_background.png"));
        lbCount.setHorizontalAlignment(JLabel.CENTER);

        lbText.setVerticalAlignment(JLabel.TOP);
        // HTML label with the id in large bold type above the trimmed description, both
        // upper-cased.
        lbText.setText("<html><b><font size=5>" + vo.getWorkCenterId().toUpperCase() + "</font></b><br>" + vo.getDescription().trim().toUpperCase());
        setToolTipText(vo.getWorkCenterId().toUpperCase());
        setPreferredSize(new Dimension(100, 100));

        JPanel centerPane = new JPanel(new BorderLayout(0, 5));
        centerPane.setOpaque(false);
        centerPane.add(lbText, BorderLayout.CENTER);
        centerPane.add(lbUser, BorderLayout.SOUTH);
        add(centerPane, BorderLayout.CENTER);

        // Through the override below, this also greys the labels and sets the default background.
        setEnabled(false);

        addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TimeCardManagerUI ui = new TimeCardManagerUI(vo.getWorkCenterId());
                ui.getButtonPane().getCloseButton().setFont(NewUtil.LARGE_FONT);
                ui.getButtonPane().getCloseButton().setIcon(null);
                MainUI.getInstance().showTab(ui);
                // tabClosing always allows the close, and tabClosed asks the lobby to reload its
                // time card counts after the tab is gone.
                ui.addTabCloseListener(new MainTabCloseListener() {

                    public boolean tabClosing() {
                        return true;
                    }

                    public void tabClosed() {
                        home.loadTimeCardCounts();
                    }
                });
            }
        });
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        lbIcon.setEnabled(b);
        lbText.setEnabled(b);
        lbCount.setEnabled(b);
        // Enabled buttons are painted orange; disabled ones go back to the stored default color.
        if (b) {
            setBackground(Color.orange);
        } else {
            setBackground(defaultColor);
        }
    }

    public void setTimeCardCount(int count) {
        // A count of zero or less hides the label; otherwise the number is shown as large, bold,
        // centered HTML.
        lbCount.setVisible(count > 0);
        lbCount.setText("<html><center><b><font size=10>" + count + "");
    }

    /**
     * Builds an HTML list in which each non-blank user is prefixed with "*" and separated by <br>;
     * null and blank entries are skipped. For example, {"u1", " ", "u2"} gives
     * "<html><b>*u1<br>*u2". A null array, or one with no usable names, clears the label.
     */
    public void setUsers(String[] users) {
        String text = null;
        if (users != null) {
            for (String user : users) {
                if (user != null && !user.trim().isEmpty()) {
                    if (text == null) {
                        text = "*" + user;
                    } else {
                        text += "<br>*" + user;
                    }
                }
            }
            if (text != null) {
                text = "<html><b>" + text;
            } else {
                text = "";
            }
        } else {
            text = "";
        }
        lbUser.setText(text);
        // Replaces the id-only tooltip set in the constructor with the full label text followed by
        // the user list.
        setToolTipText(lbText.getText() + "<br>" + text);
    }
}
