/*
 * Shows bills of materials as a paged tree table and can print the same tree to PDF or a
 * spreadsheet. The search button clears the tree, fetches the first 30 matching bills from the
 * server and shows one root row per bill, then fetches the total count. Turning the mouse wheel
 * near the bottom of the scroll area fetches the next 30 rows from pageIndex and appends them.
 * Expanding a row whose bill value is non-empty loads that bill's items on demand. Printing takes
 * either the rows loaded so far (data) or every matching bill, and opens the tree to a chosen
 * depth.
 */
package bb.gui.eng.bom;

import bb.common.BB2Util;
import bb.common.BillItemPK;
import bb.common.BillItemWithPartInfoResult;
import bb.common.BillPK;
import bb.common.BillWithPartInfoResult;
import bb.common.Constant;
import bb.common.PartInventoryVO;
import bb.common.PartPK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.LanguageComboBox;
import bb.gui.base.ReflectUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.print.ExpandTreeTableUtil;
import bb.gui.print.ItextTableBuilder;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.TemplatePrintableDetailUI;
import bb.gui.print.XlsPrintUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BillNumberBrowsePane;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.ExpandFilter;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PartTypeComparator;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.TableLayout;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.editor.BillItemReplaceCollectionEditor;
import bb.gui.swing.renderer.BOMRenderer;
import bb.gui.swing.renderer.BillItemReplaceCollectionRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;
import bb.gui.swing.renderer.DwgRenderer;
import bb.gui.swing.renderer.MakeBuyRenderer;
import bb.gui.swing.renderer.PartOnlyWithPARenderer;
import bb.gui.swing.renderer.RevRenderer;
import bb.gui.swing.renderer.TraceableRenderer;
import bb.gui.swing.renderer.WIRenderer;
import bb.gui.ware.WareHouseUtil;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import twaver.AlarmSeverity;
import twaver.AlarmState;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.TDataBox;
import twaver.table.renderer.BooleanRenderer;
import twaver.tree.LazyLoader;

/**
 * Serves both as a detail screen and as a template-printable screen. getConcretSettingPane must
 * run before getConcretGenerator, because the generator is built from the settingPane field that
 * the setting-pane call assigns.
 */
public class BomTreeViewPane extends ClientUI implements DetailUI,
        TemplatePrintableDetailUI {
    /**
     * The refresh button in this pane is hidden in the constructor, so searching, paging and
     * printing are the only ways to change the rows.
     */
    private ButtonPane windowButtonPane = ButtonPaneFactory.createButtonPane("help,print,refresh|close");
    /**
     * The work-order, vendor, date and status fields are read by retrieveVO and the private
     * accessors below; the constructor does not put them on screen.
     */
    private JTextField txtWo = new JTextField(7);
    private JTextField txtWi = new JTextField(7);
    private AddressBrowserPickPane txtVendorId = new AddressBrowserPickPane(new String[]{Constant.CVAddressType.VENDOR,
            Constant.CVAddressType.DEPARTMENT});
    private JDatePicker txtDateFrom = new JDatePicker(ClientUtil.getMonthFirstDay());
    private JDatePicker txtDateTo = new JDatePicker();
    private GeneralStatusComboBox txtStatus =
            new GeneralStatusComboBox(new String[]{"OPEN", "CLOSED", "ALL"});
    private JCheckBox cbWcIsNull = new JCheckBox();
    private WIPAndTimeCostTreeViewUISettingPane settingPane = null;
    BomPrintSettingPane settingPane1;
    private BomTreeTable treeTable = new BomTreeTable(false);
    /**
     * Stays empty until the parameterized setVo copies a code in, and is passed as-is to every
     * bill query.
     */
    private String languageCode = "";
    /**
     * Holds the rows fetched since the last search. setVo replaces it, wheel paging adds each new
     * page to it, and the print setting pane reads it through getData.
     */
    private Collection<BillWithPartInfoResult> data = null;
    private BillNumberBrowsePane billnumberFrom = new BillNumberBrowsePane();
    private BillNumberBrowsePane billnumberTo = new BillNumberBrowsePane();
    private PartTypeWithAllComboBox partType = new PartTypeWithAllComboBox();
    private DateTypeComboBox datetype = new DateTypeComboBox(new String[]{"CREATE DATE", "LAST DATE"});
    /**
     * These two date pickers, LastChangeUser and Origin are filled only by the parameterized setVo
     * and are read back by the accessors passed to every query.
     */
    private JDatePicker fromDate = new JDatePicker(null);
    private JDatePicker toDate = new JDatePicker(null);
    private JTextField LastChangeUser = new JTextField();
    private JTextField Origin = new JTextField();
    private Button go = new Button("go");
    private JTextField pageField = new JTextField();
    /**
     * Offset of the next page to request. setVo sets it to 30 after the first page, and each
     * non-empty wheel page adds another 30.
     */
    private int pageIndex = 0;
    private TDataBox bomBox = null;
    JScrollPane scrollPane = new JScrollPane();
    private JLabel pagelabel = new JLabel();
    private JLabel countLabel = new JLabel();
    /**
     * Total number of matching bills from the count query. It is shown in countLabel and caps the
     * page number in pagelabel.
     */
    private int count = 0;

    public BomTreeViewPane() {
        setTitle(EngineeringUtil.getString("BomTreeViewPane.title"));
        BB2UIButton searchButton = new BB2UIButton(GeneralUtil.getString("General.2Search"));
        BB2UIButton expandAll = new BB2UIButton(
                EngineeringUtil.getString("BaseTTree.ExpandALL"));
        BB2UIButton collapseAll = new BB2UIButton(
                EngineeringUtil.getString("BaseTTree.CollapseALL"));
        setLayout(new BorderLayout());

        /*
        创建查询UI
         */
        JPanel searchPane = new JPanel();
        // Ten columns and two rows. The constraint strings below are "column,row", so the labels
        // sit in row 0 above their inputs in row 1.
        TableLayoutEx tableLayout = new TableLayoutEx(new double[]{-2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0, -2.0,
                -2.0, -2.0}, new double[]{-2.0, -2.0}, 5, 5);
        searchPane.setLayout(tableLayout);
        searchPane.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 10));
        searchPane.add(new JLabel(EngineeringUtil.getString("BomHomePageByBomSearchPane.FromBomNumber")), "0,0");
        searchPane.add(new JLabel(EngineeringUtil.getString("BomHomePageByBomSearchPane.ToBomNumber")), "1,0");
        searchPane.add(new JLabel(EngineeringUtil.getString("BomHomePageByBomSearchPane.BomType")), "2,0");
        searchPane.add(billnumberFrom, "0,1");
        searchPane.add(billnumberTo, "1,1");
        searchPane.add(partType, "2,1");
        searchPane.add(searchButton, "3,1");
        // Blank labels act as fixed-width spacers between the search button, the page figure and
        // the total count.
        searchPane.add(new JLabel("               "), "4,1");
        searchPane.add(new JLabel(EngineeringUtil.getString("BomTreeViewPane.PageCount")), "5,1");
        searchPane.add(pagelabel, "6,1");
        searchPane.add(new JLabel("      "), "7,1");
        searchPane.add(new JLabel(EngineeringUtil.getString("BomTreeViewPane.AllCount")), "8,1");
        searchPane.add(countLabel, "9,1");

        // Loads 300 bills starting at the offset typed in pageField and adds them to the tree. The
        // tree's setData appends roots without clearing, so these rows join the ones already
        // shown.
        go.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Integer.valueOf throws NumberFormatException for non-numeric text, and only
                    // ServerActionException is caught in this handler.
                    pageIndex = Integer.valueOf(pageField.getText());
                    Collection<BillWithPartInfoResult> list = EngServerActionManager
                            .getInstance().findBillsWithPartInfoForTreeView(
                                    fromDate(), toDate(), FromBN(), billType(),
                                    languageCode, lastChangeUserLike(), origin(),
                                    toBN(), pageIndex, 300);
                    treeTable.setData(list);
                } catch (ServerActionException e1) {
                    e1.printStackTrace();
                }
            }
        });
        JPanel tablePane = new JPanel(new BorderLayout());
        tablePane.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 10));

        // The tree table is the scroll pane's view, so the wheel listener below measures how far
        // the table has been scrolled.
        scrollPane.getViewport().add(treeTable);
        tablePane.add(scrollPane);
        add(searchPane, BorderLayout.NORTH);
        add(tablePane, BorderLayout.CENTER);
        windowButtonPane.getLeftButtonPane().add(expandAll);
        windowButtonPane.getLeftButtonPane().add(collapseAll);
        windowButtonPane.getLeftButtonPane().add(new JLabel("         "));
        // Hidden because reloading goes through the search button, which clears the box before
        // fetching.
        windowButtonPane.getRefreshButton().setVisible(false);
        JLabel notelable = new JLabel(EngineeringUtil.getString("BomHomePageByBomSearchPane.Note"));
        notelable.setForeground(Color.RED);
        windowButtonPane.getLeftButtonPane().add(notelable);
        add(windowButtonPane, BorderLayout.SOUTH);

        /*
         查询按钮的点击事件
          */
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The box must be cleared first: setData only adds root elements, so without this
                // a new search would append to the old results.
                treeTable.box.clear();
                setVo();
            }
        });
        expandAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Batching groups the element changes made while expanding, so the table is
                // updated once rather than after every node.
                treeTable.box.startBatch();
                treeTable.getTree().expandAll();
                treeTable.getTree().expandAll();
                treeTable.box.endBatch();
            }
        });

        collapseAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                treeTable.getTree().collapseAll();
            }
        });
        //滑动自动分页
        scrollPane.addMouseWheelListener(new MouseWheelListener() {
            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Reads the scroll bar model: max is the full content height, extent the visible
                // height and value the top of the view.
                JScrollBar bar = scrollPane.getVerticalScrollBar();
                int max = bar.getMaximum();
                int extent = bar.getModel().getExtent();
                int value = bar.getValue();
                // Fetches only when fewer than 100 units remain below the visible area. For
                // example, max 5000, extent 800 and value 4150 leave 50, so a page is requested;
                // value 3000 leaves 1200, so nothing happens.
                if (max - (value + extent) < 100) {
                    try {
                        Collection<BillWithPartInfoResult> list = EngServerActionManager
                                .getInstance().findBillsWithPartInfoForTreeView(
                                        fromDate(), toDate(), FromBN(),
                                        billType(), languageCode,
                                        lastChangeUserLike(), origin(), toBN(),
                                        pageIndex, 30);

                        // Trace with count 75: setVo loads offset 0 and sets pageIndex to 30. The
                        // next fetch at 30 sets it to 60, and a fetch at 60 sets it to 90. If the
                        // fetch at 90 comes back empty, pageIndex is set back to 75, which is the
                        // total.
                        if (list.isEmpty()) {
                            pageIndex = count;
                        } else {
                            pageIndex += 30;
                        }

                        if (data == null)
                            data = new ArrayList<BillWithPartInfoResult>();
                        data.addAll(list);
                        // The label is updated only while the offset has not passed the total. In
                        // the trace above, 90 is not shown, and 75 is shown once the empty page
                        // resets it.
                        if (count >= pageIndex)
                            pagelabel.setText(String.valueOf(pageIndex));
                        // Only the new page is passed, because setData appends roots and the
                        // earlier pages are already in the box.
                        treeTable.setData(list);
                    } catch (ServerActionException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }
    /*
    赋值
     */
    public void setVo() {
        // Starts a fresh search. It requests offset 0 with 30 rows, shows them, then asks for the
        // total with 0 and Integer.MAX_VALUE. A failed page query shows an error dialog. A failed
        // count query only prints the stack trace and leaves countLabel and pagelabel unchanged.
        pageIndex = 0;
        try {
            Collection<BillWithPartInfoResult> list = EngServerActionManager
                    .getInstance().findBillsWithPartInfoForTreeView(fromDate(),
                            toDate(), FromBN(), billType(), languageCode,
                            lastChangeUserLike(), origin(), toBN(), pageIndex, 30);
            // Moves the offset past the page just loaded, so the first wheel fetch asks for rows
            // 30 to 59.
            pageIndex += 30;
            data = list;
            treeTable.setData(data);

            try {
                // The count query takes the same filters as the page query, so the total matches
                // the rows that paging can reach.
                count = EngServerActionManager.getInstance()
                        .findBillsWithPartInfoForTreeViewCount(fromDate(),
                                toDate(), FromBN(), billType(), languageCode,
                                lastChangeUserLike(), origin(), toBN(), 0,
                                Integer.MAX_VALUE);
                countLabel.setText(String.valueOf(count));
                // Shows the smaller of the total and 30. A total of 12 shows "12"; a total of 500
                // shows "30".
                if (count < 30)
                    pagelabel.setText(String.valueOf(count));
                else
                    pagelabel.setText("30");

            } catch (ServerActionException e) {
                e.printStackTrace();
            }
        } catch (ServerActionException e) {
            ClientUtil.showException(this, e);
        }
    }

    /**
     * Each of these accessors feeds one filter argument to findBillsWithPartInfoForTreeView, which
     * is used by search, wheel paging, the go button and print-all.
     */
    public Date fromDate() {
        return fromDate.getSelectedDate();
    }

    public Date toDate() {
        return toDate.getSelectedDate();
    }

    public String FromBN() {
        return billnumberFrom.getText();
    }

    public String toBN() {
        return billnumberTo.getText();
    }

    /**
     * Casts the selected part type to String; an empty selection passes null to the query.
     */
    public String billType() {
        return (String) partType.getSelectedItem();
    }

    public String lastChangeUserLike() {
        return LastChangeUser.getText();
    }

    public String origin() {
        return Origin.getText();
    }
    /*
        赋值2
     */
    public void setVo(Date fromDate, Date toDate, String bnRegex,
                      String billType, String languageCode,
                      String lastChangeUserLike, String originLike,
                      String toPn, int firstIndex, int maxLength) {
        // A non-null bill number is copied even when it is empty, which can blank the field. The
        // other text filters are copied only when non-empty, so an empty argument keeps the
        // current value.
        if (bnRegex != null) {
            billnumberFrom.setText(bnRegex);
        }

        if (BB2Util.isNotEmptyString(toPn)) {
            billnumberTo.setText(toPn);
        }
        if (BB2Util.isNotEmptyString(billType)) {
            partType.setSelectedItem(billType);
        }

        if (BB2Util.isNotEmptyString(lastChangeUserLike)) {
            LastChangeUser.setText(lastChangeUserLike);
        }
        if (BB2Util.isNotEmptyString(originLike)) {
            Origin.setText(originLike);
        }
        // The dates and the language code are always overwritten, including with null, and then a
        // fresh search runs from offset 0 with pages of 30.
        this.fromDate.setSelectedDate(fromDate);
        this.toDate.setSelectedDate(toDate);
        this.languageCode = languageCode;
        // Resets the field that the go button reads as its start offset.
        pageField.setText("1");
        setVo();
    }

    private String woNumber() {
        return txtWo.getText();
    }

    private String woItem() {
        return txtWi.getText();
    }

    private String vendorId() {
        return txtVendorId.getText();
    }

    private Date dateFrom() {
        return txtDateFrom.getDate();
    }

    private Date dateTo() {
        return txtDateTo.getDate();
    }

    @SuppressWarnings("unchecked")
    private Map getClientMap() {
        // Adds "status" only when a status is selected, so an empty combo box yields an empty map.
        Map clientMap = new HashMap();
        if (txtStatus.getSelectedItem() != null) {
            String status = txtStatus.getSelectedItem().toString();
            clientMap.put("status", status);
        }
        return clientMap;
    }

    private boolean isWcNull() {
        return cbWcIsNull.isSelected();
    }

    /**
     * Returns the live collection rather than a copy, so the print setting pane sees every page
     * added by wheel paging up to the moment it is read.
     */
    public Collection<BillWithPartInfoResult> getData() {
        return data;
    }

    public Object getLookUpPK(String prompting) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public Object retrieveVO(Object pk) throws ServerActionException {
        // Ignores pk. It packs the work order, item, vendor and date range in that order, plus a
        // map with the selected status. Unlike getClientMap, it stores the status even when it is
        // null.
        String woNumber = txtWo.getText();
        String woItemNumber = txtWi.getText();
        String vendorId = txtVendorId.getText();
        Date dateFrom = txtDateFrom.getSelectedDate();
        Date dateTo = txtDateTo.getSelectedDate();
        Map clientMap = new HashMap();

        clientMap.put("status", txtStatus.getSelectedItem());

        Object[] objs = { woNumber, woItemNumber, vendorId, dateFrom, dateTo,
                clientMap };
        return objs;
    }

    public String getTemplatePrintType() {
        return null;
    }

    /**
     * The generator reads its data, level and print-all flag from settingPane, so
     * getConcretSettingPane must have run first; otherwise the constructor calls getData on null.
     */
    public TemplateGenerator getConcretGenerator() {
        return new WIPAndTimeCostTreeViewUIGenerator(settingPane);
    }

    public PrintSettingPane getConcretSettingPane() {
        // Each call builds a new setting pane and replaces the previous one in settingPane.
        settingPane = new WIPAndTimeCostTreeViewUISettingPane(this);
        return settingPane;
    }

    public Object[] getTemplatePrintData() {
        return null;
    }

    /*
    创建树型那里
     */
    public class BomTreeTable extends HyperTTreeTable {
        /**
         * Every row is a BB2Node whose user object is a BillItemWithPartInfoResult. Roots are
         * converted from bill headers, and children come from the server's bill items. The isPrint
         * flag selects synchronous child loading and a plain part type column for output.
         */
        private TDataBox box;
        public boolean isPrint = false;

        public BomTreeTable(boolean isPrint) {
            this.isPrint = isPrint;
            // The column set depends on isPrint, so a print table and a screen table built from
            // the same data show different part type columns.
            registerElementClassAttributes(BB2Node.class, getAttributes(isPrint));
            setElementClass(BB2Node.class);
            initExtendColumn();
            box = getDataBox();

            // With the root hidden, each bill appears as a top-level row.
            getTree().setRootVisible(false);
            getColumnByName("table.column.tree").setDisplayName(
                    EngineeringUtil.getString("BomTTreeTable.PartNumber"));
            box.startBatch();
            // The loader is consulted when an element is expanded. For a row with a bill, it turns
            // the row's part key into a bill key with the same number and type and fetches that
            // bill's items. For any other row, it just marks the row loaded.
            getTree().setLazyLoader(new LazyLoader() {
                public void load(Element element) {
                    if (isBom(element)) {
                        PartPK itemPk = (PartPK) element
                                .getClientProperty("bb2.partPk");
                        BillPK parentBillPK = new BillPK(
                                itemPk.getPartNumber(), itemPk.getPartType());
                        addChildNode(parentBillPK, element);
                    } else {
                        element.putClientProperty("isLoaded", Boolean.TRUE);
                    }
                }

                public boolean isLoaded(Element element) {
                    // The isLoaded property is set here for rows without a bill, and by
                    // addChildren when items arrive. An empty or null item list leaves it unset,
                    // so a later expand queries the server again.
                    return element.getClientProperty("isLoaded") != null;
                }

                public boolean isLeaf(Element element) {
                    // Rows without a bill get no expand handle; this includes rows whose bill was
                    // cleared because their part was already on the path above them.
                    return !isBom(element);
                }
            });
            box.endBatch();

        }

        /**
         * Reads the "bill" bean property of the row's user object by reflection. Null or empty
         * means no bill, so roots, whose bill is "BOM", always count as bills. A reflection
         * failure shows the exception and treats the row as a leaf.
         */
        public boolean isBom(Element element) {
            try {
                String bill = (String) ReflectUtil.getObjectBeanValue(element
                                .getUserObject(), "bill");
                return bill != null && !"".equalsIgnoreCase(bill);
            } catch (Exception e) {
                ClientUtil.showException(e);
                return false;
            }
        }

        /**
         * Checks whether the key name, formatted "partNumber,partType", already appears on the
         * path from node to the top. Example: a root P1/A has child P2/A, and P2/A lists P1/A as
         * an item. The call at P2/A fails on its own key and on its parent's name "P1", then
         * recurses to the root, whose own key "P1,A" matches. The result is true. The cast
         * requires every row to hold a BillItemWithPartInfoResult, which holds for rows this table
         * creates.
         */
        public boolean isChildContainFather(Element node, String name) {
            if (node == null) {
                return false;
            } else {
                BillItemWithPartInfoResult bill = (BillItemWithPartInfoResult) node
                        .getUserObject();
                String str = bill.getPartPk().getPartNumber() + ","
                        + bill.getPartPk().getPartType();
                if (str.equalsIgnoreCase(name)) {
                    return true;
                }
                Element father = node.getParent();
                if (father == null) {
                    return false;
                } else {
                    if (father.getName().equalsIgnoreCase(name)) {
                        father.putClientProperty(
                                "",
                                Boolean.TRUE);
                        return true;
                    } else {
                        return isChildContainFather(father, name);
                    }
                }
            }

        }

        /**
         * Attaches each item as a BB2Node named by its part number. When the item's part is
         * already on the path above, the node gets an acknowledged critical alarm and the item's
         * bill is set to "". isBom then makes it a leaf, which stops a bill that contains itself
         * from expanding forever.
         */
        private void addChildren(Collection list, Element element) {
            // A loaded element keeps the children it has, so an expand asked again before the first
            // background load returned adds them only once.
            if (element.getClientProperty("isLoaded") != null) {
                return;
            }
            if (list != null && !list.isEmpty()) {
                for (Iterator it = list.iterator(); it.hasNext();) {
                    BB2Node node = new BB2Node();
                    BillItemWithPartInfoResult bill = (BillItemWithPartInfoResult) it
                            .next();
                    node.setUserObject(bill);
                    node.setName(bill.getPartPk().getPartNumber());
                    element.addChild(node);

                    box.addElement(node);
                    if (isChildContainFather(element, bill.getPartPk()
                            .getPartNumber()
                            + ","
                            + bill.getPartPk().getPartType())) {
                        AlarmState alarm = new AlarmState();
                        alarm.addAcknowledgedAlarm(AlarmSeverity.CRITICAL);
                        node.setAlarmState(alarm);
                        bill.setBill("");
                        node.putClientProperty(
                                "",
                                Boolean.TRUE);
                    }
                }
                // The parent is marked loaded only after at least one child was added, which
                // matches the empty-list rule in isLoaded.
                element.putClientProperty("isLoaded", Boolean.TRUE);
            }
        }

        /**
         * In print mode the items are fetched on the calling thread, so they are already in the
         * box when the generator expands the tree and builds its table right after. On screen,
         * AbstractDetailThread runs queryFromServer and passes the result to actionPerformed. Both
         * modes use the client context language, not the pane's languageCode.
         */
        private void addChildNode(final BillPK parentBillPK, final Element element) {
            if (isPrint) {
                try {
                    Collection list = EngServerActionManager.getInstance()
                            .findBillItemWithPartInfoByBillPk(parentBillPK, ClientContext.getLanguageCode(), false);
                    addChildren(list, element);
                } catch (ServerActionException e) {
                    ClientUtil.showException(this, e);
                }
            } else {
                new AbstractDetailThread(this) {
                    public Object queryFromServer()
                            throws ServerActionException {
                        return EngServerActionManager
                                .getInstance()
                                .findBillItemWithPartInfoByBillPk(
                                        parentBillPK,
                                        ClientContext.getLanguageCode(), false);
                    }

                    public void actionPerformed(Object vo) throws Exception {
                        Collection list = (Collection) vo;
                        addChildren(list, element);
                    }
                }.execute();
            }

        }

        /**
         * Returns without change for null or empty input. Otherwise it adds one parentless root
         * per bill inside a batch, keeping any roots already present.
         */
        public void setData(Collection<BillWithPartInfoResult> data) {
            if (data == null || data.size() < 1)
                return;
            box.startBatch();
            for (BillWithPartInfoResult bom : data) {
                BB2Node node = new BB2Node();
                node.setUserObject(covertBillToBillItem(bom));
                node.setName(bom.getPartPk().getPartNumber());
                box.addElement(node);

            }
            box.endBatch();

        }

        /**
         * Recasts a bill header as a bill item, so roots and children fill the same columns. The
         * bill is set to "BOM", so every root is expandable. The item key reuses the bill number
         * and type with an empty item number. Quantity and kit are null and the assembly sequence
         * is empty, because a header has none.
         */
        public BillItemWithPartInfoResult covertBillToBillItem(
                BillWithPartInfoResult bom) {
            BillItemWithPartInfoResult bill = new BillItemWithPartInfoResult();
            bill.setPartPk(bom.getPartPk());
            bill.setRevision(bom.getRevision());
            bill.setHold(bom.getHold());
            bill.setDrawing(bom.getDrawing());
            bill.setBill("BOM");
            bill.setTraceable(bom.getTraceable());
            bill.setSaleable(bom.getSaleable());
            bill.setDescription(bom.getDescription());
            bill.setWi(bom.getWi());
            bill.setPartUnit(bom.getPartUnit());
            bill.setMakeBuy(bom.getMakeBuy());
            bill.setWeight(bom.getWeight());
            bill.setWeightUnit(bom.getWeightUnit());
            bill.setVolume(bom.getVolume());
            bill.setVolumeUnit(bom.getVolumeUnit());
            bill.setBuyerCode(bom.getBuyerCode());
            bill.setMaterial(bom.getMaterial());
            bill.setModelNumber(bom.getModelNumber());
            bill.setCommodityCode(bom.getCommodityCode());
            bill.setDetectionStandard(bom.getDetectionStandard());
            bill.setBillItemPk(new BillItemPK(bom.getBillPk().getBillNumber(),
                    bom.getBillPk().getBillType(), ""));
            bill.setTraceableLevel(bom.getTraceableLevel());
            bill.setPartQuantity(null);
            bill.setAsmSequenceNo("");
            bill.setKitNumber(null);
            bill.setPartManufacturer(bom.getPartManufacturer());
            bill.setLeadTime(bom.getLeadTime());
            bill.setEcnList(bom.getEcnList());
            bill.setModelNumber(bom.getModelNumber());
            bill.setEcrList(bom.getEcrList());
            return bill;
        }

        /**
         * Returns zero for a null key, for a part with no inventory record, and after showing the
         * dialog for a server error; otherwise it returns the inventory list price.
         */
        private BigDecimal getListPrice(PartPK partPk) {
            try {
                if (partPk == null) {
                    return BigDecimal.ZERO;
                }
                PartInventoryVO invendory = EngServerActionManager
                        .getInstance().getPartInventoryByPk(partPk);
                if (invendory != null) {
                    return invendory.getListPrice();
                }
                return BigDecimal.ZERO;
            } catch (ServerActionException e) {
                ClientUtil.showException(e);
                return BigDecimal.ZERO;
            }

        }

        /*
        获取属性
         */

        private ArrayList<ElementAttribute> getAttributes(boolean isPrint) {
            // The order of this list sets the column order. The generator's two width arrays hold
            // 19 entries, one for the tree column and one for each of the 18 attributes added
            // here, so adding or removing a column must change both arrays to match.
            ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
            this.isPrint = isPrint;
            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.billItemPk.billItemNumber", EngineeringUtil
                            .getString("BomTreeTableModel.Column.Item"), false,
                    new CenteredRenderer()));
            // Print tables show the part type as a plain property. The screen shows the whole part
            // key through a renderer and sorts it with PartTypeComparator.
            if (isPrint) {
                attributes.add(HyperElementTable.createClientProperty(
                        "bb2.partPk.partType", EngineeringUtil
                                .getString("BomTreeTableModel.Column.PartType"),
                        false));
            } else {
                attributes.add(HyperElementTable.createClientProperty("bb2.partPk",
                        EngineeringUtil.getString("BomTreeTableModel.Column.PartType"),
                        false, new PartOnlyWithPARenderer(), new PartTypeComparator()));
            }
            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.commodityCode", WareHouseUtil.getString("InventoryListResu.CommodityCode"), false));

            attributes.add(HyperElementTable.createClientProperty("bb2.saleable", EngineeringUtil
                    .getString("BomTreeTableModel.Column.Saleable"),
                    false, new BooleanRenderer()));
            attributes.add(HyperElementTable.createClientProperty("bb2.makeBuy", EngineeringUtil
                    .getString("BomTreeTableModel.Column.MakeBuy"), false,
                    new MakeBuyRenderer()));
            attributes.add(HyperElementTable.createClientProperty("bb2.partQuantity", EngineeringUtil
                    .getString("BomTreeTableModel.Column.Qty"),
                    false, new NumberRenderer()));


            attributes.add(HyperElementTable.createClientProperty("bb2.bill", EngineeringUtil
                    .getString("BomTreeTableModel.Column.BOM"),
                    false, new BOMRenderer()));
            attributes.add(HyperElementTable.createClientProperty("bb2.drawing", EngineeringUtil
                    .getString("BomTreeTableModel.Column.DWG"),
                    false, new DwgRenderer()));

            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.revision",
                    EngineeringUtil.getString("BomTreeTableModel.Column.Revision"),
                    false, new RevRenderer()));
            attributes.add(HyperElementTable.createClientProperty(
                    "bb2.detectionStandard", EngineeringUtil
                            .getString("PartBasicInfo.DetectionStandard"),
                    false, new TraceableRenderer()));

            attributes.add(HyperElementTable.createClientProperty("bb2.wi",
                    EngineeringUtil.getString("BomTreeTableModel.Column.WI"), false,
                    new WIRenderer()));
            attributes.add(HyperElementTable.createClientProperty("bb2.partUnit",
                    EngineeringUtil.getString("BomTreeTableModel.Column.Unit"), false,
                    new CenteredRenderer()));
            // The property string builds a WeightUnit from weight and weightUnit, so one column
            // shows both values.
            attributes.add(HyperElementTable.createClientProperty("bb2.Object:bb.gui.base.WeightUnit(java.lang.Float,java.lang.String):weight+weightUnit",
                    EngineeringUtil.getString("BomTreeTableModel.Column.WT_unit"),
                    false, new RightRenderer()));

            attributes.add(HyperElementTable.createClientProperty("bb2.description", EngineeringUtil
                    .getString("BomTreeTableModel.Column.Description"), false,
                    true));
            attributes.add(HyperElementTable.createClientProperty("bb2.leadTime", EngineeringUtil
                    .getString("BomTreeTableModel.Column.LeadTime"), false,
                    false));
            attributes.add(HyperElementTable.createClientProperty("bb2.comments", EngineeringUtil
                    .getString("BomTreeTableModel.Column.Comments"), false,
                    false));
            attributes.add(HyperElementTable.createClientProperty("bb2.buyerCode", EngineeringUtil
                    .getString("BomTreeTableModel.Column.BuyerCode"),
                    false, new BuyerCodeRenderer()));
            // The only column here given renderer and editor class names, used for the item's
            // replacement collection.
            attributes.add(HyperElementTable.createClientProperty("bb2.billItemReplacements",
                    EngineeringUtil.getString("BomItemTable.billItemReplacements"), true, null,
                    BillItemReplaceCollectionRenderer.class.getName(), BillItemReplaceCollectionEditor.class.getName()));
            return attributes;
        }

    }

    /*
    打印设置：层级、语言、是否打印全部
     */
    public class WIPAndTimeCostTreeViewUISettingPane extends PrintSettingPane {
        /**
         * Level offers depths 1 to 10; the language starts at the client's locale, and the
         * checkbox chooses between all matching bills and the rows already loaded.
         */
        private LanguageComboBox cbLanguage = new LanguageComboBox();
        private BomTreeViewPane parent = null;
        private TableLayout layout = new TableLayout();
        private JComboBox cbLevel = new JComboBox<>(
                new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        private JCheckBox isPrintAll = new JCheckBox();

        public WIPAndTimeCostTreeViewUISettingPane(BomTreeViewPane parent) {
            super(true);
            this.parent = parent;
            init();
            cbLanguage.setSelectedLocal(ClientContext.getLocale());

        }

        private void init() {
            setLayout(layout);
            add(new JLabel(AccountingUtil
                    .getString("ChartOfAccountsItemEditUI.Level")));
            add(cbLevel);
            add(new JLabel(EngineeringUtil
                    .getString("BomActionManager.Language")));
            add(cbLanguage);
            add(new JLabel(EngineeringUtil
                    .getString("WIPAndTimeCostTreeViewUISettingPane.chackAll")));
            add(isPrintAll);

        }

        /**
         * Falls back to 1 for blank or non-numeric text. With the fixed items 1 to 10, it returns
         * the chosen number as shown.
         */
        public int getLevel() {
            String select = cbLevel.getSelectedItem().toString();
            select = (select == null || select.trim().equals("")) ? "1"
                    : select;
            if (!select.matches("[0-9]{1,}")) {
                select = "1";
            }
            return Integer.parseInt(select);
        }

        /**
         * Trims the text fields, then assigns the pane's currently loaded rows to data; this is
         * the collection the generator later reads through getData.
         */
        public boolean checkInputAndGetData() throws Exception {
            ClientUtil.trimWindowTextFields(this);
            data = parent.getData();
            return true;
        }

        public String getPrintDialogTitle() {
            return EngineeringUtil.getString("BomTreeViewPane.title");
        }

        public String getPrintFileName() {
            return EngineeringUtil.getString("BomTreeViewPane.title");
        }

        public Locale getSelectedLocale() {
            return cbLanguage.getSelectedLocale();
        }

        public BomTreeViewPane getParentUI() {
            return parent;
        }
    }

    /**
     * Builds both the PDF and the spreadsheet from a fresh print-mode tree table, so the on-screen
     * table's expansion state does not affect the output.
     */
    public class WIPAndTimeCostTreeViewUIGenerator extends TemplateGenerator {
        private WIPAndTimeCostTreeViewUISettingPane parent;
        private Collection<BillWithPartInfoResult> list = null;
        Font columnFont = PrintConstant.COLUMN_FONT;
        Font valueFont = PrintConstant.VALUE_FONT;
        private int level = 1;
        private boolean isPrintAll = false;

        public WIPAndTimeCostTreeViewUIGenerator(
                WIPAndTimeCostTreeViewUISettingPane settingPane) {
            parent = settingPane;
            Object obj = settingPane.getData();
            isPrintAll = settingPane.isPrintAll.isSelected();
            // Makes the level zero-based and never negative: choosing 3 gives 2, and choosing 1
            // gives 0.
            level = settingPane.getLevel() - 1;
            level = level < 0 ? 0 : level;
            // Only a Collection result is used as the row list; for anything else, list stays
            // null, and setData then adds nothing unless print-all refetches the rows.
            if (obj instanceof Collection) {
                list = (ArrayList) obj;
            } else if (obj instanceof Object[]) {
                Object[] objs = (Object[]) obj;

            }
        }

        /**
         * Returning true asks the base generator to rotate the page for this wide, 19-column
         * table.
         */
        @Override
        protected boolean shouldRotate() {
            return true;
        }

        /**
         * Writes a centered title and an empty paragraph, then builds the tree. With print-all, it
         * refetches every bill matching the screen's current filters, from offset 0 with
         * Integer.MAX_VALUE rows; otherwise it prints the rows loaded on screen. The tree is
         * expanded and collapsed, then each root is reopened to the chosen depth with a filter
         * that accepts every element.
         */
        @Override
        protected void addItemTable(Document document) throws Exception {
            Paragraph title = new Paragraph();
            title.add(getPhraseFromText(EngineeringUtil
                    .getString("BomTreeViewPane.title"), columnFont));
            title.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            document.add(title);
            title.setSpacingBefore(2);
            title = new Paragraph();
            title.setAlignment(com.lowagie.text.Element.ALIGN_CENTER);
            document.add(title);
            title.setSpacingBefore(2);

            BomTreeTable treeTable = new BomTreeTable(true);
            if (isPrintAll) {
                list = EngServerActionManager
                        .getInstance().findBillsWithPartInfoForTreeView(fromDate(),
                                toDate(), FromBN(), billType(), languageCode,
                                lastChangeUserLike(), origin(), toBN(), 0,
                                Integer.MAX_VALUE);
            }

            treeTable.setData(list);
            treeTable.getTree().expandAll();
            treeTable.getTree().collapseAll();
            for (Object o :
                    treeTable.getDataBox().getRootElements()) {
                BB2Node node = (BB2Node) o;
                ExpandTreeTableUtil.expandChild(treeTable, node, level,
                        new ExpandFilter() {
                            public boolean isExpandable(Element element) {
                                return true;
                            }
                        });
            }

            ItextTableBuilder builder = new ItextTableBuilder(document,
                    treeTable);
            PdfPTable itemsTable = builder.getItextTable();
            // One relative width per column, 19 in all, matching the tree column plus the 18
            // attributes; a different column count would not match setWidths.
            int[] width = { 100, 40, 50, 50, 40, 40, 40, 30, 45, 45, 50, 50,
                    30, 40, 60, 30, 40, 40, 60 };
            itemsTable.setWidths(width);
            document.add(itemsTable);
        }

        /**
         * Writes the tree to sheet 0, named after the title, taking rows the same way as the PDF.
         * It sets 19 column widths in characters and lets addTreeTableToSheet apply the zero-based
         * level.
         */
        @Override
        public void addXLSData(WritableWorkbook workbook) throws Exception {
            WritableSheet sheet = workbook.createSheet(EngineeringUtil
                    .getString("BomTreeViewPane.title"), 0);
            BomTreeTable table = new BomTreeTable(true);
            if (isPrintAll) {
                list = EngServerActionManager
                        .getInstance().findBillsWithPartInfoForTreeView(fromDate(),
                                toDate(), FromBN(), billType(), languageCode,
                                lastChangeUserLike(), origin(), toBN(), 0,
                                Integer.MAX_VALUE);
            }
            table.setData(list);
            // 设置列宽
            int[] width = null;
            width = new int[] { 20, 5, 5, 6, 5, 5, 7, 7, 6, 5, 5, 5, 5, 8, 8,
                    24, 30, 30, 10 };
            for (int i = 0; i < width.length; i++) {
                sheet.setColumnView(i, width[i]);
            }
            XlsPrintUtil.addTreeTableToSheet(sheet, 0, table, level);
        }
    }
}
