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

public class SchUtil {
	private static final String FONT_NAME = new JLabel().getFont().getName();

	public static long ONE_DAY = 86400000L;
	
	// day background
	public static final Color COLOR_HOLIDAY = Color.magenta;
	
	public static final Color COLOR_OFFDAY = Color.red;
	public static final Color COLOR_WORKDAY = Color.black;
	
	// calendar type
	public static final int CALENDAR_TYPE_WORKDAY = 0;
	public static final int CALENDAR_TYPE_HOLIDAY = 1;

	// sequence time policy
	public static final int SEQ_TIME_EST_OR_AVG = 1;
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
	public static final int SCHEDULE_STATE_UNSCHEDULED = 0;
	public static final int SCHEDULE_STATE_OK = 100;
	public static final int SCHEDULE_STATE_INDETERMINATE_DELAY = 1000;
	public static final int SCHEDULE_STATE_DISASTER_DELAY = 900;
	public static final int SCHEDULE_STATE_CRITICAL_DELAY = 800;
	public static final int SCHEDULE_STATE_MAJOR_DELAY = 700;
	public static final int SCHEDULE_STATE_MINOR_DELAY = 600;
	public static final int SCHEDULE_STATE_WARNING_DELAY = 500;

	public static class FontSize {
		public static final int BIG_SIZE 	 		= 3;
		public static final int NORMAL_SIZE	 		= 2;
		public static final int SMALL_SIZE	 		= 1;
	}

	//alarm severity color
	public static final Color OK_COLOR = Color.green.darker();
	public static final Color DISASTER_COLOR = Color.red.darker(); 
	
	public static final Color COLOR_CRITICAL = Color.RED;
	public static final Color COLOR_MAJOR = new Color(255,160,0);
	public static final Color COLOR_MINOR = Color.YELLOW;
	public static final Color COLOR_WARNING = Color.CYAN;
	public static final Color COLOR_INDETERMINATE = new Color(200, 0, 255);
	public static final Color COLOR_CLEARED = Color.GREEN;
	
	public static final Font FONT_CLOCK = new Font(FONT_NAME, Font.BOLD, 40);
	
	public static Color INTERVAL_COLOR = new Color(242, 242, 242);
	
	public static final String IMAGE_PATH = "/bb/app/m2/sch/images/";
	
	private static final HashMap<Integer, Color> scheduledStateColors = new HashMap<Integer, Color>();
	
	// JobElement schedule state
	public static final int OPERATE_STATE_WAITING = 0;
	public static final int OPERATE_STATE_RUNNING = 1;
	public static final int OPERATE_STATE_STOPPED = 2;
	public static final int OPERATE_STATE_STOPPEDFORSHORT = 21;
	public static final int OPERATE_STATE_STOPPEDFORQUALITY = 22;
	public static final int OPERATE_STATE_FINISHED = 3;
	
	private static final LinkedHashMap<Integer, Integer> scheduledStateDays = new LinkedHashMap<Integer, Integer>();
	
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
		// Entries are added from the largest threshold down to 0 and LinkedHashMap keeps that
		// order, so a walk over the map meets the most severe delay first.
		scheduledStateDays.put(SCHEDULE_STATE_INDETERMINATE_DELAY, 60);
		scheduledStateDays.put(SCHEDULE_STATE_DISASTER_DELAY, 30);
		scheduledStateDays.put(SCHEDULE_STATE_CRITICAL_DELAY, 15);
		scheduledStateDays.put(SCHEDULE_STATE_MAJOR_DELAY, 7);
		scheduledStateDays.put(SCHEDULE_STATE_MINOR_DELAY, 3);
		scheduledStateDays.put(SCHEDULE_STATE_WARNING_DELAY, 0);
	}
	static {
		scheduledStateNames.put(SCHEDULE_STATE_NO_WI, M2Util.getString("State_String_SCHEDULE_STATE_NO_WI"));
		scheduledStateNames.put(SCHEDULE_STATE_UNSCHEDULED, M2Util.getString("State_String_SCHEDULE_STATE_UNSCHEDULED"));
		scheduledStateNames.put(SCHEDULE_STATE_OK, M2Util.getString("State_String_SCHEDULE_STATE_OK"));
		// The delay names are the thresholds with ">" in front, for example ">15" for CRITICAL;
		// they depend on scheduledStateDays, so this block has to run after the one above.
		scheduledStateNames.put(SCHEDULE_STATE_INDETERMINATE_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_INDETERMINATE_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_DISASTER_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_DISASTER_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_CRITICAL_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_CRITICAL_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_MAJOR_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_MAJOR_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_MINOR_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_MINOR_DELAY));
		scheduledStateNames.put(SCHEDULE_STATE_WARNING_DELAY, ">" + scheduledStateDays.get(SCHEDULE_STATE_WARNING_DELAY));
	}

	public static final Color COLOR_JOB_FINISHED = Color.lightGray;
	
	public static final String JOB_STATE_ATTACHMENT = "job_state_attachment";
	
	public static final String MAP_JOB_STATE_ATTACHMENT = "map_job_state_attachment";
	
	/**
	 * Custom AlarmSeverity's name
	 */
	public static AlarmSeverity ALARM_SEVERITY_OK;
	public static AlarmSeverity ALARM_SEVERITY_DISASTER;
	
	private static String getBasePath(){
		// The path is taken from this class's package, e.g. bb/app/m2/sch gives "/bb/app/m2/sch",
		// so the images follow the class if the package is renamed, unlike IMAGE_PATH.
		String path = SchUtil.class.getName().replace(".", "/");
		path = path.substring(0, path.lastIndexOf("/"));
		return "/" + path;
	}
	private static String getImagePath() {
		return getBasePath() + "/images/";
	}
	
	static{
		// AlarmSeverity.registerAlarmSeverity adds the custom "ok" and "disaster" levels;
		// getByName below finds them only because it runs after this registration.
		AlarmSeverity.WARNING.setColor(new Color(112, 146, 190));
		
		AlarmSeverity.registerAlarmSeverity("ok", "ok", 30, OK_COLOR, "ok");
		AlarmSeverity.registerAlarmSeverity("disaster", "disaster", 50, DISASTER_COLOR, "disaster");
		
		TUIManager.registerAttachment(JOB_STATE_ATTACHMENT, JobStateAttachment.class, 1);
		
		TUIManager.registerAttachment(MAP_JOB_STATE_ATTACHMENT, MapJobStateAttachment.class, 1);
		
		ALARM_SEVERITY_OK = AlarmSeverity.getByName("ok");
		ALARM_SEVERITY_DISASTER = AlarmSeverity.getByName("disaster");
	}
	
	public static final Font FONT_SIZE12 = new Font(SchUtil.FONT_NAME, Font.PLAIN, 12);
	
	public static final Font FONT_DEFAULT = new Font(SchUtil.FONT_NAME, Font.PLAIN, 10);
	
	public static final Font FONT_DEFAULT_BOLD = new Font(SchUtil.FONT_NAME, Font.BOLD, 10);
	
	public static final Font FONT_SMALL = new Font(SchUtil.FONT_NAME, Font.PLAIN, 9);
	
	public static final Color SELECTED_COLOR = new Color(238, 138, 0);
	
	public static final Color UNSCHEDULED_COLOR = Color.gray;
	
	//forbidden cursor image
	private static Cursor forbiddenCursor;
	
	private static CompanySettingServerActionManager server;
	
	private static M2SettingVO cachedAppConfigVO;
	
	static {
		// The cursor is built from a classpath image while the class loads, so getImagePath and
		// getImage must work before any SchUtil use.
		forbiddenCursor = createForbiddenCursor();
		server = CompanySettingServerActionManager.getInstance();
		cachedAppConfigVO = null;
		// the cache manager calls clearCache by name
		CacheManager.registerCache(SchUtil.class, "clearCache");
	}
	
	private static Cursor createForbiddenCursor() {
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Image image = getImage("cursor-forbidden.png");
		return toolkit.createCustomCursor(image, new Point(7, 7), "forbidden");
	}
	
	public static Date getDateFromToday(int daysFromToday){
		long time = BB2TimeFactory.getBB2Time().getTime();
		// The int day count is widened to long by the multiplication with ONE_DAY, so large
		// offsets do not overflow. Days are counted as fixed 24-hour steps from the current time
		// of day, with no calendar adjustment.
		time += daysFromToday * SchUtil.ONE_DAY;
		Date date = new Date(time);
		return date;
	}

	public static Date getYesterday(){
		return getDateFromToday(-1);
	}

	public static Date getTomorrow(){
		return getDateFromToday(1);
	}
	
	public static int getDateOffsetToToday(Date date) {
		if (date==null)
			return 0;
		date = BB2Util.getDateWithoutTime(date);
		Date today = BB2Util.getDateWithoutTime(new Date(BB2TimeFactory.getBB2Time().getTime()));
		// Both dates are cut to midnight first, so the difference in whole days is independent of
		// the time of day. A null date counts as today (0).
		return (int) (date.getTime()/SchUtil.ONE_DAY - today.getTime()/SchUtil.ONE_DAY);
	}	
	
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
	 * Adds every WorkCenterElement below wcElement, depth first, keyed by work center id; an id
	 * seen twice keeps the later element in the earlier position. Children of other types are
	 * skipped along with everything below them.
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
	
	public static String getWorkCenterGroupID(JobElement el) {
		if (el != null) {
			if (el.getHost() instanceof DayElement) {
				return SchUtil.getWorkCenterGroupID((DayElement) el.getHost());
			}
		}
		return null;
	}
	
	/**
	 * Returns the trimmed group id, or the element's own work center id when the group is blank,
	 * so an ungrouped work center forms a group of its own.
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
	 * Alpha is capped at 255; a negative value is not clamped and makes the Color constructor
	 * throw IllegalArgumentException.
	 */
	public static Color getTransparentColor(Color color, int transparentValue){
		//transparent
		return new Color(color.getRed(),
				color.getGreen(),
				color.getBlue(),
				(transparentValue<255)?transparentValue:255);
		
	}
	
	public static Icon getIcon(String name) {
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

		// With the layer moves here, day ends up below wcg and wc, which end up on top with wc
		// highest. seq and link both go to the bottom with link lowest. Changing the order of
		// these calls changes the stacking.
		databox.getLayerModel().moveToTop(dayLayer);
		databox.getLayerModel().moveToTop(workCenterGroupLayer);
		databox.getLayerModel().moveToTop(workCenterLayer);
		databox.getLayerModel().moveToBottom(seqLayer);
		databox.getLayerModel().moveToBottom(linkLayer);
	}
	
	public static GeneralPath createHighlightShape(Rectangle rect){
		GeneralPath shape = new GeneralPath();
		shape.moveTo(rect.x + rect.width/2, rect.y- rect.height/2);
		shape.curveTo(rect.x, rect.y, rect.x - rect.height, rect.y + rect.height/2, rect.x, rect.y + rect.height);
		shape.curveTo(rect.x + rect.width/2, rect.y + rect.height + rect.height/2, rect.x + rect.width, rect.y + rect.height, rect.x + rect.width + rect.height, rect.y + rect.height/2);
		// The curve ends at the corner moved 10 pixels up and to the left, not at the start point,
		// so the path is left open.
		shape.curveTo(rect.x + rect.width, rect.y, rect.x + rect.width/2, rect.y- rect.height/2, rect.x-10 , rect.y-10);
		return shape;
	}
	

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
		
		// Minutes from the config times are turned into seconds here (×60); with EST_OR_AVG, est
		// 1.5 and avg 2 give 90, and an est of 0 falls back to 120. A policy value outside 1..4
		// matches no case and leaves runTime at zero.
		switch (SchUtil.getAppConfigVO().getSeqTimePolicy()) {
		case SchUtil.SEQ_TIME_EST_OR_AVG:
			runTime = estRunTime.multiply(new BigDecimal(60));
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

		// quantity is never null by now, so it always scales the time: 90 seconds per unit for 4
		// units gives 360. A null quantity became zero above, which makes the whole run time zero.
		if(quantity!=null){
			runTime = runTime.multiply(quantity);
		}
		// Rounds half up to whole seconds before the int conversion, so 12.5 becomes 13; intValue
		// then keeps only the low 32 bits of a result too large for an int.
		runTime = runTime.setScale(0, BigDecimal.ROUND_HALF_UP);
		int time = runTime.intValue();

		return time;
	}
	

	public static int calculateSeqSetupTime(
			BigDecimal estSetupTime,
			BigDecimal avgSetupTime
			) throws ServerActionException {
		
		if(estSetupTime==null)
			estSetupTime = BigDecimal.ZERO;
		if(avgSetupTime==null)
			avgSetupTime = BigDecimal.ZERO;
		
		BigDecimal setupTime = BigDecimal.ZERO;
		
		// Uses the same policy and minute-to-second scaling as the run time, but without a
		// quantity factor: est 0.75 minutes gives 45.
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

	
	public static ArrayList<WorkOrderItemElement> findOpenWorkOrderItems(String queryWorkOrderNumber, String queryPartNumber, Date queryDueDate) throws ServerActionException {
		String sSQL = "select distinct woi.wo as [orderNumber], ";
		sSQL += "woi.wi as [orderItemNumber], ";
		sSQL += "woi.pn as [partNumber], ";
		sSQL += "woi.pa as [partType], ";
		sSQL += "woi.description as [partDescription], ";
		sSQL += "woi.qty as [quantity], ";
		sSQL += "woi.delivery as [dueDate], ";
		sSQL += "woi.status as [status], ";
		sSQL += "woi.app_m2_sch_state";
		sSQL += " from woi ";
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
			params.put("dueDate", new java.sql.Date(queryDueDate.getTime()));
		}
		if (SchUtil.onlyShowMyWorkList()) {
			// The my-list filter here takes every user who shares a work center group with the
			// current user, while findOpenWorkOrderItemsScheduleState filters on the current user
			// alone, so the two can return different item sets.
			sSQL += " and mywo.username in (:USERNAME) ";
			params.put("USERNAME", SchUtil.findAllShareWorkCenterGroupUserNamebyUserName(ClientContext.getUserName()));
		}
		sSQL += " order by woi.delivery";
		ArrayList<String> sql = new ArrayList<String>();
		sql.add(sSQL);
		
		long begin = System.currentTimeMillis();
		// The last two arguments ask for all rows from the first one with no real limit, so every
		// matching open item is loaded at once.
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
				int scheduledState = 0;
				Object scheduledStateObject = map.get("app_m2_sch_state");
				boolean scheduled = false;
				if (scheduledStateObject != null) {
					// A state stored as a non-null value of a type other than Integer throws
					// ClassCastException here.
					scheduledState =  (Integer)map.get("app_m2_sch_state");
					// Any state other than UNSCHEDULED, including NO_WI (-1) and the delay states,
					// marks the item as scheduled.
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
				// Only the first non-empty row counts; an empty row is skipped and the next one is
				// used instead.
				return scheduledState;
			}
		}
		return scheduledState;
	}
	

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
				// The key is "wo.wi", for example "1001.2"; a later row with the same pair
				// overwrites the earlier one.
				String wowi = orderNumber + "." + orderItemNumber;
				woStatesMap.put(wowi, scheduledState);
			}
		}
		return woStatesMap;
	}
	

}
