/*
 * Shows the what-if trial schedule: the checked work-order and purchase-order items in the data
 * box shared with the worksheet UI, one row each, in root order. Rows are reordered by drag and
 * drop or by moveUp and moveDown, and every move goes through moveElement, which reorders the box
 * roots, notifies the worksheet and refreshes its tree table. During a drag, dragOver stores an
 * insertion row and paint draws an orange line there. save writes the row order to the worksheet
 * record, and readData rebuilds the rows from it on a background thread.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;
import bb.gui.swing.renderer.MakeBuyRenderer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.TWaverUtil;
import twaver.VisibleFilter;

public class WhatifTrialTable extends HyperElementTable {

	/**
	 * Row the drop line is drawn under; -1 means above the first row and null means no drag is
	 * hovering.
	 */
	private Integer listTableHilightedRowIndex = null;
	private Stroke stroke = TWaverUtil.createStroke(4);
	private WhatifWorksheetUI sheetUI = null;
	/**
	 * Written by the cancel handler and polled by loadOldData on the loading thread, so access
	 * goes through the synchronized accessors.
	 */
	private boolean cancelled = false;

	/**
	 * The table uses the worksheet's own data box, so elements added, cleared or moved here are
	 * the ones the worksheet holds.
	 */
	public WhatifTrialTable(WhatifWorksheetUI sheetUI) {
		this.setDataBox(sheetUI.getDataBox());
		this.sheetUI = sheetUI;
		init();
	}

	private void init() {
		this.setSortable(false);
		DragSource dragSource = new DragSource();
		DragSourceListener sourceListener = new DragSourceAdapter() {
		};
		DragGestureListener dragGestureListener = new DragGestureListener() {
			// The drop cursor is shown only when the selection is non-empty and every selected
			// element is a work-order or purchase-order TrialElement. The transferred string is
			// not read, because drop moves the box's selected element directly.
			public void dragGestureRecognized(DragGestureEvent evt) {
				boolean allowDrag = false;
				if (!box.getSelectionModel().isEmpty()) {
					Iterator<Element> it = box.getSelectionModel().selection();
					while (it.hasNext()) {
						Element element = it.next();
						if (!(element instanceof TrialElement)) {
							allowDrag = false;
							break;
						}
						TrialElement node = (TrialElement) element;
						if (!node.isWorkOrderItem() && !node.isPurchaseOrderItem()) {
							allowDrag = false;
							break;
						}
						allowDrag = true;
					}
				} else {
					allowDrag = false;
				}
				Transferable t = new StringSelection("nothing");
				if (allowDrag) {
					dragSource.startDrag(evt, DragSource.DefaultMoveDrop, t, sourceListener);
				} else {
					dragSource.startDrag(evt, DragSource.DefaultMoveNoDrop, t, sourceListener);
				}
			}
		};
		dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, dragGestureListener);
		DropTargetListener dropTargetListener = new DropTargetAdapter() {

			@Override
			public void dragExit(DropTargetEvent dropTargetEvent) {
				listTableHilightedRowIndex = null;
				repaint();
			}

			@Override
			public void dragOver(final DropTargetDragEvent e) {
				Point location = e.getLocation();
				Integer rowIndex = rowAtPoint(location);
				if (rowIndex == -1) {
					rowIndex = getRowCount() - 1;
				}
				if (rowIndex == 0) {
					if (location.y <= getRowHeight(rowIndex) / 2) {
						rowIndex = -1;
					}
				}
				if (rowIndex != listTableHilightedRowIndex) {
					listTableHilightedRowIndex = rowIndex;
					repaint();
				}
			}

			// Maps the highlighted row to its element's position among the box roots. Moving down
			// passes that index and moving up passes it plus one; equal indexes move nothing. The
			// highlight is cleared in every case.
			public void drop(DropTargetDropEvent e) {
				if (listTableHilightedRowIndex != null) {
					TrialElement targetElement = (TrialElement) getElementByRowIndex(listTableHilightedRowIndex);
					int targetRootIndex = box.getRootElements().indexOf(targetElement);
					TrialElement selectedNode = (TrialElement) box.getSelectionModel().lastElement();
					int sourceRootIndex = box.getRootElements().indexOf(selectedNode);
					if (sourceRootIndex < targetRootIndex) {
						moveElement(targetRootIndex, selectedNode);
					}
					if (sourceRootIndex > targetRootIndex) {
						moveElement(targetRootIndex + 1, selectedNode);
					}
				}
				listTableHilightedRowIndex = null;
				repaint();
			}
		};
		DropTarget dropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dropTargetListener);
		this.setDropTarget(dropTarget);
		List<ElementAttribute> listAttr = new ArrayList<ElementAttribute>();
		listAttr.add(WhatifWorksheetUI.createElementAttribute("icon", " "));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("name", M2Util.getString("TrialScheduleTable.OrderNumber"), false, OrderRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("partNumber", M2Util.getString("TrialScheduleTable.PartNumber"), false, PartRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("vendorID", M2Util.getString("TrialScheduleTable.Vendor"), false, VendorRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("quantity", M2Util.getString("TrialScheduleTable.Qty"), false, NumberRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("quantityReceived", M2Util.getString("TrialScheduleTable.Rec"), false, HideZeroRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("quantityOnhand", M2Util.getString("TrialScheduleTable.OnHand"), false, OnHandRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("inSit", M2Util.getString("TrialTreeTable.InSit"), false, InSitRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("dueDate", M2Util.getString("TrialScheduleTable.Date"), false, DateRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("buyerCode", M2Util.getString("TrialScheduleTable.BuyerCode"), false, BuyerCodeRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("makeBuy", M2Util.getString("TrialScheduleTable.MakeBuy"), false, MakeBuyRenderer.class));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("partDescription", M2Util.getString("TrialScheduleTable.PartDesc"), true, null));
		listAttr.add(WhatifWorksheetUI.createElementAttribute("status", M2Util.getString("TrialScheduleTable.Status"), false, StatusRenderer.class));

		this.registerElementClassAttributes(TrialElement.class, listAttr);
		this.setElementClass(TrialElement.class);
		this.setIteratorByHiberarchy(true);
		// Single selection matters because drop, moveUp and moveDown act on the selection's last
		// element.
		this.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only checked order items get rows, and everything else in the shared box stays hidden,
		// so row indexes differ from root indexes.
		this.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				if (element instanceof TrialElement) {
					TrialElement node = (TrialElement) element;
					boolean isOrder = node.isWorkOrderItem() || node.isPurchaseOrderItem();
					boolean isChecked = node.isChecked();
					return isOrder && isChecked;
				} else {
					return false;
				}
			}
		});
		// Toggling "checked" changes what the filter lets through, so the worksheet is notified
		// and the rows are reloaded.
		this.box.addElementPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equalsIgnoreCase("checked")) {
					informDataChanged();
					reloadData();
				}
			}
		});
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;
		if (listTableHilightedRowIndex != null) {
			int rowIndex = listTableHilightedRowIndex;
			boolean isFirstRow = (rowIndex == -1);
			if (isFirstRow) {
				rowIndex = 0;
			}
			// Joining the first and last column cells gives the full row width. For -1 the line
			// runs along the top edge, otherwise along the bottom edge.
			Rectangle rect = getCellRect(rowIndex, 0, false);
			Rectangle rect2 = getCellRect(rowIndex, getColumnCount() - 1, false);
			rect = rect.union(rect2);
			g.setColor(Color.orange);
			g2d.setStroke(stroke);
			if (isFirstRow) {
				g2d.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
			} else {
				g2d.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);
			}
		}
	}

	public void sortByDueDate() {
		// The roots are copied before the box is cleared, then sorted by earliest due date and
		// re-added with their descendants so the box order follows the sort.
		List<TrialElement> roots = new ArrayList<TrialElement>(this.getDataBox().getRootElements());
		this.getDataBox().clear();
		Collections.sort(roots, new Comparator<TrialElement>() {
			public int compare(TrialElement element1, TrialElement element2) {
				Date date1 = element1.getDueDate();
				Date date2 = element2.getDueDate();
				return date1.compareTo(date2);
			}
		});

		for (TrialElement root : roots) {
			this.getDataBox().addElementWithDescendant(root);
		}
		this.sheetUI.getTreeTable().expandAllLoaded();
		this.informDataChanged();
	}

	private void informDataChanged() {
		this.sheetUI.dataChangeInformed(true);
	}

	/**
	 * Joins the IDs of the visible rows in display order; for example, IDs a, b and c give
	 * "a|b|c", and an empty table gives "". The string is stored in the worksheet record, which is
	 * passed to WhatifUtil. On failure the error is shown and false is returned.
	 */
	public boolean save() {
		String scheduleString = "";
		int count = getRowCount();
		for (int i = 0; i < count; i++) {
			TrialElement element = (TrialElement) getElementByRowIndex(i);
			if (i == 0) {
				scheduleString = element.getID().toString();
			} else {
				scheduleString += ("|" + element.getID().toString());
			}
		}
		this.sheetUI.getWhatifWorksheetVO().setData(scheduleString);
		try {
			WhatifUtil.updateWhatifWorksheet(this.sheetUI.getWhatifWorksheetVO());
			return true;
		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
			return false;
		}
	}

	/**
	 * queryFromServer wraps any loading failure in ServerActionException. Cancelling only sets the
	 * flag that loadOldData polls. actionPerformed is empty because elements are added during
	 * loading.
	 */
	public void readData() {

		this.getDataBox().clear();
		AbstractDetailThread thread = new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				try {
					loadOldData();
					return null;
				} catch (Exception ex) {
					throw new ServerActionException(ex);
				}
			}

			protected void cancelPerformed() {
				setCanceled(true);
			}

			public void actionPerformed(Object vo) throws Exception {

			}
		};
		thread.execute();
	}

	synchronized private void setCanceled(boolean canceled) {
		this.cancelled = canceled;
	}

	synchronized private boolean isCanceled() {
		return this.cancelled;
	}

	/**
	 * Entries are separated by "|", and each holds an order number and an item number separated by
	 * ".". For example, " w12.3 " is trimmed, split into "w12" and "3", and upper-cased to "W12",
	 * so it is looked up as a work-order item; a "P" prefix gives a purchase-order item. Other
	 * prefixes, blank entries and failed lookups add nothing, and a cancel stops before the next
	 * entry.
	 */
	private void loadOldData() throws Exception {
		WhatifWorksheetVO vo = this.sheetUI.getWhatifWorksheetVO();
		if (vo != null) {
			if (vo.getData() == null) {
				return;
			}
			if (vo.getData().trim().isEmpty()) {
				return;
			}
			String scheduleString = vo.getData().trim();
			String[] orders = scheduleString.split("[|]");
			for (String order : orders) {
				if (isCanceled()) {
					return;
				}
				order = order.trim();
				if (order.isEmpty()) {
					continue;
				}
				String[] orderParts = order.split("[.]");
				String orderNumber = orderParts[0];
				String orderItemNumber = orderParts[1];
				orderNumber = orderNumber.toUpperCase();
				TrialElement element = null;
				if (orderNumber.startsWith("W")) {
					element = WhatifUtil.getWoiElement(orderNumber, orderItemNumber);
				}
				if (orderNumber.startsWith("P")) {
					element = WhatifUtil.getPoiElement(orderNumber, orderItemNumber);
				}
				if (element != null) {
					// Checked so the visible filter shows the element. The add is posted to the
					// event thread because this runs on the loading thread.
					element.setChecked(true);
					final Element e = element;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							box.addElement(e);
						}
					});
				}
			}
		}
	}

	/**
	 * After the move, the worksheet is notified, the rows reload, the node is expanded if loaded
	 * and the tree table recalculates. ensureVisible uses invokeLater so it runs after events
	 * already queued by the reload.
	 */
	private void moveElement(int index, final TrialElement selectedNode) {
		if (selectedNode != null) {
			box.moveTo(index, selectedNode);
			informDataChanged();
			reloadData();
			if (selectedNode.isLoaded()) {
				sheetUI.getTreeTable().getTree().expand(selectedNode);
			}
			sheetUI.getTreeTable().calculate();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					sheetUI.getTreeTable().ensureVisible(selectedNode);
				}
			});
		}
	}

	/**
	 * Acts only when exactly one element is selected and it is not in the first row. The previous
	 * row is mapped to its root index, since hidden elements leave gaps, and the element moves
	 * there.
	 */
	public void moveUp() {
		if (this.getDataBox().getSelectionModel().size() == 1) {
			TrialElement element = (TrialElement) this.getDataBox().getSelectionModel().lastElement();
			int index = getRowIndex(element);
			if (index > 0) {
				TrialElement targetElement = (TrialElement) getElementByRowIndex(index - 1);
				int targetRootIndex = box.getRootElements().indexOf(targetElement);
				moveElement(targetRootIndex, element);

			}
		}
	}

	/**
	 * Mirrors moveUp: the element must not be in the last row, and it moves to the root index of
	 * the next row.
	 */
	public void moveDown() {
		if (this.getDataBox().getSelectionModel().size() == 1) {
			TrialElement element = (TrialElement) this.getDataBox().getSelectionModel().lastElement();
			int index = getRowIndex(element);
			if (index < getRowCount() - 1) {
				TrialElement targetElement = (TrialElement) getElementByRowIndex(index + 1);
				int targetRootIndex = box.getRootElements().indexOf(targetElement);
				moveElement(targetRootIndex, element);
			}
		}
	}
}
