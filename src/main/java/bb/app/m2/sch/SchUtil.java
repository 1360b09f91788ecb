/*
 * Static helpers for the scheduling screens. They supply display constants and twaver set-up
 * (colours, fonts, cursor, alarm severities, attachments, layers) and read and write the
 * scheduling tables. They also run the job life cycle from start to finish with its time-card
 * bookkeeping, and keep inspection specs and results. Queries are built as SQL text plus a
 * named-parameter map and sent through one shared server manager; batch writers send lists of
 * {sql, params} pairs in one call. Settings are cached in one M2SettingVO that the run and setup
 * time calculations read. Schedule states come from one ordered table of delay thresholds, used
 * both in Java and in generated SQL.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.gui.CacheManager;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import twaver.AlarmSeverity;
import twaver.Layer;
import twaver.Node;
import twaver.TDataBox;
import twaver.TUIManager;
import twaver.TWaverUtil;
import twaver.Text;
import bb.gui.ClientUtil;
import java.util.HashSet;
import twaver.ResizableNode;
import java.util.Calendar;
import bb.common.PartPK;
import bb.common.WorkOrderItemListResult;
import java.util.Set;
import bb.common.WorkOrderItemVO;
import bb.gui.CommonUI;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import bb.app.m2.sch.terminal.WorkCenterBasicVO;
import bb.app.m2.timecard.TimeCardUtil;
import bb.common.EmployeeCardVO;
import bb.common.TimeCardVO;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderVO;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.app.m2.sch.terminal.InspectionSpecVO;
import bb.gui.server.EngServerActionManager;
import bb.app.m2.sch.terminal.InspectionItemVO;
import bb.common.CompanyVO;
import java.sql.Time;
import bb.common.ShareWorkCenterGroupVO;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import twaver.Element;

public class SchUtil {
	/**
	 * Taken from a throwaway JLabel so the fonts built here use the look-and-feel's label font
	 * family. It has to stay above the Font constants: static fields initialise in textual order,
	 * and those constants read it while the class is being set up.
	 */
	private static final String FONT_NAME = new JLabel().getFont().getName();

	/**
	 * Milliseconds in 24 hours. The day arithmetic in this class adds it or divides by it
	 * directly, so moving by n days is exactly n times 86,400,000 ms, whatever daylight-saving
	 * shift falls in between.
	 */
	public static long ONE_DAY = 86400000L;
	
	// day background
	public static final Color COLOR_HOLIDAY = Color.magenta;
	
	/**
	 * Text colours for day headers: off days red and ordinary work days black, next to the magenta
	 * used for holidays.
	 */
	public static final Color COLOR_OFFDAY = Color.red;
	public static final Color COLOR_WORKDAY = Color.black;
	
	// calendar type
	public static final int CALENDAR_TYPE_WORKDAY = 0;
	/**
	 * Values of the type column of app_m2_sch_cal; getCalendarDays and addCalendarDay write them
	 * straight into the SQL text.
	 */
	public static final int CALENDAR_TYPE_HOLIDAY = 1;

	// sequence time policy
	public static final int SEQ_TIME_EST_OR_AVG = 1;
	/**
	 * Choices read by calculateSeqRunTime and calculateSeqSetupTime. Policies 1 and 2 take the
	 * first non-zero value of estimate and average in the named order, and 3 and 4 use one source
	 * only. getSeqTimePolicy returns 2 when the property is unset.
	 */
	public static final int SEQ_TIME_AVG_OR_EST = 2;
	public static final int SEQ_TIME_EST = 3;
	public static final int SEQ_TIME_AVG = 4;

	// sequence join policy
	public static final int SEQ_JOIN_NEXT_DAY = 1;
	public static final int SEQ_JOIN_SAME_DAY = 2;
	
	// schedule start date policy
	public static final int SCHEDULE_FROM_TODAY = 1;
	public static final int SCHEDULE_FROM_TOMORROW = 2;
	public static final int SCHEDULE_FROM_DUEDAY = 3;

	//schedule state policy
	public static final int SCHEDULE_STATE_NO_WI = -1;
	/**
	 * Schedule state codes stored in woi.app_m2_sch_state and app_m2_sch_job.sch_state. 0 is also
	 * what recalculateScheduleState writes for a job with no matching woi row. 100 means the last
	 * job day is not after the due date, and the 500 to 1000 codes rank delays, a larger code
	 * meaning a longer delay.
	 */
	public static final int SCHEDULE_STATE_UNSCHEDULED = 0;
	public static final int SCHEDULE_STATE_OK = 100;
	public static final int SCHEDULE_STATE_INDETERMINATE_DELAY = 1000;
	public static final int SCHEDULE_STATE_DISASTER_DELAY = 900;
	public static final int SCHEDULE_STATE_CRITICAL_DELAY = 800;
	public static final int SCHEDULE_STATE_MAJOR_DELAY = 700;
	public static final int SCHEDULE_STATE_MINOR_DELAY = 600;
	public static final int SCHEDULE_STATE_WARNING_DELAY = 500;

	/**
	 * Values of the font_size client property. getSchFont and getOffsetForFontSize turn them into
	 * a font and a baseline offset, and any other number falls back to the normal choices.
	 */
	public static class FontSize {
		public static final int BIG_SIZE 	 		= 3;
		public static final int NORMAL_SIZE	 		= 2;
		public static final int SMALL_SIZE	 		= 1;
	}

	//alarm severity color
	public static final Color OK_COLOR = Color.green.darker();
	public static final Color DISASTER_COLOR = Color.red.darker(); 
	
	/**
	 * Colours for the delay levels, paired with their state codes in the first static block.
	 * OK_COLOR and DISASTER_COLOR above are also the colours of the two alarm severities
	 * registered further down.
	 */
	public static final Color COLOR_CRITICAL = Color.RED;
	public static final Color COLOR_MAJOR = new Color(255,160,0);
	public static final Color COLOR_MINOR = Color.YELLOW;
	public static final Color COLOR_WARNING = Color.CYAN;
	public static final Color COLOR_INDETERMINATE = new Color(200, 0, 255);
	public static final Color COLOR_CLEARED = Color.GREEN;
	
	public static final Font FONT_CLOCK = new Font(FONT_NAME, Font.BOLD, 40);
	
	public static Color INTERVAL_COLOR = new Color(242, 242, 242);
	
	/**
	 * Same text that getImagePath derives from the package name. The image helpers use the derived
	 * path, so moving the class changes where images are looked up while this constant stays as
	 * written.
	 */
	public static final String IMAGE_PATH = "/bb/app/m2/sch/images/";
	
	/**
	 * State code to colour, filled in the first static block and read by getScheduledStateColor; a
	 * code with no entry gives null.
	 */
	private static final HashMap<Integer, Color> scheduledStateColors = new HashMap<Integer, Color>();
	
	// JobElement schedule state
	public static final int OPERATE_STATE_WAITING = 0;
	/**
	 * Values of app_m2_sch_job.op_state. Several SQL strings in this class use the bare numbers: 0
	 * for waiting in isWorkOrderItemStarted, 1 for running, and 3 for finished (op_state<>3
	 * selects unfinished jobs).
	 */
	public static final int OPERATE_STATE_RUNNING = 1;
	public static final int OPERATE_STATE_STOPPED = 2;
	public static final int OPERATE_STATE_STOPPEDFORSHORT = 21;
	public static final int OPERATE_STATE_STOPPEDFORQUALITY = 22;
	public static final int OPERATE_STATE_FINISHED = 3;
	
	/**
	 * Delay state to the number of days the delay must exceed. The insertion order, largest
	 * threshold first, is relied on twice: getScheduledStateByDate returns the first entry whose
	 * threshold is exceeded, and recalculateScheduleState emits its CASE branches in this order.
	 * In another order a 40-day delay could match the 3-day entry before the 30-day one.
	 */
	private static final LinkedHashMap<Integer, Integer> scheduledStateDays = new LinkedHashMap<Integer, Integer>();
	
	/**
	 * State code to short label, built in the third static block and read by
	 * getScheduledStateName.
	 */
	private static final HashMap<Integer, String> scheduledStateNames = new HashMap<Integer, String>();
	
	static {
		scheduledStateColors.put(SCHEDULE_STATE_NO_WI, Color.black);
		scheduledStateColors.put(SCHEDULE_STATE_UNSCHEDULED, Color.LIGHT_GRAY);
		scheduledStateColors.put(SCHEDULE_STATE_OK, OK_COLOR);
		scheduledStateColors.put(SCHEDULE_STATE_INDETERMINATE_DELAY, COLOR_INDETERMINATE);
		scheduledStateColors.put(SCHEDULE_STATE_DISASTER_DELAY, DISASTER_COLOR);
		scheduledStateColors.put(SCHEDULE_STATE_CRITICAL_DELAY, COLOR_CRITICAL);
		scheduledStateColors.put(SCHEDULE_STATE_MAJOR_DELAY, COLOR_MAJOR);
		scheduledStateColors.put(SCHEDULE_STATE_MINOR_DELAY, COLOR_MINOR);
		scheduledStateColors.put(SCHEDULE_STATE_WARNING_DELAY, COLOR_WARNING);
	}
	static {
		// This block has to stay above the one that builds the names, because the delay names read
		// these day counts while the class initialises.
		scheduledStateDays.put(SCHEDULE_STATE_INDETERMINATE_DELAY, 60);
		scheduledStateDays.put(SCHEDULE_STATE_DISASTER_DELAY, 30);
		scheduledStateDays.put(SCHEDULE_STATE_CRITICAL_DELAY, 15);
		scheduledStateDays.put(SCHEDULE_STATE_MAJOR_DELAY, 7);
		scheduledStateDays.put(SCHEDULE_STATE_MINOR_DELAY, 3);
		scheduledStateDays.put(SCHEDULE_STATE_WARNING_DELAY, 0);
	}
	static {
		// Only the first three names are localised. The delay names are just ">" plus the
		// threshold, so MAJOR_DELAY shows as ">7" and WARNING_DELAY as ">0".
		scheduledStateNames.put(SCHEDULE_STATE_NO_WI, M2Util.getString("State_String_SCHEDULE_STATE_NO_WI"));
		scheduledStateNames.put(SCHEDULE_STATE_UNSCHEDULED, M2Util.getString("State_String_SCHEDULE_STATE_UNSCHEDULED"));
		scheduledStateNames.put(SCHEDULE_STATE_OK, M2Util.getString("State_String_SCHEDULE_STATE_OK"));
		scheduledStateNames.put(SCHEDULE_STATE_INDETERMINATE_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_INDETERMINATE_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_DISASTER_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_DISASTER_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_CRITICAL_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_CRITICAL_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_MAJOR_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_MAJOR_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_MINOR_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_MINOR_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_WARNING_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_WARNING_DELAY));
	}

	public static final Color COLOR_JOB_FINISHED = Color.lightGray;
	
	/**
	 * Names under which the static block registers JobStateAttachment and MapJobStateAttachment
	 * with TUIManager.
	 */
	public static final String JOB_STATE_ATTACHMENT = "job_state_attachment";
	
	public static final String MAP_JOB_STATE_ATTACHMENT = "map_job_state_attachment";
	
	/**
	 * Custom AlarmSeverity's name
	 */
	public static AlarmSeverity ALARM_SEVERITY_OK;
	/**
	 * Filled in the static block after the registrations; until the class has finished
	 * initialising both are null.
	 */
	public static AlarmSeverity ALARM_SEVERITY_DISASTER;
	
	/**
	 * Turns the class name into its package folder: bb.app.m2.sch.SchUtil becomes
	 * bb/app/m2/sch/SchUtil, the last segment is cut, and the result is /bb/app/m2/sch.
	 * getImagePath then appends /images/.
	 */
	private static String getBasePath(){
		String path = SchUtil.class.getName().replace(".", "/");
		path = path.substring(0, path.lastIndexOf("/"));
		return "/" + path;
	}
	private static String getImagePath() {
		return getBasePath() + "/images/";
	}
	
	static{
		// Changes the colour of twaver's built-in WARNING severity for the whole application, then
		// registers two extra severities. getByName can find "ok" and "disaster" only after
		// registerAlarmSeverity has run, which is why the two lookups come last in this block.
		AlarmSeverity.WARNING.setColor(new Color(112, 146, 190));
		
		AlarmSeverity.registerAlarmSeverity("ok", "ok", 30, OK_COLOR, "ok");
		AlarmSeverity.registerAlarmSeverity("disaster", "disaster", 50, DISASTER_COLOR, "disaster");
		
		TUIManager.registerAttachment(JOB_STATE_ATTACHMENT, JobStateAttachment.class, 1);
		
		TUIManager.registerAttachment(MAP_JOB_STATE_ATTACHMENT, MapJobStateAttachment.class, 1);
		
		ALARM_SEVERITY_OK = AlarmSeverity.getByName("ok");
		ALARM_SEVERITY_DISASTER = AlarmSeverity.getByName("disaster");
	}
	
	/**
	 * The three sizes getSchFont chooses from: 12 point for the big setting, 10 for normal and 9
	 * for small.
	 */
	public static final Font FONT_SIZE12 = new Font(SchUtil.FONT_NAME, Font.PLAIN, 12);
	
	public static final Font FONT_DEFAULT = new Font(SchUtil.FONT_NAME, Font.PLAIN, 10);
	
	public static final Font FONT_DEFAULT_BOLD = new Font(SchUtil.FONT_NAME, Font.BOLD, 10);
	
	public static final Font FONT_SMALL = new Font(SchUtil.FONT_NAME, Font.PLAIN, 9);
	
	public static final Color SELECTED_COLOR = new Color(238, 138, 0);
	
	public static final Color UNSCHEDULED_COLOR = Color.gray;
	
	//forbidden cursor image
	private static Cursor forbiddenCursor;
	
	/**
	 * The SQL strings built in this class are all sent through this one shared instance.
	 */
	private static CompanySettingServerActionManager server;
	
	/**
	 * Settings cache: filled lazily by getAppConfigVO, replaced by saveAppConfigVO and set back to
	 * null by clearCache.
	 */
	private static M2SettingVO cachedAppConfigVO;
	
	static {
		// The cursor image is looked up once, when the class loads; getForbiddenCursor hands out
		// this same object afterwards.
		forbiddenCursor = createForbiddenCursor();
		server = CompanySettingServerActionManager.getInstance();
		cachedAppConfigVO = null;
		// the cache manager calls clearCache by name
		CacheManager.registerCache(SchUtil.class, "clearCache");
	}
	
	private static Cursor createForbiddenCursor() {
		// Without a display (tests, server use) no custom cursor can be made.
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return Cursor.getDefaultCursor();
		}
		// getImage resolves cursor-forbidden.png in the package's images folder through
		// TWaverUtil.
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Image image = getImage("cursor-forbidden.png");
		// The hot spot (7,7) is the pixel of the image that lines up with the mouse position.
		return toolkit.createCustomCursor(image, new Point(7, 7), "forbidden");
	}
	
	/**
	 * Moves the current application time by whole 24-hour steps and keeps the time of day; -1
	 * gives a time exactly 86,400,000 ms earlier. The int count is widened to long before
	 * multiplying, so large offsets do not overflow.
	 */
	public static Date getDateFromToday(int daysFromToday){
		long time = BB2TimeFactory.getBB2Time().getTime();
		time += daysFromToday * SchUtil.ONE_DAY;
		Date date = new Date(time);
		return date;
	}

	public static Date getYesterday(){
		// Exactly one day back; queryJobs formats it as yyyy-MM-dd and uses it as an inclusive
		// upper bound, which means up to and including yesterday.
		return getDateFromToday(-1);
	}

	public static Date getTomorrow(){
		// Exactly one day ahead; used as an inclusive lower bound, so queries that take it start
		// from tomorrow's date.
		return getDateFromToday(1);
	}
	
	/**
	 * Strips the time from both dates and counts whole days between them, so a later time today
	 * gives 0, tomorrow 1 and yesterday -1. A null date also gives 0, which getDueDateWarningColor
	 * then treats as due today.
	 */
	public static int getDateOffsetToToday(Date date) {
		if (date==null)
			return 0;
		date = BB2Util.getDateWithoutTime(date);
		Date today = BB2Util.getDateWithoutTime(new Date(BB2TimeFactory.getBB2Time().getTime()));
		return (int) (date.getTime()/SchUtil.ONE_DAY - today.getTime()/SchUtil.ONE_DAY);
	}	
	
	/**
	 * Walks each root WorkCenterElement and, through processChildren, all nested ones depth first,
	 * mapping work center ID to element. Parents come before their children in iteration order; a
	 * repeated ID replaces the element but keeps the place of its first appearance, as
	 * LinkedHashMap does. Elements of other types are skipped together with their children.
	 */
	public static HashMap<String, WorkCenterElement> getWorkCenterTree(TDataBox wcdb){
		LinkedHashMap<String, WorkCenterElement> workCenterTreeMap = new LinkedHashMap<String, WorkCenterElement>();
		if(!wcdb.isEmpty()){
			for(Object obj: wcdb.getRootElements()){
				if(obj instanceof WorkCenterElement){
					WorkCenterElement wcElement = (WorkCenterElement)obj;
					workCenterTreeMap.put (wcElement.getWorkCenterVO().getWorkCenterId(), wcElement );
					if(!wcElement.isEmpty())
						processChildren(workCenterTreeMap, wcElement);
				}
			}
		}
		return workCenterTreeMap;
	}
	
	/**
	 * Recursive step of getWorkCenterTree; the recursion goes as deep as the work centers are
	 * nested.
	 */
	private static void processChildren(LinkedHashMap<String, WorkCenterElement> workCenterTreeMap, WorkCenterElement wcElement)
	{
		if(wcElement == null || wcElement.isEmpty()) return ;
		
		for (Iterator it=wcElement.children(); it.hasNext();){
			Object obj=it.next();
			if(obj instanceof WorkCenterElement){
				WorkCenterElement childWCElement = (WorkCenterElement) obj;
				workCenterTreeMap.put(childWCElement.getWorkCenterVO().getWorkCenterId(), childWCElement);
				if(!childWCElement.isEmpty()){
					processChildren(workCenterTreeMap, childWCElement);
				}
			}
				
		}
	}
	
	/**
	 * A job gets a group ID only while it sits on a DayElement; a null job or a job on another
	 * host gives null.
	 */
	public static String getWorkCenterGroupID(JobElement el) {
		if (el != null) {
			if (el.getHost() instanceof DayElement) {
				return SchUtil.getWorkCenterGroupID((DayElement) el.getHost());
			}
		}
		return null;
	}
	
	/**
	 * Returns the trimmed group of the day's work center, or the work center's own ID when the
	 * group is blank, so "  G1 " gives "G1" and a blank group on WC5 gives "WC5". de must not be
	 * null; a work center element without a VO gives null.
	 */
	public static String getWorkCenterGroupID(DayElement de) {	
		WorkCenterVO wcVO = de.getWorkCenterElement().getWorkCenterVO();
		if(wcVO == null){
			return null;
		}
		String parent = wcVO.getWorkCenterGroupId();
	
		if (parent == null || parent.trim().isEmpty()) {
			return wcVO.getWorkCenterId();
		} else {
			return parent.trim();
		}
	}
	
	public static Node createWoiTitleElement(String name, Color color, Color clearedColor){
		
		// Builds a twaver Text node with the given label colour, the cleared colour as label
		// background and gray as highlight background, placed at (100,50). The label position code
		// 12 is passed to twaver as is.
		Text text = new Text();
		text.setName(name);
		text.putLabelColor(color);
		text.putLabelFont(SchUtil.FONT_DEFAULT);
		text.putLabelPosition(12);
		text.putLabelHighlightBackground(Color.gray);
		text.setLocation(100, 50);
		text.putLabelBackground(clearedColor);
		return text;
	}
	
	/**
	 * Keeps the RGB of color and uses transparentValue as alpha, capped at 255, so (Color.red,
	 * 128) gives half-transparent red. Values below 0 are not capped, and the Color constructor
	 * throws IllegalArgumentException for them.
	 */
	public static Color getTransparentColor(Color color, int transparentValue){
		//transparent
		return new Color(color.getRed(),
				color.getGreen(),
				color.getBlue(),
				(transparentValue<255)?transparentValue:255);
		
	}
	
	public static Icon getIcon(String name) {
		// The image helpers resolve name in the package's images folder, so "console_wc.png"
		// becomes /bb/app/m2/sch/images/console_wc.png, and leave loading to TWaverUtil.
		String imageUrl = SchUtil.getImagePath() + name;
		return TWaverUtil.getIcon(imageUrl);
	}

	public static ImageIcon getImageIcon(String name) {
		String imageUrl = SchUtil.getImagePath() + name;
		return TWaverUtil.getImageIcon(imageUrl);
	}

	public static Image getImage(String name) {
		String imageUrl = SchUtil.getImagePath() + name;
		return TWaverUtil.getImage(imageUrl);
	}

	public static String getImageURL(String name){
		return SchUtil.getImagePath() + name;
	}
	
	public static Cursor getForbiddenCursor(){
		return forbiddenCursor;
	}
	
	public static void setupLayers(TDataBox databox){
		//day layer
		Layer dayLayer = new Layer("day");
		databox.getLayerModel().addLayer(dayLayer);
		
		//seq layer
		Layer seqLayer = new Layer("seq");
		databox.getLayerModel().addLayer(seqLayer);
		
		//link layer
		Layer linkLayer = new Layer("link");
		databox.getLayerModel().addLayer(linkLayer);
		
		//workCenterElement
		Layer workCenterLayer = new Layer("wc");
		databox.getLayerModel().addLayer(workCenterLayer);
		
		//workCenterGroupElement
		Layer workCenterGroupLayer = new Layer("wcg");
		databox.getLayerModel().addLayer(workCenterGroupLayer);

		// The toolkit's "top" is the front of the layer list, which is drawn first: wc, wcg and
		// day are drawn first, seq and link last, so jobs and sequences lie over the day cells
		// (jobs fill the lower half of a day's load bar). Changing the order of these calls
		// changes the stacking.
		databox.getLayerModel().moveToTop(dayLayer);
		databox.getLayerModel().moveToTop(workCenterGroupLayer);
		databox.getLayerModel().moveToTop(workCenterLayer);
		databox.getLayerModel().moveToBottom(seqLayer);
		databox.getLayerModel().moveToBottom(linkLayer);
	}
	
	public static GeneralPath createHighlightShape(Rectangle rect){
		// Traces three cubic curves around rect, starting half the rectangle's height above its
		// top centre. The path goes down the left side, bulging one height outward, along the
		// bottom to a point one height past the right edge, and back over the top. It ends 10
		// pixels up and left of the top-left corner and is not closed. For a 100x20 rectangle at
		// (0,0) it starts at (50,-10).
		GeneralPath shape = new GeneralPath();
		shape.moveTo(rect.x + rect.width/2, rect.y- rect.height/2);
		shape.curveTo(rect.x, rect.y, rect.x - rect.height, rect.y + rect.height/2, rect.x, rect.y + rect.height);
		shape.curveTo(rect.x + rect.width/2, rect.y + rect.height + rect.height/2, rect.x + rect.width, rect.y + rect.height, rect.x + rect.width + rect.height, rect.y + rect.height/2);
		shape.curveTo(rect.x + rect.width, rect.y, rect.x + rect.width/2, rect.y- rect.height/2, rect.x-10 , rect.y-10);
		return shape;
	}
	

	/**
	 * Turns a sequence's estimated and average run hours into whole minutes for the whole
	 * quantity, under the configured policy. For example, est 0.5 h, avg 0.4 h and qty 3 under
	 * SEQ_TIME_EST_OR_AVG give 0.5*60 = 30, times 3 = 90. With est 0 the average is used instead:
	 * 24*3 = 72. Null inputs count as zero.
	 */
	public static int calculateSeqRunTime(
			BigDecimal estRunTime,
			BigDecimal avgRunTime,
			BigDecimal quantity) throws ServerActionException {
		
		if(estRunTime==null)
			estRunTime = BigDecimal.ZERO;
		if(avgRunTime==null)
			avgRunTime = BigDecimal.ZERO;
		if(quantity==null)
			quantity = BigDecimal.ZERO;
		
		BigDecimal runTime = BigDecimal.ZERO;
		
		// The policy comes from the cached settings, so a change saved elsewhere is seen only
		// after clearCache or saveAppConfigVO. A policy outside 1 to 4 leaves the time at zero.
		switch (SchUtil.getAppConfigVO().getSeqTimePolicy()) {
		case SchUtil.SEQ_TIME_EST_OR_AVG:
			// Multiplying by 60 turns the stored hours into minutes, the unit of job_time.
			runTime = estRunTime.multiply(new BigDecimal(60));
			// Only an exact zero triggers the fallback, so an estimate of 0.001 hours still wins
			// over a larger non-zero average.
			if(runTime.signum()==0)
				runTime = avgRunTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_AVG_OR_EST:
			runTime = avgRunTime.multiply(new BigDecimal(60));
			if(runTime.signum()==0)
				runTime = estRunTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_EST:
			runTime = estRunTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_AVG:
			runTime = avgRunTime.multiply(new BigDecimal(60));
			break;
		}

		if(quantity!=null){
			runTime = runTime.multiply(quantity);
		}
		// Rounds half up to whole minutes: 0.01 h gives 0.6 and rounds to 1, while 0.008 h gives
		// 0.48 and rounds to 0. intValue then keeps only the low 32 bits of a result beyond int
		// range.
		runTime = runTime.setScale(0, BigDecimal.ROUND_HALF_UP);
		int time = runTime.intValue();

		return time;
	}
	

	/**
	 * Same policy choice as calculateSeqRunTime but not scaled by quantity. For example, est 0.25
	 * h and avg 0.5 h under SEQ_TIME_EST_OR_AVG give 15 minutes, and under SEQ_TIME_AVG give 30.
	 */
	public static int calculateSeqSetupTime(
			BigDecimal estSetupTime,
			BigDecimal avgSetupTime
			) throws ServerActionException {
		
		if(estSetupTime==null)
			estSetupTime = BigDecimal.ZERO;
		if(avgSetupTime==null)
			avgSetupTime = BigDecimal.ZERO;
		
		BigDecimal setupTime = BigDecimal.ZERO;
		
		switch (SchUtil.getAppConfigVO().getSeqTimePolicy()) {
		case SchUtil.SEQ_TIME_EST_OR_AVG:
			setupTime = estSetupTime.multiply(new BigDecimal(60));
			if(setupTime.signum()==0)
				setupTime = avgSetupTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_AVG_OR_EST:
			setupTime = avgSetupTime.multiply(new BigDecimal(60));
			if(setupTime.signum()==0)
				setupTime = estSetupTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_EST:
			setupTime = estSetupTime.multiply(new BigDecimal(60));
			break;
		case SchUtil.SEQ_TIME_AVG:
			setupTime = avgSetupTime.multiply(new BigDecimal(60));
			break;
		}
		//round half up
		setupTime = setupTime.setScale(0,BigDecimal.ROUND_HALF_UP);
		int time = setupTime.intValue();

		return time;
	}

	
	/**
	 * Lists picked open items. They can be narrowed by work order and part number patterns, passed
	 * as given so the caller supplies any % wildcard, and by a due date on or before queryDueDate;
	 * results are ordered by due date. In my-list mode items must be in app_m2_sch_my_woi_list for
	 * the current user or anyone sharing a work center group with them. An item is marked
	 * scheduled when its stored state is present and not 0.
	 */
	public static ArrayList<WorkOrderItemElement> findOpenWorkOrderItems(String queryWorkOrderNumber, String queryPartNumber, Date queryDueDate) throws ServerActionException {
		String sSQL = "select distinct woi.wo as [orderNumber], ";
		sSQL += "woi.wi as [orderItemNumber], ";
		sSQL += "woi.pn as [partNumber], ";
		sSQL += "woi.pa as [partType], ";
		sSQL += "woi.description as [partDescription], ";
		sSQL += "woi.qty as [quantity], ";
		sSQL += "woi.delivery as [dueDate], ";
		sSQL += "woi.status as [status], ";
		// The state column keeps its own name, app_m2_sch_state, which is the key read back from
		// each row below.
		sSQL += "woi.app_m2_sch_state";
		sSQL += " from woi ";
		// onlyShowMyWorkList reads a client property; it is read twice here, and both reads give
		// the same answer, so the join and the username condition are added together.
		if (SchUtil.onlyShowMyWorkList()) {
			sSQL += " inner join app_m2_sch_my_woi_list mywo ";
			sSQL += " on woi.wo = mywo.wo and woi.wi = mywo.wi ";
		}
		sSQL += "where woi.status='open' and woi.app_m2_sch_pick = true ";
		HashMap<String, Object> params = new HashMap<String, Object>();

		if (queryWorkOrderNumber != null && !queryWorkOrderNumber.trim().isEmpty()) {
			sSQL += " and woi.wo like :workOrderNumber";
			params.put("workOrderNumber", queryWorkOrderNumber);
		}
		if (queryPartNumber != null && !queryPartNumber.trim().isEmpty()) {
			sSQL += " and woi.pn like :partNumber";
			params.put("partNumber", queryPartNumber);
		}
		if (queryDueDate != null) {
			sSQL += " and woi.delivery <= :dueDate";
			// Converted to java.sql.Date so the parameter binds as a plain date for the comparison
			// with delivery.
			params.put("dueDate", new java.sql.Date(queryDueDate.getTime()));
		}
		if (SchUtil.onlyShowMyWorkList()) {
			sSQL += " and mywo.username in (:USERNAME) ";
			// Expands to every username sharing a work center group with the current user, or to
			// the current user alone when there is none.
			params.put("USERNAME", SchUtil.findAllShareWorkCenterGroupUserNamebyUserName(ClientContext.getUserName()));
		}
		sSQL += " order by woi.delivery";
		ArrayList<String> sql = new ArrayList<String>();
		sql.add(sSQL);
		
		long begin = System.currentTimeMillis();
		// The row range 0 to Integer.MAX_VALUE fetches every row in one call.
		Collection data = server.findCustomSearchResult(sql, params, null, 0, Integer.MAX_VALUE);
		System.out.println(" search distinct wo total time:"+(System.currentTimeMillis()-begin));
		ArrayList<WorkOrderItemElement> elements = new ArrayList<WorkOrderItemElement>();
		if(data!=null){
			for(Object o:data){
				HashMap map = (HashMap)o;
				String orderNumber = (String)map.get("orderNumber");
				String orderItemNumber = (String)map.get("orderItemNumber");
				WorkOrderItemPK pk = new WorkOrderItemPK(orderNumber, orderItemNumber);
				BigDecimal quantity = (BigDecimal) map.get("quantity");
				String partNumber = (String) map.get("partNumber");
				String partType = (String) map.get("partType");
				String partDescription = (String) map.get("partDescription");
				Date dueDate = (Date) map.get("dueDate");
				String status = (String) map.get("status");
				// Defaults to 0 (unscheduled) when the column is NULL; the scheduled flag is set
				// only for a non-zero stored state.
				int scheduledState = 0;
				Object scheduledStateObject = map.get("app_m2_sch_state");
				boolean scheduled = false;
				if (scheduledStateObject != null) {
					scheduledState =  (Integer)map.get("app_m2_sch_state");
					if(scheduledState != SchUtil.SCHEDULE_STATE_UNSCHEDULED){
						scheduled = true;
					}
				}
				WorkOrderItemElement element = new WorkOrderItemElement(
						pk, quantity, partNumber, partType, partDescription, dueDate,	status);
				element.setScheduledState(scheduledState);
				element.setScheduled(scheduled);
				elements.add(element);
			}
		}
		
		return elements;
	}
	

	/**
	 * Returns the stored state of one item. It gives 0 when either key is blank, when no non-empty
	 * row comes back, or when the column is NULL; only the first non-empty row is read.
	 */
	public static int getScheduledStateByWoWi(String woNumber, String woItemNumber) throws ServerActionException{
		int scheduledState = 0;
		if(BB2Util.isEmptyString(woNumber) || BB2Util.isEmptyString(woItemNumber))
			return scheduledState;
		String sSQL = "select app_m2_sch_state";
		sSQL += " from woi ";
		sSQL += " where wo = :WORKORDERNUMBER ";
		sSQL += " and wi = :WORKORDERITEMNUMER ";
		HashMap params = new HashMap();
		params.put("WORKORDERNUMBER", woNumber);
		params.put("WORKORDERITEMNUMER", woItemNumber);
		
		Collection<Map> data = server.findAppDataBySql(sSQL, params, 0, Integer.MAX_VALUE);

		if (data != null) {
			for(Map map:data){
				if(map == null || map.size() < 1)
					continue;
				Object scheduledStateObject = map.get("app_m2_sch_state");
				if (scheduledStateObject != null) {
					scheduledState =  (Integer)map.get("app_m2_sch_state");
				}
				return scheduledState;
			}
		}
		return scheduledState;
	}
	

	/**
	 * Returns the stored state of each picked open item, keyed by wo + "." + wi, for example
	 * "W100.1". Rows with a blank key are skipped and a NULL state counts as 0. In my-list mode
	 * this matches the current username only, not the shared group list that
	 * findOpenWorkOrderItems uses.
	 */
	public static Map<String, Integer> findOpenWorkOrderItemsScheduleState() throws ServerActionException{
		String sSQL = "select woi.wo as orderNumber, ";
		sSQL += "woi.wi as orderItemNumber, ";
		sSQL += "woi.app_m2_sch_state";
		sSQL += " from woi ";
		if (SchUtil.onlyShowMyWorkList()) {
			sSQL += " inner join app_m2_sch_my_woi_list mywo ";
			sSQL += " on woi.wo = mywo.wo and woi.wi = mywo.wi ";
		}
		sSQL += " where woi.status='open' and woi.app_m2_sch_pick = true ";
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (SchUtil.onlyShowMyWorkList()) {
			sSQL += " and mywo.username = :USERNAME ";
			params.put("USERNAME", ClientContext.getUserName());
		}
		Collection<Map> data = server.findAppDataBySql(sSQL, params, 0, Integer.MAX_VALUE);
		Map<String, Integer> woStatesMap = new HashMap<String, Integer>();
		if (data != null) {
			for(Map map:data){
				if(map == null || map.size() < 1){
					continue;
				}
				String orderNumber = (String)map.get("orderNumber");
				String orderItemNumber = (String)map.get("orderItemNumber");
				if(BB2Util.isEmptyString(orderNumber) || BB2Util.isEmptyString(orderItemNumber))
					continue;
				int scheduledState = 0;
				Object scheduledStateObject = map.get("app_m2_sch_state");
				if (scheduledStateObject != null) {
					scheduledState =  (Integer)map.get("app_m2_sch_state");
				}
				String wowi = orderNumber + "." + orderItemNumber;
				woStatesMap.put(wowi, scheduledState);
			}
		}
		return woStatesMap;
	}


    /**
     * Maps the delay between due date and planned finish to a state code. Using the day count from
     * ClientUtil.getDaysBetween, 0 or less gives OK (100); otherwise the first threshold exceeded
     * wins. For example, 5 days exceeds 3 and gives MINOR_DELAY (600), 1 day exceeds 0 and gives
     * WARNING_DELAY (500), and 45 days gives DISASTER_DELAY (900). A missing finish date gives the
     * indeterminate code 1000.
     */
    public static int getScheduledStateByDate(Date woiDueDate, Date scheduledFinishDate) {
        int state = 0;
        if (scheduledFinishDate != null) {
            long delayDays = ClientUtil.getDaysBetween(woiDueDate, scheduledFinishDate);
            if (delayDays <= 0) {
                return SCHEDULE_STATE_OK;
            } else {
                // Every positive delay exceeds the last threshold of 0, so this loop returns
                // before the method's final return.
                for (Integer thisState : scheduledStateDays.keySet()) {
                    Integer day = scheduledStateDays.get(thisState);
                    if (delayDays > day.intValue()) {
                        return thisState;
                    }
                }
            }
        } else {
            state = SCHEDULE_STATE_INDETERMINATE_DELAY;
        }
        return state;
    }

    /**
     * Single-day form: runs the range query with both bounds equal to date and returns that day's
     * work center to hours map, or null when the day has no rows. The key is the yyyy-MM-dd text,
     * matching how findDayInfo files its rows.
     */
    public static HashMap<String, BigDecimal> findOutageHours(Date date) throws ServerActionException {
        HashMap<String, HashMap<String, BigDecimal>> data = findOutageHours(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    public static HashMap<String, BigDecimal> findExtraHours(Date date) throws ServerActionException {
        // Single-day form of findExtraHours(from, to), built like findOutageHours(Date).
        HashMap<String, HashMap<String, BigDecimal>> data = findExtraHours(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    /**
     * Reads the latest day in app_m2_sch_job through queryBySql, whose result is turned into text.
     * The column label last_date is cut out and the rest parsed as yyyy-MM-dd. A NULL maximum,
     * which happens when there are no jobs, arrives as the word null and yields null, as does text
     * that does not parse.
     */
    public static Date getLastJobDate() throws ServerActionException {
        String sql = "select max(day) as last_date from app_m2_sch_job";
        Object result = server.queryBySql(sql);

        if (result != null) {
            String resultString = result.toString();
            resultString = resultString.replaceAll("last_date", "");
            resultString = resultString.trim();

            if (resultString.equalsIgnoreCase("null")) {
                resultString = null;
            }

            Date date = getDateByString(resultString);
            return date;
        }
        return null;
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findExtraHours(Date from, Date to) throws ServerActionException {
        // Thin wrappers over findDayInfo; each names one column of app_m2_sch_day.
        return findDayInfo(from, to, "ext_hour");
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findOutageHours(Date from, Date to) throws ServerActionException {
        return findDayInfo(from, to, "outage_hour");
    }

    public static HashMap<String, BigDecimal> findWorkingMinutes(Date date) throws ServerActionException {
        // Single-day form of findWorkingMinutes(from, to), built like findOutageHours(Date); the
        // column read is working_hour.
        HashMap<String, HashMap<String, BigDecimal>> data = findWorkingMinutes(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findWorkingMinutes(Date from, Date to) throws ServerActionException {
        return findDayInfo(from, to, "working_hour");
    }

    // day -> (work center -> value of the given field)
    public static HashMap<String, HashMap<String, BigDecimal>> findDayInfo(Date from, Date to, String fieldName) throws ServerActionException {
        // Both bounds are optional and inclusive; with both null the query has no WHERE clause and
        // returns every row of app_m2_sch_day.
        String fromDateString = null;
        if (from != null) {
            fromDateString = getDateString(from);
        }
        String toDateString = null;
        if (to != null) {
            toDateString = getDateString(to);
        }

        HashMap<String, HashMap<String, BigDecimal>> result = new HashMap<String, HashMap<String, BigDecimal>>();

        // fieldName is concatenated into the column list and also used to read each row, so it has
        // to be an exact column name; the callers in this class pass ext_hour, outage_hour or
        // working_hour.
        String sql = "select day, wc, " + fieldName;
        sql = sql + " from app_m2_sch_day";
        if (from != null || to != null) {
            sql = sql + " where ";
            if (from != null) {
                sql = sql + " day>=:fromDateString ";
                if (to != null) {
                    sql = sql + " and ";
                }
            }
            if (to != null) {
                sql = sql + " day<=:toDateString ";
            }
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        if (from != null) {
            param.put("fromDateString", fromDateString);
        }
        if (to != null) {
            param.put("toDateString", toDateString);
        }

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

        if (data != null) {
            for (Map map : data) {
                // A row creates its day's map even when the field is NULL, so a day can map to an
                // empty map. The value is rebuilt from its text form, so any numeric column type
                // becomes a BigDecimal.
                Date date = (Date) map.get("day");
                HashMap<String, BigDecimal> infos = result.get(getDateStringWithoutTime(date));
                if (infos == null) {
                    infos = new HashMap<String, BigDecimal>();
                    result.put(getDateStringWithoutTime(date), infos);
                }
                String workCenterID = (String) map.get("wc");
                Object obj = map.get(fieldName);
                if (obj != null) {
                    BigDecimal value = new BigDecimal(obj != null ? obj.toString() : "0");
                    infos.put(workCenterID, value);
                }
            }
        }
        return result;
    }

    //仅更新字段，而不覆盖整条记录
    public static void saveDayOutageHour(String wcID, Date date, int outageHour) throws ServerActionException {
        // The int hours widen to float on the way to saveDayInfo; the same holds for
        // saveDayExtraHour.
        saveDayInfo(wcID, date, outageHour, "outage_hour");
    }

    public static void saveDayExtraHour(String wcID, Date date, int extraHour) throws ServerActionException {
        saveDayInfo(wcID, date, extraHour, "ext_hour");
    }

    public static void saveDayWorkingHour(String wcID, Date date, float workingHour) throws ServerActionException {
        // Same path as the two savers above, with the float passed through unchanged.
        saveDayInfo(wcID, date, workingHour, "working_hour");
    }

    //仅更新字段，而不覆盖整条记录
    public static void saveDayInfo(String wcID, Date date, float value, String field) throws ServerActionException {

        // The select decides between insert and update. A newly inserted row gets values only for
        // wc, day and this field, and an existing row keeps its other columns.
        String dateString = getDateString(date);
        
        String sql = "select wc ";
        sql = sql + " from app_m2_sch_day";
        sql = sql + " where day=:dateString ";
        sql = sql + " and wc=:wcID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("dateString", dateString);
        param.put("wcID", wcID);

        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);

        // The field name doubles as the parameter name, so :outage_hour and the like resolve from
        // this entry in both statements; dateString and wcID are already in the map from the
        // select.
        param.put(field, value);

        if (data == null || data.isEmpty()) {
            sql = "insert into app_m2_sch_day";
            sql = sql + " (wc, day, "+field+") VALUES (:wcID , :dateString , :" + field + ")";

            server.updateAppData(sql, param);
        } else {
            sql = "update app_m2_sch_day";
            sql = sql + " set " + field + "=:" + field + " where wc=:wcID and day=:dateString";

            server.updateAppData(sql, param);
        }

    }

    /**
     * Copies a job row under a new ID, moves the copy to date with the given job time and
     * comments, and returns a JobHelper over the stored copy. The copy keeps wo, wi, seq, work
     * center, both states, job index and last begin data of the original; the original row is not
     * changed.
     */
    public static JobHelper duplidateJob(String id, long time, Date date, String comments) throws ServerActionException {
        String sql = " insert into app_m2_sch_job";
        sql = sql + " (id, wo, wi, seq, day, sch_wc, sch_state, op_state, op_last_begin_time, op_last_emp_id, job_time, job_index, comments) ";
        sql = sql + " select :new_id, wo, wi, seq, day, sch_wc, sch_state, op_state, op_last_begin_time, op_last_emp_id, job_time, job_index, comments ";
        sql = sql + " from app_m2_sch_job";
        sql = sql + " where id = :id ";

        // The new ID is taken from a freshly created twaver ResizableNode, which generates an
        // element ID for it.
        String newID = new ResizableNode().getID().toString();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        param.put("new_id", newID);

        // Two statements: between them the copy still carries the original's day, job time and
        // comments.
        server.updateAppData(sql, param);

        sql = "update app_m2_sch_job";
        sql = sql + " set ";
        sql = sql + " job_time = :job_time, ";
        sql = sql + " day = :day, ";
        sql = sql + " comments = :comments ";
        sql = sql + " where id = :id";

        param = new HashMap<String, Object>();
        param.put("id", newID);
        param.put("day", getDateString(date));
        param.put("job_time", time);
        param.put("comments", comments);

        server.updateAppData(sql, param);

        // Read back through getJob so the helper carries the joined sequence, part and time-used
        // fields of queryJobs.
        Map map = getJob(newID);
        return new JobHelper(map);
    }

    /**
     * Inserts one job for the sequence in vo on work center wcId and date, and does nothing unless
     * vo and date are set and jobTime is positive. The job gets the next job_index among jobs of
     * the same wo, wi, seq, work center and day: with indexes up to 2 already used it gets 3, with
     * none it gets 0.
     */
    public static void addJob(AppBaseVO vo, String wcId, Date date, int jobTime, int scheduledState) throws ServerActionException {
        if (vo != null && date != null && jobTime > 0) {

            String dateString = getDateString(date);

            // max() returns a single row holding NULL when nothing matches, which leaves jobIndex
            // at 0.
            String sql = " select max(job_index) as jobindex from app_m2_sch_job";
            sql = sql + " where wo = :WO ";
            sql = sql + " and wi = :WI ";
            sql = sql + " and seq = :SEQ ";
            sql = sql + " and sch_wc = :WORKCENTER ";
            sql = sql + " and day = :DAY ";

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("WO", vo.getWorkOrderNumber());
            param.put("WI", vo.getWorkOrderItemNumber());
            param.put("SEQ", vo.getSeqNumber());
            param.put("WORKCENTER", wcId);
            param.put("DAY", dateString);

            Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);

            int jobIndex = 0;
            if(data!=null && data.size()>0){
                for(Map obj : data){
                    if(obj ==null && obj.size()<1){
                        continue;
                    }
                    if(obj.get("jobindex")!=null){
                        jobIndex = new Integer(obj.get("jobindex").toString());
                        jobIndex++;
                    }
                    break;
                }
            }

            sql = "insert into app_m2_sch_job";
            sql = sql + " (id, wo, wi, ";
            sql = sql + " seq, day, job_time, ";
            sql = sql + " sch_wc, sch_state, op_state, ";
            sql = sql + " job_index,addby,adate)";
            sql = sql + " VALUES ";
            sql = sql + " (:id, :wo, :wi, ";
            sql = sql + ":seq, :day, :job_time, :sch_wc, ";
            sql = sql + ":sch_state, :op_state, ";
            sql = sql + " :job_index,:ADDBY,:ADATE)";

            // The JobElement is built only to supply a fresh ID and its initial operate state for
            // the row.
            JobElement jobElement = new JobElement(vo);
            String jobId = jobElement.getID().toString();
            param.clear();

            param.put("id", jobId);
            param.put("wo", vo.getWorkOrderNumber());
            param.put("wi", vo.getWorkOrderItemNumber());
            param.put("seq", vo.getSeqNumber());
            param.put("day", dateString);
            param.put("job_time", jobTime);
            param.put("sch_wc", wcId);
            param.put("sch_state", scheduledState);
            param.put("op_state", jobElement.getOperateState());
            param.put("job_index", jobIndex);
            // addby records who scheduled the job; cancelWorkOrderItemJobs and isYourSchRunning
            // filter on it later.
            param.put("ADDBY", ClientContext.getUserName());
            param.put("ADATE", new Date());

            server.updateAppData(sql, param);
        }
    }

    /**
     * Inserts the given jobs in one batch. Each job has to sit on a DayElement, whose date becomes
     * the day; job time, index, scheduled work center and both states come from the job itself.
     * Only after the batch call returns are the new-job and changed flags of the jobs cleared, so
     * an exception leaves them set.
     */
    public static void addJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (JobElement job : jobs) {
                Object[] sqlPair = new Object[2];

                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                int jobTime = job.getJobTime();
                String dateString = getDateString(date);

                    String sql = "insert into app_m2_sch_job";
                    sql = sql + " (id, wo, wi, ";
                    sql = sql + " seq, day, job_time, ";
                    sql = sql + " sch_wc, sch_state, op_state, ";
                    sql = sql + " job_index,addby, adate)";
                    sql = sql + " VALUES ";
                    sql = sql + " (:id, :wo, :wi, ";
                    sql = sql + ":seq, :day, :job_time, :sch_wc, ";
                    sql = sql + ":sch_state, :op_state, ";
                    sql = sql + " :job_index,:ADDBY, :ADATE)";

                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("id", job.getID().toString());
                    param.put("wo", job.getVO().getWorkOrderNumber());
                    param.put("wi", job.getVO().getWorkOrderItemNumber());
                    param.put("seq", job.getVO().getSeqNumber());
                    param.put("day", dateString);
                    param.put("job_time", jobTime);
                    param.put("sch_wc", job.getScheduledWorkCenterID());
                    param.put("sch_state", job.getScheduledState());
                    param.put("op_state", job.getOperateState());
                    param.put("job_index", job.getJobIndex());
                    param.put("ADDBY", ClientContext.getUserName());
                    param.put("ADATE", new Date());

                    sqlPair[0] = sql;
                    sqlPair[1] = param;

                    sqls.add(sqlPair);
            }

            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);

                for (JobElement job : jobs) {
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }

    /**
     * Writes only the schedule state of each item, all in one batch; a null collection does
     * nothing.
     */
    public static void saveWoi(Collection<WorkOrderItemElement> items) throws ServerActionException {
        if (items != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (WorkOrderItemElement item : items) {
                String sql = "update woi";
                sql = sql + " set app_m2_sch_state = :sch_state ";
                sql = sql + " where ";
                sql = sql + " woi.wo=:wo and ";
                sql = sql + " woi.wi=:wi";

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("sch_state", item.getScheduledState());
                param.put("wo", item.getWorkOrderNumber());
                param.put("wi", item.getWorkOrderItemNumber());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }

            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    public static void pickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        // Single-item form that wraps the key in a list for changeWorkOrderItemsPick;
        // unpickWorkOrderItem below does the same with false.
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, true);
    }

    public static void unpickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, false);
    }

    public static void pickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, true);
    }

    public static void unpickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, false);
    }

    /**
     * Sets or clears the pick flag of each item in one batch. In my-list mode it also queues an
     * insert into the current user's list for a picked item not yet there, or a delete for an
     * unpicked item that is. The list is checked per item before any statement runs. The woi batch
     * is sent before the list batch, and a null collection does nothing.
     */
    private static void changeWorkOrderItemsPick(Collection<WorkOrderItemPK> itemPKs, boolean pick) throws ServerActionException {
        if (itemPKs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            ArrayList<Object[]> myWoListSql = new ArrayList<Object[]>();

            for (WorkOrderItemPK itemPK : itemPKs) {
                String sql = "update woi";
                // pick is concatenated as the literal true or false; the matching != condition
                // turns rows already in that state into no-ops.
                sql = sql + " set app_m2_sch_pick = " + pick;
                sql = sql + " where ";
                sql = sql + " woi.wo=:wo and ";
                sql = sql + " woi.wi=:wi";
                sql = sql + " and app_m2_sch_pick != " + pick;

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("wo", itemPK.getWorkOrderNumber());
                param.put("wi", itemPK.getWorkOrderItemNumber());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;
                sqls.add(sqlPair);

                if (onlyShowMyWorkList()) {
                    if (pick && !existsMyWorkOrderItem(itemPK.getWorkOrderNumber(), itemPK.getWorkOrderItemNumber())) {
                        String myWoSql = "insert into app_m2_sch_my_woi_list (username,wo,wi)";
                        myWoSql += " values(:USERNAME,:WO,:WI)";
                        HashMap myPara = new HashMap();
                        myPara.put("USERNAME", ClientContext.getUserName());
                        myPara.put("WO", itemPK.getWorkOrderNumber());
                        myPara.put("WI", itemPK.getWorkOrderItemNumber());
                        myWoListSql.add(new Object[]{myWoSql, myPara});
                    } else if (!pick && existsMyWorkOrderItem(itemPK.getWorkOrderNumber(), itemPK.getWorkOrderItemNumber())) {
                        String myWoSql = " delete from app_m2_sch_my_woi_list";
                        myWoSql += " where username = :USERNAME ";
                        myWoSql += " and wo = :WO ";
                        myWoSql += " and wi = :WI ";
                        HashMap myPara = new HashMap();
                        myPara.put("USERNAME", ClientContext.getUserName());
                        myPara.put("WO", itemPK.getWorkOrderNumber());
                        myPara.put("WI", itemPK.getWorkOrderItemNumber());
                        myWoListSql.add(new Object[]{myWoSql, myPara});
                    }
                }
            }

            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
            if (onlyShowMyWorkList()) {
                if (!myWoListSql.isEmpty()) {
                    server.updateAppData(myWoListSql);
                }
            }
        }
    }

    /**
     * True when any job of the item has left the waiting state (op_state 0), whether running,
     * stopped or finished. Only the first row of the count result is read.
     */
    public static boolean isWorkOrderItemStarted(String wo,String wi) throws ServerActionException{
        String sql = "select count(*) as total from ";
        sql += "app_m2_sch_job where ";
        sql += " wo=:wo and wi=:wi";
        sql += " and op_state<>0";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo",wo);
        param.put("wi",wi);
        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        int count = 0;
        if(data!=null){
            for(Map map : data){
                Object total = map.get("total");
                if(total!=null){
                    count = Integer.valueOf(total.toString().trim());
                }
                break;
            }
        }
        return count>0;
    }

    /**
     * Deletes the item's jobs that the current user may still cancel and returns their IDs. Such
     * jobs were added by this user or have an empty addby, have no woic time rows, are dated today
     * or later, and are not running (op_state 1).
     */
    public static HashSet<String> cancelWorkOrderItemJobs(String wo,String wi) throws ServerActionException{
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo",wo);
        param.put("wi",wi);
        param.put("username",ClientContext.getUserName());

        String sql = "select job_id from ";
        sql += " (select app_m2_sch_job.id as job_id,";
        sql += " app_m2_sch_job.day,";
        sql += " app_m2_sch_job.wo, ";
        sql += " app_m2_sch_job.wi, ";
        sql += " app_m2_sch_job.op_state as job_state,";
        sql += " count(woic.app_m2_job_id) as time_count ";
        sql += " from app_m2_sch_job ";
        sql += " left join woic on app_m2_sch_job.id=woic.app_m2_job_id ";
        sql += " where addby = '' or addby = :username";
        sql += " group by app_m2_sch_job.id) as t ";
        // date(now()) is the database's own date, not the application clock used elsewhere in this
        // class.
        sql += " where time_count=0 and wo=:wo and wi=:wi and day >= date(now()) ";
        sql += " and job_state != 1";


        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        HashSet<String> allDeletedIDs = new HashSet<String>();
        if(data!=null){
            for(Map map : data){
                String id = (String)map.get("job_id");
                allDeletedIDs.add(id);
            }
        }

        // The delete reuses the select as a subquery with the same parameters, so it removes the
        // rows just listed unless the data changes in between; the returned IDs come from the
        // earlier read.
        sql = " delete from app_m2_sch_job where id in ("+sql+") ";
        server.updateAppData(sql, param);

        return allDeletedIDs;
    }

    /**
     * Clears the pick flag on every woi row: the statement has no WHERE clause and the parameter
     * map stays empty.
     */
    public static void clearPicks() throws ServerActionException {
        String sql = "update woi";
        sql = sql + " set app_m2_sch_pick = false";

        HashMap<String, Object> param = new HashMap<String, Object>();

        server.updateAppData(sql, param);
    }

    public static void removeOutageHour(DayElement day) throws ServerActionException {
        // Wrappers over removeDayInfo, each naming one column of app_m2_sch_day.
        removeDayInfo(day, "outage_hour");
    }

    public static void removeExtraHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "ext_hour");
    }

    public static void removeWorkingHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "working_hour");
    }

    /**
     * Sets the field to 0 for the day's work center rather than deleting the row, so the other
     * columns of that app_m2_sch_day row stay as they are.
     */
    public static void removeDayInfo(DayElement day, String field) throws ServerActionException {
        String sql = "update app_m2_sch_day";
        sql = sql + " set " + field + "=0 ";
        sql = sql + " where ";
        String dateString = getDateStringWithoutTime(day.getDateElement().getDate());
        sql = sql + " day = :dateString ";
        String workCenterID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
        sql = sql + " and wc = :workCenterID ";

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("dateString", dateString);
        param.put("workCenterID", workCenterID);

        server.updateAppData(sql, param);
    }

    /**
     * Deletes jobs in an inclusive day range. Either bound may be null, and with both null the
     * statement has no WHERE clause and removes every job.
     */
    public static void removeJobs(Date from, Date to) throws ServerActionException {
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "delete from app_m2_sch_job";

        if (from != null || to != null) {
            sql = sql + " where ";
            if (from != null) {
                String fromDataString = getDateStringWithoutTime(from);
                sql = sql + " day >= :fromDataString ";
                if (to != null) {
                    sql = sql + " and ";
                }
                param.put("fromDataString", fromDataString);
            }
            if (to != null) {
                String toDataString = getDateStringWithoutTime(to);
                sql = sql + " day <= :toDataString ";
                param.put("toDataString", toDataString);
            }
        }
        server.updateAppData(sql, param);
    }

    /**
     * Deletes the given jobs by ID in one batch; a null collection does nothing.
     */
    public static void deleteJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for (JobElement job : jobs) {
                String sql = "delete from app_m2_sch_job";
                sql = sql + " where id = :id";

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("id", job.getID().toString());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    /**
     * Updates the identity, day, time, index and work center of each job in one batch. It leaves
     * the state, begin, comments and addby columns alone. The work center comes from the host
     * DayElement's work center, not from the job's own scheduled ID, so moving a job to another
     * row changes sch_wc. Each job has to sit on a DayElement.
     */
    public static void saveJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (JobElement job : jobs) {
                String sql = "update app_m2_sch_job set ";
                sql = sql + " wo = :wo, ";
                sql = sql + " wi = :wi, ";
                sql = sql + " seq = :seq, ";
                sql = sql + " day = :day, ";
                sql = sql + " job_time = :job_time, ";
                sql = sql + " job_index = :job_index, ";
                sql = sql + " sch_wc = :sch_wc ";
                sql = sql + " where id=:id";

                String workOrderNumber = job.getVO().getWorkOrderNumber();
                String workOrderItemNumber = job.getVO().getWorkOrderItemNumber();
                String seqNumber = job.getVO().getSeqNumber();
                int jobTime = job.getJobTime();
                int index = job.getJobIndex();
                DayElement day = (DayElement) job.getHost();
                String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                String dateString = getDateString(date);

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("wo", workOrderNumber);
                param.put("wi", workOrderItemNumber);
                param.put("seq", seqNumber);
                param.put("day", dateString);
                param.put("job_time", jobTime);
                param.put("job_index", index);
                param.put("sch_wc", wcID);
                param.put("sch_wc", wcID);
                param.put("id", job.getID().toString());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                // The flags are cleared only after the batch call returns, as in addJobs.
                server.updateAppData(sqls);

                for (JobElement job : jobs) {
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }
	
	
	/**
	 * Get the job elements list for the given date
	 * @throws bb.gui.ServerActionException
	 */
	public static ArrayList<JobElement> findJobElements(Date date) throws ServerActionException {
		
		// Single-day form: looks up that day's list in the range result, giving null when there is
		// none or the query returned no collection.
		HashMap<String,ArrayList<JobElement>> data = findJobElements(date, date);
		
		String key = getDateStringWithoutTime(date);
		if (data != null && data.containsKey(key)) return data.get(key);
			
		return null;
	}
	
	/**
	 * Get the job elements list within the date range
	 * @return <DateString, JobElements>
	 * @throws bb.gui.ServerActionException
	 */
	public static HashMap<String,ArrayList<JobElement>> findJobElements(Date from, Date to) throws ServerActionException {
		return findJobElements(from, to, null, null);
	}
	
	/**
	 * Loads jobs in an inclusive day range, optionally for one work order and for parts of one
	 * product code. They are grouped by day text, in job_index order within each day. Each row
	 * becomes a JobElement whose AppBaseVO gets setup and run minutes recomputed under the current
	 * time policy. Null bounds leave that side open; null is returned only when the server returns
	 * no collection.
	 */
	public static HashMap<String,ArrayList<JobElement>> findJobElements(Date from, Date to, String workOrder, String productCode) throws ServerActionException {
		
		String fromDateString = null;
		if (from != null) fromDateString = SchUtil.getDateString(from);
		String toDateString = null;
		if (to != null) toDateString = SchUtil.getDateString(to);
		
		String sql = "select ";
		sql +=" job.day, job.id, job.wo, job.wi, ";
		sql +=" job.seq, job.job_time, job.job_index, job.sch_wc, ";
		sql +=" job.sch_state, job.op_state, job.op_last_begin_time, ";
		sql +=" job.comments, ";
		sql +=" job.addby,";
		sql +=" job.op_last_emp_id, emp.user_name as emp_name, ";
		sql +=" time.job_time_used as job_time_used, ";
		sql +=" wowi.wc, wowi.description as seq_description, ";
		sql +=" wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
		sql +=" wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
		sql +=" woi.qty, woi.pn, woi.pa, woi.delivery as due_date ";
		sql +=" from app_m2_sch_job as job";
                
                // In my-list mode only jobs of items in somebody's list are returned; this join
                // has no username condition.
                if (SchUtil.onlyShowMyWorkList()){
                 sql +=" inner join app_m2_sch_my_woi_list mywo ";
                 sql +="  on job.wo = mywo.wo and job.wi=mywo.wi ";
                                
                }
		sql +=" left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql +=" left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
		sql +=" left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql +=" left join wc on (wc.wc = job.sch_wc) ";
		// The product filter matches items whose pn and pa appear in ps under that product code;
		// the :ProductCode parameter is added further down.
		if (productCode != null && !productCode.equalsIgnoreCase("")) {
			sql +=" inner join " +
					"(select woi.wo, woi.wi from woi, ps where ps.product_code = :ProductCode and ps.pn = woi.pn and ps.pa = woi.pa) as woi_filtred " +
					" on (job.wo=woi_filtred.wo and job.wi=woi_filtred.wi) ";
		}
                sql +=" left join ";
                // With no job or work center given, getJobTimeUsedTable builds the woic-based
                // table, so job_time_used here is the seconds booked on time cards.
                sql +=getJobTimeUsedTable(null, null);
                sql +=" as time on time.job_id =job.id ";
                sql +=" where 1=1 ";
                
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		if (workOrder != null && !workOrder.equalsIgnoreCase("")) {
			sql +=" and job.wo =:WORKORDER ";
			param.put("WORKORDER",workOrder);
		}
		
		if (productCode != null && !productCode.equalsIgnoreCase("")) {
			param.put("ProductCode",productCode);
		}
		
		if (from != null) {
			sql +=" and job.day>=:fromDateString ";
			param.put("fromDateString",fromDateString);
		}
		
		if (to != null) {
			sql +=" and job.day<=:toDateString ";
			param.put("toDateString",toDateString);
		}
		// Ordering by job_index alone is enough because the loop splits rows by day, which keeps
		// each day's list in index order.
		sql +=" order by job.job_index";
		
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			HashMap<String,ArrayList<JobElement>> result = new HashMap<String,ArrayList<JobElement>>();
			for (Map map : data) {
				Date date = (Date)map.get("day");
				String dateString = getDateStringWithoutTime(date);
				ArrayList<JobElement> dayJobs = result.get(dateString);
				if (dayJobs == null) {
					dayJobs = new ArrayList<JobElement>();
					result.put(dateString, dayJobs);
				}
				
				String id = (String)map.get("id");
				String workOrderNumber = (String)map.get("wo");
				String workOrderItemNumber = (String)map.get("wi");
				String seqNumber = (String)map.get("seq");
				String seqDescription = (String)map.get("seq_description");
				String employeeID = (String)map.get("op_last_emp_id");
				String employeeName = (String)map.get("emp_name");
				// These four columns are unboxed straight from Integer, so a NULL in job_time,
				// job_index, sch_state or op_state throws NullPointerException here.
				int jobTime = (Integer)map.get("job_time");
				int index = (Integer)map.get("job_index");
				int scheduledState = (Integer)map.get("sch_state");
				int operateState = (Integer)map.get("op_state");
				Date lastBeginTime = (Date)map.get("op_last_begin_time");
				String scheduledWorkCenterID = (String)map.get("sch_wc");
				String workCenterID = (String)map.get("wc");
				BigDecimal estSetupTime = (BigDecimal)map.get("est_setup_time");
				BigDecimal avgSetupTime = (BigDecimal)map.get("avg_setup_time");
				BigDecimal estRunTime = (BigDecimal)map.get("est_run_time");
				BigDecimal avgRunTime = (BigDecimal)map.get("avg_run_time");
				BigDecimal quantity = (BigDecimal)map.get("qty");
				String partNumber = (String)map.get("pn");
				String partType = (String)map.get("pa");
				Date dueDate = (Date)map.get("due_date");
				String comments = (String)map.get("comments");
				String addBy = (String)map.get("addby");
				
				
				// The minutes are computed client-side from the sequence's estimate and average,
				// so each row reads the cached policy through getAppConfigVO.
				int setupTime =SchUtil.calculateSeqSetupTime(estSetupTime, avgSetupTime);
                                int runTime = SchUtil.calculateSeqRunTime(estRunTime, avgRunTime, quantity);
                                AppBaseVO vo = new AppBaseVO();
                                vo.setWorkOrderNumber(workOrderNumber);
                                vo.setWorkOrderItemNumber(workOrderItemNumber);
                                vo.setSeqNumber(seqNumber);
                                vo.setWorkCenterID(workCenterID);
                                vo.setSeqDescription(seqDescription);
                                vo.setSetupTime(setupTime);
                                vo.setRunTime(runTime);
                                vo.setPartNumber(partNumber);
                                vo.setPartType(partType);
                                vo.setQuantity(quantity);
                                vo.setDueDate(dueDate);

                                JobElement job = new JobElement(id, vo);
				job.setJobTime(jobTime);
				job.setJobIndex(index);
				job.setScheduledWorkCenterID(scheduledWorkCenterID);
				job.setScheduledState(scheduledState);
				job.setLastBeginTime(lastBeginTime);
				job.setLastBeginEmployeeID(employeeID);
				job.setLastBeginEmployeeName(employeeName);
				job.setScheduledDate(date);
				job.setComments(comments);
				job.setAddBy(addBy);
				
				long usedTime = 0;
				// job_time_used is in seconds. The fraction is dropped before multiplying by 1000,
				// so 90.7 seconds becomes 90,000 ms; a NULL means no time booked and leaves 0.
				if (map.get("job_time_used") != null) usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000;
		                job.setUsedTime(usedTime);
						            
                job.setOperateState(operateState);
				dayJobs.add(job);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * This method is for quickly refreshing today's job information.
	 * @throws bb.gui.ServerActionException
	 */
	public static HashMap<String, JobUpdatedInfoVO> refreshTodayJobInfo() throws ServerActionException {		
		
		// Covers today only: the same application time is used for both bounds.
		return SchUtil.refreshJobInfo(BB2TimeFactory.getBB2Time(),BB2TimeFactory.getBB2Time());
	}
	
	public static HashMap<String, JobUpdatedInfoVO> refreshPendingJobInfo() throws ServerActionException {		
		
		// From today on with no upper bound, so jobs dated today or later are returned.
		return SchUtil.refreshJobInfo(BB2TimeFactory.getBB2Time(),null);
	}
	
    /**
     * Returns lightweight data per job, keyed by job ID, for an inclusive and optional day range.
     * Null is returned only when the server gives no collection.
     */
    public static HashMap<String, JobUpdatedInfoVO> refreshJobInfo(Date from, Date to) throws ServerActionException {		
		
		// Runs first so the sch_state values read below reflect the current last job days and due
		// dates.
		recalculateScheduleState();
		
		String fromDateString = from == null ? null : getDateString(from);
		String toDateString = to == null ? null : getDateString(to);
		String sql = "select job.id, ";
		sql +=" job.sch_wc as wc_id, ";
		sql +=" job.job_time, ";
		sql +=" job.day, ";
		sql +=" job.op_state, job.op_last_begin_time, ";
		sql +=" job.sch_state, ";
		sql +=" job.op_last_emp_id, ";
		sql +=" emp.user_name as emp_name, ";
		sql +=" time.job_time_used, ";
		sql +=" job.comments, ";
		sql +=" woi.delivery as due_date ";
        sql +=" from app_m2_sch_job as job ";
        sql +=" left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql +=" left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql +=" left join wc on (wc.wc = job.sch_wc) ";
		
		sql +=" left join ";
		sql +=getJobTimeUsedTable(null, null);
		sql +=" as time on time.job_id =job.id ";
		
		sql +=" where 1=1 ";
		if (fromDateString != null) sql +=" and job.day>=:fromDateString ";
		if (toDateString != null) sql +=" and job.day<=:toDateString ";
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		if (fromDateString != null) param.put("fromDateString",fromDateString);
		if (toDateString != null) param.put("toDateString",toDateString);
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			HashMap<String, JobUpdatedInfoVO> result = new HashMap<String, JobUpdatedInfoVO>();
			for (Map map : data) {
				
				JobUpdatedInfoVO vo = new JobUpdatedInfoVO();
				vo.setScheduledState((Integer)map.get("sch_state"));
				vo.setOperateState((Integer)map.get("op_state"));
				vo.setLastBeginTime((Date)map.get("op_last_begin_time"));
				long usedTime = 0;
				if (map.get("job_time_used") != null) usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000;
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date)map.get("day"));
				vo.setDueDate((Date)map.get("due_date"));
				vo.setLastEmployeeID((String)map.get("op_last_emp_id"));
				vo.setLastEmployeeName((String)map.get("emp_name"));
				String id = map.get("id").toString();
				vo.setJobID(id);
				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);
				vo.setJobTime((Integer)map.get("job_time"));
				vo.setComments((String)map.get("comments"));
				result.put(id, vo);
			}
			return result;
		}
		return null;
    }
    
    /**
     * This method is for refreshing WOI information.
     * It recalculates the schedule state first.
     * @throws bb.gui.ServerActionException
     */
    public static HashMap<String, Integer> refreshWoiInfo() throws ServerActionException {
        
        // Recomputes states first, then returns the stored state of each picked item whose status
        // is OPEN or SETUP, keyed by wo + "." + wi. Null is returned only when the server gives no
        // collection.
        recalculateScheduleState();
        
        String sql = "select woi.wo,woi.wi,woi.app_m2_sch_state";
        sql +=" from woi ";
        
        sql +=" where 1=1 ";
        sql += " and woi.app_m2_sch_pick=true ";
        sql +=" and (status='OPEN' or woi.status = 'SETUP')";
        HashMap<String,Object> param = new HashMap<String,Object>();

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        
        if (data != null) {
            HashMap<String, Integer> result = new HashMap<String, Integer>();
            for (Map map : data) {
                
                String wo = (String)map.get("wo");
                String wi = (String)map.get("wi");
                int schState = (Integer)map.get("app_m2_sch_state");
                
                result.put(wo+"."+wi, schState);
            }
            return result;
        }
        return null;
    }
	
	/**
	 * Same output as getDateString: yyyy-MM-dd, or an empty string for null. The day keys of the
	 * maps built in this class come from it.
	 */
	public static String getDateStringWithoutTime(Date date) {
		return getDateString(date);
	}
	
	/**
	 * Loads the saved map layout: one MapWorkCenterElement per app_m2_sch_map row, placed and
	 * sized as stored, labelled with the work center's description and drawn with console_wc.png.
	 * A NULL coordinate or size fails the Integer unboxing.
	 */
	public static ArrayList<MapWorkCenterElement> findMapMonitorElements() throws ServerActionException {
		String sql = "select map.wc_id as wc_id, ";
		sql +=" map.x as x, map.y as y, map.width as width, map.height as height, ";
		sql +=" wc.description as description ";
		sql +=" from app_m2_sch_map as map ";
		sql +=" left join wc as wc on (wc.wc=map.wc_id) ";
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<MapWorkCenterElement> result = new ArrayList<MapWorkCenterElement>();
		
		if (data != null) {
			
			for (Map map : data) {
				String id = (String)map.get("wc_id");
				
				int x = (Integer)map.get("x");
				int y = (Integer)map.get("y");
				int width = (Integer)map.get("width"); 
				int height = (Integer)map.get("height"); 
				String description = (String)map.get("description");
				
				MapWorkCenterElement node = new MapWorkCenterElement(id, description);
				
				node.setLocation(x, y);
				node.setSize(width, height);
				node.setImage(SchUtil.getImageURL("console_wc.png"));
				
				result.add(node);
			}
		}
		
		return result;
	}
	
	/**
	 * Replaces the whole map layout in one batch. The first queued statement deletes every
	 * app_m2_sch_map row, and one insert follows per MapWorkCenterElement in the box. The element
	 * ID is stored as the work center ID, and other element types are ignored.
	 */
	public static void saveMap(TDataBox box) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		Object[] sqlPair = new Object[2];

		sqlPair[0] = "delete from app_m2_sch_map";
		sqlPair[1] = param;
		sqls.add(sqlPair);
		
		Iterator it = box.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof MapWorkCenterElement) {
				String sql = "insert into app_m2_sch_map";
				sql +=" (wc_id, x, y, width, height) ";
				sql +=" VALUES (:wc_id, :x, :y, :width, :height)";
				
				MapWorkCenterElement element = (MapWorkCenterElement)o;
				String wcID = element.getID().toString();
				int x = element.getLocation().x;
				int y = element.getLocation().y;
				int width = element.getWidth();
				int height = element.getHeight();
				
				param = new HashMap<String,Object>();
				param.put("x", x);
				param.put("y", y);
				param.put("width", width);
				param.put("height", height);
				param.put("wc_id", wcID);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = param;
				sqls.add(sqlPair);
			}
		}
		
		server.updateAppData(sqls);
	}

	/**
	 * Sums today's scheduled minutes per work center using the database's curdate(), not the
	 * application clock used elsewhere.
	 */
	public static HashMap<String, Integer> findWorkCenterTimeTotal() throws ServerActionException {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		String sql = "select sch_wc as wc_id, sum(job_time) as total_time from app_m2_sch_job";
		sql +=" where day = curdate()";
		sql +=" group by sch_wc";
		HashMap params = new HashMap();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String workCenterID = (String)map.get("wc_id");
				int totalTime = ((BigDecimal)map.get("total_time")).intValue();
				result.put(workCenterID, totalTime);
			}
		}
		return result;
	}
	
	/**
	 * Maps a load percentage to a colour. At 0 or below it returns plain green, and from 1 to 100
	 * a green that darkens as load grows (brightness 1 - load/200, so 40 gives 0.8). From 101 to
	 * 199 it returns red with brightness 1 - overload/200, so 150 gives 0.75.
	 */
	public static Color getLoadRateColor(int loadRate) {
		if (loadRate>100) {
			int overload = loadRate-100;
			if (overload<100) {
				return getLightColor(Color.red, overload);
			} else {
				
				// From 200 upward red is darkened once per full 100 over 100: 300 gives overload
				// 200, two darker() calls, and a red channel of 255 → 178 → 124.
				int overloadRate = overload/100;
								
				Color overloadColor = Color.red;
				for (int i=0;i<overloadRate;i++) {
					
					overloadColor = overloadColor.darker();
					if (overloadColor.getRGB()==0) {
						break;
					}
				}
				
				return  overloadColor;
			}
		} else if (loadRate<=0) {
			return Color.green;
		} else {
			return getLightColor(Color.green, loadRate);
		}
	}
	
	/**
	 * Keeps hue and saturation and replaces brightness with 1 - lightRate/200, so 0 gives full
	 * brightness, 100 gives 0.5 and 200 gives 0.
	 */
	private static Color getLightColor(Color color, int lightRate) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		float[] hsb = Color.RGBtoHSB(r, g, b, null);
		hsb[2] = 1 - ((float)lightRate)/200;
		
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}
	
	/**
	 * Returns username, upper-cased, to the linked employee's user_name for unlocked users, in
	 * username order. A user without an employee row maps to null.
	 */
	public static HashMap<String, String> findUsers() throws ServerActionException {
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		
		String sql = "select username as id, emp_id.user_name as user_name, emp_id.name_first, emp_id.name_last";
		sql +=" from bizbox_user user left join emp_id on user.ref_id = emp_id.id ";
		sql +=" where user.locked='0' ";
		sql +=" order by username ";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			for (Map map : data) {
				// Upper-cased so lookups do not depend on the case stored in the user table.
				String id = map.get("id").toString().toUpperCase();
				String systemName = (String)map.get("user_name");
				
				
				result.put(id, systemName);
			}
			
			
		}
		
		return result;
	}
	
	/**
	 * Returns employee ID to the set of work centers assigned to it, both upper-cased as read from
	 * app_m2_sch_assn.
	 */
	public static HashMap<String, HashSet<String>> findWorkCenterAssignment() throws ServerActionException {
		HashMap<String, HashSet<String>> result = new HashMap<String, HashSet<String>>();
		
		String sql = "select * from app_m2_sch_assn";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			for (Map map : data) {
				String workCenterID = map.get("wc_id").toString().toUpperCase();
				String employeeID = map.get("emp_id").toString().toUpperCase();
				
				HashSet<String> workCenters = null;
				if (result.keySet().contains(employeeID)) {
					workCenters = result.get(employeeID);
				} else {
					workCenters = new HashSet<String>();
					result.put(employeeID, workCenters);
				}
				
				workCenters.add(workCenterID);
			}
			
			
		}
		
		return result;
	}

	/**
	 * Rewrites assignments employee by employee in one batch: each key's rows are deleted and its
	 * set reinserted, so an empty set clears that employee. Employees not in the map are left as
	 * they are.
	 */
	public static void updateWorkCenterAssignment(HashMap<String, HashSet<String>> data) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		for (String empID : data.keySet()) {
			HashSet<String> workCenters = data.get(empID);
			
			// delete the existed records
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("emp_id", empID);
			Object[] sqlPair = new Object[2];
			sqlPair[0] = "delete from " +
					"app_m2_sch_assn " +
					"where emp_id = :emp_id";
			sqlPair[1] = param;
			sqls.add(sqlPair);
			
			for (String workCenterID : workCenters) {

				String sql = "insert into app_m2_sch_assn";
				sql +=" (wc_id, emp_id) VALUES (:wc_id, :emp_id)";

				param = new HashMap<String,Object>();
				param.put("wc_id", workCenterID);
				param.put("emp_id", empID);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = param;
				
				sqls.add(sqlPair);
			}
		}
		
		server.updateAppData(sqls);
	}
	
	/**
	 * Returns the distinct days on which the item, or one sequence of it when seq is given, has
	 * jobs, in ascending order.
	 */
	public static ArrayList<Date> findWoiScheduledDates(String wo, String wi, String seq) throws ServerActionException {
		String sql = "select distinct day from app_m2_sch_job";
		sql +=" where ";
		sql +=" wo = :wo ";
		sql +=" and wi = :wi ";
		if (seq != null) {
			sql += " and seq= :seq ";
		}
		sql += " order by day";
		HashMap<String,Object> param = new HashMap<String,Object>();
		param.put("wo", wo);
		param.put("wi", wi);
		if (seq != null) {
			param.put("seq", seq);
		}
		
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<Date> result = new ArrayList<Date>();
		for (Map map : maps) {
			Date date = (Date)map.get("day");
			result.add(date);
		}
		
		return result;
	}

	/**
	 * Sums the minutes of unfinished jobs (op_state not 3) per scheduled work center; the sum's
	 * text form is parsed as a double and truncated to int.
	 */
	public static HashMap<String, Integer> findWcTotalScheduledTime() throws ServerActionException {
		
		String sql = "select sch_wc, sum(job_time) as time from app_m2_sch_job";
		sql +=" where ";
		sql +=" op_state <> 3";
		sql +=" group by sch_wc ";
		sql +=" order by sch_wc ";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		
		for (Map map : maps) {
			String wc = (String)map.get("sch_wc");
			Integer time = Double.valueOf(map.get("time").toString()).intValue();
			result.put(wc, time);
		}
		
		return result;
	}

	public static boolean isSunday(Date date) {
		// Uses a Calendar in the default time zone and locale, so the answer follows the local day
		// of the instant.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		return dayOfWeek == Calendar.SUNDAY;
	}
	
	public static boolean isSaturday(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		return dayOfWeek == Calendar.SATURDAY;
	}
	
	/**
	 * Returns date_id to name for calendar entries of the given type, with optional inclusive
	 * bounds on the date. The type and the yyyy-MM-dd bounds are written into the SQL text rather
	 * than bound as parameters.
	 */
	public static HashMap<String, String> getCalendarDays(Date from, Date to, int type) throws ServerActionException {
		String sql = "select date_id, name ";
		sql +=" from app_m2_sch_cal";
		sql +=" where type = " + type;
		
		if (from != null) {
			sql +=" and date(date_id) >= '" + getDateStringWithoutTime(from) + "'";
		}
		if (to != null) {
			sql +=" and date(date_id) <= '" + getDateStringWithoutTime(to) + "'";
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		if (data != null) {
			for (Map map : data) {
				String id = (String)map.get("date_id");
				String name = (String)map.get("name");
				result.put(id, name);
			}
		}
		
		return result;
	}

	/**
	 * Removes the calendar entry of that day, whatever its type.
	 */
	public static void removeCalendarDay(Date date) throws ServerActionException {
		String sql = "delete from app_m2_sch_cal";
		sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		server.updateAppData(sql, params);
	}

	/**
	 * Upsert keyed on the day: an existing entry gets the new type and name, otherwise a row is
	 * inserted. A null name is stored as an empty string.
	 */
	public static void addCalendarDay(Date date, String name, int type) throws ServerActionException {
		if (name == null) {
			name = "";
		}
		String sql = "select date_id from app_m2_sch_cal";
		sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		
		if (data != null && data.size() > 0) {
			sql = " update app_m2_sch_cal";
			sql +=" set type = " + type + ", ";
			sql +=" name = :name";
			sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		} else {
			sql = " insert into app_m2_sch_cal";
			sql +=" (date_id, name, type) values (";
			sql +=" '" + getDateStringWithoutTime(date) + "', ";
			sql +=" :name, ";
			sql += type + ")";
		}
		params.put("name", name);
		server.updateAppData(sql, params);
	}

	/**
	 * get WCs which the current user can see
	 */
	private static Set<String> getMyWc() throws ServerActionException {
		// Collects the work centers used by sequences of picked open items, limited to the current
		// user's list in my-list mode. It then adds the group of each such work center, one level
		// up only. An empty first result skips the second query and returns an empty set.
		String sql = "select wc ";
		sql += " from woi,wo_wi ";
		if (SchUtil.onlyShowMyWorkList())
			sql += " , app_m2_sch_my_woi_list mywo ";
		sql += " where woi.wo = wo_wi.wo ";
		sql += " and woi.wi = wo_wi.wi ";
		sql += " and woi.app_m2_sch_pick = true ";
		sql += " and woi.status = :STATUS ";
		HashMap queryParams = new HashMap();
		queryParams.put("STATUS", "OPEN");
		if (SchUtil.onlyShowMyWorkList()) {
			sql += " and woi.wo = mywo.wo and woi.wi = mywo.wi ";
			sql += " and mywo.username = :USERNAME ";
			queryParams.put("USERNAME", ClientContext.getUserName());
		}
		Collection<Map> data = server.findAppDataBySql(sql, queryParams, 0,
				Integer.MAX_VALUE);
		Set<String> set = new HashSet<String>();
		if (data != null && data.size() > 0) {
			for (Map obj : data) {
				if (obj != null) {
					String wc = (String) obj.get("wc");
					if (BB2Util.isNotEmptyString(wc))
						set.add(wc);
				}
			}
			// get the parent WCs
			if (set != null && set.size() > 0) {
				HashMap param = new HashMap();
				sql = " select wcg as wc from wc where wc in (:WCS) ";
				// The set is passed as an array so the server can expand it into the IN list.
				param.put("WCS", set.toArray());
				data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
				if (data != null && data.size() > 0) {
					for (Map obj : data) {
						if (obj != null) {
							String wc = (String) obj.get("wc");
							if (BB2Util.isNotEmptyString(wc))
								set.add(wc);
						}
					}
				}
			}
		}
		return set;
	}
	
	public static Collection<WorkCenterVO> findWorkCenters() throws ServerActionException {

		// Returns the VOs of the work centers the current user can see, or null when there are
		// none.
		Set<String> set = getMyWc();
		if( set!=null && set.size() > 0 )
			return findWorkCenters("",set.toArray(), "","", null, null);
		
		return null;
	}
	
	public static Collection<WorkCenterVO> findWorkCentersByFilters(String workorder, String wcNumber, String productCode) throws ServerActionException {
		// Filtered form of findWorkCenters(); null when nothing matches.
		Set<String> set = getMyWcByFilters(workorder, wcNumber, productCode);
		if( set!=null && set.size() > 0 )
			return findWorkCenters("",set.toArray(), "","", null, null);
		
		return null;
	}
	
	/**
	 * Same two-step collection as getMyWc, with optional exact work order, exact work center and
	 * product code filters. The group step runs on the filtered set, so the group of a matching
	 * work center is included even though the group itself fails the work center filter.
	 */
	private static Set<String> getMyWcByFilters( String workorder, String wcNumber, String productCode) throws ServerActionException {
		String sql = "select wc ";
		sql += " from woi,wo_wi ";
		if (SchUtil.onlyShowMyWorkList())
			sql += " , app_m2_sch_my_woi_list mywo ";
		if( productCode!=null && !productCode.equalsIgnoreCase("") )
			sql +=" , ps";
		sql += " where woi.wo = wo_wi.wo ";
		sql += " and woi.wi = wo_wi.wi ";
		sql += " and woi.app_m2_sch_pick = true ";
		sql += " and woi.status = :STATUS ";
		HashMap queryParams = new HashMap();
		queryParams.put("STATUS", "OPEN");
		if( workorder!=null && !workorder.equalsIgnoreCase("")){
			sql+= " and woi.wo = :WO ";
			queryParams.put("WO", workorder );
		}
		if( wcNumber!=null && !wcNumber.equalsIgnoreCase("")){
			sql+= " and wo_wi.wc = :WC ";
			queryParams.put("WC",wcNumber);
		}
		if( productCode!=null && !productCode.equalsIgnoreCase("") ){
			sql += " and woi.pn = ps.pn and woi.pa = ps.pa and ps.product_code = :PRODUCTCODE";
			queryParams.put("PRODUCTCODE", productCode);
		}
		if (SchUtil.onlyShowMyWorkList()) {
			sql += " and woi.wo = mywo.wo and woi.wi = mywo.wi ";
			sql += " and mywo.username = :USERNAME ";
			queryParams.put("USERNAME", ClientContext.getUserName());
		}
		Collection<Map> data = server.findAppDataBySql(sql, queryParams, 0,
				Integer.MAX_VALUE);
		Set<String> set = new HashSet<String>();
		if (data != null && data.size() > 0) {
			for (Map obj : data) {
				if (obj != null) {
					String wc = (String) obj.get("wc");
					if (BB2Util.isNotEmptyString(wc))
						set.add(wc);
				}
			}
			// get the parent WCs
			if (set != null && set.size() > 0) {
				HashMap param = new HashMap();
				sql = " select wcg as wc from wc where wc in (:WCS) ";
				param.put("WCS", set.toArray());
				data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
				if (data != null && data.size() > 0) {
					for (Map obj : data) {
						if (obj != null) {
							String wc = (String) obj.get("wc");
							if (BB2Util.isNotEmptyString(wc))
								set.add(wc);
						}
					}
				}
			}
		}
		return set;
	}
	
	/**
	 * Loads work center VOs by ID prefix, optional ID list, exact group, description prefix and
	 * departments. Each VO also receives the work centers grouped under it, found by calling this
	 * method again with that ID as group. The recursion goes as deep as the groups nest, with one
	 * query per work center visited. Null is returned when the top query finds nothing.
	 */
	public static ArrayList<WorkCenterVO> findWorkCenters(String wcNumber,Object[] wcSet,String wcg,
			String description, String[] depts, HashMap clientMap) throws ServerActionException {

		String sql = "";
		HashMap map = new HashMap();
		sql = "select wc,LDATE,";
		sql += " LUSER,";
		sql += " origin,wcg_flag,days_per_week,";
		sql += " department,cost_center,wc_type,";
		sql += " machine_hours,machine_performance,machine_pay,";
		sql += " machine_qty,";
		sql += " description,";
		sql += " wcg,";
		sql += " worker_hours,";
		sql += " worker_qty, ";
		sql += " wc_type,";
		sql += " equipment_id, ";
		sql += " spe ";
		sql += " from wc where wc like :WC_NUMBER ";
		// The number is used as a prefix: "" matches every work center, and "A" matches A, AB and
		// so on.
		map.put("WC_NUMBER", wcNumber + "%");
		if (wcSet != null && wcSet.length > 0) {
			sql += " and wc in ( :WCS )";
			map.put("WCS", wcSet);
		}
		if (BB2Util.isNotEmptyString(description)) {

			sql += " and wc.description like :DESCRIPTION";
			map.put("DESCRIPTION", description + "%");
		}
		if (BB2Util.isNotEmptyString(wcg)) {
			sql += " and wcg = :WCG ";
			map.put("WCG", wcg);
		}
		if (depts != null && depts.length > 0) {
			sql += " and department in (:DEPS) ";
			map.put("DEPS", depts);
		}
		sql += " order by wc.wc ASC ";
		Collection<Map> data = server.findAppDataBySql(sql, map, 0,
				Integer.MAX_VALUE);
		if (data != null && data.size() >= 1) {
			Set<WorkCenterVO> setAllWc = new HashSet<WorkCenterVO>();
			for (Map item : data) {
				if (item == null)
					continue;
				WorkCenterVO vo = new WorkCenterVO();
				String workCenterId = (String) item.get("wc");
				Date lastChangeDate = (Date) item.get("LDATE");
				String lastChangeUser = (String) item.get("LUSER");
				String origin = (String) item.get("origin");
				String workCenterGroupFlag = (String) item.get("wcg_flag");
				BigDecimal daysPerWeek = new BigDecimal(item
						.get("days_per_week") != null ? item.get(
						"days_per_week").toString() : "0");
				String department = (String) item.get("department");
				String costCenter = (String) item.get("cost_center");
				String workCenterType = (String) item.get("wc_type");
				BigDecimal machineQty = new BigDecimal(item
						.get("machine_qty") != null ? item.get("machine_qty")
						.toString() : "0");
				BigDecimal machineHoursPerDay = new BigDecimal(item
						.get("machine_hours") != null ? item
						.get("machine_hours").toString() : "0");
				BigDecimal machinePerformance = new BigDecimal(item
						.get("machine_performance") != null ? item.get(
						"machine_performance").toString() : "0");
				BigDecimal machinePay = new BigDecimal(item
						.get("machine_pay") != null ? item.get("machine_pay")
						.toString() : "0");
				BigDecimal workerQty = new BigDecimal(item.get("worker_qty") != null ? item
						.get("worker_qty").toString() : "0");
				BigDecimal workerHours = new BigDecimal(item
						.get("worker_hours") != null ? item.get("worker_hours")
						.toString() : "0");
				String desc = (String) item.get("description");
				String workCenterGroupId = (String) item.get("wcg");
				String equipmentId = (String) item.get("equipment_id");
				String wcType = (String) item.get("wc_type");
				String specific = (String) item.get("spe");
				vo.setWorkCenterId(workCenterId);
				vo.setLastChangeDate(lastChangeDate);
				vo.setLastChangeUser(lastChangeUser);
				vo.setOrigin(origin);
				vo.setWorkCenterGroupFlag(workCenterGroupFlag);
				vo.setDaysPerWeek(daysPerWeek);
				vo.setDepartment(department);
				vo.setCostCenter(costCenter);
				vo.setWorkCenterType(workCenterType);
				vo.setMachineQty(machineQty);
				vo.setMachineHoursPerDay(machineHoursPerDay);
				vo.setMachinePerformance(machinePerformance);
				vo.setMachinePay(machinePay);
				vo.setDescription(desc);
				vo.setWorkCenterGroupId(workCenterGroupId);
				vo.setEquipmentID(equipmentId);
				vo.setSpecific(specific);
				// machine work centers use the machine figures as worker figures
				if (wcType != null
						&& wcType.equalsIgnoreCase("Machine")) {
					vo.setWorkerQty(machineQty);
					vo.setWorkerHoursPerDay(machineHoursPerDay);
				} else {
					vo.setWorkerQty(workerQty);
					vo.setWorkerHoursPerDay(workerHours);
				}
				// collect the work centers grouped under this one
				if (BB2Util.isNotEmptyString(workCenterId)) {
					ArrayList<WorkCenterVO> items = findWorkCenters("", null, workCenterId, "",
							null, null);
					if (items != null && items.size() > 0) {
						Set<WorkCenterVO> sets = new HashSet<WorkCenterVO>();
						for (WorkCenterVO wcvo : items) {
							if (wcvo != null)
								sets.add(wcvo);
						}
						vo.setWorkCenterItems(sets);
						setAllWc.addAll(items);
					}
				}
				setAllWc.add(vo);
			}
			// The results pass through a HashSet, so the list does not keep the ORDER BY order.
			ArrayList<WorkCenterVO> results = new ArrayList<WorkCenterVO>();
			results.addAll(setAllWc);

			return results;
		} else
			return null;

	}
	
	/**
	 * Counts future jobs (day after today) of items whose status is neither OPEN nor SETUP. A job
	 * whose item row is missing gets a NULL status from the left join; the comparisons with NULL
	 * are not true, so such jobs are not counted.
	 */
	public static int getObsoleteJobCount()throws ServerActionException{
		String sql="select count(*) as total from ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		sql+=" where 1=1";
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		sql+=" and day > '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		Object result=server.queryBySql(sql);
		// strip the column label from the query result to get the number
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		return Integer.valueOf(resultString);

	}
	
	/**
	 * Marks every job of an item that is neither OPEN nor SETUP as finished, on any day, sending
	 * the statement through executeJobSql.
	 */
	public static void finishJobsWoClosed()throws ServerActionException{
		String sql="update ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		sql+=" set job.op_state= 3";
		sql+=" where 1=1";
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		server.executeJobSql(sql);
		
	}
	
	/**
	 * Deletes the jobs that getObsoleteJobCount counts. Only days after today are affected, so
	 * past and today's jobs of such items remain.
	 */
	public static void removeObsoleteJobs()throws ServerActionException{
		String sql="delete job.* from ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		sql+=" where 1=1";
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		sql+=" and day > '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		server.executeSql(sql);
		
	}
	
	/**
	 * Overdue means dated before today by the application clock and not finished (op_state 3); the
	 * count is read by stripping the label from the text result.
	 */
	public static boolean hasOverdueJobs()throws ServerActionException{
		String sql="select count(*) as total from ";
		sql+= "app_m2_sch_job where ";
		sql+=" day < '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		sql+=" and op_state<>3";
		
		Object result=server.queryBySql(sql);
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		int count=Integer.valueOf(resultString);
		
		return count>0;

	}
	
	public static int getOverdueJobCount()throws ServerActionException{
		// Same condition as hasOverdueJobs, returning the number instead of a flag.
		String todayDateString=getDateString(BB2TimeFactory.getBB2Time());
		String sql="select count(*) as total";
		sql+=" from app_m2_sch_job as job ";
		sql+=" where job.day < '"+todayDateString+"' ";
		sql+=" and job.op_state <> 3";
		
		HashMap<String, Object> param=new HashMap<String, Object>();

		Object result=server.queryBySql(sql);
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		int count=Integer.valueOf(resultString);
		return count;
	}
	
	/**
	 * Pages through overdue jobs ordered by day, work center and index; firstIndex and maxLength
	 * are handed to the server as the row window.
	 */
	public static Collection<JobReviewVO> findOverdueJobs(int firstIndex,int maxLength) throws ServerActionException {
		String todayDateString=getDateString(BB2TimeFactory.getBB2Time());
		String sql="select job.id, job.job_index, ";
		sql += " job.sch_wc as wc_id, ";
		sql += " wc.description as wc_description, ";
		sql += " woi.pn, woi.pa, woi.pn_from, woi.description as part_description, ";
		sql += " job.job_time, ";
		sql += " time.job_time_used as job_time_used, ";
		sql += " job.day, ";
		sql += " job.wo, job.wi, job.seq, ";
		sql += " job.op_state, job.op_last_begin_time, ";
		sql += " job.sch_state, ";
		sql += " job.op_last_emp_id, ";
		sql += " emp.user_name as emp_name, ";
		sql += " time.job_time_used, ";
		sql += " job.comments ";
		sql += " from app_m2_sch_job as job ";
		sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql += " left join wc as wc on (wc.wc=job.sch_wc) ";
		sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql += " left join ";
		sql += getJobTimeUsedTable(null, null);
		sql += " as time on time.job_id =job.id ";
		sql += " where job.day < '"+todayDateString+"' ";
		sql += " and job.op_state <> 3";
		sql += " order by day, job.sch_wc, job_index";
		
		HashMap<String, Object> param=new HashMap<String, Object>();

		
		Collection<Map> data=server.findAppDataBySql(sql, param, firstIndex,maxLength);
		if (data != null) {

			ArrayList<JobReviewVO> result = new ArrayList<JobReviewVO>();
			for (Map map : data) {
				JobReviewVO vo = new JobReviewVO();
				vo.setIndex((Integer) map.get("job_index"));
				vo.setWorkOrderNumber((String) map.get("wo"));
				vo.setWorkOrderItemNumber((String) map.get("wi"));
				vo.setSeqNumber((String) map.get("seq"));
				vo.setPartNumber((String) map.get("pn"));
				vo.setPartType((String) map.get("pa"));
				vo.setPartFrom((String) map.get("pn_from"));
				vo.setPartDescription((String) map.get("part_description"));
				
				vo.setScheduledState((Integer) map.get("sch_state"));
				vo.setOperateState((Integer) map.get("op_state"));
				vo.setLastBeginTime((Date) map.get("op_last_begin_time"));

				// used time comes in seconds, stored in milliseconds
				long usedTime = 0l;
				if (map.get("job_time_used") != null) {
					usedTime = (Double
							.valueOf(map.get("job_time_used").toString()))
							.longValue() * 1000;
				}
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date) map.get("day"));
				vo.setLastEmployeeID((String) map.get("op_last_emp_id"));
				
				vo.setLastEmployeeName((String) map.get("emp_name"));
				
				String id = map.get("id").toString();
				vo.setJobID(id);

				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);

				vo.setJobTime((Integer) map.get("job_time"));

				vo.setComments((String) map.get("comments"));
				vo.setWorkCenterName((String) map.get("wc_description"));
				
				
				result.add(vo);
			}
			return result;

		} else {
			return null;
		}

	}
	
	/**
	 * Pages through OPEN or SETUP items for the pick list, with a computed latest start date.
	 * isPick selects picked items; otherwise it lists items that are not picked or are missing
	 * from the current user's list. Optional filters cover a date range on delivery or start date,
	 * part prefix, exact part type, vendor, project and work order prefix.
	 */
	public static Collection<WorkOrderItemListResult> findPickWorkOrderItems(
			String dateType, Date fromDate, Date toDate, String woNumber,
			String partNumberLike, String partType, String vendorID,
			String project, boolean isPick, Map moreParameters, int firstIndex,
			int maxLength) throws ServerActionException {
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Both options default as set here: OnlyMyWorkCenter off and OnlyWOWIInWO on. Each is read
		// only when present in moreParameters and has to be a Boolean.
		boolean onlyShowMyWorkList=false;
		boolean onlyShowWOWIInWO=true;
		if( moreParameters!=null && moreParameters.containsKey("OnlyWOWIInWO") )
			onlyShowWOWIInWO=(Boolean)moreParameters.get("OnlyWOWIInWO");
		if( moreParameters!=null && moreParameters.containsKey("OnlyMyWorkCenter") )
			onlyShowMyWorkList=(Boolean)moreParameters.get("OnlyMyWorkCenter");

		
		// latestart is the end of the due day (delivery plus 86,399 seconds) minus total setup
		// hours plus run hours times quantity. With 2 h setup, 0.5 h run and qty 4, a due day D
		// gives D 23:59:59 minus 4 h, which is D 19:59:59.
		String sql = "select woi.*, wo.id as vendor_id, wo.project, date_sub(date_add(woi.delivery, interval 24*3600-1 second), interval (wowi.total_est_setup + wowi.total_est_hrs*woi.qty)*3600 second) as latestart ";
		sql += " from woi ";
		sql += " left join wo on (wo.wo=woi.wo) ";
		if(onlyShowWOWIInWO) {
		//should only show the orders in WO
		sql += " inner join ";
		}
		else
		{
			//could show the orders which not belong to WO
			sql += " left join ";
		}
		
		sql +="(select wo,wi,sum(est_setup) as total_est_setup,sum(est_hrs) as total_est_hrs from wo_wi group by wo,wi) wowi on (woi.wo = wowi.wo and woi.wi = wowi.wi)";
		sql += " where 1=1 ";
		sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";

		if (isPick)
			sql += " and app_m2_sch_pick = true ";
		else {
			sql += " and (app_m2_sch_pick = false ";
			sql += " or not exists (select 1 from app_m2_sch_my_woi_list as l ";
			sql += "                where l.wo=woi.wo and l.wi=woi.wi and l.username = :USERNAME)) ";
			param.put("USERNAME", ClientContext.getUserName());

			// show only work order items belong to work centers which current
			// user assigned to
			if (onlyShowMyWorkList) {
				sql += " and exists(select 1 from wo_wi ";
				sql += " inner join app_m2_sch_assn assn on (wo_wi.wc = assn.wc_id) ";
				sql += " where woi.wo = wo_wi.wo and woi.wi = wo_wi.wi ";
				sql += " and  assn.emp_id = :USERNAME )";
			}

		}

		// dateType has to be non-null. Values other than REQDATE and STARTDATE, in any case, add
		// no date condition.
		if (dateType.equalsIgnoreCase("REQDATE")) {
			// date_delivery
			if (fromDate != null)
				sql += " and woi.delivery >= '" + getDateString(fromDate)
						+ "'";
			if (toDate != null)
				sql += " and woi.delivery <= '" + getDateString(toDate)
						+ "'";
		}
		if (dateType.equalsIgnoreCase("STARTDATE")) {
			if (fromDate != null)
				sql += " and woi.start_date >= '" + getDateString(fromDate)
						+ "'";
			if (toDate != null)
				sql += " and woi.start_date <= '" + getDateString(toDate)
						+ "'";
		}
		if (partNumberLike != null && !partNumberLike.trim().isEmpty()) {
			sql += " and woi.pn like  :PARTNUMBER ";
			param.put("PARTNUMBER", partNumberLike + "%");
		}

		if (partType != null && !partType.trim().isEmpty()) {
			sql += " and woi.pa = :PARTTYPE ";
			param.put("PARTTYPE", partType);
		}
		if (vendorID != null && !vendorID.trim().isEmpty()) {
			sql += " and wo.id= :VENDORID ";
			param.put("VENDORID", vendorID);
		}
		if (project != null && !project.trim().isEmpty()) {
			sql += " and wo.project= :PROJECT ";
			param.put("PROJECT", project);

		}
		if (BB2Util.isNotEmptyString(woNumber)) {
			sql += " and woi.wo like :WO";
			param.put("WO", woNumber + "%");
		}

		// Ordering by latest start first puts the items that have to begin soonest at the top.
		sql += " order by latestart, woi.delivery, woi.wo, woi.wi";
		long start = System.currentTimeMillis();
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex,
				maxLength);
		System.out.println(" findPickWorkOrderItems total times:"
				+ (System.currentTimeMillis() - start));
		if (data != null) {
			ArrayList<WorkOrderItemListResult> result = new ArrayList<WorkOrderItemListResult>();

			for (Map map : data) {

				WorkOrderItemListResult vo = new WorkOrderItemListResult();
				vo.setWoItemPk(new WorkOrderItemPK((String) map.get("wo"),
						(String) map.get("wi")));
				vo.setPartPk(new PartPK((String) map.get("pn"), (String) map
						.get("pa")));
				vo.setPartFrom((String) map.get("pn_from"));
				vo.setPartDesc((String) map.get("description"));
				vo.setQty((BigDecimal) map.get("qty"));
				vo.setAsm((BigDecimal) map.get("asm"));
				vo.setVendorId((String) map.get("vendor_id"));
				vo.setProject((String) map.get("project"));
				vo.setDueDate((Date) map.get("delivery"));

				vo.setStatus((String) map.get("status"));
				vo.setMfgStatus((String) map.get("man_status"));
				vo.setComments((String) map.get("comments"));
				vo.setNotes((String) map.get("notes"));
				vo.setLateStartDate((Date) map.get("latestart"));
				result.add(vo);
			}
			return result;
		} else
			return null;
	}
    /**
     * Counts the rows findPickWorkOrderItems would list for the same filters, through a single
     * count(*) query.
     */
    public static int getPickWorkOrderItemCount(String dateType, Date fromDate, Date toDate, String woNumber,
        String partNumberLike, String partType, String vendorID, String project, boolean isPick, Map moreParameters) throws ServerActionException
    {
        HashMap<String, Object> param = new HashMap<String, Object>();
        boolean onlyShowMyWorkList = false;
        boolean onlyShowWOWIInWO = true;
        if (moreParameters != null && moreParameters.containsKey("OnlyWOWIInWO"))
        {
            onlyShowWOWIInWO = (Boolean)moreParameters.get("OnlyWOWIInWO");
        }
        if (moreParameters != null && moreParameters.containsKey("OnlyMyWorkCenter"))
        {
            onlyShowMyWorkList = (Boolean)moreParameters.get("OnlyMyWorkCenter");
        }
        
        String sql = "select count(*) as total";
        sql += " from woi ";
        // wo is joined with an inner join here, so items without a wo row are not counted.
        sql += " inner join wo on (wo.wo=woi.wo) ";
        if (onlyShowWOWIInWO)
        {
            sql += " inner join ";
        } else
        {
            sql += " left join ";
        }
        sql += "(select wo,wi,sum(est_setup) as total_est_setup,sum(est_hrs) as total_est_hrs from wo_wi group by wo,wi) wowi on (woi.wo = wowi.wo and woi.wi = wowi.wi)";
        sql += " where 1=1 ";
        sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        if (isPick)
        {
            sql += " and app_m2_sch_pick = true ";
        } else
        {
            sql += " and (app_m2_sch_pick = false ";
            sql += " or not exists (select 1 from app_m2_sch_my_woi_list as l ";
            sql += "                where l.wo=woi.wo and l.wi=woi.wi and l.username = :USERNAME)) ";
            param.put("USERNAME", ClientContext.getUserName());
            if (onlyShowMyWorkList)
            {
                sql += " and exists(select 1 from wo_wi ";
                sql += " inner join app_m2_sch_assn assn on (wo_wi.wc = assn.wc_id) ";
                sql += " where woi.wo = wo_wi.wo and woi.wi = wo_wi.wi ";
                sql += " and  assn.emp_id = :USERNAME )";
            }
        }
        if (dateType.equalsIgnoreCase("REQDATE"))
        {
            if (fromDate != null)
            {
                sql += " and woi.delivery >= '" +getDateString(fromDate) + "'";
            }
            if (toDate != null)
            {
                sql += " and woi.delivery <= '" +getDateString(toDate) + "'";
            }
        }
        if (dateType.equalsIgnoreCase("STARTDATE"))
        {
            if (fromDate != null)
            {
                sql += " and woi.start_date >= '" +getDateString(fromDate)  + "'";
            }
            if (toDate != null)
            {
                sql += " and woi.start_date <= '" +getDateString(toDate)  + "'";
            }
        }
        if (partNumberLike != null && !partNumberLike.trim().isEmpty())
        {
            sql += " and woi.pn like :PNLIKE ";
            param.put("PNLIKE", partNumberLike + "%");
        }
        if (partType != null && !partType.trim().isEmpty())
        {
            sql += " and woi.pa = :PARTTYPE ";
            param.put("PARTTYPE", partType);
        }
        if (vendorID != null && !vendorID.trim().isEmpty())
        {
            sql += " and wo.id= :VENDORID ";
            param.put("VENDORID", vendorID);
        }
        if (project != null && !project.trim().isEmpty())
        {
            sql += " and wo.project= :PROJECT ";
            param.put("PROJECT", project);
        }
        if (BB2Util.isNotEmptyString(woNumber))
        {
            sql += " and woi.wo like :WONUMBER";
            param.put("WONUMBER", woNumber + "%");
        }
        long start = System.currentTimeMillis();
        Collection<Map> result = server.findAppDataBySql(sql, param, Integer.MIN_VALUE, Integer.MAX_VALUE);
        System.out.println("getPickWorkOrderItemCount time:" + (System.currentTimeMillis() - start));
        if (result != null && result.size() >= 1)
        {
            for (Map obj : result)
            {
                if (obj != null && obj.size() >= 1)
                {
                    // count(*) arrives as a BigInteger; the first non-empty row gives the answer
                    // and 0 is returned when none comes back.
                    BigInteger bint = (BigInteger)obj.get("total");
                    return bint.intValue();
                }
            }
        }
        return 0;
    }  
    /**
     * Removes every user's list entries whose item is CLOSED.
     */
    public static void removeClosedWoiFromMyPickWorkOrderItems() throws ServerActionException
    {
        String sql = " delete mywo from app_m2_sch_my_woi_list as mywo , woi ";
        sql += " where mywo.wo = woi.wo and mywo.wi = woi.wi ";
        sql += " and woi.status = :STATUS ";
        HashMap  param = new HashMap();
        param.put("STATUS", "CLOSED");
        server.updateAppData(sql, param);
    }
    /**
     * Lists picked OPEN or SETUP items in the current user's list, or, with isShowShareWorkOrder,
     * in the list of anyone sharing a work center group with them. Results are ordered by due
     * date, work order and item; null is returned only when the server gives no collection.
     */
    public static Collection<WorkOrderItemListResult> findMyPickWorkOrderItems(boolean isShowShareWorkOrder) throws ServerActionException
    {
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "select distinct woi.wo as wo, ";
        sql += " woi.wi as wi, woi.pa as pa, woi.pn as pn,woi.pn_from as pn_from,";
        sql += " woi.description as description ,woi.qty as qty,woi.asm as asm,";        
        sql += " woi.delivery as delivery,woi.status as status,";
        sql += " woi.man_status as man_status,woi.comments as comments,woi.notes as notes,";
        sql += " wo.id as vendor_id, wo.project ";
        sql += " from woi ";
        sql += " inner join wo on (wo.wo=woi.wo) ";
        sql+=" inner join app_m2_sch_my_woi_list as mylist on woi.wo = mylist.wo and woi.wi = mylist.wi ";
        sql += " where 1=1 ";
        sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        sql += " and app_m2_sch_pick = true ";
        if (isShowShareWorkOrder)
        {
            sql+=" and mylist.username in (:USERNAME) ";
            param.put("USERNAME", SchUtil.findAllShareWorkCenterGroupUserNamebyUserName(ClientContext.getUserName()));
        } else
        {
            sql+=" and mylist.username = :USERNAME ";
            param.put("USERNAME", ClientContext.getUserName());
        }
        sql +=" order by woi.delivery, woi.wo, woi.wi";        
        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if (data != null)
        {
            ArrayList<WorkOrderItemListResult> result = new ArrayList<WorkOrderItemListResult>();
            for (Map map : data)
            {
                WorkOrderItemListResult vo = new WorkOrderItemListResult();
                vo.setWoItemPk(new WorkOrderItemPK((String)map.get("wo"), (String)map.get("wi")));
                vo.setPartPk(new PartPK((String)map.get("pn"), (String)map.get("pa")));
                vo.setPartFrom((String)map.get("pn_from"));
                vo.setPartDesc((String)map.get("description"));
                vo.setQty((BigDecimal)map.get("qty"));
                vo.setAsm((BigDecimal)map.get("asm"));
                vo.setVendorId((String)map.get("vendor_id"));
                vo.setProject((String)map.get("project"));
                vo.setDueDate((Date)map.get("delivery"));                
                vo.setStatus((String)map.get("status"));
                vo.setMfgStatus((String)map.get("man_status"));
                vo.setComments((String)map.get("comments"));
                vo.setNotes((String)map.get("notes"));
                result.add(vo);
            }            
            return result;
        }
        return null;
    }
    /**
     * Throws unless the current user holds the SYSTEM_ADMINISTRATOR role, so callers can guard an
     * action with one call.
     */
    public static void ensureSystemAdministrator() throws ServerActionException
    {
        String sql = "select count(*) from user_role ";
        sql += " where 1=1 ";
        sql += " and username=:USERNAME ";
        sql += " and role_id = 'SYSTEM_ADMINISTRATOR'";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("USERNAME", ClientContext.getUserName());
        int count = server.getAppDataCountBySql(sql, param);
        if (count <= 0)
        {
            String message = "Permission insufficient. For users with role SYSTEM_ADMINISTRATOR only.";
            throw new ServerActionException(message);
        }
    }
    /**
     * getRGB gives ARGB, and for an opaque colour toHexString yields eight digits starting with
     * ff. Cutting the first two leaves RRGGBB, so Color.red becomes "#FF0000".
     */
    public static String getHtmlColorString(Color color)
    {
        String colorString = Integer.toHexString(color.getRGB());
        colorString = colorString.substring(2, colorString.length());
        colorString = "#" + colorString.toUpperCase();
        return colorString;
    }
    /**
     * Localised label for an operate state code; codes not listed give null.
     */
    public static String getOperateStateString(int operateState)
    {
        if (operateState == OPERATE_STATE_WAITING){
            return M2Util.getString("OperateState_PENDING");
        }
        if (operateState == OPERATE_STATE_RUNNING){
            return M2Util.getString("OperateState_RUNNING");
        }
        if (operateState == OPERATE_STATE_STOPPED){
            return M2Util.getString("OperateState_STOPPED");
        }
        if (operateState == OPERATE_STATE_STOPPEDFORSHORT){
            return M2Util.getString("OperateState_STOPPEDFORSHORT");
        }
        if (operateState == OPERATE_STATE_STOPPEDFORQUALITY){
            return M2Util.getString("OperateState_STOPPEDFORQUALITY");
        }
        if (operateState == OPERATE_STATE_FINISHED){
            return M2Util.getString("OperateState_FINISHED");
        }
        return null;
    }

    /**
     * Localised label for a schedule state code; codes not listed give null.
     */
    public static String getScheduledStateString(int scheduledState)
    {
        if (scheduledState == SCHEDULE_STATE_NO_WI){
            return M2Util.getString("State_String_SCHEDULE_STATE_NO_WI");
        }
        if (scheduledState == SCHEDULE_STATE_UNSCHEDULED){
            return M2Util.getString("State_String_SCHEDULE_STATE_UNSCHEDULED");
        }
        if (scheduledState == SCHEDULE_STATE_OK){
            return M2Util.getString("State_String_SCHEDULE_STATE_OK");
        }
        if (scheduledState == SCHEDULE_STATE_INDETERMINATE_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_INDETERMINATE_DELAY");
        }
        if (scheduledState == SCHEDULE_STATE_DISASTER_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_DISASTER_DELAY");
        }
        if (scheduledState == SCHEDULE_STATE_CRITICAL_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_CRITICAL_DELAY");
        }
        if (scheduledState == SCHEDULE_STATE_MAJOR_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_MAJOR_DELAY");
        }
        if (scheduledState == SCHEDULE_STATE_MINOR_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_MINOR_DELAY");
        }
        if (scheduledState == SCHEDULE_STATE_WARNING_DELAY){
            return M2Util.getString("State_String_SCHEDULE_STATE_WARNING_DELAY");
        }        
        return null;
    }
    /**
     * Returns the localised text for the three fixed states, and for a delay state a text filled
     * in with its threshold, so MAJOR_DELAY passes "7".
     */
    public static String getScheduledStateDescription(int scheduledState)
    {
        if (scheduledState == SCHEDULE_STATE_NO_WI){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_NO_WI");
        }
        if (scheduledState == SCHEDULE_STATE_UNSCHEDULED){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_UNSCHEDULED");
        }
        if (scheduledState == SCHEDULE_STATE_OK){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_OK");
        }        
        // A code missing from scheduledStateDays unboxes null here and throws
        // NullPointerException.
        int day = scheduledStateDays.get(scheduledState);
        return M2Util.getString("getScheduledStateDescription_WillDelaySomeDays", day + "");
    }
    /**
     * Lookup in the static colour map; null for unknown codes.
     */
    public static Color getScheduledStateColor(int scheduledState)
    {
        return scheduledStateColors.get(scheduledState);
    }
    /**
     * Lookup in the static name map, so MINOR_DELAY gives ">3"; null for unknown codes.
     */
    public static String getScheduledStateName(int scheduledState)
    {
        return scheduledStateNames.get(scheduledState);
    }
    
    /**
     * Formats a duration as days plus hh:mm:ss. 90,061,000 ms gives "1" + the localised day word +
     * " 01:01:01", and -3,600,000 ms gives "-01:00:00". With zero days the leading space is
     * trimmed away; hours wrap at 24.
     */
    public static String getTimeClockString(long time)
    {
        boolean negative = false;
        if (time < 0)
        {
            negative = true;
            time = -time;
        }
        int days = (int)(time / 86400000L);
        int hours = (int)((time % 86400000L) / (60 * 60 * 1000));
        int minutes = (int)(time % 86400000L % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int)(time % 86400000L % (60 * 60 * 1000) % (60 * 1000) / (1000));
        String secString = seconds >= 10 ? (seconds + "") : "0" + seconds;
        String minString = minutes >= 10 ? (minutes + "") : "0" + minutes;
        String hourString = hours >= 10 ? (hours + "") : "0" + hours;
        String i18nDays = M2Util.getString("getTimeClockString.Days");
        String dayString = days > 0 ? (days + i18nDays) : "";
        String result = dayString + " " + hourString + ":" + minString + ":" + secString;
        result = result.trim();
        if (negative)
        {
            result = "-" + result;
        }
        return result;
    }
    
    public static String getTimeString(Date time)
    {
        if (time != null)
        {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }
        return "";
    }
    
    /**
     * Formats as yyyy-MM-dd in the default time zone, which is the day format used for the job and
     * day tables; null gives an empty string.
     */
    public static String getDateString(Date date) {
        if (date != null)
        {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        return "";
    }
    /**
     * Parses yyyy-MM-dd. parse reads the leading date and ignores trailing text such as a time;
     * unparsable text prints the stack trace and returns null, and null input returns null.
     */
    public static Date getDateByString(String dateString){
        if (dateString != null) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
                return date;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Literal, non-regex replacement from left to right without overlaps, so ("a.b.c", ".", "-")
     * gives "a-b-c". A null or empty from returns source unchanged.
     */
    public static String replaceString(String source, String from, String to) {
        if ((from == null) || from.equals("")){
            return source;
        } else {
            String strDest = "";
            int intFromLen = from.length();
            int intPos;

            while ((intPos = source.indexOf(from)) != -1) {
                strDest = strDest + source.substring(0, intPos);
                strDest = strDest + to;
                source = source.substring(intPos + intFromLen);
            }
            strDest = strDest + source;

            return strDest;
        }
    }
    /**
     * Marks the job running and records the begin time and employee, unless it is already running;
     * either way the returned time is the current application time.
     */
    public static Date startJob(String jobID, String employeeID) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();
        if (!isJobRunning(jobID))
        {
            // 1 = running
            updateJobOperateState(jobID, OPERATE_STATE_RUNNING);
            updateJobLastBeginInfo(jobID, time, employeeID);
        }
        return time;
    }
    /**
     * Books time and then sets the new state. A single-task stop books one time detail from the
     * last begin time to now, while otherwise every running time card of the job is logged off.
     * needAddJobTime also records the interval in app_m2_sch_time.
     */
    public static Date stopJob(String jobID, int operateState, String employeeID,String setupOrRun, BigDecimal finishedQty, BigDecimal rejectedQty, String comments, boolean isSingleTask, boolean needAddJobTime) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();

        if (isSingleTask) {
            addTime(jobID, time, employeeID, setupOrRun, finishedQty, rejectedQty, comments,needAddJobTime);
        } else {
            addAllTimeCardByJobID(jobID,needAddJobTime);
        }
        updateJobOperateState(jobID, operateState);
        return time;
    }
    public static void unstartJob(String jobID, String employeeID) throws ServerActionException
    {
        // 2 = stopped
        updateJobOperateState(jobID, OPERATE_STATE_STOPPED);
        // With a null time only op_last_emp_id is updated; the last begin time is cleared
        // separately, so a later finish does not book the cancelled interval.
        updateJobLastBeginInfo(jobID, null, employeeID);
        HashMap<String, Object> clearParam = new HashMap<String, Object>();
        clearParam.put("jobID", jobID);
        server.updateAppData("update app_m2_sch_job set op_last_begin_time=null where id=:jobID", clearParam);
        // Drops the job's woit rows instead of booking them, so the cancelled session leaves no
        // time.
        cancelAllTimeCardByJobID(jobID);
    }
    /**
     * Deletes the woit rows linked to this job; woic rows are not touched.
     */
    private static void cancelAllTimeCardByJobID(String jobID) throws ServerActionException
    {
        String sql = " delete from woit where app_m2_job_id = :JOBID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("JOBID", jobID);
        server.updateAppData(sql, param);
    }
    /**
     * Checks whether this booking would push the sequence's finished total past the item quantity,
     * and asks the user to confirm if so. With 8 already booked, 5 more and an item quantity of
     * 10, 13 > 10 prompts a Yes/No dialog whose answer is returned. Otherwise it returns true;
     * finishedQty and the item must exist.
     */
    public static boolean checkWOFinishQty(String wo,String woi,BigDecimal finishedQty,String seq) throws ServerActionException
    {
         String sql = "select sum(qty) as total from woic where wo = :WO and wi = :WI and seq = :SEQ";
         HashMap<String, Object> param = new HashMap<String, Object>();
         param.put("WO", wo);
         param.put("WI", woi);
         param.put("SEQ", seq);
         Collection<Map> datas = server.findAppDataBySql(sql, param, 0, 1);
         BigDecimal oldFinishedtotal = BigDecimal.ZERO; 
         if(datas!=null && datas.size()>0)
         {
             Map map = datas.iterator().next();
             oldFinishedtotal = BB2Util.getBigDecimal(map.get("total"));
         }
         WorkOrderItemPK  pk = new WorkOrderItemPK(wo, woi);
         WorkOrderItemVO item= getWorkOrderItemVOByPK(pk);
         if(oldFinishedtotal.add(finishedQty).compareTo(item.getQuantity())>0)
         {
             boolean option = CommonUI.showYesNoConfirm(null, M2Util.getString("JobDetailUI.CurrentFinishQtyAddFinishedQtyBiggerThanWorkOrderItemQty",
                                                         new String[]{finishedQty+"",oldFinishedtotal+"",finishedQty.add(oldFinishedtotal)+"",item.getQuantity()+""}));
             return option;
         }
        return true;
    }
    /**
     * Like stopJob without needAddJobTime, then sets the finished state and overwrites the job's
     * comments, null included.
     */
    public static Date finishJob(String jobID, String employeeID,String setupOrRun, BigDecimal finishedQty,
                                 BigDecimal rejectedQty,String comments, boolean isSingleTask) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();
        if (isSingleTask) {
            addTime(jobID, time, employeeID, setupOrRun, finishedQty, rejectedQty, comments,false);
        } else {
            addAllTimeCardByJobID(jobID,false);
        }
        // 3 = finished
        updateJobOperateState(jobID, OPERATE_STATE_FINISHED);
        updateJobComments(jobID, comments);
        return time;
    }
    /**
     * Turns a finished job back to stopped; a job in any other state throws. A job ID with no row
     * does nothing.
     */
    public static void reopenJob(String jobID) throws ServerActionException
    {
        Map map = getJob(jobID);
        if (map != null)
        {
            JobHelper helper = new JobHelper(map);
            if (helper.getOperateState() == OPERATE_STATE_FINISHED)
            {
                updateJobOperateState(jobID, OPERATE_STATE_STOPPED);
            } else
            {
                throw new ServerActionException(M2Util.getString("SchUtil.OnlyFinishedJobCanReopen"));
            }
        }

    }
    public static void moveJobToToday(String jobID, String comments) throws ServerActionException
    {
        // Moves the job to today's date; moveJobToTomorrow adds exactly one ONE_DAY.
        moveJob(jobID, BB2TimeFactory.getBB2Time(), comments);
    }
    public static void moveJobToTomorrow(String jobID, String comments) throws ServerActionException
    {
        moveJob(jobID, new Date(BB2TimeFactory.getBB2Time().getTime() + ONE_DAY), comments);        
    }
    /**
     * Changes only the day and comments; index, time and state keep their values.
     */
    public static void moveJob(String jobID, Date newDate, String comments) throws ServerActionException
    {
        updateJobDate(jobID, newDate);
        updateJobComments(jobID, comments);
    }

    /**
     * Stores the date as yyyy-MM-dd after checking the job exists.
     */
    private static void updateJobDate(String jobID, Date newDate) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set day=:day where id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("day", getDateString(newDate));
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    /**
     * True when the job's op_state is 1; throws through checkJobExists when the job is missing.
     */
    public static boolean isJobRunning(String jobID) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "select count(*) from app_m2_sch_job";
        sql += " where op_state=:OPERATESTATE ";
        sql += " and id=:JOBID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("OPERATESTATE", OPERATE_STATE_RUNNING);
        param.put("JOBID", jobID);
        int data = server.getAppDataCountBySql(sql, param);
        if (data > 0)
        {
            return true;
        }
        return false;
    }
    /**
     * Writes the log entry before the update: saveJobLog reads the current op_state from the table
     * as the old state. Reversing the two calls would log the new state as the old one.
     */
    private static void updateJobOperateState(String jobID, int operateState) throws ServerActionException
    {
        checkJobExists(jobID);
        saveJobLog(jobID, operateState, "");
        String sql = "update app_m2_sch_job";
        sql += " set op_state=:operateState where id=:jobID ";

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("operateState", operateState);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    /**
     * Writes comments as given, so null stores NULL.
     */
    private static void updateJobComments(String jobID, String comments) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set comments=:comments where id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("comments", comments);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }
    /**
     * Does nothing when both values are null. A null time leaves op_last_begin_time untouched
     * rather than clearing it, which is why the callers clear it with a separate statement. The
     * SET list is built so the comma appears only when both columns are written.
     */
    private static void updateJobLastBeginInfo(String jobID, Date lastBeginTime, String lastEmployeeID)
            throws ServerActionException
    {
        if (lastBeginTime == null && lastEmployeeID == null)
        {
            return;
        }
        checkJobExists(jobID);
        String timeString = "";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        String sql = "update app_m2_sch_job";
        sql += " set ";
        if (lastBeginTime != null)
        {
            timeString = getTimeString(lastBeginTime);            
            param.put("timeString", timeString);
            sql += " op_last_begin_time=:timeString ";
        }
        if (lastEmployeeID != null)
        {
            if (lastBeginTime != null)
            {
                sql += " , ";
            }
            param.put("lastEmployeeID", lastEmployeeID);
            sql += " op_last_emp_id=:lastEmployeeID ";
        }
        sql += " where id=:jobID";
        server.updateAppData(sql, param);
    }
    /**
     * Throws with the job ID in the message when no row has it; the other job helpers call it
     * before touching the row.
     */
    private static void checkJobExists(String jobID) throws ServerActionException
    {
        String sql = " select id from ";
        sql += "app_m2_sch_job";
        sql += " where id = :jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql,param,0,1);
        if (data == null || data.isEmpty())
        {
            throw new ServerActionException("Job with id '" + jobID + "' not exists");
        }
    }
    /**
     * Returns the raw job row, or null for a blank ID or no match.
     */
    private static Map getSchJobById(String jobID) throws ServerActionException{
        if (BB2Util.isEmptyString(jobID)) {
            return null;
        }
        long begin = System.currentTimeMillis();
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, ";
        sql += " job.comments ";
        sql += " from app_m2_sch_job as job ";
        sql += " where 1=1 ";
        if (jobID != null)
        {
            param.put("job_id", jobID);
            sql += " and job.id=:job_id";
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0,Integer.MAX_VALUE);
        long spend = System.currentTimeMillis() - begin;
        System.out.println(" get job data spend:" + spend);
        if (data != null && !data.isEmpty())
        {
            return data.iterator().next();            
        }        
        return null;
    }
    /**
     * Appends one row to app_m2_sch_job_log holding the old state read from the table, the new
     * state and the current user. A missing job or NULL state logs 0 as the old state.
     */
    private static void saveJobLog(String jobID, int operateState, String comments) throws ServerActionException
    {
        String sql = " insert into app_m2_sch_job_log";
        sql += " (job_id,old_op_state,new_op_state,luser,comments) ";
        sql += " values(:JOBID,:OLD_OP_STATE,:NEW_OP_STATE,:USERNAME,:COMMENTS) ";
        int old_state  = 0;
        Map map = getSchJobById(jobID);
        if (map != null && map.get("op_state") != null) {
            old_state = (Integer) map.get("op_state");
        }
        HashMap params  = new HashMap();
        params.put("JOBID", jobID);
        params.put("OLD_OP_STATE", old_state);
        params.put("NEW_OP_STATE", operateState);
        params.put("USERNAME", ClientContext.getUserName());
        params.put("COMMENTS", comments);
        server.updateAppData(sql, params);
    }

    /**
     * Counts log rows matching the optional job, wo, wi and seq filters and an inclusive log-date
     * range; blank strings and null dates add no condition.
     */
    public static int getJobLogCount(String jobID, String wo,
                                     String wi, String seq,
                                     Date dateFrom, Date dateTo) throws ServerActionException {
        String sql = " select count(*) as count ";
        sql += " from app_m2_sch_job_log as log , ";
        sql += "app_m2_sch_job as job ";
        sql += " where log.job_id = job.id ";
        HashMap params = new HashMap();
        if (BB2Util.isNotEmptyString(jobID)) {
            sql += " and log.job_id = :JOBID ";
            params.put("JOBID", jobID);
        }
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        if (BB2Util.isNotEmptyString(seq)) {
            sql += " and job.seq = :SEQ ";
            params.put("SEQ", seq);
        }
        if (dateFrom != null) {
            sql += " and log.ldate >= :DATEFROM ";
            params.put("DATEFROM", dateFrom);
        }
        if (dateTo != null) {
            sql += " and log.ldate <= :DATETO ";
            params.put("DATETO", dateTo);
        }
        Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
        if (data == null || data.size() < 1) {
            return 0;
        }
        for (Map obj : data) {
            if (obj == null || obj.size() < 1) {
                continue;
            }
            BigInteger big = (BigInteger)obj.get("count");
            if (big != null) {
                return big.intValue();
            }
        }
        return 0;
    }

    /**
     * Pages through the same filtered log rows as getJobLogCount. It returns null, not an empty
     * list, when nothing matches.
     */
    public static Collection<JobLogVO> findJobLog(String jobID, String wo,
                                                  String wi, String seq,
                                                  Date dateFrom, Date dateTo,
                                                  int firstIndex, int maxLength) throws ServerActionException {

        String sql = " select log.ii,";
        sql += " log.job_id,";
        sql += " log.old_op_state,";
        sql += " log.new_op_state,";
        sql += " job.wo,";
        sql += " job.wi,";
        sql += " job.seq, ";
        sql += " log.luser,";
        sql += " log.comments,";
        sql += " log.ldate ";
        sql += " from app_m2_sch_job_log as log , ";
        sql += "app_m2_sch_job as job ";
        sql += " where log.job_id = job.id ";

        HashMap params = new HashMap();
        if (BB2Util.isNotEmptyString(jobID)) {
            sql += " and log.job_id = :JOBID ";
            params.put("JOBID", jobID);
        }
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        if (BB2Util.isNotEmptyString(seq)) {
            sql += " and job.seq = :SEQ ";
            params.put("SEQ", seq);
        }
        if (dateFrom != null) {
            sql += " and log.ldate >= :DATEFROM ";
            params.put("DATEFROM", dateFrom);
        }
        if (dateTo != null) {
            sql += " and log.ldate <= :DATETO ";
            params.put("DATETO", dateTo);
        }

        Collection<Map> data = server.findAppDataBySql(sql, params, firstIndex, maxLength);
        if (data == null || data.size() < 1) {
            return null;
        }
        ArrayList<JobLogVO> result = new ArrayList<JobLogVO>();
        for (Map map : data) {
            if (map == null || map.size() < 1) {
                continue;
            }
            int ii = (Integer)map.get("ii");
            String job_ID = (String)map.get("job_id");
            int oldOpState = (Integer)map.get("old_op_state");
            int newOpState = (Integer)map.get("new_op_state");
            String workOrderNumber = (String)map.get("wo");
            String woItemNuber = (String)map.get("wi");
            String seqNumber = (String)map.get("seq");
            String userName = (String)map.get("luser");
            String comments = (String)map.get("comments");
            Date ldate = (Date)map.get("ldate");
            JobLogVO logVo = new JobLogVO();
            logVo.setIi(ii);
            logVo.setJobID(job_ID);
            logVo.setOldOpState(oldOpState);
            logVo.setNewOpState(newOpState);
            logVo.setWo(workOrderNumber);
            logVo.setWi(woItemNuber);
            logVo.setSeq(seqNumber);
            logVo.setLuser(userName);
            logVo.setLdate(ldate);
            logVo.setComments(comments);
            result.add(logVo);
        }
        return result;
    }

    /**
     * Links one woic row to the job; a blank ID or ii below 1 does nothing.
     */
    public static void setJobIDForWOIC(String jobID, long ii) throws ServerActionException {
        if (BB2Util.isEmptyString(jobID) || ii < 1) {
            return;
        }
        String sql = " update woic set app_m2_job_id = :JOBID,ldate =ldate  ";
        sql += " where ii = :II ";
        HashMap params = new HashMap();
        params.put("JOBID", jobID);
        params.put("II", ii);
        server.updateAppData(sql, params);
    }

    /**
     * Books the interval from the job's last begin time to finishTime as one work order time
     * detail. It then links that detail to the job, optionally records it in app_m2_sch_time, and
     * clears the begin time. Nothing happens when the job has no begin time.
     */
    private static void addTime(String jobID,
                                Date finishTime, 
                                String employeeID, 
                                String setupOrRun,
                                BigDecimal finishedQty, 
                                BigDecimal rejectedQty,
                                String comments, 
                                boolean needAddJobTime) throws ServerActionException {
        checkJobExists(jobID);
        Date lastBeginTime = getJobLastBeginTime(jobID);

        if (lastBeginTime != null) {
            getTimeString(lastBeginTime);
            getTimeString(finishTime);

            JobHelper helper = new JobHelper(getJob(jobID));
            WorkOrderItemPK pk = new WorkOrderItemPK(helper.getWorkOrderNumber(),
                                                     helper.getWorkOrderItemNumber());
            WorkOrderItemVO woi = getWorkOrderItemVOByPK(pk);
            // A missing work order item or work order makes the calls on woi or wo below throw.
            WorkOrderVO wo = getWorkOrderVOByPK(helper.getWorkOrderNumber());
            Long timeDetailID = 0l;
            WorkOrderItemTimeDetailVO detailVO = new WorkOrderItemTimeDetailVO();
            detailVO.setComments(comments);
            detailVO.setCost(BigDecimal.ZERO);
            detailVO.setDescription(helper.getPartDescription());
            EmployeeCardVO empCart = getEmployeeSelf();
            if (empCart != null) {
                detailVO.setEmployee(empCart.getUserName());
            }
            detailVO.setEmployeeId(employeeID);
            detailVO.setEmployeeLaborCost(false);
            // Estimated times are kept in minutes; the time detail wants hours.
            if (setupOrRun.equalsIgnoreCase("SETUP")) {
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstSetupTime() / 60d));
            }
            if (setupOrRun.equalsIgnoreCase("RUN")) {
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstRunTime() / 60d));
            }

            detailVO.setWcActivity(setupOrRun);
            detailVO.setWorkCenter(helper.getWorkCenter());

            // Decimal hours between begin and finish: 90 minutes gives 1.5.
            BigDecimal hours = getTimeDetailHours(lastBeginTime, finishTime);
            detailVO.setHours(hours);
            detailVO.setPartFrom(woi.getPartFrom());
            detailVO.setPartNumber(helper.getPartNumber());
            detailVO.setPartType(helper.getPartType());

            if (finishedQty != null) {
                detailVO.setQty(finishedQty);
            }
            if (rejectedQty != null) {
                detailVO.setReject(rejectedQty);
            }

            detailVO.setTimeOff(finishTime);
            detailVO.setTimeOn(lastBeginTime);
            detailVO.setRevision(woi.getRevision());
            detailVO.setUnit(woi.getPartUnit());
            detailVO.setVendorId(wo.getVendorId());
            detailVO.setWorkCenter(helper.getWorkCenter());
            detailVO.setWorkInstructionSequence(helper.getSeqNumber());
            detailVO.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            detailVO.setWorkOrderNumber(helper.getWorkOrderNumber());
            // The server returns the saved detail, whose ii is the woic row to link to the job.
            detailVO = WorkOrderServerActionManager.getInstance().addWorkOrderItemTimeDetail(detailVO);
            if (detailVO != null) {
                timeDetailID = detailVO.getIi();
                setJobIDForWOIC(jobID, timeDetailID);
                if (needAddJobTime) {
                    addJobTime(jobID, employeeID, timeDetailID);
                }
            }
            // Clears the begin time after booking; without this a later stop would book the same
            // interval again.
            updateJobLastBeginInfo(jobID, null, employeeID);
            HashMap<String, Object> clearParam = new HashMap<String, Object>();
            clearParam.put("jobID", jobID);
            server.updateAppData("update app_m2_sch_job set op_last_begin_time=null where id=:jobID", clearParam);
        }
    }

    /**
     * Records the interval from the job's last begin time to the server's current time in
     * app_m2_sch_time, tied to a time detail ID. It does nothing when the job has no begin time,
     * and a null employee is stored as NULL.
     */
    public static void addJobTime(String jobId, String employeeID, long timeDetailID) throws ServerActionException {
        checkJobExists(jobId);
        Date lastBeginTime = getJobLastBeginTime(jobId);
        if (lastBeginTime != null) {
            Date endDate = new Date(FacadeWrapper.getInstance().getServerTime());

            String beginTimeString = getTimeString(lastBeginTime);
            String endTimeString = getTimeString(endDate);
            String sql = "insert into app_m2_sch_time";
            sql += " (job_id, time_detail_id, begin_time, end_time, emp_id) ";
            sql += " VALUES ";
            sql += " (:jobID, :timeDetailID, :beginTimeString, :endTimeString, ";
            if (employeeID != null) {
                sql += " :employeeID ";
            } else {
                sql += " null ";
            }
            sql += " )";
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("jobID", jobId);
            param.put("timeDetailID", timeDetailID);
            param.put("beginTimeString", beginTimeString);
            param.put("endTimeString", endTimeString);
            param.put("employeeID", employeeID != null ? employeeID.trim() : null);
            server.updateAppData(sql, param);
        }
    }

    /**
     * Logs off each running time card of the job, finds the woic row that the log-off produced,
     * and links it to the job. It then optionally records job time for the card's employee.
     */
    private static void addAllTimeCardByJobID(String jobID, boolean needAddJobTime) throws ServerActionException {
        Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCardsByCon(jobID);
        for (TimeCardVO timeCard : data) {
            if (timeCard == null) {
                continue;
            }
            WorkOrderTimeCardVO tcVO =
                ManServerActionManager.getInstance().findTimeCardByPk(timeCard.getId());

            ManServerActionManager.getInstance().logOffTimeCard(tcVO);

            // getWoicIIByWoit matches the card's wo, wi, seq, employee, work center and start
            // time, and takes the newest woic row; 0 means none was found and setJobIDForWOIC then
            // skips it.
            long ii = getWoicIIByWoit(tcVO);
            setJobIDForWOIC(jobID, ii);
            WorkCenterVO wc = ManServerActionManager.getInstance().getWorkCenterById(tcVO.getWorkCenter());
            // Once a machine work center is met, no job time is recorded for the remaining cards.
            if (wc != null && "Machine".equalsIgnoreCase(wc.getWorkCenterType())) {
                needAddJobTime = false;
            }
            if (needAddJobTime) {
                addJobTime(jobID, timeCard.getEmpID(), ii);
            }
        }
    }

    /**
     * Returns the job's op_last_begin_time, or null when it is NULL; a missing job throws through
     * checkJobExists.
     */
    private static Date getJobLastBeginTime(String jobID) throws ServerActionException {
        checkJobExists(jobID);
        String sql = "select ";
        sql += " job.op_last_begin_time ";
        sql += " from app_m2_sch_job as job ";
        sql += " where job.id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, 1);
        if (data != null) {
            Map record = data.iterator().next();
            Date lastBeginTime = (Date)record.get("op_last_begin_time");
            return lastBeginTime;
        }

        return null;
    }

    /**
     * Reads the off days as a comma-separated list of numbers, so "6,,0" gives {6, 0}. Empty
     * entries are skipped, and entries that do not parse print a stack trace and are skipped. A
     * missing property gives an empty array.
     */
    public static int[] getConfOffDays() throws ServerActionException {

        String confOffDays = server.getAppProperty("app_m2_sch_conf_offdays");
        if (confOffDays != null) {
            String[] splits = confOffDays.split(",");
            ArrayList<Integer> offDays = new ArrayList<Integer>();
            for (int i = 0; i < splits.length; i++) {
                if (splits[i] == null || splits[i].trim().isEmpty()) {
                    continue;
                }
                try {
                    int day = Integer.valueOf(splits[i]);
                    offDays.add(day);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            int[] result = new int[offDays.size()];
            for (int i = 0; i < offDays.size(); i++) {
                result[i] = offDays.get(i);
            }
            return result;
        }
        return new int[0];
    }

    public static void saveManufacturingCostAcct(String account) throws ServerActionException {
        // Each setting is one application property, stored as text; getAppConfigVO reads the same
        // keys back.
        server.setAppProperty("app_m2_sch_conf_man_cost_acct", account);
    }

    public static void saveConfirmAddTimeCard(boolean confirm) throws ServerActionException {
        String value = confirm + "";
        server.setAppProperty("app_m2_sch_conf_confirm_add_timecard", value);
    }


    public static void saveWorkingDayMaxHour(int workingDayMaxHour) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_workday_max_hours", workingDayMaxHour + "");
    }
    
    public static void saveShowWhatifManu(boolean isShowWahtifManu) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_show_whatif_menu", isShowWahtifManu + "");
    }

    /**
     * Writes the days in the format getConfOffDays reads: {6, 0} becomes "6,0" and an empty array
     * "".
     */
    public static void saveConfOffDays(int[] days) throws ServerActionException {
        String value = "";
        for (int i = 0; i < days.length; i++) {
            value += days[i] + "";
            if (i < days.length - 1) {
                value += ",";
            }
        }
        server.setAppProperty("app_m2_sch_conf_offdays", value);
    }

    public static void saveSeqTimePolicy(int policy) throws ServerActionException {
        String value = policy + "";
        server.setAppProperty("app_m2_sch_conf_seq_time_policy", value);
    }

    public static void saveAllowFutureJob(boolean allowFutureJob) throws ServerActionException {
        String value = allowFutureJob + "";
        server.setAppProperty("app_m2_sch_conf_allow_future_job", value);
    }

    public static void saveAllowRepeatJob(boolean allowRepeatJob) throws ServerActionException {
        String value = allowRepeatJob + "";
        server.setAppProperty("app_m2_sch_conf_allow_repeat_job", value);
    }

    public static void saveShowCustomerInfo(boolean showCustomerInfo) throws ServerActionException {
        String value = showCustomerInfo + "";
        server.setAppProperty("app_m2_sch_conf_show_customer_info", value);
    }

    public static String getManufacturingCostAccount() throws ServerActionException {
        return server.getAppProperty("app_m2_sch_conf_man_cost_acct");
    }

    /**
     * Any text other than true, in any case, reads as false, as does a missing property; the other
     * boolean getters below work the same way.
     */
    public static boolean isConfirmAddTimeCard() throws ServerActionException {
        String confirmAddTimeCard = server.getAppProperty("app_m2_sch_conf_confirm_add_timecard");
        if (confirmAddTimeCard != null) {
            try {
                return Boolean.valueOf(confirmAddTimeCard);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    /**
     * Defaults to 8 hours when unset; text that is not a number turns into a
     * ServerActionException.
     */
    public static int getWorkingDayHour() throws ServerActionException {
        String workdayHous = server.getAppProperty("app_m2_sch_conf_workday_hours");
        if (workdayHous != null) {
            try {
                return Integer.valueOf(workdayHous);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return 8;
    }

    /**
     * Defaults to 0 when unset; text that is not a number turns into a ServerActionException.
     */
    public static int getWorkingDayMaxHour() throws ServerActionException {
        String workdayMaxHous = server.getAppProperty("app_m2_sch_conf_workday_max_hours");
        if (workdayMaxHous != null) {
            try {
                return Integer.valueOf(workdayMaxHous);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return 0;
    }

    /**
     * Defaults to SEQ_TIME_AVG_OR_EST when unset; the value is not checked against the four known
     * policies.
     */
    public static int getSeqTimePolicy() throws ServerActionException {
        String policy = server.getAppProperty("app_m2_sch_conf_seq_time_policy");
        if (policy != null) {
            try {
                return Integer.valueOf(policy);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return SEQ_TIME_AVG_OR_EST;
    }

    public static boolean isAllowFutureJob() throws ServerActionException {
        String allowFutureJob = server.getAppProperty("app_m2_sch_conf_allow_future_job");
        if (allowFutureJob != null) {
            try {
                return Boolean.valueOf(allowFutureJob);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }
    
    public static boolean isAllowRepeatJob() throws ServerActionException {
        String allowRepeatJob = server.getAppProperty("app_m2_sch_conf_allow_repeat_job");
        if (allowRepeatJob != null) {
            try {
                return Boolean.valueOf(allowRepeatJob);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    public static boolean isShowCustomerInfo() throws ServerActionException {
        String showCustomerInfo = server.getAppProperty("app_m2_sch_conf_show_customer_info");
        if (showCustomerInfo != null) {
            try {
                return Boolean.valueOf(showCustomerInfo);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    /**
     * Adds up today's job counts over the work centers assigned to the current user.
     */
    public static int getMyTodayJobCount() throws ServerActionException {
        int count = 0;
        Collection<WorkCenterBasicVO> workcenters = findWorkCenters(true);
        if (workcenters != null) {
            for (WorkCenterBasicVO vo : workcenters) {
                count += vo.getJobTodayCount();
            }
        }
        return count;
    }
    
    /**
     * A blank property counts as unset here and gives false.
     */
    public static boolean isShowWhatifManu() throws ServerActionException {
        String showWhatifManu = server.getAppProperty("app_m2_sch_conf_show_whatif_menu");
        if (BB2Util.isNotEmptyString(showWhatifManu)) {
            try {
                return Boolean.valueOf(showWhatifManu);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    /**
     * Work centers assigned to the current user, with their job counts.
     */
    public static Collection<WorkCenterBasicVO> findMyWorkCenters() throws ServerActionException {
        return findWorkCenters(true);
    }

    public static Collection<WorkCenterBasicVO> findWorkCenters(boolean mineOnly) throws ServerActionException{
        // Per work center job counts for today, overdue and future days, joined to the work centers below.
        String sqlTodayJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";        
        sqlTodayJobs += " from app_m2_sch_job";
        sqlTodayJobs += " where day='" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        sqlTodayJobs += " group by sch_wc ";

        String sqlOverdueJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";
        sqlOverdueJobs += " from app_m2_sch_job";
        sqlOverdueJobs += " where day<'" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        sqlOverdueJobs += " and op_state<>3";
        sqlOverdueJobs += " group by sch_wc ";

        String sqlFutureJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";
        sqlFutureJobs += " from app_m2_sch_job";
        sqlFutureJobs += " where day>'" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        sqlFutureJobs += " and op_state<>3";
        sqlFutureJobs += " group by sch_wc ";
        // In mine-only mode the current username is matched against emp_id of app_m2_sch_assn.
        String empID = null;
        if (mineOnly) {
            empID = ClientContext.getUserName();
        }

        String sql = null;
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Mine-only starts from the assignment rows; the other form starts from every work center.
        // Both left join the three count subqueries, so a work center without jobs gets NULL
        // counts that stay 0 in the VO.
        if (mineOnly) {
            sql =
                    "select assn.wc_id, wc.description, wc.wcg_flag, " +
                    " assn.emp_id, " +
                    " today_jobs.job_count as today_job_count, " +
                    " overdue_jobs.job_count as overdue_job_count, " +
                    " future_jobs.job_count as future_job_count " +
                    " from app_m2_sch_assn as assn " +
                    " left join wc as wc on wc.wc=assn.wc_id " +
                    " left join (" + sqlTodayJobs + ") as today_jobs on wc.wc=today_jobs.sch_wc " +
                    " left join (" + sqlOverdueJobs + ") as overdue_jobs on wc.wc=overdue_jobs.sch_wc " +
                    " left join (" + sqlFutureJobs + ") as future_jobs on wc.wc=future_jobs.sch_wc ";
            if (empID != null) {
                sql += " where assn.emp_id=:emp_id";
                param.put("emp_id", empID);
            }
        } else {
            sql = "select wc as wc_id, description, wcg_flag, " +
                " today_jobs.job_count as today_job_count, " +
                " overdue_jobs.job_count as overdue_job_count, " +
                " future_jobs.job_count as future_job_count " +
                " from wc " +
                " left join (" + sqlTodayJobs + ") as today_jobs on wc.wc=today_jobs.sch_wc " +
                " left join (" + sqlOverdueJobs + ") as overdue_jobs on wc.wc=overdue_jobs.sch_wc " +
                " left join (" + sqlFutureJobs + ") as future_jobs on wc.wc=future_jobs.sch_wc ";
        }
        Collection<Map> data =
            server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkCenterBasicVO> result = new ArrayList<WorkCenterBasicVO>();
        for (Map map : data) {
            WorkCenterBasicVO vo = new WorkCenterBasicVO();
            vo.setID((String)map.get("wc_id"));
            vo.setDescription((String)map.get("description"));

            String flag = (String)map.get("wcg_flag");
            // Any non-blank wcg_flag marks the work center as a group.
            boolean group = (flag != null && !flag.trim().isEmpty());
            vo.setGroup(group);
            if (map.get("today_job_count") != null) {
                vo.setJobTodayCount(((Number)map.get("today_job_count")).intValue());
            }
            if (map.get("overdue_job_count") != null) {
                vo.setJobOverdueCount(((Number)map.get("overdue_job_count")).intValue());
            }
            if (map.get("future_job_count") != null) {
                vo.setJobFutureCount(((Number)map.get("future_job_count")).intValue());
            }

            result.add(vo);
        }
        return result;
    }

    public static Collection<Map> findWorkCenterJobs(String wcID) throws ServerActionException {
        // Today's jobs of one work center in any state.
        return queryJobs(null, wcID, null, null, true);
    }

    /**
     * Returns the job's joined row regardless of its day, because queryJobs ignores the date
     * bounds when a job ID is given; null when there is no such job.
     */
    public static Map getJob(String jobID) throws ServerActionException {
        Collection<Map> data = queryJobs(null, null, jobID, null, false);
        if (data != null && !data.isEmpty()) {
            Map result = data.iterator().next();
            return result;
        }
        return null;
    }

    /**
     * Running jobs up to today that were last begun by the current user's employee on the given
     * work center; null when the user has no linked employee.
     */
    public static Collection<Map> findMyRunningJobs(String scheduledWorkCenterID) throws ServerActionException {
        String[] idAndName = getMyEmployeeIdName();
        if (idAndName != null && idAndName.length == 2) {
            String empID = idAndName[0];
            return queryJobs(empID, scheduledWorkCenterID, null, OPERATE_STATE_RUNNING, false);
        } else {
            return null;
        }
    }

    /**
     * Running jobs of every work center dated up to today.
     */
    public static Collection<Map> findAllRunningJobs() throws ServerActionException {
        return queryJobs(null, null, null, OPERATE_STATE_RUNNING, false);
    }

    /**
     * Running jobs dated today, optionally narrowed to an employee and work center.
     */
    public static Collection<Map> findRunningJobs(String empID, String scheduledWorkCenterID) throws ServerActionException {
        return queryJobs(empID, scheduledWorkCenterID, null, OPERATE_STATE_RUNNING, true);
    }

    /**
     * Unfinished jobs of the work center dated up to yesterday; the state list holds every code
     * except finished.
     */
    public static Collection<Map> findWorkCenterOverdueJobs(String wc) throws ServerActionException {
        int[] states = {OPERATE_STATE_RUNNING, OPERATE_STATE_STOPPED, OPERATE_STATE_STOPPEDFORQUALITY, OPERATE_STATE_STOPPEDFORSHORT, OPERATE_STATE_WAITING};
        return queryJobs(null, getYesterday(), null, wc, null, states);
    }

    /**
     * Unfinished jobs of the work center dated tomorrow or later.
     */
    public static Collection<Map> findWorkCenterFutureJobs(String wc) throws ServerActionException {
        int[] states = {OPERATE_STATE_RUNNING, OPERATE_STATE_STOPPED, OPERATE_STATE_STOPPEDFORQUALITY, OPERATE_STATE_STOPPEDFORSHORT, OPERATE_STATE_WAITING};
        return queryJobs(getTomorrow(), null, null, wc, null, states);
    }

    /**
     * Finished jobs on any date last handled by the current user's employee on the given work
     * center; null when the user has no linked employee.
     */
    public static Collection<Map> findMyFinishedJobs(String scheduledWorkCenterID) throws ServerActionException {
        String[] idAndName = getMyEmployeeIdName();
        if (idAndName != null && idAndName.length == 2) {
            String empID = idAndName[0];
            return queryJobs(null, null, empID, scheduledWorkCenterID, null, new int[]{OPERATE_STATE_FINISHED});
        } else {
            return null;
        }

    }

    /**
     * Finished jobs of the work center on any date.
     */
    public static Collection<Map> findWorkCenterFinishedJobs(String wc) throws ServerActionException {
        int[] states = {OPERATE_STATE_FINISHED};
        return queryJobs(null, null, null, wc, null, states);
    }


    /**
     * Convenience form: isOnlyToday limits the days to today, otherwise to today and earlier; a
     * non-null opState becomes a one-element state list.
     */
    public static Collection<Map> queryJobs(String empID, String scheduledWorkCenterID, String jobID, Integer opState, boolean isOnlyToday) throws ServerActionException {
        Date date = BB2TimeFactory.getBB2Time();
        int[] opStates = null;
        if (opState != null) {
            opStates = new int[]{opState};
        }
        if (isOnlyToday) {
            return queryJobs(date, date, empID, scheduledWorkCenterID, jobID, opStates);
        } else {
            return queryJobs(null, date, empID, scheduledWorkCenterID, jobID, opStates);
        }
    }

    /**
     * Builds the subquery giving seconds of time used per job. When jobID is given, the work
     * center is taken from that job. A machine work center sums the intervals in app_m2_sch_time,
     * while any other case sums time-card time from woic. The second sum is joined alongside but
     * not exposed as job_time_used. Callers passing (null, null) get the woic form.
     */
    private static String getJobTimeUsedTable(String jobID, String wc) throws ServerActionException {
        boolean isMachine = false;
        if (BB2Util.isNotEmptyString(jobID)) {
            Map job = getJobById(jobID);
            if (job != null && job.get("sch_wc") != null) {
                String schWc = (String) job.get("sch_wc");
                if (BB2Util.isNotEmptyString(schWc)) {
                    wc = schWc;
                }
            }
        }
        if (BB2Util.isNotEmptyString(wc)) {
            WorkCenterVO wcVO = getWorkCenterByID(wc);
            if (wcVO != null && "Machine".equalsIgnoreCase(wcVO.getWorkCenterType())) {
                isMachine = true;
            }
        }
        String sql = "";
        if (isMachine) {
            sql = " (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
            sql += " from app_m2_sch_time";
            sql += " where 1=1 ";
            if (BB2Util.isNotEmptyString(jobID)) {
                // values are inlined into the subquery, so quotes and backslashes are escaped
                sql += " and job_id = '" + jobID.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            sql += " group by job_id) ";
        } else {
            sql += " (";
            sql += " select tw.job_id,job_time_used,job_time_used_for_job ";
            sql += " from ";
            sql += " (select app_m2_job_id as job_id,";
            sql += "        sum(timestampdiff(second,time_on,time_off)) as job_time_used ";
            sql += " from woic ";
            sql += " where app_m2_job_id !='' ";
            if (BB2Util.isNotEmptyString(jobID)) {
                sql += " and app_m2_job_id = '" + jobID.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            if (BB2Util.isNotEmptyString(wc)) {
                sql += " and wc = '" + wc.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            sql += " and app_m2_job_id is not null ";
            sql += " group by job_id) tw ";
            sql += " left join ";
            sql += " (select job_id, ";
            sql += "        sum(timestampdiff(second,begin_time,end_time)) as job_time_used_for_job ";
            sql += " from app_m2_sch_time";
            sql += " group by job_id ) jt";
            sql += " on tw.job_id = jt.job_id ";
            sql += " ) ";
        }
        return sql;
    }

    /**
     * General job query with optional inclusive day bounds, last employee, scheduled work center
     * and a list of operate states. It returns raw joined rows including sequence times, part
     * data, summed woic hours and time used in seconds. A job ID overrides the other filters and
     * the ordering.
     */
    public static Collection<Map> queryJobs(Date from, Date to, String empID, String scheduledWorkCenterID, String jobID, int[] opStates) throws ServerActionException {
        long begin = System.currentTimeMillis();
        HashMap<String, Object> param = new HashMap<String, Object>();
        String fromDateString = null;
        if (from != null) {
            fromDateString = getDateString(from);
        }
        String toDateString = null;
        if (to != null) {
            toDateString = getDateString(to);
        }
        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, emp.user_name as emp_name, ";
        sql += " job.comments, job.adate, ";
        sql += " time.job_time_used as job_time_used, ";
        sql += " wowi.wc, wowi.description as seq_description, ";
        sql += " wowi.set_id as set_id, ";
        sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
        sql += " wc.wc_type as wc_type,";
        sql += " woi.qty, woi.pn, woi.pa, woi.description as part_description, woi.delivery as due_date ";
        // The woic join gives one row per time card, which is why the query groups by job.id and
        // sums hrs.
        sql += " , sum(woic.hrs) as hours";
        sql += " from app_m2_sch_job as job ";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq) ";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        sql += " left join wc on (wc.wc = job.sch_wc) ";
        sql += " left join woic on (woic.app_m2_job_id = job.id) ";
        sql += " left join ";
        sql += getJobTimeUsedTable(jobID, scheduledWorkCenterID);
        sql += " as time on time.job_id =job.id ";
        sql += " where 1=1 ";
        if (jobID != null) {
            param.put("job_id", jobID);
            sql += " and job.id=:job_id";
            sql += " group by job.id";
        } else {
            if (from != null) {
                param.put("fromDateString", fromDateString);
                sql += " and job.day>=:fromDateString ";
            }
            if (to != null) {
                param.put("toDateString", toDateString);
                sql += " and job.day<=:toDateString ";
            }
            if (empID != null) {
                param.put("emp_id", empID);
                sql += " and job.op_last_emp_id=:emp_id ";
            }
            if (scheduledWorkCenterID != null) {
                param.put("scheduledWorkCenterID", scheduledWorkCenterID);
                sql += " and job.sch_wc=:scheduledWorkCenterID";
            }
            // The states are written into the SQL as OR-ed integer comparisons; an empty array
            // adds no condition.
            if (opStates != null && opStates.length > 0) {
                sql += " and (";
                for (int i = 0; i < opStates.length; i++) {
                    int opState = opStates[i];
                    sql += " job.op_state=" + opState;
                    if (i < opStates.length - 1) {
                        sql += " or ";
                    }
                }
                sql += " ) ";
            }
            sql += " group by job.id";
            sql += " order by job.day, job.job_index ";
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

        long spend = System.currentTimeMillis() - begin;
        System.out.print("jobID:" + jobID + ";from:" + from + ";to:" + to + " ... ");
        System.out.println(" search data spend:" + spend);
        return data;
    }


    /**
     * Lists the job's woic time rows, numbering them 1, 2, 3 in the order returned. Hours are
     * turned into seconds, so 1.25 hours gives 4,500.
     */
    public static Collection<TimeVO> findTimes(String jobID) throws ServerActionException {
        String sql = "";
        sql = " select ";
        sql += " ii as time_detail_id,time.emp_id, user_name, ";
        sql += " time_on as begin_time,time_off as end_time, ";
        sql += " hrs as hours ";
        sql += " from woic as time ";
        sql += " left join emp_id as emp on (emp.id=time.emp_id) ";
        sql += " where time.app_m2_job_id=:jobID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeVO> result = new ArrayList<TimeVO>();
        if (data != null) {
            Long id = 1L;
            for (Map map : data) {
                if (map.get("time_id") != null) {
                    ((Number) map.get("time_id")).longValue();
                }
                String employeeID = (String) map.get("emp_id");
                String employeeName = (String) map.get("user_name");
                Date beginTime = (Date) map.get("begin_time");
                Date endTime = (Date) map.get("end_time");
                Long timeDetailID = null;
                BigDecimal hours = (BigDecimal) map.get("hours");
                if (map.get("time_detail_id") != null) {
                    timeDetailID = ((Number) map.get("time_detail_id")).longValue();
                }
                TimeVO vo = new TimeVO(id);
                vo.setEmployeeID(employeeID);
                vo.setEmployeeName(employeeName);
                vo.setBeginTime(beginTime);
                vo.setJobID(jobID);
                vo.setEndTime(endTime);
                vo.setTimeDetailID(timeDetailID);
                vo.setHours(hours.multiply(new BigDecimal("3600")).longValue());
                result.add(vo);
                id++;
            }
        }
        return result;
    }


    /**
     * Same query and mapping as findTimes.
     */
    public static Collection<TimeVO> findJobTimes(String jobID) throws ServerActionException {
        String sql = "";
        sql = " select ";
        sql += " ii as time_detail_id,time.emp_id, user_name, ";
        sql += " time_on as begin_time,time_off as end_time, ";
        sql += " hrs as hours ";
        sql += " from woic as time ";
        sql += " left join emp_id as emp on (emp.id=time.emp_id) ";
        sql += " where time.app_m2_job_id=:jobID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeVO> result = new ArrayList<TimeVO>();
        if (data != null) {
            Long id = 1L;
            for (Map map : data) {
                if (map.get("time_id") != null) {
                    ((Number) map.get("time_id")).longValue();
                }
                String employeeID = (String) map.get("emp_id");
                String employeeName = (String) map.get("user_name");
                Date beginTime = (Date) map.get("begin_time");
                Date endTime = (Date) map.get("end_time");
                Long timeDetailID = null;
                BigDecimal hours = (BigDecimal) map.get("hours");
                if (map.get("time_detail_id") != null) {
                    timeDetailID = ((Number) map.get("time_detail_id")).longValue();
                }
                TimeVO vo = new TimeVO(id);
                vo.setEmployeeID(employeeID);
                vo.setEmployeeName(employeeName);
                vo.setBeginTime(beginTime);
                vo.setJobID(jobID);
                vo.setEndTime(endTime);
                vo.setTimeDetailID(timeDetailID);
                vo.setHours(hours.multiply(new BigDecimal(3600)).longValue());
                result.add(vo);
                id++;
            }
        }
        return result;
    }

    public static void updateSchForCancelTimeCard(String jobID, String wo, String wi, String seq, Date timeOn) throws ServerActionException {
        if (BB2Util.isEmptyString(wo) || BB2Util.isEmptyString(wi) || BB2Util.isEmptyString(seq) || timeOn == null) {
            // wo, wi, seq 和 timeOn 必须同时存在
            return;
        }
        // The earliest time_on covers every remaining woit row of the sequence, from any employee,
        // not only this job's cards.
        String sql = " select min(time_on) as mintime from woit ";
        sql += " where wo = :WO ";
        sql += " and wi = :WI ";
        sql += " and seq = :SEQ ";
        HashMap param = new HashMap();
        param.put("WO", wo);
        param.put("WI", wi);
        param.put("SEQ", seq);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        Date minTime = null;
        if (data != null && data.size() >= 1) {
            for (Map map : data) {
                if (map == null || map.size() < 1) {
                    continue;
                }
                minTime = (Date) map.get("mintime");
                if (minTime != null) {
                    break;
                }
            }
            /*
             * 当woit的min time不早于timeOn时，
             * 在取消timecard之后要修改 op_last_begin_time 及employee
             */
            if (minTime == null || minTime.before(timeOn)) {
                // 不要更新job的op_last_begin_time
            } else {
                // The begin employee becomes the current user's employee ID, or "" when the user
                // has none.
                updateJobLastBeginInfo(jobID, minTime, getEmpId());
            }
        }
    }

    public static void saveWorkingDayHour(int workingDayHour) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_workday_hours", workingDayHour + "");
    }


    /**
     * state by wo+wi
     */
    public static void recalculateScheduleState() throws ServerActionException {
        // Recomputes every job and item.
        recalculateScheduleState(null, null);
    }

    /**
     * Recomputes schedule states from the latest job day of each item, for every item or the one
     * given. With DATEDIFF(last job day, delivery) of 10, the CASE returns 700 because 10 > 7 is
     * the first true branch. A delay of 0 or less falls to 100.
     */
    public static void recalculateScheduleState(String wo, String wi) throws ServerActionException {
        HashMap params = new HashMap();
        String sql = "select wo, wi, status, last_job_date, delivery, delay_days, sch_state, ";
        sql += "(select case ";
        // Branches follow scheduledStateDays order, largest threshold first, because a CASE
        // returns its first true branch.
        for (Integer state : scheduledStateDays.keySet()) {
            int day = scheduledStateDays.get(state);
            sql += " when delay_days > " + day + " then " + state + " ";
        }
        sql += " else 100 end) as new_sch_state ";
        sql += " from ";
        sql += " (select job.wo,job.wi,max(job.day) as last_job_date, ";
        sql += " woi.delivery, woi.status, ";
        sql += " DATEDIFF(max(job.day), woi.delivery) as delay_days, sch_state ";
        sql += " from app_m2_sch_job as job ";
        sql += " inner join woi on (woi.wo=job.wo and woi.wi=job.wi) ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        sql += " group by wo, wi ";
        sql += " order by status, delay_days) as job_table order by wo,wi";

        // The grouped subquery is reused by both updates, so they rank from the same data and
        // share the WO and WI parameters.
        String subSql = sql;
        sql = "update app_m2_sch_job as jobs ";
        sql += " left join (" + subSql + ") as new_state_table ";
        sql += " on (jobs.wo=new_state_table.wo and jobs.wi=new_state_table.wi) ";
        // Jobs of items without a woi row find no match in the left join and get 0.
        sql += " set jobs.sch_state= case when new_state_table.new_sch_state is not null then new_state_table.new_sch_state else 0 end ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and jobs.wo = :WO ";
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and jobs.wi = :WI ";
        }
        server.updateAppData(sql, params);

        long start = System.currentTimeMillis();
        // The inner join limits this update to items that have jobs; items without jobs keep their
        // stored state.
        sql = "update woi ";
        sql += " inner join (" + subSql + ") as new_state_table ";
        sql += " on (woi.wo=new_state_table.wo and woi.wi=new_state_table.wi) ";
        sql += " set woi.app_m2_sch_state=case when new_state_table.new_sch_state is not null then new_state_table.new_sch_state else 0 end ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and woi.wo = :WO ";
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and woi.wi = :WI ";
        }
        server.updateAppData(sql, params);
        System.out.println(" update woi left join spend time:" + (System.currentTimeMillis() - start));

    }

    // ///////////////////////////////// Inspection Spec
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 添加检验标准。
     */
    public static InspectionSpecVO addInspectionSpec(String pn, String pa, String setID, String seq, String name, String nameEng, String value) throws ServerActionException {
        // Checks that the part exists and that a name is given, inserts the spec with pn and pa
        // upper-cased, then reads back the row with the highest id and returns it.
        PartPK pk = new PartPK(pn, pa);
        boolean partExist = EngServerActionManager.getInstance().isPartExist(pk);
        if (partExist == false) {
            throw new ServerActionException(M2Util.getString("SchUtil.PartNotExist", pk.getPartNumber(), pk.getPartType()));
        }
        if (name == null) {
            throw new ServerActionException(M2Util.getString("SchUtil.SpecNameRequired"));
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pn", pn.toUpperCase());
        param.put("pa", pa.toUpperCase());
        param.put("set_id", setID);
        param.put("seq", seq);
        param.put("name", name);
        param.put("name_en", nameEng);
        param.put("std_value", value);
        String sql = "insert into app_m2_sch_spec";
        sql += " (pn, pa, set_id, seq, name,name_en, std_value) VALUES (:pn, :pa, :set_id, :seq, :name,:name_en, :std_value)";
        server.updateAppData(sql, param);
        // get id
        sql = "select max(id) as last_id from app_m2_sch_spec";
        // The id is taken from the text of queryBySql with the label last_id stripped off.
        String resultString = server.queryBySql(sql).toString();
        resultString = resultString.replaceAll("last_id", "");
        resultString = resultString.trim();
        Integer id = Integer.valueOf(resultString);
        sql = "select * from app_m2_sch_spec";
        sql += " where id = " + id;
        Collection<Map> data = server.findAppDataBySql(sql, new HashMap<String, Object>(), 0, Integer.MAX_VALUE);
        InspectionSpecVO vo = new InspectionSpecVO();
        Map map = (Map) data.iterator().next();
        vo.setId(((Number) map.get("id")).intValue());
        vo.setPartNumber((String) map.get("pn"));
        vo.setPartType((String) map.get("pa"));
        vo.setSetID((String) map.get("set_id"));
        vo.setSeq((String) map.get("seq"));
        vo.setName((String) map.get("name"));
        vo.setNameEnglish((String) map.get("name_en"));
        vo.setStandardValue((String) map.get("std_value"));
        return vo;

    }

    /**
     * 更新检验标准。
     */
    public static void updateInspectionSpec(int id, String setID, String seq, String name, String nameEng, String value) throws ServerActionException {
        // Rewrites every column of spec id. A null name or value is stored as "", and a null set
        // ID or sequence is stored as NULL; the id is written into the SQL text.
        if (name == null) {
            name = "";
        }
        if (value == null) {
            value = "";
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("name", name);
        param.put("name_en", nameEng);
        param.put("std_value", value);
        if (setID != null) {
            param.put("set_id", setID);
        }
        if (seq != null) {
            param.put("seq", seq);
        }
        String sql = "update app_m2_sch_spec";
        sql += " set name=:name, ";
        sql += " name_en=:name_en, ";
        if (setID != null) {
            sql += " set_id=:set_id, ";
        } else {
            sql += " set_id=null, ";
        }
        if (seq != null) {
            sql += " seq=:seq, ";
        } else {
            sql += " seq=null, ";
        }
        sql += " std_value=:std_value ";
        sql += " where id=" + id;
        server.updateAppData(sql, param);
    }

    /**
     * 根据PN+PA+SET_ID+SEQ来查询检验标准。
     */
    public static Collection<InspectionSpecVO> findInspectionSpecForWorker(String pn, String pa, String setID, String seq) throws ServerActionException {
        // Returns the specs of the part that apply to a worker at this set and sequence. Given
        // values match their exact set or sequence as well as specs where the field is blank;
        // without them only blank ones match. Empty strings count as null.
        if ("".equals(pn)) {
            pn = null;
        }
        if ("".equals(pa)) {
            pa = null;
        }
        if ("".equals(setID)) {
            setID = null;
        }
        if ("".equals(seq)) {
            seq = null;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (pa != null) {
            param.put("pa", pa);
        }
        if (setID != null) {
            param.put("set_id", setID);
        }
        if (seq != null) {
            param.put("seq", seq);
        }
        String sql = "select * from app_m2_sch_spec";
        sql += " where 1=1 ";
        if (pn != null) {
            // The query matches the part number as a substring, and specs of other parts are then
            // skipped below. Part type is an exact match.
            sql += " and pn like  :PN ";
            param.put("PN", "%" + pn + "%");
        }
        if (pa != null) {
            sql += " and pa=:pa ";
        }
        if (setID != null) {
            sql += " and (set_id=:set_id or isnull(set_id) or set_id='') ";
        } else {
            sql += " and (isnull(set_id) or set_id='') ";
        }
        if (seq != null) {
            sql += " and (seq=:seq or isnull(seq) or seq='') ";
        } else {
            sql += " and (isnull(seq) or seq='') ";
        }
        sql += " order by pn, pa, set_id, seq, id ";
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<InspectionSpecVO> result = new ArrayList<InspectionSpecVO>();
        for (Map map : data) {
            if (pn != null && !pn.equalsIgnoreCase((String) map.get("pn"))) {
                continue;
            }
            InspectionSpecVO vo = new InspectionSpecVO();
            vo.setId(((Number) map.get("id")).intValue());
            vo.setPartNumber(((String) map.get("pn")).toUpperCase());
            vo.setPartType(((String) map.get("pa")).toUpperCase());
            vo.setSetID((String) map.get("set_id"));
            vo.setSeq((String) map.get("seq"));
            vo.setName((String) map.get("name"));
            vo.setNameEnglish((String) map.get("name_en"));
            vo.setStandardValue((String) map.get("std_value"));
            result.add(vo);
        }
        return result;
    }

	/**
	 * Admin-side search: pn is a substring match, set and sequence are exact when given and
	 * unfiltered when null, and empty strings count as null. Unlike the worker form, specs of
	 * other matching part numbers are not dropped here.
	 */
	public static Collection<InspectionSpecVO> findInspectionSpec(String pn, String pa, String setID, String seq) throws ServerActionException {
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		if("".equals(setID)) setID = null;
		if("".equals(seq)) seq = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		if(setID != null)
			param.put("set_id", setID);
		if(seq != null)
			param.put("seq", seq);
		String sql = "select * from app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		if(setID!=null)
			sql += " and set_id=:set_id ";
		if(seq!=null)
			sql += " and seq=:seq ";
		sql += " order by pn, pa, set_id, seq, id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<InspectionSpecVO> result = new ArrayList<>();
		for(Map map : data) {
			InspectionSpecVO vo = new InspectionSpecVO();
			vo.setId(((Number)map.get("id")).intValue());
			vo.setPartNumber(((String)map.get("pn")).toUpperCase());
			vo.setPartType(((String)map.get("pa")).toUpperCase());
			vo.setSetID(((String)map.get("set_id")));
			vo.setSeq(((String)map.get("seq")));
			vo.setName(((String)map.get("name")));
			vo.setStandardValue((String)map.get("std_value"));
			vo.setNameEnglish((String)map.get("name_en"));
			result.add(vo);
		}
		return result;
	}

	/**
	 * Returns only the specs with no set and no sequence for the part, with pn matched as a
	 * substring.
	 */
	public static Collection<InspectionSpecVO> findInspectionSpecWithoutSeq(String pn, String pa) throws ServerActionException {
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		String sql = "select * from app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		sql += " and (isnull(set_id) or set_id = '') ";
		sql += " and (isnull(seq) or seq = '') ";
		sql += " order by pn, pa, id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<InspectionSpecVO> result = new ArrayList<>();
		for(Map map : data) {
			InspectionSpecVO vo = new InspectionSpecVO();
			vo.setId(((Number)map.get("id")).intValue());
			vo.setPartNumber(((String)map.get("pn")).toUpperCase());
			vo.setPartType(((String)map.get("pa")).toUpperCase());
			vo.setSetID(((String)map.get("set_id")));
			vo.setSeq(((String)map.get("seq")));
			vo.setName(((String)map.get("name")));
			vo.setNameEnglish((String)map.get("name_en"));
			vo.setStandardValue((String)map.get("std_value"));
			result.add(vo);
		}
		return result;
	}
	/**
	 * Returns the spec with that id, part number and type upper-cased, or null when none.
	 */
	public static InspectionSpecVO getInspectionSpec(int id) throws ServerActionException {
		HashMap param = new HashMap();
		param.put("id", id);
		String sql = "select * from app_m2_sch_spec";
		sql += " where id=:id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			InspectionSpecVO spec = new InspectionSpecVO();
			spec.setId(((Number)map.get("id")).intValue());
			spec.setPartNumber(((String)map.get("pn")).toUpperCase());
			spec.setPartType(((String)map.get("pa")).toUpperCase());
			spec.setSetID(((String)map.get("set_id")));
			spec.setSeq(((String)map.get("seq")));
			spec.setName(((String)map.get("name")));
			spec.setNameEnglish((String)map.get("name_en"));
			spec.setStandardValue((String)map.get("std_value"));
			return spec;
		}
		return null;
	}
	/**
	 * Counts with the same filters as findInspectionSpec; getAppDataCountBySql already returns a
	 * number, so the text handling leaves it unchanged.
	 */
	public static int getInspectionSpecCount(String pn, String pa, String setID, String seq) throws ServerActionException {
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		if("".equals(setID)) setID = null;
		if("".equals(seq)) seq = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		if(setID != null)
			param.put("set_id", setID);
		if(seq != null)
			param.put("seq", seq);
		String sql = "select count(*) as total from ";
		sql += "app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		if(setID!=null)
			sql += " and set_id=:set_id ";
		if(seq!=null)
			sql += " and seq=:seq ";
		Object result = server.getAppDataCountBySql(sql, param);
		String resultString = result.toString();
		resultString = resultString.replaceAll("total", "");
		resultString = resultString.trim();
		return Integer.valueOf(resultString);
	}
	/**
	 * Deletes the given ids with a single IN statement built from the numbers; a null set does
	 * nothing.
	 */
	public static void deleteInspectionSpec(HashSet<Integer> ids) throws ServerActionException {
		if(ids != null) {
			String where = "";
			for(Integer id : ids) {
				if(where.isEmpty()) {
					where = ""+id;
				} else {
					where += ", "+id;
				}
			}
			where = " where id in ( "+where+" ) ";
			String sql = " delete from app_m2_sch_spec "+where+"";
			server.updateAppData(sql, new HashMap());
		}
	}

	/**
	 * Loads inspection results joined with their spec definitions and inspector names. Rows are
	 * folded into one InspectionItemVO per wo, wi and unit index, holding values, inspectors,
	 * times and comments per definition ID. Items come back in the SQL order of wo, wi and unit
	 * index.
	 */
	public static Collection<InspectionItemVO> findInspections(String wo, String wi) throws ServerActionException {
		if("".equals(wo)) wo = null;
		if("".equals(wi)) wi = null;

		HashMap param = new HashMap();
		if(wo!=null)
			param.put("wo", wo);
		if(wi!=null)
			param.put("wi", wi);
		String sql = "select def.*, isp.*, emp.user_name as inspector_name ";
		sql += " from app_m2_sch_isp isp ";
		sql += " left join app_m2_sch_spec as def on (isp.def_id=def.id) ";
		sql += " left join emp_id as emp on (isp.inspector_id=emp.id)";
		sql += " where 1=1 ";
		if(wo!=null)
			sql += " and wo=:wo ";
		if(wi!=null)
			sql += " and wi=:wi ";
		sql += " order by wo, wi, qty_index ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		LinkedHashMap<String, InspectionItemVO> items = new LinkedHashMap<>();
		for(Map map : data) {
			String thisWO = ((String)map.get("wo"));
			String thisWI = ((String)map.get("wi"));
			int thisQtyIndex = ((Number)map.get("qty_index")).intValue();
			// The key wo.wi.index, for example "W1.2.3", collects every definition row of one unit
			// into the same item.
			String key = thisWO + "."+thisWI+"."+thisQtyIndex;
			InspectionItemVO item = items.get(key);
			if(item==null) {
				item = new InspectionItemVO();
				items.put(key, item);
			}
			item.setWorkOrderNumber(thisWO);
			item.setWorkOrderItemNumber(thisWI);
			item.setQtyIndex(thisQtyIndex);

			int defID = ((Number)map.get("def_id")).intValue();
			String value = (String)map.get("value");
			String inspectorID = (String)map.get("inspector_id");
			String inspectorName = (String)map.get("inspector_name");
			Date time = (Date)map.get("inspect_time");
			String comments = (String)map.get("comments");
			item.setValue(defID, value);
			item.setInspectorID(defID, inspectorID);
			item.setInspectorName(defID, inspectorName);
			item.setInspectTime(defID, time);
			item.setComments(defID, comments);
		}
		return items.values();
	}
	/**
	 * Creates empty result rows for each unit of the item and each spec of its part. A quantity of
	 * 3 with 2 specs gives 6 inserts, with unit indexes 1 to 3.
	 */
	public static void initWorkOrderInspections(String wo, String wi) throws ServerActionException {
		WorkOrderServerActionManager.getInstance();
		WorkOrderItemVO woVO = getWorkOrderItemVOByPK(new WorkOrderItemPK(wo, wi));
		// The quantity is truncated to int, so 2.5 gives two units.
		int qty = woVO.getQuantity().intValue();
		String pn = woVO.getPartNumber();
		String pa = woVO.getPartType();
		// Specs are chosen by exact part number and exact part type, across every set and
		// sequence.
		Collection<InspectionSpecVO> defs = findInspectionSpec(pn, pa, null, null);
		if(defs!=null && !defs.isEmpty()) {
			ArrayList<Object[]> sqls = new ArrayList<>();
			for(int i=0; i<qty; i++) {
				for(InspectionSpecVO def : defs) {
					if(!def.getPartNumber().equalsIgnoreCase(pn))
						continue;
					Object[] sqlPair = new Object[2];
					// insert ignore keeps rows that already exist, so running this again adds only
					// the missing ones.
					String sql = "insert ignore into app_m2_sch_isp";
					sql += " set ";
					sql += " def_id = "+def.getId();
					sql += ", wo=:wo";
					sql += ", wi=:wi";
					sql += ", qty_index="+(i+1);
					HashMap param = new HashMap();
					param.put("wo", wo);
					param.put("wi", wi);
					sqlPair[0] = sql;
					sqlPair[1] = param;
					sqls.add(sqlPair);
				}
			}
			if(!sqls.isEmpty()) {
				server.updateAppData(sqls);
			}
		}
	}
	/**
	 * Replaces one result row: deletes the definition, item and unit row, then inserts it with the
	 * value, inspector, comments and the database's current time. A null value or comment becomes
	 * "".
	 */
	public static void updateInspection(int defID, String wo, String wi, int qtyIndex, String value, String inspectorID, String comments) throws ServerActionException {
		if(value == null)
			value = "";
		if(comments == null)
			comments = "";
		HashMap param = new HashMap();
		param.put("wo", wo);
		param.put("wi", wi);
		param.put("def_id", defID);
		param.put("qty_index", qtyIndex);
		String sql = "delete from app_m2_sch_isp";
		sql += " where ";
		sql += " def_id=:def_id and wo=:wo and wi=:wi and qty_index=:qty_index";
		server.updateAppData(sql, param);

		param.put("value", value);
		param.put("inspector_id", inspectorID);
		param.put("comments", comments);

		sql = "insert into app_m2_sch_isp";
		sql += " set ";
		sql += " def_id = :def_id";
		sql += ", wo=:wo";
		sql += ", wi=:wi";
		sql += ", qty_index=:qty_index ";
		sql += ", value=:value";
		sql += ", inspector_id=:inspector_id";
		sql += ", inspect_time=now() ";
		sql += ", comments=:comments ";

		server.updateAppData(sql, param);

	}
	/**
	 * Colour for a due date relative to today: past dates black, today or tomorrow red, in 2 days
	 * orange, in 3 or 4 yellow, later green. Finished work is light grey whatever the date, and a
	 * null date counts as today.
	 */
	public static Color getDueDateWarningColor(boolean finished, Date dueDate) {
		if(finished)
			return COLOR_JOB_FINISHED;
		int dueDateOffset = getDateOffsetToToday(dueDate);
		if(dueDateOffset < 0)
			return Color.black;
		else if(dueDateOffset <= 1)
			return Color.red;
		else if(dueDateOffset <= 2)
			return Color.orange;
		else if(dueDateOffset <= 4)
			return Color.yellow;
		else
			return Color.green;
	}
	/**
	 * Second element of getMyEmployeeIdName, or null when the user has no linked employee.
	 */
	public static String getMyEmployeeName() throws ServerActionException {
		String[] values = getMyEmployeeIdName();
		if(values != null && values.length==2) {
			return values[1];
		} else {
			return null;
		}
	}
	/**
	 * user_name of the employee with that ID, or null when none.
	 */
	public static String getEmployeeName(String empID) throws ServerActionException {
		String sql = "select user_name ";
		sql+= " from emp_id ";
		sql += " where id = :id";
		HashMap param = new HashMap();
		param.put("id", empID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			return (String)map.get("user_name");
		} else {
			return null;
		}
	}
	/**
	 * 
	 * @return string array[2] as the employee id and name;
	 * null if not found
	 */
	public static String[] getMyEmployeeIdName() throws ServerActionException {
		// Finds the current user's linked employee; both the ID and the name have to be non-null,
		// otherwise null is returned.
		String sql = "select username, ref_id, user_name ";
		sql+= " from bizbox_user ";
		sql+= " left join emp_id on emp_id.id=bizbox_user.ref_id ";
		sql += " where username = :username";
		HashMap param = new HashMap();
		param.put("username", ClientContext.getUserName());
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			String id = (String)map.get("ref_id");
			String name = (String)map.get("user_name");
			if(id != null && name != null) {
				return new String[] {id, name};
			}
		}
		return null;
	}
	/**
	 * 获取工单的计划时间
	 */
	public static HashMap<String, Integer> refreshSeqScheduledTotalTime(String wo,
			String wi) throws ServerActionException {
		// Returns sequence to total scheduled minutes for one item; null only when the server
		// gives no collection.
		String sql = "select sum(job_time) as total, seq ";
		sql+=" from app_m2_sch_job";
		sql+=" where wo=:wo and wi=:wi ";
		sql += " group by wo,wi, seq ";
		HashMap param = new HashMap();
		param.put("wo", wo);
		param.put("wi", wi);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null) {
			HashMap<String, Integer> result = new HashMap<>();
			for(Map map : data) {
				int total = ((Number)map.get("total")).intValue();
				String seq = (String)map.get("seq");
				result.put(seq, total);
			}
			return result;
		}
		return null;
	}
	/**
	 * Reads the eleven settings on first use and then returns the same cached object. Changes a
	 * caller makes to it show up in later calls, until clearCache or saveAppConfigVO replaces it.
	 */
	public static M2SettingVO getAppConfigVO() throws ServerActionException {
		if(cachedAppConfigVO==null) {
			cachedAppConfigVO = new M2SettingVO();
			cachedAppConfigVO.setDaysOff(getConfOffDays());
			cachedAppConfigVO.setWorkingDayHours(getWorkingDayHour());
			cachedAppConfigVO.setSeqTimePolicy(getSeqTimePolicy());
			cachedAppConfigVO.setAllowFutureJob(isAllowFutureJob());
			cachedAppConfigVO.setAllowRepeatJob(isAllowRepeatJob());
			cachedAppConfigVO.setShowCustomerInfo(isShowCustomerInfo());
			cachedAppConfigVO.setManufacturingCostAccount(getManufacturingCostAccount());
			cachedAppConfigVO.setConfirmAddTimeCard(isConfirmAddTimeCard());
			cachedAppConfigVO.setWorkingDayMaxHours(getWorkingDayMaxHour());
			cachedAppConfigVO.setShowWhatifManu(isShowWhatifManu());
			cachedAppConfigVO.setCustomizedWorkDay(isCustomizedWorkDay());

		}
		return cachedAppConfigVO;
	}
	/**
	 * Decimal hours between two times: 5,400,000 ms gives 1.5. new BigDecimal(double) keeps the
	 * full binary expansion, so 20 minutes gives a long 0.333... value.
	 */
	public static BigDecimal getTimeDetailHours(Date from, Date to) {
		return new BigDecimal((to.getTime()-from.getTime())/1000D/60/60);
	}
	/**
	 * Writes the same eleven settings, one property each, then makes vo the cached object. If a
	 * write throws, the cache keeps its previous value.
	 */
	public static void saveAppConfigVO(M2SettingVO vo) throws ServerActionException {
		saveConfOffDays(vo.getDaysOff());
		saveWorkingDayHour(vo.getWorkingDayHours());
		saveSeqTimePolicy(vo.getSeqTimePolicy());
		saveAllowFutureJob(vo.isAllowFutureJob());
		saveAllowRepeatJob(vo.isAllowRepeatJob());
		saveShowCustomerInfo(vo.isShowCustomerInfo());
		saveManufacturingCostAcct(vo.getManufacturingCostAccount());
		saveConfirmAddTimeCard(vo.isConfirmAddTimeCard());
		saveWorkingDayMaxHour(vo.getWorkingDayMaxHours());
		saveShowWhatifManu(vo.isShowWhatifManu());
		saveCustomizedWorkDay(vo.isCustomizedWorkDay());

		cachedAppConfigVO = vo;
	}
	public static HashMap<String, String> getJobCustomers(String jobID) throws ServerActionException {
		// Looks up the job's wo and wi and delegates to the wo/wi form.
		JobHelper helper = new JobHelper(SchUtil.getJob(jobID));
		return getJobCustomers(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());
	}
	/**
	 * Returns customer ID to name for sales orders referenced from this item, meaning target
	 * orders whose number starts with s. A customer reached through several orders appears once.
	 */
	public static HashMap<String, String> getJobCustomers(String wo, String wi) throws ServerActionException {
		String sql = "select forder, fitem, torder, titem, so.id, ab.name ";
		sql += " from refdoc ";
		sql += " left join so on (torder=so.so) ";
		sql += " left join ab on (ab.id=so.id) ";
		sql += " where forder=:wo and fitem=:wi and torder like 's%'";
		HashMap params = new HashMap();
		params.put("wo", wo);
		params.put("wi", wi);
		HashMap<String, String> result = new HashMap<>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if(data!=null) {
			for(Map map : data) {
				String id = (String)map.get("id");
				String name = (String)map.get("name");
				result.put(id, name);
			}
		}
		return result;
	}
	/**
	 * Joins entries as "ID - name" with the separator, in HashMap order: {C1: North, C2: South}
	 * with ", " gives "C1 - North, C2 - South".
	 */
	public static String getJobCustomerString(HashMap<String, String> customers, String separator) throws ServerActionException {
		String result = "";
		if(!customers.isEmpty()) {
			for(String id : customers.keySet()) {
				if(!result.isEmpty())
					result += separator;
				result += id;
				result += " - ";
				result += customers.get(id);
			}
		}
		return result.trim();
	}
	public static String getJobCustomerString(JobHelper helper, String separator) throws ServerActionException {
		return getJobCustomerString(getJobCustomers(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber()), separator);
	}

	/**
	 * CacheManager calls this by name, as registered in the static block, so renaming it breaks
	 * that registration.
	 */
	public static void clearCache() {
		cachedAppConfigVO = null;
	}
	/**
	 * Returns the first employee linked to the current user, with ID and user name only; null when
	 * there is none.
	 */
	public static EmployeeCardVO getEmployeeSelf() throws ServerActionException {
		String user = ClientContext.getUserName();
		String sql = "select id,user_name from emp_id ";
		sql += " where id in (select u.ref_id from bizbox_user u where u.username = :USER)";
		HashMap params  =new HashMap();
		params.put("USER", user);
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() >= 1) {
			EmployeeCardVO empVO = new EmployeeCardVO();
			for(Map map : data) {
				if(map==null)
					continue;
				String id = (String)map.get("id");
				String userName = (String)map.get("user_name");
				empVO.setId(id);
				empVO.setUserName(userName);
				break;
			}
			return empVO;
		}
		return null;
	}
	/**
	 * Returns a VO with the work order number and vendor ID of the first row, or null for a blank
	 * number or no row.
	 */
	public static WorkOrderVO getWorkOrderVOByPK(String woNumber) throws ServerActionException {
		if(BB2Util.isEmptyString(woNumber)) {
			return null;
		} else {
			String sql = "select wo,id from wo ";
			sql +=" where wo = :WO ";
			HashMap params = new HashMap();
			params.put("WO", woNumber);
			Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
			if(data!=null && data.size() >= 1) {
				WorkOrderVO woVO = new WorkOrderVO();
				for(Map map : data) {
					if(map==null)
						continue;
					String workOrderNumber = (String)map.get("wo");
					String vendorId = (String)map.get("id");
					woVO.setWorkOrderNumber(workOrderNumber);
					woVO.setVendorId(vendorId);
					break;
				}
				return woVO;
			} else {
				return null;
			}
		}
	}
	/**
	 * Fills part, set, revision, quantity and dates from the first woi row; a NULL quantity
	 * becomes 0 and a missing item gives null.
	 */
	public static WorkOrderItemVO getWorkOrderItemVOByPK(WorkOrderItemPK woiPK) throws ServerActionException {
		if(woiPK==null) {
			return null;
		} else {
			String sql = "select wo,wi,pa,pn,set_id,pn_from,rv,qty,delivery,original from woi ";
			sql +=" where wo = :WO ";
			sql +=" and wi = :WI ";
			HashMap params = new HashMap();
			params.put("WO", woiPK.getWorkOrderNumber());
			params.put("WI", woiPK.getWorkOrderItemNumber());
			Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
			if(data!=null && data.size() >= 1) {
				WorkOrderItemVO itemVO = new WorkOrderItemVO();
				for(Map map : data) {
					if(map==null)
						continue;
					itemVO.setPk(woiPK);
					String pa = (String)map.get("pa");
					String pn = (String)map.get("pn");
					String setId = (String)map.get("set_id");
					String pn_from = (String)map.get("pn_from");
					BigDecimal quantity = new BigDecimal(map.get("qty")!=null ? map.get("qty").toString() : "0");
					String revision = (String)map.get("rv");
					Date delivery = (Date)map.get("delivery");
					Date original = (Date)map.get("original");
					itemVO.setPartFrom(pn_from);
					itemVO.setPartNumber(pn);
					itemVO.setPartType(pa);
					itemVO.setSetId(setId);
					itemVO.setQuantity(quantity);
					itemVO.setRevision(revision);
					itemVO.setDateRequired(delivery);
					itemVO.setOriginal(original);
					break;
				}
				return itemVO;
			} else {
				return null;
			}
		}
	}

    /**
     * Loads every employee card; temp_worker greater than 0 marks a temporary worker, and a NULL
     * there fails the Integer unboxing.
     */
    public static Collection<EmployeeCardVO> findAllEmployeeCards() throws ServerActionException{
        String sql = " select id,temp_worker,user_name,name_last,name_middle,name_first,department,status";
        sql += " from  emp_id ";
        Collection<Map> data = server.findAppDataBySql(sql, new HashMap(), 0, Integer.MAX_VALUE);
        ArrayList<EmployeeCardVO> result = new ArrayList<EmployeeCardVO>();
        if(data != null){
            for(Map map:data){
                EmployeeCardVO empVO = new EmployeeCardVO();
                empVO.setId((String)map.get("id"));
                int tempWork = (Integer)map.get("temp_worker");
                if(tempWork>0){
                    empVO.setTempWorker(true);
                }else{
                    empVO.setTempWorker(false);
                }
                empVO.setUserName((String)map.get("user_name"));
                empVO.setLastName((String)map.get("name_last"));
                empVO.setMiddleName((String)map.get("name_middle"));
                empVO.setFirstName((String)map.get("name_first"));
                empVO.setDepartment((String)map.get("department"));
                empVO.setStatus((String)map.get("status"));
                result.add(empVO);
            }
        }
        return result;
    }
    /**
     * True when an employee row has that ID.
     */
    public static boolean isEmployeeExistent(String empId) throws ServerActionException{
        String sql = "select count(*) from emp_id where id = :EMPLOYEEId";
        HashMap param = new HashMap();
        param.put("EMPLOYEEId", empId);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
            return true;
        }else{
            return false;
        }

    }
	/**
	 * Empties the current user's list; other users' entries are kept.
	 */
	public static void deleteMyWorkOrderItemListByUser()throws ServerActionException{
		String userName=ClientContext.getUserName();
		String sql = " delete from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        server.updateAppData(sql, param);
	}
	
	/**
	 * Returns whether an entry exists in app_m2_sch_my_woi_list table for a given wo and wi
	 */
	public static boolean existsMyWorkOrderItem(String wo,String wi)throws ServerActionException{
		// Checks the current user's entries only; without a logged-in name it returns false.
		String userName=ClientContext.getUserName();
		if(BB2Util.isEmptyString(userName)){
			return false;
		}
		String sql = "select count(*) from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
        	return true;
        }else{
        	return false;
        }
       
	}
	
	/**
	 * Adds a WO and WI in the list of My Work Order Items.
	 */
	public static void addMyWorkOrderItemList(String wo, String wi) throws ServerActionException{
		// Adds the item to the current user's list unless it is already there; the same parameter
		// map serves both the count and the insert.
		String userName=ClientContext.getUserName();
		if(BB2Util.isEmptyString(userName)){
			return;
		}
		String sql = "select count(*) as count from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
        	return;
        }
        sql = "insert into app_m2_sch_my_woi_list (username,wo,wi)";
        sql += " values(:USERNAME,:WO,:WI)";
        server.updateAppData(sql, param);
       
	}
    /**
     * True unless the client property is the text false in any case, so a missing property turns
     * the my-list mode on.
     */
    public static boolean onlyShowMyWorkList(){
        String value = ClientUtil.readClientProperty("use_My_WorkOrder_Item_List");
        if(value != null && value.equalsIgnoreCase("false")){
            return false;
        }
        return true;
    }
   
    /**
    * Returns the number of entries in woit table for a given job id
    */
    public static int getWorkOrderItemTimeCard(String jobID) throws ServerActionException{
        // Counts woit rows linked to the job; 0 for a blank ID.
        if(BB2Util.isEmptyString(jobID)){
            return 0;
        }
        String sql = " select count(*) from woit ";
        sql+=" where app_m2_job_id = :JOBID ";
        HashMap param = new HashMap();
        param.put("JOBID", jobID);
        return server.getAppDataCountBySql(sql, param);
    }
   
    /**
     * For converting String to Time .
     * The first colon is required , the second is optional
     */
    public static Time parseStringToTime(String str){
        // Parses H:M or H:M:S, for example " 8:30 " to 08:30:00. A missing colon, a non-number,
        // hours outside 0 to 23 or minutes outside 0 to 59 give null. Seconds are not
        // range-checked, and the lenient Time constructor rolls 8:30:75 over to 08:31:15.
        if(str == null){
            return null;
        }
        str = str.trim();
        int firstColon = str.indexOf(':');
        int secondColon = str.indexOf(':',firstColon + 1);
        if(firstColon < 0){
            return null;
        }
        try{
            int hour =  Integer.valueOf(str.substring(0, firstColon));
            int minute =0;
            int second =0;
            if(secondColon < 0){
                minute = Integer.valueOf(str.substring(firstColon + 1));
            }else{
                minute =  Integer.valueOf(str.substring(firstColon + 1, secondColon));
                second = Integer.valueOf(str.substring(secondColon + 1));
            }
            if(hour < 0 || hour > 23 || minute < 0 || minute > 59){
                return null;
            }
            return new Time(hour,minute,second);
        }catch(NumberFormatException e){
           return null;
        }
    }
    
	/**
	 * The current user's employee ID, or "" when none; updateSchForCancelTimeCard passes this
	 * value on.
	 */
	public static String getEmpId() throws ServerActionException {
		EmployeeCardVO emp = getEmployeeSelf();
		String employeeID = "";
		if(emp != null ){
			employeeID = emp.getId();
		}
		return employeeID;
	}
	
	/**
	 * A blank employee returns true and a blank work order or item returns false. Otherwise it
	 * counts woit rows whose id column equals the trimmed employee ID on this work order and item,
	 * and on the sequence when one is given.
	 */
	public static boolean isLogonForSameWoWi(String wo, String wi, String seq, String empid) throws ServerActionException{
		if(BB2Util.isEmptyString(empid)){
			return true;
		}
		if(BB2Util.isEmptyString(wo) || BB2Util.isEmptyString(wi)){
			return false;
		}
		String sql = "select count(*) from woit ";
		HashMap param = new HashMap();
		sql += " where woit.id = :EMPID ";
		param.put("EMPID", empid.trim());
		
		if(BB2Util.isNotEmptyString(wo)){
			sql += " and woit.wo = :WO ";
			param.put("WO", wo);
		}
		if(BB2Util.isNotEmptyString(wi)){
			sql += " and woit.wi = :WI ";
			param.put("WI", wi);
		}
		if(BB2Util.isNotEmptyString(seq)){
			sql += " and woit.seq = :SEQ ";
			param.put("SEQ", seq);
		}
		int data = server.getAppDataCountBySql(sql, param);
		if(data > 0){
			return true;
		}
		
		return false;
	}
	
    /**
     * Get the worker_qty by work center id from worker center table .
     * @param workCenterId
     * @return
     */
    public static BigDecimal getWorkCenterWorkerQtyByPk(String workCenterId) throws ServerActionException{
        // Returns worker_qty of the first row that has one; a blank ID, no row or NULL values give
        // 1.
        if(BB2Util.isEmptyString(workCenterId)){
            return BigDecimal.ONE;
        }
        String sql = " select worker_qty,worker_hours from wc where wc = :WC ";
        HashMap param = new HashMap();
        param.put("WC", workCenterId);
        Collection<Map> jobs = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if(jobs == null || jobs.size() < 1){
            return BigDecimal.ONE;
        }
        for(Map map:jobs){
            if(map != null && map.get("worker_qty") != null){
                BigDecimal workerQty = new BigDecimal(map.get("worker_qty") != null ? map.get("worker_qty").toString() : "1");
                return workerQty;
            }
        }

        return BigDecimal.ONE;
    }
	
	/**
	 * Returns the ed field from ps table for the given pa ,pn
	 * @param pa
	 * @param pn
	 * @return
	 * @throws ServerActionException
	 */
	public static String getPartDescriptionByPk(String pa,String pn) throws ServerActionException{
		// Returns the ed column of the part, "" when the keys are blank or nothing is found.
		if(BB2Util.isEmptyString(pa) || BB2Util.isEmptyString(pn)){
			return "";
		}
		String sql = " select ed from ps where pa = :PA and pn = :PN ";
		HashMap param = new HashMap();
		param.put("PA", pa);
		param.put("PN", pn);	
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(maps == null || maps.size() < 1){
			return "";
		}
		String description = "";
		for(Map map:maps){
			if(map != null && map.get("ed") != null){
				description = (String)map.get("ed");
                break;
			}
		}
		return description;
	}
	
	/**
	 * Set job id in WOIT table
	 * @param jobID
	 * @param ii
	 */
	public static void setJobIDForWOIT(String jobID, long ii) throws ServerActionException{
        long start = System.currentTimeMillis();
		// Links one woit row to the job; a blank ID or ii below 1 does nothing.
		if(BB2Util.isEmptyString(jobID) || ii < 1){
			return;
		}
		
		String sql = " update woit set app_m2_job_id = :JOBID  ";
		sql += " where ii = :II ";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		params.put("II",ii);
		
		server.updateAppData(sql,params);
        System.out.println("setJobIDForWOIT tiem:"+(System.currentTimeMillis() - start));
	}
	
	/**
	 * Set job start date
	 * @param jobID
	 * @param empID
	 */
	public static void setJobStartDate(String jobID,String empID) throws ServerActionException{
		// Records the first start: the condition leaves a start date already set, and the client
		// clock supplies the date with the employee's name as starter.
		String sql = "update app_m2_sch_job set startDate = :STARTDATE , startBy = :STARTBY  where id = :JOBID and (startDate is null or startDate = '0000-00-00')";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		params.put("STARTDATE",new Date());
		params.put("STARTBY",getEmployeeName(empID));
        server.updateAppData(sql, params);
	}
	
	/**
	 * Refresh the job's start date from woit and woic and update app_m2_sch_job's start date
	 * @param jobID
	 * @throws ServerActionException
	 */
	public static Date refJobStartDate(String jobID) throws ServerActionException {
		// Takes the earliest non-zero start among the job's woit and woic rows (woit names come
		// from its employee column, woic names from the employee row's LUSER). It stores that
		// start on the job and returns it. With no such row both columns are set to "" and null is
		// returned.
		String sql = " select * from (select woit.employee empName, woit.time_on startDate "
				+ " from woit where woit.app_m2_job_id = :JOBID and woit.time_on <> '0000-00-00' " 
				+ " UNION SELECT emp.LUSER empName, woic.time_on startDate "
				+ " FROM woic,emp_id emp " 
				+ " WHERE emp.id = woic.emp_id AND woic.app_m2_job_id = :JOBID AND woic.time_on <> '0000-00-00') s order by s.startDate ";
		HashMap params = new HashMap();
		params.put("JOBID", jobID);
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, 1);
		sql = "update app_m2_sch_job job SET job.startDate = :STARTDATE , job.startBy = :STARTBY where job.id = :JOBID";
		Date startDate = null;
		if (data != null && data.size() != 0) {
			Map map = data.iterator().next();
			if (map.get("startDate") == null) {
				params.put("STARTDATE", "");				
			} else {
				params.put("STARTDATE", map.get("startDate"));
				startDate = (Date)map.get("startDate");
			}
			if (map.get("empName") == null) {
				params.put("STARTBY", "");				
			} else {
				params.put("STARTBY", map.get("empName"));
			}
		} else {
			params.put("STARTDATE", "");	
			params.put("STARTBY", "");
		}
		server.updateAppData(sql, params);
		return startDate;
	}
	
	/**
	 * get the total time used (in milliseconds) for a given job.
	 * @param jobID
	 * @return
	 * @throws ServerActionException 
	 */
	public static long getTotalTimeUsedByWoWiSeq(String jobID) throws ServerActionException{
		// Sums the job's woic time in milliseconds: seconds from time_on to time_off, times 1000.
		// A blank ID or no time gives 0.
		if(BB2Util.isEmptyString(jobID)){
			return 0;
		}
		String sql = " select sum(timestampdiff(second,time_on,time_off))*1000 as total_time_used ";
		sql += " from woic ";
		sql += " where app_m2_job_id = :JOBID ";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if(data == null || data.size() < 1){
			return 0;
		}
		for(Map map:data){
			if(map != null && map.get("total_time_used") != null){
                Object v = map.get("total_time_used");
				BigDecimal total = new BigDecimal(v != null?v.toString():"0");
				return total.longValue();
			}
		}
		return 0;
	}
    /**
     * get the count of running time cards and their start time for a given job.
     * @param jobID
     * @return  the first is count the second is  running time in milliseconds;
     * @throws ServerActionException
     */
    public static Object[] getCountAndStart(String jobID) throws ServerActionException{
        // Returns the number of the job's woit rows with the sum of their start times in ms. Each
        // card running r seconds started at now - r*1000, and the code computes now - total +
        // (count-1)*now, which equals that sum. Dividing by the count gives the average start;
        // null when there are no rows.
        if(BB2Util.isEmptyString(jobID)){
            return null;
        }
        String sql = " select count(*) as cou,sum(timestampdiff(second,time_on,now()))*1000 as totalstart ";
        sql += " from woit ";
        sql += " where app_m2_job_id = :JOBID ";
        HashMap params = new HashMap();
        params.put("JOBID",jobID);
        Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
        if(data == null || data.size() < 1){
            return null;
        }
        for(Map map:data){
            if(map != null && map.get("cou") != null){
                BigInteger count = (BigInteger)map.get("cou");
                Object tot = map.get("totalstart");
                BigDecimal total = new BigDecimal(tot != null?tot.toString():"0");
                if(count != null && total != null  && count.intValue() > 0){
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(BB2TimeFactory.getBB2Time());
                    cal.add(Calendar.MILLISECOND, - total.intValue());
                    long millsecond = cal.getTime().getTime();
                    if(count.intValue() > 1 ){
                        millsecond += (count.intValue() -1 )* BB2TimeFactory.getBB2Time().getTime();
                    }
                    return new Object[]{count,millsecond};
                }
            }
        }
        return null;
    }
	
	/**
	 * Job ID of the woit row ii, or "" for ii below 1, no row or none linked.
	 */
	public static String getJobIdByWoitID(long ii) throws ServerActionException {
		if (ii < 1)
			return "";
		String sql = " select app_m2_job_id as jobid from woit where ii = :II ";
		HashMap param = new HashMap();
		param.put("II", ii);
		Collection<Map> datas = server.findAppDataBySql(sql, param,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		if (datas == null || datas.size() < 1)
			return "";
		for (Map data : datas) {
			if (data == null || data.size() < 1) {
				continue;
			}
			String jobid = (String) data.get("jobid");
			return jobid;
		}
		return "";

	}
	
	/**
	 * Finds the newest woic row matching the card's non-blank fields and start time, returning its
	 * ii; 0 when there is no card or no match.
	 */
	public static long getWoicIIByWoit(WorkOrderTimeCardVO woic)
			throws ServerActionException {
		if (woic == null)
			return 0;
		String sql = " select ii from woic ";
		sql += " where 1=1 ";
		HashMap param = new HashMap();
		String wo = woic.getWorkOrderNumber();
		String wi = woic.getWorkOrderItemNumber();
		String seq = woic.getWorkInsctructionSequence();
		String employeeId = woic.getEmployeeId();
		String workCenter = woic.getWorkCenter();
		Date timeOn = woic.getTimeOn();
		if (BB2Util.isNotEmptyString(wo)) {
			sql += " and wo = :WO ";
			param.put("WO", wo);
		}
		if (BB2Util.isNotEmptyString(wi)) {
			sql += " and wi = :WI ";
			param.put("WI", wi);
		}
		if (BB2Util.isNotEmptyString(seq)) {
			sql += " and seq = :SEQ ";
			param.put("SEQ", seq);
		}
		if (BB2Util.isNotEmptyString(employeeId)) {
			sql += " and emp_id = :EMPID ";
			param.put("EMPID", employeeId);
		}
		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and wc = :WORKCENTER ";
			param.put("WORKCENTER", workCenter);
		}
		if (timeOn != null) {
			sql += " and time_on = :TIMEON ";
			param.put("TIMEON", timeOn);
		}
		sql += " order by ii desc ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0,
				Integer.MAX_VALUE);
		if (data == null || data.size() < 1)
			return 0;
		for (Map map : data) {
			if (map == null || map.get("ii") == null) {
				continue;
			}
			BigInteger bii = (BigInteger) map.get("ii");
			return bii.longValue();
		}
		return 0;
	}
	/**
	 * get the setting font size from the client properties
	 */
	public static int getFontSize(){
		// Reads the font_size client property, keeping NORMAL_SIZE when it is missing or not a
		// number.
		String strSize = ClientUtil.readClientProperty("font_size");
		int fsize = FontSize.NORMAL_SIZE;
		if(BB2Util.isNotEmptyString(strSize)) {
			try {
				fsize = Integer.parseInt(strSize);
			} catch (NumberFormatException e) {
			}
		}
		return fsize;
	}
	/**
	 * select the will use font by setting
	 */
	public static Font getSchFont() {
		// Small gives 9 point, big gives 12 point and any other value gives the default 10 point.
		int fsize = getFontSize();
		if (fsize == FontSize.SMALL_SIZE) {
			return FONT_SMALL;
		} else if (fsize == FontSize.BIG_SIZE) {
			return FONT_SIZE12;
		} else {
			return FONT_DEFAULT;
		}
	}
	/**
	 * select offset by setting, but only relative with half height
	 * location of Baseline
	 */
	public static int getOffsetForFontSize() {
		// Matches getSchFont's choice: 0 for small, 4 for big, 1 otherwise.
		int fsize = getFontSize();
		if (fsize == FontSize.SMALL_SIZE) {
			return 0;
		} else if (fsize == FontSize.BIG_SIZE) {
			return 4;
		} else {
			return 1;
		}
	}	
	/**
	 * Returns whether a job exists in app_m2_sch_job table for a
	 * given wo and wi
	 */
	public static boolean hasWoJob(String wo, String wi)throws ServerActionException{
		// True when the item has any job in app_m2_sch_job.
		String sql = " select count(*) count from app_m2_sch_job";
		sql += " where wo = :WO ";
		sql += " and wi = :WI ";
		HashMap<String,Object> param = new HashMap();
		param.put("WO", wo);
		param.put("WI", wi);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data != null && data.size()>=1){
			if(data != null){
				for(Map map:data){
					if(map == null || map.size() < 1){
						continue;
					}
					BigInteger count = (BigInteger)map.get("count");
					if(count.intValue() > 0){
						return true;
					}
				}
			}
			return false;
		}else{
			return false;
		}
	}
	    /**
     * whether exists in my work order item list (app_m2_sch_my_woi_list table
     * )
     * 
     * @param wo
     * @param wi
     * @return
     * @throws ServerActionException
     */
    private static boolean isWoiUsedByWorkItemList(String wo , String wi) throws ServerActionException{
        // True when the item is in any user's list, not only the current user's.
        String sql = " select count(*) as count from app_m2_sch_my_woi_list"; 
        sql+=" where  wo = :WO ";
        sql+=" and wi = :WI ";
        HashMap<String,Object> param = new HashMap();
        param.put("WO", wo);
        param.put("WI", wi);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if(data != null && data.size()>=1){
            if(data != null){
                for(Map map:data){
                    if(map == null || map.size() < 1){
                        continue;
                    }
                    BigInteger count = (BigInteger)map.get("count");
                    if(count.intValue() > 0){
                        return true;
                    }
                }
            }
            return false;
        }else{
            return false;
        }
    }
    /**
     * Whether a scheduling for a given wo and wi is running on your time card
     * list page the program will check the job state is running or have a
     * time card is running
     * 
     * @param wo
     * @param wi
     * @return
     * @throws ServerActionException
     */
    public static boolean isYourSchRunning(String wo, String wi)
            throws ServerActionException {
        // Counts the item's jobs added by the current user that have woic time or are running.
        String sql = " select count(*) as count from ";
        sql += " (select job.id as job_id,";
        sql += " job.op_state as job_state,";
        sql += " count(woic.app_m2_job_id) as time_count ";
        sql += " from app_m2_sch_job job ";
        sql += " left join woic on job.id=woic.app_m2_job_id ";
        sql += " where addby = :ADDBY ";
        sql += " and job.wo=:WO and job.wi=:WI ";
        sql += " group by job.id,job.op_state) as t ";
        sql += " where (time_count != 0 or job_state = 1)";
        HashMap<String, Object> param = new HashMap();
        param.put("ADDBY", ClientContext.getUserName());
        param.put("WO", wo);
        param.put("WI", wi);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if (data != null && data.size() >= 1) {
            if (data != null) {
                for (Map map : data) {
                    if (map == null || map.size() < 1) {
                        continue;
                    }
                    BigInteger count = (BigInteger) map.get("count");
                    if (count.intValue() > 0) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    
    /**
     * when user remove wo item from my work item list
     * the app_m2_sch_pick flag of the wi is cleared if the wi is not used by
     * any job or any work item list
     * @param wo    the wo of work order item
     * @param wi    the wi of work order item
     * @throws ServerActionException
     */
	public static void removeYourWorkOrderItem(String wo,String wi) throws ServerActionException{
		// Removes the item from the current user's list. The pick flag is cleared only when no
		// jobs remain for the item and no other user's list holds it.
		String userName=ClientContext.getUserName();
		String sql = " delete from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        server.updateAppData(sql, param);
        if(!hasWoJob(wo,wi) && !isWoiUsedByWorkItemList(wo,wi)){
        	sql = "update woi";
        	sql += " set app_m2_sch_pick = false ";
        	sql += " where wo = :WO ";
    		sql += " and wi = :WI ";
    		param.clear();
    		param.put("WO", wo);
            param.put("WI", wi);
            server.updateAppData(sql, param);
        }
	}
	/**
	 * check issingletask tag if exist
	 * 
	 * @param wc
	 * @param empID
	 * @return
	 */
	public static boolean isSingleTask(String wc, String empID) throws ServerActionException {
		// Returns the issingletask company setting, which has to be stored as a Boolean; it is
		// false when the setting is missing or false, or when no employee is given.
		boolean single = false;

		CompanyVO coVO = CompanySettingServerActionManager.getInstance()
				.getCompanySettings();
		if (coVO != null && coVO.getCustomProperties() != null
				&& coVO.getCustomProperties().size() > 0) {
			coVO.getCustomProperties();
			Object obj = coVO.getCustomProperties().get(
					"issingletask");
			if (obj != null && Boolean.valueOf(obj.toString())) {
				single = (Boolean) obj;
			}
		}
		
	   if(single) {
		   if(BB2Util.isEmptyString(empID)) {
			   single = false;
		   }
	   }

		return single;
	}
	

	
	/**
	 * Counts the jobs findJobsByDate would list for the same filters. "Activity Date" (exact case)
	 * filters on the job day and "Schedule Date" (any case) on the add date. operateState "ALL" in
	 * any case turns the state filter off and must not be null.
	 */
	static public int getJobsByDateCount(String woNumber,
			String woItemNumber, String workCenter, Date dateFrom, Date dateTo,
			final String operateState, Map moreParameters) throws ServerActionException {
		getDateString(BB2TimeFactory.getBB2Time());

		String sql = "select count(*) as total";
		sql += " from app_m2_sch_job as job ";
		sql += " where 1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(woNumber)) {
			sql += " and job.wo like :WONUMBER ";
			params.put("WONUMBER", woNumber + "%");
		}

		if (BB2Util.isNotEmptyString(woItemNumber)) {
			sql += " and job.wi = :WOITEMNUMBER ";
			params.put("WOITEMNUMBER", woItemNumber);
		}

		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and job.sch_wc like :WORKCENTER ";
			params.put("WORKCENTER", workCenter + "%");
		}

		String dateType = "";
		if (moreParameters != null && moreParameters.containsKey("DateType")) {
			dateType = (String) moreParameters.get("DateType");
		}
		
		if(dateType.equals("Activity Date")){
			if (dateFrom != null) {
				sql += " and job.day >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.day <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		} else if(dateType.equalsIgnoreCase("Schedule Date")) {
			if (dateFrom != null) {
				sql += " and job.adate >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.adate <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		}
		
		String scheduleStaff = "";
		if (moreParameters != null && moreParameters.containsKey("ScheduleStaff")) {
			scheduleStaff = (String) moreParameters.get("ScheduleStaff");
		}
		if (BB2Util.isNotEmptyString(scheduleStaff)) {
			sql += " and job.addby like :ADDBY ";
			params.put("ADDBY", scheduleStaff + "%");
		}
		
		if (!operateState.equalsIgnoreCase("ALL")) {
			sql += " and job.op_state = :OPERATESTATE ";
			params.put("OPERATESTATE", operateState);
		}

		return server.getAppDataCountBySql(sql, params);
	}

	/**
	 * Pages through jobs with the same filters as getJobsByDateCount, ordered by day, work center
	 * and index, with summed woic hours and time used. For a job that has left waiting but has no
	 * start date, the start is looked up and saved through refJobStartDate as the rows are read.
	 */
	@SuppressWarnings("unchecked")
	static public Collection<JobReviewVO> findJobsByDate(String woNumber,
			String woItemNumber, String workCenter, Date dateFrom, Date dateTo,
			final String operateState, Map moreParameters, int firstIndex, int maxLength) throws ServerActionException {
		String sql = "select job.id, job.job_index, "
				+ " job.sch_wc as wc_id, "
				+ " wc.description as wc_description, "
				+ " woi.pn, woi.pa, woi.pn_from, woi.description as part_description, "
				+ " job.job_time, "
				+ " time.job_time_used as job_time_used, "
				+ " job.day, "
				+ " job.wo, job.wi, job.seq, "
				+ " job.op_state, job.op_last_begin_time, "
				+ " job.sch_state, "
				+ " job.op_last_emp_id, " + " time.job_time_used, "
				+ " job.comments, " + " job.adate, " + " job.addby, " + " job.startDate";
		sql += ", sum(woic.hrs) as hrs";
		sql += " from app_m2_sch_job as job ";
		sql += " left join woic on (woic.app_m2_job_id=job.id) ";
		sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql += " left join wc as wc on (wc.wc=job.sch_wc) ";
		sql += " left join ";
		sql += getJobTimeUsedTable(null, null);
		sql += " as time on time.job_id =job.id ";
		sql += " where 1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(woNumber)) {
			sql += " and job.wo like :WONUMBER ";
			params.put("WONUMBER", woNumber + "%");
		}

		if (BB2Util.isNotEmptyString(woItemNumber)) {
			sql += " and job.wi = :WOITEMNUMBER ";
			params.put("WOITEMNUMBER", woItemNumber);
		}

		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and job.sch_wc like :WORKCENTER ";
			params.put("WORKCENTER", workCenter + "%");
		}

		String dateType = "";
		if (moreParameters != null && moreParameters.containsKey("DateType")) {
			dateType = (String) moreParameters.get("DateType");
		}
		
		if(dateType.equals("Activity Date")){
			if (dateFrom != null) {
				sql += " and job.day >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.day <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		} else if(dateType.equalsIgnoreCase("Schedule Date")) {
			if (dateFrom != null) {
				sql += " and job.adate >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.adate <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		}
		
		String scheduleStaff = "";
		if (moreParameters != null && moreParameters.containsKey("ScheduleStaff")) {
			scheduleStaff = (String) moreParameters.get("ScheduleStaff");
		}
		if (BB2Util.isNotEmptyString(scheduleStaff)) {
			sql += " and job.addby like :ADDBY ";
			params.put("ADDBY", scheduleStaff + "%");
		}
		
		if (!operateState.equalsIgnoreCase("ALL")) {
			sql += " and job.op_state = :OPERATESTATE ";
			params.put("OPERATESTATE", operateState);
		}
		sql += " group by job.id ";
		sql += " order by day, job.sch_wc, job_index";
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, params, firstIndex, maxLength);
		if (data != null) {
			ArrayList<JobReviewVO> result = new ArrayList<JobReviewVO>();
			for (Map map : data) {
				JobReviewVO vo = new JobReviewVO();
				vo.setIndex((Integer)map.get("job_index"));
				vo.setWorkOrderNumber((String) map.get("wo"));
				vo.setWorkOrderItemNumber((String) map.get("wi"));
				vo.setSeqNumber((String) map.get("seq"));
				vo.setPartNumber((String) map.get("pn"));
				vo.setPartType((String) map.get("pa"));
				vo.setPartFrom((String) map.get("pn_from"));
				vo.setPartDescription((String) map.get("part_description"));
				vo.setScheduledState((Integer) map.get("sch_state"));
				vo.setOperateState((Integer) map.get("op_state"));
				vo.setLastBeginTime((Date) map.get("op_last_begin_time"));
				long usedTime = 0;
				if(map.get("job_time_used") != null){
					usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000L;
				}
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date) map.get("day"));
				vo.setLastEmployeeID((String) map.get("op_last_emp_id"));
				String id = map.get("id").toString();
				vo.setJobID(id);
				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);
				vo.setJobTime((Integer)map.get("job_time"));
				vo.setComments((String)map.get("comments"));
				vo.setWorkCenterName((String)map.get("wc_description"));
				vo.setADate((Date)map.get("adate"));
				String addby = (String)map.get("addby");
				vo.setAddby(addby);
				if(map.get("hrs") != null){
					vo.setHours((BigDecimal)map.get("hrs"));
				}
				// This branch writes to the job row during the read, so later reads find the start
				// date stored.
				if(map.get("startDate") == null && vo.getOperateState()!=OPERATE_STATE_WAITING){
					vo.setStartDate(refJobStartDate(vo.getJobID()));
				}else{
					vo.setStartDate((Date)map.get("startDate"));
				}
				result.add(vo);
			}
			return result;
		} else {
			return null;
		}
	}
	
	/**
	 * Pages through work centers by ID prefix, returning basic fields only; null when nothing
	 * matches.
	 */
	static public List<WorkCenterVO> findWcByWcNumber(String wcNumber,int firstIndex, int maxLength) throws ServerActionException{
		String sql = "select wc,description,department,cost_center,days_per_week ";
		sql += " from wc ";
		sql += " where  1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(wcNumber)) {
			sql += " and wc.wc like :WC_NUMBER ";
			params.put("WC_NUMBER", wcNumber + "%");
		}
		
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, firstIndex, maxLength);
		
		if(collection == null || collection.isEmpty()){
			return null;
		}
		
		ArrayList<WorkCenterVO> list = new ArrayList<WorkCenterVO>();
		
		for(Map obj : collection){
			if(obj == null || obj.size() < 1){
				continue;
			}
			String wc = (String)obj.get("wc");
			String description = (String)obj.get("description");
			String department = (String)obj.get("department");
			String costCenter = (String)obj.get("cost_center");
			BigDecimal days_per_week = new BigDecimal(obj.get("days_per_week") != null 
					? obj.get("days_per_week").toString() : "0");
			WorkCenterVO workCenter = new WorkCenterVO();
			workCenter.setWorkCenterId(wc);
			workCenter.setDescription(description);
			workCenter.setDepartment(department);
			workCenter.setCostCenter(costCenter);
			workCenter.setDaysPerWeek(days_per_week);
			list.add(workCenter);
		}
		
		return list;
	}
	
	/**
	 * Returns a VO with only the ID and type filled, or null.
	 */
	static public WorkCenterVO getWorkCenterByID(String wc) throws ServerActionException{
		if (BB2Util.isEmptyString(wc)) {
			return null;
		}
		String sql = " select wc,wc_type from wc where wc = :WORKCENTER ";
		HashMap params = new HashMap();
		params.put("WORKCENTER", wc);
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, 0,
				Integer.MAX_VALUE);
		if (collection == null || collection.size() < 1) {
			return null;
		}
		WorkCenterVO vo = new WorkCenterVO();
		for (Map obj : collection) {
			if (obj == null || obj.size() < 1) {
				continue;
			}
			String workCenterId = (String) obj.get("wc");
			String wcType = (String) obj.get("wc_type");
			vo.setWorkCenterId(workCenterId);
			vo.setWorkCenterType(wcType);
			return vo;
		}
		return null;
	}
	
	/**
	 * Returns the raw job row for the trimmed ID, or null when it is blank or missing.
	 */
	static public Map getJobById(String jobId) throws ServerActionException{
		if(BB2Util.isEmptyString(jobId)){
			return null;
		}
		String sql = " select id,wo,wi,seq,sch_wc,day,";
		sql     += " sch_state,sch_state,op_last_emp_id,job_time,";
		sql     += " job_index,addby, op_last_begin_time ";
		sql     += " from app_m2_sch_job";
		sql     += " where id = :JOBID ";
		HashMap params = new HashMap();
		params.put("JOBID",jobId.trim() );
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, 0,Integer.MAX_VALUE);
		if(collection == null || collection.size() < 1){
			return null;
		}
		for (Map obj : collection) {
			if (obj == null || obj.size() < 1) {
				continue;
			}
			return obj;
		}
		
		return null;
	}

	/**
	 * Returns shared work center group to its member employee IDs, both upper-cased.
	 */
	static public HashMap<String, HashSet<String>> findShareWorkCenter() throws ServerActionException {
		HashMap<String, HashSet<String>> result = new HashMap<String, HashSet<String>>();
		String sql = "select swc,emp_id from swc_emp";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String workCenterID = map.get("swc").toString().toUpperCase();
				String employeeID = map.get("emp_id").toString().toUpperCase();
				HashSet<String> empIds = null;
				if (result.keySet().contains(workCenterID)) {
					empIds = result.get(workCenterID);
				} else {
					empIds = new HashSet<String>();
					result.put(workCenterID, empIds);
				}
				empIds.add(employeeID);
			}
		}
				
		return result;
	}

	/**
	 * Returns every shared group ID, upper-cased.
	 */
	public static List<String> findShareWorkCenterGroup() throws ServerActionException {
		List<String> result = new ArrayList<String>();
		String sql = "select swc from swc";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String shareWorkCenterID = map.get("swc").toString().toUpperCase();			
				result.add(shareWorkCenterID);
			}
		}
		return result;
	}
	/**
	 * Pages through employees with their user name, start date and department. Given a group, only
	 * its members are returned, otherwise every employee, whether or not an unlocked user is
	 * linked.
	 */
	public static List<EmployeeCardVO> findEmpByswcNumber(String swcNumber, int firstIndex, int maxLength) throws ServerActionException{
		List<EmployeeCardVO> result = new ArrayList<EmployeeCardVO>();
		String sql = "select emp.id ,emp.user_name name,emp.start_date,emp.department  from bizbox_user user ";
		sql = sql+" right JOIN emp_id emp on user.ref_id = emp.id AND user.locked='0' ";
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (BB2Util.isNotEmptyString(swcNumber)) {
			sql += " RIGHT JOIN swc_emp ON swc_emp.emp_id = emp.id ";
			sql += " where swc_emp.swc = :SWCNUMBER";
			param.put("SWCNUMBER",swcNumber);
		}
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, firstIndex, maxLength);
		if (data != null) {
			for (Map map : data) {
				String id = (String)map.get("id");
				String userName = (String)map.get("name");
				Date startDate = (Date)map.get("start_date");
				String department = (String)map.get("department");
				EmployeeCardVO vo = new EmployeeCardVO();
				vo.setId(id);
				vo.setUserName(userName);
				vo.setStartDate(startDate);
				vo.setDepartment(department);
				result.add(vo);
			}
		}
		return result;		             
	}
	/**
	 * Rewrites membership group by group in one batch: each key's rows are deleted and its set
	 * reinserted, so an empty set clears the group.
	 */
	public static void updateShareWorkCenterGroup(HashMap<String, HashSet<String>> data)
			throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		Set<String> workCenterIds = data.keySet();
		for (String workCenterId : workCenterIds) {
			HashSet<String> empIds = data.get(workCenterId);
			Object[] sqlPair = new Object[2];
			HashMap<String, Object> deleteParams = new HashMap<String, Object>();
			deleteParams.put("SWC", workCenterId);
			sqlPair[0] = "delete from swc_emp where swc = :SWC";
			sqlPair[1] = deleteParams;
			sqls.add(sqlPair);
			for (String empId : empIds) {
				String sql = "insert into swc_emp ";
				sql += " (swc, emp_id) VALUES (:SWC, :EMP_ID)";
				HashMap<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("SWC", workCenterId);
				insertParams.put("EMP_ID", empId);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = insertParams;
				sqls.add(sqlPair);
			}
		}
		server.updateAppData(sqls);
	}

	/**
	 * True when a shared group with that ID exists.
	 */
	public static boolean checkShareWorkCenterGroupExists(String swc) throws ServerActionException {
		String sql = "select count(*) from swc where swc =:SWC";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SWC", swc);
		int data = server.getAppDataCountBySql(sql, param);
		if (data > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the group with the current user as originator and the client's current time.
	 */
	public static void addShareWorkCenterGroup(ShareWorkCenterGroupVO vo) throws ServerActionException {
		String sql = "insert into swc (swc,originator,original,description) values( ";
		sql += " :SWC, :ORIGINATOR, :ORIGINAL, :DESCRIPTION )";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SWC", vo.getSwc());
		param.put("ORIGINATOR", ClientContext.getUserName());
		param.put("ORIGINAL", new Date());
		param.put("DESCRIPTION", vo.getDescription());
		server.updateAppData(sql, param);
	}

	/**
	 * Returns the usernames of everyone sharing any group with userName, the user included when
	 * they are a member, or just userName when there is none. Each row is cast straight to a
	 * String.
	 */
	public static String[] findAllShareWorkCenterGroupUserNamebyUserName(
			String userName) throws ServerActionException {
		String sql = "select username from bizbox_user user, (select DISTINCT(swc_emp.emp_id) from swc_emp INNER JOIN  (select swc from swc_emp ";
		sql += " INNER JOIN bizbox_user user  on swc_emp.emp_id = user.ref_id where username = :USERNAME) swc on ";
		sql += "swc_emp.swc = swc.swc) emp  where user.ref_id = emp.emp_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("USERNAME", userName);
		List data = (List) server.findAppDataBySqlWithOutOrderBy(sql, param, 0, Integer.MAX_VALUE);
		String[] result = null;
		if (data != null && data.size() > 0) {
			result = new String[data.size()];
			int i = 0;
			for (Object object : data) {
				userName = (String)object;
				result[i] = userName;
				i++;
			}
		} else {
			result = new String[]{userName};
		}
		
		return result;
	}
	
	/**
	 * True when any co_ext row for the property has b equal to 1.
	 */
	public static boolean useSpecific(String property) throws ServerActionException{
		String sql = "select b from co_ext where property = :PROPERTY";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("PROPERTY", property);
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Boolean useSpecific = false;
		for(Map map : data){
			Integer b = (Integer)map.get("b");
			if(b==1){
				useSpecific = true;
			}
		}
		return useSpecific;
	}
	
	/**
	 * Resets the stored state to 0 for the given item; blank keys widen the reset, and with both
	 * blank every woi row is reset.
	 */
	public static void updateWOIState(String wo, String wi) throws ServerActionException{
		HashMap params = new HashMap();
		String sql = "";
		sql = "update woi ";
		sql += " set woi.app_m2_sch_state = 0 ";
		sql += " where 1=1 ";
		if(BB2Util.isNotEmptyString(wo)){
			sql += " and woi.wo = :WO ";
			params.put("WO", wo);
		}
		if(BB2Util.isNotEmptyString(wi)){
			sql += " and woi.wi = :WI ";
			params.put("WI", wi);
		}
		server.updateAppData(sql, params);
	}

	/**
	 * True when any co row has tc_cal_equal set to 1.
	 */
	public static boolean isSplitLabor() throws ServerActionException {
		String sql = "select count(*) from co where tc_cal_equal=:CAL";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("CAL", 1);
		int data = server.getAppDataCountBySql(sql, param);
		if (data > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores the flag as true or false text; isCustomizedWorkDay reads it back, with blank meaning
	 * false.
	 */
	public static void saveCustomizedWorkDay(boolean isCustomizedWorkDay) throws ServerActionException {
		server.setAppProperty("app_m2_sch_conf_wcworkday", String.valueOf(isCustomizedWorkDay));
	}

	public static boolean isCustomizedWorkDay() throws ServerActionException {
		String customizedWorkDay = server.getAppProperty("app_m2_sch_conf_wcworkday");
		if (BB2Util.isNotEmptyString(customizedWorkDay)) {
			return Boolean.valueOf(customizedWorkDay);
		} else {
			return false;
		}
	}

	/**
	 * Reads customized off days as a comma-separated list, parsed like getConfOffDays. With a work
	 * center ID that center's value is used; without one every row is read and the last row's
	 * value wins. A NULL or empty value gives an empty array.
	 */
	@SuppressWarnings("unchecked")
	public static int[] getWCWorkDayByWC(String workCenterId)
			throws ServerActionException {
		String sql = " select customized_offworkday from wc where 1=1 ";
		HashMap<String, String> map = new HashMap<String, String>();
		if (workCenterId != null
				&& !"".equalsIgnoreCase(workCenterId)) {
			sql += " and wc=:WC ";
			map.put("WC", workCenterId);
		}
		String confOffDays = "";
		Collection<Map> datas = (Collection<Map>) server.findAppDataBySql(sql, map,
				0, Integer.MAX_VALUE);
		if (datas != null ) {
			for (Map data : datas) {
				if (data == null || data.size() < 1) {
					continue;
				}
					confOffDays = (String) data.get("customized_offworkday");
			}
		}
		
		if(confOffDays!=null){
			String[] splits = confOffDays.split(",");
			ArrayList<Integer> offDays = new ArrayList<Integer>();
		      for (int i = 0; i < splits.length; i++) {
		          if (splits[i] != null && !splits[i].trim().isEmpty()) {
		        	  try {
		        		  int day = Integer.valueOf(splits[i]);
		        		  offDays.add(day);
		        	  }catch(NumberFormatException ex) {
		        		  ex.printStackTrace();
		        	  }
		        	  
		          }
		      }
		      int[] result = new int[offDays.size()];
		      for(int i =0; i<offDays.size(); i++) {
		    	  result[i] = offDays.get(i);
		      }
		      return result;
		}
		return new int[0];
	}
	/**
	 * Copies the box's elements into a new list in reverse of getAllElements order.
	 */
	public static Collection cacheDataBox(TDataBox oldDataBox) {
		LinkedList<Element> cacheElements = new LinkedList<>();
		List<Element> allElements = oldDataBox.getAllElements();
		Collections.reverse(allElements);
		for (Element element : allElements) {
			cacheElements.add(element);
		}
		return cacheElements;
	}
	/**
	 * Returns the part number and type of every part with that product code.
	 */
	public static List<PartPK> findPartPKByProductCode(String productCode) throws ServerActionException {
		String sql = "select pn,pa from ps where product_code =:PRODUCT_CODE";
        HashMap<String, Object> param = new HashMap<String,Object>();
        param.put("PRODUCT_CODE",productCode);
        Collection<Map> data = (Collection<Map>)server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        List<PartPK> result = new ArrayList<PartPK>();
        if(data != null){
            for(Map map : data){
                String pn = (String)map.get("pn");
                String pa = (String)map.get("pa");
                PartPK pk = new PartPK();
                pk.setPartNumber(pn);
                pk.setPartType(pa);
                result.add(pk);
            }
        }
        return result;
	}
}
