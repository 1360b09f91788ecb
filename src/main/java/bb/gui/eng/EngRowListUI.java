package bb.gui.eng;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.eng.part.PartActionManager;
import bb.common.PartPK;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A page-by-page list of the rows of one query of the engineering screens (rows as maps, columns
 * by label). Each column is titled by the key "EngRowListUI.&lt;label&gt;"; LDATE columns show
 * times, quantities, costs, prices, values and counts show numbers. A double click on a row that
 * has a part (pn and pa) opens that part.
 */
public class EngRowListUI extends AbstractListUI {

	/**
	 * Set by the constructor and fixed for the life of the list.
	 */
	private static final long serialVersionUID = 1L;

	private final String sql;

	private final Map params;

	private final String orderBy;

	/**
	 * @param sql the query without its order
	 * @param orderBy the order clause of the rows ("order by ...")
	 * @param columns the labels of the columns shown
	 */
	public EngRowListUI(String title, String sql, Map params, String orderBy, String[] columns) {
		super(false);
		this.sql = sql;
		this.params = params;
		this.orderBy = orderBy;
		setTitle(title);
		setHeaderTitle(title);
		// This list has no quick search; its rows come only from the fixed query and params.
		getOperationPane().deleteQuickSearchPane();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		for (String column : columns) {
			ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + column,
					EngineeringUtil.getString("EngRowListUI." + column), false);
			String name = column.toLowerCase();
			// Only "ldate" shows times. The pattern must match the whole name, so only the end is
			// tested: "part_count" and "percent" show numbers, "qty_note" stays left aligned.
			Class renderer = "ldate".equals(name) ? TimeRenderer.class : name.matches(".*(qty|cost|price|onhand|value|percent|count|no)")
					? NumberRenderer.class : LeftRenderer.class;
			attribute.setRendererClass(renderer.getName());
			// Only description and comment columns take the spare width.
			attribute.setExtraWidthAssignable(name.contains("description") || name.contains("comment"));
			attributes.add(attribute);
		}
		((HyperElementTable) getTable()).registerElementClassAttributes(BB2Node.class, attributes);
		((HyperElementTable) getTable()).initExtendColumn();
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = getTable().rowAtPoint(e.getPoint());
				// Only double clicks count, and rowAtPoint gives -1 below the last row.
				if (e.getClickCount() == 2 && row >= 0) {
					Element element = getTable().getElementByRowIndex(row);
					Map vo = (Map) element.getUserObject();
					// Rows without a pn do nothing; pa is passed as it is, null included.
					if (vo.get("pn") != null) {
						PartActionManager.showPart(EngRowListUI.this, new PartPK((String) vo.get("pn"), (String) vo.get("pa")));
					}
				}
			}
		});
	}

	protected TTable createTable() {
		return new HyperElementTable();
	}

	public int getTotalCount() throws ServerActionException {
		// The query is counted as a derived table, so joins and subqueries are counted as they
		// stand; the order is left out because a count needs none.
		return CompanySettingServerActionManager.getInstance().getAppDataCountBySql("select count(*) from (" + sql + ") t",
				params);
	}

	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		// The order clause goes last so every page from firstIndex is cut from the same ordering.
		return CompanySettingServerActionManager.getInstance().findAppDataBySql(sql + " " + orderBy, params, firstIndex,
				maxLength);
	}
}
