/*
 * Builds the what-if worksheet window: a header row with the worksheet's fields, two tabs (the
 * schedule worksheet pane and a tree table of shortage predictions built on the box that
 * getDataBox returns), and a bottom bar with filter check boxes, sort, expand and Save. The
 * schedule pane's trial table loads the data and reports edits through dataChangeInformed, which
 * enables Save. That enabled state is the only pending-changes flag: safelyClose reads it when the
 * tab closes, and save clears it only when the table's save succeeds. Worksheets owned by another
 * user open read-only with Save hidden, and the two hide filters persist between sessions as
 * client properties.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.ClientUI;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.PrintableDetailUI;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanTextField;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CloseButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.TableLayoutEx;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;
import twaver.TDataBox;

public class WhatifWorksheetUI extends ClientUI implements PrintableDetailUI {

    /**
     * Client property keys for the two hide check boxes; saveCurrentOptions stores their values as
     * "true" or "false" strings.
     */
    private static final String optionKeyHideSufficient = "app_m2_whatif_hide_sufficient";
    private static final String optionKeyHideNA = "app_m2_whatif_hide_na";

    private JCheckBox cbHideSufficent = new JCheckBox(M2Util.getString("TrialUI.CheckOnlyShort"));
    private JCheckBox cbHideNA = new JCheckBox(M2Util.getString("TrialUI.CheckHideNA"));

    private ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("print|okWithoutClose,cancel");
    /**
     * The tree table is built on this box and getDataBox hands it out, so panes built from this
     * window's box feed the tree table.
     */
    private TDataBox box = new TDataBox();

    private TrialTreeTable treeTable = new TrialTreeTable(box, false);
    private TrialSchedulePane sourcePane = new TrialSchedulePane(this);

    /**
     * Set only by getConcretSettingPane and read by getConcretGenerator, so it stays null until a
     * setting pane has been requested.
     */
    private TrialPrintSettingPane printSettingPane = null;

    private JTabbedPane tab = new JTabbedPane();

    private WhatifWorksheetVO sheetVO = null;

    private JCheckBox cbInSit = new JCheckBox(M2Util.getString("TrialUI.IncludeInSit"));

    /**
     * sheetVO must be set before initSwing because the header and the read-only checks read it;
     * the trial table is read last, after every component exists.
     */
    public WhatifWorksheetUI(WhatifWorksheetVO sheetVO) {
        this.sheetVO = sheetVO;
        initSwing();
        ClientUtil.setupWindow(this);
        sourcePane.getWhatifTrialTable().readData();

    }

    public WhatifWorksheetVO getWhatifWorksheetVO() {
        return sheetVO;
    }

    /**
     * Read-only whenever the worksheet owner differs from the logged-in user name, compared
     * exactly with String.equals.
     */
    public boolean isReadonly() {
        return !sheetVO.getOwner().equals(ClientContext.getUserName());
    }

    private void initSwing() {
        setTitle(M2Util.getString("TrialUI.Title"));
        if (isReadonly()) {
            setTitle(getTitle() + M2Util.getString("TrialUI.TitleReadOnly"));
        }

        // Both filters start from saved client properties; a missing or unreadable property reads
        // as false, so that filter starts off.
        cbHideSufficent.setSelected(getPreferBoolean(optionKeyHideSufficient));
        treeTable.setHideSufficient(cbHideSufficent.isSelected());

        cbHideNA.setSelected(getPreferBoolean(optionKeyHideNA));
        treeTable.setHideNA(cbHideNA.isSelected());

        JPanel centerPane = new JPanel(new BorderLayout());
        centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        tab.addTab(M2Util.getString("TrialUI.TabScheduleWorksheet"), sourcePane);
        tab.addTab(M2Util.getString("TrialUI.TabShortPrediction"), new JScrollPane(treeTable));

        centerPane.add(tab, BorderLayout.CENTER);

        // -2.0 = preferred size, -1.0 = fill remaining space
        double[] rows = {-2.0};
        // Twelve columns hold six label/value pairs at indices 0 to 11; only column 9, the
        // comments value, takes the leftover width.
        double[] columns = {-2.0, -2.0,
                -2.0, -2.0,
                -2.0, -2.0,
                -2.0, -2.0,
                -2.0, -1.0,
                -2.0, -2.0};

        TableLayoutEx infoPaneLayout = new TableLayoutEx(columns, rows, 5, 0);
        JPanel infoPane = new JPanel(infoPaneLayout);
        infoPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

        // Constraints read "column,row", and every field sits in the single row 0.
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelID")), "0,0");
        infoPane.add(new DisplayTextField(sheetVO.getId() + ""), "1,0");
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelOwner")), "2,0");
        infoPane.add(new DisplayTextField(sheetVO.getOwner()), "3,0");
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelPublicOption")), "4,0");
        BooleanTextField txtPublic = new BooleanTextField(sheetVO.isPublicVisible());
        // Fixes the yes/no field at 30 pixels wide while keeping its natural height.
        txtPublic.setPreferredSize(new Dimension(30, txtPublic.getPreferredSize().height));
        infoPane.add(txtPublic, "5,0");
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelName")), "6,0");
        DisplayTextField txtName = new DisplayTextField(sheetVO.getName());
        txtName.setColumns(25);
        infoPane.add(txtName, "7,0");
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelComments")), "8,0");
        infoPane.add(new DisplayTextField(sheetVO.getComments()), "9,0");
        infoPane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelLstChanged")), "10,0");
        infoPane.add(new DisplayTextField(ClientUtil.getTimeLocalString(sheetVO.getLastChangeDate(), false)), "11,0");


        add(infoPane, BorderLayout.NORTH);
        add(centerPane, BorderLayout.CENTER);
        add(windowButtonPane, BorderLayout.SOUTH);

        // Persists both options, then reloads the tree table so the new filter shows at once.
        cbHideSufficent.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                treeTable.setHideSufficient(cbHideSufficent.isSelected());
                saveCurrentOptions();
                treeTable.reloadData();
            }
        });
        windowButtonPane.getLeftButtonPane().add(new JLabel(" "));
        windowButtonPane.getLeftButtonPane().add(cbHideSufficent);

        // Persists both options and passes the new flag to the tree table.
        cbHideNA.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                treeTable.setHideNA(cbHideNA.isSelected());
                saveCurrentOptions();
            }
        });
        windowButtonPane.getLeftButtonPane().add(new JLabel(" "));
        windowButtonPane.getLeftButtonPane().add(cbHideNA);

        cbInSit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //noinspection unchecked
                List<TrialElement> elements = treeTable.getDataBox().getAllElements();
                treeTable.getDataBox().clear();
                for (TrialElement node : elements) {
                    node.getAlarmState().clear();
                    if (cbInSit.isSelected()) {
                        node.setIncludeInSit(true);
                    } else {
                        node.setIncludeInSit(false);
                    }
                }
                Collections.reverse(elements);

                treeTable.setIncludeInSit(cbInSit.isSelected());
                treeTable.installTableData(elements);
                treeTable.getDataBox().addElements(elements);

                treeTable.expandAllLoaded();
            }
        });

        windowButtonPane.getLeftButtonPane().add(new JLabel("  "));
        windowButtonPane.getLeftButtonPane().add(cbInSit);

        BB2UIButton btnSortByDueDate = new BB2UIButton(M2Util.getString("TrialUI.SortByDate"));
        btnSortByDueDate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sourcePane.getWhatifTrialTable().sortByDueDate();
            }
        });
        windowButtonPane.getRightLeftButtonPane().add(btnSortByDueDate);

        BB2UIButton btnExpandTree = new BB2UIButton(M2Util.getString("TrialUI.ExpandAll"));
        btnExpandTree.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Index 1 is the shortage prediction tab, the second one added, so the expanded
                // tree is brought into view.
                tab.setSelectedIndex(1);
                treeTable.expandAll();
            }
        });
        windowButtonPane.getRightLeftButtonPane().add(btnExpandTree);

        windowButtonPane.getOkButton().setText(M2Util.getString("TrialUI.Save"));
        // Save starts disabled and is enabled only when dataChangeInformed(true) reports edits;
        // its enabled state is the pending-changes flag.
        windowButtonPane.getOkButton().setEnabled(false);
        windowButtonPane.getOkButton().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        // Other users' worksheets hide Save and relabel Cancel with the text and icon of a newly
        // built CloseButton.
        if (isReadonly()) {
            windowButtonPane.getOkButton().setVisible(false);
            windowButtonPane.getCancelButton().setText(new CloseButton().getText());
            windowButtonPane.getCancelButton().setIcon(new CloseButton().getIcon());
        }

        // The listener's return value decides whether the tab may close, so safelyClose can veto
        // it.
        addTabCloseListener(new MainTabCloseAdapter() {
            @Override
            public boolean tabClosing() {
                return safelyClose();
            }
        });
    }

    /**
     * Returns false to veto closing the tab. Pending changes are detected by the Save button being
     * enabled. Choosing Yes saves synchronously through doClick, and the tab closes only if the
     * save succeeded. Choosing No lets the tab close and discards the changes; closing the dialog
     * keeps the tab open.
     */
    private boolean safelyClose() {
        // Read-only worksheets close without any prompt.
        if (isReadonly()) {
            return true;
        }
        boolean needSave = windowButtonPane.getOkButton().isEnabled();
        if (needSave) {
            int answer = CommonUI.showWarningConfirm(this, M2Util.getString("TrialUI.NotSaveConfirm"), JOptionPane.YES_NO_CANCEL_OPTION);
            if ((answer == JOptionPane.CANCEL_OPTION) || (answer == JOptionPane.CLOSED_OPTION)) {
                return false;
            } else if (answer == JOptionPane.YES_OPTION) {
                windowButtonPane.getOkButton().doClick();
                return !windowButtonPane.getOkButton().isEnabled();
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return true;
            }
        }
        return true;
    }

    public static ElementAttribute createElementAttribute(String key, String dispalyName) {
        return createElementAttribute(key, dispalyName, false, null);
    }

    /**
     * Builds a non-editable column description: key names the element attribute, maxWidth lets the
     * column take extra width, and a renderer is set by class name only when clazz is non-null;
     * the two-argument overload passes false and null.
     */
    public static ElementAttribute createElementAttribute(String key, String dispalyName, boolean maxWidth, Class clazz) {
        ElementAttribute att = new ElementAttribute();
        att.setName(key);
        att.setDisplayName(dispalyName);
        att.setEditable(false);
        att.setExtraWidthAssignable(maxWidth);
        if (clazz != null) {
            att.setRendererClass(clazz.getName());
        }
        return att;
    }

    public static JSplitPane createSplit(int direction) {
        final JSplitPane split = new JSplitPane(direction);
        split.setContinuousLayout(true);
        split.setOneTouchExpandable(true);
        split.setBorder(null);
        // The divider size is applied on a later event-dispatch pass, so until then the split pane
        // keeps its default divider size.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                split.setDividerSize(10);
            }
        });
        return split;
    }

    public TrialTreeTable getTreeTable() {
        return treeTable;
    }

    public TrialSchedulePane getSourcePane() {
        return sourcePane;
    }

    /**
     * Receives the table's dirty state: true enables Save and shows the need-save icon, false
     * disables Save and removes the icon.
     */
    public void dataChangeInformed(boolean changed) {
        windowButtonPane.getOkButton().setEnabled(changed);
        if (changed) {
            setIcon(WhatifUtil.getIcon("need_save.png"));
        } else {
            setIcon(null);
        }
    }

    public TDataBox getDataBox() {
        return box;
    }

    //implemnet PrintableDetailUI
    @Override
    public PrintSettingPane getConcretSettingPane() {
        // Creates a new setting pane on every call and keeps it in printSettingPane for the
        // generator.
        return printSettingPane = new TrialPrintSettingPane(this);
    }

    @Override
    public TemplateGenerator getConcretGenerator() {
        // Builds from the pane made by the most recent getConcretSettingPane call, so that call
        // has to come first or the generator receives null.
        return new TrialPrintGenerator(printSettingPane);
    }

    @Override
    public Object[] getTemplatePrintData() {
        return null;
    }

    /**
     * Clears the pending-changes flag only when the trial table reports success, so a failed save
     * leaves Save enabled and makes safelyClose veto the close.
     */
    private void save() {
        boolean ok = sourcePane.getWhatifTrialTable().save();
        if (ok) {
            windowButtonPane.getOkButton().setEnabled(false);
        }
    }

    /**
     * Any exception raised while reading the property is caught and reported as null.
     */
    private String getPreferOption(String key) {
        try {
            return ClientUtil.getClientProperty(key);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case; null or any other text, such
     * as "yes", yields false.
     */
    private boolean getPreferBoolean(String key) {
        return Boolean.valueOf(getPreferOption(key));
    }

    /**
     * Both options are written on every change, each as "true" or "false".
     */
    private void saveCurrentOptions() {
        ClientUtil.saveClientProperty(optionKeyHideSufficient, cbHideSufficent.isSelected() + "");
        ClientUtil.saveClientProperty(optionKeyHideNA, cbHideNA.isSelected() + "");
    }

}
