package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.HyperElementTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.TDataBox;
import twaver.VisibleFilter;
import twaver.table.TTable;

/**
 * A source of orders for the what-if worksheet: search options on top and, below, the orders
 * found. The table shows the elements of the worksheet's data box that the subclass accepts
 * (isDataVisible); checking an order in its "checked" column puts it on the worksheet. A search
 * replaces the unchecked orders of this kind by the orders found; checked orders stay.
 * Subclasses add their options in init (after calling super.init) and say how to search.
 */
public abstract class SourceOrderTablePane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The worksheet's data box: search adds and removes orders here, and the table shows a
	 * filtered view of it.
	 */
	private final TDataBox box;

	private final HyperElementTable table = new HyperElementTable();

	/** How many labelled options stand in one row of the option bar. */
	private static final int OPTIONS_PER_ROW = 3;

	private final JPanel optionPane = new JPanel(new GridBagLayout());

	/**
	 * How many options have been added; it places the next one in the grid.
	 */
	private int optionCount = 0;

	private final BB2UIButton btnSearch = new BB2UIButton(M2Util.getString("SourceOrderTablePane.Search"));

	private final JLabel lbCount = new JLabel();

	public SourceOrderTablePane(TDataBox box) {
		super(new BorderLayout());
		this.box = box;
	}

	/** The orders found, a collection of TrialElement, at most as many as the record limit. */
	public abstract Object loadData() throws ServerActionException;

	/** How many orders the current options find, without the record limit. */
	public abstract int getDataCount() throws ServerActionException;

	/** Whether the element is an order of this pane's kind. */
	public abstract boolean isDataVisible(Element element);

	/** The columns of the table, as ElementAttribute of TrialElement properties. */
	public abstract List getTableColumns();

	/** Builds the table and the option bar; subclasses add their search options after this. */
	protected void init() {
		table.setDataBox(box);
		// The list is copied, but its ElementAttribute objects are the ones getTableColumns
		// returned, so the changes below reach them.
		List columns = new ArrayList(getTableColumns());
		for (Object o : columns) {
			ElementAttribute attribute = (ElementAttribute) o;
			// The check column is the one a user edits: checking an order puts it on the worksheet.
			if ("checked".equals(attribute.getName())) {
				attribute.setEditable(true);
				attribute.setRendererClass(CheckBoxRenderer.class.getName());
				attribute.setEditorClass(BooleanEditor.class.getName());
				attribute.setWidth(30);
			}
		}
		table.registerElementClassAttributes(TrialElement.class, columns);
		table.setElementClass(TrialElement.class);
		// The box may hold other elements; only those this pane accepts are shown.
		table.addVisibleFilter(new VisibleFilter() {
			public boolean isVisible(Element element) {
				return isDataVisible(element);
			}
		});
		table.initExtendColumn();

		btnSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				search();
			}
		});

		JPanel northPane = new JPanel(new BorderLayout(10, 0));
		northPane.add(optionPane, BorderLayout.CENTER);
		JPanel searchPane = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
		searchPane.add(lbCount);
		searchPane.add(btnSearch);
		northPane.add(searchPane, BorderLayout.EAST);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(northPane, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * Adds a labelled search option to the option bar (three to a row); Enter in a text option
	 * searches.
	 */
	protected void addSearchOption(String label, JComponent component) {
		if (component instanceof JTextField) {
			JTextField field = (JTextField) component;
			// A text option with no width set gets 8 columns; a width already set is kept.
			if (field.getColumns() == 0) {
				field.setColumns(8);
			}
			field.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					search();
				}
			});
		}
		GridBagConstraints c = new GridBagConstraints();
		// Each option takes two cells, label then field; e.g. the fourth option (count 3) goes to
		// row 1, columns 0 and 1, and the fifth to columns 2 and 3.
		c.gridy = optionCount / OPTIONS_PER_ROW;
		c.gridx = (optionCount % OPTIONS_PER_ROW) * 2;
		c.insets = new Insets(2, 5, 2, 2);
		c.anchor = GridBagConstraints.LINE_END;
		optionPane.add(new JLabel(label), c);
		c.gridx++;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Fields share the spare width while labels keep their size.
		c.weightx = 1;
		optionPane.add(component, c);
		optionCount++;
	}

	/** The table of the orders. */
	public TTable getTable() {
		return table;
	}

	/**
	 * Searches on the server in the background, then swaps the unchecked orders of this kind in
	 * the data box for the orders found. An order already in the box (e.g. checked) is kept as it
	 * is.
	 */
	public void search() {
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				Object data = loadData();
				int count = getDataCount();
				// The orders found and the full count go on together as [orders, count].
				return new Object[] { data, Integer.valueOf(count) };
			}

			public void actionPerformed(Object vo) throws Exception {
				Object[] result = (Object[]) vo;
				// A result that is not a collection counts as nothing found, so the unchecked
				// orders are still removed.
				Collection found = result[0] instanceof Collection ? (Collection) result[0] : new ArrayList();
				int count = ((Integer) result[1]).intValue();
				installOrders(found);
				// Both numbers are shown, e.g. 100 found under a limit of 100 while 2350 match.
				lbCount.setText(M2Util.getString("SourceOrderTablePane.FoundCount", new Object[] { found.size() + "", count + "" }));
			}
		}.execute();
	}

	private void installOrders(Collection found) {
		// Collected first and removed afterwards, so the box is not changed while its elements are
		// being iterated.
		ArrayList<Element> old = new ArrayList<Element>();
		for (Object o : box.getAllElements()) {
			Element element = (Element) o;
			// Only elements without a parent, of this pane's kind and unchecked, are removed.
			if (element instanceof TrialElement && element.getParent() == null && isDataVisible(element)
					&& !((TrialElement) element).isChecked()) {
				old.add(element);
			}
		}
		for (Element element : old) {
			box.removeElement(element);
		}
		for (Object o : found) {
			Element element = (Element) o;
			// An order whose ID is still in the box, e.g. a checked one, is kept, and the copy
			// just found is dropped.
			if (box.getElementByID(element.getID()) == null) {
				box.addElement(element);
			}
		}
	}
}
