package bb.gui.swing.picker;

import bb.gui.ClientUtil;
import bb.gui.base.BB2Node;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.HyperElementTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import twaver.Element;
import twaver.ElementAttribute;

/**
 * One tab of a {@link PickerUI}: a search field, the rows of its {@link PickerTarget} that match
 * the typed text in a table (a page at a time, with a check column for picking several), and the
 * pick that the picker's OK button stores here.
 */
public class TargetPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Rows shown per page. */
	public static final int PAGE_SIZE = 50;

	private final PickerTarget target;
	private final PickerUI picker;

	private final JLabel lbInput = new JLabel(GeneralUtil.getString("TargetPane.Search"));
	private final JTextField txtInput = new JTextField(20);
	private final JButton btnSearch = new JButton(GeneralUtil.getString("TargetPane.Find"));
	private final JButton btnPrevious = new JButton(GeneralUtil.getString("TargetPane.Previous"));
	private final JButton btnNext = new JButton(GeneralUtil.getString("TargetPane.Next"));
	private final JLabel lbPage = new JLabel();
	private final HyperElementTable table = new HyperElementTable();

	/** The text of the last search, the page shown and the number of matching rows. */
	private String input = "";
	private int page = 0;
	private int count = 0;

	/** The value picked (a result, or a list of results) and the row object(s) it comes from. */
	private Object result = null;
	private Object selectedRowObject = null;

	public TargetPane(PickerTarget target, PickerUI picker) {
		super(new BorderLayout(5, 5));
		this.target = target;
		this.picker = picker;
		init();
		// Fills the table with the first page for the empty text as soon as the tab is built.
		search("");
	}

	private void init() {
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel searchPane = new JPanel(new BorderLayout(5, 0));
		searchPane.add(lbInput, BorderLayout.WEST);
		searchPane.add(txtInput, BorderLayout.CENTER);
		searchPane.add(btnSearch, BorderLayout.EAST);
		add(searchPane, BorderLayout.NORTH);

		// The check column ("HyperElementTable.Select") comes first; the picker hides it when only
		// one row may be picked.
		ArrayList<ElementAttribute> columns = table.getSelectableAttributes(true, false);
		// The target's columns come after the check column, so the check column stays first.
		columns.addAll(target.getColumns());
		table.registerElementClassAttributes(BB2Node.class, columns);
		table.initExtendColumn();
		table.setEditable(true);
		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel pagePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		pagePane.add(lbPage);
		pagePane.add(btnPrevious);
		pagePane.add(btnNext);
		add(pagePane, BorderLayout.SOUTH);

		ActionListener searchListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text is trimmed before searching; Enter in the field and the Find button do
				// the same thing.
				search(txtInput.getText().trim());
			}
		};
		txtInput.addActionListener(searchListener);
		btnSearch.addActionListener(searchListener);
		btnPrevious.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page - 1);
			}
		});
		btnNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(page + 1);
			}
		});
	}

	/** Looks the input up and shows the first page of the matching rows. */
	public void search(String input) {
		// Null is searched as the empty text.
		this.input = input == null ? "" : input;
		try {
			count = target.getObjectsCount(this.input);
		} catch (Exception e) {
			// A failed count shows as no rows. The page is still redrawn, so the previous search's
			// rows do not stay on screen.
			count = 0;
			ClientUtil.showException(this, e);
		}
		// Every new search starts again at the first page.
		showPage(0);
	}

	/** Shows page index (from 0) of the rows of the last search. */
	private void showPage(int index) {
		int pages = getPageCount();
		// Clamps to 0..pages-1; pages is at least 1, so page is never negative and Previous/Next
		// can't step outside.
		page = Math.max(0, Math.min(index, pages - 1));
		Collection rows = null;
		// With no matches the target is not asked for rows. A failed fetch leaves rows null, and
		// null is what goes to the table.
		if (count > 0) {
			try {
				rows = target.getObjects(input, page, PAGE_SIZE);
			} catch (Exception e) {
				ClientUtil.showException(this, e);
			}
		}
		// One row (a BB2Node holding the object) per object found.
		table.installTableData(rows);
		// The page is shown counting from 1, and as 0 when nothing matched; e.g. 120 rows on the
		// second page give 2, 3, 120.
		lbPage.setText(GeneralUtil.getString("TargetPane.Page", new Object[] {
				Integer.valueOf(count == 0 ? 0 : page + 1), Integer.valueOf(pages),
				Integer.valueOf(count) }));
		btnPrevious.setEnabled(page > 0);
		btnNext.setEnabled(page < pages - 1);
		// For a single pick, OK is enabled only while exactly one row of the refilled table is
		// selected.
		if (picker != null && picker.getButtonPane() != null
				&& picker.getButtonPane().getOkButton() != null && !picker.isCanMultiSelect()) {
			picker.getButtonPane().getOkButton().setEnabled(
					table.getDataBox().getSelectionModel().size() == 1);
		}
	}

	/** The number of pages of the last search, at least 1. */
	private int getPageCount() {
		// Rounds up: 0 rows give 1 page, 50 rows give 1 page, 51 rows give 2.
		return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	public PickerTarget getTarget() {
		return target;
	}

	public HyperElementTable getTable() {
		return table;
	}

	/** The row objects whose check box is ticked. */
	public Vector getList() {
		// Empty, never null, when nothing is checked.
		Vector list = new Vector();
		Collection checked = table.getAllCheckedElements();
		if (checked != null) {
			for (Iterator it = checked.iterator(); it.hasNext();) {
				Object o = it.next();
				// A table row carries the object as its user object; any other value is taken as
				// it is.
				list.add(o instanceof Element ? ((Element) o).getUserObject() : o);
			}
		}
		return list;
	}

	/** The label in front of the search field. */
	public void setLabelText(String text) {
		lbInput.setText(text);
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/** The value picked: the target's result for the row, or a list of them. */
	public Object getSelectedObject() {
		return result;
	}

	public void setSelectedRowObject(Object selectedRowObject) {
		this.selectedRowObject = selectedRowObject;
	}

	/** The row object picked, or a list of them. */
	public Object getSelectedRowObject() {
		return selectedRowObject;
	}
}
