/*
 * A table of work instruction sequences with six columns, each reading a property of the row
 * object under the "bb2." prefix. Subclasses supply the rows and their count through getTotalCount
 * and queryFromServer, as WorkInstructionActionManager does for one part.
 */
package bb.gui.man.wi;

import bb.common.WorkInstructionSequenceVO;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.renderer.WCRenderer;

import java.util.ArrayList;
import java.util.List;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A page-by-page list of work instruction sequences of parts (WorkInstructionSequenceVO rows):
 * part, source, sequence, work center and description. The subclass gives the sequences and
 * their count; the first page is loaded by initData, refresh or when the list is shown.
 */
public abstract class WorkInstructionListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public WorkInstructionListUI() {
		super(false);
		setTitle(ManufacturingUtil.getString("WorkInstructionListUI.Title"));
	}

	@Override
	protected Class getVOClass() {
		return WorkInstructionSequenceVO.class;
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Properties with "pk." read fields of the sequence's key. Only the description column
		// takes spare width, and its extend flag is true.
		attributes.add(column("pk.partNumber", "WorkInstructionListUI.PartNumber", LeftRenderer.class, false));
		attributes.add(column("pk.partType", "WorkInstructionListUI.PartType", LeftRenderer.class, false));
		attributes.add(column("pk.partFrom", "WorkInstructionListUI.PartFrom", CenteredRenderer.class, false));
		attributes.add(column("pk.workInstructionSequence", "WorkInstructionListUI.Seq", CenteredRenderer.class, false));
		attributes.add(column("workCenterId", "WorkInstructionListUI.WorkCenter", WCRenderer.class, false));
		attributes.add(column("description", "WorkInstructionListUI.Description", LeftRenderer.class, true));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Builds one column: the client property "bb2." plus the property path, a header from the
	 * resource key, the renderer class by name, and whether the column may take extra width when
	 * the table is wider than its columns.
	 */
	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}
}
