/*
 * Lazily fills the trial tree when a node is expanded. For a BOM part detail without a sub work
 * order, load fetches the BOM items and scales each quantity by the parent's; otherwise it fetches
 * the parts of the node's work order or of the part's sub work order. Children are attached on the
 * Swing event thread, loaded further down when the table loads to leaves, and used to set the
 * parent's visable BOM prediction flag. isLeaf and isLoaded tell the tree which nodes can expand
 * and whether they are already filled.
 */
package bb.app.m2.whatif;

import bb.gui.CommonUI;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.TDataBox;
import twaver.tree.LazyLoader;

public class TrialTreeLoader implements LazyLoader {

	private TDataBox box = null;
	private TrialTreeTable treeTable = null;

	public TrialTreeLoader(TDataBox box, TrialTreeTable tree) {
		this.box = box;
		this.treeTable = tree;
	}

	public void load(Element element) {
		if (element instanceof TrialElement) {
			final TrialElement node = (TrialElement) element;
			Collection<TrialElement> elements = null;

			// For load bom
			if (node.isPartDetail() && node.isBom()
					&& !node.hasSubWorkOrder()) {
				try {
					elements = WhatifUtil.findBomItemElements(node.getPartNumber(),
					        node.getPartType(),treeTable.isIncludeInSit());
					
					// Example: a BOM line needing 2 per unit under a parent quantity of 5 becomes
					// 10.
					for (TrialElement eachElement:elements){
					    BigDecimal qtyInBom = eachElement.getQuantity();
	                    BigDecimal qty = qtyInBom.multiply(node.getQuantity());
	                    eachElement.setQuantity(qty);
					}
					
				} catch (Exception ex) {
					// When the lookup fails, elements stays null, so nothing is attached and the
					// node is not marked loaded.
					CommonUI.showException(this.treeTable, ex);
				}
			} else {// For load workorder
				String woNumber = null;
				String woiNumber = null;
				if (node.isWorkOrderItem()) {
					woNumber = node.getOrderNumber();
					woiNumber = node.getOrderItemNumber();
				}
				// For a part with a sub work order, that sub work order replaces the node's own
				// order numbers.
				if (node.isPartDetail() && node.hasSubWorkOrder()) {
					woNumber = node.getSubWorkOrderNumber();
					woiNumber = node.getSubWorkOrderItemNumber();
				}

				if (woNumber != null && woiNumber != null) {
					try {
					    elements = WhatifUtil.findWoiPartElements(woNumber,
								woiNumber,treeTable.isIncludeInSit());
					} catch (Exception ex) {
						CommonUI.showException(this.treeTable, ex);
					}
				}
			}

			if (elements != null) {
				final Iterator<TrialElement> it = elements.iterator();
				// Tree changes run on the event thread; invokeAndWait blocks the calling thread
				// until the children are attached, and any failure there is dropped.
				if (SwingUtilities.isEventDispatchThread()) {
					// Marking the node loaded before attaching children makes isLoaded report
					// true, so the tree does not load it again.
					node.setLoaded(true);
					loadNodeImpl(it, node);
				} else {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								node.setLoaded(true);
								loadNodeImpl(it, node);
							}
						});
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	private void loadNodeImpl(Iterator<TrialElement> it, TrialElement parentNode) {

	    boolean isContainShort = false;
		while (it.hasNext()) {
			TrialElement node = it.next();
			node.setParent(parentNode);
			node.setTrialTreeTable(treeTable);
			this.box.addElement(node);
			// Recursive descent: the nested load finds itself on the event thread and attaches the
			// grandchildren directly.
			if (treeTable.isLoadingToLeaf()) {
				if (!isLeaf(node) && !isLoaded(node)) {
					this.load(node);
				}
			}

			// Children with a sub work order are left out, as their prediction is always null.
			if (this.treeTable.isOnlyShowShort() && !node.hasSubWorkOrder()) {
				if (node.isPredictionShort()) {
					isContainShort = true;
				}
			}
		}
		
		// Show the parent's own prediction only when none of its children is short
		if (this.treeTable.isOnlyShowShort()) {
			if (!isContainShort) {
				parentNode.setVisableBomPrediction(true);
			}else{
				parentNode.setVisableBomPrediction(false);
			}
		}

		// Recalculates after each batch of children is attached.
		this.treeTable.calculate();
	}

	public boolean isLoaded(Element element) {
		if (element instanceof TrialElement) {
			TrialElement node = (TrialElement) element;
			if (node.isWorkOrderItem()) {
				return node.isLoaded();
			}
			if (node.isPartDetail()
					&& (node.hasSubWorkOrder() || node.isBom())) {
				return node.isLoaded();
			}
		}
		// Nodes that cannot receive children, including non-trial elements, always count as
		// loaded.
		return true;
	}

	public boolean isLeaf(Element element) {
		if (element instanceof TrialElement) {
			TrialElement node = (TrialElement) element;
			if (node.isPurchaseOrderItem()) {
				return true;
			}
			if (node.isWorkOrderItem()) {
				return false;
			}
			if (node.isPartDetail()) {
				// A part detail can expand only through a sub work order or as a BOM part marked
				// MAKE.
				boolean hasChildren = node.hasSubWorkOrder()
						|| (node.isBom() && node.isMake());
				return !hasChildren;
			}
		}
		return true;
	}
}
