/*
 * Shows a job-scheduling worksheet as columns of work centers spread over two rows, each column a
 * header cell above a list of day headings and job entries built from the main worksheet's work
 * center elements. reloadData is the single rebuild path, and it discards and recreates the
 * tables, lists and split pane each time. Its callers are the refresh button, the shown event,
 * most option changes, header drag releases and, in monitoring mode, a timed background thread.
 * Display options and each row's column order are read from and written to client properties under
 * the keys below, so they persist between sessions. Column moves in a header table are saved,
 * flagged in sortDirty, and reapplied to both header and lists on the next rebuild.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.swing.PrintButton;
import bb.gui.swing.RefreshButton;

import free.FreeTableHeaderRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.TDataBox;
import twaver.Text;
import twaver.list.TList;
import twaver.table.TTable;
import twaver.table.TTableColumn;

public class AppWorksheetTablePane extends ClientUI {

    /**
     * Client property keys. The two ordering keys hold comma-joined work center IDs for the first
     * and second row's header table.
     */
    private static final String	columnOrderingKey1		= "app_job_sch_tableview_column_ordering_1";
    private static final String	columnOrderingKey2		= "app_job_sch_tableview_column_ordering_2";
    private static final String	daysToDisplayKey		= "app_job_sch_days_to_display";
    private static final String	hideEmptyWorkCenterKey	= "app_job_sch_hide_empty_wc";
    private static final String	hideOffDaysKey			= "app_job_sch_hide_off_days";
    private static final String	hideFinishedJobsKey		= "app_job_sch_hide_finished_jobs";
    private static final String	refreshPeriodKey		= "app_job_sch_table_view_refresh_period";

    public static final Color	BACKGROUND				= Color.white;
    /**
     * Used when the stored period is missing or not an integer; the refresh thread converts it to
     * milliseconds.
     */
    public static final int		DEFAULT_REFRESH_PERIOD	= 5; //minutes

    /**
     * Formats each day heading: an abbreviated weekday followed by year-month-day, in the client
     * locale.
     */
    private SimpleDateFormat	format					= new SimpleDateFormat("EEE yyyy-MM-dd",
                                                                ClientContext.getLocale());
    private AppJobWorksheetUI	mainUI					= null;

    /**
     * This two-row grid is only the starting layout. reloadData swaps it for a BorderLayout
     * holding a split pane when both rows have content, or for a grid sized to the row count
     * otherwise.
     */
    private JPanel				centerPane				= new JPanel(
                                                                new GridLayout(2, 1)
                                                        );
    /**
     * The option boxes start from stored preferences, which are read during field initialization
     * before the constructor body runs.
     */
    private JCheckBox			cbHideEmptyWorkCenter	= new JCheckBox(
                                                                M2Util
                                                                        .getString("AppWorksheetTablePane.HideEmptyWC"),
                                                                isPreferHideEmptyWorkCenter()
                                                        );
    private JCheckBox			cbHideOffDays			= new JCheckBox(
                                                                M2Util
                                                                        .getString("AppWorksheetTablePane.HideDaysOff"),
                                                                isPreferHideOffDays()
                                                        );
    private AppWorksheetTableDayComboBox cbDaysToDisplay	= new AppWorksheetTableDayComboBox(
                                                                getPreferDaysToDisplay()
                                                        );
    private AppWorksheetTableRefreshPeriodComboBox cbRefreshPeriod	= new AppWorksheetTableRefreshPeriodComboBox(
                                                                getRefreshPeriod()
                                                        );
    private JCheckBox			cbHideFinishedJobs		= new JCheckBox(
                                                                M2Util
                                                                        .getString("AppWorksheetTablePane.HideFinishedJobs"),
                                                                isPreferHideFinishedJobs()
                                                        );

    /**
     * The last saved ordering for each row, which is null when nothing is stored. It is cached so
     * saveColumnOrdering writes a property and sets sortDirty only when the order really differs.
     */
    private String				columnOrderingValue1	= ClientUtil
                                                                .getClientProperty(columnOrderingKey1);
    private String				columnOrderingValue2	= ClientUtil
                                                                .getClientProperty(columnOrderingKey2);

    /**
     * Header-only tables for the two rows. They are null until the first reloadData and replaced
     * on every rebuild.
     */
    private TTable				table1					= null;
    private TTable				table2					= null;
    /**
     * Set when a saved column order changes. A later mouse release on a header then rebuilds, so
     * the lists follow the moved header columns.
     */
    private boolean				sortDirty				= false;
    /**
     * Lists keyed by upper-cased work center ID and kept in alphabetical order. It holds only the
     * work centers that passed the hide-empty filter on the last rebuild.
     */
    private TreeMap<String, TList>	allLists			= new TreeMap<String, TList>();
    /**
     * The previous split pane, kept only so its divider location carries over to the next rebuild.
     */
    private JSplitPane			split					= null;
    /**
     * Written by the tab close listener and read by the refresh thread, which is why its accessors
     * are synchronized.
     */
    private boolean				worksheetClosed			= false;
    private AppWorksheetTablePrintSettingPane settingPane	= null;

    /**
     * No data is loaded here. The first load comes from the component's shown event.
     */
    public AppWorksheetTablePane(AppJobWorksheetUI mainUI) {
        this.mainUI = mainUI;
        mainUI.addTabCloseListener(new MainTabCloseAdapter() {

            @Override
            public void tabClosed() {
                // Setting this flag ends the monitoring loop below.
                setWorksheetClosed(true);
            }
        });
        init();
        ClientUtil.setupWindow(this);

        if (mainUI.isMonitoringMode()) {
            // In monitoring mode a background thread reloads every refresh period, read fresh on
            // each pass, for as long as the tab stays open. An interrupted sleep just ends that
            // wait early. reloadData is handed to the Swing event thread to run.
            Thread thread = new Thread() {

                @Override
                public void run() {
                    // The flag is checked only after each sleep, so the thread can keep running
                    // for up to one refresh period after the tab closes.
                    while (isWorksheetClosed() == false) {
                        try {
                            // For example, the default 5 minutes gives 5 × 60 × 1000 = 300000 ms.
                            // Reading the stored property instead of the combo box still picks up
                            // changes, because a combo change saves the property at once.
                            long period = getRefreshPeriod() * 60 * 1000;
                            Thread.sleep(period);
                        } catch (InterruptedException e) {
                        }

                        // The reload is skipped while the pane is hidden; the shown event reloads
                        // it when it reappears.
                        if (isShowing())
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    reloadData();
                                }
                            });
                    }
                }
            };

            thread.start();
        }
    }

    synchronized private boolean isWorksheetClosed() {
        return worksheetClosed;
    }

    synchronized private void setWorksheetClosed(boolean worksheetClosed) {
        this.worksheetClosed = worksheetClosed;
    }

    /**
     * Builds the option strip and the print button across the top, then installs the listeners
     * that save options and trigger rebuilds.
     */
    private void init() {
        JPanel optionPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        optionPane.add(new JLabel(M2Util.getString("AppWorksheetTablePane.Refresh") + " "));
        optionPane.add(cbRefreshPeriod);
        optionPane.add(new JLabel(M2Util.getString("AppWorksheetTablePane.DaysToDisplay") + " "));
        optionPane.add(cbDaysToDisplay);
        optionPane.add(new JLabel(" "));
        optionPane.add(cbHideOffDays);
        optionPane.add(new JLabel(" "));
        optionPane.add(cbHideEmptyWorkCenter);
        optionPane.add(new JLabel(" "));
        optionPane.add(cbHideFinishedJobs);
        optionPane.add(new JLabel(" "));

        RefreshButton btnRefresh = new RefreshButton() {

            @Override
            public void onClick() {
                reloadData();
            }
        };
        // The button's tooltip text is also shown as its label.
        btnRefresh.setText(btnRefresh.getToolTipText());
        optionPane.add(btnRefresh);

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));

        PrintButton btnPrint = new PrintButton() {

            @Override
            public void onClick() {
                printExcel();
            }
        };
        btnPrint.setText(btnPrint.getToolTipText());

        buttonPane.add(btnPrint);

        JPanel topPane = new JPanel(new BorderLayout());
        topPane.add(buttonPane, BorderLayout.WEST);
        topPane.add(optionPane, BorderLayout.CENTER);
        add(topPane, BorderLayout.NORTH);

        // Every shown event reloads the data, and this is also how the pane gets its first
        // contents.
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                reloadData();
            }
        });

        ActionListener reloadDataListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                reloadData();
            }
        };

        ActionListener saveOptionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                savePreferOptions();
            }
        };

        // Any option change saves all five preferences together, not just the one that changed.
        cbRefreshPeriod.addActionListener(saveOptionListener);
        cbDaysToDisplay.addActionListener(saveOptionListener);
        cbHideEmptyWorkCenter.addActionListener(saveOptionListener);
        cbHideFinishedJobs.addActionListener(saveOptionListener);
        cbHideOffDays.addActionListener(saveOptionListener);

        // The refresh period box is absent from this set, so it only saves; the monitoring thread
        // picks up its new value when it next reads it. The other options rebuild the view at
        // once.
        cbHideOffDays.addActionListener(reloadDataListener);
        cbHideFinishedJobs.addActionListener(reloadDataListener);
        cbDaysToDisplay.addActionListener(reloadDataListener);

        // updateHideEmptyWorkCenters is a plain reload.
        cbHideEmptyWorkCenter.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                updateHideEmptyWorkCenters();
            }
        });

        centerPane.setBackground(BACKGROUND);
        add(centerPane, BorderLayout.CENTER);
    }

    /**
     * Rebuilds the whole view from freshly refreshed main UI data. It filters days and jobs into
     * one list per work center, wires selection clearing across the lists, and splits the lists
     * between two header tables. It then arranges the rows and reapplies the saved column order.
     * Every caller shown reaches it on the Swing event thread.
     */
    private void reloadData() {
        centerPane.removeAll();
        allLists.clear();
        mainUI.refreshData();

        table1 = null;
        table2 = null;

        ArrayList<WorkCenterElement> wcElements = mainUI
                .getWorkCenterElements();
        TreeMap<String, TList> tempLists = new TreeMap<String, TList>();

        for (int index = 0; index < wcElements.size(); index++) {
            WorkCenterElement element = wcElements.get(index);
            TDataBox box = new TDataBox();
            // Stays true until at least one job entry is added. Day headings alone do not make a
            // work center non-empty, and with finished jobs hidden, a center holding only finished
            // jobs counts as empty.
            boolean empty = true;

            Collection<Element> children = element.getChildren();
            for (Element child : children) {
                if (child instanceof DayElement) {
                    DayElement dayElement = (DayElement) child;
                    // Days with no children are dropped before the off-day and range tests.
                    if (dayElement.isEmpty())
                        continue;
                    boolean offDay = mainUI.getCalendarPane().isOffDay(
                            dayElement.getDateElement().getDate());
                    boolean hideOffDay = cbHideOffDays.isSelected();

                    if (hideOffDay && offDay)
                        continue;
                    // A non-negative selection keeps only days whose offset is at most that value;
                    // with 3, offsets 0 to 3 stay and offset 4 onward is dropped. A negative
                    // selection, such as the -1 default, keeps every day.
                    boolean trimedOff = cbDaysToDisplay
                            .getSelectedDaysToDisplay() >= 0
                            && dayElement.getDateElement().getDayOffset() > cbDaysToDisplay
                                    .getSelectedDaysToDisplay();
                    if (trimedOff)
                        continue;

                    // Each visible day adds a bold HTML heading Text that carries the DayElement
                    // as its user object. The DayElement itself follows, then one Text per shown
                    // job.
                    Text text = new Text();
                    String dateString = format.format(dayElement
                            .getDateElement().getDate());
                    dateString = "<html><b>" + dateString;
                    text.setName(dateString);
                    text.setUserObject(dayElement);
                    box.addElement(text);
                    box.addElement(dayElement);

                    Collection<Element> jobs = dayElement.getChildren();
                    for (Element job : jobs) {
                        if (job instanceof JobElement) {
                            JobElement jobElement = (JobElement) job;
                            // Hidden finished jobs add nothing and do not clear the empty flag.
                            if (cbHideFinishedJobs.isSelected() && jobElement.isFinished())
                                continue;
                            
                            text = new Text();
                            text.setName(getJobText(jobElement));
                            text.setToolTipText(getJobTooltip(jobElement));
                            text.setUserObject(jobElement);
                            box.addElement(text);
                            empty = false;
                        }
                    }
                }
            }

            TList list = new TList(box);
            list.setCellRenderer(new AppWorksheetTableRenderer(list));
            list.setBackground(BACKGROUND);
            list.setIconVisible(false);
            // The selection background is fully transparent (alpha 0) with black text; the cells
            // are drawn by the AppWorksheetTableRenderer set above.
            list.setSelectionBackground(new Color(0, 0, 0, 0));
            list.setSelectionForeground(Color.black);

            // The list is already built at this point, but a hidden empty center never reaches
            // tempLists, allLists or either row.
            if (cbHideEmptyWorkCenter.isSelected() && empty)
                continue;
            // Keys are upper-cased, and getListByWorkCenter and the stored column orderings match
            // against that form. The TreeMap puts columns in alphabetical ID order before any
            // saved ordering is applied.
            tempLists.put(element.getWorkCenterVO().getWorkCenterId().toUpperCase(), list);
        }

        allLists.putAll(tempLists);

        // When one list's selection changes, this clears the selection in every other list in
        // allLists. Before clearing a box it sets that box's "adjusting" property. The event
        // raised by the clearing then sees the property on its own box and returns without
        // recursing.
        DataBoxSelectionListener selectionListener = new DataBoxSelectionListener() {

            @Override
            public void selectionChanged(DataBoxSelectionEvent event) {
                if (event.getBoxSelectionModel().getDataBox()
                        .getClientProperty("adjusting") == null) {
                    for (TList list : allLists.values()) {
                        if (list != null
                                && list.getDataBox() != event
                                        .getBoxSelectionModel().getDataBox()) {
                            list.getDataBox().putClientProperty("adjusting",
                                    true);
                            list.getDataBox().getSelectionModel()
                                    .clearSelection();
                            list.getDataBox().putClientProperty("adjusting",
                                    null);
                        }
                    }
                }
            }
        };

        for (TList list : allLists.values()) {
            if (list != null) {
                list.getDataBox().getSelectionModel()
                        .addDataBoxSelectionListener(selectionListener);
            }
        }

        // Each row takes up to columnCount + 1 lists, because the loop below stops only once index
        // exceeds columnCount. With 5 lists, columnCount is 2, so the first row gets 3 and the
        // second the remaining 2. With 1 list the second row stays empty and is not added.
        int columnCount = tempLists.size() / 2;
        for (int rowIndex = 0; rowIndex < 2; rowIndex++) {
            JPanel rowPane = new JPanel(new BorderLayout());
            rowPane.setBackground(BACKGROUND);

            TTable table = new TTable() {

                @Override
                public Dimension getPreferredScrollableViewportSize() {
                    // A zero preferred height makes the scroll pane show only the table header,
                    // which acts as the strip of column titles above the lists.
                    return new Dimension(super
                            .getPreferredScrollableViewportSize().width, 0);
                }
            };
            table.setSortable(false);
            TableColumnModelListener columnListener = new TableColumnModelListener() {

                @Override
                public void columnAdded(TableColumnModelEvent e) {

                }

                @Override
                public void columnRemoved(TableColumnModelEvent e) {

                }

                @Override
                public void columnMoved(TableColumnModelEvent e) {
                    // Dragging a header column saves the new order and sets sortDirty; the lists
                    // are rearranged only when the mouse is released.
                    saveColumnOrdering();
                }

                @Override
                public void columnMarginChanged(ChangeEvent e) {
                }

                @Override
                public void columnSelectionChanged(ListSelectionEvent e) {
                }
            };

            table.getTableHeader().getColumnModel()
                    .addColumnModelListener(columnListener);
            // Users cannot resize columns; widths come from AUTO_RESIZE_ALL_COLUMNS, set below.
            table.getTableHeader().setResizingAllowed(false);
            table.getTableHeader().addMouseListener(new MouseAdapter() {

                @Override
                public void mouseReleased(MouseEvent e) {
                    // The flag is cleared after reloadData because the rebuild's own
                    // initColumnOrdering call may set it again, and that setting is discarded
                    // here.
                    if (sortDirty) {
                        reloadData();
                        sortDirty = false;
                    }
                }
            });
            if (rowIndex == 0)
                table1 = table;
            else
                table2 = table;

            table.setAutoResizeMode(TTable.AUTO_RESIZE_ALL_COLUMNS);
            JScrollPane columnScroll = new JScrollPane(table);

            columnScroll.getViewport().setBackground(BACKGROUND);
            columnScroll.setBackground(BACKGROUND);

            rowPane.add(columnScroll, BorderLayout.NORTH);
            // With the row count fixed at 1, GridLayout places every added list side by side in
            // one row, whatever columnCount is.
            JPanel oneItemPane = new JPanel(new GridLayout(1, columnCount));
            oneItemPane.setBackground(BACKGROUND);
            rowPane.add(oneItemPane, BorderLayout.CENTER);

            int index = 0;
            // Both rows walk the same sorted map. Entries placed in the first row are set to null,
            // so the second pass skips them and continues with the rest.
            for (String wcID : tempLists.keySet()) {
                if (index > columnCount)
                    break;

                if (tempLists.get(wcID) == null)
                    continue;

                String columnName = "<html>";
                WorkCenterElement element = mainUI.getWorkCenterElement(wcID);
                // A work center the main UI cannot resolve gets no column in this row.
                if (element == null)
                    continue;
                String groupID = element.getWorkCenterVO().getWorkCenterGroupId();
                // The header has two HTML lines: the trimmed, upper-cased group ID, left out when
                // blank, and then the work center ID. For example, group "cnc " with ID "M1" gives
                // "CNC" over "M1".
                if (groupID != null && !groupID.trim().isEmpty()) {
                    groupID = groupID.trim().toUpperCase();
                    columnName += groupID;
                }
                columnName += "<br>" + wcID;
                TTableColumn c = new TTableColumn(columnName);
                // The identifier is the work center ID. saveColumnOrdering stores it, and
                // initColumnOrdering looks columns up by it.
                c.setIdentifier(wcID);
                FreeTableHeaderRenderer headerRenderer = new FreeTableHeaderRenderer(
                        table);
                headerRenderer.setHorizontalAlignment(JLabel.LEADING);
                c.setHeaderRenderer(headerRenderer);
                table.getColumnModel().addColumn(c);
                TList list = tempLists.get(wcID);
                // Lists are added in the same order as the header columns, so the nth list sits
                // under the nth header.
                oneItemPane.add(list);
                tempLists.put(wcID, null);

                index++;
            }

            // A row with no lists is left out, so centerPane ends up with zero, one or two rows.
            if (oneItemPane.getComponentCount() > 0)
                centerPane.add(new JScrollPane(rowPane));
        }
        
        // Two rows go into a vertical split pane. The previous split's divider location is applied
        // now and again after pending events so it survives the first layout. A first split is set
        // to half the height only after layout, since a proportional location needs a realized
        // size.
        if (centerPane.getComponentCount() == 2) {
            final JSplitPane newSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

            if (split != null) {
                final int oldLocation = split.getDividerLocation();

                newSplit.setDividerLocation(oldLocation);
                newSplit.setDividerSize(8);

                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        newSplit.setDividerLocation(oldLocation);
                        newSplit.setDividerSize(8);
                    }
                });

            } else {
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        newSplit.setDividerSize(8);
                        newSplit.setDividerLocation(0.5);
                    }
                });
            }

            // Making the first row the top component moves it out of centerPane, so the second row
            // then becomes component 0 too.
            newSplit.setTopComponent(centerPane.getComponent(0));
            newSplit.setBottomComponent(centerPane.getComponent(0));
            newSplit.setContinuousLayout(true);
            centerPane.setLayout(new BorderLayout());
            centerPane.add(newSplit, BorderLayout.CENTER);
            split = newSplit;
        } else {
            // With zero or one row, a grid with that many rows lets a single row fill the area.
            GridLayout centerPaneLayout = new GridLayout(
                    centerPane.getComponentCount(), 1);
            centerPane.setLayout(centerPaneLayout);
        }
        centerPane.revalidate();
        centerPane.repaint();
        // This runs after the new tables and lists exist, because it reorders their columns and
        // the lists under them.
        initColumnOrdering();
        ClientUtil.setupWindow(centerPane);
        this.revalidate();
    }

    /**
     * Builds the HTML label from several lines, indented with runs of &nbsp;. They hold a 1-based
     * bullet index with the work order and item, then the part number and sequence. Next come the
     * operate state with used versus planned minutes, the upper-cased scheduled state and the due
     * date. The last starting employee's name and ID are added only when that ID is present.
     */
    private String getJobText(JobElement jobElement) {
        String index = (jobElement.getJobIndex() + 1) + "";
        String pn = jobElement.getVO().getPartNumber();
        String seq = jobElement.getVO().getSeqNumber();
        String wo = jobElement.getVO().getWorkOrderNumber();
        String wi = jobElement.getVO().getWorkOrderItemNumber();
        int time = jobElement.getJobTime();
        // The used time is divided by 1000 and then by 60, so 150000 gives 2; integer division
        // drops the remainder.
        int usedTime = (int) (jobElement.getUsedTime() / 1000 / 60);
        jobElement.getRunningPercent();
        String opStatus = SchUtil.getOperateStateString(jobElement
                .getOperateState());
        String space2 = "&nbsp;";
        String bullet = "<b>" + index + ".</b>";
        String line1 = space2 + wo + "." + wi;
        String line2 = space2 + space2 + space2 + pn + space2 + ":" + space2
                + seq;
        String text = "<html><br>" + space2 + space2+bullet + line1 + "<br>" + space2 + space2 + line2;
        text += "<br>" + space2 + space2 + space2 + space2 + space2 + opStatus;
        text += ", " + usedTime + "/" + time
                + M2Util.getString("AppWorksheetTablePane.Minute");
        int schState = jobElement.getScheduledState();
        String schStateString = SchUtil.getScheduledStateDescription(schState);
        text += "<br>" + space2 + space2 + space2 + space2 + space2
                + schStateString.toUpperCase();
        String dueDateString = ClientUtil.getDateLocalString(jobElement
                .getVO().getDueDate());
        text += "<br>" + space2 + space2 + space2 + space2 + space2
                + M2Util.getString("AppWorksheetTablePane.DueDate")
                + dueDateString;
        String empID = jobElement.getLastBeginEmployeeID();
        if (empID != null && !empID.isEmpty()) {
            String empName = jobElement.getLastBeginEmployeeName();
            text += "<br>" + space2 + space2 + space2 + space2 + space2
                    + empName;
            text += "<br>" + space2 + space2 + space2 + space2 + space2
                    + "EMP:" + empID;
        }
        text += "<br>" + space2;
        return text;
    }
    
    /**
     * The tooltip has lines for part number, sequence, work order and item, and formatted
     * quantity. A non-null sequence description follows, with its newlines turned into HTML
     * breaks.
     */
    private String getJobTooltip(JobElement jobElement) {        
        String pn = jobElement.getVO().getPartNumber();
        String seq = jobElement.getVO().getSeqNumber();
        String wo = jobElement.getVO().getWorkOrderNumber();
        String wi = jobElement.getVO().getWorkOrderItemNumber();
        String qty = ClientUtil.getNumberString(jobElement.getVO().getQuantity());        
        String seqDescription = jobElement.getVO().getSeqDescription();
        String tip = "<html>" + pn + "<br>" + seq + "<br>" + wo + "." + wi+"<br>"+qty;
        if (seqDescription!=null) {
            tip+="<br>"+seqDescription.replace("\n", "<br>");
        }
        return tip;
    }

    /**
     * Reorders each row's columns to match its stored list. Each listed ID still present is
     * removed and re-added at the end, and its list is moved to the end of its parent, so listed
     * IDs end in stored order after any unlisted ones. For example, stored "B,A" over columns A,
     * B, C gives C, B, A. An ID that is not found makes getColumnIndex throw
     * IllegalArgumentException, and it is skipped.
     */
    private void initColumnOrdering() {
        // Keyed by the stored string, so a row with nothing stored (null or blank) is skipped
        // below.
        HashMap<String, TTable> values = new HashMap<String, TTable>();
        values.put(columnOrderingValue1, table1);
        values.put(columnOrderingValue2, table2);

        for (String value : values.keySet()) {
            if (value == null || value.trim().isEmpty())
                continue;
            TTable table = values.get(value);
            String[] wcIDs = value.split(",");
            for (String wcID : wcIDs) {
                if (wcID == null || wcID.isEmpty())
                    continue;
                try {
                    int index = table.getColumnModel().getColumnIndex(wcID);
                    TableColumn column = table.getColumnByIndex(index);
                    if (column != null) {
                        table.removeColumn(column);
                        table.addColumn(column);

                        // allLists uses the same upper-cased IDs as the column identifiers.
                        TList list = allLists.get(wcID);
                        JComponent listParent = (JComponent) list.getParent();
                        listParent.remove(list);
                        listParent.add(list);
                        listParent.revalidate();
                        listParent.repaint();
                    }
                } catch (IllegalArgumentException ex) {
                    continue;
                }
            }
            // Saving rewrites the stored string to the full resulting order, "C,B,A" in the
            // example above, and may set sortDirty.
            saveColumnOrdering();
        }

    }

    /**
     * Joins each table's column identifiers in their current order with commas, for example
     * "A,C,B", or gives an empty string when the table has no columns. It writes the client
     * property and sets sortDirty only when the result differs from the row's cached value. It is
     * called only after reloadData has created both tables.
     */
    private void saveColumnOrdering() {
        HashMap<TTable, String> values = new HashMap<TTable, String>();
        values.put(table1, columnOrderingValue1);
        values.put(table2, columnOrderingValue2);

        for (TTable table : values.keySet()) {
            String value = values.get(table);
            String newOrdering = null;
            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                TTableColumn columnObject = (TTableColumn) table.getColumnModel().getColumn(i);
                String wcID = columnObject.getIdentifier().toString();
                if (wcID.isEmpty())
                    continue;
                if (newOrdering == null)
                    newOrdering = wcID;
                else
                    newOrdering += "," + wcID;
            }

            if (newOrdering == null)
                newOrdering = "";
            if (!newOrdering.equals(value)) {
                // The identity comparison decides which key and which cached value are updated.
                if (table == table1) {
                    columnOrderingValue1 = newOrdering;
                    ClientUtil.saveClientProperty(columnOrderingKey1,
                            newOrdering);
                } else {
                    columnOrderingValue2 = newOrdering;
                    ClientUtil.saveClientProperty(columnOrderingKey2,
                            newOrdering);
                }
                sortDirty = true;

            }
        }
    }

    private void updateHideEmptyWorkCenters() {
        reloadData();
    }

    public AppJobWorksheetUI getWorksheetUI() {
        return mainUI;
    }

    private void saveDaysToDisplay() {
        ClientUtil.saveClientProperty(daysToDisplayKey,
                cbDaysToDisplay.getSelectedDaysToDisplay() + "");
    }

    private void saveRefreshPeriod() {
        ClientUtil.saveClientProperty(refreshPeriodKey, cbRefreshPeriod.getSelectedMinute()
                + "");
    }

    private void savePreferHideOffDays() {
        ClientUtil.saveClientProperty(hideOffDaysKey, cbHideOffDays.isSelected()
                + "");
    }

    private void savePreferHideEmptyWorkCenter() {
        ClientUtil.saveClientProperty(hideEmptyWorkCenterKey, cbHideEmptyWorkCenter
                .isSelected()
                + "");
    }

    private void savePreferHideFinishedJobs() {
        ClientUtil.saveClientProperty(hideFinishedJobsKey, cbHideFinishedJobs.isSelected() + "");
    }

    private void savePreferOptions() {
        saveDaysToDisplay();
        saveRefreshPeriod();
        savePreferHideEmptyWorkCenter();
        savePreferHideFinishedJobs();
        savePreferHideOffDays();
    }

    /**
     * Integer.valueOf rejects a missing (null) or non-numeric value with NumberFormatException,
     * which yields -1 and so shows all days.
     */
    private Integer getPreferDaysToDisplay() {
        try {
            return Integer.valueOf(getPreferOption(daysToDisplayKey));
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * The same parsing, falling back to DEFAULT_REFRESH_PERIOD.
     */
    private Integer getRefreshPeriod() {
        try {
            return Integer.valueOf(getPreferOption(refreshPeriodKey));
        } catch (NumberFormatException ex) {
            return DEFAULT_REFRESH_PERIOD;
        }
    }

    /**
     * Boolean.valueOf returns true only for "true", ignoring case; null or any other text gives
     * false.
     */
    private boolean isPreferHideOffDays() {
        return Boolean.valueOf(getPreferOption(hideOffDaysKey));
    }

    private boolean isPreferHideEmptyWorkCenter() {
        return Boolean.valueOf(getPreferOption(hideEmptyWorkCenterKey));
    }

    private boolean isPreferHideFinishedJobs() {
        return Boolean.valueOf(getPreferOption(hideFinishedJobsKey));
    }

    /**
     * Any exception from reading the property is swallowed and treated as a missing value.
     */
    private String getPreferOption(String key) {
        try {
            return ClientUtil.getClientProperty(key);
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * Shows the print detail dialog with this pane's shared setting pane and runs the generator
     * only when the dialog's print button was clicked. Generation errors are shown to the user,
     * and the dialog is disposed afterwards.
     */
    private void printExcel() {
        AppWorksheetTablePrintGenerator generator = new AppWorksheetTablePrintGenerator(this);
        PrintDetailSettingUI settingUI = new PrintDetailSettingUI(this, true);
        settingUI.setPrintSettingPane(getPrintSettingPane());
        settingUI.setVisible(true);
        if (settingUI.isPrintButtonClicked()) {
            try {
                generator.generate(settingUI, false);
            } catch (Exception e) {
                ClientUtil.showException(this, e);
            }
            settingUI.dispose();
        }
    }

    /**
     * Replaced on every reloadData, so callers should fetch it again after a rebuild rather than
     * keep it.
     */
    public TTable getTable1() {
        return table1;
    }

    public TTable getTable2() {
        return table2;
    }

    /**
     * Expects the upper-cased ID. Returns null for an unknown ID or for a center hidden as empty
     * on the last rebuild.
     */
    public TList getListByWorkCenter(String wcID) {
        return allLists.get(wcID);
    }

    /**
     * Created on first use and then reused, so the same settings object backs every print dialog.
     */
    public AppWorksheetTablePrintSettingPane getPrintSettingPane() {
        if (settingPane == null) {
            settingPane = new AppWorksheetTablePrintSettingPane(this);
        }

        return settingPane;
    }
}
