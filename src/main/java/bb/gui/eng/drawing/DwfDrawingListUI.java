/*
 * Lays out a paged table of drawing rows whose data and count come from a subclass, and opens a
 * row's file on a double click. openDrawing reads that row's file name and bytes from the ps_dwf
 * table by the row's id. It takes the file's extension, or ".dwf" when there is none, and hands
 * the bytes to ClientUtil.createAndOpenFile. A missing or empty file gives a message; server and
 * I/O errors are shown to the user.
 */
package bb.gui.eng.drawing;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.eng.EngineeringUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.TimeRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * A page-by-page list of part drawings (DWF files). The subclass gives the drawings (rows with
 * id, partNumber, partType, partFrom, revision, fileName, description, lastChangeDate and
 * lastChangeUser) and their count; a double click on a row opens its drawing file with the
 * desktop's viewer. The first page is loaded by initData, refresh or when the list is shown.
 */
public abstract class DwfDrawingListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public DwfDrawingListUI() {
		super(false);
		setTitle(EngineeringUtil.getString("DwfDrawingListUI.Title"));
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// rowAtPoint gives -1 for a click below the last row, so a double click on
					// empty space opens nothing.
					int row = getTable().rowAtPoint(e.getPoint());
					if (row >= 0) {
						openDrawing(getTable().getElementByRowIndex(row));
					}
				}
			}
		});
	}

	@Override
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Only the description column is marked to take extra width; the other columns keep their
		// own width.
		attributes.add(column("fileName", "DwfDrawingListUI.FileName", LeftRenderer.class, false));
		attributes.add(column("partNumber", "DwfDrawingListUI.PartNumber", LeftRenderer.class, false));
		attributes.add(column("partType", "DwfDrawingListUI.PartType", LeftRenderer.class, false));
		attributes.add(column("revision", "DwfDrawingListUI.Revision", CenteredRenderer.class, false));
		attributes.add(column("description", "DwfDrawingListUI.Description", LeftRenderer.class, true));
		attributes.add(column("lastChangeDate", "DwfDrawingListUI.LastChangeDate", TimeRenderer.class, false));
		attributes.add(column("lastChangeUser", "DwfDrawingListUI.LastChangeUser", LeftRenderer.class, false));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		return table;
	}

	/**
	 * Builds a column that shows the element's client property "bb2." plus property, titled with
	 * the bundle text of titleKey and drawn with the given renderer class.
	 */
	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				EngineeringUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}

	/** Reads the drawing file of the row and opens it with the desktop's viewer. */
	private void openDrawing(Element element) {
		// A row without a map as its user object has no id to look up, so nothing happens.
		if (element == null || !(element.getUserObject() instanceof Map)) {
			return;
		}
		Map row = (Map) element.getUserObject();
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ID", row.get("id"));
			// Reads the file again by id instead of keeping the bytes in the list rows.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select file_name, drawing from ps_dwf where id = :ID", params, 0, 1);
			byte[] drawing = null;
			String fileName = "";
			if (rows != null && !rows.isEmpty()) {
				Map file = (Map) rows.iterator().next();
				drawing = (byte[]) file.get("drawing");
				// A null file name becomes "", so the extension falls back to ".dwf".
				fileName = file.get("file_name") == null ? "" : file.get("file_name").toString();
			}
			// No row, null bytes and zero bytes are all reported the same way.
			if (drawing == null || drawing.length == 0) {
				CommonUI.showMessage(this, EngineeringUtil.getString("DwfDrawingListUI.NoDrawingFile"));
				return;
			}
			int dot = fileName.lastIndexOf('.');
			// "plan.A.dwf" gives ".dwf" from its last dot, "sheet.pdf" gives ".pdf", and "plan",
			// which has no dot, gives ".dwf".
			String suffix = dot >= 0 ? fileName.substring(dot) : ".dwf";
			ClientUtil.createAndOpenFile(this, "drawing", suffix, drawing);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		} catch (java.io.IOException ex) {
			ClientUtil.showException(this, ex);
		}
	}
}
