package bb.gui.swing;

import bb.gui.i18n.BB2Translator;
import bb.gui.base.BB2Node;
import bb.gui.base.StrikethroughFilter;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import twaver.Element;

/**
 * A hyper element table whose rows carry descriptions (comments, notes ...): subclasses say which
 * with {@link #getDescriptionForRow(BB2Node)}, and the descriptions are shown as the tool tip of
 * the row. A {@link StrikethroughFilter} may strike through the text of rows (e.g. cancelled
 * items).
 */
public class HyperElementWithDescriptionTable extends HyperElementTable {

	private static final long serialVersionUID = 1L;

	private StrikethroughFilter strikethroughFilter;

	/** The titles of the usual descriptions, as keys of {@link #getDescriptionForRow(BB2Node)}. */
	protected String comments = BB2Translator.getString("BaseListTable.comment");
	protected String notes = BB2Translator.getString("BaseListTable.note");

	public HyperElementWithDescriptionTable() {
		super();
		// An empty tool tip text registers the table with the tool tip manager, which then asks
		// getToolTipText(MouseEvent) for each row.
		setToolTipText("");
	}

	/** The descriptions of a row, title to text; none by default. */
	public Map<String, String> getDescriptionForRow(BB2Node node) {
		return Collections.emptyMap();
	}

	public void setStrikethroughFilter(StrikethroughFilter filter) {
		this.strikethroughFilter = filter;
		repaint();
	}

	public StrikethroughFilter getStrikethroughFilter() {
		return strikethroughFilter;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		// Outside any row rowAtPoint gives -1, and no element is looked up.
		Element element = row >= 0 ? getElementByRowIndex(row) : null;
		if (element instanceof BB2Node) {
			Map<String, String> descriptions = getDescriptionForRow((BB2Node) element);
			// A null or empty map falls back to the table's own tool tip.
			if (descriptions != null && !descriptions.isEmpty()) {
				StringBuilder sb = new StringBuilder("<html>");
				for (Map.Entry<String, String> e : descriptions.entrySet()) {
					// Titles and texts are escaped so that a '<' or '&' in a note shows as typed;
					// line breaks in the text become HTML breaks.
					sb.append("<b>").append(escape(e.getKey())).append("</b> ")
							.append(escape(e.getValue()).replace("\n", "<br>")).append("<br>");
				}
				return sb.append("</html>").toString();
			}
		}
		return super.getToolTipText(event);
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (strikethroughFilter != null && c instanceof JComponent) {
			Element element = getElementByRowIndex(row);
			if (element != null && strikethroughFilter.needStrikethrough(element.getUserObject())) {
				Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
				attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
				// When the renderer has no font, the table's font is the one struck through.
				Font font = c.getFont() == null ? getFont() : c.getFont();
				c.setFont(font.deriveFont(attributes));
			} else {
				// One renderer paints many cells, so a row that needs no strikethrough gets the
				// plain font back, or the struck font of a previous row would stay.
				c.setFont(getFont());
			}
		}
		return c;
	}
}
