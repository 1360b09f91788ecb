package bb.gui.swing;

import bb.gui.base.BB2Node;
import bb.gui.conf.ConfigurationBuilder;
import bb.gui.i18n.BB2Translator;
import bb.gui.swing.renderer.CustomRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TElementTable;
import twaver.table.TTableColumn;

/**
 * The client's table of records: each row is a {@link BB2Node} whose user object is the record,
 * and each column an {@link ElementAttribute} made with createClientProperty (usually a "bb2."
 * client property that reads the record). On top of the element table it gives
 * <ul>
 * <li>hyper links: a click on a cell whose renderer is an {@link ActionRenderer} runs it (with the
 * screen the table is on as parent, and the cell value, or the row's record for a CustomRenderer), a
 * column may have a
 * {@link HyperLinkAction}, and the cursor turns into a hand over such cells;</li>
 * <li>row stripes (see {@link #getDefaultRowColor(int, boolean)}) except under renderers that are
 * {@link CustomBackground};</li>
 * <li>a check state per row, the client property {@value #SELECT_PROPERTY}, shown by an added
 * "Select" column or by the hidden leading check column ({@link #getCheckColumn()});</li>
 * <li>loading records ({@link #installTableData(Collection)}) and reading them back.</li>
 * </ul>
 */
public class HyperElementTable extends TElementTable {

	private static final long serialVersionUID = 1L;

	/** The client property holding a row's check state (a Boolean). */
	public static final String SELECT_PROPERTY = "HyperElementTable.Select";

	/** Name of the leading check column. */
	public static final String CHECK_COLUMN = "HyperElementTable.Check";

	/**
	 * Odd rows get this colour; even rows are white.
	 */
	private static final Color STRIPE_COLOR = new Color(0xF0, 0xF4, 0xFA);

	/** When set, the column widths are fitted to the data before the next paint. */
	protected boolean invalidateColumns = true;

	/** When set, the row heights are fitted to the data before the next paint. */
	protected boolean invalidateRows = true;

	/**
	 * Keyed by column name, as columnName gives it.
	 */
	private final Map<String, HyperLinkAction> hyperActions = new HashMap<String, HyperLinkAction>();
	/**
	 * Set only in createLeadingColumns; null until then.
	 */
	private TTableColumn checkColumn;
	/**
	 * The row of the last press or click; -1 after new data. getFocusRow checks it is still in
	 * range.
	 */
	private int focusRow = -1;

	public HyperElementTable() {
		super();
		init();
	}

	/** A table with the columns of a column file, e.g. "/bb/gui/conf/resource/X.xml". */
	public HyperElementTable(String columnFile) {
		this();
		registerElementClassAttributes(ConfigurationBuilder.getElementTableAttribute(columnFile, null));
		initExtendColumn();
	}

	private void init() {
		// At least 20 pixels; a taller default is kept.
		setRowHeight(Math.max(getRowHeight(), 20));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Any button press records the row, so a right press also moves the focus row the
				// popup acts on.
				int row = rowAtPoint(e.getPoint());
				if (row >= 0) {
					focusRow = row;
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Single left clicks only; the second click of a double click (count 2) does not
				// run the action again.
				if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1) {
					hyperClicked(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()));
				}
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				// Outside any cell, rowAtPoint or columnAtPoint gives -1 and the cursor goes back
				// to the default.
				boolean link = row >= 0 && column >= 0 && isHyperCell(row, column);
				setCursor(link ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
			}
		});
	}

	// ---------------------------------------------------------------- column definitions

	/** A read-only text column showing the client property of that name. */
	public static ElementAttribute createClientProperty(String name, String displayName) {
		return createClientProperty(name, displayName, false);
	}

	/** A text column showing the client property of that name. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable) {
		ElementAttribute att = new ElementAttribute();
		att.setName(name);
		att.setDisplayName(displayName);
		att.setEditable(editable);
		return att;
	}

	/** A column with its own renderer. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			TableCellRenderer renderer) {
		ElementAttribute att = createClientProperty(name, displayName, editable);
		// A null renderer leaves the column's default renderer.
		if (renderer != null) {
			att.setRenderer(renderer);
		}
		return att;
	}

	/** A text column that may (extend) take the table's spare width. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			boolean extend) {
		ElementAttribute att = createClientProperty(name, displayName, editable);
		att.setExtraWidthAssignable(extend);
		return att;
	}

	/** A text column that may take the table's spare width, with its width when printed. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			boolean extend, int printWidth) {
		ElementAttribute att = createClientProperty(name, displayName, editable, extend);
		// printWidth goes into the attribute's params, not into its width.
		putParam(att, "printWidth", Integer.valueOf(printWidth));
		return att;
	}

	/** A column with its own renderer that may take the table's spare width. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			TableCellRenderer renderer, boolean extend) {
		ElementAttribute att = createClientProperty(name, displayName, editable, renderer);
		att.setExtraWidthAssignable(extend);
		return att;
	}

	/** A column with its own renderer that sorts with the comparator. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			TableCellRenderer renderer, Comparator comparator) {
		ElementAttribute att = createClientProperty(name, displayName, editable, renderer);
		att.setComparator(comparator);
		return att;
	}

	/** A column with its own renderer and its width when printed. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			TableCellRenderer renderer, int printWidth) {
		ElementAttribute att = createClientProperty(name, displayName, editable, renderer);
		putParam(att, "printWidth", Integer.valueOf(printWidth));
		return att;
	}

	/** A column of values of the given type, with its own renderer. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			Class type, TableCellRenderer renderer) {
		ElementAttribute att = createClientProperty(name, displayName, editable, renderer);
		if (type != null) {
			putParam(att, "class", type);
		}
		return att;
	}

	/**
	 * A column whose renderer is given by class name, optionally followed by "@" and a spec
	 * handed to the renderer's String constructor ("bb.gui.swing.ColorfulRenderer@red|right").
	 */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			String rendererClass) {
		ElementAttribute att = createClientProperty(name, displayName, editable);
		setRendererSpec(att, rendererClass);
		return att;
	}

	/** A column of values of the given type with renderer and editor given by class name. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			Class type, String rendererClass, String editorClass) {
		ElementAttribute att = createClientProperty(name, displayName, editable);
		if (type != null) {
			putParam(att, "class", type);
		}
		setRendererSpec(att, rendererClass);
		if (editorClass != null) {
			att.setEditorClass(editorClass);
		}
		return att;
	}

	/** A column of values of the given type with its own renderer and an editor given by class name. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			Class type, TableCellRenderer renderer, String editorClass) {
		ElementAttribute att = createClientProperty(name, displayName, editable, renderer);
		if (type != null) {
			putParam(att, "class", type);
		}
		if (editorClass != null) {
			att.setEditorClass(editorClass);
		}
		return att;
	}

	/** A column with renderer and editor given by class name, and its width. */
	public static ElementAttribute createClientProperty(String name, String displayName, boolean editable,
			String rendererClass, String editorClass, int width) {
		ElementAttribute att = createClientProperty(name, displayName, editable);
		setRendererSpec(att, rendererClass);
		if (editorClass != null) {
			att.setEditorClass(editorClass);
		}
		att.setWidth(width);
		return att;
	}

	private static void setRendererSpec(ElementAttribute att, String spec) {
		if (spec == null || spec.length() == 0) {
			return;
		}
		int at = spec.indexOf('@');
		if (at < 0) {
			att.setRendererClass(spec);
			return;
		}
		// Split at the first "@": "X@red|right" gives class X and argument "red|right".
		String className = spec.substring(0, at);
		String argument = spec.substring(at + 1);
		try {
			// The renderer needs a public constructor taking one String; any failure to find or
			// run it becomes an IllegalArgumentException naming the spec.
			Constructor<?> c = Class.forName(className).getConstructor(String.class);
			att.setRenderer((TableCellRenderer) c.newInstance(argument));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Cannot create renderer " + spec, ex);
		}
		// The argument is also kept as the "rendererParams" param.
		putParam(att, "rendererParams", argument);
	}

	@SuppressWarnings("unchecked")
	private static void putParam(ElementAttribute att, String key, Object value) {
		// The params map is made on first use; later calls add to the same map.
		Map params = att.getParams();
		if (params == null) {
			params = new HashMap();
			att.setParams(params);
		}
		params.put(key, value);
	}

	/**
	 * The background of an unselected row: white and a light blue in turn; null for a selected
	 * row (which keeps the selection colour).
	 */
	public static Color getDefaultRowColor(int row, boolean isSelected) {
		if (isSelected) {
			return null;
		}
		// Row 0 white, row 1 stripe, row 2 white, and so on.
		return row % 2 == 0 ? Color.WHITE : STRIPE_COLOR;
	}

	// ---------------------------------------------------------------- columns

	/** The leading check column, hidden until a screen shows it. */
	@Override
	protected List<TTableColumn> createLeadingColumns() {
		// The hidden check column comes after the base leading columns.
		List<TTableColumn> columns = super.createLeadingColumns();
		ElementAttribute att = createClientProperty(SELECT_PROPERTY, "", false, new CheckBoxRenderer());
		att.setVisible(false);
		att.setWidth(30);
		// Named CHECK_COLUMN through getName, not by its attribute's name SELECT_PROPERTY.
		checkColumn = new TTableColumn(att) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getName() {
				return CHECK_COLUMN;
			}
		};
		checkColumn.setIdentifier(CHECK_COLUMN);
		columns.add(checkColumn);
		return columns;
	}

	/** The leading check column showing each row's check state (hidden unless shown). */
	public TTableColumn getCheckColumn() {
		if (checkColumn == null) {
			// checkColumn is set only in createLeadingColumns; while it is null, an empty column
			// list is registered first.
			registerElementClassAttributes(new ArrayList<ElementAttribute>());
		}
		return checkColumn;
	}

	/** Whether rows of this table may be expanded to show more (tables of fixed rows say no). */
	public boolean expandable() {
		return true;
	}

	/** Makes the column of that name a link that runs the action when clicked. */
	public void setHyperAction(String columnName, HyperLinkAction action) {
		// A null action removes the column's link.
		if (action == null) {
			hyperActions.remove(columnName);
		} else {
			hyperActions.put(columnName, action);
		}
		repaint();
	}

	private String columnName(int viewColumn) {
		TableColumn column = getColumnModel().getColumn(viewColumn);
		// TTableColumns go by getName, others by their identifier's text ("null" when there is
		// none).
		return column instanceof TTableColumn ? ((TTableColumn) column).getName() : String.valueOf(column.getIdentifier());
	}

	private boolean isHyperCell(int row, int column) {
		// A column's hyper action makes every cell of it a link, blank ones included.
		if (hyperActions.containsKey(columnName(column))) {
			return true;
		}
		TableCellRenderer r = getCellRenderer(row, column);
		if (r instanceof ActionRenderer) {
			// DefaultHyperRenderers decide per cell, so blank cells are not links; any other
			// ActionRenderer always is.
			if (r instanceof DefaultHyperRenderer) {
				return ((DefaultHyperRenderer) r).isHyperLinkable(this, row, column);
			}
			return true;
		}
		return false;
	}

	private void hyperClicked(int row, int column) {
		if (row < 0 || column < 0) {
			return;
		}
		focusRow = row;
		Object value = getValueAt(row, column);
		HyperLinkAction action = hyperActions.get(columnName(column));
		// A column's hyper action wins over its renderer and gets the row, column and value.
		if (action != null) {
			action.hyperLinkClicked(row, column, value);
			return;
		}
		TableCellRenderer r = getCellRenderer(row, column);
		// Checked again, so a click on a blank DefaultHyperRenderer cell does nothing.
		if (!(r instanceof ActionRenderer) || !isHyperCell(row, column)) {
			return;
		}
		// the renderers act for the screen the table is on
		Component parent = bb.gui.ClientUtil.getClientUIForComponent(this);
		// Off any screen, the table itself is the parent.
		if (parent == null) {
			parent = this;
		}
		// A CustomRenderer gets the whole row's record instead of the cell value; null when the
		// row has no element.
		if (r instanceof CustomRenderer) {
			Element element = getElementByRowIndex(row);
			((ActionRenderer) r).actionPerformed(parent, element == null ? null : element.getUserObject());
		} else {
			((ActionRenderer) r).actionPerformed(parent, value);
		}
	}

	/** The row last clicked, or else the selected row; -1 when none. */
	public int getFocusRow() {
		// A stale focus row, from rows since removed, falls back to the selection.
		if (focusRow >= 0 && focusRow < getRowCount()) {
			return focusRow;
		}
		return getSelectedRow();
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Selected rows and CustomBackground renderers keep their own background.
		if (!(renderer instanceof CustomBackground) && !isRowSelected(row)) {
			// Set on every call, because the renderer component is shared between cells and would
			// otherwise keep the last colour.
			c.setBackground(getDefaultRowColor(row, false));
		}
		return c;
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Columns are fitted once per change, at the next paint, and only when there are rows. The
		// flag is cleared even for an empty table; installTableData, addElement and reloadData set
		// it again.
		if (invalidateColumns) {
			invalidateColumns = false;
			if (getRowCount() > 0) {
				packColumns();
			}
		}
		invalidateRows = false;
		super.paintComponent(g);
	}

	// ---------------------------------------------------------------- popup

	/**
	 * The row popup of tables whose records keep who changed them last: "Change log" tells the
	 * last user and time of the clicked row (its luser and ldate), "Copy" copies the row's texts.
	 */
	public JPopupMenu getLogPopupMenu() {
		// The row is fixed when the menu is built; the items act on it even if the focus moves
		// later.
		final int row = getFocusRow();
		JPopupMenu menu = new JPopupMenu();
		JMenuItem itemLog = new JMenuItem(BB2Translator.getString("HyperElementTable.ChangeLog"));
		itemLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showChangeLog(row);
			}
		});
		JMenuItem itemCopy = new JMenuItem(BB2Translator.getString("HyperElementTable.Copy"));
		itemCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copyRow(row);
			}
		});
		// Without a row, both items are disabled.
		itemLog.setEnabled(row >= 0);
		itemCopy.setEnabled(row >= 0);
		menu.add(itemLog);
		menu.add(itemCopy);
		return menu;
	}

	private void showChangeLog(int row) {
		// Checked again, since the rows may change while the menu is open.
		Element e = row >= 0 && row < getRowCount() ? getElementByRowIndex(row) : null;
		Object record = e == null ? null : e.getUserObject();
		Object user = property(record, "Luser");
		Object time = property(record, "Ldate");
		String text;
		if (user == null && time == null) {
			text = BB2Translator.getString("HyperElementTable.NoChangeLog");
		} else {
			text = BB2Translator.getString("HyperElementTable.ChangedBy") + " " + (user == null ? "" : user) + "\n"
					+ BB2Translator.getString("HyperElementTable.ChangedAt") + " "
					+ (time instanceof java.util.Date ? bb.gui.ClientUtil.getTimeLocalString((java.util.Date) time) : time == null ? "" : time);
		}
		JOptionPane.showMessageDialog(this, text, BB2Translator.getString("HyperElementTable.ChangeLog"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	private static Object property(Object record, String name) {
		if (record == null) {
			return null;
		}
		// Tries getLuser, then getLUSER (Ldate likewise); the first getter that can be called
		// wins, even if it returns null.
		for (String getter : new String[] { "get" + name, "get" + name.toUpperCase() }) {
			try {
				return record.getClass().getMethod(getter).invoke(record);
			} catch (Exception ex) {
				// try the next spelling
			}
		}
		return null;
	}

	private void copyRow(int row) {
		if (row < 0 || row >= getRowCount()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// Raw cell values in view column order, joined with tabs; a row A, null, 3 copies as
		// "A\t\t3".
		for (int column = 0; column < getColumnCount(); column++) {
			Object v = getValueAt(row, column);
			if (column > 0) {
				sb.append('\t');
			}
			sb.append(v == null ? "" : v.toString());
		}
		new TextTransfer().setClipboardContents(sb.toString());
	}

	// ---------------------------------------------------------------- data

	/** Shows the rows again from the data box (after elements or their values changed). */
	public void reloadData() {
		reloadRows();
		invalidateColumns = true;
		repaint();
	}

	/**
	 * Replaces the rows by one BB2Node per record (the record is the node's user object);
	 * elements in the collection are shown as they are. An array counts as a collection, any
	 * other object as a single record.
	 */
	public void installTableData(Object data) {
		// The old rows go first, so null or an empty collection leaves an empty table.
		getDataBox().clear();
		// A String[] of three records gives three rows; a single bean gives one row.
		Collection records = data instanceof Collection ? (Collection) data
				: data instanceof Object[] ? java.util.Arrays.asList((Object[]) data)
						: data == null ? Collections.emptyList() : Collections.singletonList(data);
		// One batch: the rows come in with a single data-changed event (screens that listen to
		// the table model see the whole new data at once).
		getDataBox().startBatch();
		try {
			for (Object o : records) {
				// Elements are added as they are, keeping their own client properties.
				if (o instanceof Element) {
					getDataBox().addElement((Element) o);
				} else {
					BB2Node node = new BB2Node();
					node.setUserObject(o);
					getDataBox().addElement(node);
				}
			}
		} finally {
			// In finally, so a failing record cannot leave the data box in batch mode.
			getDataBox().endBatch();
		}
		// The old focus row pointed into the replaced rows.
		focusRow = -1;
		invalidateColumns = true;
		invalidateRows = true;
		repaint();
	}

	/** Shows the records as the rows of the table (see installTableData). */
	protected void setData(Object data) {
		installTableData(data);
	}

	/** The records of all rows, in row order (as installTableData takes them). */
	public ArrayList getData() {
		return new ArrayList(getAllObjectToList());
	}

	/** The records of all rows, in row order. */
	public HashSet getAllObject() {
		// A LinkedHashSet keeps row order but drops repeated records (equal by equals).
		return new LinkedHashSet<Object>(getAllObjectToList());
	}

	/** The records of all rows, in row order. */
	public ArrayList getAllObjectToList() {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int row = 0; row < getRowCount(); row++) {
			Element e = getElementByRowIndex(row);
			// Rows without a record are skipped, so list positions may differ from row numbers.
			if (e != null && e.getUserObject() != null) {
				list.add(e.getUserObject());
			}
		}
		return list;
	}

	/** The records of all rows, last row first. */
	public List getAllObjectReverse() {
		List list = getAllObjectToList();
		Collections.reverse(list);
		return list;
	}

	/** The elements of all rows whose check state is on. */
	public List<Element> getAllCheckedElements() {
		List<Element> list = new ArrayList<Element>();
		for (int row = 0; row < getRowCount(); row++) {
			Element e = getElementByRowIndex(row);
			if (e != null && isChecked(e)) {
				list.add(e);
			}
		}
		return list;
	}

	/** The records of all checked rows. */
	public List getAllCheckedObjects() {
		List<Object> list = new ArrayList<Object>();
		for (Element e : getAllCheckedElements()) {
			list.add(e.getUserObject());
		}
		return list;
	}

	/** Whether the element's check state is on. */
	public static boolean isChecked(Element element) {
		Object v = element.getClientProperty(SELECT_PROPERTY);
		// Takes Boolean.TRUE or any value whose text is "true" in any case, such as the String
		// "TRUE".
		return Boolean.TRUE.equals(v) || (v != null && "true".equalsIgnoreCase(v.toString()));
	}

	/** Sets the check state of every row. */
	public void setAllChecked(boolean checked) {
		for (int row = 0; row < getRowCount(); row++) {
			Element e = getElementByRowIndex(row);
			if (e != null) {
				e.putClientProperty(SELECT_PROPERTY, Boolean.valueOf(checked));
			}
		}
		repaint();
	}

	/** The elements of the selected rows, in row order. */
	public List<Element> getSelectedElements() {
		List<Element> list = new ArrayList<Element>();
		// getSelectedRows gives ascending row numbers.
		for (int row : getSelectedRows()) {
			Element e = getElementByRowIndex(row);
			if (e != null) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * The records the user picked, in row order: the checked rows when the table shows a
	 * "Select" column, else the highlighted rows.
	 */
	public Vector getSelectedObjects() {
		Vector<Object> v = new Vector<Object>();
		// A hidden Select column counts as none, and the highlighted rows are used.
		TTableColumn select = getColumnByName(SELECT_PROPERTY);
		List<Element> picked = select != null && select.isVisible() ? getAllCheckedElements() : getSelectedElements();
		for (Element e : picked) {
			v.add(e.getUserObject());
		}
		return v;
	}

	/** Adds one row for the record (a BB2Node whose user object it is). */
	public BB2Node addElement(Object record) {
		BB2Node node = new BB2Node();
		node.setUserObject(record);
		getDataBox().addElement(node);
		// New rows may widen the columns at the next paint.
		invalidateColumns = true;
		return node;
	}

	/**
	 * The first columns of a table whose rows can be checked: with withSelect an editable check
	 * column ("Select"), shown unless hidden. Callers add their own columns after these.
	 */
	public ArrayList<ElementAttribute> getSelectableAttributes(boolean withSelect, boolean hidden) {
		ArrayList<ElementAttribute> list = new ArrayList<ElementAttribute>();
		if (withSelect) {
			ElementAttribute att = createClientProperty(SELECT_PROPERTY, BB2Translator.getString("HyperElementTable.Check"),
					true, Boolean.class, CheckBoxRenderer.class.getName(), BooleanEditor.class.getName());
			att.setWidth(40);
			// Hidden, it still holds check states, but getSelectedObjects then uses the
			// highlighted rows.
			att.setVisible(!hidden);
			list.add(att);
		}
		return list;
	}

	/** A bar with "Check all" and "Uncheck all" for tables whose rows can be checked. */
	public JPanel getOperationPane() {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		JButton btnAll = new BB2UIButton(BB2Translator.getString("HyperElementTable.CheckAll"));
		JButton btnNone = new BB2UIButton(BB2Translator.getString("HyperElementTable.UncheckAll"));
		btnAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAllChecked(true);
			}
		});
		btnNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAllChecked(false);
			}
		});
		pane.add(btnAll);
		pane.add(btnNone);
		return pane;
	}

	/** The record of the selected row (the first when several), or null. */
	public Object getSelectedObject() {
		Vector v = getSelectedObjects();
		// With a visible Select column, this is the first checked row, not the highlighted one.
		return v.isEmpty() ? null : v.get(0);
	}
}
