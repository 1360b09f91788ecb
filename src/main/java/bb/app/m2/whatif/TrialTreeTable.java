/*
 * Shows trial rows (TrialElement) from a TDataBox as a tree table, and a TrialTreeLoader creates a
 * node's children when it is expanded. A visible filter hides unchecked work-order and
 * purchase-order rows and, when asked, non-short or "NA" part rows. Changing either filter flag
 * resets the table model and re-expands the loaded nodes. calculate() walks the visible rows in
 * display order and gives each non-NA row a variable quantity built from the rows above it that
 * share its part key. Collapsing a BOM row drops its children, so they load again on the next
 * expand.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BuyerCodeRenderer;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import twaver.Element;
import twaver.TDataBox;
import twaver.TWaverUtil;
import twaver.VisibleFilter;
import twaver.tree.ElementNode;

public class TrialTreeTable extends HyperTTreeTable {

	// if true, only show items with a short prediction
	private boolean onlyShowPredictionShort = false;
	// if true, hide any part with "NA" part number
	private boolean hideNA = true;
	
	/**
	 * Raised by expandAll() before its background expansion starts, and cleared when that thread
	 * completes or is cancelled.
	 */
	private boolean loadingToLeaf = false;
	
	private boolean isIncludeInSit = false;

	public TrialTreeTable(TDataBox box, boolean isIncludeInSit) {
		super(box);
		
		WhatifUtil.setupTable(this);
		
		this.isIncludeInSit = isIncludeInSit;
		
		List attr = new ArrayList();
		
		attr.add(WhatifWorksheetUI.createElementAttribute("icon", M2Util.getString("TrialTreeTable.Detail"), false, IconRenderer.class));		
		attr.add(WhatifWorksheetUI.createElementAttribute("partNumber", M2Util.getString("TrialTreeTable.PartNumber"), false, PartRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("vendorID", M2Util.getString("TrialTreeTable.Vendor"), false, VendorRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("quantity", M2Util.getString("TrialTreeTable.Qty"), false, NumberRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("quantityIssued", M2Util.getString("TrialTreeTable.Issued"), false, NumberRenderer.class));		
		attr.add(WhatifWorksheetUI.createElementAttribute("quantityReceived", M2Util.getString("TrialTreeTable.Rec"), false, HideZeroRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("quantityOnhand", M2Util.getString("TrialTreeTable.OnHand"), false, OnHandRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("inSit", M2Util.getString("TrialTreeTable.InSit"), false, InSitRenderer.class));		
		attr.add(WhatifWorksheetUI.createElementAttribute("variable", M2Util.getString("TrialTreeTable.Variable"), false, VariableRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("prediction", M2Util.getString("TrialTreeTable.Prediction"), false, PredictionRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("dueDate", M2Util.getString("TrialTreeTable.Due"), false, DateRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("buyerCode", M2Util.getString("TrialTreeTable.BuyerCode"), false, BuyerCodeRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("makeBuy", M2Util.getString("TrialTreeTable.MakeBuy"), false, MakeBuyWithAlterRenderer.class));
		attr.add(WhatifWorksheetUI.createElementAttribute("partDescription", M2Util.getString("TrialTreeTable.PartDesc"), true, null));
		attr.add(WhatifWorksheetUI.createElementAttribute("status", M2Util.getString("TrialTreeTable.Status"), false, StatusRenderer.class));
		
		// Rows are created as TrialElement, and sorting is off because calculate() depends on row
		// order: each row sums only the rows above it.
		registerElementClassAttributes(TrialElement.class, attr);
		setElementClass(TrialElement.class);
		setSortable(false);
		
        this.getTree().setCollapsedIcon(TWaverUtil.getImageIcon(WhatifUtil.getImageURL("collapse.png"), Color.GREEN));
        this.getTree().setExpandedIcon(TWaverUtil.getImageIcon(WhatifUtil.getImageURL("expand.png"), Color.ORANGE));
        this.getTree().setIconVisible(true);
        this.getTree().setRootVisible(false);
        
        // Mirrors Swing expand and collapse events onto the twaver tree, so that tree's own
        // expanded state follows what the user clicks.
        this.getTree().addTreeExpansionListener(new TreeExpansionListener(){
            public void treeExpanded(TreeExpansionEvent event) {
            	TreePath path = event.getPath();
            	Object component = path.getLastPathComponent();
            	if(component instanceof ElementNode){
            		ElementNode elementNode = (ElementNode) component;
            		Element element = elementNode.getElement();
            		getTree().expand(element);
            	}
            }

            public void treeCollapsed(TreeExpansionEvent event) {
            	TreePath path = event.getPath();
            	Object component = path.getLastPathComponent();
            	if(component instanceof ElementNode){
            		ElementNode elementNode = (ElementNode) component;
            		Element element = elementNode.getElement();
            		getTree().collapse(element);
            	}
            }
        });
        
        VisibleFilter visibleFilter = new VisibleFilter() {
            public boolean isVisible(Element element) {
            	
            	if (element instanceof TrialElement) {
            		TrialElement node = (TrialElement) element;
            			
            		// Work-order and purchase-order rows show only while checked, whatever the
            		// other flags are.
            		if (node.isWorkOrderItem()) {
            			return node.isChecked();
            		} else if (node.isPurchaseOrderItem()) {
            			return node.isChecked();
            		} else if (node.isPartDetail()) {
            			// A part row is short when its alarm state is non-empty; short rows skip
            			// the short filter and go straight to the NA test.
            			boolean isShort = !node.getAlarmState().isEmpty();
            			if (onlyShowPredictionShort && !isShort) {
            				// filter in place: keep non-short rows only if they lead to sub-items
            				if (node.isWorkOrderItem())
            					return true;
            				else if (node.isPartDetail()) {
            					// Here a sub-item means a sub work order, or a BOM item that is
            					// made.
            					boolean hasSubWO = node.hasSubWorkOrder();
            					boolean isBomItem = node.isBom();
            					boolean hasChildren = hasSubWO || (isBomItem && node.isMake());
            					
            					return hasChildren;
            				} 
            				else
            					return false;
            			}
            			// The test ignores case, so "NA", "na" and "Na" are all hidden while
            			// hideNA is true.
            			boolean isNA = node.getPartNumber().equalsIgnoreCase("na");
            			if (isNA && hideNA)
            				return false;
            			return true;
            		}
            	}
            	// Any element that is none of the three row kinds stays visible.
            	return true;
            }
        };
        
        this.addVisibleFilter(visibleFilter);
        // Children are created by TrialTreeLoader when a node is expanded, not up front.
        this.getTree().setLazyLoader(new TrialTreeLoader(box, this));
        
        this.getTree().addTreeExpansionListener(new TreeExpansionListener(){

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				Object comp = path.getLastPathComponent();
				if (comp instanceof ElementNode) {
					// The element is cast straight to TrialElement, so every node in this tree
					// must be one.
					TrialElement node = (TrialElement) ((ElementNode) comp).getElement();
					
					if (node.isPartDetail() && node.isBom()) {
						// drop the loaded children so the BOM is loaded again on the next expand
							getDataBox().removeDescendant(node);
							node.setLoaded(false);
							
							// Recalculates because the removed rows no longer count toward the
							// variable of the rows below them.
							calculate();
					}
				}
			}});
	}
	
	/**
	 * Expands the whole tree on the calling thread, without raising the loading flag that
	 * expandAll() sets.
	 */
	public void loadAll() {
		this.getTree().expandAll();
	}

	public void calculate() {
		// Loaded nodes are expanded first so that their child rows are counted. Rows hidden by the
		// filter are not rows of the table, so they never count.
		expandAllLoaded();
		ArrayList<TrialElement> elements = new ArrayList<TrialElement>();
		for (int iii=0; iii<this.getRowCount(); iii++) {
			Element element = this.getElementByRowIndex(iii);
			TrialElement node = (TrialElement) element;
			elements.add(node);
		}
		
		// Sums earlier rows per part, so the cost is quadratic in rows. Example: an earlier work
		// order for part P with quantity 10 and received 4 adds 6, and an earlier P part row with
		// quantity 5 and issued 2 takes away 3. The next P row then gets a variable of 3, while
		// the first P row always gets zero.
		for (int iii=0; iii<elements.size(); iii++) {
			BigDecimal variable = BigDecimal.ZERO;
			
			TrialElement node = elements.get(iii); 
			// NA rows are skipped and keep whatever variable they already had.
			if (! node.getPartNumber().equalsIgnoreCase("na") ) {
				for (int index=0; index<iii; index++) {
					TrialElement nodeToAddUp = elements.get(index); 
					
					// accumulate the earlier rows of the same part into the variable
					if (nodeToAddUp.getPartPK().equals(node.getPartPK())) {
						// A part row consumes stock (quantity less issued is subtracted) unless it
						// has a sub work order or is a BOM that has already been loaded.
						if (nodeToAddUp.isPartDetail() && 
							! nodeToAddUp.hasSubWorkOrder() && 
							(! nodeToAddUp.isBom() || ! nodeToAddUp.isLoaded()) 
							) {
							variable = variable.subtract(nodeToAddUp.getQuantity());
							variable = variable.add(nodeToAddUp.getQuantityIssued());
						}
						
						// Work orders and purchase orders supply the part, so their open quantity
						// (quantity less received) is added.
						if (nodeToAddUp.isWorkOrderItem()) {
							variable = variable.add(nodeToAddUp.getQuantity());
							variable = variable.subtract(nodeToAddUp.getQuantityReceived());
						}
						
						if (nodeToAddUp.isPurchaseOrderItem()) {
							variable = variable.add(nodeToAddUp.getQuantity());
							variable = variable.subtract(nodeToAddUp.getQuantityReceived());
						}
					}
				}
				
				node.setVariable(variable);
			}
		}
	}
	
	public boolean isOnlyShowShort() {
		return onlyShowPredictionShort;
	}

	public void setHideSufficient(boolean onlyShowShort) {
		this.onlyShowPredictionShort = onlyShowShort;
		// Resetting the model makes the visible filter run again with the new flag, and the loaded
		// nodes are then expanded again.
		this.getTableModel().reset();
		
		expandAllLoaded();
	}
	
	public boolean isHideNA() {
		return hideNA;
	}

	public void setHideNA(boolean hideNA) {
		this.hideNA = hideNA;
		this.getTableModel().reset();
		
		expandAllLoaded();
	}
	
	public void expandAll() {
		setLoadingToLeaf(true);
		this.expandAll(true);
	}
	public void expandAllLoaded() {
		// Every element in the box is cast to TrialElement. Only nodes that are already loaded are
		// expanded, so unloaded nodes stay collapsed.
		Iterator<TrialElement> it = this.box.getAllElements().iterator();
		while (it.hasNext()) {
			TrialElement node = it.next();
			if (node.isLoaded()) 
				getTree().expand(node);
		}
	}
	public void expandAll(boolean useThread) {
		if (useThread) {
			// The full expansion runs as the thread's query step. The cancel path clears the flag
			// and posts its message to the event thread with invokeLater.
			AbstractDetailThread thread = new AbstractDetailThread(this) {
				public Object queryFromServer() throws ServerActionException {
					getTree().expandAll();
					return null;
				}
				protected void cancelPerformed() {
					setLoadingToLeaf(false);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							CommonUI.showMessage(TrialTreeTable.this, M2Util.getString("TrialTreeTable.LoadCanceled"));
						}
					});
				}
				public void actionPerformed(Object vo) throws Exception {
					setLoadingToLeaf(false);
					
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
						}
					});
				}
			};
			thread.execute();
		} else {
			getTree().expandAll();
		}
	}


	public void reloadData() {
		Collection<Element> roots = box.getRootElements();
		// Roots and children are copied into lists first, so removing elements does not change the
		// collections being walked.
		ArrayList<Element> elements = new ArrayList<Element>(roots);
		for (Element element : elements) {
			ArrayList<Element> children = new ArrayList<Element>(element.getChildren());
			for (Element child : children) {
				box.removeElement(child);
			}
			if (element instanceof TrialElement) {
				TrialElement node = (TrialElement) element;
				node.setLoaded(false);
			}
		}
		
		// The roots stay in place but are marked unloaded, so this synchronous expansion has the
		// lazy loader rebuild their children.
		expandAll(false);
	}

	/**
	 * Synchronized so that the flag, written from thread callbacks, is seen consistently across
	 * threads.
	 */
	synchronized public boolean isLoadingToLeaf() {
		return loadingToLeaf;
	}

	synchronized public void setLoadingToLeaf(boolean loadingToLeaf) {
		this.loadingToLeaf = loadingToLeaf;
	}
	
	public boolean isIncludeInSit() {
		return isIncludeInSit;
	}

	public void setIncludeInSit(boolean isIncludeInSit) {
		this.isIncludeInSit = isIncludeInSit;
	}
}
