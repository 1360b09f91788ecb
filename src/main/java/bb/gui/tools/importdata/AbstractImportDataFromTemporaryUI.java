package bb.gui.tools.importdata;

import bb.common.ImportDataVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.HyperElementTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.ElementAttribute;

/**
 * A screen that imports rows waiting in a temporary table. It lists every waiting row (an
 * {@link ImportDataVO} whose data is the row) in an editable table with an error column; an edit
 * is saved at once through updateData. Check marks each row's error: the subclass's format check
 * (checkFormat), rows that appear more than once (findDuplicateRecord), rows that already exist
 * (getAlreadyExistRecord) and rows that break a rule against saved data (getNotBasicData, see
 * checkData). Import runs importData only when no row has an error; the selected rows or all rows
 * can be deleted from the temporary table.
 */
public abstract class AbstractImportDataFromTemporaryUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	/** The client property of a row that holds its error text. */
	private static final String ERROR_PROPERTY = "importError";

	private final HyperElementTable table = new HyperElementTable();

	private final JLabel lbTotal = new JLabel();

	private final JLabel lbErrors = new JLabel();

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|close");

	/**
	 * Replaced by each check and never changed in place, so a reference kept from an older check
	 * goes stale.
	 */
	private Collection<ImportDataVO> duplicateData = new HashSet<ImportDataVO>();

	private Collection<ImportDataVO> existData = new HashSet<ImportDataVO>();

	/** True while the rows are being put into the table, so that no edit is saved. */
	private boolean loading = false;

	public AbstractImportDataFromTemporaryUI() {
		super();
		setTitle(GeneralUtil.getString("AbstractImportDataFromTemporaryUI.Title"));

		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The error column comes before the subclass's columns and takes the table's extra width.
		ElementAttribute error = HyperElementTable.createClientProperty(getError(),
				GeneralUtil.getString("AbstractImportDataFromTemporaryUI.Error"), false);
		error.setExtraWidthAssignable(true);
		attributes.add(error);
		attributes.addAll(getElementAttributes());
		// Every row is a BB2Node, so its columns are registered on that class.
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();
		table.setEditable(true);
		// The listener hears every property change, including error texts the checks write.
		// rowChanged filters out those changes.
		table.getDataBox().addElementPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				rowChanged(evt);
			}
		});

		JPanel infoPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
		infoPane.add(lbTotal);
		lbErrors.setForeground(Color.RED);
		infoPane.add(lbErrors);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(infoPane, BorderLayout.NORTH);
		mainPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);

		addButton("AbstractImportDataFromTemporaryUI.Refresh", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadData();
			}
		});
		addButton("AbstractImportDataFromTemporaryUI.Check", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// check returns true when errors exist, so the "no error" message shows only when
				// none were found.
				if (!check()) {
					CommonUI.showMessage(AbstractImportDataFromTemporaryUI.this,
							GeneralUtil.getString("AbstractImportDataFromTemporaryUI.NoError"));
				}
			}
		});
		addButton("AbstractImportDataFromTemporaryUI.Import", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doImport();
			}
		});
		addButton("AbstractImportDataFromTemporaryUI.DeleteSelected", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteSelected();
			}
		});
		addButton("AbstractImportDataFromTemporaryUI.DeleteAll", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteAll();
			}
		});
		add(buttonPane, BorderLayout.SOUTH);

		// Loading is put off until construction is done, so the subclass's constructor has run
		// before its abstract methods are called.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				loadData();
			}
		});
	}

	// ------------------------------------------------------------------ what subclasses give

	/** The waiting rows from firstIndex, at most maxLength of them (null when there are none). */
	public abstract Collection getDataFromServer(int firstIndex, int maxLength) throws ServerActionException;

	/** The number of waiting rows. */
	public abstract int getDataSizeFromServer() throws ServerActionException;

	/** The columns of the rows ("bb2.data.x" shows property x of the row). */
	public abstract ArrayList<ElementAttribute> getElementAttributes();

	/** The format error of the row, or null when its format is right. */
	public abstract String checkFormat(ImportDataVO vo);

	/** The message of a rule broken against saved data, from the key getNotBasicData gave. */
	protected abstract String getNotBasicDateNote(String key);

	/** The rows that break a rule against saved data, each with the rule's key as error. */
	protected abstract Collection<ImportDataVO> getNotBasicData() throws ServerActionException;

	/** Imports the waiting rows; false when the import was refused (the user has been told). */
	public abstract boolean importData() throws ServerActionException;

	/** Deletes the row from the temporary table (all rows for ii -1). */
	public abstract void deleteData(ImportDataVO vo) throws ServerActionException;

	/** Saves the row's values into the temporary table. */
	public abstract void updateData(ImportDataVO vo) throws ServerActionException;

	/** Every row whose key appears more than once, from firstIndex, at most maxLength of them. */
	public abstract Collection<ImportDataVO> findDuplicateRecord(int firstIndex, int maxLength)
			throws ServerActionException;

	/** The number of keys that appear more than once. */
	public abstract int getDuplicateRecordCount() throws ServerActionException;

	/** The rows whose key already exists in the saved data. */
	public abstract Collection<ImportDataVO> getAlreadyExistRecord() throws ServerActionException;

	// ------------------------------------------------------------------ for subclasses

	public HyperElementTable getTable() {
		// The listing table itself, not a copy.
		return table;
	}

	/** The listed rows that appear more than once (found by the last check). */
	public Collection<ImportDataVO> getDuplicateData() {
		// Holds the listed row objects, so contains finds the very objects in the table.
		return duplicateData;
	}

	/** The listed rows that already exist (found by the last check). */
	public Collection<ImportDataVO> getExistData() {
		return existData;
	}

	/** The client property of a row's node that holds its error text. */
	public String getError() {
		// The same property backs the error column and every error the checks write.
		return ERROR_PROPERTY;
	}

	/** The error text of a row that appears more than once. */
	public String getDuplicate() {
		return GeneralUtil.getString("AbstractImportDataFromTemporaryUI.Duplicate");
	}

	/**
	 * Marks the rows found by the last check: duplicates, existing rows and rows that break a rule
	 * against saved data (matched by ii). Subclasses may mark more.
	 */
	protected void checkData() {
		Collection<ImportDataVO> notBasic = null;
		try {
			notBasic = getNotBasicData();
		} catch (ServerActionException ex) {
			// On failure, the rule check is skipped, but duplicates and existing rows are still
			// marked.
			ClientUtil.showException(this, ex);
		}
		for (Object o : table.getDataBox().getAllElements()) {
			Element element = (Element) o;
			ImportDataVO vo = (ImportDataVO) element.getUserObject();
			// Each later match overwrites the earlier error. A row that is both a duplicate and
			// existing shows as existing, and a broken rule overwrites both.
			if (duplicateData.contains(vo)) {
				element.putClientProperty(getError(), getDuplicate());
			}
			if (existData.contains(vo)) {
				element.putClientProperty(getError(),
						GeneralUtil.getString("AbstractImportDataFromTemporaryUI.ExistingData"));
			}
			if (notBasic != null) {
				for (ImportDataVO broken : notBasic) {
					// Matched by ii, since the returned rows are not the listed objects.
					if (broken.getIi() == vo.getIi()) {
						element.putClientProperty(getError(), getNotBasicDateNote(broken.getErrorMsg()));
					}
				}
			}
		}
	}

	// ------------------------------------------------------------------ the work

	private void addButton(String key, ActionListener listener) {
		JButton button = new BB2UIButton(GeneralUtil.getString(key));
		button.addActionListener(listener);
		buttonPane.getLeftButtonPane().add(button);
	}

	/** Lists every waiting row again and checks them. */
	public void loadData() {
		// Clearing and adding rows must not save anything through rowChanged.
		loading = true;
		try {
			table.getDataBox().clear();
			int total = getDataSizeFromServer();
			lbTotal.setText(GeneralUtil.getString("AbstractImportDataFromTemporaryUI.Total", String.valueOf(total)));
			// With no waiting rows, no rows are fetched, but the check still runs and clears the
			// error count.
			if (total > 0) {
				// All rows are fetched in one call, from index 0 up to the total.
				Collection rows = getDataFromServer(0, total);
				if (rows != null) {
					for (Object row : rows) {
						BB2Node node = new BB2Node();
						node.setUserObject(row);
						table.getDataBox().addElement(node);
					}
				}
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		} finally {
			loading = false;
		}
		// Runs after loading is reset, since check sets the flag itself.
		check();
	}

	/**
	 * Checks every listed row and shows its error.
	 *
	 * @return true when at least one row has an error
	 */
	public boolean check() {
		// Stays set while error texts are written, so their change events never save a row.
		loading = true;
		try {
			for (Object o : table.getDataBox().getAllElements()) {
				Element element = (Element) o;
				// Every row's error starts again from its format error. A null clears any earlier
				// error.
				element.putClientProperty(getError(), checkFormat((ImportDataVO) element.getUserObject()));
			}
			// Duplicates are fetched only when some exist. Integer.MAX_VALUE fetches all of them.
			duplicateData = matchListed(getDuplicateRecordCount() > 0 ? findDuplicateRecord(0, Integer.MAX_VALUE)
					: null);
			// matchListed swaps the server's rows for the listed objects that checkData compares
			// against.
			existData = matchListed(getAlreadyExistRecord());
			checkData();
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		} finally {
			loading = false;
		}
		// Errors are counted even after a server failure above, from whatever was marked.
		int errors = 0;
		for (Object o : table.getDataBox().getAllElements()) {
			Element element = (Element) o;
			Object error = element.getClientProperty(getError());
			// An error that is blank after trimming does not count.
			if (error != null && error.toString().trim().length() > 0) {
				errors++;
			}
		}
		lbErrors.setText(errors == 0 ? "" : GeneralUtil.getString("AbstractImportDataFromTemporaryUI.ErrorCount",
				String.valueOf(errors)));
		table.repaint();
		return errors > 0;
	}

	/** The listed rows whose ii is among the given rows'. */
	private Collection<ImportDataVO> matchListed(Collection<ImportDataVO> rows) {
		// A new set each time, so the previous check's set is never changed.
		Set<ImportDataVO> result = new HashSet<ImportDataVO>();
		if (rows == null || rows.isEmpty()) {
			return result;
		}
		Set<Integer> ids = new HashSet<Integer>();
		for (ImportDataVO vo : rows) {
			// Rows are matched by ii alone.
			ids.add(Integer.valueOf(vo.getIi()));
		}
		for (Object o : table.getDataBox().getAllElements()) {
			Element element = (Element) o;
			ImportDataVO vo = (ImportDataVO) element.getUserObject();
			if (ids.contains(Integer.valueOf(vo.getIi()))) {
				result.add(vo);
			}
		}
		return result;
	}

	/** An edit of a row's value: saves the row and checks its format again. */
	private void rowChanged(PropertyChangeEvent evt) {
		// Ignores changes made while loading or checking, and events from anything but an element.
		if (loading || !(evt.getSource() instanceof Element)) {
			return;
		}
		String name = evt.getPropertyName();
		// Only the data columns ("bb2." properties) are saved. The error property never is.
		if (name == null || !name.startsWith("CP:bb2.")) {
			return;
		}
		Element element = (Element) evt.getSource();
		ImportDataVO vo = (ImportDataVO) element.getUserObject();
		try {
			// A failed save is reported, but the format is still checked again.
			updateData(vo);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		// Writing the error fires another change event, which the flag ignores.
		loading = true;
		try {
			element.putClientProperty(getError(), checkFormat(vo));
		} finally {
			loading = false;
		}
	}

	private void doImport() {
		// An empty list is refused before any check.
		if (table.getDataBox().isEmpty()) {
			CommonUI.showMessage(this, GeneralUtil.getString("AbstractImportDataFromTemporaryUI.NoData"));
			return;
		}
		// A full check runs first, so edits since the last check cannot slip through with an
		// error.
		if (check()) {
			CommonUI.showMessage(this, GeneralUtil.getString("AbstractImportDataFromTemporaryUI.HasErrors"));
			return;
		}
		if (!CommonUI.showYesNoConfirm(this, GeneralUtil.getString("AbstractImportDataFromTemporaryUI.ImportConfirm"))) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// false means the import was refused and the user has already been told, so no success
			// message is shown.
			if (importData()) {
				CommonUI.showSuccess(this);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		} finally {
			// The cursor is reset even when the import fails.
			setCursor(null);
		}
		// Reloads whatever the outcome, so the list shows the rows still waiting.
		loadData();
	}

	private void deleteSelected() {
		List selected = table.getDataBox().getSelectionModel().getAllSelectedElement();
		if (selected == null || selected.isEmpty()) {
			return;
		}
		if (!CommonUI.showYesNoConfirm(this, GeneralUtil.getString(
				"AbstractImportDataFromTemporaryUI.DeleteSelectedConfirm", String.valueOf(selected.size())))) {
			return;
		}
		try {
			// Iterates over a copy, so changes to the selection during the deletes cannot disturb
			// the loop.
			for (Object element : new ArrayList<Object>(selected)) {
				// The first failed delete stops the rest. The list is reloaded either way.
				deleteData((ImportDataVO) ((Element) element).getUserObject());
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		loadData();
	}

	private void deleteAll() {
		if (!CommonUI.showYesNoConfirm(this, GeneralUtil.getString("AbstractImportDataFromTemporaryUI.DeleteAllConfirm"))) {
			return;
		}
		ImportDataVO all = new ImportDataVO();
		// An ii of -1 asks deleteData for every waiting row at once.
		all.setIi(-1);
		try {
			deleteData(all);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
		// Reloads even after a failure, so the list matches the temporary table.
		loadData();
	}
}
