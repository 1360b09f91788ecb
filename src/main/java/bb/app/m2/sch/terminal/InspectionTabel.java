/*
 * Shows inspection results as a tabbed pane, with tabs on the left and one tab per quantity index.
 * installTableData groups the InspectionItemVO objects by getQtyIndex. For each registered column
 * attribute whose key ends in "-<number>", it builds one row holding that definition's value, time
 * and inspector. Each tab gets a three-column table of index, name and editable value.
 * registerElementClassAttributes must be called before installTableData. initExtendColumn,
 * setRowHeight and setEditable act on tabs, which stays null until installTableData runs.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.gui.swing.HyperElementTable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class InspectionTabel extends JTabbedPane {
	/**
	 * Table per quantity index; a new map is made on each installTableData call.
	 */
	Map<Integer, MyHyperElementTable> tabs;

	/**
	 * Row VOs per quantity index, built from the items and attributesOld.
	 */
	Map<Integer, List<InspectionItemElementVO>> attrsArray;
	/**
	 * Column attributes supplied by the caller. Only their keys and display names are used, to
	 * derive the rows.
	 */
	List<ElementAttribute> attributesOld;

	public InspectionTabel() {
		setTabPlacement(JTabbedPane.LEFT);

	}

	public void registerElementClassAttributes(List<ElementAttribute> attributes) {
		attributesOld = attributes;
	}

	public void installTableData(Collection<InspectionItemVO> items) {
		tabs = new HashMap<Integer, MyHyperElementTable>();
		attrsArray = new HashMap<Integer, List<InspectionItemElementVO>>();

		// Items sharing a quantity index append their rows to the same list.
		for (InspectionItemVO item : items) {
			int index = item.getQtyIndex();
			List<InspectionItemElementVO> eleAttrs = attrsArray.get(index);
			if (eleAttrs == null)
				eleAttrs = new ArrayList<InspectionItemElementVO>();

			// Counts only rows whose key parsed, while the denominator counts every attribute.
			// Keys "a-12" and "b-7" give definition IDs 12 and 7 and rows "1/2" and "2/2".
			int i = 1;
			for (ElementAttribute elemet : attributesOld) {
				InspectionItemElementVO eVo = new InspectionItemElementVO();

				eVo.setWi(item.getWorkOrderItemNumber());
				eVo.setWo(item.getWorkOrderNumber());
				eVo.setQtyIndex(index);
				String keyStr = elemet.getKey();
				String name = elemet.getDisplayName();
				try {
					// The definition ID is the text after the last "-". A key without "-" gives
					// lastIndexOf -1, so the whole key is parsed.
					Integer key = Integer.valueOf(keyStr.substring(keyStr
							.lastIndexOf("-") + 1));
					eVo.setDefId(key);
					eVo.setIndex(i + "/" + attributesOld.size());
					eVo.setInspectionName(name);
					eVo.setInspectionValue(item.getValue(key));
					eVo.setInspectorTime(item.getInspectTime(key));
					eVo.setInspector(item.getInspectorID(key));
					eVo.setInspectorName(item.getInspectorName(key));
					eleAttrs.add(eVo);
					i++;
				} catch (Exception e) {
					eVo.setIndex(M2Util
							.getString("InspectionPrintGenerator.Index"));
					eVo
							.setInspectionName(M2Util
									.getString("InspectionPrintGenerator.SpecificationName"));
					eVo
							.setInspectionValue(M2Util
									.getString("InspectionPrintGenerator.InspectedValue"));

					eleAttrs.add(eVo);
				}
			}
			attrsArray.put(index, eleAttrs);

		}

		// tabs was just emptied, so every quantity index gets a new table with the three columns
		// from createAtteobutes.
		for (Integer index : attrsArray.keySet()) {
			MyHyperElementTable hyperElementTable = tabs.get(index);

			if (hyperElementTable == null) {
				hyperElementTable = new MyHyperElementTable();
				System.out.println("@@ registerElementClassAttributes……");
				hyperElementTable
						.registerElementClassAttributes(createAtteobutes());
				System.out.println("。。。。。hyperElementTable.initExtendColumn()");
				hyperElementTable.initExtendColumn();
				hyperElementTable.setMaximumSize(new Dimension(500,200));

			}
			System.out.println("## indstallTableData……" + index);
			tabs.put(index, hyperElementTable);

		}

		// add each table as a tab
		for (Integer index : attrsArray.keySet()) {
			MyHyperElementTable hyperElementTable=tabs.get(index);
			hyperElementTable
					.installTableData(attrsArray.get(index));
			this.add(hyperElementTable);
			// The tab label shows the quantity index. setTabComponentAt targets the tab just
			// added, which is the last one. Tab order follows HashMap key iteration, not sorted
			// order.
			JLabel label = new JLabel("<html><font size=4>" + index
					+ "</font></html>");
			label.setHorizontalAlignment(JLabel.LEADING);
			this.setTabComponentAt(this.getTabCount() - 1, label);

		}
	}

	/**
	 * Prefixes each key with "bb2."; editable and expend pass through unchanged.
	 */
	private ElementAttribute createElementAttribute(String key, String title,
			DefaultTableCellRenderer renderer, boolean editable, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2."
				+ key, title, editable, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Only the inspected value column is editable, and it uses InspectionItemElementEditor, named
	 * by its class name.
	 */
	private List<ElementAttribute> createAtteobutes() {
		List<ElementAttribute> eList = new ArrayList<ElementAttribute>();
		eList.add(createElementAttribute("index", M2Util.getString("InspectionPrintGenerator.Index"), new InspectionItemElementValueRenderer(), false, false));
		eList.add(createElementAttribute("inspectionName", M2Util
						.getString("InspectionPrintGenerator.SpecificationName"),
				new InspectionItemElementValueRenderer(), false, false));
		ElementAttribute elementAttribute = createElementAttribute("inspectionValue", M2Util
						.getString("InspectionPrintGenerator.InspectedValue"),
				new InspectionItemElementValueRenderer(), true, false);
		elementAttribute.setEditorClass(InspectionItemElementEditor.class
				.getName());
		eList.add(elementAttribute);
		return eList;
	}

	/**
	 * The three methods below apply their setting to every tab table and need installTableData to
	 * have run first.
	 */
	public void initExtendColumn() {
		for (MyHyperElementTable table : tabs.values()) {
			table.initExtendColumn();
		}
	}
	public void setRowHeight(int rowHeight){
		for (MyHyperElementTable table : tabs.values()) {
			table.setRowHeight(rowHeight);
		}
	}
	public void setEditable(boolean editable){
		for (MyHyperElementTable table : tabs.values()) {
			table.setEditable(editable);
		}
	}
	public class MyHyperElementTable extends HyperElementTable {
		protected void setData(Object data) {
			super.setData(data);
		}

		private String wo;
		private String wi;

		public String getWo() {
			return wo;
		}

		public void setWo(String wo) {
			this.wo = wo;
		}

		public String getWi() {
			return wi;
		}

		public void setWi(String wi) {
			this.wi = wi;
		}

	}

}
