/*
 * A paged list screen for inspection specifications. The part number, part type, set ID and
 * sequence fields in the bottom button pane act as filters: queryFromServer and getTotalCount both
 * read them and pass them to SchUtil. The add, edit and delete buttons, and a double-click on a
 * row, open dialogs or a confirmation that call SchUtil and then refresh(). The Search button is
 * kept as the root pane's default button, so Enter runs a search. It is set once after
 * construction, again each time the panel is shown, and again on every query.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.ProgressListUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.swing.AddButton;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.EditWithoutCloseButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.PartNumberBrowsePane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;
import twaver.table.TTable;

public class InspectionSpecListUI extends AbstractListUI {
	/**
	 * Default button of the root pane; its action runs refresh(), which reloads the list through
	 * queryFromServer and getTotalCount.
	 */
	private BB2UIButton btnSearch = new BB2UIButton();

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");

	/**
	 * The filter inputs below are read fresh, and trimmed, on every query and count, so their
	 * contents at that moment define the result set.
	 */
	private PartNumberBrowsePane txtPart = new PartNumberBrowsePane();

	private PartTypeComboBox cbType = new PartTypeComboBox();
	private JTextField txtSetID = new JTextField();
	private JTextField txtSeq = new JTextField();

	/**
	 * Controls are added to the left button pane in this order, which sets their left-to-right
	 * order: add, edit, delete, part, type, set ID, sequence, search.
	 */
	public InspectionSpecListUI() {
		setTitle(M2Util.getString("InspectionSpecListUI.Title"));

		final AddButton btnAdd = new AddButton();
		buttonPane.getLeftButtonPane().add(btnAdd);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addInspectionDef();
			}
		});

		final EditWithoutCloseButton btnUpdate = new EditWithoutCloseButton();
		// The edit button shows its tooltip text as its caption.
		btnUpdate.setText(btnUpdate.getToolTipText());
		buttonPane.getLeftButtonPane().add(btnUpdate);
		btnUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateInspectionDef();	
			}
		});

		final DeleteButton btnDelete = new DeleteButton();
		buttonPane.getLeftButtonPane().add(btnDelete);
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteInspectionDef();
			}
		});

		buttonPane.getLeftButtonPane().add(txtPart);

		buttonPane.getLeftButtonPane().add(cbType);

		txtSetID.setColumns(5);
		txtSeq.setColumns(5);

		buttonPane.getLeftButtonPane().add(
				new JLabel(M2Util.getString("InspectionSpecListUI.SetID")));
		buttonPane.getLeftButtonPane().add(txtSetID);

		buttonPane.getLeftButtonPane().add(
				new JLabel(M2Util.getString("InspectionSpecListUI.Seq")));
		buttonPane.getLeftButtonPane().add(txtSeq);

		btnSearch.setText(M2Util.getString("InspectionSpecListUI.Search"));
		btnSearch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonPane.getLeftButtonPane().add(btnSearch);

		this.add(buttonPane, BorderLayout.SOUTH);

		// Deferred to a later event-queue turn, by which time the panel is expected to sit in a
		// root pane; during construction it has none yet.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				getRootPane().setDefaultButton(btnSearch);
			}
		});

		// Makes Search the default button again each time the panel is shown, since another screen
		// in the same window may have changed it. The null check covers a panel that is not yet in
		// a root pane.
		this.addComponentListener(new ComponentAdapter() {

			public void componentShown(ComponentEvent e) {
				if (getRootPane() != null) {
					getRootPane().setDefaultButton(btnSearch);
				}
			}
		});

	}

	/**
	 * A blank field yields an empty string, never null; only getPartType can return null.
	 */
	private String getPartNumber() {
		return txtPart.getText().trim();
	}

	private String getSetID() {
		return txtSetID.getText().trim();
	}

	private String getSeq() {
		return txtSeq.getText().trim();
	}

	/**
	 * Returns the selected item's text, or null when no part type is selected.
	 */
	public String getPartType() {
		Object o = cbType.getSelectedItem();
		if (o != null) {
			return o.toString();
		}
		return null;
	}

	/**
	 * Filters come straight from the current field contents, so the list and getTotalCount must be
	 * called with the same filter state to agree. The query reads every match, and the page from
	 * firstIndex and maxLength is cut from it here.
	 */
	public Collection queryFromServer(int firstIndex, int maxLength)
			throws ServerActionException {
		// Makes Search the default button again on every page load.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				getRootPane().setDefaultButton(btnSearch);

			}
		});
		Collection specs = SchUtil.findInspectionSpec(getPartNumber(), getPartType(),
				getSetID(), getSeq());
		// A null result, or a non-positive maxLength, is returned whole and unpaged.
		if (specs == null || maxLength <= 0) {
			return specs;
		}
		List list = new ArrayList(specs);
		// Clamping both ends keeps subList in range. With 25 matches, firstIndex 20 and maxLength
		// 10, the page is items 20 to 24. With firstIndex 40, from becomes 25 and the page is
		// empty. The page is copied into a new list, so it does not stay a view of the full list.
		int from = Math.min(firstIndex, list.size());
		return new ArrayList(list.subList(from, Math.min(from + maxLength, list.size())));
	}

	/**
	 * Uses the same four filters as queryFromServer, so paging stays consistent as long as the
	 * fields do not change between the two calls.
	 */
	public int getTotalCount() throws ServerActionException {
		return SchUtil.getInspectionSpecCount(getPartNumber(), getPartType(),
				getSetID(), getSeq());
	}

	/**
	 * Builds the grid columns. Each key gets the "bb2." prefix in createElementAttribute, and only
	 * the standard value column takes spare width.
	 */
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("id", M2Util.getString("InspectionSpecListUI.ID"), new CenteredRenderer(), false));
		attributes.add(createElementAttribute(
				"partNumber",
				M2Util.getString("ProgressListUI.Pn"), new ProgressListUI.PartRenderer(), false));
		attributes.add(createElementAttribute(
				"partType",
				M2Util.getString("ProgressListUI.PartType"), new LeftRenderer(), false)
				);
		attributes.add(createElementAttribute(
				"setID",
				M2Util.getString("InspectionSpecListUITable.SetID"), new CenteredRenderer(), false)
				);
		attributes.add(createElementAttribute(
				"seq",
				M2Util.getString("InspectionSpecListUITable.Seq"), new CenteredRenderer(), false)
				);
		// Picks the column key from the client locale. An English language setting shows
		// nameEnglish; every other language shows name.
		attributes
				.add(createElementAttribute(
						(Locale.ENGLISH.getLanguage().equals(ClientContext.getLocale().getLanguage())) ? "nameEnglish"
								: "name",
						M2Util
								.getString("InspectionSpecListUITable.SpecificationNameAll"), new LeftRenderer(), false));
		attributes.add(createElementAttribute("standardValue", M2Util.getString("InspectionSpecListUI.StandardValue"),
				new LeftRenderer(), true));

		// Attributes are registered before initExtendColumn so the extend step sees the full
		// column set.
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		// A double-click runs the same edit path as the edit button, so it also needs exactly one
		// selected row.
		table.addElementDoubleClickedActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				updateInspectionDef();
			}

		});

		return table;
	}

	/**
	 * Columns made here are never editable; expend only controls whether the column takes extra
	 * width.
	 */
	private ElementAttribute createElementAttribute(String key, String title,
			DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2."
				+ key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	protected Class getVOClass() {
		return InspectionSpecVO.class;
	}

	/**
	 * Does nothing when no row is selected. Otherwise one confirmation covers all selected rows.
	 */
	private void deleteInspectionDef() {
		HyperElementTable table=(HyperElementTable)getTable();
		if(table.getDataBox().getSelectionModel().size()>0){
			int option=CommonUI.showWarningConfirm(this,M2Util.getString("InspectionSpecListUI.DeleteConfirm"),JOptionPane.YES_NO_OPTION);
			// JOptionPane.OK_OPTION and YES_OPTION share the same value, so a Yes answer passes
			// this check.
			if(option==JOptionPane.OK_OPTION){
				// The IDs go into a set, so duplicates collapse, and all selected specs are
				// deleted in a single server call.
				HashSet<Integer> ids=new HashSet<Integer>();
				for(Iterator<Element> it=table.getDataBox().getSelectionModel().selection();it.hasNext();){
					Element element=it.next();
					InspectionSpecVO vo=(InspectionSpecVO)element.getUserObject();
					ids.add(vo.getId());
				}
				try {
					// refresh() runs only when the delete succeeds. On a ServerActionException the
					// error is shown and the list is not reloaded.
					SchUtil.deleteInspectionSpec(ids);
					refresh();
				} catch (ServerActionException ex) {
					ClientUtil.showException(this, ex);
				}
			}
		}
	}

	/**
	 * These local fields shadow the filter fields of the same names. Dialog input therefore stays
	 * separate from the search filters, and a new spec is not prefilled from them.
	 */
	private void addInspectionDef() {
		JPanel pane = new JPanel(new LabelValueLayout(10, 5));
		pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.PartNumber")));
		PartNumberBrowsePane txtPart = new PartNumberBrowsePane();
		pane.add(txtPart);
		pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.PartType")));
		PartTypeComboBox cbType = new PartTypeComboBox();
		pane.add(cbType);
		pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.SetID")));
		JTextField txtSetID = new JTextField();
		pane.add(txtSetID);
		pane
				.add(new JLabel(M2Util
						.getString("InspectionSpecListUI.Seq")));
		JTextField txtSeq = new JTextField();
		pane.add(txtSeq);
		pane.add(new JLabel(M2Util
				.getString("InspectionSpecListUI.SpecName")));
		JTextField txtName = new JTextField();
		pane.add(txtName);
		txtName.setColumns(20);
		pane.add(new JLabel(M2Util
				.getString("InspectionSpecListUI.SpecificationNameEngLish")));
		JTextField txtNameEng = new JTextField();
		pane.add(txtNameEng);
		txtNameEng.setColumns(20);
		pane.add(new JLabel(M2Util
				.getString("InspectionSpecListUI.StdValue")));
		JTextField txtValue = new JTextField();
		pane.add(txtValue);
		
		// The empty label fills the label slot of LabelValueLayout's label/value pairing, so the
		// keyboard pane lands in the value column.
		pane.add(new JLabel());// empty label cell
		pane.add(new InspectionKeyboardPane());// on-screen keyboard
		
		int option = JOptionPane
				.showConfirmDialog(
						this,
						pane,
						M2Util
								.getString("InspectionSpecListUI.AddInspectionSpecificationTitle"),
						JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			String pn = txtPart.getText().trim();
			String pa = (String) cbType.getSelectedItem();
			String setID = txtSetID.getText().trim();
			String seq = txtSeq.getText().trim();			
			String name = txtName.getText().trim();
			String nameEng = txtNameEng.getText().trim();
			String value = txtValue.getText().trim();
			try {
				// Trimmed values, which may be empty, go to the server unchecked. The list is
				// reloaded only on success.
				SchUtil.addInspectionSpec(pn, pa, setID,seq,name, nameEng,value);
				refresh();
			} catch (ServerActionException e) {
				ClientUtil.showException(this, e);
			}
		}

	}
	/**
	 * Acts only when exactly one row is selected; with zero or several rows it does nothing.
	 */
	private void updateInspectionDef() {
		HyperElementTable table=(HyperElementTable)getTable();
		if(table.getDataBox().getSelectionModel().size()==1){
			Object o=table.getDataBox().getSelectionModel().lastElement().getUserObject();
			InspectionSpecVO vo=(InspectionSpecVO)o;
			JPanel pane = new JPanel(new LabelValueLayout(10, 5));
			pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.PartNumber")));
			// Part number and part type appear in display fields and are not sent in the update,
			// so they cannot be changed here. Only set ID, sequence, names and standard value are
			// editable.
			DisplayTextField txtPart = new DisplayTextField();
			pane.add(txtPart);
			pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.PartType")));
			DisplayTextField txtType = new DisplayTextField();
			pane.add(txtType);
			pane.add(new JLabel(M2Util.getString("InspectionSpecListUI.SetID")));
			JTextField txtSetID = new JTextField();
			pane.add(txtSetID);
			pane
					.add(new JLabel(M2Util
							.getString("InspectionSpecListUI.Seq")));
			JTextField txtSeq = new JTextField();
			pane.add(txtSeq);
			pane.add(new JLabel(M2Util
					.getString("InspectionSpecListUI.SpecName")));
			JTextField txtName = new JTextField();
			pane.add(txtName);
			txtName.setColumns(20);
			pane.add(new JLabel(M2Util
					.getString("InspectionSpecListUI.SpecificationNameEngLish")));
			JTextField txtNameEng = new JTextField();
			pane.add(txtNameEng);
			txtNameEng.setColumns(20);
			pane.add(new JLabel(M2Util
					.getString("InspectionSpecListUI.StdValue")));
			JTextField txtValue = new JTextField();
			pane.add(txtValue);
			
			pane.add(new JLabel());// empty label cell
			pane.add(new InspectionKeyboardPane());// on-screen keyboard
			
			// The fields are filled from the selected row's VO only after the whole panel is
			// built.
			txtPart.setText(vo.getPartNumber());
			txtType.setText(vo.getPartType());
			txtName.setText(vo.getName());
			txtNameEng.setText(vo.getNameEnglish());
			txtValue.setText(vo.getStandardValue());
			txtSetID.setText(vo.getSetID());
			txtSeq.setText(vo.getSeq());
			
			int option=JOptionPane.showConfirmDialog(this,pane,M2Util.getString("InspectionSpecListUI.UpdateInspectionSpecificationTitle"),JOptionPane.OK_CANCEL_OPTION);
			if(option==JOptionPane.OK_OPTION){
				String name=txtName.getText().trim();
				String nameEng=txtNameEng.getText().trim();
				String value=txtValue.getText().trim();
				String setID = txtSetID.getText().trim();
				String seq = txtSeq.getText().trim();
				try {
					// The record is identified by the VO's ID; the edited values replace its
					// stored ones.
					SchUtil.updateInspectionSpec(vo.getId(),setID, seq,name,nameEng, value);
					refresh();
				} catch (ServerActionException e) {
					ClientUtil.showException(this, e);
				}
			}
		
		}
	}
}
