/*
 * Swing panel that draws one work order item's sequence chart on a TWaver network and ties it to
 * the main worksheet UI, its calendar and its job network. prepareLoadData clears the chart's box
 * and sets the current item, and loadCacheData then refills it from cached elements and a sequence
 * list. scheduleSeq turns a sequence into a JobElement placed on a day of the main network, finds
 * the latest finish date among scheduled sequences and gives the resulting state to each of them.
 * showWorkOrderDueDate creates the due-date sign and records the last sequence, which
 * updateScheduleDueInfo reads later to set the sign's alarm and balloon text. The shared state is
 * woElement, seqElements, signElement, lastSeq and highlightedSeq.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.doc.FinishAction;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.RefreshButton;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import twaver.AlarmSeverity;
import twaver.Element;
import twaver.Generator;
import twaver.Link;
import twaver.MovableFilter;
import twaver.Node;
import twaver.TDataBox;
import twaver.TWaverUtil;
import twaver.VisibleFilter;
import twaver.base.OrthogonalLinkDirectionType;
import twaver.network.CanvasMarker;
import twaver.network.TNetwork;
import twaver.network.background.Background;
import twaver.network.ui.ElementUI;

public class SeqChartPane extends JPanel {
	/**
	 * Built with this pane; changeEstTime reloads the chart through it after an estimate is saved.
	 */
	private AutoScheduler scheduler = new AutoScheduler(this);
	private SeqChartPopupMenuFactory menuHelper = new SeqChartPopupMenuFactory(
			this);
	/**
	 * Stays null in monitoring mode, because init creates it only when the main UI is not
	 * monitoring.
	 */
	private SeqChartDragHelper dragHelper = null;
	private SeqChartDataLoader chartLoader = new SeqChartDataLoader(this);

	/**
	 * Holds every element of the chart. The background painter, the canvas marker and
	 * refreshScheduledTotalTime all iterate over it.
	 */
	private TDataBox box = new TDataBox();
	private TNetwork network = new TNetwork(box);

	/**
	 * Item currently shown, set by prepareLoadData. createWoiDueText, scheduleSeq and
	 * showWorkOrderDueDate dereference it, so it must be set before they run.
	 */
	private WorkOrderItemElement woElement = null;
	/**
	 * Replaced wholesale by loadCacheData. scheduleSeq scans it for the latest finish date and
	 * getSeqElement searches it by sequence number.
	 */
	private ArrayList<SeqElement> seqElements = new ArrayList<SeqElement>();
	private AppJobWorksheetUI mainUI = null;

	private VisibleFilter mainTopoFilter = null;
	private HashMap<SeqElement, SeqScheduledTimeElement> scheduledTimeElements = new HashMap<SeqElement, SeqScheduledTimeElement>();

	/**
	 * Set together with lastSeq by showWorkOrderDueDate. updateScheduleDueInfo checks only lastSeq
	 * before using this, so the two must be assigned as a pair.
	 */
	private IconFollowerElement signElement = null;
	private SeqElement lastSeq = null;

	/**
	 * Outlined in red by the canvas marker, but only while it is still contained in the box.
	 */
	private SeqElement highlightedSeq = null;
	private BB2UIButton btnReloadWI = new BB2UIButton();
	private JLabel lbCustomerInfo = new JLabel();

	public SeqChartPane(AppJobWorksheetUI mainUI) {
		this.mainUI = mainUI;
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		add(lbCustomerInfo, BorderLayout.NORTH);
		lbCustomerInfo.setHorizontalTextPosition(JLabel.CENTER);
		lbCustomerInfo.setHorizontalAlignment(JLabel.CENTER);
		lbCustomerInfo.setBorder(BorderFactory.createEmptyBorder(2, 20, 2, 20));

		add(network, BorderLayout.CENTER);
		network.getCanvas().setBorder(null);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		btnReloadWI.setIcon(new RefreshButton().getIcon());
		btnReloadWI.setText(M2Util.getString("SeqChartPane.ButtonReloadWI"));
		btnReloadWI.setToolTipText(M2Util
				.getString("SeqChartPane.ButtonReloadWITip"));
		buttonPane.add(btnReloadWI);
		btnReloadWI.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadWI();
			}
		});
		// The reload button row is added only outside monitoring mode.
		if (!mainUI.isMonitoringMode()) {
			add(buttonPane, BorderLayout.SOUTH);
		}

		SchUtil.setupLayers(box);
		network.setToolbar(null);

		// Returns false for every element, so the user cannot drag anything on this canvas.
		network.addMovableFilter(new MovableFilter() {
			public boolean isMovable(Element element) {
				return false;
			}

		});
		// For each WorkCenterElement in the box, draws a light gray line one pixel above its
		// center, from x = 170 to the right edge of the painted bounds. This gives each work
		// center row a separator.
		network.setNetworkBackground(new Background() {
			public void paint(Graphics g, double zoom, Rectangle bounds) {
				Iterator it = box.iterator();
				while (it.hasNext()) {
					Object o = it.next();
					if (o instanceof WorkCenterElement) {
						WorkCenterElement wcElement = (WorkCenterElement) o;
						int x1 = 170;
						int y1 = wcElement.getCenterLocation().y - 1;
						int x2 = bounds.width;
						int y2 = y1;
						g.setColor(Color.lightGray);
						g.drawLine(x1, y1, x2, y2);
					}
				}
			}

			public Dimension getBackgroundSize() {
				return null;
			}
		});
		// The body color generator returns null for every element, so no body color comes from it.
		box.setAlarmPropagator(null);
		network.setElementBodyColorGenerator(new Generator() {
			public Object generate(Object o) {
				return null;
			}
		});
		// Only an IconFollowerElement with a non-empty alarm state gets a balloon, and the balloon
		// shows its tooltip text. This is how the due-date sign displays the text that
		// updateScheduleDueInfo builds.
		network.setAlarmLabelGenerator(new Generator() {
			public Object generate(Object o) {
				if (o instanceof ElementUI) {
					ElementUI ui = (ElementUI) o;
					Element element = ui.getElement();
					if (element instanceof IconFollowerElement) {
						IconFollowerElement sign = (IconFollowerElement) element;
						if (!sign.getAlarmState().isEmpty()) {
							return sign.getToolTipText();
						}
					}
				}
				return null;
			}
		});
		// A SeqElement tooltip becomes HTML: the double-click hint, a rule, then the sequence's
		// own tooltip (empty when null). Other elements keep their own tooltip.
		network.setElementToolTipTextGenerator(new Generator() {
			public Object generate(Object e) {
				if (e instanceof Element) {
					if (e instanceof SeqElement) {
						SeqElement seqElement = (SeqElement) e;
						String tip = seqElement.getToolTipText();
						if (tip == null) {
							tip = "";
						}
						tip = "<html>"
								+ M2Util.getString("SeqChartPane.DoubleClickSeqToWI")
								+ "<hr>" + tip;
						return tip;
					} else {
						return ((Element) e).getToolTipText();
					}
				}
				return null;
			}
		});

		if (!mainUI.isMonitoringMode()) {
			dragHelper = new SeqChartDragHelper(this);
		}

		// One handler listens both to selection in this chart and to resize events of the main
		// network's canvas.
		SeqMarkerHandler handler = new SeqMarkerHandler(this);
		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(
				handler);
		getMainUI().getNetwork().getCanvas().addComponentListener(
				handler);

		network.getDataBox().getSelectionModel().addDataBoxSelectionListener(
				new SeqCalendarHighlighter(this));

		network.setPopupMenuGenerator(new AppSeqChartPopupGenerator(this));
		// Double-clicking a sequence opens the work instruction of its work order item.
		network.addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();
				if (source instanceof SeqElement) {
					SeqElement seq = (SeqElement) source;
					WorkOrderItemPK pk = seq.getVO().getWorkOrderItemPK();
					WorkOrderActionManager.showWorkOrderWI(network, pk);
				}
			}
		});

		network.addCanvasMarker(new CanvasMarker() {

			@Override
			public void mark(Graphics2D g2d) {
				// The box is cleared on each load while highlightedSeq is not reset, so the
				// contains check keeps a stale sequence from being drawn.
				if (highlightedSeq != null && box.contains(highlightedSeq)) {

					Rectangle bounds = highlightedSeq.getBounds();
					if (bounds != null) {
						Shape highlightShape = SchUtil
								.createHighlightShape(bounds);

						g2d.setColor(Color.red);
						// The antialias hint is saved and restored after drawing, so it does not
						// carry over into later painting.
						Object hint = g2d
								.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
						g2d
								.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
										RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setStroke(TWaverUtil.createStroke(4));
						g2d.draw(highlightShape);
						g2d
								.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
										hint);
					}

				}

			}

		});
	}

	public SeqChartPopupMenuFactory getMenuHelper() {
		return menuHelper;
	}

	/**
	 * True only when the sequence is non-null, has a sequence time above zero, and its host work
	 * center has a WorkCenterVO. The host must be a WorkCenterElement for the cast to succeed.
	 */
	public boolean isSeqDraggable(SeqElement seq) {
		if (seq != null) {
			int time = seq.getVO().getSeqTime();
			if (time > 0) {
				WorkCenterElement wcElement = (WorkCenterElement) seq.getHost();
				WorkCenterVO vo = wcElement.getWorkCenterVO();
				if (vo != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fetches a fresh VO from the server and converts hours to whole minutes, half up. For
	 * example, 1.25 estimated hours becomes 75. The dialog is preset with that value.
	 */
	public void changeEstTime(SeqElement seq) throws ServerActionException {
		WorkOrderServerActionManager server = WorkOrderServerActionManager
				.getInstance();
		WorkOrderWorkInstructionSequencePK seqPK = seq.getVO()
				.getWorkOrderWorkInstructionSequencePK();
		WorkOrderWorkInstructionSequenceVO seqVO = server
				.getWorkOrderWorkInstructionSequenceByPk(seqPK);

		BigDecimal oldEstTimeDecimal = seqVO.getEstHrs().multiply(
				new BigDecimal(60));
		BigDecimal oldAvgTimeDecimal = seqVO.getAvgHrs().multiply(
				new BigDecimal(60));
		int oldEstTime = oldEstTimeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
				.intValue();
		int oldAvgTime = oldAvgTimeDecimal.setScale(0, BigDecimal.ROUND_HALF_UP)
				.intValue();

		String message = "<html><b>"
				+ M2Util.getString("SeqChartPane.Reference") + "</b><br>";
		message = message
				+ M2Util.getString("SeqChartPane.ReferenceAvgTime", oldAvgTime
						+ "")
				+ "<br><br>";
		message = message
				+ M2Util.getString("SeqChartPane.InputNewEstTime");
		String input = JOptionPane.showInputDialog(message, oldEstTime);
		// Cancel or blank input returns with no change. Non-numeric input and values at or below
		// zero show a message and return.
		if (input != null && !input.trim().isEmpty()) {
			int time = 0;
			try {
				time = Integer.valueOf(input.trim());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(network, M2Util
						.getString("SeqChartPane.InvalidTimeInput"));
				return;
			}

			if (time <= 0) {
				JOptionPane.showMessageDialog(network, M2Util.getString("SeqChartPane.TimeCantZero"));
				return;
			} else {
				// An unchanged value skips the server update and the reload.
				if (time == oldEstTime) {
					return;
				}
				// Minutes go back to hours, e.g. 90 becomes 1.5. After the update the whole chart
				// is reloaded for the current item.
				seqVO.setEstHrs(new BigDecimal(time / 60.0));
				server.updateWorkOrderWorkInstructionSequence(seqVO);
				seqVO = server
						.getWorkOrderWorkInstructionSequenceByPk(seqVO.getPk());
				scheduler.loadChart(this.woElement, false);
			}

		}

	}

	/**
	 * Removes the main network's visible filter when one is set, then empties the chart before
	 * switching items, so elements of the previous item do not remain.
	 */
	public void prepareLoadData(WorkOrderItemElement woElement) {
		if (mainTopoFilter != null) {
			mainUI.getNetwork().removeVisibleFilter(mainTopoFilter);
		}
		network.getDataBox().clear();
		this.woElement = woElement;
		
		updateCustomerInfo(woElement);
	}

	/**
	 * prepareLoadData must run first because it clears the box that the cached elements are then
	 * added to. The given list is stored by reference, not copied.
	 */
	public void loadCacheData(WorkOrderItemElement woElement,
			Collection<Element> cachedTopo, ArrayList<SeqElement> seqElements) {
		prepareLoadData(woElement);
		network.getDataBox().addElements(cachedTopo);
		this.seqElements = seqElements;
		// Highlights the sequence of the job selected in the main network, then colors the
		// calendar from the item's stored scheduled state.
		highlightSelectedJob();
		updateCalendar(woElement.getScheduledState());
	}

	public void updateCustomerInfo(WorkOrderItemElement woElement) {	
		// Cleared first so a null item, a missing key or a failed lookup leaves the label blank
		// instead of showing the previous customer.
		lbCustomerInfo.setText("");
		if (woElement != null && woElement.getWorkOrderItemPK() != null) {
			WorkOrderItemPK pk = woElement.getWorkOrderItemPK();
			try {
				HashMap<String, String> customers = SchUtil.getJobCustomers(
						pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
				String customerInfo = SchUtil
						.getJobCustomerString(customers,
								"&nbsp;&nbsp;&nbsp;&nbsp;|&nbsp;&nbsp;&nbsp;&nbsp;");
				customerInfo = "<html><b>"
						+ M2Util.getString("JobDetailGeneralPane.JobCustomer")
						+ "</b>    " + customerInfo;
				lbCustomerInfo.setText(customerInfo);
			} catch (Exception ex) {
				ClientUtil.showException(ex);
			}
		}
		// Revalidated because the label's text, and so possibly its height, has changed.
		revalidate();

	}

	public void updateCalendar(int scheduledState) {
		// Highlights are cleared first. An unscheduled item keeps an empty date list, so only its
		// due day is marked.
		mainUI.getCalendarPane().clearHighlightDates();
		if (woElement != null) {
			try {
				Color scheduledColor = SchUtil
						.getScheduledStateColor(scheduledState);
				mainUI.getCalendarPane().setHighlightColor(scheduledColor);
				String wo = woElement.getWorkOrderNumber();
				String wi = woElement.getWorkOrderItemNumber();
				ArrayList<Date> woiDates = new ArrayList<Date>();
				if (woElement.isScheduled()) {
					woiDates = SchUtil.findWoiScheduledDates(wo, wi, null);
					// When SchUtil yields null or no dates, falls back to the main UI's data
					// finder.
					if (woiDates == null || woiDates.isEmpty()) {
						woiDates = mainUI.getDataFinder()
								.findWoiScheduledDates(wo, wi, null);
					}
				}
				mainUI.getCalendarPane().highlightDates(woiDates);
				mainUI.getCalendarPane().setDueDay(woElement.getDueDate());
			} catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			}
		}
	}

	/**
	 * Does nothing but resize the canvas until showWorkOrderDueDate has set lastSeq. For a
	 * scheduled last sequence, it resets the sign's alarms and tooltip and then rebuilds them from
	 * the state.
	 */
	public void updateScheduleDueInfo() {
		if (lastSeq != null) {
			int scheduledState = lastSeq.getScheduledState();
			if (lastSeq.isScheduled()) {

				AlarmSeverity severity = getAlarmSeverityByScheduledState(scheduledState);
				signElement.getAlarmState().clear();
				signElement.setToolTipText(null);

				// An unmapped state gives a null severity, so the sign is left with no alarm and
				// no tooltip.
				if (severity != null) {
					signElement.getAlarmState().addNewAlarm(severity);
					String signAlarmBubbleText = createWoiDueText();
					if (lastSeq != null
							&& lastSeq.getScheduledFinishDate() != null) {
						Date woDueDate = woElement.getDueDate();
						Date scheduledEndDate = lastSeq
								.getScheduledFinishDate();
						long daysWillDelay = ClientUtil.getDaysBetween(
								woDueDate, scheduledEndDate);
						// For a delay of 3, the text gets the delay message with "3" plus the
						// AsSchedule text, which is added only when the delay exceeds 1. For -2,
						// it gets the advance message with "2" and the plural suffix. For 0, it
						// gets the advance message with "0" and no suffix.
						if (daysWillDelay > 0) {
							signAlarmBubbleText = signAlarmBubbleText
									+ M2Util.getString("SeqChartPane.WillDelaySomeDay",
											daysWillDelay + "");
							if (daysWillDelay > 1) {
								signAlarmBubbleText = signAlarmBubbleText
										+ M2Util.getString("SeqChartPane.AsSchedule");
							}
						} else {
							String s = "";
							if (-daysWillDelay > 1) {
								s = M2Util.getString("SeqChartPane.S");
							}
							signAlarmBubbleText = signAlarmBubbleText
									+ M2Util.getString("SeqChartPane.WillFinishInDaysAdvance",
											(-daysWillDelay) + "", s);
						}
					}
					signElement.setToolTipText(signAlarmBubbleText);
				}
			}
			// The calendar is refreshed whether or not the last sequence is scheduled.
			updateCalendar(scheduledState);
		}
		network.adjustCanvasSize();
	}

	/**
	 * Maps each known schedule state to one alarm severity and returns null for any other value.
	 */
	private AlarmSeverity getAlarmSeverityByScheduledState(int scheduledState) {
		if (scheduledState == SchUtil.SCHEDULE_STATE_OK) {
			return SchUtil.ALARM_SEVERITY_OK;
		} else if (scheduledState == SchUtil.SCHEDULE_STATE_INDETERMINATE_DELAY) {
			return AlarmSeverity.INDETERMINATE;
		} else if (scheduledState == SchUtil.SCHEDULE_STATE_CRITICAL_DELAY) {
			return AlarmSeverity.CRITICAL;
		} else if (scheduledState == SchUtil.SCHEDULE_STATE_MAJOR_DELAY) {
			return AlarmSeverity.MAJOR;
		} else if (scheduledState == SchUtil.SCHEDULE_STATE_MINOR_DELAY) {
			return AlarmSeverity.MINOR;
		} else if (scheduledState == SchUtil.SCHEDULE_STATE_WARNING_DELAY) {
			return AlarmSeverity.WARNING;
		} else {
			return null;
		}

	}

	/**
	 * Places a sign at the sequence's right edge, at x + width - 2 and y + 1, labeled with the
	 * item's localized due date. It adds the sign and a link from the title node into the box
	 * passed in.
	 */
	public void showWorkOrderDueDate(SeqElement seqElement,
			Node titleElement, TDataBox box) {

		IconFollowerElement signElement = new IconFollowerElement(seqElement,
				"arrow-right.gif");
		int signX = seqElement.getLocation().x + seqElement.getWidth()
				- 2;
		int signY = seqElement.getLocation().y
				+ 1;
		signElement.setLocation(signX, signY);
		signElement.putLabelPosition(5);
		signElement.putLabelOrientation(3);
		signElement.putLabelXOffset(-8);
		signElement.putLabelYOffset(-10);
		signElement.putAlarmBalloonTextColor(Color.black);
		signElement.setName(ClientUtil.getDateLocalString(woElement
				.getDueDate()));
		signElement
				.putAlarmBalloonXoffset(2);
		signElement
				.putAlarmBalloonYoffset(8);
		signElement.putAlarmBalloonDirection(4);
		signElement.putAlarmBalloonPosition(9);
		signElement.putLabelFont(SchUtil.getSchFont());
		box.addElement(signElement);

		String signAlarmBubbleText = createWoiDueText();
		Link link = createDueDayLink(titleElement, signElement);
		box.addElement(link);

		signElement.setToolTipText(signAlarmBubbleText);

		// The local sign shadows the field until here. Storing it with lastSeq is what lets
		// updateScheduleDueInfo update this sign later.
		this.signElement = signElement;
		lastSeq = seqElement;
	}

	/**
	 * Counts days from now to the item's due date. Zero or more gives the days-left text, with the
	 * plural suffix only above 1. A negative count gives the overdue text with the absolute value,
	 * e.g. -3 gives "3" with the suffix and -1 gives "1" without it.
	 */
	private String createWoiDueText() {
		long daysLeft = ClientUtil.getDaysFromNow(woElement.getDueDate());
		String signAlarmBubbleText = "";
		if (daysLeft >= 0) {
			String s = "";
			if (daysLeft > 1) {
				s = M2Util.getString("SeqChartPane.S");
			}
			signAlarmBubbleText = signAlarmBubbleText
					+ M2Util.getString("SeqChartPane.SomeDaysLeft", daysLeft + "",
							s);
		} else {
			String s = "";
			if (Math.abs(daysLeft) > 1) {
				s = M2Util.getString("SeqChartPane.S");
			}
			signAlarmBubbleText = M2Util.getString("SeqChartPane.SomeDaysOverdue", Math
					.abs(daysLeft) + "", s);
		}
		return signAlarmBubbleText;
	}

	/**
	 * Builds a job carrying the sequence's time. It also clears the sequence's scheduled flag and
	 * dates, so a caller that schedules the job must set them again, as scheduleSeq does.
	 */
	public JobElement createJobBySeq(SeqElement seq) {
		JobElement jobElement = new JobElement(seq.getVO());
		jobElement.setJobTime(seq.getVO().getSeqTime());
		jobElement.setSelected(false);
		seq.setScheduled(false);
		seq.setScheduledStartDate(null);
		seq.setScheduledFinishDate(null);
		return jobElement;
	}

	/**
	 * Adds the job to the main network's box before handing it to the day, then lays out the day's
	 * jobs and removes the day's highlight.
	 */
	public void scheduleJob(JobElement jobElement, DayElement day) {
		mainUI.getNetwork().getDataBox().addElement(jobElement);
		day.addJobElement(jobElement);
		day.layoutJobElements();
		day.setHighlight(false);
	}

	public void scheduleSeq(SeqElement seq, DayElement day,
			boolean isChangeJobTime) {
		JobElement jobElement = createJobBySeq(seq);

		scheduleJob(jobElement, day);

		// A sequence placed on a day starts and finishes on that same date.
		Date scheduledDate = day.getDateElement().getDate();
		seq.setScheduled(true);
		seq.setScheduledStartDate(scheduledDate);
		seq.setScheduledFinishDate(scheduledDate);
		seq.setSelected(false);

		// Takes the latest finish date among scheduled sequences that have one. For example, with
		// finish dates on two different days, the later day wins. With none, the value stays null.
		Date scheduledFinishDate = null;
		for (int i = 0; i < seqElements.size(); i++) {
			SeqElement seqElement = seqElements.get(i);
			if (seqElement.isScheduled()
					&& seqElement.getScheduledFinishDate() != null) {
				Date seqFinishDate = seqElement.getScheduledFinishDate();
				if (scheduledFinishDate == null) {
					scheduledFinishDate = seqFinishDate;
				} else if (scheduledFinishDate.getTime() < seqFinishDate
						.getTime()) {
					scheduledFinishDate = seqFinishDate;
				}
			}
		}

		Date woiDueDate = this.woElement.getDueDate();
		// The state derived from the due date and that latest finish is given to every scheduled
		// sequence, including the one just placed.
		int scheduledState = SchUtil.getScheduledStateByDate(woiDueDate,
				scheduledFinishDate);
		mainUI.updateScheduledDate(this.woElement.getWorkOrderItemPK(),
				woiDueDate, scheduledFinishDate);

		for (int i = 0; i < seqElements.size(); i++) {
			SeqElement seqElement = seqElements.get(i);
			if (seqElement.isScheduled()) {
				seqElement.setScheduledState(scheduledState);
			}
		}
		// The main UI's job time change runs only when the caller asks for it.
		if (isChangeJobTime) {
			mainUI.changeJobTime(jobElement);
		}
	}

	/**
	 * A failed lookup is printed and treated like a missing work center, so the element is built
	 * from the id alone.
	 */
	public WorkCenterElement createWorkCenterElement(String workcenterID,
			TDataBox box) {
		WorkCenterVO vo = null;
		try {
			vo = ManServerActionManager.getInstance().getWorkCenterById(
					workcenterID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		WorkCenterElement wcElement = null;
		if (vo != null) {
			wcElement = new WorkCenterElement(vo);
		} else {
			wcElement = new WorkCenterElement(workcenterID);
		}


		// When the main network already has a work center with this id, its bottleneck rate and
		// total scheduled time are copied onto the new element.
		Element element = mainUI.getNetwork().getDataBox().getElementByID(
				wcElement.getID());
		if (element instanceof WorkCenterElement) {
			int bottomneckRate = ((WorkCenterElement) element)
					.getBottleneckRate();
			int totalScheduledTime = ((WorkCenterElement) element)
					.getTotalScheduledTime();
			wcElement.setBottleneckRate(bottomneckRate);
			wcElement.setTotalScheduledTime(totalScheduledTime);
		}

		String error = null;
		Color errorColor = null;
		boolean exist = vo != null;
		wcElement.setWorkCenterExist(exist);
		// A missing work center is shown in red with a not-exist tooltip. An existing one with a
		// non-blank group is shown in magenta, with a tooltip naming the trimmed group.
		if (!exist) {
			error = M2Util.getString("SeqChartPane.WcNotExist", workcenterID);
			errorColor = Color.red;
		} else {
			String group = vo.getWorkCenterGroupId();
			if (group != null && !group.trim().isEmpty()) {
				group = group.trim();
				error = M2Util.getString("SeqChartPane.WcgShouldBeUsed", group);
				errorColor = Color.magenta;
			}
		}
		if (error != null) {

			if (errorColor != null) {
				wcElement.setWorkCenterColor(errorColor);
				wcElement.putLabelColor(errorColor);
			}
			wcElement.setToolTipText(error);
		}

		return wcElement;
	}

	public TNetwork getNetwork() {
		return network;
	}

	public AppJobWorksheetUI getMainUI() {
		return mainUI;
	}

	/**
	 * Draws a black, one-pixel, antialiased orthogonal link that runs vertically and then
	 * horizontally from the title node, ending in an outlined arrow at the due-date sign. Border
	 * and outline width are turned off.
	 */
	private Link createDueDayLink(Node titleElement,
			IconFollowerElement signElement) {
		Color color = Color.black;

		Link link = new Link(titleElement, signElement);
		link.putLinkOutlineWidth(0);
		link.putLinkWidth(1);
		link.putLinkColor(color);
		link.putLinkAntialias(true);
		link.putLinkToArrow(true);
		link.setLinkType(3);
		link
				.putLinkOrthogonalDirection(OrthogonalLinkDirectionType.Y_TO_X);

		link.putLinkFromPosition(5);
		link.putLinkFromYOffset(5);
		link.putLinkToPosition(2);
		link.putLinkToXOffset(7);
		link.putLinkToYOffset(-26);

		link.putLinkToArrowOutline(true);
		link.putLinkToArrowColor(color);
		link.putLinkToArrowOutlineColor(color);
		link.putLinkToArrowStyle(1);
		link.putBorderVisible(false);
		return link;
	}

	/**
	 * Returns the field itself, so callers share the same list.
	 */
	public ArrayList<SeqElement> getSeqElements() {
		return seqElements;
	}

	public WorkOrderItemElement getWorkOrderItemElement() {
		return woElement;
	}

	public SeqChartDataLoader getSeqChartDataLoader() {
		return chartLoader;
	}

	public AutoScheduler getAutoScheduler() {
		return scheduler;
	}

	public SeqElement getHighlightedSeq() {
		return highlightedSeq;
	}

	/**
	 * Highlights the first sequence in the chart whose sequence key equals the job's. When none
	 * matches, the current highlight is left unchanged.
	 */
	public void setHighlightedSeq(JobElement job) {
		Iterator it = network.getDataBox().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof SeqElement) {
				SeqElement seq = (SeqElement) o;
				if (job.getVO().getWorkOrderWorkInstructionSequencePK()
						.equals(seq.getVO().getWorkOrderWorkInstructionSequencePK())) {
					setHighlightedSeq(seq);
					return;
				}
				
			}
		}
	}
	
	/**
	 * A non-null sequence is scrolled into view, and null clears the highlight. The repaint makes
	 * the canvas marker redraw the outline.
	 */
	private void setHighlightedSeq(SeqElement highlightedSeq) {
		if(highlightedSeq!=null){
			network.ensureVisible(highlightedSeq);
		}
		this.highlightedSeq = highlightedSeq;
		network.getCanvas().repaint();
	}

	/**
	 * Acts only when exactly one element is selected in the main network and that element is a
	 * JobElement.
	 */
	public void highlightSelectedJob() {
		if (mainUI.getNetwork().getDataBox()
				.getSelectionModel().size() == 1) {
			Element element = mainUI.getNetwork()
					.getDataBox().getSelectionModel().lastElement();
			if (element instanceof JobElement) {
				JobElement selectedJob = (JobElement) element;
				setHighlightedSeq(selectedJob);
			}
		}

		
	}

	/**
	 * Drops the cached topology first so the following load builds the chart anew.
	 */
	private void reloadWI() {
		mainUI.getWorkOrderListPane().removeCachedTopo(woElement);
		mainUI.getWorkOrderListPane().loadTopo(woElement, false, "");
	}
	
	public void refreshScheduledTotalTime(){
		// Removes every existing scheduled-time element, then adds one for each sequence number
		// the server returns, placed 5 pixels above its sequence. Numbers with no matching
		// sequence are skipped.
		FinishAction action = new FinishAction() {
			public void finished() {
				if(woElement != null) {
					String wo = woElement.getWorkOrderNumber();
					String wi = woElement.getWorkOrderItemNumber();
					try {
						HashMap<String, Integer> times = SchUtil.refreshSeqScheduledTotalTime(wo, wi);
						Collection<Element> elements = box.getAllElements();
						for(Element element : elements) {
							if(element instanceof SeqScheduledTimeElement) {
								box.removeElement(element);
							}
						}
						if(times != null) {
							for(String seqNumber : times.keySet()) {
								int totalTime = times.get(seqNumber);
								SeqElement seqElement = getSeqElement(seqNumber);
								if (seqElement == null) {
									continue;
								}
								SeqScheduledTimeElement timeElement = new SeqScheduledTimeElement(seqElement);
								timeElement.setScheduledTotalTime(totalTime);
								int x = seqElement.getLocation().x;
								int y = seqElement.getLocation().y - 5;
								timeElement.setLocation(x, y);
								box.addElement(timeElement);
							}
						}
					} catch(ServerActionException e) {
						ClientUtil.showException(SeqChartPane.this, e);
					}
				}
			}
		};
		// With unsaved data, the action is passed to saveData. Otherwise it runs at once.
		if (mainUI.getDataHandler().isNeedSave()) {
			try {
				mainUI.getDataHandler().saveData(action);
			} catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			}
		} else {
			action.finished();
		}
	}
	
	/**
	 * Matches sequence numbers ignoring case and returns the first hit, or null when none matches.
	 */
	private SeqElement getSeqElement(String seq) {
		for(SeqElement seqElement : seqElements) {
			if(seqElement.getVO().getSeqNumber().equalsIgnoreCase(seq)) {
				return seqElement;
			}
		}
		return null;
	}
}
