package bb.gui.print;

import bb.gui.ClientConst;
import bb.gui.ClientUtil;
import bb.gui.swing.PrintInfoRenderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TElementTable;
import twaver.table.TTable;
import twaver.table.TTableColumn;

/**
 * Writes tables into Excel sheets as the user sees them: one header row of the column titles,
 * then one row per table row with the text the column's renderer shows (numbers as numbers).
 * Columns marked notPrint are left out; a renderer that knows how to print writes its own cell.
 */
public final class XlsPrintUtil {

	/** The name of the tree column of tree tables. */
	static final String TREE_COLUMN = "table.column.tree";

	private XlsPrintUtil() {
	}

	/**
	 * Writes the table from row on.
	 *
	 * @return the first free row after it
	 */
	public static int addTableToSheet(WritableSheet sheet, int row, TTable table, TemplateGenerator generator) throws Exception {
		// A level of Integer.MAX_VALUE turns off the depth limit.
		return addRows(sheet, row, table, Integer.MAX_VALUE, generator);
	}

	/**
	 * Writes the shown rows of a tree table from row on, those at most level steps below a root;
	 * the tree column is indented by depth.
	 *
	 * @return the first free row after it
	 */
	public static int addTreeTableToSheet(WritableSheet sheet, int row, TTable treeTable, int level) throws Exception {
		return addRows(sheet, row, treeTable, level, null);
	}

	private static int addRows(WritableSheet sheet, int row, TTable table, int level, TemplateGenerator generator) throws Exception {
		// TemplateGenerator has no abstract methods, so an empty subclass supplies the default
		// cell formats when no generator is given.
		TemplateGenerator formats = generator != null ? generator : new TemplateGenerator() {
		};
		List<Integer> columns = getPrintColumns(table);
		WritableCellFormat headerFormat = formats.createXlsFormat(true);
		WritableCellFormat valueFormat = formats.createXlsFormat(false);
		for (int i = 0; i < columns.size(); i++) {
			// Sheet columns follow the position in the printed list, not the view index, so
			// skipped columns leave no gaps.
			sheet.addCell(new Label(i, row, getColumnTitle(table.getColumnByIndex(columns.get(i))), headerFormat));
		}
		row++;
		for (int r = 0; r < table.getRowCount(); r++) {
			Element element = getElement(table, r);
			// Rows deeper than level are skipped and use no sheet row. With level 1, roots and
			// their children are kept and grandchildren dropped. Tables of non-elements never
			// skip.
			if (level != Integer.MAX_VALUE && element != null && getDepth(element) > level) {
				continue;
			}
			for (int i = 0; i < columns.size(); i++) {
				int c = columns.get(i);
				Object value = table.getValueAt(r, c);
				TableCellRenderer renderer = table.getCellRenderer(r, c);
				if (renderer instanceof PrintInfoRenderer) {
					((PrintInfoRenderer) renderer).addPrintExcelCell(i, row, element == null ? null : element.getUserObject(),
							value, valueFormat, sheet);
					continue;
				}
				String text = getCellText(table, r, c);
				// A numeric cell is only written when the value is a Number and its text still
				// parses.
				BigDecimal number = toNumber(value, text);
				if (number != null) {
					sheet.addCell(new jxl.write.Number(i, row, number.doubleValue(), valueFormat));
				} else {
					sheet.addCell(new Label(i, row, text, valueFormat));
				}
			}
			row++;
		}
		return row;
	}

	/** The view indexes of the columns to print: the shown ones not marked notPrint. */
	static List<Integer> getPrintColumns(TTable table) {
		List<Integer> result = new ArrayList<Integer>();
		for (int c = 0; c < table.getColumnCount(); c++) {
			TTableColumn column = table.getColumnByIndex(c);
			// A column named "icon" is never printed.
			if (column == null || "icon".equals(column.getName())) {
				continue;
			}
			Map params = getParams(column);
			// Only Boolean.TRUE excludes a column; a string "true" does not.
			if (params != null && Boolean.TRUE.equals(params.get(ClientConst.NOTPRINT))) {
				continue;
			}
			result.add(c);
		}
		return result;
	}

	/** The relative width of the column on paper: its width on the screen. */
	static int getPrintWidth(TTableColumn column) {
		// At least 10, so very narrow columns still get a share of the page.
		return Math.max(column.getWidth(), 10);
	}

	/** The number of PDF grid units the column spans: its printWidth parameter, else one. */
	static int getPrintSpan(TTableColumn column) {
		Map params = getParams(column);
		Object w = params == null ? null : params.get(ClientConst.PRINTWIDTH);
		// A missing value, a non-number, or a value of 0 or less spans one unit.
		return w instanceof Number && ((Number) w).intValue() > 0 ? ((Number) w).intValue() : 1;
	}

	private static Map getParams(TTableColumn column) {
		ElementAttribute attribute = column.getElementAttribute();
		return attribute == null ? null : attribute.getParams();
	}

	static String getColumnTitle(TTableColumn column) {
		String title = column.getDisplayName();
		// The display name comes first; the header value is used only without one.
		if (title == null && column.getHeaderValue() != null) {
			title = column.getHeaderValue().toString();
		}
		return title == null ? "" : ClientUtil.getStringFromHtml(title).trim();
	}

	static Element getElement(TTable table, int row) {
		return table instanceof TElementTable ? ((TElementTable) table).getElementByRowIndex(row) : null;
	}

	static int getDepth(Element element) {
		int depth = 0;
		// Counts ancestors, so a root has depth 0 and its child depth 1.
		for (Element p = element.getParent(); p != null; p = p.getParent()) {
			depth++;
		}
		return depth;
	}

	/** The text a cell shows: what its renderer draws, without HTML; tree cells are indented. */
	static String getCellText(TTable table, int row, int column) {
		TTableColumn tableColumn = table.getColumnByIndex(column);
		Element element = getElement(table, row);
		if (tableColumn != null && TREE_COLUMN.equals(tableColumn.getName()) && element != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = getDepth(element); i > 0; i--) {
				// Four spaces per level, so depth 2 gives 8 spaces.
				sb.append("    ");
			}
			return sb.append(element.getName() == null ? "" : element.getName()).toString();
		}
		Object value = table.getValueAt(row, column);
		String text = null;
		try {
			// The renderer is asked for the unselected, unfocused look, so the text does not
			// depend on the screen's selection.
			Component c = table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, false, false, row, column);
			if (c instanceof JLabel) {
				text = ((JLabel) c).getText();
			} else if (c instanceof AbstractButton) {
				// A check box prints as "X" when selected, otherwise as an empty cell.
				text = ((AbstractButton) c).isSelected() ? "X" : "";
			} else if (c instanceof JTextComponent) {
				text = ((JTextComponent) c).getText();
			}
		} catch (RuntimeException e) {
			// A renderer that throws falls back to the value's own text.
			text = null;
		}
		if (text == null) {
			text = value instanceof Element ? ((Element) value).getName() : value == null ? "" : value.toString();
		}
		if (text != null && text.toLowerCase().startsWith("<html")) {
			// Line breaks become spaces before the HTML is stripped, so the lines do not run
			// together.
			text = ClientUtil.getStringFromHtml(text.replaceAll("(?i)<br\\s*/?>", " "));
		}
		return text == null ? "" : text.trim();
	}

	/** The number of a numeric cell, when its text still shows the number. */
	private static BigDecimal toNumber(Object value, String text) {
		// Empty text, as when a renderer hides the value, stays an empty text cell.
		if (!(value instanceof Number) || text.length() == 0) {
			return null;
		}
		String plain = ClientUtil.getStringNumber(text);
		// After ClientUtil.getStringNumber, only forms like "3", "-12.5" or ".5" count as numbers.
		// "1." or "1e5" stay text.
		if (!plain.matches("-?\\d*\\.?\\d+")) {
			return null;
		}
		return new BigDecimal(plain);
	}
}
