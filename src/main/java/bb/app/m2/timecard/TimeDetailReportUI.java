/*
 * Searches time-card records by employee, department, working team, work order, vendor, date
 * range, sequence, part number and time-off date, and shows them in a paged table driven by the
 * base list class. The filters are read fresh from the input widgets each time the base class
 * calls getTotalCount and queryFromServer, so the count and the rows use the same criteria. The
 * group-total checkbox switches between grouped rows and single records: it hides a fixed set of
 * per-record columns and disables edit and delete. Add and edit open separate tabs. Batch delete
 * runs on a background thread and then repeats the search by clicking the search button. Built in
 * myself-today mode, the screen locks employee and department to the current user and adds no
 * editing buttons.
 */
package bb.app.m2.timecard;

import bb.app.lite2.eng.part.PartActionManager;
import bb.app.m2.M2Util;
import bb.app.m2.whatif.HideZeroRenderer;
import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.EmployeeCardVO;
import bb.common.PartPK;
import bb.common.TimeCardVO;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.base.DepartmentComboBox;
import bb.gui.hr.EmployeePickerPane;
import bb.gui.hr.HumanResourceUtil;
import bb.gui.main.MainTabCloseAdapter;
import bb.gui.man.timecard.TimeCardSearchInfo;
import bb.gui.server.HRServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.AddButton;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftHyperRenderer;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.TableLayoutEx;
import bb.gui.swing.TimeWithoutTimeZoneRenderer;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.CustomRenderer;
import bb.gui.swing.renderer.DueDateRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.TimeLengthRenderer;
import bb.gui.swing.renderer.WCRenderer;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TElementTable;
import twaver.table.TTableColumn;

public class TimeDetailReportUI extends AbstractListUI
{

	/**
	 * Delegates with false, so the add, edit and delete buttons are added and no employee is
	 * pre-filled.
	 */
	public TimeDetailReportUI()
	{
		this(false);
	}

	/**
	 * Fills the filters only after full construction; no search runs here, so the values take
	 * effect at the next refresh.
	 */
	public TimeDetailReportUI(TimeCardSearchInfo inputInfo)
	{
		this(false);
		setSearchInfo(inputInfo);
	}

	public boolean hasTitlePane()
	{
		return false;
	}

	/**
	 * The input must be non-null. Setting the checkbox with setSelected fires no action event, so
	 * neither a refresh nor a button update is triggered.
	 */
	public void setSearchInfo(TimeCardSearchInfo inputInfo)
	{
		txtEmployee.setText(inputInfo.getEmployeeID());
		cbDepartment.setSelectedItem(inputInfo.getDepartment());
		txtWorkingTeam.setText(inputInfo.getWorkingTeam());
		txtWorkOrderNumber.setText(inputInfo.getWorkOrderNumber());
		txtVendor.setText(inputInfo.getVendorID());
		cbWoReqFromDate.setSelectedDate(inputInfo.getWoDateFrom());
		cbWoReqToDate.setSelectedDate(inputInfo.getWoDateTo());
		txtSeq.setText(inputInfo.getSeqNumber());
		txtPartNumber.setText(inputInfo.getPartNumber());
		cbLogoutDate.setSelectedDate(inputInfo.getLogoutDate());
		cbGroupSubmitTotal.setSelected(inputInfo.isGroupTotal());
	}

	public TimeDetailReportUI(boolean myselfToday)
	{
		super(false);
		// init must run first: the code below sets values on widgets that init has already laid
		// out and wired.
		init(myselfToday);

		if (myselfToday)
		{
			try
			{
				// If no employee record comes back, employee and department stay editable.
				EmployeeCardVO empVO = HRServerActionManager.getInstance().getEmployeeSelf();
				if (empVO != null)
				{
					// can only check myself
					txtEmployee.setText(empVO.getId());
					txtEmployee.setEditable(false);
					cbDepartment.setSelectedItem(empVO.getDepartment());
					cbDepartment.setEnabled(false);
				}
			}
			catch (Exception ex)
			{
				// A failure is shown to the user, but construction continues with the fields
				// unlocked.
				ClientUtil.showException(ex);
			}

			// Clears both dates, dropping the default range of start of year to today that the
			// pickers are created with.
			cbWoReqFromDate.setSelectedDate(null);
			cbWoReqToDate.setSelectedDate(null);
			cbGroupSubmitTotal.setSelected(true);
		}

		ClientUtil.setupWindow(this);

		// init already forced the height to 20, so the preferred size ends up 100 by 20.
		cbDepartment.setPreferredSize(new Dimension(100, cbDepartment.getPreferredSize().height));
		// Each time the screen is shown, the search button becomes the root pane's default button,
		// so Enter runs a search. invokeLater defers this until the show event has been handled.
		addComponentListener(new ComponentAdapter()
		{
			public void componentShown(ComponentEvent event)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
					}
				});
			}
		});
	}

	private void init(boolean myselfToday)
	{
		setTitle(M2Util.getString("TimeCardListUI.Title"));
		// The base pane's own add, edit and delete buttons are removed, because this screen uses
		// its own buttons in the bottom pane.
		this.getOperationPane().remove(this.getOperationPane().getAddButton());
		this.getOperationPane().remove(this.getOperationPane().getEditButton());
		this.getOperationPane().remove(this.getOperationPane().getDeleteButton());

		add(buttonPane, BorderLayout.SOUTH);

		if (myselfToday == false)
		{
			buttonPane.getLeftButtonPane().add(this.btnAdd);
			btnAdd.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					addTimeCard();
				}});

			buttonPane.getLeftButtonPane().add(this.btnEdit);
			btnEdit.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					editTimeCard();
				}});

			buttonPane.getLeftButtonPane().add(this.btnBatchDelete);
			btnBatchDelete.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					batchDeleteTimeCard();
				}});
		}

		// Grouped and single-record rows differ, so toggling re-evaluates the buttons and reruns
		// the query. The refresh reaches getTotalCount, which also updates column visibility.
		cbGroupSubmitTotal.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				updateButtonEnable();
				refresh();
			}});

		// -2.0 is the preferred-size marker of the table layout
		double[] cols =
		{ -2.0, -2.0, -2.0, -2.0,
				-2.0, -2.0, -2.0, -2.0,
				-2.0, -2.0, -2.0, -2.0, };

		// Twelve columns and two rows: labels go in row 0, inputs in row 1, and the search button
		// takes column 11.
		JPanel topPane = new JPanel(new TableLayoutEx(cols, new double[]
		{ -2.0, -2.0 }, 5, 3));
		topPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(topPane, BorderLayout.NORTH);

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.EmployeeID")), "0,0");
		txtEmployee.getTextField().setColumns(3);
		topPane.add(txtEmployee, "0,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.Department")), "1,0");
		topPane.add(cbDepartment, "1,1");

		topPane.add(new JLabel(HumanResourceUtil.getString("EmployeeUIGeneralPane.WorkingTeam")), "2,0");
		topPane.add(txtWorkingTeam, "2,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.WorkOrderID")), "3,0");
		txtWorkOrderNumber.setColumns(7);
		txtWorkOrderNumber.setToolTipText(M2Util.getString("TimeCardListUI.WorkOrderIDTip"));
		topPane.add(txtWorkOrderNumber, "3,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.VendorQuery")), "4,0");
		topPane.add(txtVendor, "4,1");
		txtVendor.getTextField().setColumns(5);

		cbDepartment.setPreferredSize(new Dimension(cbDepartment.getPreferredSize().width, 20));
		txtSeq.setColumns(3);

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.DateFrom")), "5,0");
		topPane.add(this.cbWoReqFromDate, "5,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.DateTo")), "6,0");
		topPane.add(this.cbWoReqToDate, "6,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.SeqNumber")), "7,0");
		topPane.add(this.txtSeq, "7,1");

		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.PartNumber")), "8,0");
		topPane.add(this.txtPartNumber, "8,1");
		topPane.add(new JLabel(M2Util.getString("TimeCardListUI.TimeOff")), "9,0");
		topPane.add(this.cbLogoutDate, "9,1");

		// The checkbox carries its own text, so its column has no label in row 0.
		topPane.add(this.cbGroupSubmitTotal, "10,1");

		btnSearch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Clicks are ignored while isFinished reports that the previous load is still
				// running.
				if (!isFinished()) { return; }

				// Throttle: a click within 1000 ms of the last run is dropped. lastruntime starts
				// at 0, so the first click always runs. The timestamp is taken after refresh
				// returns.
				if (System.currentTimeMillis() - lastruntime > 1000)
				{
					refresh();
					lastruntime = System.currentTimeMillis();
				}
			}
		});
		topPane.add(this.btnSearch, "11,1");

		((twaver.table.TElementTable) this.getTable()).getDataBox().getSelectionModel().addDataBoxSelectionListener(
				new DataBoxSelectionListener()
				{

					// Edit and delete depend on how many rows are selected, so every selection
					// change re-evaluates them.
					public void selectionChanged(DataBoxSelectionEvent e)
					{
						updateButtonEnable();
					}
				});

		// The checkbox starts checked, so edit and delete begin disabled.
		updateButtonEnable();
	}

	/**
	 * Splits the input at the first dot: "W1234.5" gives number "W1234" and item "5", and
	 * "W1234.5.6" gives "W1234" and "5.6". Input with no dot leaves the item number unset. Empty
	 * input gives an empty work order number.
	 */
	private WorkOrderItemPK getWorkOrderPK()
	{
		WorkOrderItemPK pk = new WorkOrderItemPK();
		String input = txtWorkOrderNumber.getText().trim();
		if (input.contains("."))
		{
			int index = input.indexOf(".");
			pk.setWorkOrderNumber(input.substring(0, index));
			pk.setWorkOrderItemNumber(input.substring(index + 1));
		}
		else
		{
			pk.setWorkOrderNumber(input);
		}
		return pk;
	}

	/**
	 * Only the vendor and work order text are trimmed; the other text filters are passed as typed.
	 */
	private String getVendor()
	{
		return txtVendor.getTextField().getText().trim();
	}

	private String getPartNumber()
	{
		return txtPartNumber.getText();
	}

	private String getEmployeeID()
	{
		return txtEmployee.getText();
	}

	private String getSeq()
	{
		return txtSeq.getText();
	}

	/**
	 * Both factory methods return null, because this screen opens its own add and edit tabs from
	 * its buttons.
	 */
	protected AbstractActionManager createActionManager()
	{
		return new AbstractActionManager(this)
		{
			protected ClientUI getDetailUI(Object timeCardVO) throws ServerActionException
			{
				return null;
			}

			protected ClientUI getAddUI()
			{
				return null;
			}
		};
	}

	/**
	 * Returns null when nothing is selected, otherwise the selected item's toString.
	 */
	private String getDepartment()
	{
		if (cbDepartment.getSelectedItem() != null)
		{
			return cbDepartment.getSelectedItem().toString();
		}
		return null;
	}

	private String getWorkingTeam()
	{
		return txtWorkingTeam.getText();
	}

	private Date getFromDate()
	{
		return cbWoReqFromDate.getSelectedDate();
	}

	private Date getToDate()
	{
		return cbWoReqToDate.getSelectedDate();
	}

	private Date getLogoutDate()
	{
		return cbLogoutDate.getSelectedDate();
	}

	private boolean isGroupSubmitTotal()
	{
		return cbGroupSubmitTotal.isSelected();
	}

	/**
	 * Reads the column names that createTable stored under the "columns" client property. It hides
	 * those columns, and their element attributes, while grouping is on and shows them otherwise.
	 * Field initializers run only after the superclass constructor returns, so if this is reached
	 * from there the checkbox is still null and the columns keep their defaults.
	 */
	private void updateColumnVisible(twaver.table.TTable table)
	{
		if (cbGroupSubmitTotal != null)
		{
			java.util.ArrayList<String> groupHideColumns
				= (java.util.ArrayList<String>) table.getClientProperty("columns");
			for (String columnName : groupHideColumns)
			{
				TTableColumn column = table.getTableModel().getColumnByName(columnName);
				column.setVisible(!isGroupSubmitTotal());
				column.getElementAttribute().setVisible(!isGroupSubmitTotal());
			}
		}
	}

	/**
	 * Column visibility is scheduled on the event thread, so it follows the current checkbox state
	 * whichever thread asks for the count. The count is then taken with the group flag and every
	 * filter.
	 */
	public int getTotalCount() throws ServerActionException
	{
		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				updateColumnVisible(getTable());
			}
		});
		return TimeCardUtil.getClosedTimeCardCount(isGroupSubmitTotal(), getEmployeeID(), getDepartment(),
				getWorkOrderPK().getWorkOrderNumber(), getWorkOrderPK().getWorkOrderItemNumber(), getVendor(),
				getFromDate(), getToDate(), getSeq(), getPartNumber(), getLogoutDate(), getWorkingTeam());
	}

	/**
	 * Opens the part when a part-number cell is activated. The cell value must be the whole row's
	 * TimeCardVO, from which the part number and type form the key.
	 */
	public static class PartRenderer extends LeftHyperRenderer implements CustomRenderer
	{
		public void actionPerformed(Component parent, Object value)
		{
			bb.common.TimeCardVO timecardVO = (bb.common.TimeCardVO) value;
			PartActionManager.showPart(this, new PartPK(timecardVO.getPartNumber(), timecardVO.getPartType()));
		}
	}

	public boolean isColumnCanBeCustomized()
	{
		return false;
	}

	/**
	 * Blanks any numeric zero: 0 and 0.0 both show as empty text, while 2.5 keeps the formatting
	 * NumberRenderer gave it.
	 */
	public static class SubmitQtyRenderer extends NumberRenderer
	{
		public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value instanceof Number && ((Number) value).doubleValue() == 0)
			{
				this.setText("");
			}
			return this;
		}
	}

	/**
	 * Uses the same filters as the count and rows, but without the group flag.
	 */
	public BigDecimal getTotalCost() throws ServerActionException
	{
		return TimeCardUtil.getClosedTimeCardTotalCost(getEmployeeID(), getDepartment(),
				getWorkOrderPK().getWorkOrderNumber(), getWorkOrderPK().getWorkOrderItemNumber(), getVendor(),
				getFromDate(), getToDate(), getSeq(), getPartNumber(), getLogoutDate(), getWorkingTeam());
	}

	/**
	 * Returns one page of rows starting at firstIndex and holding at most maxLength entries, with
	 * the same filters as getTotalCount.
	 */
	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException
	{
		return TimeCardUtil.findClosedTimeCards(isGroupSubmitTotal(), getEmployeeID(), getDepartment(),
				getWorkOrderPK().getWorkOrderNumber(), getWorkOrderPK().getWorkOrderItemNumber(), getVendor(),
				getFromDate(), getToDate(), getSeq(), getPartNumber(), getLogoutDate(), getWorkingTeam(), firstIndex,
				maxLength);
	}

	protected Class getVOClass()
	{
		return TimeCardVO.class;
	}

	protected twaver.table.TTable createTable()
	{
		// Each attribute is keyed "bb2." plus the field name. The last argument marks the columns
		// that may take extra width: the sequence and part descriptions and the comments.
		HyperElementTable table = new HyperElementTable();

		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("id", M2Util.getString("TimeCardListUI.ID"), new CenteredRenderer(),
				false));
		attributes.add(createElementAttribute("empID", M2Util.getString("TimeCardListUI.EmpID"),
				new EmployeeRenderer(), false));
		attributes.add(createElementAttribute("empName", M2Util.getString("TimeCardListUI.Employee"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("workOrderNumber", M2Util.getString("TimeCardListUI.WONumber"),
				new TimeCardTable.WorkOrderRenderer(), false));
		attributes.add(createElementAttribute("requiredDate", M2Util.getString("TimeCardListUI.ReqDate"),
				new DueDateRenderer(), false));
		attributes.add(createElementAttribute("seq", M2Util.getString("TimeCardListUI.Seq"),
				new TimeCardTable.SeqRenderer(), false));
		attributes.add(createElementAttribute("seqDescription", M2Util.getString("TimeCardListUI.SeqDescription"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("vendor", M2Util.getString("TimeCardListUI.Vendor"),
				new CVAddressRenderer(), false));
		attributes.add(createElementAttribute("partNumber", M2Util.getString("TimeCardListUI.PN"),
				new PartRenderer(), false));
		attributes.add(createElementAttribute("partType", M2Util.getString("TimeCardListUI.PA"), new LeftRenderer(),
				false));
		attributes.add(createElementAttribute("partDescription", M2Util.getString("TimeCardListUI.PartDesc"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("workOrderQty", M2Util.getString("TimeCardListUI.Qty"),
				new NumberRenderer(), false));
		attributes.add(createElementAttribute("seqTotalFinishedQty",
				M2Util.getString("TimeCardListUI.TotalFinishedQty"), new TotalFinishedQtyRenderer(), false));
		attributes.add(createElementAttribute("seqTotalRejectedQty",
				M2Util.getString("TimeCardListUI.TotalRejectedQty"), new HideZeroRenderer(), false));
		attributes.add(createElementAttribute("finishedQty", M2Util.getString("TimeCardListUI.FinishedQty"),
				new HideZeroRenderer(), false));
		attributes.add(createElementAttribute("rejectedQty", M2Util.getString("TimeCardListUI.RejectedQty"),
				new HideZeroRenderer(), false));
		attributes.add(createElementAttribute("workCenter", M2Util.getString("TimeCardListUI.WC"), new WCRenderer(),
				false));
		attributes.add(createElementAttribute("timeOn", M2Util.getString("TimeCardListUI.TimeOnColumn"),
				new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("timeOff", M2Util.getString("TimeCardListUI.TimeOffColumn"),
				new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("hours", M2Util.getString("TimeCardTable.TimeLast"),
				new TimeWithoutTimeZoneRenderer(), false));

		attributes.add(createElementAttribute("timeEstimated", M2Util.getString("TimeCardTable.TimeEstimated"),
				new TimeLengthRenderer(), false));
		attributes.add(createElementAttribute("cost", M2Util.getString("TimeCardTable.Cost"), new NumberRenderer(),
				false));
		attributes.add(createElementAttribute("totalCost", M2Util.getString("TimeCardTable.TotalCost"),
				new NumberRenderer(), false));
		attributes.add(createElementAttribute("seqTimeUsedPercent",
				M2Util.getString("TimeCardTable.SeqTimeUsedPercent"), new TotalTimeUsedPercentRenderer(), false));
		attributes.add(createElementAttribute("comments", M2Util.getString("TimeCardTable.Comments"),
				new LeftRenderer(), true));
		attributes.add(createElementAttribute("lastChangeTime", M2Util.getString("TimeCardTable.LastChangeTime"),
				new TimeWithoutTimeZoneRenderer(), false));
		attributes.add(createElementAttribute("lastChangeBy", M2Util.getString("TimeCardTable.LastChangeBy"),
				new LeftRenderer(), false));
		attributes.add(createElementAttribute("workOrderItemStatus", M2Util.getString("TimeCardListUI.Status"),
				new CenteredRenderer(), false));

		// Names carry the "bb2." prefix so they match the attribute names built by
		// createElementAttribute, because updateColumnVisible looks columns up by these names.
		java.util.ArrayList<String> groupHideColumns = new java.util.ArrayList<String>();
		groupHideColumns.add("bb2.id");
		groupHideColumns.add("bb2.workCenter");
		groupHideColumns.add("bb2.timeOn");
		groupHideColumns.add("bb2.timeOff");
		groupHideColumns.add("bb2.lastChangeTime");
		groupHideColumns.add("bb2.lastChangeBy");
		// Stored on the table itself so that updateColumnVisible can find the list given only the
		// table.
		table.putClientProperty("columns", groupHideColumns);

		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		// Applied at once so a new table starts in the state the checkbox shows.
		updateColumnVisible(table);

		return table;
	}

	private ElementAttribute createElementAttribute(java.lang.String name, java.lang.String columnName,
			DefaultTableCellRenderer renderer, boolean extraWidthAssignable)
	{
		// Prefixes the name with "bb2."; the column lookups in updateColumnVisible rely on this
		// prefix.
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + name, columnName, false, renderer);
		att.setExtraWidthAssignable(extraWidthAssignable);
		return att;
	}

	/**
	 * One AddTimeDetailUI is created on first use and reused, so its close listener is registered
	 * only once. After a close with an OK result, the user is asked whether to add more. OK
	 * reopens the same tab, and invokeLater lets the close finish first.
	 */
	private void addTimeCard()
	{
		if (addUI == null)
		{
			addUI = new AddTimeDetailUI(this);
			addUI.addTabCloseListener(new MainTabCloseAdapter()
			{
				public void tabClosed()
				{
					if (addUI.isResultOK())
					{
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								String confirmTitle = M2Util.getString("TimeDetailReportUI.ConfirmTitle");
								String addMoreMessage = M2Util.getString("TimeDetailReportUI.DoneAddMoreMessage");
								int option
									= JOptionPane.showConfirmDialog(TimeDetailReportUI.this, addMoreMessage,
											confirmTitle, javax.swing.JOptionPane.OK_CANCEL_OPTION);
								if (option == JOptionPane.OK_OPTION)
								{
									addTimeCard();
								}
							}
						});
					}
				}
			});
		}
		// Clearing the result before each showing keeps an earlier success from prompting again
		// after a cancelled close.
		addUI.resetResultOK();
		MainUI.getInstance().showTab(addUI);
	}

	private void batchDeleteTimeCard()
	{
		// With no rows selected, the user gets a message and nothing is deleted.
		if (getTable().getSelectedRowCount() == 0)
		{
			CommonUI.showMessage(this, M2Util.getString("TimeDetailReportUI.NoTimeSelected"));
			return;
		}

		String confirmMessage = M2Util.getString("TimeDetailReportUI.DeleteTimeConfirm");
		String confirmTitle = M2Util.getString("TimeDetailReportUI.ConfirmTitle");
		int option = JOptionPane.showConfirmDialog(this, confirmMessage, confirmTitle, JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION)
		{
			// Ids are gathered on the event thread before the worker starts; the set drops
			// repeats.
			final HashSet<Long> ids = new HashSet<Long>();

			TElementTable table = (TElementTable) getTable();
			Iterator<Element> it = table.getDataBox().getSelectionModel().selection();

			while (it.hasNext())
			{
				Element e = it.next();
				TimeCardVO vo = (TimeCardVO) e.getUserObject();
				long id = vo.getId();
				ids.add(id);
			}

			AbstractDetailThread thread = new AbstractDetailThread(this)
			{
				public Object queryFromServer() throws ServerActionException
				{
					for (Long id : ids)
					{
						// One server call per id. An exception from any call ends the loop, and
						// the remaining ids are not deleted.
						WorkOrderServerActionManager.getInstance().deleteWorkOrderItemTimeDetail(id);
					}
					return null;
				}

				public void actionPerformed(Object object) throws Exception
				{
					// Reruns the search through the button, so the isFinished check and the
					// one-second throttle still apply.
					btnSearch.doClick();
				}
			};
			thread.execute();
		}

	}

	/**
	 * setSelected fires no action event, so the buttons are not re-evaluated and no search runs
	 * until the next refresh or selection change.
	 */
	public void setGroupSubmitTotalSelected(boolean selected)
	{
		cbGroupSubmitTotal.setSelected(selected);
	}

	/**
	 * Time in milliseconds of the last search run from the search button; starting at 0 lets the
	 * first click through.
	 */
	private long lastruntime = 0;

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");

	private EmployeePickerPane txtEmployee = new EmployeePickerPane();

	private DepartmentComboBox cbDepartment = new DepartmentComboBox();

	private JTextField txtSeq = new JTextField();

	private JTextField txtWorkOrderNumber = new JTextField();

	/**
	 * The vendor picker accepts both vendor and department address types.
	 */
	private AddressBrowserPickPane txtVendor = new AddressBrowserPickPane(new String[]
	{ Constant.CVAddressType.VENDOR, Constant.CVAddressType.DEPARTMENT });

	private PartNumberBrowsePane txtPartNumber = new PartNumberBrowsePane();

	private JCheckBox cbGroupSubmitTotal = new JCheckBox(M2Util.getString("TimeCardListUI.GroupTotal"), true);

	/**
	 * The from date defaults to the first day of the current year and the to date to today, both
	 * without a time part.
	 */
	private JDatePicker cbWoReqFromDate = new JDatePicker(BB2Util
			.getDateWithoutTime(BB2Util.getYearFirstDate(new Date())));

	private JDatePicker cbWoReqToDate = new JDatePicker(BB2Util.getDateWithoutTime(new Date()));

	/**
	 * Time-off date defaults to today without a time part.
	 */
	private JDatePicker cbLogoutDate = new JDatePicker(BB2Util.getDateWithoutTime(new Date()));

	private JTextField txtWorkingTeam = new JTextField(7);

	private BB2UIButton btnSearch = new BB2UIButton(M2Util.getString("TimeCardListUI.SearchButton"));

	private AddButton btnAdd = new AddButton();

	private DeleteButton btnBatchDelete = new DeleteButton();

	private EditButton btnEdit = new EditButton();

	/**
	 * Cached add tab, created lazily by addTimeDetail so one instance is reused across openings.
	 */
	private AddTimeDetailUI addUI = null;

	/**
	 * These accessors expose the filter widgets so callers can preset or read criteria directly.
	 */
	public DepartmentComboBox getDepartmentComboBox()
	{
		return cbDepartment;
	}

	public AddressBrowserPickPane getVendorPickPane()
	{
		return txtVendor;

	}

	public JDatePicker getWorkOrderRequestFromDatePicker()
	{
		return this.cbWoReqFromDate;
	}

	public JDatePicker getWorkOrderRequestToDatePicker()
	{
		return this.cbWoReqToDate;
	}

	public JDatePicker getLogoutDatePicker()
	{
		return this.cbLogoutDate;
	}

	public JCheckBox getGroupSubmitTotalCheckBox()
	{
		return this.cbGroupSubmitTotal;
	}

	/**
	 * Both buttons need single-record mode. Delete also needs at least one selected row and edit
	 * exactly one. For example, three selected rows enable delete but not edit.
	 */
	private void updateButtonEnable()
	{
		btnBatchDelete.setEnabled(cbGroupSubmitTotal.isSelected() == false && getTable().getSelectedRowCount() > 0);
		btnEdit.setEnabled(cbGroupSubmitTotal.isSelected() == false && getTable().getSelectedRowCount() == 1);
	}

	/**
	 * Rechecks for exactly one selected row, because the button state may lag behind the
	 * selection. Unlike add, each edit opens a new tab for the record's id.
	 */
	private void editTimeCard()
	{
		TElementTable table = (TElementTable) getTable();
		if (table.getSelectedRowCount() == 1)
		{
			Element element = table.getElementByRowIndex(table.getSelectedRow());
			TimeCardVO vo = (TimeCardVO) element.getUserObject();

			EditTimeDetailUI ui = new EditTimeDetailUI(this, vo.getId());
			MainUI.getInstance().showTab(ui);
		}
	}
}
