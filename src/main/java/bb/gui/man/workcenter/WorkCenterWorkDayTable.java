/*
 * Table of work center work days with three text columns (work center, group, description)
 * followed by seven check box columns. Each weekday column is titled with the client locale's
 * weekday name and keyed by a fixed bb2 property name. Each weekday header gets a renderer that
 * draws a check box beside the name; a click on an enabled one flips it and writes the new value
 * into that property on every row. The check boxes are enabled only when the table is built
 * editable, and column widths are tuned in initExtendColumnForThis.
 */
package bb.gui.man.workcenter;

import bb.gui.ClientContext;
import bb.gui.base.BB2Node;
import bb.gui.i18n.BB2Translator;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.WCRenderer;

import free.FreeUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormatSymbols;
import java.util.ArrayList;

import javax.swing.CellRendererPane;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import twaver.ElementAttribute;
import twaver.table.TTableColumn;

public class WorkCenterWorkDayTable extends HyperElementTable {

	private boolean isEditable;
	private boolean isCheckItems;
	public WorkCenterWorkDayTable() {
		this(false, false);

	}

	public WorkCenterWorkDayTable(boolean isEditable, boolean isCheckItems) {
		this.isEditable = isEditable;
		this.isCheckItems = isCheckItems;
		init();
		this.setEditable(isEditable);
	}

	private void init() {
		// getWeekdays returns eight names with index 0 unused and 1 to 7 running Sunday to
		// Saturday, matching Calendar.SUNDAY to Calendar.SATURDAY, which is why the loops below
		// start at 1.
		String[] weekDays = DateFormatSymbols.getInstance(ClientContext.getLocale()).getWeekdays();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes
		.add(HyperElementTable.createClientProperty("bb2.workCenter", ManufacturingUtil
						.getString("WorkCenterWorkDayTable.WorkCenter"), false, new WCRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.wcGroup", ManufacturingUtil
						.getString("WorkCenterWorkDayTable.WorkCenterGroup"), false, new WCRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.description", ManufacturingUtil
						.getString("WorkCenterWorkDayTable.Description"), false));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.sunday",
				weekDays[1], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.monday",
				weekDays[2], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.tuesday",
				weekDays[3], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.wednesday",
				weekDays[4], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.thursday",
				weekDays[5], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.friday",
				weekDays[6], true, new CheckBoxRenderer()));
		attributes
		.add(HyperElementTable.createClientProperty("bb2.saterday",
				weekDays[7], true, new CheckBoxRenderer()));

		// The index arithmetic below relies on columns following this registration order: work
		// center 0, group 1, description 2, then Sunday 3 through Saturday 9.
		registerElementClassAttributes(attributes);
		this.initExtendColumn();
		this.initExtendColumnForThis(weekDays);
	
		
		// weekday columns start after work center, group and description
		String[] dayKeys = { "bb2.sunday", "bb2.monday", "bb2.tuesday", "bb2.wednesday",
				"bb2.thursday", "bb2.friday", "bb2.saterday" };
		for (int i = 1; i < weekDays.length; i++) {
			// For example, i = 1 gives column 3, the Sunday column, with header text weekDays[1]
			// and key bb2.sunday; i = 7 gives column 9 and bb2.saterday.
			TTableColumn column = getColumnByIndex(i+2);
			// The property key is the one registered above for this day, whatever the locale.
			column.setHeaderRenderer(new CheckBoxWithNameTableHeaderRenderer(
					this, weekDays[i], dayKeys[i-1], isEditable));
		}

		final JTableHeader header = getTableHeader();
		// A header click acts only on a weekday column whose check box is enabled; other columns
		// and read-only tables pass through unchanged.
		header.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int columnIndex = header.columnAtPoint(e.getPoint());
				TableCellRenderer headerRenderer = header.getColumnModel().getColumn(columnIndex).getHeaderRenderer();
				if(headerRenderer instanceof CheckBoxWithNameTableHeaderRenderer){
					CheckBoxWithNameTableHeaderRenderer checkRenderer=(CheckBoxWithNameTableHeaderRenderer) headerRenderer;
					if(checkRenderer.isEnabled()){
						boolean check=checkRenderer.isSelected();
						// The box is flipped first, so the isSelected read below returns the new
						// state, which is then written to every row.
						checkRenderer.getCheckBox().setSelected(!check);
						header.repaint();
						String columnName=checkRenderer.getColumnName();
						if(checkRenderer.isSelected()) {
							selectAllRows(columnName);
						}else {
							unselectAllRows(columnName); 
						}
					}
				}
			}
		});

	}

	@Override
	public JPopupMenu getPopupMenu() {
		return getLogPopupMenu();
	}
    
	/**
	 * Sets the given property to true on every element in the data box; each element must be a
	 * BB2Node or the cast throws.
	 */
	public void selectAllRows(String columnKey){
		for(Object object:this.getDataBox().getAllElements()){
			BB2Node node =(BB2Node) object;
			node.putClientProperty(columnKey,true);
		}
	}
	
	/**
	 * Mirror of selectAllRows that writes false, under the same casting rule.
	 */
	public void unselectAllRows(String columnKey){
		for(Object object:this.getDataBox().getAllElements()){
			BB2Node node =(BB2Node) object;
			node.putClientProperty(columnKey,false);
		}
	}
	
	public void initExtendColumnForThis(String[] weekDays) {
		// Without a table model there are no columns to size, so nothing is changed.
		if (this.getTableModel() == null) {
			return;
		}
		for (int i = 0; i < this.getTableModel().getColumnCount(); i++) {
			TTableColumn column = this.getTableModel().getPublishedColumn(i);
			// A column whose display name contains any of the translated comment, description,
			// note or remark words, compared in lower case, may take extra width but packs to at
			// most 100.
			if(column.getDisplayName().toLowerCase().indexOf(BB2Translator.getString("BaseListTable.comment").toLowerCase())!=-1
					||column.getDisplayName().toLowerCase().indexOf(BB2Translator.getString("BaseListTable.description").toLowerCase())!=-1
					||column.getDisplayName().toLowerCase().indexOf(BB2Translator.getString("BaseListTable.note").toLowerCase())!=-1
					||column.getDisplayName().toLowerCase().indexOf(BB2Translator.getString("BaseListTable.remark").toLowerCase())!=-1){
				column.setExtraWidthAssignable(true);
				column.setMaxPackWidth(100);
			}
			// Column i is compared with weekDays[i - 2]: column 3 with weekDays[1], Sunday, up to
			// column 9 with weekDays[7], Saturday. The i > 2 guard skips the three text columns.
			if(i>2 && weekDays[i-2].equalsIgnoreCase(column.getDisplayName())){
				column.setExtraWidthAssignable(true);
			}

			// Any column still without a positive minimum pack width gets 15.
			if(column.getMinPackWidth()<=0){
				column.setMinPackWidth(15);
			}
		}
	}
	
	/**
	 * Header renderer for one weekday column: a centered panel holding a check box and the day
	 * name. The box's selection is the whole state of the header toggle, and the table's header
	 * mouse listener reads and flips it.
	 */
	public class CheckBoxWithNameTableHeaderRenderer extends
			DefaultTableCellRenderer {

		private JPanel boxPane = new JPanel(new FlowLayout(FlowLayout.CENTER));

		private JCheckBox box = new JCheckBox();
		private CellRendererPane cellRendererPane = null;
		private String columnDisplayName = "";
		private String columnName="";
		private JLabel lbColumnDisplayName = new JLabel();

		public CheckBoxWithNameTableHeaderRenderer(
				final HyperElementTable table, String columnDiaplayNameName,
				String columnName) {
			// Defaults the check box to enabled.
			this(table, columnDiaplayNameName, columnName, true);
		}

		public CheckBoxWithNameTableHeaderRenderer(
				final HyperElementTable table, String columnDiaplayNameName,String columnName, boolean isEnabled) {
			final Color borderLightColor = FreeUtil.TABLE_HEADER_BORDER_BRIGHT_COLOR;
			final Color borderDarkColor = FreeUtil.TABLE_HEADER_BORDER_DARK_COLOR;
			final Color background = FreeUtil.TABLE_HEADER_BACKGROUND_COLOR;
			Border border = new Border() {
				public Insets getBorderInsets(Component c) {
					// No right inset; the left edge carries the light separator line.
					return new Insets(1, 1, 1, 0);
				}

				public void paintBorder(Component c, Graphics g, int x, int y,
						int width, int height) {
					// When the table's showHeaderTopLine client property is Boolean true, the full
					// dark rectangle is drawn. Otherwise the rectangle starts one pixel above the
					// cell and is one pixel taller, which leaves its top edge outside the painted
					// area.
					Object obj = table.getClientProperty("showHeaderTopLine");
					g.setColor(borderDarkColor);
					if (obj instanceof Boolean && ((Boolean) obj).booleanValue()) {
						g.drawRect(x, y, width - 1, height - 1);
					} else {
						g.drawRect(x, y - 1, width - 1, height);
					}

					g.setColor(borderLightColor);
					// A light line over the dark left edge; it ends at height - 1 measured from
					// zero, not from y.
					g.drawLine(x, y, x, height - 1);
				}

				public boolean isBorderOpaque() {
					return true;
				}
			};

			boxPane.setBorder(border);
			boxPane.setFont(FreeUtil.getFont12Plain());
			boxPane.setBackground(background);
			box.setBackground(background);
			box.setBorder(border);
			box.setEnabled(isEnabled);

			lbColumnDisplayName.setText(columnDiaplayNameName);
			columnDisplayName = columnDiaplayNameName;
			this.columnName=columnName;
			boxPane.add(box);
			boxPane.add(lbColumnDisplayName);
			box.setHorizontalAlignment(CENTER);

			cellRendererPane = new CellRendererPane();
			add(cellRendererPane);
			// When the table already has a column under this property key, the constructor turns
			// off sorting on it and installs itself as its header renderer. Sorting stays on only
			// if no column matches the key.
			if(table.getColumnByName(columnName)!=null){
				TTableColumn tableColumn=table.getColumnByName(columnName);
				tableColumn.setSortable(false);
				tableColumn.setHeaderRenderer(this);
			}
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// The same panel is returned for every call and value, so the header shows the check
			// box's own state rather than any cell value.
			boxPane.validate();
			return boxPane;
		}

		/**
		 * Overrides the renderer label's own isEnabled, so callers see the check box's enabled
		 * state.
		 */
		public boolean isEnabled() {
			return box.isEnabled();
		}

		public boolean isSelected() {
			return box.isSelected();
		}

		public JCheckBox getCheckBox() {
			return box;
		}

		public String getColumnDisplayName() {
			return columnDisplayName;
		}
		
		public String getColumnName(){
			return columnName;
		}
	}
	
}
