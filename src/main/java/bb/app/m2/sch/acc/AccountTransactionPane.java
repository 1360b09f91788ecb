/*
 * Shows one account's general ledger entries for one department over the period set on the
 * department pane's worksheet, in a paged list that reloadData builds on first use. The list gets
 * its row count, each page of rows and a period total from the accounting server. Each query
 * filters by the types from getValidTransactionTypes and by the single department ID. Fetching the
 * total stores it in totalVO and then asks the department pane to recalculate, and
 * getTotalGlDebitAmount exposes that total. A nested info pane places a one-row, headerless footer
 * under the list that shows the total debit and credit, aligned to the list's columns.
 */
package bb.app.m2.sch.acc;

import bb.common.AccountingTransactionTypeVO;
import bb.common.GLByDateTotalResult;
import bb.common.GeneralLedgerByDateListResult;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.acc.gl.GeneralLedgerListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;

import free.FreeUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellRenderer;

import twaver.table.TTableColumn;

/**
 * 单个科目一段时间的分录
 */

public class AccountTransactionPane extends JPanel {

    /**
     * Account number and department ID are fixed at construction, and every server query uses
     * them.
     */
    private String accountNumber = null;
    private String departmentID = null;
    private AccountingServerActionManager server = AccountingServerActionManager.getInstance();

    //科目的整个月统计
    private GLByDateTotalResult totalVO = null;
    /**
     * Supplies the period dates through its worksheet, and is told to recalculate after each total
     * fetch.
     */
    private DepartmentPane departmentPane = null;
    /**
     * Stays null until the first reloadData call; after that the same list is reused.
     */
    private GeneralLedgerListUI listUI = null;

    /**
     * No query runs here; the pane stays empty until reloadData is called.
     */
    public AccountTransactionPane(DepartmentPane departmentPane, String accountNumber, String departmentID) {
        super();
        this.departmentPane = departmentPane;
        this.accountNumber = accountNumber;
        this.departmentID = departmentID;
        this.setLayout(new BorderLayout());
    }

    /**
     * The first call creates the list and adds it at the center; every call, including the first,
     * refreshes it.
     */
    public void reloadData() {
        if (listUI == null) {
            listUI = new GeneralLedgerListUI() {
                // The dates are read from the worksheet on each query and not cached, so after the
                // worksheet period changes, another reloadData uses the new range.
                private Date getFromDate() {
                    return departmentPane.getWorksheetUI().getPeriodStartDate();
                }

                private Date getToDate() {
                    return departmentPane.getWorksheetUI().getPeriodEndDate();
                }

                // The department filter always holds exactly one ID.
                private String[] getIncludeIDs() {
                    return new String[]{departmentID};
                }

                // The count and page queries pass the same account, dates, types and department,
                // so paging matches the count. Each call to getValidTransactionTypes makes its own
                // server request for the type list.
                public int getTotalCount() throws ServerActionException {
                    return server.getGeneralLedgerCountByDate(null, accountNumber, getFromDate(), getToDate(), getValidTransactionTypes(), getIncludeIDs(), null, null);
                }

                public java.util.Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                    return server.findGeneralLedgerByDate(null, accountNumber, ClientContext.getLanguageCode(), getFromDate(), getToDate(), getValidTransactionTypes(), getIncludeIDs(), null, 1, null, firstIndex, length);
                }

                public Object getInfoPaneData() throws bb.gui.ServerActionException {
                    // totalVO is assigned before recalculateTotalGlAmount is called, so any read
                    // of getTotalGlDebitAmount during that call returns the new total.
                    totalVO = AccountingServerActionManager.getInstance().getGeneralLedgerTotalByDate(null, accountNumber, getFromDate(), getToDate(), getValidTransactionTypes(), getIncludeIDs(), null, null);
                    departmentPane.recalculateTotalGlAmount();
                    return totalVO;
                }

                public String getHeaderTitle() {
                    return accountNumber;
                }

                public boolean hasTitlePane() {
                    return false;
                }

                // Each call builds a new info pane, and its constructor adds a new footer to the
                // list's scroll pane.
                public ListUIInfoPane getInfoPane() {
                    return new GLListForDisUIInfoPane(this);
                }
            };
            this.add(listUI, BorderLayout.CENTER);
        }
        listUI.refresh();
    }

    /**
     * Returns null until a total has been fetched at least once.
     */
    public BigDecimal getTotalGlDebitAmount() {
        if (totalVO != null)
            return totalVO.getTotalDebit();
        return null;
    }

    /**
     * Keeps every server transaction type except D and J, compared case-insensitively. For
     * example, A, d, J, A becomes a single A, because the set drops duplicates. The result follows
     * HashSet order, not server order. On a ServerActionException the error is shown and an empty
     * array is returned.
     */
    public String[] getValidTransactionTypes() {
        try {
            AccountingServerActionManager server = AccountingServerActionManager.getInstance();
            Collection<AccountingTransactionTypeVO> allTypes = server.findAccountingTransactionTypes();
            HashSet<String> types = new HashSet();
            for (AccountingTransactionTypeVO vo : allTypes) {
                String type = vo.getTransactionType();
                if ((!type.equalsIgnoreCase("D")) && (!type.equalsIgnoreCase("J"))) {
                    types.add(type);
                }
            }

            String[] result = new String[types.size()];
            Iterator<String> it = types.iterator();
            for (int i = 0; i < types.size(); i++) {
                result[i] = it.next();
            }

            return result;
        } catch (ServerActionException ex) {
            ClientUtil.showException(ex);
        }
        return new String[0];
    }

    public class GLListForDisUIInfoPane extends JPanel implements ListUIInfoPane {
        private HyperElementTable parentTable;
        private GLDisInfoPane bottomPane;
        private GeneralLedgerListUI listUI;

        public GLListForDisUIInfoPane(GeneralLedgerListUI listUI) {
            this.listUI = listUI;
            // The list's table must be a HyperElementTable or this cast throws.
            parentTable = (HyperElementTable) listUI.getTable();
            bottomPane = new GLDisInfoPane(listUI);
            // The footer is added as soon as the pane is built, before any data arrives.
            listUI.getScrollPane().add(bottomPane, BorderLayout.SOUTH);
        }

        /**
         * A total refills the footer and adds it again. Any other value, null included, removes
         * the footer from the scroll pane.
         */
        public void setData(Object data) {
            if (data instanceof GLByDateTotalResult) {
                GLByDateTotalResult item = (GLByDateTotalResult) data;
                bottomPane.setVO(item);
                listUI.getScrollPane().add(bottomPane, BorderLayout.SOUTH);
            } else {
                listUI.getScrollPane().remove(bottomPane);
                return;
            }
        }

        public String getLayoutLocation() {
            return null;
        }

        /**
         * A scroll pane with no scroll bars that holds the footer table; its height fits one row.
         */
        private class GLDisInfoPane extends JScrollPane {
            /**
             * Built from the same resource file that describes the list rows, so the footer cells
             * hold the same result type.
             */
            private HyperElementTable table = new HyperElementTable("/bb/gui/conf/resource/GeneralLedgerByDateListResult.xml") {

                private RightRenderer renderer = new RightRenderer();

                public void paintComponent(Graphics g) {
                    this.invalidateRows = false;
                    this.invalidateColumns = false;
                    super.paintComponent(g);
                }

                public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
                    Component render = super.prepareRenderer(renderer, row, col);
                    // The cells at view columns 3 and 4 get the highlight background.
                    if (col == 3 || col == 4) {
                        render.setBackground(FreeUtil.HighLighter);
                    }
                    return render;
                }

                public TableCellRenderer getCellRenderer(int row, int column) {
                    // Column 0 always uses this table's own RightRenderer; all other columns keep
                    // the default renderer.
                    if (column != 0)
                        return super.getCellRenderer(row, column);
                    return renderer;
                }
            };

            public GLDisInfoPane(GeneralLedgerListUI listUI) {
                // Sharing the list's column model keeps the footer's column widths and order
                // matched to the list above.
                table.setColumnModel(listUI.getTable().getColumnModel());
                table.setTableHeader(null);
                table.getColumnByName("bb2.glNumber").setRenderer(new RightRenderer());
                setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                this.getViewport().add(table);
            }

            /**
             * Clears the footer and adds one row labelled with the localized month-total text,
             * carrying the total debit and credit. It then sets the minimum pack width of the
             * list's glNumber, debit and credit columns to the widest footer cell in each, so
             * packing the list keeps room for the totals.
             */
            public void setVO(GLByDateTotalResult item) {
                table.getDataBox().clear();
                if (item == null) {
                    return;
                }

                addRow(AccountingUtil.getString("GLCurrentBalanceForSpecifiedGLAccountUI.MonthTotal"), item.getTotalDebit(), item.getTotalCredit());
                parentTable.getColumnByName("bb2.totalBalance");
                TTableColumn colomn = parentTable.getColumnByName("bb2.glNumber");
                colomn.setMinPackWidth(this.table.widestCellInColumn(colomn));
                colomn = parentTable.getColumnByName("bb2.debit");
                colomn.setMinPackWidth(this.table.widestCellInColumn(colomn));
                colomn = parentTable.getColumnByName("bb2.credit");
                colomn.setMinPackWidth(this.table.widestCellInColumn(colomn));
            }

            /**
             * The title goes in the glNumber field, which is column 0 of the footer.
             */
            private void addRow(String title, BigDecimal debit, BigDecimal credit) {
                GeneralLedgerByDateListResult result = new GeneralLedgerByDateListResult();
                result.setGlNumber(title);
                result.setDebit(debit);
                result.setCredit(credit);
                table.addElement(result);
            }

            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                // The height is one row plus 3 pixels; for example, a 16-pixel row gives 19.
                size.height = table.getRowHeight() + 3;
                return size;
            }
        }
    }


}
