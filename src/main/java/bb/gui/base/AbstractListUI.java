package bb.gui.base;

import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.print.DefaultPrintSettingPane;
import bb.gui.print.PrintDetailSettingUI;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.swing.AddButton;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;
import bb.gui.swing.NavigateButton;
import bb.gui.swing.PrintButton;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import com.lowagie.text.pdf.PdfPTable;

import jxl.write.WritableSheet;

import twaver.Element;
import twaver.TDataBox;
import twaver.table.TElementTable;
import twaver.table.TTable;
import twaver.table.TTableColumn;

/**
 * A screen that lists records page by page. The subclass tells how many records there are
 * (getTotalCount) and gives one page of them (queryFromServer(firstIndex, maxLength)); the list
 * shows them in the table of createTable, one {@link BB2Node} per record, with the operation pane
 * above it (add, edit, delete, quick search, print and export, page navigation) and the optional
 * info pane (hasInfoPane, getInfoPane, getInfoPaneData) beside it.
 * <p>
 * Paging: pages hold getPageSize() records, page n (from 0) starts at record n * pageSize, there
 * is always at least one page, and a page number out of range is moved to the nearest page.
 */
public abstract class AbstractListUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/** The page size a new list starts with. */
	public static final int DEFAULT_PAGE_SIZE = 50;

	private final TTable table;

	private final AbstractActionManager actionManager;

	private final OperationPane operationPane;

	private ListUIInfoPane infoPane;

	private final JPanel mainPane = new JPanel(new BorderLayout());

	private final JPanel headerPane = new JPanel(new BorderLayout());

	private final JPanel scrollPane = new JPanel(new BorderLayout());

	private final JLabel lbHeaderTitle = new JLabel();

	private String headerTitle;

	private HomePageBaseSearchPane searchPane;

	private int pageSize = DEFAULT_PAGE_SIZE;

	private int currentPage = 0;

	private int totalCount = 0;

	/**
	 * Replaced by a new list on every load, never changed in place.
	 */
	private List<Object> currentRows = new ArrayList<Object>();

	private Object infoPaneData;

	private String quickSearchText;

	/**
	 * True once a load has started or been applied; it stops the first show and the deferred load
	 * from loading again.
	 */
	private boolean loaded = false;

	/**
	 * The latest background load; starting a new one cancels it.
	 */
	private SwingWorker<Page, Void> worker;

	/** A list that loads its first page as soon as it is built (after the constructors ran). */
	public AbstractListUI() {
		this(true);
	}

	/**
	 * @param loadOnInit true to load the first page right after the screen is built; false to
	 *            load it when the screen is first shown or when initialize, initData or refresh
	 *            is called
	 */
	public AbstractListUI(boolean loadOnInit) {
		// createTable, createActionManager, hasInfoPane and getInfoPane run inside this
		// constructor, before any subclass field is set, so their overrides must not rely on
		// subclass fields.
		table = createTable();
		actionManager = createActionManager();
		operationPane = new OperationPane();

		// The title font is the label's font, bold and two points larger.
		lbHeaderTitle.setFont(lbHeaderTitle.getFont().deriveFont(Font.BOLD, lbHeaderTitle.getFont().getSize2D() + 2f));
		lbHeaderTitle.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		headerPane.add(lbHeaderTitle, BorderLayout.NORTH);
		headerPane.add(operationPane, BorderLayout.CENTER);
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPane.add(headerPane, BorderLayout.NORTH);
		scrollPane.add(new JScrollPane(table), BorderLayout.CENTER);
		mainPane.add(scrollPane, BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);

		if (hasInfoPane()) {
			infoPane = getInfoPane();
			String location = infoPane == null ? null : infoPane.getLayoutLocation();
			// An info pane that is not a component, or has no location, still gets data but is not
			// placed on the screen.
			if (infoPane instanceof JComponent && location != null) {
				mainPane.add((JComponent) infoPane, location);
			}
		}
		if (actionManager != null) {
			// This runs after the operation pane exists, because install wires that pane's
			// buttons.
			actionManager.install();
		}
		table.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// Events fired while a selection is still being dragged are skipped.
				if (!e.getValueIsAdjusting()) {
					operationPane.updateButtons();
				}
			}
		});
		// Sets the buttons for the empty list, before any load.
		operationPane.updateButtons();
		if (!isColumnCanBeCustomized() && table.getTableHeader() != null) {
			table.getTableHeader().setReorderingAllowed(false);
		}

		addHierarchyListener(new java.awt.event.HierarchyListener() {
			public void hierarchyChanged(java.awt.event.HierarchyEvent e) {
				// Loads on the first show, unless a load has already started.
				if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && !loaded) {
					refresh();
				}
			}
		});
		if (loadOnInit) {
			// Deferred to the event queue so subclass constructors finish first; checking loaded
			// again avoids a second load if one was started in the meantime.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if (!loaded) {
						refresh();
					}
				}
			});
		}
	}

	// ------------------------------------------------------------------ what subclasses give

	/** The number of records the list has. */
	public abstract int getTotalCount() throws ServerActionException;

	/** The records from firstIndex (from 0) on, at most maxLength of them. */
	public abstract Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException;

	/** The class of the records; the default table takes its columns from it. */
	protected Class getVOClass() {
		return Object.class;
	}

	/**
	 * The name of the column file under /bb/gui/conf/resource/ that the default table reads;
	 * null reads the file named after the record class.
	 */
	protected String getConfFileName() {
		return null;
	}

	/** The table the records are shown in: by default a {@link BaseListTable} of the column file. */
	protected TTable createTable() {
		// Uses the column file named by getConfFileName, or the one named after getVOClass when
		// that is null.
		return new BaseListTable(bb.gui.conf.ConfigurationBuilder.getElementTableAttribute(getConfFileName(), getVOClass()));
	}

	/** What the add, edit, delete and detail actions do; null when the list has none. */
	protected AbstractActionManager createActionManager() {
		return null;
	}

	/** True when the list shows the pane of getInfoPane. */
	protected boolean hasInfoPane() {
		return false;
	}

	/** The info pane; asked once, when the list is built, if hasInfoPane is true. */
	public ListUIInfoPane getInfoPane() {
		return null;
	}

	/** The data handed to the info pane after each load (totals and the like). */
	public Object getInfoPaneData() throws ServerActionException {
		return null;
	}

	/** Checked before each load; false cancels it. */
	public boolean checkInput() throws ServerActionException {
		return true;
	}

	/** False hides the title line above the operation pane. */
	public boolean hasTitlePane() {
		return true;
	}

	/** True when the user may hide and move columns. */
	public boolean isColumnCanBeCustomized() {
		return true;
	}

	// ------------------------------------------------------------------ quick search

	/** The title that names a quick search for the text. */
	public String getQuickSearchTitle(String value) {
		return GeneralUtil.getString("AbstractListUI.QuickSearchTitle", new String[] { getHeaderTitle(), value });
	}

	/**
	 * The records of a quick search: the records of the list that have the text in one of their
	 * simple properties (ignoring case), from offset on, at most length of them.
	 */
	public Collection getDataOnQuickSearch(String value, int offset, int length) throws ServerActionException {
		List<Object> matches = findQuickSearchMatches(value);
		// Offset and length are clamped: with 7 matches, offset 5 and length 50 give matches 5 and
		// 6, and offset 9 gives none.
		int from = Math.max(0, Math.min(offset, matches.size()));
		int to = Math.max(from, Math.min(matches.size(), from + length));
		// A copy, so the result does not keep a view into the full match list.
		return new ArrayList<Object>(matches.subList(from, to));
	}

	/** The number of records of a quick search for the text. */
	public int getCountOnQuickSearch(String value) throws ServerActionException {
		return findQuickSearchMatches(value).size();
	}

	private List<Object> findQuickSearchMatches(String value) throws ServerActionException {
		List<Object> matches = new ArrayList<Object>();
		// Every record of the list is fetched and filtered here. A quick search load fetches them
		// twice, once for the count and once for the page.
		int count = getTotalCount();
		if (count <= 0) {
			return matches;
		}
		Collection all = queryFromServer(0, count);
		// Trimmed and lower-cased with Locale.ROOT, as the values are, so case is ignored the same
		// way in every locale.
		String text = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
		if (all != null) {
			for (Object vo : all) {
				if (vo != null && matchesText(vo, text)) {
					matches.add(vo);
				}
			}
		}
		return matches;
	}

	private static boolean matchesText(Object vo, String text) {
		// An empty text matches every record.
		if (text.length() == 0) {
			return true;
		}
		if (vo instanceof java.util.Map) {
			// rows given as maps (column name to value) match on their values
			for (Object v : ((java.util.Map<?, ?>) vo).values()) {
				// Only string and number values are searched.
				if ((v instanceof String || v instanceof Number) && v.toString().toLowerCase(Locale.ROOT).contains(text)) {
					return true;
				}
			}
			return false;
		}
		for (Method m : vo.getClass().getMethods()) {
			// Public getters and is-methods with no arguments, excluding those declared on Object,
			// so getClass is left out.
			if (m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
					&& (m.getName().startsWith("get") || m.getName().startsWith("is"))) {
				Class<?> type = m.getReturnType();
				// Primitive values are matched by their text, so "true" matches any record with a
				// true flag. Dates and other objects are not searched.
				if (type == String.class || Number.class.isAssignableFrom(type) || type.isPrimitive()) {
					try {
						Object v = m.invoke(vo);
						if (v != null && v.toString().toLowerCase(Locale.ROOT).contains(text)) {
							return true;
						}
					} catch (Exception e) {
						// a getter that fails does not match
					}
				}
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ parts of the screen

	public TTable getTable() {
		return table;
	}

	public AbstractActionManager getActionManager() {
		return actionManager;
	}

	public OperationPane getOperationPane() {
		return operationPane;
	}

	/**
	 * The pane around the table's scroll pane (a BorderLayout with the scroll pane in its
	 * center), where an info pane may put things below or beside the table.
	 */
	public JPanel getScrollPane() {
		return scrollPane;
	}

	/** The info pane the list shows, or null. */
	public ListUIInfoPane getShownInfoPane() {
		return infoPane;
	}

	/**
	 * The list itself (operation pane, table and info pane) without its title line, for screens
	 * that place the list inside a pane of their own.
	 */
	public JPanel getMainPaneWithoutTitle() {
		// The title is hidden for good: applyPage only keeps it visible if it already is.
		lbHeaderTitle.setVisible(false);
		return mainPane;
	}

	public String getHeaderTitle() {
		// Falls back to the screen title while no header title is set.
		return headerTitle != null ? headerTitle : getTitle();
	}

	public void setHeaderTitle(String headerTitle) {
		this.headerTitle = headerTitle;
		lbHeaderTitle.setText(getHeaderTitle());
	}

	/** Every column of the table, the hidden ones too, in model order. */
	public List<TTableColumn> getAllTableColumns() {
		List<TTableColumn> columns = new ArrayList<TTableColumn>();
		for (int i = 0; i < table.getTableModel().getColumnCount(); i++) {
			columns.add(table.getTableModel().getPublishedColumn(i));
		}
		return columns;
	}

	// ------------------------------------------------------------------ values of the search pane

	/** Ties the list to the home-page search pane whose inputs getValue reads. */
	public void setSearchPane(HomePageBaseSearchPane searchPane) {
		this.searchPane = searchPane;
	}

	/**
	 * The current value of input index of the search pane the list was opened from (read anew
	 * on every call), or null when there is no such pane.
	 */
	public Object getValue(int index) {
		return searchPane == null ? null : searchPane.getValue(index);
	}

	// ------------------------------------------------------------------ paging

	/** The number of pages a list of total records has with the page size: at least one. */
	public static int getPageCount(int total, int pageSize) {
		if (total <= 0 || pageSize <= 0) {
			return 1;
		}
		// Rounds up: 101 records at 50 a page give (101 + 49) / 50 = 3 pages.
		return (total + pageSize - 1) / pageSize;
	}

	/** The page number moved into 0 .. pageCount - 1. */
	public static int clampPage(int page, int pageCount) {
		// With 3 pages, -1 becomes 0 and 5 becomes 2; a page count of 0 is treated as 1.
		return Math.max(0, Math.min(page, Math.max(pageCount, 1) - 1));
	}

	/** The index of the first record of a page. */
	public static int getFirstIndex(int page, int pageSize) {
		// Page 2 at 50 a page starts at record 100; a negative page counts as 0.
		return Math.max(page, 0) * pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** Sets the page size (at least 1); the list goes back to its first page. */
	public void setPageSize(int pageSize) {
		// Values below 1 become 1, so every page holds at least one record.
		this.pageSize = Math.max(1, pageSize);
		// Shows the new size in the combo box without its listener calling back into this method.
		operationPane.showPageSize();
		// Before the first load only the size is stored.
		if (loaded) {
			loadPage(0);
		}
	}

	/** The page shown, from 0. */
	public int getCurrentPage() {
		return currentPage;
	}

	/** The number of pages of the last load. */
	public int getPageCount() {
		return getPageCount(totalCount, pageSize);
	}

	/** The number of records found by the last load. */
	public int getTotalNumber() {
		return totalCount;
	}

	/** The records of the page shown. */
	public List<Object> getCurrentRows() {
		// The view wraps the list of the current page; after the next load, a view taken earlier
		// still shows the old page.
		return Collections.unmodifiableList(currentRows);
	}

	public void firstPage() {
		loadPage(0);
	}

	public void previousPage() {
		// Page numbers out of range are clamped in readPage, so these calls need no bounds check.
		loadPage(currentPage - 1);
	}

	public void nextPage() {
		loadPage(currentPage + 1);
	}

	public void lastPage() {
		// Uses the page count of the last load; if the total has changed since, readPage clamps
		// the page.
		loadPage(getPageCount() - 1);
	}

	// ------------------------------------------------------------------ loading

	/** Loads the first page again in the background, with the current filters. */
	public void refresh() {
		// Goes back to page one, unlike initData, which reloads the current page.
		loadPage(0);
	}

	/** Loads the page shown again, on the calling thread. */
	public void initData() {
		try {
			if (checkInput()) {
				// Runs on the calling thread and leaves any running background load alone.
				applyPage(readPage(currentPage));
			}
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Loads the first page on the calling thread, before the screen is shown.
	 *
	 * @return false when the load failed (the error has been shown) or the input check refused it
	 */
	public boolean initialize() {
		try {
			if (!checkInput()) {
				return false;
			}
			applyPage(readPage(0));
			return true;
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
			return false;
		}
	}

	/** False while a background load is running. */
	public boolean isFinished() {
		return worker == null || worker.isDone();
	}

	private void loadPage(final int page) {
		// Set before the input check, so a refused check still counts as a load and the first show
		// does not try again.
		loaded = true;
		try {
			if (!checkInput()) {
				return;
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
			return;
		}
		if (worker != null && !worker.isDone()) {
			// cancel(false) lets the running query finish; its done sees isCancelled and drops the
			// result, so only the latest load reaches the screen.
			worker.cancel(false);
		}
		operationPane.setBusy(true);
		final SwingWorker<Page, Void> current = new SwingWorker<Page, Void>() {
			protected Page doInBackground() throws Exception {
				return readPage(page);
			}

			protected void done() {
				// A cancelled load leaves the busy cursor for the load that replaced it to reset.
				if (isCancelled()) {
					return;
				}
				operationPane.setBusy(false);
				try {
					// get rethrows a failure of readPage as an ExecutionException, and its cause
					// is what gets shown.
					applyPage(get());
				} catch (java.util.concurrent.ExecutionException ex) {
					ClientUtil.showException(AbstractListUI.this, ex.getCause());
				} catch (InterruptedException ex) {
					// Restores the interrupt flag that get cleared.
					Thread.currentThread().interrupt();
				}
			}
		};
		worker = current;
		current.execute();
	}

	/** One loaded page: the total, the page number, its records and the info pane data. */
	private static class Page {
		int total;
		int page;
		List<Object> rows = new ArrayList<Object>();
		Object info;
	}

	private Page readPage(int page) throws ServerActionException {
		Page result = new Page();
		// The text is read once, so the count and the rows come from the same search even if the
		// text changes meanwhile.
		String quick = quickSearchText;
		result.total = quick == null ? getTotalCount() : getCountOnQuickSearch(quick);
		// Clamped against the new total: asking for page 5 when the records now fill 2 pages loads
		// page 1.
		result.page = clampPage(page, getPageCount(result.total, pageSize));
		// With no records, no page query is made and the row list stays empty.
		if (result.total > 0) {
			int first = getFirstIndex(result.page, pageSize);
			Collection rows = quick == null ? queryFromServer(first, pageSize) : getDataOnQuickSearch(quick, first, pageSize);
			if (rows != null) {
				result.rows.addAll(rows);
			}
		}
		// The info data is not given the page or the quick search text, so the same call is made
		// on every load.
		if (infoPane != null) {
			result.info = getInfoPaneData();
		}
		return result;
	}

	private void applyPage(Page page) {
		// Set here too, for loads made through initialize and initData.
		loaded = true;
		totalCount = page.total;
		currentPage = page.page;
		currentRows = page.rows;
		infoPaneData = page.info;
		// The rows go in first, because updateButtons counts the selection among the new rows.
		installRows(currentRows);
		lbHeaderTitle.setText(quickSearchText == null ? getHeaderTitle() : getQuickSearchTitle(quickSearchText));
		// The title stays hidden when hasTitlePane is false or once getMainPaneWithoutTitle has
		// hidden it.
		lbHeaderTitle.setVisible(hasTitlePane() && lbHeaderTitle.isVisible());
		operationPane.updatePaging();
		operationPane.updateButtons();
		if (infoPane != null) {
			try {
				// A failing info pane is reported, and the rows already shown stay.
				infoPane.setData(page.info);
			} catch (Exception ex) {
				ClientUtil.showException(this, ex);
			}
			if (infoPane instanceof JComponent) {
				((JComponent) infoPane).revalidate();
				((JComponent) infoPane).repaint();
			}
		}
	}

	/** Puts the records into the table, one element per record. */
	public void installRows(Collection rows) {
		// Only element tables are filled; for any other table this does nothing.
		if (table instanceof TElementTable) {
			TDataBox box = ((TElementTable) table).getDataBox();
			// The clear and the adds run in one batch, and endBatch runs even if createElement
			// throws.
			box.startBatch();
			try {
				box.clear();
				for (Object vo : rows) {
					box.addElement(createElement(vo));
				}
			} finally {
				box.endBatch();
			}
		}
	}

	/** The element that stands for one record in the table. */
	protected Element createElement(Object vo) {
		BB2Node node = new BB2Node();
		node.setUserObject(vo);
		return node;
	}

	/** The records of the rows the user selected, in table order. */
	public List<Object> getSelectedVOs() {
		List<Object> result = new ArrayList<Object>();
		if (table instanceof TElementTable) {
			TElementTable t = (TElementTable) table;
			for (int row : t.getSelectedRows()) {
				Element e = t.getElementByRowIndex(row);
				// Rows without an element or a record are skipped, so the result can be shorter
				// than the selection.
				if (e != null && e.getUserObject() != null) {
					result.add(e.getUserObject());
				}
			}
		}
		return result;
	}

	/** Starts or ends a quick search for the text (null or empty ends it) and loads page one. */
	public void setQuickSearchText(String text) {
		// Blank text ends the quick search; the text is stored trimmed.
		quickSearchText = text == null || text.trim().length() == 0 ? null : text.trim();
		loadPage(0);
	}

	// ------------------------------------------------------------------ printing and export

	/** The page event that decorates each page of the printed list. */
	public PrintPageEvents getPageEvent() throws Exception {
		return new PrintPageEvents(this, getHeaderTitle(), true);
	}

	/** The space above the printed table on each page, in points: room for the page header. */
	public int getTopMargin() {
		// 72 points, one inch.
		return 72;
	}

	/**
	 * The totals to print with the list: the info pane data of the print job (or of the last
	 * load), an empty list when there is none.
	 */
	public Object getPrintTotalData() {
		// An empty list stands for no totals, so this never returns null.
		return infoPaneData == null ? new ArrayList<Object>() : infoPaneData;
	}

	/** Sets the totals the print job prints; see getPrintTotalData. */
	public void setPrintTotalData(Object data) {
		this.infoPaneData = data;
	}

	/**
	 * Adds total rows after the records of the printed PDF table.
	 *
	 * @return the number of rows added
	 */
	public int printTotalPdf(PdfPTable pdfTable, Object total, PrintJobSwingWorker worker) throws Exception {
		if (infoPane instanceof AbstractListUIInfoPane && total != null) {
			// Only an AbstractListUIInfoPane can add total rows; for any other pane nothing is
			// added.
			return ((AbstractListUIInfoPane) infoPane).addTotalRows(pdfTable, total);
		}
		return 0;
	}

	/**
	 * Writes total rows after the records of the exported sheet, from row currentRow on.
	 *
	 * @return the next free row
	 */
	public int printTotalXLS(int currentRow, WritableSheet sheet, Object total, PrintJobSwingWorker worker) throws Exception {
		if (infoPane instanceof AbstractListUIInfoPane && total != null) {
			return ((AbstractListUIInfoPane) infoPane).addTotalRows(currentRow, sheet, total, worker);
		}
		return currentRow;
	}

	/** Asks for the format (PDF or XLS) and the pages, then prints or exports the list. */
	public void printList() {
		final JComboBox cbPages = new JComboBox(new String[] { GeneralUtil.getString("AbstractListUI.CurrentPage"),
				GeneralUtil.getString("AbstractListUI.AllPages") });
		DefaultPrintSettingPane settingPane = new DefaultPrintSettingPane(this, true) {
			private static final long serialVersionUID = 1L;

			{
				add(new JLabel(GeneralUtil.getString("AbstractListUI.PrintRange")));
				add(cbPages);
			}

			public String getPrintDialogTitle() {
				return GeneralUtil.getString("AbstractListUI.PrintTitle");
			}

			public String getPrintFileName() {
				return getHeaderTitle();
			}
		};
		PrintDetailSettingUI dialog = new PrintDetailSettingUI(this, true);
		dialog.setPrintSettingPane(settingPane);
		dialog.setVisible(true);
		if (dialog.isPrintButtonClicked()) {
			// Index 1 is "all pages"; the job runs in the background once the user confirms.
			new PrintJobSwingWorker(this, settingPane.getPrintFormat(), cbPages.getSelectedIndex() == 1).execute();
		}
		// The dialog is disposed whether the user printed or cancelled.
		dialog.dispose();
	}

	// ------------------------------------------------------------------ operation pane

	/**
	 * The bar above the table: the relation pane for the screen's own controls, the quick search
	 * field, the add, edit and delete buttons, print, and the page navigation.
	 */
	public class OperationPane extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JPanel relationPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		private final JPanel quickSearchPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 3, 0));

		private final JTextField txtQuickSearch = new JTextField(10);

		private final JButton addButton = new AddButton();

		private final JButton editButton = new EditButton();

		private final JButton deleteButton = new DeleteButton();

		private final JButton printButton = new PrintButton();

		private final NavigateButton firstButton = new NavigateButton(NavigateButton.FIRST);

		private final NavigateButton previousButton = new NavigateButton(NavigateButton.PREVIOUS);

		private final NavigateButton nextButton = new NavigateButton(NavigateButton.NEXT);

		private final NavigateButton lastButton = new NavigateButton(NavigateButton.LAST);

		private final JComboBox cbPageSize = new JComboBox(ClientConst.PAGE_SIZES_ARRAY);

		private final JLabel lbPage = new JLabel();

		private final JLabel lbTotal = new JLabel();

		/**
		 * True while showPageSize sets the combo box, so its listener ignores that change.
		 */
		private boolean adjusting;

		OperationPane() {
			super(new BorderLayout(5, 0));
			JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			left.add(relationPane);
			quickSearchPane.add(new JLabel(GeneralUtil.getString("AbstractListUI.QuickSearch")));
			quickSearchPane.add(txtQuickSearch);
			JButton btnSearch = new BB2UIButton(GeneralUtil.getString("AbstractListUI.Search"));
			quickSearchPane.add(btnSearch);
			left.add(quickSearchPane);
			left.add(addButton);
			left.add(editButton);
			left.add(deleteButton);
			left.add(printButton);
			add(left, BorderLayout.WEST);

			JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 3, 0));
			right.add(lbTotal);
			right.add(firstButton);
			right.add(previousButton);
			right.add(lbPage);
			right.add(nextButton);
			right.add(lastButton);
			right.add(new JLabel(GeneralUtil.getString("AbstractListUI.PageSize")));
			right.add(cbPageSize);
			add(right, BorderLayout.EAST);

			ActionListener search = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setQuickSearchText(txtQuickSearch.getText());
				}
			};
			txtQuickSearch.addActionListener(search);
			btnSearch.addActionListener(search);
			printButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					printList();
				}
			});
			firstButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					firstPage();
				}
			});
			previousButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					previousPage();
				}
			});
			nextButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					nextPage();
				}
			});
			lastButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					lastPage();
				}
			});
			showPageSize();
			cbPageSize.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each item's text is read as a whole number.
					if (!adjusting && cbPageSize.getSelectedItem() != null) {
						setPageSize(Integer.parseInt(cbPageSize.getSelectedItem().toString()));
					}
				}
			});
			// Shows page 1 of 1 and a total of 0 before the first load.
			updatePaging();
		}

		/** The pane where a screen puts controls of its own, left of the quick search. */
		public JPanel getRelationPane() {
			return relationPane;
		}

		public JButton getAddButton() {
			return addButton;
		}

		public JButton getEditButton() {
			return editButton;
		}

		public JButton getDeleteButton() {
			return deleteButton;
		}

		/** Takes a control off the pane, also one that sits in an inner panel (add, edit, delete). */
		@Override
		public void remove(java.awt.Component comp) {
			java.awt.Container parent = comp == null ? null : comp.getParent();
			// The add, edit and delete buttons sit in an inner panel, where super.remove would not
			// find them.
			if (parent != null && parent != this && SwingUtilities.isDescendingFrom(parent, this)) {
				parent.remove(comp);
				parent.revalidate();
				return;
			}
			super.remove(comp);
		}

		/** Takes the quick search field off the pane, for lists whose screen searches itself. */
		public void deleteQuickSearchPane() {
			java.awt.Container parent = quickSearchPane.getParent();
			if (parent != null) {
				parent.remove(quickSearchPane);
				parent.revalidate();
			}
		}

		void showPageSize() {
			adjusting = true;
			cbPageSize.setSelectedItem(String.valueOf(pageSize));
			adjusting = false;
		}

		void setBusy(boolean busy) {
			// A null cursor makes the list use its parent's cursor again.
			AbstractListUI.this.setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : null);
		}

		void updatePaging() {
			int pages = getPageCount();
			// Shown counting from 1, so page 0 reads as page 1 of n.
			lbPage.setText(GeneralUtil.getString("AbstractListUI.PageOf",
					new String[] { String.valueOf(currentPage + 1), String.valueOf(pages) }));
			lbTotal.setText(GeneralUtil.getString("AbstractListUI.Total", String.valueOf(totalCount)));
			firstButton.setEnabled(currentPage > 0);
			previousButton.setEnabled(currentPage > 0);
			// With a single page, next and last both stay disabled.
			nextButton.setEnabled(currentPage < pages - 1);
			lastButton.setEnabled(currentPage < pages - 1);
		}

		void updateButtons() {
			boolean hasManager = actionManager != null;
			addButton.setEnabled(hasManager);
			int selected = getSelectedVOs().size();
			// Edit needs exactly one selected row; delete works on any number.
			editButton.setEnabled(hasManager && selected == 1);
			// The && keeps isDeletable from being called when there is no manager.
			deleteButton.setEnabled(hasManager && actionManager.isDeletable() && selected > 0);
			if (!hasManager) {
				// Without a manager the three buttons are hidden, not only disabled.
				addButton.setVisible(false);
				editButton.setVisible(false);
				deleteButton.setVisible(false);
			}
		}
	}
}
