package bb.gui.swing.homepage;

import bb.gui.ClientUtil;
import bb.gui.base.ListUIInfoPane;
import bb.gui.base.ReflectUtil;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.PermissionPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import jxl.write.WritableSheet;

/**
 * The info pane of a list that shows totals: one line per total record, each with the given
 * labels and the values of the given properties. A property may end in "@c" (a cost, shown only
 * to users who may see costs) or "@p" (a price, likewise for prices). With a group property (such
 * as "currency") each line starts with the record's value of it.
 */
public class AbstractListUIInfoPane extends JPanel implements ListUIInfoPane {

	private static final long serialVersionUID = 1L;

	private final String[] labels;

	/**
	 * labels[i] goes with properties[i]. A missing label shows blank and extra labels are ignored.
	 */
	private final String[] properties;

	private final String groupProperty;

	private final JPanel linesPane = new JPanel();

	public AbstractListUIInfoPane(String[] labels, String[] properties, String groupProperty) {
		super(new BorderLayout());
		this.labels = labels;
		this.properties = properties;
		this.groupProperty = groupProperty;
		linesPane.setLayout(new BoxLayout(linesPane, BoxLayout.Y_AXIS));
		add(linesPane, BorderLayout.EAST);
	}

	/**
	 * @param showGroup true groups the lines by the records' "currency"; false shows the values
	 *            alone
	 */
	public AbstractListUIInfoPane(String[] labels, String[] properties, boolean showGroup) {
		// With showGroup set, lines are grouped by the "currency" property.
		this(labels, properties, showGroup ? "currency" : null);
	}

	public String getLayoutLocation() {
		return BorderLayout.SOUTH;
	}

	/** Shows one line per record of the data (a collection of total records, or one record). */
	public void setData(Object data) throws Exception {
		// Each call replaces the previous lines. Null or empty data leaves none.
		linesPane.removeAll();
		for (Object total : toList(data)) {
			JPanel line = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 2));
			if (groupProperty != null) {
				JLabel group = new JLabel(String.valueOf(valueOf(total, groupProperty)));
				group.setFont(group.getFont().deriveFont(Font.BOLD));
				line.add(group);
			}
			for (int i = 0; i < properties.length; i++) {
				line.add(new JLabel(i < labels.length ? labels[i] : ""));
				JLabel value = new JLabel(getText(total, properties[i]));
				value.setFont(value.getFont().deriveFont(Font.BOLD));
				line.add(value);
			}
			linesPane.add(line);
		}
		// Needed after adding and removing components, or the new lines are not laid out and
		// drawn.
		revalidate();
		repaint();
	}

	/** Adds one full-width row per total record to a printed table; returns the rows added. */
	public int addTotalRows(PdfPTable table, Object data) throws Exception {
		int rows = 0;
		for (Object total : toList(data)) {
			StringBuilder text = new StringBuilder();
			if (groupProperty != null) {
				text.append(valueOf(total, groupProperty)).append("    ");
			}
			for (int i = 0; i < properties.length; i++) {
				text.append(i < labels.length ? labels[i] : "").append(' ').append(getText(total, properties[i]))
						.append("    ");
			}
			// Trimmed to drop the trailing spaces. For example, group "USD" with label "Total:"
			// gives "USD    Total: " followed by the value.
			PdfPCell cell = new PdfPCell(TemplateGenerator.getPhraseFromText(text.toString().trim(), PrintConstant.VALUE_FONT_8));
			// Spans every column, so each record takes one full row.
			cell.setColspan(table.getNumberOfColumns());
			cell.setHorizontalAlignment(com.lowagie.text.Element.ALIGN_RIGHT);
			table.addCell(cell);
			rows++;
		}
		return rows;
	}

	/** Writes one row per total record (labels and values side by side); returns the next row. */
	public int addTotalRows(int currentRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker) throws Exception {
		for (Object total : toList(data)) {
			int column = 0;
			// The group value, if any, goes in column 0, then label and value pairs. Two
			// properties with a group fill columns 0 to 4.
			if (groupProperty != null) {
				worker.addXLSCell(valueOf(total, groupProperty), currentRow, column++, sheet);
			}
			for (int i = 0; i < properties.length; i++) {
				worker.addXLSCell(i < labels.length ? labels[i] : "", currentRow, column++, sheet);
				worker.addXLSCell(getText(total, properties[i]), currentRow, column++, sheet);
			}
			currentRow++;
		}
		// With no records, currentRow comes back unchanged.
		return currentRow;
	}

	private static List<Object> toList(Object data) {
		List<Object> list = new ArrayList<Object>();
		// Null elements are skipped. A single object that is not a collection counts as one
		// record.
		if (data instanceof Collection) {
			for (Object o : (Collection) data) {
				if (o != null) {
					list.add(o);
				}
			}
		} else if (data != null && hasAnyProperty(data)) {
			list.add(data);
		}
		return list;
	}

	private static boolean hasAnyProperty(Object data) {
		// Any object except a plain java.lang.Object counts as a record.
		return data.getClass() != Object.class;
	}

	/** The shown text of a property of a total record, with the cost or price rule applied. */
	private static String getText(Object total, String property) {
		String name = property;
		String kind = "";
		// The name is split at the first '@', and the suffix is lowercased, so "cost@C" gives name
		// "cost" and kind "c".
		int at = property.indexOf('@');
		if (at >= 0) {
			name = property.substring(0, at);
			kind = property.substring(at + 1).toLowerCase();
		}
		Object value = valueOf(total, name);
		String text;
		if (value instanceof Number) {
			// Any suffix, known or not, gives two decimals. Only "c" and "p" also get the
			// permission rule.
			text = kind.length() > 0 ? ClientUtil.getNumberStringWithTwoDigits((Number) value)
					: ClientUtil.getNumberString((Number) value);
		} else {
			text = value == null ? "" : value.toString();
		}
		if ("c".equals(kind)) {
			return PermissionPanel.getCost(text);
		}
		if ("p".equals(kind)) {
			return PermissionPanel.getPrice(text);
		}
		return text;
	}

	private static Object valueOf(Object total, String name) {
		try {
			// Any failure gives null, so a property a record lacks shows as empty text instead of
			// failing the pane.
			return ReflectUtil.getObjectBeanValue(total, name);
		} catch (Exception e) {
			return null;
		}
	}
}
